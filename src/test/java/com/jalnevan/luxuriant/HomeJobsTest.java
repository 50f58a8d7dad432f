/*
 * Robolectric tests drive the screens reached from the home tab and the other entry points. Each
 * test starts activities through the TestSupport helpers, taps views by id, and then checks widget
 * text, started intents, toasts, dialogs and popups. Most tests begin with launch, which walks
 * from the splash screen through the guide to the main screen. The find, button and row helpers
 * search view trees and adapters, and post sends a form to ProtocolUrl.HOST before any UI step
 * runs. Results that depend on the server are polled with await instead of being read at once.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.await;
import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.start;
import static com.jalnevan.luxuriant.TestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.benefit.buy.library.utils.tools.ToolsJson;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.activity.DesignerListActivity;
import com.jalnevan.luxuriant.activity.EaseChatActivity;
import com.jalnevan.luxuriant.activity.EaseListActivity;
import com.jalnevan.luxuriant.activity.GuideActivity;
import com.jalnevan.luxuriant.activity.HomeTuoGaunActivity;
import com.jalnevan.luxuriant.activity.LocationActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyDynamicActivity;
import com.jalnevan.luxuriant.activity.PublishDynamicActivity;
import com.jalnevan.luxuriant.activity.RichEditorActivity;
import com.jalnevan.luxuriant.activity.SiftImagesActivity;
import com.jalnevan.luxuriant.activity.SplashActivity;
import com.jalnevan.luxuriant.model.entity.ImageEntity;
import com.jalnevan.luxuriant.model.entity.TagList;
import com.jalnevan.luxuriant.model.entity.TipsEntity;
import com.jalnevan.luxuriant.utils.LocationUtils;
import com.jalnevan.luxuriant.views.NewsRollingView;
import com.jalnevan.luxuriant.views.RichEditorView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The home tab and the screens it and the other areas open. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		// Runs before every test method, so each test starts from whatever state TestSupport.init
		// sets up.
		TestSupport.init();
	}

	/** Launcher → guide → main screen (home tab showing). */
	static MainActivity launch() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// The GuideActivity is looked up only after 6000 ms of idle time have passed on the splash
		// screen.
		idleFor(6000);
		GuideActivity guide = next(splash, GuideActivity.class);
		click(guide, R.id.guide_start);
		return next(guide, MainActivity.class);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case. The
	 * first Button among those matches wins. A null result makes the caller's performClick throw.
	 */
	static Button button(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				return (Button) view;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void cityIsLocatedThenChosenFromTheServerList() {
		// The located city shown on the screen is the fourth field of this property. The finally
		// block clears the property so later tests never see this fix.
		System.setProperty("luxuriant.location", "30.27,120.15,146,杭州市,杭州市西湖区");
		try {
			MainActivity main = launch();
			click(main, R.id.entry_location);
			LocationActivity location = next(main, LocationActivity.class);
			TextView located = (TextView) location.findViewById(R.id.localTagView);
			assertEquals("杭州市", located.getText().toString());
			// Changing the property and then tapping localTagView locates again, so the same
			// TextView switches to the new city.
			System.setProperty("luxuriant.location", "29.87,121.54,147,宁波市,宁波市海曙区");
			click(location, R.id.localTagView);
			assertEquals("宁波市", located.getText().toString());
			ListView list = (ListView) location.findViewById(R.id.listview);
			// The section list comes from the server, so the test waits until it holds exactly one
			// section.
			await(() -> list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(location.getString(R.string.location_sectiontitle),
					((TextView) row.findViewById(R.id.tv_title)).getText().toString());
			ViewGroup tags = (ViewGroup) row.findViewById(R.id.tagview);
			assertEquals("宁波", ((TextView) tags.getChildAt(1)).getText().toString());
			// a recycled row bound to a section without tags shows none
			TagList none = new TagList();
			none.setName("无");
			((ArrayAdapter<TagList>) list.getAdapter()).add(none);
			// Row 0's view is passed as convertView for row 1. The tag container must be emptied,
			// not left holding row 0's tags.
			View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
			assertEquals(0, ((ViewGroup) reused.findViewById(R.id.tagview)).getChildCount());
			// Tapping the second tag stores both its name and its city code, then closes the
			// screen.
			tags.getChildAt(1).performClick();
			assertEquals("宁波", LocationUtils.getCity());
			assertEquals("147", LocationUtils.getCityCode());
			assertTrue(location.isFinishing());
		} finally {
			System.clearProperty("luxuriant.location");
		}
	}

	@Test
	public void aClosedCityScreenTakesNoLaterFix() {
		System.setProperty("luxuriant.location", "30.27,120.15,146,杭州市,杭州市西湖区");
		try {
			start(SplashActivity.class, new Intent());
			// Builds the screen directly, without launch, so the test controls its lifecycle
			// through pause, stop and destroy.
			ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
			click(screen.get(), R.id.localTagView);
			TextView located = (TextView) screen.get().findViewById(R.id.localTagView);
			assertEquals("杭州市", located.getText().toString());
			screen.pause().stop().destroy();
			// This new fix arrives only after the screen is destroyed, and a second splash start
			// is given 100 ms to deliver it. The destroyed screen's text must still show the first
			// city.
			System.setProperty("luxuriant.location", "29.87,121.54,147,宁波市,宁波市海曙区");
			start(SplashActivity.class, new Intent());
			idleFor(100);
			assertEquals("杭州市", located.getText().toString());
		} finally {
			System.clearProperty("luxuriant.location");
		}
	}

	@Test
	public void chatOpensFromHomeAndItsConversationIsListed() {
		MainActivity main = launch();
		click(main, R.id.btn_gochat);
		EaseChatActivity chat = next(main, EaseChatActivity.class);
		View screen = chat.findViewById(R.id.fragment_easechat);
		assertNotNull(find(screen, TextView.class));
		// Types into the first EditText and taps the first Button, in depth-first order, inside
		// the chat fragment.
		find(screen, EditText.class).setText("你好");
		find(screen, Button.class).performClick();

		click(main, R.id.btn_chatlist);
		EaseListActivity conversations = next(main, EaseListActivity.class);
		ListView list = find(conversations.findViewById(R.id.fragment_easechat), ListView.class);
		// at stays at -1 when no item matches. Because the loop never breaks, the last matching
		// position wins.
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("10000000001".equals(list.getAdapter().getItem(i))) {
				at = i;
			}
		}
		list.performItemClick(null, at, at);
		// Tapping the conversation opens the chat screen again, carrying the peer's id in the
		// "userId" extra.
		Intent open = shadowOf(conversations).getNextStartedActivity();
		assertEquals(EaseChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10000000001", open.getStringExtra("userId"));
	}

	@Test
	public void homeShowsBannerSharesAndShakesAnEmptyField() {
		MainActivity main = launch();
		ViewPager banner = (ViewPager) main.findViewById(R.id.view_pager);
		// The banner pager holds exactly one page.
		assertEquals(1, banner.getAdapter().getCount());

		EditText field = (EditText) main.findViewById(R.id.et_shake);
		// With the field empty, the shake button starts an animation on it. Once the field has
		// text, a second tap sets none, which is why the earlier animation is cleared first.
		main.findViewById(R.id.btn_shake).performClick();
		assertNotNull(field.getAnimation());
		field.clearAnimation();
		field.setText("好");
		main.findViewById(R.id.btn_shake).performClick();
		assertNull(field.getAnimation());

		click(main, R.id.btn_login);
		// btn_login fires a chooser intent, and btn_X5web starts a screen that carries a
		// "user_protocol" extra.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		click(main, R.id.btn_X5web);
		assertNotNull(shadowOf(main).getNextStartedActivity().getStringExtra("user_protocol"));
	}

	@Test
	public void rollingTipsComeFromTheServerAndATipOpensItsScreen() {
		MainActivity main = launch();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper_scrollTitle);
		// Each poll advances the clock by 3000 ms so timed and loading work can run. Polling stops
		// once the flipper holds two tips.
		await(() -> {
			idleFor(3000);
			return flipper.getChildCount() == 2;
		});
		View tip = flipper.getChildAt(0);
		assertEquals("项目经理全程托管", ((TextView) tip.findViewById(R.id.tv_itemrolling)).getText().toString());
		// The second tip starts no activity when tapped.
		flipper.getChildAt(1).performClick();
		assertNull(shadowOf(main).peekNextStartedActivity());
		// a shorter list arrives; the tip still shown keeps its own link until the re-render
		((NewsRollingView) main.findViewById(R.id.news_rolling)).setPublicNotices(new ArrayList<TipsEntity>());
		tip.performClick();
		// The first tip opens HomeTuoGaunActivity with its HTML_ID, and its web view turns visible
		// once loaded.
		HomeTuoGaunActivity page = next(main, HomeTuoGaunActivity.class);
		assertEquals("a4", page.getIntent().getStringExtra("HTML_ID"));
		await(() -> page.findViewById(R.id.tecent_webview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void hostingFormChecksItsFieldsThenSendsTheRequest() {
		MainActivity main = launch();
		click(main, R.id.entry_tuoguan);
		HomeTuoGaunActivity form = next(main, HomeTuoGaunActivity.class);
		// Checks run in order (name, then phone, then region), and each failure toasts only the
		// first missing item. A 7-digit phone such as 1390000 is rejected, while the 11-digit
		// 13900001111 passes.
		click(form, R.id.btn_submit);
		assertEquals("请填写您的称呼", toast());
		((EditText) form.findViewById(R.id.et_name)).setText("李女士");
		((EditText) form.findViewById(R.id.et_phone)).setText("1390000");
		click(form, R.id.btn_submit);
		assertEquals("手机号码不正确", toast());
		((EditText) form.findViewById(R.id.et_phone)).setText("13900001111");
		click(form, R.id.btn_submit);
		assertEquals("请选择房屋地区", toast());

		TextView area = (TextView) form.findViewById(R.id.apply_btn_province);
		// Reopens the region picker and presses 确定 until the text moves away from the default
		// app_province string. One try may not be enough while the picker's data is still
		// arriving.
		await(() -> {
			click(form, R.id.apply_btn_province);
			button(ShadowDialog.getLatestDialog(), "确定").performClick();
			return !area.getText().toString().equals(form.getString(R.string.app_province));
		});
		assertEquals("浙江省杭州市西湖区", area.getText().toString());
		click(form, R.id.btn_submit);
		// After a successful submit the toast appears, and the form is finishing once another 1000
		// ms have passed.
		await(() -> "托管申请已提交".equals(toast()));
		idleFor(1000);
		assertTrue(form.isFinishing());
	}

	@Test
	public void editorWritesBoldColouredTextAndAnUploadedImage() throws Exception {
		MainActivity main = launch();
		click(main, R.id.btn_editor);
		RichEditorActivity page = next(main, RichEditorActivity.class);
		RichEditorView editor = (RichEditorView) page.findViewById(R.id.richEditor);
		// Bold is switched on before "bold" is appended and off after it, so only that word ends
		// up wrapped in <b>.
		click(page, R.id.btn_strongtext);
		editor.append("bold");
		click(page, R.id.btn_strongtext);

		click(page, R.id.btn_textcolor);
		ViewGroup swatches = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewGroup.class)
				.findViewById(android.R.id.content);
		// The swatch grid sits under the dialog's content view, and its first row holds the
		// colours. Child 0 is black and child 3 is the colour expected later as e53935.
		ViewGroup row = (ViewGroup) ((ViewGroup) swatches.getChildAt(0)).getChildAt(0);
		// the current colour (black) is the one marked
		assertTrue(shadowOf((GradientDrawable) row.getChildAt(0).getBackground()).getStrokeWidth() > 0);
		row.getChildAt(3).performClick();
		editor.append("red");

		click(page, R.id.btn_photo);
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("pic", ".png");
		// These bytes are later compared byte for byte with what the uploaded URL serves.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(picture.toPath(), bytes);
		// Delivers the picker's result, a "select_result" list holding one file path, as
		// RESULT_OK.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(picture.getPath()))));
		await(() -> editor.getHtml().contains("<img"));

		String html = editor.getHtml();
		assertTrue(html, html.contains("<b>bold</b>"));
		assertTrue(html, html.toLowerCase().contains("e53935"));
		// Pulls the src of the first <img> tag. It must sit under HOST + "upload/", and fetching
		// it must return exactly the bytes that were written.
		Matcher src = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		assertTrue(html, src.find());
		assertTrue(src.group(1).startsWith(ProtocolUrl.HOST + "upload/"));
		try (InputStream in = new URL(src.group(1)).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
		// Submitting toasts the editor's full HTML, so the toast must equal the HTML read just
		// above.
		click(page, R.id.btn_sub);
		assertEquals(html, toast());
	}

	@Test
	public void galleryOfADesignStartsAtItsFirstImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiftImagesActivity.class)
				.putExtra("intent_type", 112).putExtra("intent_id", "w1");
		SiftImagesActivity gallery = start(SiftImagesActivity.class, intent);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_pager);
		// The three images load from the server. The counter shows position + 1 over the total:
		// item 0 shows "1" of "3", and item 2 shows "3".
		await(() -> pager.getAdapter().getCount() == 3);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1", ((TextView) gallery.findViewById(R.id.page_tv)).getText().toString());
		assertEquals("3", ((TextView) gallery.findViewById(R.id.page_tv_all)).getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3", ((TextView) gallery.findViewById(R.id.page_tv)).getText().toString());
	}

	@Test
	public void failedUploadInsertsNoImage() {
		RichEditorActivity page = start(RichEditorActivity.class, new Intent());
		click(page, R.id.btn_photo);
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		// The picked path names a file that does not exist. The upload fails with the 上传失败 toast
		// and the editor's HTML stays empty.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
				new ArrayList<String>(Arrays.asList(new File("missing.png").getAbsolutePath()))));
		await(() -> "上传失败".equals(toast()));
		assertEquals("", ((RichEditorView) page.findViewById(R.id.richEditor)).getHtml());
	}

	@Test
	public void galleryOfHouseImagesStartsAtTheTappedImage() {
		ArrayList<ImageEntity> images = new ArrayList<ImageEntity>();
		for (String name : new String[] { "a", "b", "c" }) {
			// Builds three ImageEntity objects from JSON, each with only an img URL.
			images.add(ToolsJson.parseObjecta("{\"img\":\"" + ProtocolUrl.HOST + "img/" + name + ".png\"}", ImageEntity.class));
		}
		SiftImagesActivity gallery = start(SiftImagesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SiftImagesActivity.class).putExtra("PAGE", 2).putExtra("ADIMAGES", images));
		// PAGE counts from 1: PAGE 2 opens pager item 1, and the counter reads "2".
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.image_pager)).getCurrentItem());
		assertEquals("2", ((TextView) gallery.findViewById(R.id.page_tv)).getText().toString());
	}

	@Test
	public void pushQueryRunsOnItsOwnThreadAtAppStart() {
		// Polls the logs of tag TrsQuery until an INFO entry whose message contains "answered"
		// appears.
		await(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrsQuery")) {
				if (item.type == Log.INFO && item.msg.contains("answered")) {
					return true;
				}
			}
			return false;
		});
	}

	/** A form POST straight to the stand-in server (test setup only). */
	static void post(String path, String form) throws Exception {
		// setDoOutput(true) together with writing the body makes HttpURLConnection send a POST.
		// The body is encoded as UTF-8, any status but 200 fails the test, and the response stream
		// is closed.
		HttpURLConnection conn = (HttpURLConnection) new URL(ProtocolUrl.HOST + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, conn.getResponseCode());
		conn.getInputStream().close();
	}

	/** The row of the list (rebuilt through its adapter) whose tv_name reads name. */
	static View row(ListView list, String name) {
		// Each row is built fresh with a null convertView. Rows that are null or lack tv_name are
		// skipped, the first exact text match is returned, and null means no match.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView label = row == null ? null : (TextView) row.findViewById(R.id.tv_name);
			if (label != null && name.contentEquals(label.getText())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void talentCallsTheOwnerOfANeedAndTheContactIsLogged() throws Exception {
		// Creates a need on the server before any screen opens. The login afterwards uses a
		// different account, the one that will call about it.
		post("app/home/publish", "name=%E5%91%BC%E5%8F%AB%E6%B5%8B%E8%AF%95&phone=13900002222&areaId=330106&needType=1&fromType=1");
		TestSupport.login("13800000002", "123456");
		MainActivity main = launch();
		click(main, R.id.entry_designer);
		DesignerListActivity designers = next(main, DesignerListActivity.class);
		click(designers, R.id.tv_publish);
		PublishDynamicActivity needs = next(designers, PublishDynamicActivity.class);
		ListView list = (ListView) needs.findViewById(R.id.listview);
		await(() -> row(list, "呼叫测试") != null);
		View need = row(list, "呼叫测试");
		// The list masks the middle four digits: 13900002222 shows as 139****2222. It starts with
		// a contact count of "0".
		assertEquals("139****2222", ((TextView) need.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("0", ((TextView) need.findViewById(R.id.tv_conn)).getText().toString());
		// Cancel in the confirm dialog starts nothing, while OK closes the dialog and starts
		// ACTION_CALL with the full, unmasked number.
		need.findViewById(R.id.img_callyou).performClick();
		button(ShadowDialog.getLatestDialog(), needs.getString(R.string.cancel)).performClick();
		assertNull(shadowOf(needs).peekNextStartedActivity());
		need.findViewById(R.id.img_callyou).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		button(dialog, needs.getString(R.string.ok)).performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(needs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900002222", call.getDataString());

		// Opening the list again with the same intent must, after reloading, show the call logged
		// as a contact count of "1".
		PublishDynamicActivity again = start(PublishDynamicActivity.class, needs.getIntent());
		ListView listAgain = (ListView) again.findViewById(R.id.listview);
		await(() -> row(listAgain, "呼叫测试") != null
				&& "1".contentEquals(((TextView) row(listAgain, "呼叫测试").findViewById(R.id.tv_conn)).getText()));
	}

	@Test
	public void deleteConfirmOnMyArticleAsksAndCloses() {
		TestSupport.login("13800000001", "123456");
		MainActivity main = launch();
		click(main, R.id.entry_dynamic);
		MyDynamicActivity dynamics = next(main, MyDynamicActivity.class);
		ListView list = (ListView) dynamics.findViewById(R.id.listview);
		// Waits until the list has at least one row beyond its header and footer views.
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first data row sits right after the header views.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		DecortedCircleInfoActivity article = next(dynamics, DecortedCircleInfoActivity.class);
		click(article, R.id.bar_right);
		// bar_right opens a popup whose tv_delete item raises a dialog holding exactly one view
		// with the confirmation message.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ArrayList<View> message = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(message, "您确定要删除吗？", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, message.size());
		// Pressing OK must close both the dialog and the popup behind it.
		button(dialog, article.getString(R.string.ok)).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(popup.isShowing());
	}
}
