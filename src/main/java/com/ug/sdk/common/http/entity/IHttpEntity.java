/*
 * Request body: a content type, plus bytes readable as a stream or written to an output stream.
 */
package com.ug.sdk.common.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IHttpEntity {
	public String getContentType();
    public InputStream getContent();
    public void writeTo(OutputStream result) throws IOException;
}
