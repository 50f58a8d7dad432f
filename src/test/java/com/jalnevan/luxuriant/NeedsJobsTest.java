/*
 * Drives the needs flows through the real activities under Robolectric: a user fills in and
 * publishes a tender, finds it in my needs and manages it through the row menu, a talent reads the
 * notes of open needs, and a need's detail shows proposals and callers and leads to payment.
 * myNeeds, needN1 and menu hold the navigation the tests share: myNeeds opens my needs from the My
 * tab, needN1 opens need n1 from that list, and menu picks a popup item and confirms its dialog.
 * Extra needs or contacts are sent with CircleJobsTest.post before the user logs in and starts
 * MainActivity. Screens load their rows asynchronously, so each step waits on a condition through
 * await before reading the list.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.CircleJobsTest.button;
import static com.jalnevan.luxuriant.CircleJobsTest.post;
import static com.jalnevan.luxuriant.CircleJobsTest.rows;
import static com.jalnevan.luxuriant.TestSupport.await;
import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.start;
import static com.jalnevan.luxuriant.TestSupport.settle;
import static com.jalnevan.luxuriant.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnevan.luxuriant.activity.DesignerListActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyPublishActivity;
import com.jalnevan.luxuriant.activity.MyPublishInfoActivity;
import com.jalnevan.luxuriant.activity.MyPublishInfoOrderActivity;
import com.jalnevan.luxuriant.activity.PublishActivity;
import com.jalnevan.luxuriant.activity.PublishDynamicActivity;
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.model.entity.FoundDecortedEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.entity.PublishEntity;
import com.jalnevan.luxuriant.model.entity.PublishSchemeEntity;
import com.jalnevan.luxuriant.views.AnimTabsView;
import com.jalnevan.luxuriant.views.ExpandableTextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Needs seen by talents, publishing a tender, my needs, their proposals and paying one. */
@RunWith(RobolectricTestRunner.class)
public class NeedsJobsTest {

	@Before
	public void setUp() {
		// Runs before every test; each test then logs in itself where it needs a user.
		TestSupport.init();
	}

