package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The answer of a request made by GBNetworkManager: its status code (-1 when the server could not be reached) and its
 * body, read in full.
 */
public class HttpResult {

    private final int mStatusCode;
    private final byte[] mBody;

    public HttpResult(int statusCode, byte[] body) {
        mStatusCode = statusCode;
        // A null body becomes an empty array, so getDownloadStream() always returns a stream,
        // empty when nothing was read.
        mBody = body != null ? body : new byte[0];
    }

    /**
     * -1 is never 2XX, so an unreachable server reads as a failure here.
     */
    public boolean is2XX() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    public InputStream getDownloadStream() {
        // Each call returns a new stream over the same bytes, so the body can be read more than
        // once.
        return new ByteArrayInputStream(mBody);
    }
}
