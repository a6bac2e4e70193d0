/*
 * Sends a GET through the shared HttpTransport client and turns the outcome into one listener call
 * posted to the main thread: onSuccess with the parsed JSON object, or onError with a RequestError
 * built by fail. If the call cannot be built, or the transport fails, the error carries status 0.
 * An error status, an unreadable body or a body that is not a JSON object carries the response
 * status.
 */
package com.zalnera.module.login.utils;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.zalnera.module.login.api.ApiRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** GETs whose answer is a JSON object; the listener is called on the main thread. */
public class HttpClient2 {

    public interface ResponseListener {
        /** The parsed body; null for an empty body. */
        void onSuccess(JSONObject response);

        void onError(RequestError error);
    }

    /** Why a request failed: code is the HTTP status (0 when no response came), body its body. */
    public static class RequestError {
        public int errorCode;
        public String message;
        public int code;
        public String body;
        public String detail;

        public RequestError() {
        }
    }

    private static final HttpClient2 INSTANCE = new HttpClient2();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public void request(String url, final ResponseListener listener) {
        Call call;
        try {
            call = HttpTransport.client().newCall(HttpTransport.request(url).build());
        } catch (RuntimeException e) {
            fail(listener, 0, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read in full before the finally closes the response, so the
                    // checks below use only the saved text and status.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    fail(listener, response.code(), null, e);
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status keeps the body text in RequestError.body, with no cause.
                if (!response.isSuccessful()) {
                    fail(listener, response.code(), body, null);
                    return;
                }
                final JSONObject json;
                try {
                    // A blank or whitespace-only body gives null instead of a parse error. Text
                    // that is not a JSON object, such as an array, fails with the status.
                    json = body.trim().isEmpty() ? null : new JSONObject(body);
                } catch (JSONException e) {
                    fail(listener, response.code(), body, e);
                    return;
                }
                HttpTransport.onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(json);
                    }
                });
            }
        });
    }

    /**
     * errorCode and code both get the status, and detail gets the cause's toString. message is
     * always the module's generic network text, whatever failed.
     */
    private static void fail(final ResponseListener listener, int status, String body, Exception cause) {
        final RequestError error = new RequestError();
        error.code = status;
        error.errorCode = status;
        error.body = body;
        error.detail = cause != null ? cause.toString() : null;
        error.message = ApiRequestUtils.getNetworkErrorMessage();
        HttpTransport.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
