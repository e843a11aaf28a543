/*
 * Lists departments alongside a vertical A–Z index bar. onCreate builds one weighted TextView per
 * index letter, queues the floating overlay text to be added to the window, attaches the adapter
 * and starts a loader thread that has its own handler. letterPositions maps a letter to a list row
 * and is filled outside onCreate. Touching the bar turns the touch height into a letter, jumps the
 * list to that letter's row and shows the letter in the overlay. Lifting the finger or leaving the
 * bar posts the hide task.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.Department;

/**
 * 部门列表,带右侧字母索引
 * 
 */
public class CongressGuestbookDepartmentListActivity extends Activity implements View.OnTouchListener{
	
	private ListView listView;	
	private LinearLayout indexBar;
	private static String[] indexLetters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", 
		"H", "I" ,"J", "K", "L", "M", "N", "O", "P", "Q", "R", 
		"S", "T", "U", "V", "W", "X", "Y", "Z"};		
	/**
	 * 27 entries: "#" followed by A to Z.
	 */
	private int letterCount = indexLetters.length;
	TextView overlayText;
	WindowManager windowManager;
	private OverlayHideTask hideTask = new OverlayHideTask(this);
	Handler uiHandler = new Handler();
	/**
	 * Only letters that are keys here react to touches; showLetter ignores every other letter.
	 */
	HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
	ArrayList<Department> departments;
	DepartmentAdapter adapter;
	Handler handler;
	ProgressDialog loadingDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		setContentView(R.layout.congress_department_list_layout);
		listView = (ListView)findViewById(R.id.congress_list);
		indexBar = (LinearLayout) findViewById(R.id.first_letter_bar);
		for (int i = 0; i < indexLetters.length; i++) {
			TextView item = new TextView(this);
			item.setText(indexLetters[i]);
			item.setTextSize(16);
			// Zero height with weight 1 makes all 27 letters share the bar's height equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
			item.setLayoutParams(params);
			item.setPadding(4, 0, 2, 0);							
			indexBar.addView(item);
		}		 
		indexBar.setOnTouchListener(this);
		listView.setOnItemClickListener(new ItemClickListener(this));
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		overlayText = (TextView)inflater.inflate(R.layout.slider_overlay_page, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Posting defers adding the overlay until after onCreate returns, instead of doing it
        // immediately.
        uiHandler.post(new OverlayAddTask(this));
        handler = new DepartmentLoadHandler(this);		
		adapter = new DepartmentAdapter(this);
		listView.setAdapter(adapter);		
        new DepartmentLoaderThread(this).start();	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the overlay that was added to the window through the posted task.
		windowManager.removeView(overlayText);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideOverlay();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Example: bar height 540 gives 20 px per letter; a touch at y=95 gives 95/20=4, which is
		// "D". Integer division truncates toward zero, so y from -19 to 19 maps to "#".
		int itemHeight = v.getHeight() / letterCount;
		int touchY = (int) event.getY();
		int letterPos = touchY / itemHeight;
		// A finger dragged past either end of the bar is handled like a lift: the highlight is
		// cleared and the overlay is hidden.
		if (letterPos < 0 || letterPos > letterCount - 1) {
			indexBar.setBackgroundResource(android.R.color.transparent);
			// Removing before posting leaves at most one pending hide.
			uiHandler.removeCallbacks(hideTask);
			uiHandler.post(hideTask);
			return true;
		}			
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				showLetter(indexLetters[letterPos]);
				break;
			case MotionEvent.ACTION_MOVE:
				showLetter(indexLetters[letterPos]);
				break;
			case MotionEvent.ACTION_UP:
				indexBar.setBackgroundResource(android.R.color.transparent);
				uiHandler.removeCallbacks(hideTask);
				uiHandler.post(hideTask);
				break;				
			}
		return true;
	}
	
	// 判断字符串是否全部由英文字母组成
	static boolean isLetters(String s) {
		return Pattern.compile("[a-zA-Z]+").matcher(s).matches();
	}
	
	/**
	 * A letter that has no departments leaves both the list and the overlay unchanged.
	 */
	private void showLetter(String key) {
		if (letterPositions.containsKey(key)) {
			indexBar.setBackgroundResource(android.R.color.darker_gray);
        	overlayText.setVisibility(View.VISIBLE);	        	
    	    overlayText.setText(key);        	    
	        int scrollPosition = letterPositions.get(key).intValue();
	        listView.setSelection(scrollPosition);	        
		}						                		                    
    }	
	
	final void hideOverlay(){
    	overlayText.setVisibility(View.INVISIBLE);
    }

}
