/*
 * Runs on the main thread when DepartmentLoaderThread finishes. The loading dialog is dismissed
 * for both outcomes, before anything else.
 */
package cn.evletra.wxra.activity.news.expand;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import cn.evletra.wxra.entity.Department;

/**
 * Shows the loaded departments and records, for each index letter, the first row with that letter
 * (non-letters go under "#"), which the index bar scrolls to.
 */
class DepartmentLoadHandler extends Handler {
	private final CongressGuestbookDepartmentListActivity activity;

	DepartmentLoadHandler(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			Toast.makeText(activity, "部门加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.departments = (ArrayList<Department>) msg.obj;
		// Cleared first so letters from an earlier load cannot point at rows that no longer match.
		activity.letterPositions.clear();
		for (int i = 0; i < activity.departments.size(); i++) {
			String letter = activity.departments.get(i).getLetter();
			// The key is the first character, upper-cased, when isLetters accepts it; otherwise it
			// is "#". For example, "b…" becomes "B", while an empty letter becomes "#".
			String key = letter != null && letter.length() > 0
					&& CongressGuestbookDepartmentListActivity.isLetters(letter.substring(0, 1))
					? letter.substring(0, 1).toUpperCase() : "#";
			// Only the earliest row for each key is kept. Rows are not sorted here, so a jump
			// lands on the first department with that letter in server order.
			if (!activity.letterPositions.containsKey(key)) {
				activity.letterPositions.put(key, i);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
