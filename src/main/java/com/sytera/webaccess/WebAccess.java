package com.sytera.webaccess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP requests: a GET when there is no data, otherwise a form POST of the fields.
 */
public class WebAccess {

	/**
	 * Returns the response body as UTF-8 text.
	 */
	public static String sendRequest(WebData[] data, String url) throws Exception {
		// Opening does not connect; the request is sent when a stream is first asked for.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// data must not be null. An empty array leaves the request a GET with no body.
		if (data.length > 0) {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				if (i > 0)
					form.append('&');
				// Each name and value is form-encoded, so a '&' or '=' inside them cannot split a
				// field, and a null one throws.
				form.append(URLEncoder.encode(data[i].name, "UTF-8")).append('=')
						.append(URLEncoder.encode(data[i].value, "UTF-8"));
			}
			// Enabling output turns the connection's default GET into a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// An error status makes this throw, so only a successful response's body is returned.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}
}
