/*
 * Blocking HTTP GET helper: bytes() reads the whole body into memory, and text() decodes it as
 * UTF-8.
 */
package cn.evletra.wxra.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain GET for the old start's load threads (they run on their own threads). */
public final class HttpGet {
	private HttpGet() {
	}

	public static byte[] bytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect and read each time out after 10 seconds and throw, instead of holding the
		// caller's thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Any status but 200, even another 2xx code, throws with the code and the address in the
		// message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies the body in 4 KB chunks until read reports the end of the stream.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	public static String text(String url) throws IOException {
		return new String(bytes(url), "UTF-8");
	}
}
