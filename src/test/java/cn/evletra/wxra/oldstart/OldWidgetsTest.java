/*
 * Checks three widgets on their own, without server data. GalleryLayout builds one child per
 * adapter item, and a click opens ImagePagerActivity with the adapter's urls, descriptions and
 * title. MyImageView scales its image matrix while a touch is down. The two auto galleries run a
 * timer thread only while they are attached to a window. newTimerThread finds a gallery's timer by
 * comparing the live threads before and after a step.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evletra.wxra.MyImageView;
import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.widget.CopyOfImageGallery;
import cn.evletra.wxra.widget.ImageGalleryAuto;
import cn.evletra.wxra.widget.gallerylayout.GalleryAdapter;
import cn.evletra.wxra.widget.gallerylayout.GalleryLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.ImagePagerActivity;

/** GalleryLayout opens the app's own image pager on its urls; MyImageView shrinks while pressed. */
public class OldWidgetsTest extends ServerTest {

	@Test
	public void galleryItemOpensImagePager() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Built in code with null attributes and never attached to a window; setAdapter alone must
		// create the children.
		GalleryLayout gallery = new GalleryLayout(host, null);
		final String[] urls = { "http://news.example/upload/a.jpg", "http://news.example/upload/b.jpg" };
		gallery.setAdapter(new GalleryAdapter() {
			public int getCount() { return 2; }
			public Object getItem(int p) { return urls[p]; }
			public long getItemId(int p) { return p; }
			// Item views are plain TextViews; only the urls, descriptions and title need to reach
			// the pager.
			public View getView(int p, View v, ViewGroup g) { return new TextView(host); }
			public String[] getImageUrls() { return urls; }
			public String[] getImageDescs() { return new String[] { "东门", "西门" }; }
			public String getTitle() { return "老街"; }
		});
		assertEquals(2, gallery.getChildCount());
		// After clicking child 1, the pager must still report 1/2 and show the first description.
		gallery.getChildAt(1).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
		assertEquals("老街", ((TextView) pager.findViewById(R.id.titleText)).getText().toString());
		assertEquals("1/2", ((TextView) pager.findViewById(R.id.numText)).getText().toString());
		assertEquals("东门", ((TextView) pager.findViewById(R.id.descText)).getText().toString());
		((android.support.v4.view.ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("西门", ((TextView) pager.findViewById(R.id.descText)).getText().toString());
	}

	@Test
	public void imageShrinksWhilePressed() {
		MyImageView image = new MyImageView(RuntimeEnvironment.getApplication(), null);
		// MATRIX scale type uses the image matrix as it is, so the shrink shows directly in its X
		// scale.
		image.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
		image.setImageBitmap(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888));
		image.layout(0, 0, 40, 40);
		long t = SystemClock.uptimeMillis();
		// Worked: after ACTION_DOWN the X scale must be 0.95, and after ACTION_UP 50 ms later it
		// is back to 1. The looper is idled after each event so any posted scaling has run.
		image.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		assertEquals(0.95f, v[Matrix.MSCALE_X], 0.001f);
		image.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		image.getImageMatrix().getValues(v);
		assertEquals(1f, v[Matrix.MSCALE_X], 0.001f);
	}

	@Test
	public void galleryTimersEndWhenRemovedAndStartWhenBack() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(host);
		host.setContentView(root);
		for (int i = 0; i < 2; i++) {
			// A snapshot of the live threads, so that a new thread can be told apart;
			// java.util.Timer names its threads Timer-N by default.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			View gallery = i == 0 ? new ImageGalleryAuto(host) : new CopyOfImageGallery(host, null);
			// The timer already exists right after construction, before the gallery is added to a
			// window.
			Thread timer = newTimerThread(before);
			root.addView(gallery);
			// Removing the gallery from the window must end its timer thread within the 2 s join.
			root.removeView(gallery);
			timer.join(2000);
			assertFalse(timer.isAlive());
			before = Thread.getAllStackTraces().keySet();
			root.addView(gallery); // back in the window: rotation starts again
			// Attaching the gallery again must start exactly one new timer thread; removing it
			// right after leaves nothing running when the loop moves on.
			newTimerThread(before);
			root.removeView(gallery);
		}
	}

	/**
	 * Fails unless exactly one new thread named Timer- exists, so a timer that was not started
	 * fails, and so do two started at once.
	 */
	private static Thread newTimerThread(Set<Thread> before) {
		Set<Thread> timers = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);
		assertEquals(1, timers.size());
		return timers.iterator().next();
	}
}
