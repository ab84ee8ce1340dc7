/*
 * Robolectric tests that drive the settings screen of MainActivity through its own views and check
 * what each control writes to shared preferences and what follows from it: a single restart, a
 * tone preview, the notification channel used when an alarm fires, store and share intents, and
 * the tasks badge. Each test builds a fresh main screen with startMain and reaches settings by
 * clicking its bottom navigation item. The helpers choose and toggle change one control and let
 * queued main-looper work run before the test asserts. restarted() swaps the field main for the
 * newly built screen, so later lookups in a test go to the restarted activity.
 */
package com.evbelia.reminderom.fragments;

import static com.evbelia.reminderom.Screens.addReminder;
import static com.evbelia.reminderom.Screens.alarms;
import static com.evbelia.reminderom.Screens.badge;
import static com.evbelia.reminderom.Screens.click;
import static com.evbelia.reminderom.Screens.idle;
import static com.evbelia.reminderom.Screens.startMain;
import static com.evbelia.reminderom.Screens.tone;
import static com.evbelia.reminderom.Screens.tonePlayers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.evbelia.reminderom.activities.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import reminder.model.Language;

import mohaidat.reminderom.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The application context the code under test also uses, so preferences written here before a
     * screen opens are the ones it reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private List<ShadowMediaPlayer> players;
    private MainActivity main;

    @Before
    public void start() {
        // Taken before any screen is built, so the list also sees players that previews and fired
        // alarms create later in the test.
        players = tonePlayers();
    }

    private void openSettings() {
        main = startMain();
        click(main, R.id.navigation_notifications);
    }

    private void choose(int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        idle();
    }

    private Switch toggle(int id) {
        Switch control = main.findViewById(id);
        click(control);
        return control;
    }

    /** The main screen that the restart started, and that only one was started. */
    private MainActivity restarted() {
        // A restart must finish this screen; the second getNextStartedActivity returning null
        // proves exactly one new screen was started.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        // setup() takes the restarted screen through create, start and resume with the intent the
        // old screen sent, so its views reflect the saved settings.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    @Test
    public void languageIsSavedAndTheAppRestartsOnceInIt() {
        // Written before the screen is built, so the spinner starts on German. The later
        // assertFalse shows that restoring the saved language on load does not itself trigger a
        // restart.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("Locale.Helper.Selected.Language", "de").commit();
        openSettings();
        Spinner languages = main.findViewById(R.id.sp_lang_items);
        assertEquals(9, languages.getAdapter().getCount());
        assertEquals("Deutsch", ((Language) languages.getSelectedItem()).getName());
        assertFalse(main.isFinishing());
        assertEquals(R.drawable.saudi, ((Language) languages.getAdapter().getItem(0)).getFlag());

        // Position 5 is the entry saved as "fr"; only a real user choice is expected to restart
        // the app.
        choose(R.id.sp_lang_items, 5);
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("Locale.Helper.Selected.Language", ""));
        // The first suggestion on the restarted create screen comes out in French, which shows the
        // new screen was built in the chosen locale.
        Spinner suggestions = restarted().findViewById(R.id.s_suggestions_list);
        assertEquals("Prendre ses médicaments", suggestions.getAdapter().getItem(0).toString());
    }

    @Test
    public void soundIsPreviewedSavedAndChoosesTheChannel() {
        // The sound index is stored as a string, and "1" puts the spinner on position 1.
        app.getSharedPreferences("sounds", Context.MODE_PRIVATE).edit().putString("sound", "1").commit();
        openSettings();
        assertEquals(1, ((Spinner) main.findViewById(R.id.sp_sound_items)).getSelectedItemPosition());
        // Restoring the saved sound on load must not preview it.
        assertTrue(players.isEmpty());
        // Two clicks return vibration to off, so the channel chosen below has no "V_" part.
        toggle(R.id.switch_vibration);
        toggle(R.id.switch_vibration);
        // Index 3 is saved as "3" and previews track14. The channel number is the index plus one,
        // so 3 gives "ReminderOM_4" when the alarm fires.
        choose(R.id.sp_sound_items, 3);
        assertEquals("3", app.getSharedPreferences("sounds", Context.MODE_PRIVATE).getString("sound", ""));
        assertEquals(tone(R.raw.track14), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());

        click(main, R.id.navigation_home);
        addReminder(main, "Tea", 5, 10, 0);
        // Fires the armed alarm at once instead of waiting for 5 at 10:00, so the notification can
        // be checked within the test.
        alarms(main).fireAlarm(alarms(main).getScheduledAlarms().get(0));
        idle();
        Notification posted = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        assertEquals("ReminderOM_4", posted.getChannelId());
    }

    @Test
    public void voiceAndVibrationSwitchesShowAndSaveTheirState() {
        app.getSharedPreferences("voiceVal", Context.MODE_PRIVATE).edit().putInt("voiceSaved", 1).commit();
        openSettings();
        assertTrue(((Switch) main.findViewById(R.id.switch_voice)).isChecked());
        assertFalse(((Switch) main.findViewById(R.id.switch_vibration)).isChecked());
        toggle(R.id.switch_voice);
        toggle(R.id.switch_vibration);
        assertEquals(0, app.getSharedPreferences("voiceVal", Context.MODE_PRIVATE).getInt("voiceSaved", -1));
        assertEquals(1, app.getSharedPreferences("vibrationVal", Context.MODE_PRIVATE).getInt("vibrateSaved", -1));
    }

    /**
     * Both backgrounds are expected to be plain ColorDrawables; any other drawable makes the cast
     * throw.
     */
    private void assertColours(int toolbar, int background) {
        assertEquals(ContextCompat.getColor(app, toolbar),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, background),
                ((ColorDrawable) main.findViewById(R.id.container).getBackground()).getColor());
    }

    @Test
    public void themeIsSavedAndTheRestartedScreenTakesItsColours() {
        openSettings();
        // The switch starts off (light), so one click checks it and saves "dark".
        assertTrue(toggle(R.id.switch_theme).isChecked());
        assertEquals("dark", app.getSharedPreferences("themes", Context.MODE_PRIVATE).getString("selectedTheme", ""));
        restarted();
        // In dark mode the toolbar and the container both use colorPrimaryDark_d.
        assertColours(R.color.colorPrimaryDark_d, R.color.colorPrimaryDark_d);

        click(main, R.id.navigation_notifications);
        // After the restart the settings switch is read back from the saved "dark" and shows as
        // checked.
        assertTrue(((Switch) main.findViewById(R.id.switch_theme)).isChecked());
        toggle(R.id.switch_theme);
        assertEquals("light", app.getSharedPreferences("themes", Context.MODE_PRIVATE).getString("selectedTheme", ""));
        restarted();
        // In light mode the toolbar uses colorPrimary while the container uses textColor_d.
        assertColours(R.color.colorPrimary, R.color.textColor_d);
    }

    @Test
    public void rateOpensTheStorePageAndShareOffersItsLink() {
        openSettings();
        click(main, R.id.btn_rate_me);
        // With activity checks off, the first start goes through unresolved and carries the market
        // URI.
        assertEquals(Uri.parse("market://details?id=mohaidat.reminderom"), shadowOf(main).getNextStartedActivity().getData());

        String web = "https://play.google.com/store/apps/details?id=mohaidat.reminderom";
        // With checks on, starting an intent that nothing resolves throws. The fake browser
        // registered for https VIEW lets the web page resolve, and the second click is then seen
        // to start the https store URL instead.
        shadowOf(app).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("https");
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browserActivity = new ComponentName("web.browser", "web.browser.Browse");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browserActivity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browserActivity, browser);
        click(main, R.id.btn_rate_me);
        assertEquals(Uri.parse(web), shadowOf(main).getNextStartedActivity().getData());

        // Checks are turned back off so the chooser start below is recorded without needing a
        // resolving activity.
        shadowOf(app).checkActivities(false);
        click(main, R.id.btn_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.choose_app_to_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a plain-text ACTION_SEND whose text is the same web store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void tasksBadgeShowsTheActiveCount() {
        // Fixes the device clock to 24-hour before the screen is built, the same setting the other
        // reminder-adding tests use.
        ShadowSettings.set24HourTimeFormat(true);
        main = startMain();
        addReminder(main, "Tea", 5, 10, 0);
        addReminder(main, "Pills", 5, 11, 0);
        click(main, R.id.navigation_notifications);
        // Two active reminders give the badge text "2".
        assertEquals("2", badge(main));
    }
}
