/*
 * Contract shared by the blocking and pooled clients: each request reports through the listener's
 * onSuccess with the response text or through onFail, and isWaiting tells whether requests are
 * still in flight.
 */
package com.ug.sdk.common.http;

import com.ug.sdk.common.http.entity.IHttpEntity;

import java.util.Map;

public interface IHttpClient {

	public void post(String url, IHttpClientListener listener);

	public void post(String url, Map<String, String> params, IHttpClientListener listener);
	
	public void post(String url, IHttpEntity params, IHttpClientListener listener);

	public void get(String url, IHttpClientListener listener);

	public void get(String url, Map<String, String> params, IHttpClientListener listener);

	public boolean isWaiting();

}
