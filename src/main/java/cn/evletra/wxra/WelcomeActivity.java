/*
 * Splash screen that first checks for an active network connection. When connected, it creates
 * WelcomeHandler and starts WelcomeLoadThread. Otherwise it shows a toast and, after 2000 ms, runs
 * DelayedNavigateRunnable.
 */
package cn.evletra.wxra;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

public class WelcomeActivity extends Activity {

	ImageView splashImage;
	Handler handler;
	
	private Boolean connected;
	
	final void navigateAfterDelay(int delay) {
        // The new Handler posts to the looper of the calling thread, which is the main thread when
        // called from onCreate. The delay is in milliseconds.
        new Handler().postDelayed(new DelayedNavigateRunnable(this), delay);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// check network connection
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as not connected.
		connected = networkInfo != null && networkInfo.isConnected();
		
		if (connected) {
			splashImage = (ImageView)findViewById(R.id.appWelcomeSplash);			
			
			handler = new WelcomeHandler(this);
			
			new WelcomeLoadThread(this).start();
		}
		else {
			Toast.makeText(WelcomeActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			navigateAfterDelay(2000);
		}
	}
	
}
