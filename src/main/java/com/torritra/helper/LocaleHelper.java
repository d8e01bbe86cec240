/*
 * Switches the app's language by building a Configuration for a language code, either read from
 * preferences or passed in, and returning the Context to use with it. From Android N a new
 * configuration context is returned, and the caller must use it. Older versions change the given
 * context's resources in place and return that same context. Both paths also set the process-wide
 * default locale.
 */
package com.torritra.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Apply saved language from preferences.
     */
    public static Context applySavedLanguage(Context context) {
        GeneralHelper generalHelper = new GeneralHelper(context);
        String lang = generalHelper.getSavedString("selected_language_code");
        return applyLanguage(context, lang);
    }

    public static Context applyLanguage(Context context, String lang) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return applyLanguageApi24(context, lang);
        } else {
            return applyLanguageLegacy(context, lang);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context applyLanguageApi24(Context context, String lang) {
        // The Configuration is copied, so the given context's own resources stay unchanged.
        Locale locale = new Locale(lang);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        configuration.setLayoutDirection(locale); // sets LTR/RTL for the locale
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context applyLanguageLegacy(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The shared Configuration from resources is edited directly, then pushed back with
        // updateConfiguration.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
