package com.taltevo.android.volley.vendor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;

import java.nio.charset.StandardCharsets;

/**
 * A REST call: POSTs the command as JSON to the server URL + {@code originApi}. The answer is the
 * envelope {@code {"errorCode":..,"errorDescription":..,"response":..}}: code 200 is parsed into
 * the response class and goes to {@link RestCallback#onRestComplete}, another code to
 * {@link RestCallback#onRestError}; no answer or no network gives state QUIT. Every request ends in
 * state DONE.
 */
public class RestRequestBase {
    public enum RestState { IDLE, RUNNING, QUIT, DONE }

    private static final int TIMEOUT_MS = 5000;

    private final Object command;
    private String originApi;
    private Class<? extends RestResponseBase> responseClazz = RestResponseBase.class;
    private RestCallback restCallback;

    public RestRequestBase(Context context, Object command) {
        this.command = command;
    }

    public void setOriginApi(String originApi) {
        this.originApi = originApi;
    }

    public Class<? extends RestResponseBase> getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class<? extends RestResponseBase> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public RestCallback getRestCallback() {
        return restCallback;
    }

    public void setRestCallback(RestCallback restCallback) {
        this.restCallback = restCallback;
    }

    /** Builds the Volley request, to be queued with RestRequestManager.addRequest. */
    public Request<?> call() {
        Request<RestResponseBase> request = new JsonRestRequest(TaltevoApp.getBaseConfig().getServerUrl() + originApi);
        changeState(RestState.RUNNING);
        if (!TaltevoApp.getNetHelper().isConnected()) {
            // A cancelled request is dropped by the queue without any answer.
            request.cancel();
            new Handler(Looper.getMainLooper()).post(() -> {
                changeState(RestState.QUIT);
                changeState(RestState.DONE);
            });
        }
        return request;
    }

    private void changeState(RestState state) {
        if (restCallback != null) {
            restCallback.onRestStateChanged(this, state);
        }
    }

    private void deliver(RestResponseBase response) {
        Integer code = response.getErrorCode();
        if (restCallback != null) {
            if (code != null && code == 200) {
                restCallback.onRestComplete(this, response);
            } else {
                String desc = response.getErrorDescription();
                restCallback.onRestError(this, code == null ? 0 : code, desc == null ? "" : desc);
            }
        }
        changeState(RestState.DONE);
    }

    private void onError(VolleyError error) {
        // A server that answers with an HTTP error status may still send the envelope.
        RestResponseBase base = null;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                base = GsonHelper.fromJson(new String(error.networkResponse.data, StandardCharsets.UTF_8), RestResponseBase.class);
            } catch (RuntimeException ignored) {
                // not an envelope
            }
        }
        if (base != null && base.getErrorCode() != null && base.getErrorCode() != 200) {
            deliver(base);
        } else {
            changeState(RestState.QUIT);
            changeState(RestState.DONE);
        }
    }

    private class JsonRestRequest extends Request<RestResponseBase> {
        // Written when the request is built, so later changes to the command are not sent.
        private final byte[] body = GsonHelper.toJson(command).getBytes(StandardCharsets.UTF_8);

        JsonRestRequest(String url) {
            super(Method.POST, url, error -> onError(error));
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<RestResponseBase> parseNetworkResponse(NetworkResponse response) {
            String body = new String(response.data, StandardCharsets.UTF_8);
            try {
                RestResponseBase base = GsonHelper.fromJson(body, RestResponseBase.class);
                if (base == null) {
                    return Response.error(new ParseError(response));
                }
                Integer code = base.getErrorCode();
                RestResponseBase parsed = code != null && code == 200 ? GsonHelper.fromJson(body, responseClazz) : base;
                return Response.success(parsed, null);
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(RestResponseBase response) {
            deliver(response);
        }
    }
}
