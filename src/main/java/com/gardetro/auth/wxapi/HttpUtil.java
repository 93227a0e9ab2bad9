/*
 * Static helpers that send GET and POST requests through one shared Apache HttpClient, created on
 * first use with 10-second connect and read timeouts. Both methods return the body as a string
 * only for status 200 and null for any other status, and they propagate transport failures as
 * exceptions.
 */
package com.gardetro.auth.wxapi;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static HttpClient httpClient;

	/**
	 * Builds the client only while the field is null, so the timeouts are set once and every later
	 * request reuses the same instance.
	 */
	private static void init() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			httpClient.getParams()
					.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							Integer.valueOf(10000));
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, Integer.valueOf(10000));
		}
	}

	public static String getRequest(String url) throws Exception {
		init();
		String result = null;
		HttpGet getMethod = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(getMethod);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} else {
			// For a non-200 status the body is never read: the request is aborted and null is
			// returned.
			getMethod.abort();
		}
		return result;
	}

	public static String postRequest(String url, String map) throws Exception {
		init();
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		// A null payload sends the POST with no body and without the JSON Content-Type header.
		if (map != null) {
			httpPost.setHeader("Content-Type", "application/json");
			StringEntity entity = new StringEntity(map, "UTF-8");
			httpPost.setEntity(entity);
		}
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// Unlike the GET path, no charset is passed here, so the response's declared charset
			// or the library default decides the decoding.
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		return result;
	}
}
