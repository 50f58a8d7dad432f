/*
 * Robolectric tests drive the app's circle screens through their views: the feed on the main
 * activity's circle tab, an article's page with its comments, the publish screen, and the user's
 * own dynamics list. The helpers post articles over HTTP to the server whose base URL is in the
 * luxuriant.server system property. They also unwrap a list's header-wrapped adapter, tap the
 * load-more footer, simulate a pull-down gesture and page the feed until a given title appears.
 * Each test begins with TestSupport.init() and then uses TestSupport's start, click, next and
 * await to move between screens. Tests check toasts, view visibility, extras of started intents
 * and the rows the adapters hold, and they rely on server data such as named articles, existing
 * comments and logins by phone number.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.benefit.buy.library.phoneview.MultiImageSelectorActivity;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.jalnevan.luxuriant.activity.DecortedCircleInfoActivity;
import com.jalnevan.luxuriant.activity.GuideActivity;
import com.jalnevan.luxuriant.activity.HomeCirclePublishActivity;
import com.jalnevan.luxuriant.activity.MainActivity;
import com.jalnevan.luxuriant.activity.MyDynamicActivity;
import com.jalnevan.luxuriant.activity.SplashActivity;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.model.entity.HomeCircleClassEntity;
import com.jalnevan.luxuriant.model.entity.HomeCircleListEntity;
import com.jalnevan.luxuriant.views.RichEditorView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The circle feed, an article with its comments, publishing, my dynamics. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	/**
	 * JUnit runs this before each test method in the class.
	 */
	@Before
	public void setUp() {
		TestSupport.init();
	}

	/** Sends a form POST to the stand-in server, for data the test needs beforehand. */
	static void post(String path, String... pairs) throws Exception {
		// pairs must hold alternating names and values, an even count, because the loop reads
		// pairs[i + 1] for every name.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Only values are URL-encoded and names go in as written; the first pair gets no
			// leading '&', so ("a", "1", "b", "x y") becomes a=1&b=x+y.
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		// The path is appended straight to the property value with no separator, so the property
		// has to end with a slash for a path such as app/fix/addArticle.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("luxuriant.server") + path).openConnection();
		// Enabling output makes HttpURLConnection send the request as a POST once the body is
		// written below.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test here, before any test depends on the posted
		// data.
		assertEquals(200, conn.getResponseCode());
		// The response body is read to the end and thrown away, so the exchange completes before
		// the caller continues.
		conn.getInputStream().readAllBytes();
	}

	/**
	 * The lists here have header or footer views, so getAdapter() returns a HeaderViewListAdapter;
	 * unwrapping it gives the data rows only. A list without headers or footers would make this
	 * cast throw ClassCastException.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Taps the list's load-more footer. */
	static void loadMore(ListView list) {
		// The wrapped adapter is used here on purpose, because its last position is the footer
		// rather than a data row.
		ListAdapter all = list.getAdapter();
		// A fresh footer view is built and clicked, which relies on the footer view handling the
		// click itself rather than the list's item listener.
		all.getView(all.getCount() - 1, null, list).performClick();
	}

	/** Pulls the list down and lets go. */
	static void pullDown(ListView list) {
		// All three events share one timestamp and are never recycled; only their order and
		// coordinates matter to the list.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moving from y=10 to y=900 drags the list 890 pixels downward before the release below.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/**
	 * Searches the dialog's whole decor view and returns the first match that is a Button, so a
	 * label with the same text is skipped. findViewsWithText matches case-insensitively on
	 * contained text, not only on exact text.
	 */
	static Button button(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				return (Button) view;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Performs a linear scan of the data rows for an exact mainTitle match and returns the first
	 * position found, or -1, which open() treats as not yet loaded.
	 */
	static int indexOf(ListAdapter rows, String title) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (title.equals(((HomeCircleListEntity) rows.getItem(i)).getMainTitle())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The circle tab is selected first so its views exist before they are looked up.
	 */
	static ListView feed(MainActivity main) {
		click(main, R.id.tab_circle);
		// Searching only under the category strip's parent limits the lookup to that frame, so no
		// other view with the id xlistview elsewhere in the activity is picked.
		View frame = (View) main.findViewById(R.id.listview_title).getParent();
		return (ListView) frame.findViewById(R.id.xlistview);
	}

	/** Opens the article of the given title from the feed, loading more pages until it shows. */
	static DecortedCircleInfoActivity open(MainActivity main, ListView feed, String title) {
		// Waiting for the first page keeps indexOf from scanning an empty adapter and asking for
		// pages before any have arrived.
		await(() -> rows(feed).getCount() > 0);
		while (indexOf(rows(feed), title) < 0) {
			// shown is a new local in each round, so the lambda compares against the count before
			// this tap, for example 12 before and more than 12 after.
			int shown = rows(feed).getCount();
			loadMore(feed);
			// The loop is bounded only by these waits; a title that never appears keeps requesting
			// pages.
			await(() -> rows(feed).getCount() > shown);
		}
		// The position is looked up again after paging, and the row view is built and clicked;
		// next() then returns the article screen that the click started.
		rows(feed).getView(indexOf(rows(feed), title), null, feed).performClick();
		return next(main, DecortedCircleInfoActivity.class);
	}

	@Test
	public void feedShowsCategoriesPagesWithoutDuplicatesAndCountsViews() throws Exception {
		// Twelve articles in class c2 are posted first, so the feed holds more than the first page
		// and load-more has rows to add.
		for (int i = 0; i < 12; i++) {
			post("app/fix/addArticle", "belongUser", "u5", "userType", "0", "articleClass", "c2", "mainTitle", "翻页" + i,
					"subTitle", "摘要", "content", "<p>正文</p>");
		}
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// Robolectric time is advanced by 6000 ms so the splash screen's timed hand-off to the
		// guide has run before the next activity is read.
		idleFor(6000);
		GuideActivity guide = next(splash, GuideActivity.class);
		click(guide, R.id.guide_start);
		// The guide's start button only records an intent, so the main activity is built from that
		// intent by hand and its controller is kept for the pause and resume below.
		Intent mainIntent = shadowOf(guide).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
		MainActivity main = controller.get();
		ListView feed = feed(main);
		HorizontalListView strip = (HorizontalListView) main.findViewById(R.id.listview_title);
		// The first page must show exactly 12 rows and the category strip must show 4 entries.
		await(() -> strip.getAdapter().getCount() == 4 && rows(feed).getCount() == 12);

		loadMore(feed);
		await(() -> rows(feed).getCount() > 12);
		int total = rows(feed).getCount();
		Set<String> ids = new HashSet<String>();
		// Every id must be new to the set; a page that repeated or overlapped the first would make
		// add return false.
		for (int i = 0; i < total; i++) {
			assertTrue(ids.add(((HomeCircleListEntity) rows(feed).getItem(i)).getId()));
		}
		// coming back to the tab reloads the first page instead of appending the current one again
		controller.pause().resume();
		await(() -> rows(feed).getCount() == 12);

		// Tapping category 0 must put its name in tv_select and narrow the feed to fewer than 12
		// rows, each with that category's id as its first label.
		strip.performItemClick(null, 0, 0);
		HomeCircleClassEntity first = (HomeCircleClassEntity) strip.getAdapter().getItem(0);
		assertEquals(first.getName(), ((TextView) main.findViewById(R.id.tv_select)).getText().toString());
		await(() -> rows(feed).getCount() > 0 && rows(feed).getCount() < 12);
		for (int i = 0; i < rows(feed).getCount(); i++) {
			HomeCircleListEntity row = (HomeCircleListEntity) rows(feed).getItem(i);
			assertEquals(first.getId(), row.getLable().get(0).getId());
		}

		HomeCircleListEntity article = (HomeCircleListEntity) rows(feed).getItem(0);
		View row = rows(feed).getView(0, null, feed);
		// The view count is read from the row before the article is opened, so it can be compared
		// after the visit.
		String views = ((TextView) row.findViewById(R.id.tv_viewcount)).getText().toString();
		row.performClick();
		assertEquals(article.getId(), next(main, DecortedCircleInfoActivity.class).getIntent().getStringExtra("artical_id"));
		// The pull-down is repeated inside the wait until row 0 shows one more view than before,
		// for example 7 becoming 8.
		await(() -> {
			pullDown(feed);
			return ((HomeCircleListEntity) rows(feed).getItem(0)).getViewCount() == Integer.parseInt(views) + 1;
		});
	}

	@Test
	public void articleShowsItsPageAndComments() {
		MainActivity main = start(MainActivity.class, new Intent());
		// The article titled 小户型收纳设计 must exist on the server with a body containing 墙面收纳 and
		// exactly two comment rows.
		DecortedCircleInfoActivity info = open(main, feed(main), "小户型收纳设计");
		WebView web = (WebView) info.findViewById(R.id.tecent_webview);
		// The screen must set a WebViewClient, and its body is checked through the data last
		// passed to loadDataWithBaseURL.
		assertNotNull(shadowOf(web).getWebViewClient());
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("墙面收纳"));
		ListView list = (ListView) info.findViewById(R.id.listview);
		await(() -> rows(list).getCount() == 2);
		// Position 1 is the second comment; because comments exist, the empty-state view
		// ll_viewdiscuss must be gone.
		View comment = rows(list).getView(1, null, list);
		assertEquals("很实用，收藏了。", ((TextView) comment.findViewById(R.id.tv_discuss)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.ll_viewdiscuss).getVisibility());
		comment.performClick();
		// Clicking a comment starts another screen, which must receive r1 as artical_id.
		assertEquals("r1", shadowOf(info).getNextStartedActivity().getStringExtra("artical_id"));
	}

	@Test
	public void commentNeedsLoginAndTextThenShowsInTheList() {
		MainActivity main = start(MainActivity.class, new Intent());
		DecortedCircleInfoActivity info = open(main, feed(main), "瓷砖铺贴的五个细节");
		ListView list = (ListView) info.findViewById(R.id.listview);
		// This article starts with no comments, so the empty-state view has to become visible.
		await(() -> info.findViewById(R.id.ll_viewdiscuss).getVisibility() == View.VISIBLE);
		click(info, R.id.img_discuss);
		// Without a login, the send button leads to the login screen instead of sending.
		next(info, LoginAndRegActivity.class);

		TestSupport.login("13800000005", "123456");
		click(info, R.id.img_discuss);
		// After login, an empty comment is refused with a toast.
		assertEquals("请填写评论内容", toast());
		((EditText) info.findViewById(R.id.et_discuss)).setText(" 留缝多少合适？ ");
		click(info, R.id.img_discuss);
		// The comment is typed with spaces around it and must come back trimmed as the only row,
		// while the empty-state view hides.
		await(() -> "评论成功".equals(toast()) && rows(list).getCount() == 1);
		View comment = rows(list).getView(0, null, list);
		assertEquals("留缝多少合适？", ((TextView) comment.findViewById(R.id.tv_discuss)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.ll_viewdiscuss).getVisibility());
	}

	@Test
	public void designerPublishesAnArticleWithCoverAndBodyImageAndFindsItInTheFeed() throws Exception {
		// The user with this number is a designer, so the publish screen shows tv_designer and
		// hides tv_manager.
		TestSupport.login("13800000002", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity main = controller.get();
		ListView feed = feed(main);
		click(main, R.id.tv_write);
		HomeCirclePublishActivity publish = next(main, HomeCirclePublishActivity.class);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_designer).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.tv_manager).getVisibility());
		HorizontalListView tags = (HorizontalListView) publish.findViewById(R.id.horizon_listview);
		await(() -> tags.getAdapter().getCount() == 4);
		click(publish, R.id.bar_right_title);
		// Publishing with no tag chosen is refused before the cover is checked.
		assertEquals("请至少选择一个标签", toast());

		// a tag chosen for one role is gone after switching roles, also from a reused row
		View tag = tags.getAdapter().getView(0, null, tags);
		// The first tag is selected, then switching roles cuts the tag list from 4 entries to 2.
		tag.findViewById(R.id.ll_view).performClick();
		click(publish, R.id.tv_designer);
		await(() -> tags.getAdapter().getCount() == 2);
		// The old row view is passed back as convertView, so the adapter has to reset the mark on
		// a reused row.
		tag = tags.getAdapter().getView(0, tag, tags);
		ImageView mark = (ImageView) tag.findViewById(R.id.image_select);
		// getCreatedFromResId shows which drawable resource the mark was built from: unselected
		// after the switch and selected after a tap.
		assertEquals(R.drawable.icon_circletipsunselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
		tag.findViewById(R.id.ll_view).performClick();
		assertEquals(R.drawable.icon_circletipsselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
		click(publish, R.id.bar_right_title);
		// With a tag chosen but no cover, the refusal moves on to the cover.
		assertEquals("选择封面图", toast());

		// A four-byte temp file with a .png name gives the picker result a path that exists on
		// disk.
		File picture = File.createTempFile("body", ".png");
		Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		((View) publish.findViewById(R.id.tv_select).getParent()).findViewById(R.id.image_select).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		// Tapping the image_select view next to tv_select must start MultiImageSelectorActivity.
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture.getPath());
		// The chosen paths come back under select_result, and the screen must then start a crop
		// with the camera CROP action.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
		Intent crop = shadowOf(publish).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cover = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// A 150 by 150 bitmap returned under data becomes the cover, after which tv_delete shows.
		shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cover));
		assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_delete).getVisibility());

		RichEditorView editor = (RichEditorView) publish.findViewById(R.id.richEditor);
		editor.setText("收纳柜做到顶");
		// a body picture that cannot be sent leaves the screen usable
		click(publish, R.id.btn_photo);
		// A path that does not exist is returned for a body picture; the loading overlay must
		// still end up gone.
		chosen.set(0, picture.getPath() + ".missing");
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("select_result", chosen));
		View loading = publish.findViewById(R.id.common_loading);
		await(() -> loading.getVisibility() == View.GONE);
		click(publish, R.id.btn_selfphoto);
		// The same list object is reused with the real path restored, and this upload must put an
		// /upload/ address into the editor's HTML.
		chosen.set(0, picture.getPath());
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("select_result", chosen));
		await(() -> editor.getHtml().contains("/upload/"));

		((EditText) publish.findViewById(R.id.et_title)).setText("设计师的收纳心得");
		((EditText) publish.findViewById(R.id.et_desc)).setText("三个小技巧");
		click(publish, R.id.bar_right_title);
		// A successful publish finishes the screen and shows the toast checked below.
		await(() -> publish.isFinishing());
		assertEquals("发布成功", toast());

		// Pausing and resuming the main screen reloads the feed, which must show the new article
		// first, signed @设计师 and with its summary.
		controller.pause().resume();
		await(() -> indexOf(rows(feed), "设计师的收纳心得") == 0);
		View row = rows(feed).getView(0, null, feed);
		assertEquals("@设计师", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
		assertEquals("三个小技巧", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void publishScreenWithoutAStoredRoleOpensAndARefusedArticleStaysToBeSent() {
		// With no stored role, the designer option tv_designer stays hidden.
		HomeCirclePublishActivity publish = start(HomeCirclePublishActivity.class, new Intent());
		assertEquals(View.GONE, publish.findViewById(R.id.tv_designer).getVisibility());
		HorizontalListView tags = (HorizontalListView) publish.findViewById(R.id.horizon_listview);
		await(() -> tags.getAdapter().getCount() > 0);
		tags.getAdapter().getView(0, null, tags).findViewById(R.id.ll_view).performClick();
		// onActivityResult is called directly with code 3 and a bitmap under data, so a cover is
		// set without starting the picker or the crop.
		publish.onActivityResult(3, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		((EditText) publish.findViewById(R.id.et_title)).setText("未登录的文章");
		((EditText) publish.findViewById(R.id.et_desc)).setText("摘要");
		((RichEditorView) publish.findViewById(R.id.richEditor)).setText("正文");
		// nobody is logged in, so the server refuses the article: the screen keeps it
		click(publish, R.id.bar_right_title);
		// The refusal comes from the server as a toast, so it is waited for rather than checked at
		// once.
		await(() -> "请先登录".equals(toast()));
		assertFalse(publish.isFinishing());
		assertEquals(View.GONE, publish.findViewById(R.id.common_loading).getVisibility());
		// The screen stays open with its loading overlay gone and the typed title kept, so the
		// article can be sent again.
		assertEquals("未登录的文章", ((EditText) publish.findViewById(R.id.et_title)).getText().toString());
	}

	@Test
	public void myDynamicsListMyArticlesAndOpenOne() {
		// The user with this number owns exactly one article, the one checked below.
		TestSupport.login("13800000004", "123456");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.entry_dynamic);
		MyDynamicActivity mine = next(main, MyDynamicActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		await(() -> rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("隐蔽工程验收要点", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Position 0 of the wrapped adapter is the refresh header, and its first child is the
		// indicator that shows during a pull and hides when reloading ends.
		View refreshing = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		pullDown(list);
		assertEquals(View.VISIBLE, refreshing.getVisibility());
		await(() -> refreshing.getVisibility() == View.GONE);
		row.performClick();
		DecortedCircleInfoActivity info = next(mine, DecortedCircleInfoActivity.class);
		// An article opened from my dynamics hides the bottom bar ll_bottom but still loads its
		// body into the web view.
		assertEquals(View.GONE, info.findViewById(R.id.ll_bottom).getVisibility());
		WebView web = (WebView) info.findViewById(R.id.tecent_webview);
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("水管打压"));
	}
}
