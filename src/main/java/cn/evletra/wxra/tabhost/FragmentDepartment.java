/*
 * Shows the department channels as a grid and opens the news list of a tapped channel. Requests go
 * through VolleyRequset under one tag. onResume loads until one load succeeds, onPause cancels
 * anything still in flight, and a tap on the error view retries. loadLayout and errorLayout are
 * toggled to show progress or failure.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.adapter.DepartTabGridAdapter;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;

/**
 * 新闻-部门: 部门栏目格子，点击打开该栏目的新闻列表
 */
public class FragmentDepartment extends Fragment implements View.OnClickListener {

	private View loadLayout, errorLayout;
	private GridView gridView;
	private DepartTabGridAdapter adapter;
	/**
	 * The tag under which this fragment's requests are queued, so onPause cancels only those
	 * requests.
	 */
	private String volleyTag = "DepartTab";
	// 是否已加载成功
	private boolean isLoadData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tabhost_fragment_department, container, false);
		loadLayout = view.findViewById(R.id.loadLayout);
		errorLayout = view.findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(this);
		gridView = (GridView) view.findViewById(R.id.gridView);
		// The adapter starts empty; upData fills it once an answer has been parsed.
		adapter = new DepartTabGridAdapter(getActivity(), null, -1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell's tag must hold an Integer id; anything else makes the cast throw.
				TextView tv = (TextView) view.findViewById(R.id.nameText);
				Intent intent = new Intent(getActivity(), NewsListActivity.class);
				intent.putExtra("Name", tv.getText().toString());
				intent.putExtra("Id", (int) tv.getTag());
				startActivity(intent);
			}
		});
		return view;
	}

	private void loadData() {
		// Every attempt shows the spinner and hides the error view, so a retry starts from a clean
		// state.
		loadLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		VolleyRequset.getInstance().GetRequest(UrlUtil.URL_DepartTab, volleyTag, new VolleyInterface() {
			@Override
			public void onMySuccess(String result) {
				loadLayout.setVisibility(View.GONE);
				try {
					List<ColumnEntity> list = newJsonParser.getInstance().JP_TopNavList(result);
					adapter.upData(list);
					// Only a parsed answer marks the data as loaded, so after any error the next
					// onResume tries again.
					isLoadData = true;
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error shows both the error view and a toast, while a network error
					// shows only the error view.
					errorLayout.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), getString(R.string.jsonError), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				loadLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isLoadData) {
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here stops an answer from landing after the fragment has left the screen.
		// isLoadData stays false, so the next onResume reloads.
		VolleyRequset.getInstance().CancelRequset(volleyTag);
	}
}