	/** The list row (built through its adapter) of the need with this name, or -1. */
	static int need(ListView list, String name) {
		// Linear scan over the adapter rows; the first row whose user name matches wins, and -1
		// lets callers wait for either presence (>= 0) or removal (< 0).
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Calling equals on the given name keeps a null user name from throwing; the cast
			// assumes every row of this list holds a PublishEntity.
			if (name.equals(((PublishEntity) rows(list).getItem(i)).getUserName())) {
				return i;
			}
		}
		return -1;
	}

	/** My tab's "我的发布" row → my needs. */
	static MyPublishActivity myNeeds(MainActivity main) {
		click(main, R.id.tab_my);
		ArrayList<View> found = new ArrayList<View>();
		// The row's text is found by the my_submit string inside type_dongtai; get(0) throws if no
		// such text is there yet.
		main.findViewById(R.id.type_dongtai).findViewsWithText(found, main.getString(R.string.my_submit), View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		// next returns the screen that the click started, typed as MyPublishActivity.
		return next(main, MyPublishActivity.class);
	}

	/** Opens need n1 from my needs. */
	static MyPublishInfoActivity needN1(MyPublishActivity mine) {
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// Waits until a known seed need is listed, so the list has loaded before n1 is looked up.
		await(() -> need(list, "王先生") >= 0);
		// Stays -1 if no row has id n1, so getView below would fail rather than open a wrong need.
		int n1 = -1;
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Keeps the last row whose id is n1, so a duplicate id resolves to the later row.
			n1 = "n1".equals(((PublishEntity) rows(list).getItem(i)).getId()) ? i : n1;
		}
		// A fresh row view is built through the adapter and clicked, so the click listener set in
		// getView is the one exercised.
		rows(list).getView(n1, null, list).performClick();
		return next(mine, MyPublishInfoActivity.class);
	}

	/** Chooses delete, close or top in the row's menu and confirms it. */
	static void menu(MyPublishActivity screen, ListView list, int row, int item) {
		// ll_pop in the row opens the popup menu; it must exist before its item can be clicked.
		rows(list).getView(row, null, list).findViewById(R.id.ll_pop).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The chosen item opens a confirm dialog, which is then answered by its OK text; the popup
		// has to come first or there is no dialog.
		popup.getContentView().findViewById(item).performClick();
		button(ShadowDialog.getLatestDialog(), screen.getString(R.string.ok)).performClick();
	}

	@Test
	public void tenderIsCheckedPublishedAndFoundUnderMyNeeds() {
		// Login must come before MainActivity starts so the screens see this account.
		TestSupport.login("13800000005", "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.entry_designer);
		DesignerListActivity designers = next(main, DesignerListActivity.class);
		click(designers, R.id.tv_publish);
		PublishActivity form = next(designers, PublishActivity.class);
		EditText name = (EditText) form.findViewById(R.id.et_name);
		EditText phone = (EditText) form.findViewById(R.id.et_phone);
		// Each press of bar_right checks one field at a time, in this order: name, phone format,
		// phone present, note, area.
		click(form, R.id.bar_right);
		assertEquals("请填写您的称呼", toast());
		name.setText("招标测试");
		// A seven-digit phone is non-empty but fails the format check, giving a different message
		// than an empty one.
		phone.setText("1380000");
		click(form, R.id.bar_right);
		assertEquals("手机号码不正确", toast());
		// The clear button empties the phone field, so the next press reaches the empty-phone
		// message.
		click(form, R.id.imgbtn_phoneclear);
		assertEquals("", phone.getText().toString());
		click(form, R.id.bar_right);
		assertEquals("请填写您的手机号码", toast());
		phone.setText("13900003333");
		click(form, R.id.bar_right);
		assertEquals("请填写备注", toast());
		((EditText) form.findViewById(R.id.et_beizhu)).setText("三居室设计");
		click(form, R.id.bar_right);
		assertEquals("请选择房屋地区", toast());
		Button area = (Button) form.findViewById(R.id.apply_btn_province);
		// The area picker loads asynchronously: the button is clicked and the dialog confirmed
		// again until its text differs from the default province placeholder.
		await(() -> {
			area.performClick();
			button(ShadowDialog.getLatestDialog(), "确定").performClick();
			return !area.getText().toString().equals(form.getString(R.string.app_province));
		});
		assertTrue(area.getText().toString().startsWith("浙江省"));
		click(form, R.id.bar_right);
		await(() -> "发布成功".equals(toast()));
		// The screen finishes some time after the success toast, so the clock is advanced before
		// checking.
		idleFor(1000);
		assertTrue(form.isFinishing());

		MyPublishActivity mine = myNeeds(main);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// The new need must be the first row, showing newest first.
		await(() -> need(list, "招标测试") == 0);
		View row = rows(list).getView(0, null, list);
		assertEquals("发布", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("三居室设计", ((TextView) row.findViewById(R.id.tv_note)).getText().toString());
		menu(mine, list, 0, R.id.tv_delete);
		// Deleting shows a toast and the row leaves the list.
		await(() -> "已删除".equals(toast()) && need(list, "招标测试") < 0);
	}

	@Test
	public void myNeedsByRoleTabCanBeClosedAndPutOnTop() throws Exception {
		// Two needs for user u5 with needType 2; these show under the second role tab of my needs.
		post("app/home/publish", "name", "经理甲", "phone", "13900004444", "userId", "u5", "areaId", "330106", "note", "半包",
				"needType", "2", "fromType", "1");
		post("app/home/publish", "name", "经理乙", "phone", "13900004444", "userId", "u5", "areaId", "330106", "note", "全包",
				"needType", "2", "fromType", "1");
		TestSupport.login("13800000005", "123456");
		MyPublishActivity mine = myNeeds(start(MainActivity.class, new Intent()));
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// The first tab's load must finish before switching, or its late reply could fill the list
		// instead of the tab's.
		await(() -> mine.findViewById(R.id.common_loading).getVisibility() == View.GONE);
		AnimTabsView tabs = (AnimTabsView) mine.findViewById(R.id.publiclisten_tab);
		tabs.getChildAt(1).performClick();
		// The later-posted need is listed first.
		await(() -> need(list, "经理乙") == 0 && need(list, "经理甲") == 1);
		// Rows in this tab hide the note block.
		assertEquals(View.GONE, rows(list).getView(0, null, list).findViewById(R.id.ll_beizhu).getVisibility());

		// Putting the second row on top moves that need to index 0.
		menu(mine, list, 1, R.id.tv_sort);
		await(() -> "已置顶".equals(toast()) && need(list, "经理甲") == 0);
		menu(mine, list, 0, R.id.tv_close);
		// A closed need reports state 2.
		await(() -> "已关闭".equals(toast()) && ((PublishEntity) rows(list).getItem(0)).getState() == 2);
		for (String name : new String[] { "经理甲", "经理乙" }) {
			// The index is looked up again each pass because deleting a row shifts the rest.
			menu(mine, list, need(list, name), R.id.tv_delete);
			await(() -> need(list, name) < 0);
		}
	}

	@Test
	public void talentReadsTheNotesOfOpenNeedsAndANeedWithoutPhoneCannotBeCalled() throws Exception {
		// A need whose phone is a placeholder text, with a note long enough to be collapsed.
		post("app/home/publish", "name", "无电话", "phone", "暂无", "areaId", "330106", "needType", "1", "fromType", "1",
				"note", "客厅、餐厅、主卧、次卧、儿童房、书房、厨房、两个卫生间都要重新设计，预算二十万，希望年底前完工。");
		// Another account, which reaches the open needs list from the same publish button.
		TestSupport.login("13800000002", "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.entry_designer);
		DesignerListActivity designers = next(main, DesignerListActivity.class);
		click(designers, R.id.tv_publish);
		PublishDynamicActivity needs = next(designers, PublishDynamicActivity.class);
		ListView list = (ListView) needs.findViewById(R.id.listview);
		// One-element array so the await lambda can write the index; the last matching row is
		// kept.
		int[] at = { -1 };
		await(() -> {
			for (int i = 0; i < rows(list).getCount(); i++) {
				at[0] = "无电话".equals(((FoundDecortedEntity) rows(list).getItem(i)).getUserName()) ? i : at[0];
			}
			return at[0] >= 0;
		});
		View row = rows(list).getView(at[0], null, list);
		ExpandableTextView note = (ExpandableTextView) row.findViewById(R.id.tv_expandText);
		// ll_more expands the collapsed note.
		row.findViewById(R.id.ll_more).performClick();
		assertTrue(note.getExpandableStatus());
		row.findViewById(R.id.img_callyou).performClick();
		assertEquals("主人很懒，没有留下联系方式", toast());
		// The call icon only toasts for this need, so no dialog has been shown.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void needDetailPagesItsContactLogApartFromItsProposals() throws Exception {
		// Adds eleven callers, t3 to t13, to need n1, which with its seed callers makes 13.
		for (int i = 3; i <= 13; i++) {
			post("app/home/addNeedConn", "needId", "n1", "talentsId", "t" + i);
		}
		TestSupport.login("13800000001", "123456");
		MyPublishActivity mine = myNeeds(start(MainActivity.class, new Intent()));
		MyPublishInfoActivity detail = needN1(mine);
		ListView tab = (ListView) detail.findViewById(R.id.listview);
		// 13 callers come on two pages and 2 proposals on one; the proposals are then reloaded
		// (each step lets every reply land: a late first page would be added after the second)
		click(detail, R.id.rg_lianxi);
		// The contact tab's first page holds 12 callers.
		await(() -> rows(tab).getCount() == 12);
		// Lets any outstanding replies land before the tab switch.
		settle();
		click(detail, R.id.rg_fangan);
		await(() -> rows(tab).getCount() == 2);
		// The first child of the header view is the refresh indicator, which hides once the reload
		// is done.
		View refreshing = ((ViewGroup) tab.getAdapter().getView(0, null, tab)).getChildAt(0);
		CircleJobsTest.pullDown(tab);
		await(() -> refreshing.getVisibility() == View.GONE);
		settle();
		// the contact tab keeps its own page count and loads its second page
		click(detail, R.id.rg_lianxi);
		settle();
		// loadMore is repeated until the second page adds the thirteenth caller.
		await(() -> {
			CircleJobsTest.loadMore(tab);
			return rows(tab).getCount() == 13;
		});
	}

	@Test
	public void needDetailShowsProposalsAndWhoCalledAndAProposalIsPaid() {
		TestSupport.login("13800000001", "123456");
		MyPublishActivity mine = myNeeds(start(MainActivity.class, new Intent()));
		MyPublishInfoActivity detail = needN1(mine);
		ListView schemes = (ListView) detail.findViewById(R.id.listview);
		// The detail opens on the proposals tab, which has two proposals for n1.
		await(() -> rows(schemes).getCount() == 2);
		View first = rows(schemes).getView(0, null, schemes);
		assertEquals("设计报价", ((TextView) first.findViewById(R.id.tv_shigong)).getText().toString());
		assertEquals("4800", ((TextView) first.findViewById(R.id.tv_shigongmoney)).getText().toString());
		// An offered proposal shows no state label.
		assertEquals(View.GONE, first.findViewById(R.id.tv_state).getVisibility());
		click(detail, R.id.rg_lianxi);
		// The same list view now shows callers; at least two means the contact rows have arrived.
		await(() -> rows(schemes).getCount() >= 2);
		View caller = rows(schemes).getView(0, null, schemes);
		// Caller phones are shown masked.
		assertTrue(((TextView) caller.findViewById(R.id.tv_phone)).getText().toString().contains("****"));
		caller.findViewById(R.id.image_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		button(call, detail.getString(R.string.ok)).performClick();
		// Confirming the call dialog starts an ACTION_CALL intent.
		assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());

		// accepting an offered proposal of n1 asks first, then reaches the pay screen
		click(detail, R.id.rg_fangan);
		// Waits until row 1 is a proposal again, since the list can still hold contact rows from
		// the previous tab.
		await(() -> rows(schemes).getCount() == 2 && rows(schemes).getItem(1) instanceof PublishSchemeEntity);
		rows(schemes).getView(1, null, schemes).findViewById(R.id.tv_look).performClick();
		MyPublishInfoOrderActivity accept = next(detail, MyPublishInfoOrderActivity.class);
		click(accept, R.id.tv_finish);
		// Accepting first asks for confirmation, and only the OK leads to the pay screen.
		button(ShadowDialog.getLatestDialog(), accept.getString(R.string.ok)).performClick();
		await(() -> shadowOf(accept).peekNextStartedActivity() != null);
		assertEquals(OptionPayActivity.class.getName(), shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
		// The button text stays the finish label after payment starts.
		assertEquals(accept.getString(R.string.my_publishorder_finish), ((TextView) accept.findViewById(R.id.tv_finish)).getText().toString());

		// a proposal waiting for payment (need n5, a manager's) goes straight to the pay screen
		mine.finish();
		mine = myNeeds(start(MainActivity.class, new Intent()));
		ListView list2 = (ListView) mine.findViewById(R.id.listview);
		View loading = mine.findViewById(R.id.common_loading);
		await(() -> loading.getVisibility() == View.GONE);
		((AnimTabsView) mine.findViewById(R.id.publiclisten_tab)).getChildAt(1).performClick();
		// Need n5 must be first in the second role tab.
		await(() -> need(list2, "王先生") >= 0 && "n5".equals(((PublishEntity) rows(list2).getItem(0)).getId()));
		rows(list2).getView(0, null, list2).performClick();
		detail = next(mine, MyPublishInfoActivity.class);
		ListView schemes2 = (ListView) detail.findViewById(R.id.listview);
		await(() -> rows(schemes2).getCount() == 2);
		// The proposal s3 may be at index 0 or 1; its position is chosen by id.
		int waiting = "s3".equals(((PublishSchemeEntity) rows(schemes2).getItem(0)).getId()) ? 0 : 1;
		View proposal = rows(schemes2).getView(waiting, null, schemes2);
		assertEquals("待支付", ((TextView) proposal.findViewById(R.id.tv_state)).getText().toString());
		proposal.findViewById(R.id.tv_look).performClick();
		MyPublishInfoOrderActivity order = next(detail, MyPublishInfoOrderActivity.class);
		assertEquals("施工报价", ((TextView) order.findViewById(R.id.tv_shigong)).getText().toString());
		assertEquals(order.getString(R.string.my_publishorder_finish), ((TextView) order.findViewById(R.id.tv_finish)).getText().toString());
		click(order, R.id.tv_finish);
		await(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(OptionPayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the order's pay info under ORDER_PAY.
		assertEquals("Po7", ((OrderPayInfoEntity) pay.getSerializableExtra("ORDER_PAY")).getPayNo());
		// A cancelled pay result closes the order screen.
		shadowOf(order).receiveResult(pay, Activity.RESULT_CANCELED, null);
		assertTrue(order.isFinishing());
	}
}
