package cn.evletra.wxra.support;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

/** Base of screen tests: Robolectric runner, the news stand-in server started and reseeded before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	@Before
	public void startNewsServer() {
		NewsServer.start();
		NewsServer.reset();
	}
}
