package com.ug.sdk.common.http;

import com.ug.sdk.common.http.entity.IHttpEntity;
import com.ug.sdk.common.http.methods.HttpGet;
import com.ug.sdk.common.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Runs each request on the given executor and calls the listener on that worker thread, not the
 * caller's.
 */
public class AsyncHttpClient implements IHttpClient {
	private ExecutorService executor = null;
	/**
	 * A single shared flag: with several requests in flight, the first to finish clears it while
	 * others are still running.
	 */
	private boolean isWaiting = false;

	public boolean isWaiting() {
		return isWaiting;
	}

	public AsyncHttpClient(ExecutorService executor) {
		this.executor = executor;
	}

	@Override
	public void post(final String url, final IHttpClientListener listener) {
		isWaiting = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpPost req = new HttpPost(url);
				String result = req.execute();
				
				// Cleared before the listener runs, so a listener that checks isWaiting already
				// sees false.
				isWaiting = false;
				if (listener!=null) {
					// A null result from execute is reported as onFail, with no further detail.
					if(result!=null){
						listener.onSuccess(result);
					} else {
						listener.onFail();
					}
				}
			}
		});
	}
	
	@Override
	public void post(final String url, final Map<String, String> params,
			final IHttpClientListener listener) {
		isWaiting = true;
		executor.execute(new Runnable() {
			public void run() {
				HttpPost req = new HttpPost(url, params);
				String result = req.execute();
				isWaiting = false;
				if(listener!=null) {
					if(result!=null){
						listener.onSuccess(result);
					} else {
						listener.onFail();
					}
				}
			}
		});
	}
	
	@Override
	public void post(final String url, final IHttpEntity params, final IHttpClientListener listener) {
		isWaiting = true;
		executor.execute(new Runnable() {
			public void run() {
				HttpPost req = new HttpPost(url, params);
				String result = req.execute();
				isWaiting = false;
				if(listener != null) {
					if(result != null){
						listener.onSuccess(result);
					} else {
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public void get(final String url, final IHttpClientListener listener) {
		isWaiting = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpGet req = new HttpGet(url);
				String result = req.execute();
				
				isWaiting = false;
				if (listener!=null) {
					if(result!=null){
						listener.onSuccess(result);
					} else {
						listener.onFail();
					}
				}
			}
		});
	}

	@Override
	public void get(final String url, final Map<String, String> params,
			final IHttpClientListener listener) {
		isWaiting = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Only this overload catches exceptions; if one is thrown before isWaiting is
				// cleared, the flag stays true and no listener is called.
				try {
					HttpGet req = new HttpGet(url, params);
					final String result = req.execute();
					isWaiting = false;
					
					if(listener != null) {
						if(result != null){
							listener.onSuccess(result);
						} else {
							listener.onFail();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
