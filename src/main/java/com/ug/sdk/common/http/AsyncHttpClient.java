package com.ug.sdk.common.http;

import com.ug.sdk.common.http.entity.IHttpEntity;
import com.ug.sdk.common.http.methods.HttpGet;
import com.ug.sdk.common.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each request on the given executor and calls the listener on that worker thread, not the
 * caller's.
 */
public class AsyncHttpClient implements IHttpClient {
	private ExecutorService executor = null;
	/**
	 * How many requests are in flight, counted up when one is handed to the executor and down when
	 * its answer is in.
	 */
	private final AtomicInteger waiting = new AtomicInteger();

	public boolean isWaiting() {
		return waiting.get() > 0;
	}

	public AsyncHttpClient(ExecutorService executor) {
		this.executor = executor;
	}

	@Override
	public void post(final String url, final IHttpClientListener listener) {
		waiting.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpPost req = new HttpPost(url);
				String result = req.execute();
				
				// Counted down before the listener runs, so a listener that checks isWaiting
				// sees only the other requests still in flight.
				waiting.decrementAndGet();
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
		waiting.incrementAndGet();
		executor.execute(new Runnable() {
			public void run() {
				HttpPost req = new HttpPost(url, params);
				String result = req.execute();
				waiting.decrementAndGet();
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
		waiting.incrementAndGet();
		executor.execute(new Runnable() {
			public void run() {
				HttpPost req = new HttpPost(url, params);
				String result = req.execute();
				waiting.decrementAndGet();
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
		waiting.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpGet req = new HttpGet(url);
				String result = req.execute();
				
				waiting.decrementAndGet();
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
		waiting.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Only this overload catches exceptions; if one is thrown before the count goes
				// down, isWaiting stays true and no listener is called.
				try {
					HttpGet req = new HttpGet(url, params);
					final String result = req.execute();
					waiting.decrementAndGet();
					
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
