package com.cydatix.claandroid.Utilities;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the params map as form fields and reads the reply as one JSON array. Entries whose value
 * is null are left out, and a null map sends no fields.
 */
public class CustomVolleyJsonArrayRequest extends Request<JSONArray> {

    private final Response.Listener<JSONArray> listener;
    private final Map<String, String> params;

    public CustomVolleyJsonArrayRequest(int method, String url, Map<String, String> params,
                                   Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
        // Replies depend on the fields sent, while the cache key is the URL alone.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return CustomVolleyJsonRequest.fields(params);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        listener.onResponse(response);
    }
}
