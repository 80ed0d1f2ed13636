package com.taltevo.android.entity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.preferences.LocalPreferences;

/**
 * The organization (entity) the signed-in user acts for.
 */
public class EntityHelper {

    public static long getEntityContextId() {
        return LocalPreferences.user(TaltevoApp.getContext()).getLong("entity_context_id", 0);
    }
}
