/*
 * Runs the account screens end to end against the HTTP server that TestSupport starts. Covered are
 * registration, login, password reset and change, nickname, avatar upload, logout, the My tab's
 * balances and entries, settings cache and updates, and chat screen recreation. Screens are built
 * with Robolectric, fields are filled through type, and clicks run the main looper. await polls
 * until replies from request threads show up as toasts, view text or preference values. Random
 * phones keep accounts apart. newAccount and post call the server directly, and mMain holds the
 * MainActivity built by myTab so that my() can reach its fragment.
 */
package com.jalnevan.luxuriant;

import static com.jalnevan.luxuriant.TestSupport.await;
import static com.jalnevan.luxuriant.TestSupport.click;
import static com.jalnevan.luxuriant.TestSupport.idleFor;
import static com.jalnevan.luxuriant.TestSupport.next;
import static com.jalnevan.luxuriant.TestSupport.smsCode;
import static com.jalnevan.luxuriant.TestSupport.start;
import static com.jalnevan.luxuriant.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.jalnevan.luxuriant.activity.CommonTecentWebActivity;
import com.jalnevan.luxuriant.activity.EaseChatActivity;
import com.jalnevan.luxuriant.activity.EaseListActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyDecorationMoneyActivity;
import com.jalnevan.luxuriant.activity.MyDecortedOrderActivity;
import com.jalnevan.luxuriant.activity.MyHouseActivity;
import com.jalnevan.luxuriant.activity.MyMoneyActivity;
import com.jalnevan.luxuriant.activity.MyPublishActivity;
import com.jalnevan.luxuriant.activity.UpdateVersionActivity;
import com.jalnevan.luxuriant.activity.user.AboutOurActivity;
import com.jalnevan.luxuriant.activity.user.ForgetPasswordActivity;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.activity.user.RegisterActivity;
import com.jalnevan.luxuriant.activity.user.SettingActivity;
import com.jalnevan.luxuriant.activity.user.UpdatePasswordActivity;
import com.jalnevan.luxuriant.activity.user.UpdateUserNameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, from the My tab through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * Unseeded, so each run draws new phones; with 10^8 possible endings, a repeat is unlikely but
	 * not ruled out.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Set only by myTab. my(), pause/resume and next(mMain.get(), …) read it, so any test using
	 * them must call myTab first.
	 */
	private ActivityController<MainActivity> mMain;

	@Before
	public void setUp() {
		TestSupport.init();
	}

	@Test
	public void registerWithSmsCodeThenLogInFromMyTab() throws Exception {
		String phone = newPhone();
		// No user is stored yet, so myTab clicks ll_login, and the login screen is the started
		// intent taken here.
		LoginAndRegActivity login = next(myTab(), LoginAndRegActivity.class);
		click(login, R.id.bar_right);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_user, phone);
		click(register, R.id.btn_code);
		// With the agreement box unchecked, the code request is refused before reaching the
		// server, and the toast must equal the protocol error string.
		assertEquals(register.getString(R.string.user_hint_protocol_error), toast());
		((CheckBox) register.findViewById(R.id.item_shopping_cart_toggle)).setChecked(true);
		click(register, R.id.btn_code);
		// btn_code text containing 60 shows that the countdown started, i.e. the code request went
		// through.
		await(() -> text(register, R.id.btn_code).contains("60"));
		// smsCode blocks until the server has printed a code for this phone to the captured
		// console.
		type(register, R.id.register_code, smsCode(phone));
		click(register, R.id.register);
		// Waits until register_finish is in the layout, the sign that the screen has moved past
		// the code step.
		await(() -> register.findViewById(R.id.register_finish) != null);
		type(register, R.id.login_user, "abc123");
		type(register, R.id.login_pass, "abc123");
		click(register, R.id.register_finish);
		// Each round also advances looper time by 1 s so that a delayed finish can fire.
		await(() -> {
			idleFor(1000);
			return register.isFinishing();
		});
		Thread.sleep(300); // the chat account is made on its own thread
		// A second createAccount for the same phone must throw; reaching fail means no chat
		// account exists under it.
		try {
			EMClient.getInstance().createAccount(phone, Constant.CHAT_PASSWORD);
			fail("the chat account is made under the phone");
		} catch (HyphenateException expected) {
		}

		// login is the same LoginAndRegActivity instance that opened the register screen, still
		// usable after the register screen finished.
		type(login, R.id.login_user, phone);
		type(login, R.id.login_pass, "abc123");
		click(login, R.id.ll_login);
		await(login::isFinishing);
		// A successful login must not leave the password in preferences.
		assertNull(prefs().getString("user_pwd", null));
		// Pausing and resuming the stored MainActivity lets the My fragment reread the stored user
		// before its views are read.
		mMain.pause().resume();
		assertEquals(phone, text(my(), R.id.tv_userPhone));
		assertEquals(login.getString(R.string.account_exit), text(my(), R.id.tv_login));
	}

	@Test
	public void registerShowsTheRefusalWhenThePhoneWasTakenMeanwhile() throws Exception {
		String phone = newPhone();
		// Started directly with opType 1 instead of through the login screen.
		RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("opType", 1));
		((CheckBox) register.findViewById(R.id.item_shopping_cart_toggle)).setChecked(true);
		type(register, R.id.register_user, phone);
		click(register, R.id.btn_code);
		await(() -> text(register, R.id.btn_code).contains("60"));
		type(register, R.id.register_code, smsCode(phone));
		click(register, R.id.register);
		await(() -> register.findViewById(R.id.register_finish) != null);
		// Registers the same phone on the server between the code step and the password step, so
		// the app's own register call must be refused.
		post(ProtocolUrl.APP_USER_REGISTER, "phone", phone, "password", "other1");
		type(register, R.id.login_user, "abc123");
		type(register, R.id.login_pass, "abc123");
		click(register, R.id.register_finish);
		await(() -> "该手机号已注册".equals(toast()));
		idleFor(1000);
		// A second of looper time has passed, yet the refused screen stays open.
		assertFalse(register.isFinishing());
	}

	@Test
	public void loginChecksTheFormAndRefusesAWrongPassword() {
		LoginAndRegActivity login = start(LoginAndRegActivity.class, null);
		// With an empty form, the error lands on login_user and no request is sent.
		click(login, R.id.ll_login);
		assertEquals("请输入手机号", String.valueOf(((EditText) login.findViewById(R.id.login_user)).getError()));
		type(login, R.id.login_user, "13800000001");
		// Five characters fail the length check locally, before any request.
		type(login, R.id.login_pass, "12345");
		click(login, R.id.ll_login);
		assertEquals("输入密码长度6至18之间", String.valueOf(((EditText) login.findViewById(R.id.login_pass)).getError()));
		// Six characters pass the form check and reach the server, which refuses them; this phone
		// logs in with 123456 in another test.
		type(login, R.id.login_pass, "654321");
		click(login, R.id.ll_login);
		await(() -> "密码错误".equals(toast()));
		// Nothing is stored for a refused login.
		assertNull(prefs().getString("userId", null));
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetForgottenPasswordWithSmsCode() throws Exception {
		String phone = newAccount("old123");
		LoginAndRegActivity login = start(LoginAndRegActivity.class, null);
		click(login, R.id.login_pass_find);
		ForgetPasswordActivity reset = next(login, ForgetPasswordActivity.class);
		type(reset, R.id.register_user, phone);
		click(reset, R.id.btn_code);
		await(() -> text(reset, R.id.btn_code).contains("60"));
		String code = smsCode(phone);
		// Picks a code that surely differs from the real one: 111111 if the server sent 000000,
		// otherwise 000000.
		type(reset, R.id.register_code, code.equals("000000") ? "111111" : "000000");
		click(reset, R.id.register);
		await(() -> "验证码错误".equals(toast()));
		type(reset, R.id.register_code, code);
		click(reset, R.id.register);
		await(() -> reset.findViewById(R.id.register_finish) != null);
		type(reset, R.id.login_user, "new123");
		// Different repeat entries are caught by the form before any request.
		type(reset, R.id.login_pass, "new124");
		click(reset, R.id.register_finish);
		assertEquals("两次输入密码不一致", String.valueOf(((EditText) reset.findViewById(R.id.login_pass)).getError()));
		type(reset, R.id.login_pass, "new123");
		click(reset, R.id.register_finish);
		await(() -> "密码修改成功".equals(toast()));
		// Advances looper time so that the delayed finish can run before the check.
		idleFor(1000);
		assertTrue(reset.isFinishing());
		// Logging in with the new password shows that the reset reached the server.
		TestSupport.login(phone, "new123");
	}

	@Test
	public void agreementAndArticlesOpenAsWebPages() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("opType", 1));
		click(register, R.id.register_protocol_click);
		CommonTecentWebActivity page = next(register, CommonTecentWebActivity.class);
		// The agreement link loads the protocol URL into the WebView, and the title comes from the
		// link's own string.
		assertEquals(ProtocolUrl.APP_USER_PROTOCOL, shadowOf((WebView) page.findViewById(R.id.tecent_webview)).getLastLoadedUrl());
		assertEquals(page.getString(R.string.register_hint_protocol_click), text(page, R.id.bar_left_title));

		// With intent_type 1006, the content is fetched and loaded as data, so the test waits for
		// loadDataWithBaseURL rather than a URL.
		CommonTecentWebActivity article = start(CommonTecentWebActivity.class, new Intent().putExtra("intent_type", 1006));
		WebView web = (WebView) article.findViewById(R.id.tecent_webview);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("付款说明"));
	}

	@Test
	public void changePasswordFromSettingsLogsOut() throws Exception {
		String phone = newAccount("old123");
		TestSupport.login(phone, "old123");
		myTab();
		// A plain performClick is enough because next reads the intent that was started during the
		// click itself.
		my().findViewById(R.id.image_setting).performClick();
		SettingActivity settings = next(mMain.get(), SettingActivity.class);
		// In this screen, the account_exit view is the one expected to open
		// UpdatePasswordActivity.
		click(settings, R.id.account_exit);
		UpdatePasswordActivity change = next(settings, UpdatePasswordActivity.class);
		type(change, R.id.et_loginpwd, "bad123");
		// Padded with spaces; the later login with new123 succeeds, so the spaces are trimmed
		// before sending.
		type(change, R.id.et_pwd, " new123 ");
		type(change, R.id.et_pwdagain, " new123 ");
		click(change, R.id.update_finish);
		// A wrong current password gets the server's refusal, and the screen stays for a retry.
		await(() -> "密码错误".equals(toast()));
		type(change, R.id.et_loginpwd, "old123");
		click(change, R.id.update_finish);
		await(() -> "密码修改成功".equals(toast()));
		// A successful change removes userId and the password, logging the user out.
		assertNull(prefs().getString("userId", null));
		assertNull(prefs().getString("user_pwd", null));
		idleFor(1000);
		assertTrue(change.isFinishing());
		TestSupport.login(phone, "new123");
	}

	@Test
	public void changeNicknameShowsOnMyTabAndOnTheServer() throws Exception {
		String phone = newAccount("abc123");
		TestSupport.login(phone, "abc123");
		myTab();
		my().findViewById(R.id.ll_updatename).performClick();
		UpdateUserNameActivity name = next(mMain.get(), UpdateUserNameActivity.class);
		// The spaces must be trimmed both on the My tab and in the server's stored name.
		type(name, R.id.et_name, " 小李 ");
		click(name, R.id.update_finish);
		await(() -> "修改成功".equals(toast()));
		mMain.pause().resume();
		assertEquals("小李", text(my(), R.id.tv_userName));
		// All preferences are cleared before logging in again, so user_name can only come from the
		// server's login reply.
		prefs().edit().clear().commit();
		TestSupport.login(phone, "abc123");
		assertEquals("小李", prefs().getString("user_name", null));
	}

	@Test
	public void changeAvatarPicksCropsAndUploads() throws Exception {
		String phone = newAccount("abc123");
		TestSupport.login(phone, "abc123");
		myTab();
		// The header click starts the image picker for a result; the test answers the picker and
		// the crop itself.
		my().findViewById(R.id.user_header).performClick();
		ShadowActivity main = shadowOf(mMain.get());
		ShadowActivity.IntentForResult pick = main.getNextStartedActivityForResult();
		assertEquals("com.benefit.buy.library.phoneview.MultiImageSelectorActivity", pick.intent.getComponent().getClassName());
		// A real 300×300 PNG in the cache dir, whose path is returned in select_result as the
		// picker's result.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		main.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
		// Choosing a picture must lead to a crop request with the platform crop action.
		ShadowActivity.IntentForResult crop = main.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop reply carries a 150×150 bitmap under data; the app saves it and uploads it.
		main.receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		await(() -> "头像修改成功".equals(toast()));
		String url = prefs().getString("user_image", "");
		// The stored URL must point under HOST/upload/, and the bytes served there must match the
		// saved headerImg.png in length.
		assertTrue(url.startsWith(ProtocolUrl.HOST + "upload/"));
		File saved = new File(Constant.CACHE_DIR_PATH_HEADER, "headerImg.png");
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(saved.length(), in.readAllBytes().length);
		}

		// The field is static and mutable, so the real URL is kept here and restored in finally
		// for later tests in the same JVM.
		String upload = ProtocolUrl.APP_USER_UPDATEPHOTO;
		ProtocolUrl.APP_USER_UPDATEPHOTO = ProtocolUrl.HOST + "app/user/none"; // the upload fails
		try {
			main.receiveResult(crop.intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
			// The failed upload's toast starts with the 404 status, and the loading view must be
			// hidden again afterwards.
			await(() -> toast().startsWith("404"));
			assertEquals(View.GONE, my().findViewById(R.id.common_loading).getVisibility());
		} finally {
			ProtocolUrl.APP_USER_UPDATEPHOTO = upload;
		}
	}

	@Test
	public void chatScreensKeepOneFragmentWhenRecreated() {
		ActivityController<EaseChatActivity> chat = Robolectric
				.buildActivity(EaseChatActivity.class, new Intent().putExtra("userId", "10000000001")).setup();
		// After recreation, the container must hold exactly one child, not a second fragment view
		// added beside the restored one.
		chat.recreate();
		assertEquals(1, ((ViewGroup) chat.get().findViewById(R.id.fragment_easechat)).getChildCount());
		ActivityController<EaseListActivity> list = Robolectric.buildActivity(EaseListActivity.class).setup();
		list.recreate();
		ViewGroup box = (ViewGroup) list.get().findViewById(R.id.fragment_easechat);
		assertEquals(1, box.getChildCount());
		// Relies on the list being the first child of the fragment's root view.
		ListView rows = (ListView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
		// Clicking row 0 must start a chat whose userId extra equals that row's adapter item.
		rows.performItemClick(null, 0, 0);
		assertEquals(rows.getAdapter().getItem(0), shadowOf(list.get()).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void logoutClearsTheStoredUserAndLoginIsAskedAgain() {
		// Relies on the server already knowing 13800000005 with password 123456.
		TestSupport.login("13800000005", "123456");
		myTab();
		my().findViewById(R.id.ll_login).performClick();
		// Confirms the logout dialog by clicking the view whose text equals the app's ok string.
		clickText(ShadowDialog.getLatestDialog(), RuntimeEnvironment.getApplication().getString(R.string.ok));
		// All seven stored user keys must be gone, not just set to empty values.
		for (String key : new String[] { "userId", "user_name", "user_login", "user_image", "user_type", "user_IDS", "user_pwd" }) {
			assertFalse(key, prefs().contains(key));
		}
		assertEquals(mMain.get().getString(R.string.click_login), text(my(), R.id.tv_login));
		assertEquals("0.0", text(my(), R.id.tv_money));
		// The balance entry now asks for login again instead of opening the money screen.
		my().findViewById(R.id.ll_money).performClick();
		next(mMain.get(), LoginAndRegActivity.class);
	}

	@Test
	public void myTabShowsBalancesAndOpensItsEntries() throws Exception {
		TestSupport.login("13800000001", "123456");
		myTab();
		// The bank data is fetched straight from the server to compare against what the tab shows.
		com.google.gson.JsonObject bank = com.google.gson.JsonParser.parseString(post(ProtocolUrl.APP_PME_GETMYBANK, "userId",
				prefs().getString("userId", null))).getAsJsonObject().getAsJsonObject("data");
		// The tab loads its balance asynchronously, so the test polls until the parsed text equals
		// the server balance.
		await(() -> Double.parseDouble(text(my(), R.id.tv_money)) == bank.get("balance").getAsDouble());
		// A delta of 0 requires an exact match.
		assertEquals(bank.get("fixMoney").getAsDouble(), Double.parseDouble(text(my(), R.id.tv_decortedmoney)), 0);
		int[] entries = { R.id.ll_money, R.id.ll_decortedmoney, R.id.tv_decorted, R.id.ll_mydeocrtedorder };
		Class<?>[] screens = { MyMoneyActivity.class, MyDecorationMoneyActivity.class, MyDecortedOrderActivity.class,
				MyDecortedOrderActivity.class };
		for (int i = 0; i < entries.length; i++) {
			my().findViewById(entries[i]).performClick();
			Intent intent = shadowOf(mMain.get()).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the first two entries, the money screens, pass intent_data; the order entries
			// do not.
			assertEquals(i < 2, intent.hasExtra("intent_data"));
		}
		LinearLayout rows = (LinearLayout) my().findViewById(R.id.type_dongtai);
		// Row 0 is hidden for this user; the same view must become visible for 13800000002 below.
		assertEquals(View.GONE, rows.getChildAt(0).getVisibility());
		rows.getChildAt(1).performClick();
		Intent house = shadowOf(mMain.get()).getNextStartedActivity();
		assertEquals(MyHouseActivity.class.getName(), house.getComponent().getClassName());
		// The house row passes intent_type 102.
		assertEquals(102, house.getIntExtra("intent_type", 0));
		rows.getChildAt(2).performClick();
		next(mMain.get(), MyPublishActivity.class);

		TestSupport.login("13800000002", "123456");
		// rows is the view read earlier, so the refresh must update the existing layout in place.
		mMain.pause().resume();
		assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
	}

	@Test
	public void settingsShowAndClearTheCacheCheckUpdatesAndOpenAbout() throws Exception {
		// Empties the header cache so the size shown counts only the file written next; listFiles
		// returns null if the directory is missing.
		for (File old : new File(Constant.CACHE_DIR_PATH_HEADER).listFiles()) {
			old.delete();
		}
		File header = new File(Constant.CACHE_DIR_PATH_HEADER, "old.png");
		try (OutputStream out = new FileOutputStream(header)) {
			// 2048 bytes are 2048/1024 = 2 KB, which is expected to show as 2.00KB.
			out.write(new byte[2048]);
		}
		SettingActivity settings = start(SettingActivity.class, null);
		assertEquals("2.00KB", text(settings, R.id.options_cache));
		click(settings, R.id.setting_cach);
		clickText(ShadowDialog.getLatestDialog(), settings.getString(R.string.ok));
		// Clearing runs asynchronously; afterwards the size reads 0MB and the file is gone.
		await(() -> "0MB".equals(text(settings, R.id.options_cache)));
		assertFalse(header.exists());
		click(settings, R.id.about_update);
		// With the real version code, the server reports nothing newer, and the red dot stays
		// hidden.
		await(() -> "暂无更新".equals(toast()));
		assertEquals(View.GONE, settings.findViewById(R.id.image_red).getVisibility());
		click(settings, R.id.about_my);
		next(settings, AboutOurActivity.class);
	}

	@Test
	public void olderVersionOffersTheUpdateAndRefusesAPackageNotSignedAsTheApp() {
		// A versionCode of 0 makes the server's version newer, so settings shows the red dot on
		// its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		SettingActivity settings = start(SettingActivity.class, null);
		await(() -> settings.findViewById(R.id.image_red).getVisibility() == View.VISIBLE);
		// The dot alone starts no screen; the update screen comes only after the click.
		assertNull(shadowOf(settings).peekNextStartedActivity());
		click(settings, R.id.about_update);
		await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		UpdateVersionActivity update = next(settings, UpdateVersionActivity.class);
		assertTrue(text(update, R.id.tv_version).contains("修复已知问题"));
		click(update, R.id.update_finish);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Requiring max > 0 keeps a dialog that has not started from counting as done.
		await(() -> progress.getMax() > 0 && progress.getProgress() == progress.getMax());
		idleFor(100);
		// After the download completes, the file is gone and no install intent was started; the
		// test's name ties this to the package's signature.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "luxuriant.apk").exists());
		assertNull(shadowOf(update).getNextStartedActivity());
		click(update, R.id.update_cancle);
		// Cancel closes the update screen.
		assertTrue(update.isFinishing());
	}

	// ---- helpers ----

	/** The main screen on the My tab; a logged-out user is sent on to the login screen by ll_login. */
	private MainActivity myTab() {
		// Builds a new MainActivity on every call and replaces mMain, so earlier references to
		// my() views belong to the old one.
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
		click(mMain.get(), R.id.tab_my);
		// A logged-out user gets the login screen started here; it stays queued for the caller's
		// next.
		if (prefs().getString("userId", null) == null) {
			my().findViewById(R.id.ll_login).performClick();
		}
		return mMain.get();
	}

	private View my() {
		// main_content holds the fragment of the selected tab, which is the My fragment after
		// myTab.
		return mMain.get().getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ActivityFragmentSupport.PREFERENCES_NAME, 0);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void clickText(Dialog dialog, String text) {
		// Throws NullPointerException if no view carries the text; 10 ms of looper time runs the
		// work posted by the click.
		find(dialog.getWindow().getDecorView(), text).performClick();
		idleFor(10);
	}

	/**
	 * Depth-first and parent before children; the first exact text match wins.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String newPhone() {
		// nextInt(100000000) gives 0 to 99,999,999, zero-padded to 8 digits: 42 becomes
		// 13900000042, always 11 digits.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A new account made on the server directly (code, check, register). */
	private static String newAccount(String password) throws Exception {
		String phone = newPhone();
		// The order is required: request a code, check it with the code printed to the console,
		// then register; the register reply must contain "success":1.
		post(ProtocolUrl.APP_CODE_REGISTERCODE, "phone", phone, "type", "1");
		post(ProtocolUrl.APP_CODE_CHECKUSER, "phone", phone, "type", "1", "code", smsCode(phone));
		assertTrue(post(ProtocolUrl.APP_USER_REGISTER, "phone", phone, "password", password).contains("\"success\":1"));
		return phone;
	}

	/**
	 * pairs are read as name, value, name, value; only values are URL-encoded.
	 * ("phone","139…","type","1") gives phone=139…&type=1, and an odd count throws at pairs[i +
	 * 1].
	 */
	private static String post(String url, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException on an error status, so a failed call fails the test
		// instead of returning the body.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
