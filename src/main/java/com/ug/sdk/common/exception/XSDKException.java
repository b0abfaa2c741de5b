/*
 * Checked SDK exception that extends Throwable directly, so a catch (Exception) clause won't catch
 * it.
 */
package com.ug.sdk.common.exception;

public class XSDKException extends Throwable {
	private static final long serialVersionUID = 385169738881246318L;

	public XSDKException() {
		super();
	}
	
	public XSDKException(String detailMessage) {
        super(detailMessage);
    }
}
