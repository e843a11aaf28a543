/*
 * Bound to the main looper, so the image matrix is changed on the UI thread whatever thread sends
 * the message. firstTouch pairs the steps: a press scales only when not already scaled, and a
 * release only undoes a press. Repeated messages therefore cannot scale twice.
 */
package cn.evletra.wxra;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** MyImageView 按下缩小到 maxScale（what 1），抬起还原（what 6），都以图片中心为准。 */
public class ScaleHandler extends Handler {
	private final MyImageView view;

	public ScaleHandler(MyImageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		Matrix matrix = new Matrix(view.getImageMatrix());
		if (msg.what == 1 && view.firstTouch) {
			view.firstTouch = false;
			view.applyScale(matrix, view.maxScale);
		} else if (msg.what == 6 && !view.firstTouch) {
			view.firstTouch = true;
			view.applyScale(matrix, 1 / view.maxScale);
		}
	}
}
