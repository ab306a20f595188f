/*
 * Sends HTTP requests with the Apache client, either on the calling thread or on a new
 * RequestThread, and either returns the body or hands it to a ResponseCallback. doRequest is the
 * shared core: its boolean picks a form-encoded POST with a 50-second timeout or a GET with a
 * 5-second timeout, and fetch always asks for the GET.
 */
package com.bellenor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	private static HttpResponse httpGet(String url, String... params)
			throws Exception {
		StringBuilder sb = new StringBuilder(url);
		// params are read as name/value pairs. For example, (u, "a", "1", "b", "2") builds
		// u?a=1&b=2, with the trailing '&' removed after the loop.
		if (params.length > 0) {
			sb.append('?');
			for (short i = 0; i < params.length; i += 2)
				sb.append(params[i]).append('=').append(params[i + 1])
						.append('&');
			sb.deleteCharAt(sb.length() - 1);
		}
		HttpGet get = new HttpGet(sb.toString());
		get.getRequestLine().getUri();
		HttpClient hc = new DefaultHttpClient(createHttpParams(5000));
		return hc.execute(get);
	}

	/**
	 * One value sets both the connect timeout and the socket-read timeout, in milliseconds.
	 */
	private static HttpParams createHttpParams(int timeout) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		return httpParams;
	}

	public static byte[] fetch(String url, ResponseCallback callback,
			boolean sync, String... params) {
		// The sync flag only chooses the thread, and both paths pass false, so both send a GET.
		// The async path returns null at once and delivers its result through the callback.
		if (sync)
			return doRequest(false, url, callback, params);
		else
			new RequestThread(url, callback, params).start();
		return null;
	}

	static byte[] doRequest(boolean sync, String url,
			ResponseCallback callback, String... params) {
		try {
			HttpResponse httpresponse = null;
			if (sync) {
				HttpPost httprequest = new HttpPost(url);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				for (short i = 0; i < params.length; i += 2)
					param.add(new BasicNameValuePair(params[i], params[i + 1]));
				httprequest.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
				httprequest.getRequestLine().getUri();
				httpresponse = new DefaultHttpClient(createHttpParams(50000))
						.execute(httprequest);
			} else {
				httpresponse = httpGet(url, params);
			}
			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// With no callback the body is returned; with a callback it goes to onSuccess and
				// null is returned.
				if (callback == null)
					return EntityUtils.toByteArray(httpresponse.getEntity());
				callback.onSuccess(EntityUtils.toByteArray(httpresponse
						.getEntity()));
			} else {
				if (callback != null) {
					new StringBuilder(String.valueOf(url)).append(httpresponse
							.getStatusLine().getStatusCode());
					callback.onFailure();
				} else
					System.out.println(new StringBuilder("-----ERROR--------")
							.append(url).append(
									httpresponse.getStatusLine().getStatusCode())
							.toString());
			}
		} catch (Exception e) {
			// Transport errors and exceptions thrown by onSuccess both end here, so a callback can
			// receive onFailure after its onSuccess has started.
			e.printStackTrace();
			if (callback != null) {
				new StringBuilder(String.valueOf(url)).append(" ").append(e.getMessage());
				callback.onFailure();
			} else
				System.out.println(new StringBuilder("-----FAILURE-----")
						.append(url).append(e.getMessage()).toString());
		}
		return null;
	}
}
