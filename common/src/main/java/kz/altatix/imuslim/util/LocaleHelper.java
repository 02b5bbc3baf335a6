/*
 * Switches the app's resources and the JVM's default locale to the given language.
 */
package kz.altatix.imuslim.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code ("en", "ru", "kk") to a context's resources and makes it the default
 * locale, so screens created after it show their strings in that language.
 */
public class LocaleHelper {

    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // The default locale is JVM-wide, so formatting elsewhere in the process follows it too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
