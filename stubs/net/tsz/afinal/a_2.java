// Stand-in for the afinal library: its FinalBitmap under the shrunk name net.tsz.afinal.a_2 that some of
// the app's callers use (not on any registry). a(context) creates; a(int) failure image, b(int) loading
// image, a(imageView, url) displays.
package net.tsz.afinal;

import android.content.Context;

public class a_2 extends FinalBitmap {
	public static a_2 a(Context context) {
		return new a_2();
	}
}
