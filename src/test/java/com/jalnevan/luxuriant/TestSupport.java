package com.jalnevan.luxuriant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.androidquery.callback.AbstractAjaxCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support: the stand-in server, started once for the test JVM on a free loopback port with
 * the app's server setting pointed at it, and the waits that a paused main looper needs.
 */
public final class TestSupport {
	private static final String CONSOLE = "luxuriant.test.console";

	static {
		if (System.getProperty("luxuriant.server") == null) {
			final StringBuffer console = new StringBuffer();
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					console.append((char) b);
				}
			}, true));
			System.getProperties().put(CONSOLE, console);
			server.StandInServer stand = server.StandInServer.start(0);
			System.setProperty("luxuriant.server", "http://127.0.0.1:" + stand.getPort() + "/");
		}
	}

	private TestSupport() {
	}

	/** Starts the server if this JVM has none yet; call it before the app sends anything. */
	public static void init() {
	}

	/** Runs the main looper until the condition holds (replies arrive from request threads). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no request is running or queued, then runs the main looper over their replies. */
	public static void settle() {
		await(() -> {
			try {
				Field pool = AbstractAjaxCallback.class.getDeclaredField("fetchExe");
				pool.setAccessible(true);
				ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
				return requests == null || requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper over the given time, for delayed work such as finishDelayed. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** The last SMS code the server printed for the phone. */
	public static String smsCode(final String phone) {
		final Pattern pattern = Pattern.compile("SMS " + phone + " (\\d+)");
		final String[] code = new String[1];
		await(() -> {
			Matcher matcher = pattern.matcher((StringBuffer) System.getProperties().get(CONSOLE));
			while (matcher.find()) {
				code[0] = matcher.group(1);
			}
			return code[0] != null;
		});
		return code[0];
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Starts the screen that the given one asked for, checking that it is of the expected class. */
	public static <T extends Activity> T next(Activity from, Class<T> activity) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return start(activity, intent);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen and waits until the prefs hold that user. */
	public static void login(final String phone, String password) {
		Activity screen = start(com.jalnevan.luxuriant.activity.user.LoginAndRegActivity.class, null);
		((EditText) screen.findViewById(R.id.login_user)).setText(phone);
		((EditText) screen.findViewById(R.id.login_pass)).setText(password);
		click(screen, R.id.ll_login);
		final SharedPreferences prefs = screen.getSharedPreferences(ActivityFragmentSupport.PREFERENCES_NAME, 0);
		await(() -> prefs.getString("userId", null) != null && phone.equals(prefs.getString("user_login", null)));
	}
}
