package com.dramevex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Posts a form to the portal's php pages and returns the page's answer. Callers run it off the
 * main thread and treat a failure to reach the server as "host down".
 */
public class HttpRequest {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * POSTs the pairs form-encoded (UTF-8; a null value is sent empty) to url, over http or
	 * https, and returns the response body. A refused connection is thrown as
	 * HttpHostConnectException, a connect timeout as ConnectTimeoutException; other network
	 * failures (unknown host, socket errors, read timeout) as they come.
	 */
	public String postData(String url, List<NameValuePair> pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");

		java.net.URL u = new java.net.URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			HttpHost host = new HttpHost(u.getHost(), u.getPort(), u.getProtocol());
			try {
				conn.connect();
			} catch (ConnectException e) {
				throw new HttpHostConnectException(host, e);
			} catch (SocketTimeoutException e) {
				ConnectTimeoutException c = new ConnectTimeoutException("Connect to " + host
						+ " timed out");
				c.initCause(e);
				throw c;
			}
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			// Like an HTTP client, the body of an error page is returned too.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream()
					: conn.getInputStream();
			if (in == null) {
				return "";
			}
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
