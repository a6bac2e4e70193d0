package com.android.volley.pojos.params;

/** An HTTP GET: the fields go into the query string. */
public abstract class JGetParams extends IParams {
}
