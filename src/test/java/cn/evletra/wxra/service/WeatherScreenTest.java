/*
 * Robolectric tests of EZWeatherActivity against the news server. Each test edits or removes the
 * seeded weather entry for 瑞安 before building the activity. It then waits on the main looper for
 * either the filled text or the toast. The icon check reuses ServiceTabTest.waitLoaded.
 */
package cn.evletra.wxra.service;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.expand.weather.ezweather.EZWeatherActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Weather screen (the "tq" service): the city's weather from the weather source; none kept gives its message. */
public class WeatherScreenTest extends ServerTest {

	private static String text(EZWeatherActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCitysWeather() {
		JsonObject now = NewsServer.obj("weather").getAsJsonObject("瑞安");
		now.addProperty("tmp", "26");
		now.addProperty("txt", "小雨");
		EZWeatherActivity a = Robolectric.buildActivity(EZWeatherActivity.class).setup().get();
		Wait.until(() -> !text(a, R.id.wenduText).isEmpty());
		assertEquals("26℃", text(a, R.id.wenduText));
		assertEquals("小雨", text(a, R.id.typeText));
		// qlty is not set in this test, so 良 comes from the seeded data.
		assertEquals("空气质量：良", text(a, R.id.fengText));
		assertEquals("瑞安", text(a, R.id.cityText));
		ServiceTabTest.waitLoaded(a.findViewById(R.id.typeImage));
	}

	@Test
	public void noWeatherKeptShowsTheServersMessage() {
		NewsServer.obj("weather").remove("瑞安");
		Robolectric.buildActivity(EZWeatherActivity.class).setup();
		// With no entry, the screen reports through a toast rather than leaving empty text; this
		// waits for that toast.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无瑞安的天气", ShadowToast.getTextOfLatestToast());
	}
}
