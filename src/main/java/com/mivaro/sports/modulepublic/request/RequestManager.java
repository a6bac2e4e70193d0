/*
 * sendRequest marks a request as pending and builds an OkHttp call with newCall, which reads the
 * param's fields with fieldsOf, adds LoginParams and joins everything with appendQuery. It
 * enqueues the call, then parses the reply on OkHttp's worker thread through parse, bodyOf and
 * parseBody. Each outcome is posted through HttpTransport.onMain to accept, which decides whether
 * the callback sees it. pending and loading are shared by sendRequest, showLoading and accept
 * under the manager's monitor, so the dialog closes when the last outstanding outcome arrives. The
 * static forms reuse the query and parsing helpers but bypass pending, accept and the dialog.
 */
package com.mivaro.sports.modulepublic.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.parser.IParser;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Sends {@link IParams} requests and hands the outcome to an {@link ICallBackData} on the main
 * thread. URL = the param's host (the manager's host when the param's is empty) + its action. A
 * GET sends the param's own fields as the query, a POST ({@link JPostParams}) as a JSON body;
 * fields that are static, transient, synthetic or @JsonIgnore are left out. The body is parsed
 * into the param's result class (or by its parser); any retCode reaches resolveResultData, while
 * a failed connection, a non-2xx status or an unparseable body reaches onRequestError. Requests
 * never block the calling thread. The static methods are the RxJava 1 and raw forms.
 */
public class RequestManager {

    /**
     * Content type of every POST body, both from newCall and from observe.
     */
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * May be null: accept then returns false, so the instance methods drop every outcome instead
     * of calling it.
     */
    private final ICallBackData callBack;
    private final boolean saveCache;
    /**
     * Read when sendRequest builds the call, so a change affects only later requests; used only
     * when the param's own host is null or empty.
     */
    private String hostUrl;
    private String cacheId;
    /**
     * Volatile so that a change made on any thread is seen by accept on the main thread.
     */
    private volatile boolean resolveEnabled = true;
    /**
     * Requests sent whose outcome has not yet passed through accept; guarded by this manager's
     * monitor.
     */
    private int pending;
    /**
     * The single dialog shown at a time; created by showLoading and dismissed by accept when
     * pending drops to zero.
     */
    private ProgressDialog loading;

    public RequestManager(ICallBackData callBack) {
        this(callBack, false);
    }

