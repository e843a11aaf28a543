/*
 * Splash screen that runs a five-second ring countdown and then opens the main screen, while
 * fetching a server-chosen welcome image. The animator's progress drives the ring. The circle's
 * click and the animation's end both go through turnDelay, so only one pending navigation exists.
 * The welcome request fills title, imgUrl, typeId and link, and the image's click listener reads
 * them to pick a detail screen. The handler and the animator are shut down in onDestroy.
 */
package cn.evletra.wxra.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.SuperCircleView;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

public class WelcomeActivity extends Activity {
	private ImageView imageView;
	private String title;
	private String imgUrl;
	private String link;
	private int typeId;
	private SuperCircleView mSuperCircleView;
	private ValueAnimator valueAnimator;
	private Handler mHandler = new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity2);		
		// -1 means no server content has arrived yet, so taps on the image fall to the default
		// case and do nothing.
		typeId=-1;
		
		View.OnClickListener ImageClickListener = new View.OnClickListener() {  
		      public void onClick(View v)   
		      {
		    	Intent intent = new Intent();
		    	switch (typeId) {
				case 0:
					// A web page target needs a non-empty link; otherwise the tap is ignored and
					// the countdown keeps running.
					if (link==null||link.equals(""))
						return;
					valueAnimator.cancel();
					intent.setClass(WelcomeActivity.this,
							WebViewHtmlActivity.class);
					intent.putExtra("url", link);
					intent.putExtra("title", getResources().getString(R.string.app_name));
					intent.putExtra("contentTitle", title);
					intent.putExtra("thumbImagePath", imgUrl);
					intent.putExtra("isWelComIn", true);
					break;
				case 1:
					valueAnimator.cancel();
					intent.setClass(WelcomeActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("newsId", link);
					intent.putExtra("newsThumbImagePath", imgUrl);
					intent.putExtra("title", title);
					intent.putExtra("isWelComIn", true);
					break;
				case 3:
					valueAnimator.cancel();
					intent.setClass(WelcomeActivity.this,
							SpecialItemActivity.class);
					// Here link must be a decimal integer, or parseInt throws.
					intent.putExtra("topicId", Integer.parseInt(link));
					intent.putExtra("isWelComIn", true);
					break;	
				case 4:
					valueAnimator.cancel();
					intent.setClass(WelcomeActivity.this,
							ImagePagerActivityByInternet.class);
					intent.putExtra("newsId", link);
					intent.putExtra("isWelComIn", true);
					break;	
				default:
					return;
				}
		    	// The chosen screen is started as a new task and the splash finishes, so back does
		    	// not return to it.
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(intent);
		    	WelcomeActivity.this.finish();
		      }  
		} ; 
		
		this.imageView = (ImageView) WelcomeActivity.this.findViewById(R.id.welcome_image);
		this.imageView.setOnClickListener(ImageClickListener);
		
		// Wi-Fi is preferred; on mobile data a toast warns before loading, and with no network
		// nothing is fetched but the countdown still runs.
		if (BaseApplication.isWifiDataEnable(WelcomeActivity.this)) {
			loadWelcomeImg();
		} else if(BaseApplication.isMobileDataEnable(WelcomeActivity.this)){
			Toast.makeText(this, "当前使用移动网络流量", Toast.LENGTH_SHORT).show();
			loadWelcomeImg();
		}else
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		
		mSuperCircleView = (SuperCircleView) findViewById(R.id.superCircleView);
		mSuperCircleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				valueAnimator.cancel();
				turnDelay(100);
			}
		});
		mSuperCircleView.setShowSelect(false);
		// Counts from 0 to 100 over 5000 ms, about one step every 50 ms.
		valueAnimator = ValueAnimator.ofInt(0, 100);
		valueAnimator.setDuration(5000);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int percent = Integer.valueOf(String.valueOf(animation
								.getAnimatedValue()));
						// Maps percent to degrees of the ring, for example 50 gives 360 × 0.5 =
						// 180.
						mSuperCircleView.setSelect((int) (360f * (percent / 100f)));
						// 100 is only reached when the animation ends naturally; a cancelled
						// animator stops short, so only a skip tap leads here via its own
						// turnDelay.
						if (percent == 100) {
							turnDelay(500);
						}
					}
				});
		valueAnimator.start();
	}

	private void loadWelcomeImg() {
		VolleyRequset.getInstance().GetRequest("http://wap.news.example/port/app/welcome.jhtml","WelcomePage",new VolleyInterface() {			
			@Override
			public void onMySuccess(String result) {
				try {
					JSONObject jay=new JSONObject(result).getJSONObject("r");
					title = jay.getString("title");
					imgUrl = jay.getString("picUrl");
					typeId = jay.getInt("typeId");
					link = jay.getString("link");
					// A relative picture path has the server's base address prefixed; any value
					// containing "http" is used as is.
					if (!imgUrl.contains("http"))
						imgUrl="http://wap.news.example"+imgUrl;
					VolleyImageLoad.getInstance().volleyImageLoad(imgUrl,
							imageView, 0, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				Toast.makeText(WelcomeActivity.this, getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void turnDelay(int time){	
		// Drops any navigation already pending, so a skip tap followed by another tap still opens
		// the main screen once.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {  
	            @Override  
	            public void run() {  
	            	Intent intent = new Intent(WelcomeActivity.this,MainActivity_Weixin.class);
		    		startActivity(intent);
		    		// onPause is called directly, which also reports the analytics pause before
		    		// finish.
		    		onPause();
		    		finish();
	            }  
	        }, time);
	} 
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps the ring and a queued navigation from firing after the activity is
		// gone.
		valueAnimator.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
