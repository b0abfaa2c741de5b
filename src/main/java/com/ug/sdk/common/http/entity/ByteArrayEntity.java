package com.ug.sdk.common.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * bytes实体
 *
 */
public class ByteArrayEntity implements IHttpEntity{
	private String contentType;
    private byte[] data;
    private int offset;
    private int length;

    /**
     * 
     * @param b the byte array of content
     */
    public ByteArrayEntity(final byte[] b) {
        // Defaults to the form-urlencoded content type, so callers sending other data must pass
        // their own.
        this(b,"application/x-www-form-urlencoded");
    }
    
    /**
     * 
     * @param b the byte array of content
     * @param contentType the content type
     * @throws IllegalArgumentException
     */
    public ByteArrayEntity(final byte[] b, final String contentType) throws IllegalArgumentException {
        // Throws NullPointerException on a null array here, before the explicit null check below
        // is reached.
        this(b, 0, b.length, contentType);
    }
    
    /**
     * 
     * @param b the byte array of content
     * @param off the offset of the content byte array of the starting point
     * @param len the length of the content byte array
     * @param contentType the content type
     */
    public ByteArrayEntity(final byte[] b, final int off, final int len, final String contentType) {
        super();
        if (b == null) {
            throw new IllegalArgumentException("data may be not null");
        }
        // The (off + len) < 0 test catches int overflow, e.g. off 10 and len Integer.MAX_VALUE
        // wraps negative.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) < 0) || ((off + len) > b.length)) {
            throw new IndexOutOfBoundsException("offset: " + off + " len: " + len + " data.length: " + b.length);
        }
        // The array is kept, not copied, so later changes by the caller change the body sent.
        this.data = b;
        this.offset = off;
        this.length = len;
        this.contentType=contentType;
    }

    public InputStream getContent() {
        // Each call returns a new stream over the same range, so the content can be read more than
        // once.
        return new ByteArrayInputStream(this.data, this.offset, this.length);
    }
    
    public void writeTo(final OutputStream outstream) throws IOException {
        outstream.write(this.data, this.offset, this.length);
        // Flushes but does not close the caller's stream.
        outstream.flush();
    }

	@Override
	public String getContentType() {
		return this.contentType;
	}
}
