/*
 * Drives decoration orders, their detail actions, payment, balance, decoration fund, bills and the
 * mall through the real screens under Robolectric, with some direct checks on an adapter, a
 * protocol and a manifest receiver. Order tests go list to detail: openOrder picks a tab and opens
 * a row, confirm answers the MyHousePayActivity dialog that a bottom-bar action opens and returns
 * a cancelled result so the detail reloads. Payment tests go detail to dialog to
 * OptionPayActivity, then payResultCloses delivers the pay broadcast by hand. Private fields
 * mFragments and mBeeCallback are reached by reflection to get a tab's view and to feed a protocol
 * a reply.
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
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;
import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyDecorationMoneyActivity;
import com.jalnevan.luxuriant.activity.MyDecorationMoneyMoreActivity;
import com.jalnevan.luxuriant.activity.MyDecortedOrderActivity;
import com.jalnevan.luxuriant.activity.MyDecortedOrderInfoActivity;
import com.jalnevan.luxuriant.activity.MyHousePayActivity;
import com.jalnevan.luxuriant.activity.MyMoneyActivity;
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.adapter.BalanceShopAdapter;
import com.jalnevan.luxuriant.model.IdEntity;
import com.jalnevan.luxuriant.model.ascyn.BaseModel;
import com.jalnevan.luxuriant.model.ascyn.BeeCallback;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.GoodsBaseInfoEntity;
import com.jalnevan.luxuriant.model.protocol.MyOrderProtocol;
import com.jalnevan.luxuriant.utils.wxpay.AppRegister;
import com.jalnevan.luxuriant.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Decoration orders, order actions, payment, balance, decoration fund, bills, mall. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

	@Before
	public void setUp() {
		TestSupport.init();
	}

	/** The data rows of a list screen (headers and footers left out). */
	private static ListAdapter rows(Activity screen, int listId) {
		ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		// A list with headers or footers wraps its adapter; unwrapping leaves only data rows, so
		// counts and positions match the entities.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> ids(Activity screen) {
		// Each row item is cast to IdEntity, so this only works for lists whose rows carry ids.
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = rows(screen, R.id.listview);
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((IdEntity) adapter.getItem(i)).getId());
		return ids;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The detail's hint line (the step bar above it has views of the same id). */
	private static String hint(Activity info) {
		// findViewById returns the first match in the tree, so the search starts at ll_bottom to
		// skip the step bar's views with the same id.
		return ((TextView) info.findViewById(R.id.ll_bottom).findViewById(R.id.tv_info)).getText().toString();
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void tab(Activity list, int index) {
		((ViewGroup) list.findViewById(R.id.publiclisten_tab)).getChildAt(index).performClick();
	}

	/** The order list (tab 1-4) of the logged-in user, then the order's detail. */
	private static MyDecortedOrderInfoActivity openOrder(MyDecortedOrderActivity list, int type, final String id) {
		// Type 1 is the tab open on start; type n is tab index n - 1, so only the others need a
		// tap.
		if (type > 1) {
			// the first tab's reply must be in before the tap, or it can land after and refill the list
			await(() -> AbstractAjaxCallback.getActiveCount() == 0);
			tab(list, type - 1);
		}
		await(() -> ids(list).contains(id));
		ListView view = (ListView) list.findViewById(R.id.listview);
		// Data positions are offset by the header count to get the adapter position, e.g. one
		// header puts the third order at position 3.
		view.getAdapter().getView(view.getHeaderViewsCount() + ids(list).indexOf(id), null, view).performClick();
		MyDecortedOrderInfoActivity info = next(list, MyDecortedOrderInfoActivity.class);
		// The amount filling in shows the order detail has loaded.
		await(() -> text(info, R.id.tv_money).length() > 0);
		return info;
	}

	/** A bottom-bar action: the dialog it opens, confirmed; the detail reloads on return. */
	private static void confirm(MyDecortedOrderInfoActivity info, int action, String reply) {
		click(info, action);
		// Peeked, not taken, so the same request can be answered below after next consumes it.
		Intent request = shadowOf(info).peekNextStartedActivity();
		MyHousePayActivity dialog = next(info, MyHousePayActivity.class);
		// Button two is the dialog's confirm button.
		click(dialog, R.id.dialog_generic_btn_button_two);
		await(() -> reply.equals(toast()));
		// The dialog finishes a while after its toast, so the clock is advanced first.
		idleFor(1000);
		assertTrue(dialog.isFinishing());
		// A cancelled result sent back to the detail is what makes it reload the order.
		shadowOf(info).receiveResult(request, Activity.RESULT_CANCELED, null);
	}

	private static MyDecortedOrderActivity orders(String phone) {
		TestSupport.login(phone, "123456");
		// Opens the order list directly, without the main screen.
		return start(MyDecortedOrderActivity.class, new Intent());
	}

	/** The view of one of the main tabs (0 home, 1 circle, 2 mall, 3 my). */
	private static View tabView(MainActivity main, int index) {
		try {
			// MainActivity holds its tab fragments in the private array mFragments; the index
			// follows the tab order above.
			java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mFragments");
			field.setAccessible(true);
			return ((Fragment[]) field.get(main))[index].getView();
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field fails the test as an assertion rather than an exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void orderTabsFromMyScreenShowOnlyTheirKindOfOrder() {
		TestSupport.login("13800000001", "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		click(main, R.id.ll_mydeocrtedorder);
		MyDecortedOrderActivity list = next(main, MyDecortedOrderActivity.class);
		// The first tab holds o1 and excludes both cancelled o6 and o2, which belongs to the
		// second tab.
		await(() -> ids(list).contains("o1"));
		assertFalse(ids(list).contains("o6")); // cancelled
		assertFalse(ids(list).contains("o2"));
		tab(list, 1);
		await(() -> ids(list).contains("o2"));
		assertTrue(ids(list).contains("o5"));
		// The second tab holds only its own kind, so none of the first tab's orders appear.
		assertFalse(ids(list).contains("o1") || ids(list).contains("o3") || ids(list).contains("o4"));
		ListView view = (ListView) list.findViewById(R.id.listview);
		View row = view.getAdapter().getView(view.getHeaderViewsCount() + ids(list).indexOf("o2"), null, view);
		assertEquals("服务中", ((TextView) row.findViewById(R.id.tv_right)).getText().toString());
		// The row shows the order's state and its amount with the unit.
		assertEquals("5000元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

		// Passing 2 taps the second tab again after waiting for idle, then opens o2.
		MyDecortedOrderInfoActivity info = openOrder(list, 2, "o2");
		assertEquals("确认设计", text(info, R.id.tv_check));
		// The plan strip lists two plans and the decoration strip stays hidden for this order.
		assertEquals(2, ((AdapterView<?>) info.findViewById(R.id.horizon_planlistview)).getAdapter().getCount());
		assertFalse(shown(info, R.id.horizon_decortedlistview));
	}

	@Test
	public void cancellingAnUnpaidOrderTakesItOffTheTab() {
		TestSupport.login("13800000005", "123456");
		// A controller is kept so the list can be paused and resumed later.
		ActivityController<MyDecortedOrderActivity> controller = Robolectric.buildActivity(MyDecortedOrderActivity.class,
				new Intent()).setup();
		MyDecortedOrderActivity list = controller.get();
		MyDecortedOrderInfoActivity info = openOrder(list, 1, "o10");
		assertEquals("您已经下单但未支付", hint(info));
		// An unpaid order shows the pay button.
		assertTrue(shown(info, R.id.tv_pay));
		confirm(info, R.id.tv_paycancle, "订单已取消");
		// The cancelled order no longer offers bottom-bar actions.
		await(() -> !shown(info, R.id.ll_bottom));
		// Resuming the list reloads it, which drops the cancelled order.
		controller.pause().resume();
		await(() -> !ids(list).contains("o10"));
	}

	@Test
	public void confirmingAStageThenSettlingEndsTheOrder() {
		// Order o9 is listed under the third tab.
		MyDecortedOrderInfoActivity info = openOrder(orders("13800000005"), 3, "o9");
		assertEquals("确认施工", text(info, R.id.tv_check));
		confirm(info, R.id.tv_check, "已确认");
		// After the stage is confirmed, the settle button appears.
		await(() -> shown(info, R.id.tv_paylast));
		assertEquals("项目经理已完成施工", hint(info));
		confirm(info, R.id.tv_paylast, "已确认结算");
		await(() -> !shown(info, R.id.ll_bottom));
		// A settled order hides the bottom bar and shows the web view.
		assertTrue(shown(info, R.id.tecent_webview));
	}

	@Test
	public void refundNeedsAReasonAndTheHelpPageOpens() {
		MyDecortedOrderInfoActivity info = openOrder(orders("13800000005"), 2, "o8");
		assertTrue(shown(info, R.id.tv_tuikuan));
		// Before a refund, only the refund button shows; the handling label comes after.
		assertFalse(shown(info, R.id.tv_tchuli));
		click(info, R.id.tv_tuikuan);
		Intent request = shadowOf(info).peekNextStartedActivity();
		MyHousePayActivity dialog = next(info, MyHousePayActivity.class);
		click(dialog, R.id.image_shuoming);
		Intent help = shadowOf(dialog).getNextStartedActivity();
		assertEquals(CommonTecentWebActivity.class.getName(), help.getComponent().getClassName());
		// The help link opens the web screen with intent_type 1006.
		assertEquals(1006, help.getIntExtra("intent_type", 0));
		click(dialog, R.id.dialog_generic_btn_button_two);
		assertEquals("请填写退款说明", toast());
		// An empty reason only toasts; the dialog stays open.
		assertFalse(dialog.isFinishing());
		((EditText) dialog.findViewById(R.id.et_refund)).setText("风格不符");
		click(dialog, R.id.dialog_generic_btn_button_two);
		await(() -> "退款申请已提交".equals(toast()));
		idleFor(1000);
		// Returning to the detail reloads it, now in the refund-requested state.
		shadowOf(info).receiveResult(request, Activity.RESULT_CANCELED, null);
		await(() -> shown(info, R.id.tv_tchuli));
		assertEquals("您已申请退款", hint(info));
		assertFalse(shown(info, R.id.tv_tuikuan));
	}

	/** From the order's pay button to the payment screen, for an unpaid seed order. */
	private static OptionPayActivity payScreen(MyDecortedOrderInfoActivity info) {
		click(info, R.id.tv_pay);
		MyHousePayActivity dialog = next(info, MyHousePayActivity.class);
		// The dialog shows the order's amount.
		assertEquals("¥200", text(dialog, R.id.dialog_generic_htv_money));
		click(dialog, R.id.dialog_generic_btn_button_two);
		// The pay screen starts only after a reply, so its launch is awaited.
		await(() -> shadowOf(dialog).peekNextStartedActivity() != null);
		OptionPayActivity pay = next(dialog, OptionPayActivity.class);
		// Two pay options are offered: index 0 Alipay and 1 WeChat, as chosen in the tests below.
		assertEquals(2, rows(pay, R.id.paylist).getCount());
		return pay;
	}

	/**
	 * The result went out as BROADCAST_PAY_ACTION and reaches the pay screen's receiver, which closes
	 * the screen. A device hands that receiver the pay screen as context, Robolectric its
	 * ContextImpl: it is delivered here as on a device.
	 */
	private static void payResultCloses(OptionPayActivity pay) {
		// Runs queued main-thread work so the result broadcast has been sent and recorded.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(pay.getApplication()).getBroadcastIntents();
		// The most recent broadcast is taken as the pay result.
		Intent result = sent.get(sent.size() - 1);
		assertEquals("BROADCAST_PAY_ACTION", result.getAction());
		// Only receivers registered through the pay screen's base context for this action get the
		// intent, with the screen itself passed as context.
		for (ShadowApplication.Wrapper w : shadowOf(pay.getApplication()).getRegisteredReceivers())
			if (w.context == pay.getBaseContext() && w.intentFilter.hasAction(result.getAction()))
				w.broadcastReceiver.onReceive(pay, result);
		// The screen finishes after a delay, so the clock is advanced before checking.
		idleFor(1000);
		assertTrue(pay.isFinishing());
	}

	private static void choose(OptionPayActivity pay, int position) {
		ListView options = (ListView) pay.findViewById(R.id.paylist);
		// The row's position is also passed as its id, matching what a real tap would report for a
		// plain adapter.
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
	}

	@Test
	public void payingByWechatEndsUnpaid() {
		MyDecortedOrderInfoActivity info = openOrder(orders("13800000001"), 1, "o1");
		OptionPayActivity pay = payScreen(info);
		// The amount is shown with two decimals.
		assertEquals("需支付：¥200.00", text(pay, R.id.checkout_num));
		click(pay, R.id.cart_shopping_btn);
		// Paying with no option chosen only toasts.
		assertEquals(pay.getString(R.string.please_pay), toast());
		choose(pay, 1);
		click(pay, R.id.cart_shopping_btn);
		await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity wechat = next(pay, WXPayEntryActivity.class);
		// The WeChat entry screen finishes at once and reports the payment as cancelled.
		assertTrue(wechat.isFinishing());
		assertEquals("支付已取消", toast());
		payResultCloses(pay);
		// Reopening the list shows the order is still unpaid.
		MyDecortedOrderInfoActivity again = openOrder(start(MyDecortedOrderActivity.class, new Intent()), 1, "o1");
		assertEquals("您已经下单但未支付", hint(again));
	}

	@Test
	public void payingByAlipayEndsUnpaid() {
		OptionPayActivity pay = payScreen(openOrder(orders("13800000001"), 1, "o1"));
		choose(pay, 0);
		click(pay, R.id.cart_shopping_btn);
		// Alipay reports the cancel by toast without another screen.
		await(() -> "支付已取消".equals(toast()));
		payResultCloses(pay);
	}

	/** Hands the protocol a reply as the request layer does, for the url it was sent to. */
	@SuppressWarnings("unchecked")
	static void reply(BaseModel protocol, String url, String body) throws Exception {
		// The protocol's private mBeeCallback is the callback its requests answer to.
		java.lang.reflect.Field field = protocol.getClass().getDeclaredField("mBeeCallback");
		field.setAccessible(true);
		((BeeCallback<String>) field.get(protocol)).callback(url, body, new AjaxStatus(200, "OK", null));
	}

	@Test
	public void orderRepliesThatCarryDataReachTheListener() throws Exception {
		MyOrderProtocol protocol = new MyOrderProtocol(RuntimeEnvironment.getApplication());
		List<String> heard = new ArrayList<String>();
		// Records the msg of each entity the protocol hands its listener.
		protocol.addResponseListener((url, jo, status) -> heard.add(((BaseEntity) jo).getMsg()));
		// The same reply is given for each of three order action urls.
		for (String url : List.of(ProtocolUrl.APP_PME_PAYORDERLAST, ProtocolUrl.APP_PME_SUREENDORDER,
				ProtocolUrl.APP_PME_RUNDENDORDER))
			reply(protocol, url, "{success:1,msg:'已确认结算',data:{id:'o9'},encrypt:false}");
		// One msg per url shows each reply with data reached the listener.
		assertEquals(List.of("已确认结算", "已确认结算", "已确认结算"), heard);
	}

	@Test
	public void checkoutRowShowsTheOriginalPrice() {
		GoodsBaseInfoEntity goods = new GoodsBaseInfoEntity();
		goods.setNowPrice(99.0);
		goods.setOldPrice(129.0);
		// The adapter needs an activity as context; any started screen serves.
		MyMoneyActivity host = start(MyMoneyActivity.class, new Intent());
		// Building row 0 with a null parent inflates it outside any list.
		View row = new BalanceShopAdapter(host, List.of(goods)).getView(0, null, null);
		assertEquals("¥99.0", ((TextView) row.findViewById(R.id.item_goods_price_now)).getText().toString());
		// Both prices are shown with the currency sign and Java's double text, so 129.0 stays
		// "129.0".
		assertEquals("¥129.0", ((TextView) row.findViewById(R.id.item_goods_price_old)).getText().toString());
	}

	@Test
	public void wechatRefreshReachesAppRegister() {
		// The action WeChat broadcasts to refresh registered apps.
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(refresh);
		// Exactly one receiver, an AppRegister, handles it.
		assertTrue(receivers.size() == 1 && receivers.get(0) instanceof AppRegister);
	}

	@Test
	public void balanceAndDecorationFundFromMyScreen() {
		TestSupport.login("13800000001", "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_my);
		// Waits until the My tab shows a loaded, non-zero decoration fund.
		await(() -> !"0.0".equals(text(main, R.id.tv_decortedmoney)) && text(main, R.id.tv_decortedmoney).length() > 0);
		click(main, R.id.ll_money);
		MyMoneyActivity money = next(main, MyMoneyActivity.class);
		assertEquals("1200.5元", text(money, R.id.tv_money));
		click(money, R.id.bar_right);
		MyDecorationMoneyMoreActivity bills = next(money, MyDecorationMoneyMoreActivity.class);
		// The bills screen lists three entries.
		await(() -> rows(bills, R.id.listview).getCount() == 3);

		click(main, R.id.ll_decortedmoney);
		MyDecorationMoneyActivity fund = next(main, MyDecorationMoneyActivity.class);
		// The fund screen repeats the My tab's amount with the unit appended.
		assertEquals(text(main, R.id.tv_decortedmoney) + "元", text(fund, R.id.tv_mydecortedmoney));
		await(() -> rows(fund, R.id.listview).getCount() == 3);
		assertTrue(shown(fund, R.id.tv_more));
		click(fund, R.id.tv_more);
		Intent all = shadowOf(fund).getNextStartedActivity();
		// More passes the account id b1 and type 2 on to the full list.
		assertEquals("b1", all.getStringExtra("intent_id"));
		assertEquals(2, all.getIntExtra("intent_type", 0));
	}

	@Test
	public void balanceScreensOpenedBeforeTheBalanceLoaded() {
		// Opened directly, before any balance reply, the screen shows the default 0.0.
		MyMoneyActivity money = start(MyMoneyActivity.class, new Intent());
		assertEquals("0.0元", text(money, R.id.tv_money));
		click(money, R.id.bar_right);
		MyDecorationMoneyActivity fund = start(MyDecorationMoneyActivity.class, new Intent().putExtra("intent_type", 2));
		// The fund list stays empty without loaded data.
		assertEquals(0, rows(fund, R.id.listview).getCount());
	}

	@Test
	public void billListPagesByTwelve() {
		Intent intent = new Intent().putExtra("intent_id", "b1").putExtra("intent_type", 2);
		MyDecorationMoneyMoreActivity bills = start(MyDecorationMoneyMoreActivity.class, intent);
		// The first page holds 12 bills.
		await(() -> rows(bills, R.id.listview).getCount() == 12);
		ListView list = (ListView) bills.findViewById(R.id.listview);
		// The last adapter position is the load-more footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 加载更多
		await(() -> rows(bills, R.id.listview).getCount() > 12);
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// First row is an income entry.
		assertEquals("收入", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
	}

	@Test
	public void mallTabBuysTheChosenQuantity() {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.tab_mall);
		final ListView list = (ListView) tabView(main, 2).findViewById(R.id.listview);
		final ViewPager banner = (ViewPager) tabView(main, 2).findViewById(R.id.view_pager);
		// Waits for five goods plus the list's own headers and footers, and two banner pages.
		await(() -> list.getAdapter().getCount() == 5 + list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& banner.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.item_shopping_quantity_subtract).performClick();
		// Subtracting at the minimum quantity only toasts.
		assertEquals("不能再少了", toast());
		row.findViewById(R.id.item_shopping_quantity_add).performClick();
		assertEquals("2", ((TextView) row.findViewById(R.id.item_shopping_number)).getText().toString());
		// Quantity 2 gives ¥798.0, twice a unit price of 399.0.
		assertEquals("¥798.0", ((TextView) row.findViewById(R.id.tv_montyshow)).getText().toString());
		row.findViewById(R.id.tv_pay).performClick();
		// Ordering toasts the goods name and the chosen quantity.
		await(() -> "下单成功：多功能收纳柜 ×2".equals(toast()));
	}
}
