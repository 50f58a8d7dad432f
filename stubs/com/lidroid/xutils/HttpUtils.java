/*
 * Working replacement for xUtils' HttpUtils (com.lidroid.xutils, not served by any registry):
 * sends the fields and files of RequestParams as a multipart/form-data body over
 * HttpURLConnection on a worker thread, and reports start, progress, the reply text and failures
 * to the RequestCallBack on the main thread. Null fields and files are left out.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private final Handler mMain = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, where xUtils returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// onStart runs on the calling thread before send returns, while xUtils raises it from its
		// task on the main thread, so here it reaches the main thread only when send is called
		// there.
		callBack.onStart();
		Thread thread = new Thread("HttpUtils") {
			@Override
			public void run() {
				try {
					final String reply = execute(method, url, params, callBack);
					mMain.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) reply));
						}
					});
				} catch (final HttpException e) {
					mMain.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
			// The body is always multipart/form-data, even with only text fields, where xUtils
			// URL-encodes text-only params.
			final byte[] body = multipart(params, boundary);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Progress is reported once for the whole body and once for the whole reply, not in
			// steps as bytes move as in xUtils.
			progress(callBack, body.length, body.length, true);
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				try {
					copy(in, reply);
				} finally {
					in.close();
				}
			}
			progress(callBack, reply.size(), reply.size(), false);
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage(), null);
			}
			return new String(reply.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new HttpException(String.valueOf(e.getMessage()), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void progress(final RequestCallBack<?> callBack, final long total, final long current,
			final boolean isUploading) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private static byte[] multipart(RequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, Object> param : params.getBodyParams()) {
				Object value = param.getValue();
				if (value == null) {
					continue;
				}
				StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
				if (value instanceof File) {
					File file = (File) value;
					String type = URLConnection.guessContentTypeFromName(file.getName());
					head.append("; filename=\"").append(file.getName()).append("\"\r\n")
							.append("Content-Type: ").append(type != null ? type : "application/octet-stream");
				}
				head.append("\r\n\r\n");
				body.write(head.toString().getBytes(StandardCharsets.UTF_8));
				if (value instanceof File) {
					InputStream in = new FileInputStream((File) value);
					try {
						copy(in, body);
					} finally {
						in.close();
					}
				} else {
					body.write(value.toString().getBytes(StandardCharsets.UTF_8));
				}
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return body.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
