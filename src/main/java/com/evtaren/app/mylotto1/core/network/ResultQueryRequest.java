package com.evtaren.app.mylotto1.core.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * A GET of a results page (XML or JSON) whose body reaches the listener as a String. A body with
 * no charset in its Content-Type is read as UTF-8.
 */
public class ResultQueryRequest extends StringRequest {

    /**
     * @param shouldCache whether Volley may keep and answer from its disk cache; results change
     *                    while a draw is live, so the callers pass false.
     */
    public ResultQueryRequest(Context context, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, boolean shouldCache) {
        super(Method.GET, url, listener, errorListener);
        setShouldCache(shouldCache);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Takes the charset from Content-Type, so "text/xml; charset=ISO-8859-1" is read as
        // Latin-1. An unknown charset name makes Charset.forName throw.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        String parsed = new String(response.data, Charset.forName(charset));
        // The cache headers only take effect when shouldCache is true.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
