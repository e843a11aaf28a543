/*
 * Lets a listener react to a gesture on a MyImageView and receive that view.
 */
package cn.evletra.wxra;

/** Callback for a gesture on MyImageView (its field exists; nothing in the app sets it). */
public interface GestureCallback {
	void onGesture(MyImageView view);
}
