/*
 * Shows today's weather on one screen. onCreate binds the views, fills the date locally, then
 * starts one Volley GET tagged VOLLEY_TAG. The success callback fills the city, temperature,
 * condition and air-quality texts from the JSON reply and loads an icon chosen by now.code; any
 * failure shows a toast instead. onPause cancels requests with that tag, so a reply that arrives
 * after the screen is left does not reach the views.
 */
package cn.evletra.wxra.expand.weather.ezweather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气: today's weather of the city from the weather service ({code, r:{city, now:{tmp, txt, qlty, code}}}),
 * the same source as the services tab head.
 */
public class EZWeatherActivity extends Activity {

	private static final String WEATHER_URL = "http://service.news.example/cp/weather/index.do";
	private static final String VOLLEY_TAG = "EZWeather";

	private TextView cityText, wenduText, typeText, fengText, timeText;
	private ImageView typeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws; here it also
		// comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ezweather);
		((TextView) findViewById(R.id.part_title)).setText("天气");
		findViewById(R.id.part_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityText = (TextView) findViewById(R.id.cityText);
		wenduText = (TextView) findViewById(R.id.wenduText);
		typeText = (TextView) findViewById(R.id.typeText);
		fengText = (TextView) findViewById(R.id.fengText);
		timeText = (TextView) findViewById(R.id.timeText);
		typeImage = (ImageView) findViewById(R.id.typeImage);
		// Uses the device's current date, not a server value, so the date shows even when the
		// request fails.
		timeText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		loadWeather();
	}

	private void loadWeather() {
		VolleyRequset.getInstance().GetRequest(WEATHER_URL, VOLLEY_TAG, new VolleyInterface() {
			@Override
			public void onMySuccess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					// A non-zero code shows the server's msg, or the fallback text when msg is
					// absent, and leaves the views empty. A missing code makes getInt throw, which
					// the catch below turns into a toast.
					if (root.getInt("code") != 0) {
						Toast.makeText(EZWeatherActivity.this, root.optString("msg", "天气信息获取失败"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject r = root.getJSONObject("r");
					JSONObject now = r.getJSONObject("now");
					// city is optional with a fallback, while tmp, txt, qlty and code are
					// required. If one is missing the method throws, and the fields already set
					// keep their new values.
					cityText.setText(r.optString("city", "瑞安"));
					// Example: tmp "18" shows as "18℃".
					wenduText.setText(now.getString("tmp") + "℃");
					typeText.setText(now.getString("txt"));
					fengText.setText("空气质量：" + now.getString("qlty"));
					// The icon file name is built from now.code. For example, code "101" requests
					// 101.png under the icon path.
					VolleyImageLoad.getInstance().volleyImageLoad(
							"http://service.news.example/front/weather_icon/" + now.getString("code") + ".png", typeImage);
				} catch (JSONException e) {
					Toast.makeText(EZWeatherActivity.this, getString(R.string.jsonError), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Toast.makeText(EZWeatherActivity.this, getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels by tag rather than by request, so any other request that shares VOLLEY_TAG is
		// dropped too.
		VolleyRequset.getInstance().CancelRequset(VOLLEY_TAG);
	}
}
