/*
 * Robolectric tests drive the talent screens reached from the main activity's entry strip: role
 * lists, search, a talent's profile and its tabs, following, chat and phone calls, booking, asking
 * a manager or inspector to take a house, and the paid measurement order that leads to payment.
 * The helpers open a role's list and wait for both of its lists, read counts and TalentInfoEntity
 * rows from adapters, and open a profile by talent id. They also fire the pull-to-refresh listener
 * through reflection and confirm the area picker dialog. Tests rely on server data such as the
 * talents t1, t2, t4 and t9, the house h5, and users who log in by phone number. Each step is
 * checked through toasts and started intents.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.await;
import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.login;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.start;
import static com.jalnevan.luxuriant.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.activity.DesignerInfoActivity;
import com.jalnevan.luxuriant.activity.DesignerListActivity;
import com.jalnevan.luxuriant.activity.DesignerOrderActivity;
import com.jalnevan.luxuriant.activity.DesignerSearchActivity;
import com.jalnevan.luxuriant.activity.DesignerWeightActivity;
import com.jalnevan.luxuriant.activity.EaseChatActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyHouseInfoActivity;
import com.jalnevan.luxuriant.activity.PublishActivity;
import com.jalnevan.luxuriant.activity.PublishDynamicActivity;
import com.jalnevan.luxuriant.activity.SelectPopActivity;
import com.jalnevan.luxuriant.activity.SiftImagesActivity;
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.model.entity.DesignerWorksEntity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Talent jobs: lists, search, profile, follow, chat, call, booking, houses, measurement. */
@RunWith(RobolectricTestRunner.class)
public class DesignersJobsTest {

	/**
	 * JUnit runs this before each test method in the class.
	 */
	@Before
	public void setUp() {
		TestSupport.init();
	}

