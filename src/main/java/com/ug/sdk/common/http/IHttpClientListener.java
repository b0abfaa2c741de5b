/*
 * Request callback: onSuccess receives the response text; onFail carries no details.
 */
package com.ug.sdk.common.http;

public interface IHttpClientListener {
	public void onSuccess(String obj);
	
	public void onFail();
}
