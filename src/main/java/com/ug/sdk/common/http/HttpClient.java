/*
 * A process-wide singleton that forwards get and post calls to an IHttpClient chosen by init: a
 * pooled AsyncHttpClient or the blocking DefaultHttpClient. init must run before any request.
 * Until then, each forwarding method drops the call without calling its listener, and isWaiting
 * throws NullPointerException. destroy stops the pool's threads.
 */
package com.ug.sdk.common.http;

import com.ug.sdk.common.http.entity.IHttpEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
	private static HttpClient instance = null;
	private IHttpClient httpClient = null;
	private ExecutorService executor = null;

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}

		return instance;
	}

	public boolean isWaiting() {
		return httpClient.isWaiting();
	}

	/**
	 * Calling init again replaces the client; an earlier executor finishes its requests and stops.
	 */
	public void init(boolean async) {
		if (executor != null) {
			executor.shutdown();
		}
		if (async) {
			// Three worker threads, so at most three requests run at once and the rest queue in
			// the executor.
			executor = Executors.newFixedThreadPool(3);
			httpClient = new AsyncHttpClient(executor);
		} else {
			httpClient = new DefaultHttpClient();
		}
	}

	public void post(String url, IHttpClientListener listener) {
		if (httpClient != null) {
			httpClient.post(url, listener);
		}
	}

	public void post(String url, Map<String, String> params, IHttpClientListener listener) {
		if (httpClient != null) {
			httpClient.post(url, params, listener);
		}
	}
	
	public void post(String url, IHttpEntity params, IHttpClientListener listener) {
		if (httpClient != null) {
			httpClient.post(url, params, listener);
		}
	}

	public void get(String url, IHttpClientListener listener) {
		if (httpClient != null) {
			httpClient.get(url, listener);
		}
	}

	public void get(String url, Map<String, String> params, IHttpClientListener listener) {
		if (httpClient != null) {
			httpClient.get(url, params, listener);
		}
	}

	public void destroy() {
		// the synchronous client has no executor
		if (executor != null) {
			// shutdownNow discards queued requests and interrupts running ones, so those listeners
			// may never be called.
			executor.shutdownNow();
		}
	}

}
