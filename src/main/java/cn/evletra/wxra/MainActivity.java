/*
 * Builds the home screen and its navigation. onCreate inflates the layout, measures the display
 * width and stores it on the application object, creates the handler, runs initViews and then
 * initListeners, and finally starts two background threads. initViews sets up two auto-rotating
 * galleries. Each is fed from an XML file in the app's private storage, parsed into a
 * RecommendItem list that fills both the gallery adapter and its indicator count. It also looks up
 * twelve navigation icons, which initListeners binds to one shared click listener. Pausing cancels
 * both gallery timers, and the back key must be pressed twice within a second to leave.
 */
package cn.evletra.wxra;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.evletra.wxra.adapter.ImageGalleryAdapter;
import cn.evletra.wxra.data.RecommendXmlParser;
import cn.evletra.wxra.model.RecommendItem;
import cn.evletra.wxra.expand.set.version.UpdateChecker;
import cn.evletra.wxra.widget.FlowIndicator;
import cn.evletra.wxra.widget.ImageGalleryAuto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MainActivity extends BaseActivity {
	
	ArrayList<RecommendItem> topRecommends;
	ArrayList<RecommendItem> bottomRecommends;

	private ImageGalleryAuto topGallery;
	private ImageGalleryAuto bottomGallery;
	FlowIndicator topIndicator;
	FlowIndicator bottomIndicator;
	
	ImageGalleryAdapter topGalleryAdapter;
	ImageGalleryAdapter bottomGalleryAdapter;
		
	Handler handler;
	
	private ImageView navIcon1;
	private ImageView navIcon2;
	private ImageView navIcon3;
	private ImageView navIcon4;
	private ImageView navIcon5;
	private ImageView navIcon6;
	private ImageView navIcon7;
	private ImageView navIcon8;
	private ImageView navIcon9;
	private ImageView navIcon10;
	private ImageView navIcon11;
	private ImageView navIcon12;
	
	/**
	 * Holds a default only until onCreate overwrites it with the measured display width. initViews
	 * runs after that assignment, so both gallery adapters are built with the real width.
	 */
	int screenWidth = 480;
	
	@Override
	protected final void initViews() {
		
		// 检测版本更新
		UpdateChecker updateChecker = new UpdateChecker(MainActivity.this);
		updateChecker.checkUpdate(false);
				
		// 首页头条图片轮换
		topGallery = (ImageGalleryAuto)findViewById(R.id.topImagesGallery);
		topIndicator = (FlowIndicator)findViewById(R.id.topImagesIndicator);
		topGalleryAdapter = new ImageGalleryAdapter(MainActivity.this, screenWidth);
		topGallery.setAdapter(topGalleryAdapter);
		topGallery.setOnItemSelectedListener(new TopGallerySelectedListener(this));
		topGallery.setOnItemClickListener(new TopGalleryClickListener(this));
		// A missing or malformed file only prints the exception. This method then leaves
		// topRecommends unassigned and does not set the indicator count, because setItems and
		// setCount are reached only after a successful parse.
		try {
			FileInputStream fileInput = getApplicationContext().openFileInput("recommends.xml");
			topRecommends = new RecommendXmlParser().parse(fileInput);
			topGalleryAdapter.setItems(topRecommends);
			// The indicator count always equals the number of parsed entries. For example, three
			// recommend items in the file give a count of 3.
			topIndicator.setCount(topRecommends.size());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		// 首页底部图片轮换
		bottomGallery = (ImageGalleryAuto)findViewById(R.id.bottomImagesGallery);
		bottomIndicator = (FlowIndicator)findViewById(R.id.bottomIndicator);
		bottomGalleryAdapter = new ImageGalleryAdapter(MainActivity.this, screenWidth);
		bottomGallery.setAdapter(bottomGalleryAdapter);
		bottomGallery.setOnItemSelectedListener(new BottomGallerySelectedListener(this));
		bottomGallery.setOnItemClickListener(new BottomGalleryClickListener(this));
		
		// This block follows the same rules as the top gallery, using its own file, list, adapter
		// and indicator.
		try {
			FileInputStream fileInput = getApplicationContext().openFileInput("recommends_bottom.xml");
			bottomRecommends = new RecommendXmlParser().parse(fileInput);
			bottomGalleryAdapter.setItems(bottomRecommends);
			bottomIndicator.setCount(bottomRecommends.size());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// These lookups must finish before initListeners runs, because it calls setOnClickListener
		// on every icon field.
		navIcon1 = (ImageView)findViewById(R.id.navIcon_1);
		navIcon2 = (ImageView)findViewById(R.id.navIcon_2);
		navIcon3 = (ImageView)findViewById(R.id.navIcon_3);
		navIcon4 = (ImageView)findViewById(R.id.navIcon_4);
		navIcon5 = (ImageView)findViewById(R.id.navIcon_5);
		navIcon6 = (ImageView)findViewById(R.id.navIcon_6);
		navIcon7 = (ImageView)findViewById(R.id.navIcon_7);
		navIcon8 = (ImageView)findViewById(R.id.navIcon_8);
		navIcon9 = (ImageView)findViewById(R.id.navIcon_9);
		navIcon10 = (ImageView)findViewById(R.id.navIcon_10);
		navIcon11 = (ImageView)findViewById(R.id.navIcon_11);
		navIcon12 = (ImageView)findViewById(R.id.navIcon_12);
	}

	@Override
	protected final void initListeners() {
		
		// All twelve icons share clickListener. It is created in its field initializer when the
		// instance is constructed, so it is already non-null here.
		navIcon1.setOnClickListener(clickListener);
		navIcon2.setOnClickListener(clickListener);
		navIcon3.setOnClickListener(clickListener);
		navIcon4.setOnClickListener(clickListener);
		navIcon5.setOnClickListener(clickListener);
		navIcon6.setOnClickListener(clickListener);
		navIcon7.setOnClickListener(clickListener);
		navIcon8.setOnClickListener(clickListener);
		navIcon9.setOnClickListener(clickListener);
		navIcon10.setOnClickListener(clickListener);
		navIcon11.setOnClickListener(clickListener);
		navIcon12.setOnClickListener(clickListener);
	}

	@Override
	protected final void initData() {
	}
	
	@Override
	public void finish() {
		// Routes finish through exit from BaseActivity, so the double-back path in onKeyDown also
		// goes through exit.
		this.exit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_main);
            
		BaseApplication baseApp = (BaseApplication)getApplication();		
		
		// Width in pixels of the default display, passed to setScreenWidth on the application
		// object.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		baseApp.setScreenWidth(screenWidth); // 缓存屏幕宽度
		
		// The handler is assigned before the two threads start below, and initViews and
		// initListeners run in between.
		handler = new MainHandler(this);

		initViews();
		initListeners();
		
		new MainInitThread(this).start();
		new MainLoadThread(this).start();
	}
	
	/**
	 * The value -1 means no back press has been recorded yet.
	 */
	long lastBackPressTime = -1;
	View.OnClickListener clickListener = new NavIconClickListener(this);
	
	@Override
	protected void onPause() {
		
		// Stops both galleries' rotation timers before the activity is paused.
		topGallery.timer.cancel();
		bottomGallery.timer.cancel();
		
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		
	    if (keyCode ==KeyEvent.KEYCODE_BACK) {
	    	// Example: a press at t=0 records the time and shows the toast, and a press at t=800
	    	// ms passes both checks and finishes. A press at exactly 1000 ms passes the outer test
	    	// but not the strict inner one, so nothing happens and the timestamp is kept. A press
	    	// at 1500 ms takes the else branch, shows the toast again and restarts the window.
	    	if (lastBackPressTime != -1 && System.currentTimeMillis()- lastBackPressTime <= 1000) {
	    		if (System.currentTimeMillis()- lastBackPressTime < 1000) {
	    			this.finish(); 
	    		}
			} else {
				
				showToast("再按一次退出");
				
				lastBackPressTime = System.currentTimeMillis();
			}
	    	// The back key is always consumed here, and every other key goes to the superclass.
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
}
