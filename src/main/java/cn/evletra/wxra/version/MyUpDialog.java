/*
 * Builds a themed update dialog through a fluent Builder. The setters only record texts and
 * listeners, and create inflates the layout and applies them. A button with no text is hidden, and
 * a button with text but no listener just dismisses. The check box appears only when it was given
 * a listener.
 */
package cn.evletra.wxra.version;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.evletra.wxra.R;

/**
 * 版本更新对话框: title, message, a "不再提醒" check box and the update / cancel buttons.
 */
public class MyUpDialog extends Dialog {

	public MyUpDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns the same builder so calls can chain; a later call replaces the value of
	 * an earlier one.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		private View.OnClickListener checkBoxListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setCheckBoxListener(View.OnClickListener listener) {
			this.checkBoxListener = listener;
			return this;
		}

		public MyUpDialog create() {
			// The content view must be set before any findViewById call on the dialog.
			final MyUpDialog dialog = new MyUpDialog(context, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_update);
			((TextView) dialog.findViewById(R.id.titleText)).setText(title);
			((TextView) dialog.findViewById(R.id.messageText)).setText(message);
			// The which value passed to a listener tells positive from negative, so one listener
			// can serve both buttons.
			bindButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// Without a cancel button (a forced update) the dialog cannot be dismissed otherwise.
			dialog.setCancelable(negativeText != null);
			View checkBox = dialog.findViewById(R.id.checkBox);
			if (checkBoxListener != null) {
				checkBox.setOnClickListener(checkBoxListener);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			return dialog;
		}

		private void bindButton(final MyUpDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// The button views are read as TextView, so the layout may use Button or any other
			// TextView subclass.
			TextView button = (TextView) dialog.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// A supplied listener runs instead of the dismiss, so it must close the
						// dialog itself if the dialog should close.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
