package com.taltevo.android.volley.vendor;

import com.taltevo.rest.RestResponseBase;

/**
 * Answers of a {@link RestRequestBase}, all delivered on the main thread. The boolean results tell
 * whether the callback handled the answer.
 */
public interface RestCallback {
    /** The server answered with code 200; {@code response} is of the request's response class. */
    boolean onRestComplete(RestRequestBase request, RestResponseBase response);

    /** The server answered with another code; {@code errDesc} is its description, never null. */
    boolean onRestError(RestRequestBase request, int errCode, String errDesc);

    /** QUIT: no answer or no network; DONE: the request is over, whatever its outcome. */
    void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state);
}
