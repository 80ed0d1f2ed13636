package com.taltevo.android.router;

import android.app.Activity;
import android.content.Intent;

public class Router {

    /**
     * Opens the route's URI as a VIEW intent answered by this app's own screens.
     */
    public static void open(Route route) {
        Intent intent = new Intent(Intent.ACTION_VIEW, route.uri);
        intent.setPackage(route.context.getPackageName());
        if (!(route.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        route.context.startActivity(intent);
    }
}
