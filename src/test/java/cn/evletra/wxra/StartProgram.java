/*
 * Starts NewsServer, launches the manifest's launcher activity under Robolectric, and then follows
 * up to five activity starts in turn. Each screen gets simulated time to load before the code
 * looks for the next start. The last screen reached has its visible texts printed and its decor
 * view drawn to target/screen.png. open builds an activity from an explicit intent, settle
 * advances the main looper while letting background threads run, and print walks the view tree.
 */
package cn.evletra.wxra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the news stand-in server, then the manifest's launcher activity and each
 * activity it goes on to start, until the screen settles; prints what the screen shows and writes
 * target/screen.png. Not part of the test suite (surefire excludes it); run with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

	@Test
	public void start() throws Exception {
		// Started first so the requests of the launched screens have something to answer them.
		NewsServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = open(launch);
		// At most five hops, so a chain of screens that keep starting each other still ends.
		for (int step = 0; step < 5; step++) {
			settle(8);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An implicit intent has no component for open to load, so the chain also stops there.
			if (next == null || next.getComponent() == null) {
				break;
			}
			activity = open(next);
		}
		// A shorter final wait lets the last screen finish loading before it is read.
		settle(4);
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getName() + " shows:");
		print(root, "  ");
		// Sized from the decor view's laid-out size; NATIVE graphics mode makes draw produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screen written to target/screen.png");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("=== starting " + cls.getName());
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the app's clock and its network answers run for the given seconds. */
	private static void settle(int seconds) throws InterruptedException {
		// Each round sleeps 100 ms of real time for network threads and advances the looper by 250
		// ms: settle(8) runs 32 rounds, about 3.2 s of waiting and 8 s of app time.
		for (int i = 0; i < seconds * 4; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	private static void print(View view, String indent) {
		// A hidden view's whole subtree is skipped, and empty texts are skipped below.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in child order with the same indent, so the output is flat.
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
