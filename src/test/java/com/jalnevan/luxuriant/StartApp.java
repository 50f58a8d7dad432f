/*
 * Walks the app from the launcher activity declared in the manifest to MainActivity, then saves an
 * image of each main tab. The launcher is resolved through the package manager and built with
 * Robolectric. The loop then advances the main looper, follows whichever activity the current one
 * started, and clicks guide_start when nothing was started. On MainActivity it clicks each tab in
 * turn, lets replies arrive, draws the decor view into a bitmap and writes it as a PNG under
 * target.
 */
package com.jalnevan.luxuriant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then the manifest's launcher activity as a
 * first start; prints each activity that shows and saves a screenshot of each main tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Calling into TestSupport runs its static block, which starts the server and sets
		// luxuriant.server if that property is still unset.
		TestSupport.init();
		// the native runtime's first image decode on the main thread, before the image loader's pool threads
		BitmapFactory.decodeFile("src/main/res/drawable/btn_graycircleframe.png");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when no activity matches the launcher intent, and the next
		// line would then throw NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity showing = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
				.setup().get();
		System.out.println("Showing: " + showing.getClass().getName());
		// The walk stops only on a class whose simple name is MainActivity. If a screen starts
		// nothing and has no guide_start view, findViewById returns null and the click throws.
		while (!(showing.getClass().getSimpleName().equals("MainActivity"))) {
			// Moves looper time on by 6 s so that delayed start-up work has run before the next
			// started intent is read.
			TestSupport.idleFor(6000);
			Intent next = shadowOf(showing).getNextStartedActivity();
			if (next == null) {
				showing.findViewById(R.id.guide_start).performClick();
				next = shadowOf(showing).getNextStartedActivity();
			}
			showing = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			System.out.println("Showing: " + showing.getClass().getName());
		}
		new java.io.File("target").mkdirs();
		int[] tabs = { R.id.tab_home, R.id.tab_circle, R.id.tab_mall, R.id.tab_my };
		String[] names = { "home", "circle", "mall", "my" };
		for (int i = 0; i < tabs.length; i++) {
			showing.findViewById(tabs[i]).performClick();
			// Bounded by wall time because replies come from pool threads. Each round runs 100 ms
			// of looper time and then sleeps 50 ms, so at most about 60 rounds fit into the 3 s.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				TestSupport.idleFor(100);
				Thread.sleep(50);
			}
			View root = showing.getWindow().getDecorView();
			// The decor view's laid-out size sets the bitmap size; a zero width or height would
			// make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/tab-" + names[i] + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Showing: " + showing.getClass().getName() + ", tab " + names[i] + " saved as target/tab-"
					+ names[i] + ".png");
		}
	}
}
