// Stand-in for the unserved MaterialIntroView library (com.github.iammert:MaterialIntroView, JitPack only): only the members this app calls.
package co.mobiwise.materialintro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers which intro ids have been shown. */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "material_intro_preferences";

    private final SharedPreferences mPreferences;

    public PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) {
        return id != null && mPreferences.getBoolean(id, false);
    }

    public void setDisplayed(String id) {
        if (id != null) mPreferences.edit().putBoolean(id, true).apply();
    }
}
