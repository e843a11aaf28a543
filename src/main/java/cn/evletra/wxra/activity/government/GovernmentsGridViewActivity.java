/*
 * Shows the government entries from GovernmentRepository in a grid. Item taps and the back button
 * are handed to listener objects that receive this activity.
 */
package cn.evletra.wxra.activity.government;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.GovernmentListAdapter;
import cn.evletra.wxra.data.GovernmentRepository;
import cn.evletra.wxra.model.Government;

import java.util.ArrayList;

public class GovernmentsGridViewActivity extends Activity {
	private GridView gridView;
	private GovernmentListAdapter adapter;
	private Button backButton;
	
	/**
	 * Filled once when the activity object is constructed, before onCreate runs, and passed to the
	 * adapter as the same list object.
	 */
	ArrayList<Government> governments = GovernmentRepository.getGovernments();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_government);
		
		gridView = (GridView)findViewById(R.id.gridView1);
		adapter = new GovernmentListAdapter(this, governments);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}
}
