/*
 * Runs each request on the calling thread. Every method builds an HttpGet or HttpPost and calls
 * execute. If a listener is given, it then calls onSuccess with a non-null result or onFail
 * otherwise, all before returning. Since nothing is left pending, isWaiting reports false.
 */
package com.ug.sdk.common.http;

import com.ug.sdk.common.http.entity.IHttpEntity;
import com.ug.sdk.common.http.methods.HttpGet;
import com.ug.sdk.common.http.methods.HttpPost;

import java.util.Map;

public class DefaultHttpClient implements IHttpClient {
	@Override
	public void post(String url, IHttpClientListener listener) {
		HttpPost req = new HttpPost(url);
		// execute hands back the response text directly, so this call holds the caller's thread
		// until the request ends.
		String result = req.execute();

		// 返回
		if (listener != null) {
			// A null result is the only failure signal; an empty string still goes to onSuccess.
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void post(String url, Map<String, String> params, IHttpClientListener listener) {
		HttpPost req = new HttpPost(url, params);
		String result = req.execute();

		// 返回
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}
	
	public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
		HttpPost req = new HttpPost(url, entity);
		String result = req.execute();

		// 返回
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void get(String url, IHttpClientListener listener) {
		HttpGet req = new HttpGet(url);
		String result = req.execute();

		// 返回
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void get(String url, Map<String, String> params, IHttpClientListener listener) {
		HttpGet req = new HttpGet(url, params);
		String result = req.execute();

		// 返回
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	/**
	 * Always false because each request has finished, and its listener has run, before the method
	 * returns.
	 */
	@Override
	public boolean isWaiting() {
		return false;
	}
}
