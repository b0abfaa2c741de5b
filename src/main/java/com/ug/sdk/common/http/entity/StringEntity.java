/*
 * Holds a string as a request body. The constructor encodes it to bytes once in the given charset,
 * and getContent and writeTo both serve those same bytes. The content type joins the mime type
 * with the charset, and toString decodes the bytes back as UTF-8.
 */
package com.ug.sdk.common.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringEntity implements IHttpEntity{
	private String contentType;
    private byte[] content;

    public StringEntity(final String content) throws UnsupportedEncodingException {
        this(content, "UTF-8");
    }
    
    public StringEntity(final String content, final String charset) throws UnsupportedEncodingException {
        this(content,"text/plain", charset);
    }
    
    public StringEntity(final String content, final String mimeType,final String charset) throws UnsupportedEncodingException {
        super();
        if (content == null) {
            throw new IllegalArgumentException("content may not be null");
        }
        
        // An unknown charset name throws UnsupportedEncodingException here, before any field is
        // set.
        this.content = content.getBytes(charset);
        // For example, the two-argument constructor with charset ISO-8859-1 yields "text/plain;
        // charset=ISO-8859-1".
        this.contentType=(mimeType != null ? mimeType : "text/plain")+"; charset="+((charset != null) ? charset : "UTF-8");
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(this.content);
    }
    
    public void writeTo(final OutputStream outstream) throws IOException {
        outstream.write(this.content);
        outstream.flush();
    }

	@Override
	public String getContentType() {
		return this.contentType;
	}

	@Override
	public String toString() {
		try {
			// Decodes as UTF-8 whatever charset encoded the bytes, so text encoded in another
			// charset can read differently here.
			return new String(this.content,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 were unsupported, which the JVM's standard charsets rule out.
		return null;
	}
	
	
     
}
