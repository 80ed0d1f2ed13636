package com.taltevo.android.modual.address.standard;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.preferences.LocalPreferences;

/**
 * The community the signed-in user has chosen.
 */
public class CommunityHelper {

    public static long getCommunityId() {
        return LocalPreferences.user(TaltevoApp.getContext()).getLong("community_id", 0);
    }
}
