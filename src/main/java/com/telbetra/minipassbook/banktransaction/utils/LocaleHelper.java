package com.telbetra.minipassbook.banktransaction.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language chosen in LanguageActivity (key "language" in the default
 * SharedPreferences) to a screen's base context.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the stored language, or the given context unchanged
     * while no language is stored.
     */
    public static Context onAttach(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "");
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
