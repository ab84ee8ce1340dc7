/*
 * Stores a chosen language code in the app's default shared preferences and applies it to a
 * Context's resource configuration. applySavedLanguage reads the stored code, falling back to the
 * current default locale's language, and passes it to setLocale, which writes it back before
 * applying it. From API 24 a new configuration Context is built; below that the existing Resources
 * are updated in place. Callers should use the returned Context, because on newer platforms the
 * one passed in keeps its old configuration.
 */
package app.tasks;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    public static String getPersistedLanguage(Context context) {
        return readLanguage(context, Locale.getDefault().getLanguage());
    }

    /**
     * The key is shared with saveLanguage, so both must change together or saved choices stop
     * being read.
     */
    private static String readLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    public static Context applySavedLanguage(Context context) {
        String language = readLanguage(context, Locale.getDefault().getLanguage());
        return setLocale(context, language);
    }

    public static Context applyLanguage(Context context, String newLanguage) {
        return setLocale(context, newLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    public static Context setLocale(Context context, String language) {

        // Saving comes before the platform branch, so applySavedLanguage also rewrites the value
        // it just read.
        saveLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return createLocaleContext(context, language);
        else
            return updateLegacyLocale(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default Locale, which affects formatting throughout the
        // app, not only this Context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();

        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    private static Context updateLegacyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, hence the guard; it lets right-to-left
        // languages mirror layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLayoutDirection(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

}
