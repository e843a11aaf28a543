/*
 * Returns the clicked department to the activity that opened the list, then closes it.
 */
package cn.evletra.wxra.activity.news.expand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evletra.wxra.entity.Department;

/** A picked department goes back to the asking screen: result 1 with "department" (name) and "id" (text). */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final CongressGuestbookDepartmentListActivity activity;

	ItemClickListener(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Department d = activity.departments.get(position);
		Intent data = new Intent();
		data.putExtra("department", d.getName());
		// The id goes back as a string, so department 12 becomes "12". The result code is 1, not
		// RESULT_OK, so callers must check for 1.
		data.putExtra("id", String.valueOf(d.getId()));
		activity.setResult(1, data);
		activity.finish();
	}
}