	/** MainActivity's entry strip → DesignerListActivity of the role, with its lists loaded. */
	private static DesignerListActivity openList(int entry) {
		// A new MainActivity is started on each call, so a test that calls this again after
		// logging in gets a list screen built under the new login.
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, entry);
		DesignerListActivity list = next(main, DesignerListActivity.class);
		// The method returns only when both the full list and the recommended list have rows.
		await(() -> count(list, R.id.include_alllistview) > 0 && count(list, R.id.include_listview) > 0);
		return list;
	}

	private static int count(Activity a, int id) {
		// The cast is unchecked; a missing adapter counts as 0, so a wait condition can be checked
		// before the adapter is set.
		ListAdapter adapter = ((AdapterView<ListAdapter>) a.findViewById(id)).getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	private static TalentInfoEntity talent(Activity a, int id, int position) {
		// This needs an adapter already set, and it casts whatever item sits at that position.
		return (TalentInfoEntity) ((AdapterView<ListAdapter>) a.findViewById(id)).getAdapter().getItem(position);
	}

	/** Taps the row of the talent in a list and opens the profile it asks for. */
	private static DesignerInfoActivity openProfile(Activity a, int listId, String talentId) {
		AdapterView<ListAdapter> list = a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by talent id, not by position, so the order the server returns does
			// not matter.
			if (talentId.equals(((TalentInfoEntity) list.getAdapter().getItem(i)).getId())) {
				list.getAdapter().getView(i, null, list).performClick();
				DesignerInfoActivity info = next(a, DesignerInfoActivity.class);
				// The profile is returned only once userName has text, so its data has loaded
				// before the caller reads it.
				await(() -> info.<TextView>findViewById(R.id.userName).getText().length() > 0);
				return info;
			}
		}
		throw new AssertionError("no row for " + talentId);
	}

	private static void pull(PullToRefreshBase<?> view, boolean up) throws Exception {
		// PullToRefreshBase keeps its listener in the private field mListener. Reading it by
		// reflection and calling it directly runs the refresh code without any touch events.
		Field f = PullToRefreshBase.class.getDeclaredField("mListener");
		f.setAccessible(true);
		// The cast requires the two-direction OnRefreshListener2; in these tests, pulling up loads
		// the next page and pulling down reloads the first page.
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	private static void type(Activity a, int id, String text) {
		a.<EditText>findViewById(id).setText(text);
	}

	/** Opens the area picker and confirms its first choice, until the areas have come. */
	private static void pickArea(Activity a) {
		// The picker's areas arrive asynchronously, so opening the dialog and pressing 确定 is
		// repeated inside the wait. It counts as done once the button text differs from
		// app_province, the text shown before any choice.
		Button area = a.findViewById(R.id.apply_btn_province);
		await(() -> {
			click(a, R.id.apply_btn_province);
			Dialog dialog = ShadowDialog.getLatestDialog();
			findButton(dialog.getWindow().getDecorView(), "确定").performClick();
			return !area.getText().toString().equals(a.getString(R.string.app_province));
		});
	}

	private static View findButton(View v, String text) {
		// Unlike findViewsWithText, this needs an exact text match and a Button.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		// This is a depth-first search in child order: the first match found wins, and null means
		// no Button in the tree has the text.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findButton(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void awaitToast(String text) {
		// toast() is compared on every check, so the wait ends only when the latest toast has
		// exactly this text.
		await(() -> text.equals(toast()));
	}

	@Test
	public void browseDesignersAndPageToTheSecondPage() throws Exception {
		DesignerListActivity list = openList(R.id.entry_designer);
		assertEquals("推荐设计师", list.<TextView>findViewById(R.id.listview_title).getText().toString());
		// The icon grid must hold two entries.
		await(() -> count(list, R.id.includeican_gridview) == 2);
		ViewPager banner = list.findViewById(R.id.view_pager);
		await(() -> { // the role's banner (a3) replaces the default picture and opens its page
			((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
			Intent page = shadowOf(list).getNextStartedActivity();
			return page != null && "a3".equals(page.getStringExtra("HTML_ID"));
		});
		// The first page holds 12 talents, and the recommended list holds 2.
		assertEquals(2, count(list, R.id.include_listview));
		assertEquals(12, count(list, R.id.include_alllistview));
		pull(list.findViewById(R.id.designer_scorllview), true);
		// Pulling up appends one more talent, making 13, and pulling down reloads the first page,
		// bringing the count back to 12.
		await(() -> count(list, R.id.include_alllistview) == 13);
		pull(list.findViewById(R.id.designer_scorllview), false);
		await(() -> count(list, R.id.include_alllistview) == 12);
	}

	@Test
	public void recycledRowsDropTheLevelIconsOfAnEarlierTalent() {
		DesignerListActivity list = openList(R.id.entry_designer);
		AdapterView<ListAdapter> all = list.findViewById(R.id.include_alllistview);
		int four = -1, one = -1;
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			String leve = ((TalentInfoEntity) all.getAdapter().getItem(i)).getLeve();
			// The scan keeps the last row whose leve contains 4 and the last row whose leve is
			// exactly 0#1#0; both must exist, or getView would receive -1.
			four = leve.contains("4") ? i : four;
			one = leve.equals("0#1#0") ? i : one;
		}
		View row = all.getAdapter().getView(four, null, all);
		assertTrue(row.<ImageView>findViewById(R.id.shoplevel_forth).getDrawable() != null);
		// The level-4 row is passed back as convertView for the 0#1#0 talent, so icons left over
		// on the reused row must be cleared: first stays set, second and forth become null.
		row = all.getAdapter().getView(one, row, all);
		assertTrue(row.<ImageView>findViewById(R.id.shoplevel_first).getDrawable() != null);
		assertNull(row.<ImageView>findViewById(R.id.shoplevel_second).getDrawable());
		assertNull(row.<ImageView>findViewById(R.id.shoplevel_forth).getDrawable());
	}

	@Test
	public void searchByKeywordHotListAndStyle() throws Exception {
		DesignerListActivity list = openList(R.id.entry_designer);
		list.findViewById(R.id.bar_right).performClick();
		DesignerSearchActivity search = next(list, DesignerSearchActivity.class);
		// The hot talent list must hold 12 entries and the style list 6.
		await(() -> count(search, R.id.horizontal_designer) == 12 && count(search, R.id.horizontal_style) == 6);
		assertEquals("t1", talent(search, R.id.horizontal_designer, 0).getId()); // most followed first

		type(search, R.id.seek_quary, "设计");
		click(search, R.id.ll_search);
		// A keyword search for 设计 must fill the result grid with 12 talents.
		await(() -> count(search, R.id.includeican_gridview) == 12);
		type(search, R.id.seek_quary, "");
		click(search, R.id.ll_search); // an empty search keeps the last query for paging
		assertEquals("请输入要查询内容", toast());
		pull(search.findViewById(R.id.scrollview), true);
		// Paging after the empty search still uses 设计 and appends the 13th talent.
		await(() -> count(search, R.id.includeican_gridview) == 13);
		type(search, R.id.seek_quary, "没有这个人");
		click(search, R.id.ll_search);
		// A name that matches nothing must empty the result grid.
		await(() -> count(search, R.id.includeican_gridview) == 0);

		// a style tap searches by that style from the first page, and a refresh repeats it
		AdapterView<ListAdapter> styles = search.findViewById(R.id.horizontal_style);
		styles.performItemClick(styles.getChildAt(1), 1, 1); // 北欧
		await(() -> count(search, R.id.includeican_gridview) == 1);
		// The style search must return exactly one talent, t2.
		assertEquals("t2", talent(search, R.id.includeican_gridview, 0).getId());
		AdapterView<ArrayAdapter<?>> hot = search.findViewById(R.id.horizontal_designer);
		AdapterView<ArrayAdapter<?>> results = search.findViewById(R.id.includeican_gridview);
		// Both adapters are emptied by hand, so their counts can only come back through the
		// refresh below.
		hot.getAdapter().clear();
		results.getAdapter().clear();
		pull(search.findViewById(R.id.scrollview), false); // reloads the hot list and the search at once
		await(() -> count(search, R.id.includeican_gridview) == 1 && count(search, R.id.horizontal_designer) == 12);
		// The style item's view must carry no click listener of its own after the refresh.
		assertTrue(!styles.getChildAt(1).hasOnClickListeners());
	}

	@Test
	public void publishFromTheListByRole() {
		DesignerListActivity list = openList(R.id.entry_designer);
		click(list, R.id.tv_publish);
		// When nobody is logged in, the publish button leads to the login screen.
		next(list, LoginAndRegActivity.class);

		login("13800000002", "123456"); // a designer: the list's button leads to the needs list
		list = openList(R.id.entry_designer);
		click(list, R.id.tv_publish);
		// The designer's publish button starts PublishDynamicActivity with WHICHTYPE set to 1.
		assertEquals(1, next(list, PublishDynamicActivity.class).getIntent().getIntExtra("WHICHTYPE", 0));
		list = openList(R.id.entry_manager); // not a manager, and no house of his own
		click(list, R.id.tv_publish);
		awaitToast("暂无装修房");

		login("13800000005", "123456"); // an owner: publish a need, or offer a house to managers
		list = openList(R.id.entry_designer);
		click(list, R.id.tv_publish);
		// For an owner, the designer list's publish button leads to PublishActivity.
		next(list, PublishActivity.class);
		DesignerListActivity managers = openList(R.id.entry_manager);
		click(managers, R.id.tv_publish);
		// The manager list first fetches the owner's houses, so the test waits for a started
		// screen before calling next().
		await(() -> shadowOf(managers).peekNextStartedActivity() != null);
		SelectPopActivity pop = next(managers, SelectPopActivity.class);
		click(pop, R.id.dialog_generic_btn_button_one);
		// Confirming without choosing a house is refused.
		assertEquals("请选择一个房屋", toast());
		AdapterView<ListAdapter> houses = pop.findViewById(R.id.dialog_generic_layout_listview);
		// This owner has two houses; after the first is chosen and confirmed, the pop-up must be
		// finishing once 1000 ms of Robolectric time has passed.
		assertEquals(2, houses.getAdapter().getCount());
		houses.performItemClick(null, 0, 0);
		click(pop, R.id.dialog_generic_btn_button_one);
		awaitToast("已提交，平台将为您安排");
		idleFor(1000);
		assertTrue(pop.isFinishing());
	}

	@Test
	public void profileWithInfoWorksProjectsAndShare() {
		DesignerListActivity list = openList(R.id.entry_designer);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t1");
		assertEquals("李设计", info.<TextView>findViewById(R.id.tv_title).getText().toString());
		await(() -> count(info, R.id.listView) == 3 + 8 + 1); // headers, 8 designer info rows, footer
		AdapterView<ListAdapter> rows = info.findViewById(R.id.listView);

		click(info, R.id.rbtn_first); // works
		await(() -> rows.getAdapter().getCount() == 3 + 3 + 1); // three headers, three works, the footer
		// Position 3 is the first work after the three headers.
		Object work = rows.getAdapter().getItem(3);
		rows.getAdapter().getView(3, null, rows).performClick();
		Intent images = shadowOf(info).getNextStartedActivity();
		assertEquals(SiftImagesActivity.class.getName(), images.getComponent().getClassName());
		// The work opens SiftImagesActivity with intent_type 112 and the work's own id as
		// intent_id.
		assertEquals(112, images.getIntExtra("intent_type", 0));
		assertEquals(((DesignerWorksEntity) work).getId(),
				images.getStringExtra("intent_id"));

		click(info, R.id.rbtn_second); // projects
		await(() -> rows.getAdapter().getCount() == 3 + 3 + 1);
		rows.getAdapter().getView(3, null, rows).performClick();
		MyHouseInfoActivity house = next(info, MyHouseInfoActivity.class);
		// A project opens MyHouseInfoActivity with intent_type 103 and WHATUSER 1.
		assertEquals(103, house.getIntent().getIntExtra("intent_type", 0));
		assertEquals(1, house.getIntent().getIntExtra("WHATUSER", 0));

		click(info, R.id.image_right);
		// The share button starts a system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(info).getNextStartedActivity().getAction());
	}

	@Test
	public void managerProfileKeepsItsInfoTabAndShowsItsProjects() {
		DesignerListActivity list = openList(R.id.entry_manager);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t4");
		await(() -> count(info, R.id.listView) == 3 + 7 + 1); // 7 manager info rows
		// A manager's profile hides both the works tab and the measurement button tv_weight.
		assertEquals(View.GONE, info.findViewById(R.id.rbtn_first).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_weight).getVisibility());
		click(info, R.id.rbtn_second);
		AdapterView<ListAdapter> rows = info.findViewById(R.id.listView);
		await(() -> rows.getAdapter().getCount() == 3 + 3 + 1); // h1, h3, h4
	}

	@Test
	public void aClosedProfileIsFreed() { // its level icons' views must not outlive it
		ActivityController<DesignerInfoActivity> screen = Robolectric.buildActivity(DesignerInfoActivity.class,
				new Intent().putExtra("intent_id", "t1")).setup();
		WeakReference<DesignerInfoActivity> info = new WeakReference<>(screen.get());
		await(() -> info.get().<TextView>findViewById(R.id.userName).getText().length() > 0);
		// After destroy, the controller is dropped, so only the WeakReference should still point
		// at the activity.
		screen.pause().stop().destroy();
		screen = null;
		await(() -> {
			// System.gc() is called inside the wait until the reference clears; anything still
			// holding the activity, such as a level icon's view, keeps it set.
			System.gc();
			return info.get() == null;
		});
	}

	@Test
	public void followAndUnfollowChangeTheCountOnTheServer() {
		DesignerListActivity list = openList(R.id.entry_designer);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t2");
		click(info, R.id.tv_attention);
		// When nobody is logged in, following leads to the login screen.
		next(info, LoginAndRegActivity.class);

		login("13800000003", "123456");
		// A new list and profile are opened after logging in, because the earlier profile was
		// loaded while logged out.
		list = openList(R.id.entry_designer);
		info = openProfile(list, R.id.include_listview, "t2");
		TextView count = info.findViewById(R.id.tv_num), button = info.findViewById(R.id.tv_attention);
		assertEquals("0", count.getText().toString());
		click(info, R.id.tv_attention);
		awaitToast("关注成功");
		// The count must go from 0 to 1 and the button must switch to 已关注.
		assertEquals("1", count.getText().toString());
		assertEquals("已关注", button.getText().toString());

		DesignerInfoActivity again = openProfile(list, R.id.include_listview, "t2");
		// A second profile of t2 must read the follow state from the server; unfollowing there
		// brings the count back to 0.
		assertEquals("1", again.<TextView>findViewById(R.id.tv_num).getText().toString());
		assertEquals("已关注", again.<TextView>findViewById(R.id.tv_attention).getText().toString());
		click(again, R.id.tv_attention);
		awaitToast("已取消关注");
		assertEquals("0", again.<TextView>findViewById(R.id.tv_num).getText().toString());
	}

	@Test
	public void chatAndCallATalent() {
		login("13800000001", "123456");
		DesignerListActivity list = openList(R.id.entry_designer);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t2");
		click(info, R.id.tv_chat);
		// The chat screen receives the talent's full phone number as its userId.
		assertEquals("13900000012", next(info, EaseChatActivity.class).getIntent().getStringExtra("userId"));

		AdapterView<ListAdapter> rows = info.findViewById(R.id.listView);
		View phoneRow = rows.getAdapter().getView(3 + 6, null, rows); // the 电话 row
		assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.tv_call).getVisibility());
		// The call button shows while the row's text is something other than the full number.
		assertTrue(!phoneRow.<TextView>findViewById(R.id.tv_info).getText().toString().equals("13900000012"));
		phoneRow.findViewById(R.id.tv_call).performClick();
		findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		// Confirming the dialog must start ACTION_CALL with a tel: URI for the full number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000012", call.getDataString());
	}

	@Test
	public void bookADesignerChecksThePhoneThenBooks() {
		login("13800000005", "123456");
		DesignerListActivity list = openList(R.id.entry_designer);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t1");
		click(info, R.id.tv_order);
		DesignerOrderActivity order = next(info, DesignerOrderActivity.class);
		type(order, R.id.et_name, "陈女士");
		click(order, R.id.btn_submit);
		// Validation runs in a fixed order: a missing phone, then a phone that fails the format
		// check (12345), then a missing area.
		assertEquals("请填写您的手机号码", toast());
		type(order, R.id.et_phone, "12345");
		click(order, R.id.btn_submit);
		assertEquals("手机号码不正确", toast());
		type(order, R.id.et_phone, "13800000005");
		click(order, R.id.btn_submit);
		assertEquals("请选择房屋地区", toast());
		pickArea(order);
		click(order, R.id.btn_submit);
		// With every field valid the booking succeeds, and the screen must be finishing once 1000
		// ms of Robolectric time has passed.
		awaitToast("预约成功");
		idleFor(1000);
		assertTrue(order.isFinishing());
	}

	@Test
	public void askAnInspectorToTakeOneOfMyHouses() {
		login("13800000005", "123456");
		DesignerListActivity list = openList(R.id.entry_quality);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t9");
		// For an inspector, the order button is labelled 申请质检员.
		assertEquals("申请质检员", info.<TextView>findViewById(R.id.tv_order).getText().toString());
		click(info, R.id.tv_order);
		// The house list is loaded before the pop-up starts, so the test waits for a started
		// screen first.
		await(() -> shadowOf(info).peekNextStartedActivity() != null);
		SelectPopActivity pop = next(info, SelectPopActivity.class);
		AdapterView<ListAdapter> houses = pop.findViewById(R.id.dialog_generic_layout_listview);
		houses.performItemClick(null, 1, 1); // h5, which t9 inspects already (other tests read its staff)
		click(pop, R.id.dialog_generic_btn_button_one);
		awaitToast("已提交托管");

		DesignerInfoActivity again = openProfile(list, R.id.include_listview, "t9");
		click(again, R.id.rbtn_second);
		AdapterView<ListAdapter> rows = again.findViewById(R.id.listView);
		// t9's projects tab must list exactly one house, h5, between the three headers and the
		// footer.
		await(() -> rows.getAdapter().getCount() == 3 + 1 + 1);
		assertEquals("h5", ((HouseEntity) rows.getAdapter().getItem(3)).getId());
	}

	@Test
	public void paidMeasurementReachesThePayScreen() {
		login("13800000005", "123456");
		DesignerListActivity list = openList(R.id.entry_designer);
		DesignerInfoActivity info = openProfile(list, R.id.include_listview, "t1");
		click(info, R.id.tv_weight);
		DesignerWeightActivity weight = next(info, DesignerWeightActivity.class);
		// The price ¥200 loads asynchronously, so the test waits for it before continuing.
		await(() -> "¥200".equals(weight.<TextView>findViewById(R.id.tv_money).getText().toString()));
		click(weight, R.id.tv_why);
		// tv_why opens the web screen with intent_type 1004.
		assertEquals(1004, next(weight, CommonTecentWebActivity.class).getIntent().getIntExtra("intent_type", 0));

		type(weight, R.id.et_name, "陈女士");
		type(weight, R.id.et_phone, "13800000005");
		pickArea(weight);
		click(weight, R.id.btn_submit);
		// With name, phone and area filled, a missing address is still refused.
		assertEquals("请填写详细地址", toast());
		type(weight, R.id.et_address, "中山路 1 号 301");
		click(weight, R.id.btn_submit);
		await(() -> shadowOf(weight).peekNextStartedActivity() != null);
		OptionPayActivity pay = next(weight, OptionPayActivity.class);
		// The pay screen receives the order as the serializable extra ORDER_PAY, and its pay
		// number starts with P.
		OrderPayInfoEntity order = (OrderPayInfoEntity) pay.getIntent().getSerializableExtra("ORDER_PAY");
		assertTrue(order.getPayNo().startsWith("P"));
	}

	@Test
	public void aRefusedMeasurementOrderShowsTheServerMessage() {
		login("13800000005", "123456");
		// The screen is started directly with a talent id the server does not know.
		DesignerWeightActivity weight = start(DesignerWeightActivity.class,
				new Intent().putExtra("intent_id", "no-such-talent"));
		type(weight, R.id.et_name, "陈女士");
		type(weight, R.id.et_phone, "13800000005");
		type(weight, R.id.et_address, "中山路 1 号 301");
		pickArea(weight);
		click(weight, R.id.btn_submit);
		// The form passes its local checks, so the refusal comes from the server and its message
		// is shown as a toast.
		awaitToast("人才不存在");
	}
}
