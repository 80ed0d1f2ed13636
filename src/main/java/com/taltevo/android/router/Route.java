package com.taltevo.android.router;

import android.content.Context;
import android.net.Uri;

/**
 * A path in the app (e.g. zl://workflow/detail) with its query parameters, opened by Router.
 */
public class Route {

    final Context context;
    final Uri uri;

    private Route(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static class Builder {
        private final Context mContext;
        private Uri.Builder mUriBuilder;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder path(String path) {
            mUriBuilder = Uri.parse(path).buildUpon();
            return this;
        }

        /**
         * A null value adds no parameter.
         */
        public Builder withParam(String key, Object value) {
            if (value != null) {
                mUriBuilder.appendQueryParameter(key, String.valueOf(value));
            }
            return this;
        }

        public Route build() {
            return new Route(mContext, mUriBuilder.build());
        }
    }
}
