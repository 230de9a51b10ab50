/*
 * Carries the MIME type, charset and stream that a resource handler returns to the WebView instead
 * of a network load. The three final fields are set once in the constructor and returned as given,
 * without checks.
 */
package com.selvora.mobile.web.response;

import java.io.InputStream;

/**
 * {@link com.selvora.mobile.web.handler.LoadResHandler}返回给webview的资源
 */
public class ResResponse {
    private final String mime;
    private final String charSet;
    private final InputStream input;

    public ResResponse(String mime, String charSet, InputStream input) {
        this.mime = mime;
        this.charSet = charSet;
        this.input = input;
    }

    public String getMime() {
        return mime;
    }

    public String getCharSet() {
        return charSet;
    }

    public InputStream getInput() {
        return input;
    }
}