    /** saveCache is kept for the callers; responses are not cached. */
    public RequestManager(ICallBackData callBack, boolean saveCache) {
        this.callBack = callBack;
        this.saveCache = saveCache;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    /** false drops every outcome that has not been delivered yet, and all later ones. */
    public void setResolveEnabled(boolean resolveEnabled) {
        this.resolveEnabled = resolveEnabled;
    }

    public void sendRequest(IParams params) {
        sendRequest(params, false);
    }

    /** The flag (refresh / cache use at the call sites) does not change the request. */
    public void sendRequest(final IParams params, boolean flag) {
        // Incremented before anything can fail, because each path below ends in exactly one
        // accept, which decrements: build failure, network failure, parse failure and success all
        // reach it.
        synchronized (this) {
            pending++;
        }
        Call call;
        try {
            // A RuntimeException while building, such as the IllegalStateException from fieldsOf
            // or encode, becomes an error outcome instead of reaching the caller.
            call = newCall(params, hostUrl);
        } catch (RuntimeException e) {
            deliverError(params, new VolleyError("request not sent: " + e.getMessage(), e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(params, new VolleyError("network error: " + e, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read and parsed on OkHttp's callback thread, not the main
                    // thread; a blank body gives a null result, which resolveResultData then
                    // receives.
                    final IResult result = parse(response, params.getResultClass(), params.getParser());
                    // Tags let the callback tell which request the result answers; a null result
                    // carries none.
                    if (result != null) {
                        result.setTag(params.getTag());
                        result.setTag2(params.getTag2());
                    }
                    HttpTransport.onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (accept()) {
                                callBack.resolveResultData(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A VolleyError from bodyOf (non-2xx status) passes through unchanged; Gson or
                    // parser exceptions are wrapped.
                    deliverError(params, e instanceof VolleyError ? (VolleyError) e
                            : new VolleyError("unparseable response: " + e, e));
                }
            }
        });
    }

    public void request(IParams params, boolean isRefresh) {
        sendRequest(params, isRefresh);
    }

    public void execute(IParams params) {
        sendRequest(params);
    }

    /** Shows a progress dialog while a request of this manager is pending, when the callback has an Activity. */
    public void showLoading(final String message) {
        // Posted, so the pending increment of an earlier sendRequest is already visible; if that
        // request was accepted before this runs, pending is 0 and no dialog appears.
        HttpTransport.onMain(new Runnable() {
            @Override
            public void run() {
                Context context = callBack != null ? callBack.getContext() : null;
                // Same lock as accept, so a dialog cannot be created just after the last accept
                // has checked for one to dismiss.
                synchronized (RequestManager.this) {
                    // A second call while a dialog is up does nothing, and a finishing or
                    // non-Activity context shows none.
                    if (pending == 0 || loading != null || !(context instanceof Activity)
                            || ((Activity) context).isFinishing()) {
                        return;
                    }
                    loading = ProgressDialog.show(context, null, message);
                }
            }
        });
    }

    /**
     * Tags are set on the calling thread before the error is posted.
     */
    private void deliverError(IParams params, final VolleyError error) {
        error.setTag(params.getTag());
        error.setTag2(params.getTag2());
        HttpTransport.onMain(new Runnable() {
            @Override
            public void run() {
                if (accept()) {
                    callBack.onRequestError(error);
                }
            }
        });
    }

    /** On the main thread: ends the pending state, and tells whether the callback may be called. */
    private boolean accept() {
        // The decrement happens before the drop checks, so the dialog still closes when outcomes
        // are being dropped.
        synchronized (this) {
            pending--;
            if (pending == 0 && loading != null) {
                loading.dismiss();
                loading = null;
            }
        }
        if (!resolveEnabled || callBack == null) {
            return false;
        }
        // A callback that does not implement ValidatableCallback is always called.
        return !(callBack instanceof ValidatableCallback) || ((ValidatableCallback) callBack).isValid();
    }

    // ---------------------------------------------------------------- static forms

    /** GET url with the map as query (null: none); one result then completion, on a worker thread. */
    public static Observable<IResult> getObservable(String url, Map<String, ?> query,
                                                    Class<? extends IResult> resultClass, boolean parse) {
        // The query goes through appendQuery, so its values are URL-encoded and null values are
        // skipped.
        return observe("GET", appendQuery(url, query), null, null, resultClass);
    }

    /** POST of a JSON body to url; one result then completion, on a worker thread. */
    public static Observable<IResult> getObservable(String url, String jsonBody,
                                                    Class<? extends IResult> resultClass, boolean parse) {
        return postObservable(url, jsonBody, resultClass, parse);
    }

    /** POST of a JSON body (null: empty) to url. */
    public static Observable<IResult> postObservable(String url, String jsonBody,
                                                     Class<? extends IResult> resultClass, boolean parse) {
        // A null body becomes "" so observe still sends a POST, since it only posts when the body
        // is non-null.
        return observe("POST", url, jsonBody == null ? "" : jsonBody, null, resultClass);
    }

    /**
     * GET url (+ params) with the given headers. The callback gets the result parsed into
     * resultClass when parse is set and a class is given, else a bare IResult; either way its tag2
     * is the raw body.
     */
    public static void getAsync(String url, Map<String, String> headers, Map<String, String> params,
                                final Class<? extends IResult> resultClass, final boolean parse,
                                final ICallBackData callBack) {
        // The callback is called directly on every path, with no null check, pending count or
        // accept, so it must be non-null.
        Request.Builder builder;
        try {
            builder = HttpTransport.request(appendQuery(url, params));
        } catch (RuntimeException e) {
            final VolleyError error = new VolleyError("request not sent: " + e.getMessage(), e);
            HttpTransport.onMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onRequestError(error);
                }
            });
            return;
        }
        // OkHttp's header() replaces any earlier value with the same name.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Uses the shared client as is, with no per-request timeout.
        HttpTransport.client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final VolleyError error = new VolleyError("network error: " + e, e);
                HttpTransport.onMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onRequestError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                IResult result;
                VolleyError failure = null;
                try {
                    // bodyOf throws for a non-2xx status after reading the body, so that case
                    // reaches onRequestError and tag2 is not set.
                    String body = bodyOf(response);
                    // resolveResultData here never gets null: with parse false, no class, or a
                    // blank body (parseBody returns null), a bare IResult carries the raw body,
                    // e.g. body "  " gives an empty IResult with tag2 "  ".
                    result = parse && resultClass != null ? parseBody(body, resultClass, null) : null;
                    if (result == null) {
                        result = new IResult();
                    }
                    result.setTag2(body);
                } catch (Exception e) {
                    result = null;
                    failure = e instanceof VolleyError ? (VolleyError) e : new VolleyError("unparseable response: " + e, e);
                }
                final IResult delivered = result;
                final VolleyError error = failure;
                HttpTransport.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callBack.onRequestError(error);
                        } else {
                            callBack.resolveResultData(delivered);
                        }
                    }
                });
            }
        });
    }

    /** "?k=v&k2=v2" in map order, values as they are; "" for an empty or null map. */
    public static String buildQueryString(Map<String, String> params) {
        // Unlike appendQuery, nothing is encoded and null values are written as "null"; {a=1, b=x
        // y} gives "?a=1&b=x y".
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A length above 1 means a pair already follows the '?'.
            if (query.length() > 1) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    private static Observable<IResult> observe(final String method, final String url, final String body,
                                               final IParser parser, final Class<? extends IResult> resultClass) {
        // Cold: each subscription builds and sends its own request.
        return Observable.create(new Observable.OnSubscribe<IResult>() {
            @Override
            public void call(final Subscriber<? super IResult> subscriber) {
                // A build failure reaches onError on the subscribing thread.
                final Call call;
                try {
                    Request.Builder builder = HttpTransport.request(url);
                    if (body != null) {
                        builder.post(RequestBody.create(JSON, body));
                    }
                    call = HttpTransport.client().newCall(builder.build());
                } catch (RuntimeException e) {
                    subscriber.onError(new VolleyError("request not sent: " + e.getMessage(), e));
                    return;
                }
                // Unsubscribing cancels the call; the resulting onFailure is then dropped by the
                // isUnsubscribed check.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        call.cancel();
                    }
                }));
                // Events arrive on OkHttp's callback thread, so subscribers that touch views need
                // to switch threads themselves.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new VolleyError("network error: " + e, e));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        IResult result;
                        try {
                            // A blank body gives null, which onNext then emits.
                            result = parse(response, resultClass, parser);
                        } catch (Exception e) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e instanceof VolleyError ? e : new VolleyError("unparseable response: " + e, e));
                            }
                            return;
                        }
                        // Nothing is emitted once the subscriber has gone, including after a
                        // cancel.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- the pipeline

    /** Builds the call for a param: URL, query or JSON body, timeout. */
    static Call newCall(IParams params, String defaultHost) {
        // The param's host wins; with host null and default "H", action "/a" gives "H/a", and with
        // both hosts null the URL is just the action.
        String host = params.getHost();
        if (host == null || host.isEmpty()) {
            host = defaultHost;
        }
        String action = params.getAction();
        String url = (host == null ? "" : host) + (action == null ? "" : action);
        // Read once and used for both the query and the body.
        Map<String, Object> fields = fieldsOf(params);
        Map<String, Object> query = new LinkedHashMap<>();
        boolean post = params instanceof JPostParams;
        // A GET sends all fields as the query; a POST's query only ever gets the login parameters.
        if (!post) {
            query.putAll(fields);
        }
        // A login key is added only when the param has no non-null field of that name. The check
        // uses the fields even for a POST, so a POST field "username" also keeps username out of
        // its query.
        if (!params.getExtFlag()) {
            for (Map.Entry<String, String> login : LoginParams.get().entrySet()) {
                if (fields.get(login.getKey()) == null) {
                    query.put(login.getKey(), login.getValue());
                }
            }
        }
        // appendQuery respects a '?' already present in the action.
        Request.Builder builder = HttpTransport.request(appendQuery(url, query));
        if (post) {
            // Built with toJson so org.json values are embedded as their JSON content.
            JsonObject json = new JsonObject();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                json.add(field.getKey(), toJson(field.getValue()));
            }
            builder.post(RequestBody.create(JSON, HttpTransport.gson().toJson(json)));
        }
        OkHttpClient client = HttpTransport.client();
        // Milliseconds, applied to connect, read and write alike; 0 or less keeps the shared
        // client's timeouts. newBuilder shares the shared client's connection pool and dispatcher.
        int timeOut = params.getTimeOut();
        if (timeOut > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client.newCall(builder.build());
    }

    /** The param's own sent fields, superclass fields first, null values left out. */
    static Map<String, Object> fieldsOf(IParams params) {
        // Classes are prepended while walking up, so superclass fields come first; the walk stops
        // at IParams or at the top of the chain, so fields of IParams itself are never sent.
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = params.getClass(); c != null && c != IParams.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            // Within one class the order follows getDeclaredFields, which the JVM does not
            // promise.
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(JsonIgnore.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    // A shadowing field keeps the earlier key's position but replaces its value,
                    // and a null there removes the superclass value; e.g. super name="a", sub
                    // name=null leaves no "name".
                    if (value != null) {
                        fields.put(field.getName(), value);
                    } else {
                        fields.remove(field.getName());
                    }
                } catch (IllegalAccessException e) {
                    // Unchecked so that sendRequest's RuntimeException catch turns it into an
                    // error outcome.
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    /** Adds the map to url with '?' or '&' as the URL needs; values URL-encoded, nulls left out. */
    static String appendQuery(String url, Map<String, ?> query) {
        // The URL is returned unchanged, null included.
        if (query == null || query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // The last character of the original URL decides the first separator: "H/a" gets '?',
        // "H/a?" or "H/a?x=1&" gets nothing, and "H/a?x=1" gets '&'.
        char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : 0;
        boolean first = true;
        for (Map.Entry<String, ?> entry : query.entrySet()) {
            // Skipped entries do not clear first, so if every value is null the URL stays
            // unchanged.
            if (entry.getValue() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            } else if (sb.indexOf("?") < 0) {
                sb.append('?');
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            first = false;
            // Keys are appended as they are; only values are encoded.
            sb.append(entry.getKey()).append('=').append(encode(text(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * Simple values and org.json types use their string form; anything else is Gson JSON, e.g. a
     * list [1,2] becomes "[1,2]" and then "%5B1%2C2%5D".
     */
    private static String text(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum
                || value instanceof JSONArray || value instanceof JSONObject) {
            return String.valueOf(value);
        }
        return HttpTransport.gson().toJson(value);
    }

    /**
     * org.json values are re-parsed from their text so they appear as their JSON content.
     */
    private static JsonElement toJson(Object value) {
        if (value instanceof JSONArray || value instanceof JSONObject) {
            return JsonParser.parseString(value.toString());
        }
        return HttpTransport.gson().toJsonTree(value);
    }

    private static String encode(String value) {
        try {
            // Form encoding: a space becomes '+'; UTF-8 is always supported, so the catch is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String bodyOf(Response response) throws IOException, VolleyError {
        try {
            // The body is read before the status check so that finally can close the response on
            // every path; the error message carries the status code and URL, not the body.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new VolleyError("HTTP " + response.code() + " " + response.request().url(), null);
            }
            return body;
        } finally {
            // Releases the connection even when string() throws.
            response.close();
        }
    }

    static IResult parse(Response response, Class<? extends IResult> resultClass, IParser parser) throws Exception {
        return parseBody(bodyOf(response), resultClass, parser);
    }

    /** An empty body gives null; anything else must parse. */
    static IResult parseBody(String body, Class<? extends IResult> resultClass, IParser parser) throws Exception {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        // A param-level parser takes precedence over Gson.
        if (parser != null) {
            return parser.parse(body, resultClass);
        }
        return HttpTransport.gson().fromJson(body, resultClass);
    }
}
