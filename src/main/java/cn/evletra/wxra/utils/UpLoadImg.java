/*
 * Builds a multipart request by hand, sends one file and returns the response body as text. Both
 * public methods share upload and differ only in the target URL. Every failure collapses into the
 * string "0", so callers cannot tell causes apart. These include a missing file, a non-200 status
 * and any exception.
 */
package cn.evletra.wxra.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片上传: multipart/form-data POST of one file (form field "file"). Call off the UI thread.
 */
public class UpLoadImg {

	/**
	 * In milliseconds; it applies both to connecting and to each read.
	 */
	private static final int TIME_OUT = 20 * 1000;

	/** Uploads to the news site; returns the server's answer text, or "0" on failure. */
	public static String uploadFile(File file) {
		return upload(UrlUtil.URL_UpLoadImg, file);
	}

	/** Uploads to the congress hall's image server; returns its answer text, or "0" on failure. */
	public static String uploadFile_YST(File file) {
		return upload(UrlUtil.URL_YST_UpLoadImg, file);
	}

	static String upload(String requestUrl, File file) {
		if (file == null || !file.isFile()) {
			return "0";
		}
		// A random boundary makes it unlikely that the file bytes contain the delimiter and cut
		// the part short.
		String boundary = UUID.randomUUID().toString();
		String end = "\r\n";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// The part header is the boundary line, then a disposition naming field file with the
			// file's own name, then the content type, then a blank line before the raw bytes.
			dos.write(("--" + boundary + end
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + end
					+ "Content-Type: application/octet-stream; charset=utf-8" + end + end).getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int len;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			// A CRLF followed by the boundary with a trailing -- closes the body; without it the
			// server cannot find where the part ends.
			dos.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
			dos.flush();
			dos.close();
			// getResponseCode sends the request and waits. Any status other than 200 counts as
			// failure, even if a body came back.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "0";
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((len = input.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			input.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			if (conn != null) {
				// The connection is released on every path, including the early returns inside
				// try.
				conn.disconnect();
			}
		}
	}
}
