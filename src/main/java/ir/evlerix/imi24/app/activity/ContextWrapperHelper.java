/*
 * Applies the language saved in the default shared preferences to a context by building a Locale
 * from it, copying the context's configuration with that locale and its layout direction, and
 * returning a configuration context built from the copy.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Gives an activity's base context the language picked in the language dialog
 * ("lang_prefs_name": fa, en or ar). With none picked the context is returned as it is.
 */
public class ContextWrapperHelper {

    public static Context wrap(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = preferences.getString("lang_prefs_name", "");
        if (language == null || language.isEmpty())
            return context;

        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, so number and date formatting done
        // without an explicit locale follows the picked language as well.
        Locale.setDefault(locale);
        // The configuration is copied so the resources of the context passed in keep their own
        // configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The layout direction follows the locale, so fa and ar contexts lay out right to left.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
