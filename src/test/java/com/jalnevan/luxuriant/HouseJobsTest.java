/*
 * Robolectric tests cover the house screens: project and home lists by role, house detail, stage
 * buttons and stage logs. myHouses logs in and opens a list from the "my" tab, house taps a row
 * and waits for the detail, and act taps a stage button and waits for both the reply toast and the
 * reloaded stage state. The rows, ids, row, shown, text and state helpers all read the list's
 * unwrapped adapter, so positions count data items only, never header views. Most waits go through
 * await, because lists and stage states change only after server replies.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.await;
import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.start;
import static com.jalnevan.luxuriant.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyHouseActivity;
import com.jalnevan.luxuriant.activity.MyHouseInfoActivity;
import com.jalnevan.luxuriant.activity.MyHouselogSendActivity;
import com.jalnevan.luxuriant.activity.SiftImagesActivity;
import com.jalnevan.luxuriant.adapter.MyHouseInfoAdapter;
import com.jalnevan.luxuriant.model.IdEntity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseFlowEntity;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.jalnevan.luxuriant.views.RichEditorView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My projects by role, my homes, house detail, stage actions, stage logs. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

	@Before
	public void setUp() {
		// Called before every test method.
		TestSupport.init();
	}

	/**
	 * The ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
	 * views, and this cast requires that wrapping. The adapter returned is the inner one, without
	 * headers.
	 */
	private static ListAdapter rows(Activity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.listview)).getAdapter();
		return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/**
	 * Every item must be an IdEntity. The ids come back in adapter order, so indexOf on this list
	 * gives the row's position.
	 */
	private static List<String> ids(Activity screen) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows(screen).getCount(); i++)
			ids.add(((IdEntity) rows(screen).getItem(i)).getId());
		return ids;
	}

	/**
	 * Inflates a new row for the position with a null convertView. It reflects the adapter's data
	 * at call time, not a view on screen, and its click handlers still act on the activity.
	 */
	private static View row(Activity screen, int position) {
		return rows(screen).getView(position, null, (ViewGroup) screen.findViewById(R.id.listview));
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Html.fromHtml drops the tags, so only the visible text is compared.
	 */
	private static String text(String html) {
		return Html.fromHtml(html).toString();
	}

	/** Logs in, then opens MyFragment's row of that title: MainActivity → tab "my" → row. */
	private static MyHouseActivity myHouses(String phone, int title) {
		TestSupport.login(phone, "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		ViewGroup types = (ViewGroup) main.findViewById(R.id.type_dongtai);
		String name = main.getString(title);
		for (int i = 0; i < types.getChildCount(); i++) {
			View type = types.getChildAt(i);
			if (type.getVisibility() == View.VISIBLE
					&& name.equals(((TextView) ((ViewGroup) type).getChildAt(1)).getText().toString())) {
				type.performClick();
				return next(main, MyHouseActivity.class);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the house row and waits for the detail's stages. */
	private static MyHouseInfoActivity house(MyHouseActivity list, String id) {
		await(() -> ids(list).contains(id));
		row(list, ids(list).indexOf(id)).performClick();
		MyHouseInfoActivity info = next(list, MyHouseInfoActivity.class);
		await(() -> rows(info).getCount() > 0 && text(info.getWindow().getDecorView(), R.id.tv_name).length() > 1);
		return info;
	}

	private static int state(MyHouseInfoActivity info, int stage) {
		return ((HouseFlowEntity) rows(info).getItem(stage)).getState();
	}

	/** Taps a stage button, waits for the reply's message and the reloaded stage state. */
	private static View act(MyHouseInfoActivity info, int stage, int button, String reply, int newState) {
		row(info, stage).findViewById(button).performClick();
		await(() -> reply.equals(toast()) && state(info, stage) == newState);
		return row(info, stage);
	}

	@Test
	public void managerSeesTheHousesOfHisRoleOnly() {
		MyHouseActivity list = myHouses("13800000003", R.string.my_project);
		await(() -> ids(list).contains("h1"));
		assertTrue(ids(list).contains("h3") && ids(list).contains("h4"));
		assertFalse(ids(list).contains("h2") || ids(list).contains("h5")); // other manager or none
		assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getHeaderViewsCount()); // one role: no tabs
		MyHouseInfoActivity info = house(list, "h3");
		// This account opens the detail with WHATUSER 2. The inspector account in the next tests
		// gets 3, and the owner gets 0.
		assertEquals(2, info.getIntent().getIntExtra("WHATUSER", 0));
		assertTrue(shown(row(info, 1), R.id.tv_manageraplay)); // stage waiting for the manager
		assertFalse(shown(row(info, 1), R.id.tv_pay));
	}

	@Test
	public void eachTabOfATwoRoleStaffAsksForItsOwnRole() {
		MyHouseActivity list = myHouses("13800000006", R.string.my_project); // manager t5, inspector t9
		ListView view = (ListView) list.findViewById(R.id.listview);
		// The tab strip is at position 1 of the list's wrapped adapter, which includes header
		// positions, and it holds one tab per role.
		ViewGroup tabs = (ViewGroup) view.getAdapter().getView(1, null, view).findViewById(R.id.publiclisten_tab);
		assertEquals(2, tabs.getChildCount());
		await(() -> list.findViewById(R.id.common_loading).getVisibility() == View.GONE); // the first tab's reply
		tabs.getChildAt(1).performClick(); // 质检员
		await(() -> ids(list).contains("h5"));
		MyHouseInfoActivity info = house(list, "h5");
		assertEquals(3, info.getIntent().getIntExtra("WHATUSER", 0));
		tabs.getChildAt(0).performClick(); // 项目经理: t5 manages no house
		// Switching back to the first tab must reload the list with that role's houses, and this
		// account has none.
		await(() -> ids(list).isEmpty());
	}

	@Test
	public void ownerSeesHisHomesAndAHouseWithItsStagesStaffAndPictures() {
		MyHouseActivity list = myHouses("13800000001", R.string.my_home);
		await(() -> ids(list).size() == 3);
		assertTrue(ids(list).containsAll(List.of("h1", "h2", "h3")));
		assertEquals("施工中", text(row(list, ids(list).indexOf("h3")), R.id.tv_state));
		assertEquals("中山西路 6 号 801", text(row(list, ids(list).indexOf("h3")), R.id.tv_address));
		assertEquals("宁波市 海曙区", text(row(list, ids(list).indexOf("h3")), R.id.tv_area));
		MyHouseInfoActivity info = house(list, "h3");
		// Opening from the home list passes intent_type 102 to the detail.
		assertEquals(102, info.getIntent().getIntExtra("intent_type", 0));
		View head = info.getWindow().getDecorView();
		// The header prefixes the owner's name with "#" and joins the start date and state as
		// "<date>日开工-<state>".
		assertEquals("#王先生", text(head, R.id.tv_name));
		assertEquals("中山西路 6 号 801", text(head, R.id.tv_address));
		assertEquals("55㎡", text(head, R.id.tv_mianji));
		assertEquals("2016-03-01日开工-施工中", text(head, R.id.tv_time));
		assertEquals("周设计", text(head, R.id.tv_designer));
		assertEquals("赵质检", text(head, R.id.tv_quality));
		assertEquals(View.GONE, head.findViewById(R.id.ll_sec).getVisibility()); // no construction pictures
		ViewGroup plans = (ViewGroup) head.findViewById(R.id.horizon_planlistview);
		((ListAdapter) ((android.widget.AdapterView<?>) plans).getAdapter()).getView(0, null, plans).performClick();
		Intent images = shadowOf(info).getNextStartedActivity();
		assertEquals(SiftImagesActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(1, images.getIntExtra("PAGE", 0));

		assertEquals(3, rows(info).getCount());
		View done = row(info, 0), waiting = row(info, 1);
		assertEquals("设计阶段", text(done, R.id.tv_name));
		assertTrue(shown(done, R.id.tv_finish));
		assertFalse(shown(waiting, R.id.tv_pay) || shown(waiting, R.id.tv_manageraplay)); // the manager's turn
		// image_more expands the stage, which shows the add button and the stage's log list.
		waiting.findViewById(R.id.image_more).performClick();
		assertTrue(shown(waiting, R.id.view_add));
		ListView logs = (ListView) waiting.findViewById(R.id.noscroll_Listview);
		View log = logs.getAdapter().getView(0, null, logs);
		assertEquals("@质检员", text(log, R.id.tv_user));
		assertEquals("施工质检通过", text(log, R.id.tv_info));
	}

	@Test
	public void aRecycledStageRowShowsNothingOfTheStageItShowedBefore() {
		MyHouseInfoActivity info = start(MyHouseInfoActivity.class, new Intent().putExtra("intent_id", "h3"));
		ViewGroup parent = (ViewGroup) info.findViewById(R.id.listview);
		List<HouseFlowEntity> stages = new ArrayList<HouseFlowEntity>();
		// ToolsJson accepts unquoted keys and single-quoted strings here. Only the first stage is
		// marked as the last and has a log.
		for (String json : List.of("{state:3,isLast:1,flowBean:[{mainTitle:'验收'}]}", "{state:3}", "{state:1}"))
			stages.add(ToolsJson.parseObjecta(json, HouseFlowEntity.class));
		MyHouseInfoAdapter owner = new MyHouseInfoAdapter(info, stages, 102, 0);
		// Row 0's view is reused for row 1. The label must come from row 1 alone, and row 0's log
		// must not remain in the list.
		View row = owner.getView(1, owner.getView(0, null, parent), parent);
		assertEquals("确认支付", text(row, R.id.tv_pay)); // not the last stage's 确认完工
		assertEquals(0, ((ListView) row.findViewById(R.id.noscroll_Listview)).getAdapter().getCount());
		MyHouseInfoAdapter manager = new MyHouseInfoAdapter(info, stages, 101, 2);
		// Row 1's view, bound by the adapter built with 101, is reused for row 2, whose tv_finish
		// must show the text for state 1.
		row = manager.getView(2, manager.getView(1, null, parent), parent);
		assertEquals("已完成", text(row, R.id.tv_finish)); // not 已申请
	}

	@Test
	public void stageRepliesThatCarryDataReachTheListener() throws Exception {
		MyHouseProtocol protocol = new MyHouseProtocol(RuntimeEnvironment.getApplication());
		List<String> heard = new ArrayList<String>();
		// Each reply carries a data object, and the listener records its msg. Four entries, in URL
		// order, means every URL reached the listener.
		protocol.addResponseListener((url, jo, status) -> heard.add(((BaseEntity) jo).getMsg()));
		for (String url : List.of(ProtocolUrl.APP_PME_GETHOUSEFLOWAPPLY, ProtocolUrl.APP_PME_GETHOUSEFLOWQUALITY,
				ProtocolUrl.APP_PME_GETHOUSEFLOWORDER, ProtocolUrl.APP_PME_ADDFLOWLOG))
			OrdersJobsTest.reply(protocol, url, "{success:1,msg:'已确认',data:{id:'f1'},encrypt:false}");
		assertEquals(List.of("已确认", "已确认", "已确认", "已确认"), heard);
	}

	@Test
	public void inspectorAppliesForTheCheckThenTheManagerForAcceptance() {
		MyHouseInfoActivity info = house(myHouses("13800000004", R.string.my_project), "h4");
		assertEquals(3, info.getIntent().getIntExtra("WHATUSER", 0));
		assertTrue(shown(row(info, 2), R.id.tv_qualityaplay));
		// The inspector's request moves stage 2 to state 4 and hides the button.
		View stage = act(info, 2, R.id.tv_qualityaplay, "已申请质检", 4);
		assertFalse(shown(stage, R.id.tv_qualityaplay));

		info = house(myHouses("13800000003", R.string.my_project), "h4");
		// The manager's request then moves the same stage to state 5 and shows tv_finish.
		stage = act(info, 2, R.id.tv_manageraplay, "已申请验收", 5);
		assertTrue(shown(stage, R.id.tv_finish));
		info.onRefresh();
		// info is reassigned above, so the lambda needs this effectively final copy.
		MyHouseInfoActivity done = info;
		await(() -> "已竣工".equals(text(done.getWindow().getDecorView(), R.id.tv_state)));
	}

	@Test
	public void ownerConfirmsAStageAndItMovesOnTheServer() {
		MyHouseInfoActivity info = house(myHouses("13800000001", R.string.my_home), "h1");
		assertEquals(0, info.getIntent().getIntExtra("WHATUSER", -1));
		View stage = row(info, 1); // 水电阶段, work reported
		assertTrue(shown(stage, R.id.tv_check) && shown(stage, R.id.tv_pay));
		// The owner's confirmation moves stage 1 to state 3, and afterwards the check button is
		// gone.
		stage = act(info, 1, R.id.tv_pay, "已确认", 3);
		assertFalse(shown(stage, R.id.tv_check));
	}

	@Test
	public void designerWritesAStageLogWithPictureAndReadsItBack() throws Exception {
		MyHouseInfoActivity info = house(myHouses("13800000002", R.string.my_project), "h4");
		View stage = row(info, 0);
		stage.findViewById(R.id.image_more).performClick();
		stage.findViewById(R.id.view_add).performClick();
		// Peeked so that the request stays queued for next, and the same intent can later be
		// answered in receiveResult.
		Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
		MyHouselogSendActivity send = next(info, MyHouselogSendActivity.class);
		// The send screen receives the first stage's id as intent_id.
		assertEquals(((HouseFlowEntity) rows(info).getItem(0)).getId(), send.getIntent().getStringExtra("intent_id"));

		// Publishing checks the name first and the content second, with one toast each.
		click(send, R.id.bar_right_title);
		assertEquals("请输入日志名称", toast());
		((EditText) send.findViewById(R.id.et_name)).setText("交底记录");
		click(send, R.id.bar_right_title);
		assertEquals("请输入日志内容", toast());

		RichEditorView editor = (RichEditorView) send.findViewById(R.id.richEditor);
		click(send, R.id.btn_strongtext);
		editor.append("现场交底");
		click(send, R.id.btn_photo);
		Intent picker = shadowOf(send).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		File photo = File.createTempFile("site", ".png");
		// The picture holds three bytes, so the server accepts it. The empty file in the last test
		// is refused.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ArrayList<String> picked = new ArrayList<String>(List.of(photo.getPath()));
		shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
		await(() -> editor.getHtml().contains("/upload/"));
		assertTrue(editor.getHtml().contains("<b>") && text(editor.getHtml()).contains("现场交底"));

		// A successful publish toasts 发布成功, and the screen is finishing once another 1000 ms have
		// passed.
		click(send, R.id.bar_right_title);
		await(() -> "发布成功".equals(toast()));
		idleFor(1000);
		assertTrue(send.isFinishing());
		// Even a RESULT_CANCELED return to the detail must end with the first stage reloaded
		// holding one log.
		shadowOf(info).receiveResult(request, Activity.RESULT_CANCELED, null);
		await(() -> ((HouseFlowEntity) rows(info).getItem(0)).getFlowBean().size() == 1);

		stage = row(info, 0);
		stage.findViewById(R.id.image_more).performClick();
		ListView logs = (ListView) stage.findViewById(R.id.noscroll_Listview);
		View log = logs.getAdapter().getView(0, null, logs);
		assertEquals("@设计师", text(log, R.id.tv_user));
		assertEquals("交底记录", text(log, R.id.tv_info));
		// Tapping the log opens a web page loaded from HTML data. Its text must include the
		// written content and an uploaded picture path.
		log.performClick();
		CommonTecentWebActivity page = next(info, CommonTecentWebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.tecent_webview);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(text(html).contains("现场交底") && html.contains("/upload/"));
	}

	@Test
	public void anImageTheServerRefusesIsReported() throws Exception {
		MyHouselogSendActivity send = start(MyHouselogSendActivity.class, new Intent().putExtra("intent_id", "f1"));
		click(send, R.id.btn_photo);
		Intent picker = shadowOf(send).getNextStartedActivity();
		// createTempFile makes a zero-length file, and the server answers it with the 图片为空 toast.
		// No image is added to the editor.
		ArrayList<String> picked = new ArrayList<String>(List.of(File.createTempFile("empty", ".png").getPath()));
		shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
		await(() -> "图片为空".equals(toast()));
		assertFalse(((RichEditorView) send.findViewById(R.id.richEditor)).getHtml().contains("<img"));
	}
}
