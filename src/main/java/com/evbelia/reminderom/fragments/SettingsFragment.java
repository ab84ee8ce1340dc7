/*
 * Settings screen that reads and writes user preferences: app language, notification sound, voice,
 * vibration and light or dark theme. It also offers rate and share actions and shows a badge with
 * the active task count on the bottom navigation. onCreateView binds views through ButterKnife,
 * fills the two spinners and restores each control from its own SharedPreferences file, and only
 * then installs the listeners that save changes. Language and theme changes finish and restart the
 * host activity. onDestroyView releases the bindings, and onViewClicked is reached through click
 * listeners set by the binding class.
 */
package com.evbelia.reminderom.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.tasks.LocaleHelper;
import app.tasks.ReminderScheduler;
import app.tasks.TaskDatabase;

import com.evbelia.reminderom.adapters.LanguageSpinnerAdapter;

import reminder.model.Language;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.ArrayList;

import mohaidat.reminderom.R;

public class SettingsFragment extends Fragment {

    /**
     * SettingsFragment_ViewBinding fills these during ButterKnife.bind and its unbind clears them,
     * so they hold views only between onCreateView and onDestroyView.
     */
    Spinner spLangItems;
    Spinner spSoundItems;
    Switch switchTheme;
    Switch switchVoice;
    Switch switchVibration;

    // Set after the first callback, so the selection made during setup is ignored
    private boolean langSelectionReady;
    /**
     * Same rule for the sound spinner: its first callback only saves the position and plays no
     * preview.
     */
    private boolean soundSelectionReady;
    private BottomNavigationView bottomNavigation;
    /**
     * Entry order must match the indexes returned by languageIndex and the names matched in the
     * language listener.
     */
    private ArrayList<Language> languages;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // The views must be bound before any spinner or switch field below is used; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        ReminderScheduler scheduler = new ReminderScheduler();
        // The stored sound setting is a position string, parsed below to select the spinner entry.
        String soundItem = scheduler.getSoundSetting(getContext());

        this.initLanguages();
        LanguageSpinnerAdapter countryAdapter = new LanguageSpinnerAdapter(getContext(), languages);
        spLangItems.setAdapter(countryAdapter);

