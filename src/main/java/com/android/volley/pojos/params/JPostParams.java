package com.android.volley.pojos.params;

/** An HTTP POST: the fields go into a JSON body. */
public abstract class JPostParams extends IParams {
}