        String currentLanguage = LocaleHelper.getPersistedLanguage(getContext());
        int position = languageIndex(currentLanguage);
        // The spinner still reports this initial selection through onItemSelected after layout;
        // langSelectionReady turns that first call into a no-op, so opening settings does not
        // restart the activity.
        spLangItems.setSelection(position);
        spLangItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (langSelectionReady) {
                    // The displayed name, not the position, picks the language code, and a name
                    // not listed falls to default and changes nothing. Example: selecting Español
                    // calls applyLanguage("es"), which stores the code and restarts the activity.
                    String langItem = ((Language) adapterView.getSelectedItem()).getName();
                    switch (langItem) {
                        case "عربي":
                            applyLanguage("ar");
                            break;
                        case "Azərbaycanca":
                            applyLanguage("az");
                            break;
                        case "Bosanski":
                            applyLanguage("bs");
                            break;
                        case "English":
                            applyLanguage("en");
                            break;
                        case "Español":
                            applyLanguage("es");
                            break;
                        case "Français":
                            applyLanguage("fr");
                            break;
                        case "Русский":
                            applyLanguage("ru");
                            break;
                        case "Türkçe":
                            applyLanguage("tr");
                            break;
                        case "Deutsch":
                            applyLanguage("de");
                            break;
                        default:
                            break;
                    }
                }
                // Set on every call, including the first, so only later user selections are acted
                // on.
                langSelectionReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.sounds, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSoundItems.setAdapter(adapter);
        // Integer.parseInt throws NumberFormatException on a non-numeric string, so the stored
        // sound setting must be a number within the sounds array's range.
        spSoundItems.setSelection(Integer.parseInt(soundItem));
        spSoundItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (soundSelectionReady) {
                    MediaPlayer mp;
                    // Positions 0 to 3 play a preview: 0 uses the system default notification
                    // ringtone, and 1 to 3 use bundled raw sounds. Any other position plays
                    // nothing but is still saved below.
                    switch (position) {
                        case 0:
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(getContext(), notification);
                            r.play();
                            break;
                        case 1:
                            try {
                                mp = new MediaPlayer();
                                AssetFileDescriptor afd;
                                // A raw resource sits inside the APK, so it is passed to the
                                // player as a file descriptor plus start offset and length; the
                                // descriptor can be closed once setDataSource has taken it.
                                afd = getResources().openRawResourceFd(R.raw.alert_tones);
                                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                afd.close();
                                mp.prepare();
                                // Each preview creates its own MediaPlayer, released when playback
                                // completes; an IOException while loading skips the preview
                                // without any message.
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            } catch (IOException e) {
                            }
                            break;
                        case 2:
                            try {
                                mp = new MediaPlayer();
                                AssetFileDescriptor afd3;
                                afd3 = getResources().openRawResourceFd(R.raw.short_alert);
                                mp.setDataSource(afd3.getFileDescriptor(), afd3.getStartOffset(), afd3.getLength());
                                afd3.close();
                                mp.prepare();
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            } catch (IOException e) {
                            }
                            break;
                        case 3:
                            try {
                                mp = new MediaPlayer();
                                AssetFileDescriptor afd4;
                                afd4 = getResources().openRawResourceFd(R.raw.track14);
                                mp.setDataSource(afd4.getFileDescriptor(), afd4.getStartOffset(), afd4.getLength());
                                afd4.close();
                                mp.prepare();
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            } catch (IOException e) {
                            }
                            break;
                    }
                }
                // The position is saved on every callback, including the ignored first one, as a
                // string under key "sound" in the "sounds" file. Choosing position 2, for example,
                // stores "2".
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("sounds", Context.MODE_PRIVATE).edit();
                editor.putString("sound", position + "");
                editor.apply();
                soundSelectionReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A missing key reads as -1, which leaves the switch off just like 0 does; only 1 turns it
        // on.
        int voiceVal = getContext().getSharedPreferences("voiceVal",
                Context.MODE_PRIVATE).getInt("voiceSaved", -1);
        if (voiceVal == 1) {
            switchVoice.setChecked(true);
        } else {
            switchVoice.setChecked(false);
        }
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back.
        switchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("voiceVal",
                    Context.MODE_PRIVATE).edit();
            if (isChecked) {
                editor.putInt("voiceSaved", 1);
            } else {
                editor.putInt("voiceSaved", 0);
            }
            editor.apply();
        });

        // Uses the same 1 or 0 encoding as the voice switch, kept in its own preferences file.
        int vibrateVal = getContext().getSharedPreferences("vibrationVal",
                Context.MODE_PRIVATE).getInt("vibrateSaved", -1);
        if (vibrateVal == 1) {
            switchVibration.setChecked(true);
        } else {
            switchVibration.setChecked(false);
        }
        switchVibration.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("vibrationVal",
                    Context.MODE_PRIVATE).edit();
            if (isChecked) {
                editor.putInt("vibrateSaved", 1);
            } else {
                editor.putInt("vibrateSaved", 0);
            }
            editor.apply();
        });

        // Any stored value other than "dark", including the empty default for a missing key, shows
        // the light setting.
        String selectedTheme = getContext().getSharedPreferences("themes",
                Context.MODE_PRIVATE).getString("selectedTheme", "");
        if (selectedTheme != null && selectedTheme.equals("dark")) {
            switchTheme.setChecked(true);
        } else {
            switchTheme.setChecked(false);
        }
        // Attached after the saved state is restored, so only a user toggle saves the theme and
        // restarts the activity.
        switchTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor;
            if (isChecked) {
                // setTheme does not restyle views that already exist, so restartActivity follows
                // to create the screen again.
                getActivity().setTheme(R.style.AppDarkMaterialTheme);
                editor = getActivity().getSharedPreferences("themes", Context.MODE_PRIVATE).edit();
                editor.putString("selectedTheme", "dark");
            } else {
                getActivity().setTheme(R.style.AppMaterialTheme);
                editor = getActivity().getSharedPreferences("themes", Context.MODE_PRIVATE).edit();
                editor.putString("selectedTheme", "light");
            }
            editor.apply();
            restartActivity();
        });

        // The navigation view belongs to the host activity, not this fragment's layout, so it is
        // looked up through getActivity(); addBadge needs this field set first.
        bottomNavigation = getActivity().findViewById(R.id.navigation);
        this.addBadge();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null and must not be used.
        unbinder.unbind();
    }

    /**
     * Called from the binding's click listeners, so clicks are told apart by view id; ids other
     * than rate and share are ignored.
     */
    void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_rate_me:
                try {
                    // The market: scheme needs an app that handles it; ActivityNotFoundException
                    // means none is installed, so the same page is opened as a web URL instead.
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.btn_share:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                intent.setType("text/plain");
                // createChooser shows the app picker with the given title each time instead of
                // going to a default share target.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_app_to_share)));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the language code through LocaleHelper and then restarts the activity; every listed
     * language takes this path.
     */
    private void applyLanguage(String languageCode) {
        LocaleHelper.setLocale(getContext(), languageCode);
        restartActivity();
    }

    private void initLanguages() {
        languages = new ArrayList<>();
        languages.add(new Language("عربي", R.drawable.saudi));
        languages.add(new Language("Azərbaycanca", R.drawable.azerbaijan));
        languages.add(new Language("Bosanski", R.drawable.bosnia));
        languages.add(new Language("English", R.drawable.us));
        languages.add(new Language("Español", R.drawable.spanish));
        languages.add(new Language("Français", R.drawable.france));
        languages.add(new Language("Русский", R.drawable.russia));
        languages.add(new Language("Türkçe", R.drawable.turkey));
        languages.add(new Language("Deutsch", R.drawable.german));
    }

    /**
     * Reuses the activity's own launching intent so the new instance starts the same way; finish
     * closes the current instance first.
     */
    private void restartActivity() {
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    private int languageIndex(String currentLanguage) {
        // Maps a stored language code to its position in languages, and unknown codes fall back to
        // 0, the first entry. Example: "fr" returns 5, which selects Français. A null code would
        // throw, because switching on a String calls hashCode.
        switch (currentLanguage) {
            case "ar":
                return 0;
            case "az":
                return 1;
            case "bs":
                return 2;
            case "en":
                return 3;
            case "es":
                return 4;
            case "fr":
                return 5;
            case "ru":
                return 6;
            case "tr":
                return 7;
            case "de":
                return 8;
        }
        return 0;
    }

    private void addBadge() {
        TaskDatabase taskdb = new TaskDatabase(getContext());
        // Assumes the navigation's first child is its menu view and gives the badge to the second
        // item (index 1); any other layout makes these casts fail.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView)
                bottomNavigation.getChildAt(0);

        BottomNavigationItemView v = (BottomNavigationItemView)
                bottomNavigationMenuView.getChildAt(1);

        View badge = LayoutInflater.from(getContext())
                .inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);

        TextView text = (TextView) badge.findViewById(R.id.badge);
        // The badge text is the row count of the active-tasks cursor, and the cursor and database
        // are closed right after counting.
        Cursor active = taskdb.getActiveTasks();
        text.setText(active.getCount() + "");
        active.close();
        taskdb.close();

        // The new badge takes the place of the one shown before.
        v.removeView(v.findViewById(R.id.badge));
        v.addView(badge);
    }
}
