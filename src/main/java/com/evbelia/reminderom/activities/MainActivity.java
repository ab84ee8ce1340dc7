/*
 * Hosts the app's three screens, switching between them through the bottom navigation bar and a
 * single content container, and applies a light or dark look chosen from saved preferences. It
 * also receives the results of date and time pickers and writes them as text into the task date
 * and time fields that the shown fragment supplies. The language is applied in attachBaseContext,
 * before any resources load. The opening screen is shown once the layout, navigation listener and
 * toolbar are set up.
 */
package com.evbelia.reminderom.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evbelia.reminderom.fragments.BaseFragment;
import com.evbelia.reminderom.fragments.CreateTaskFragment;
import com.evbelia.reminderom.fragments.SettingsFragment;
import com.evbelia.reminderom.fragments.TasksFragment;
import app.tasks.LocaleHelper;
import app.tasks.ReminderScheduler;

import mohaidat.reminderom.R;

/**
 * Any DatePickerDialog or TimePickerDialog given this activity as its listener reports here, and
 * the text lands in fields found by ID in the current layout.
 */
public class MainActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, BaseFragment.Callback {
    private BaseFragment fragment;
    /**
     * Maps each bottom navigation item to the fragment class to show; returning false for an
     * unknown item ID tells the bar not to mark that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemListener = item -> {
        Class fragmentClass;
        switch (item.getItemId()) {
            case R.id.navigation_dashboard:
                fragmentClass = TasksFragment.class;
                break;
            case R.id.navigation_home:
                fragmentClass = CreateTaskFragment.class;
                break;
            case R.id.navigation_notifications:
                fragmentClass = SettingsFragment.class;
                break;
            default:
                return false;
        }
        showFragment(fragmentClass);
        return true;
    };

    /**
     * Builds a fresh instance by reflection on each call, so the class needs a public no-argument
     * constructor, and state from the fragment being replaced is not carried over.
     */
    private void showFragment(Class fragmentClass) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction(); // Start Transaction

        fragmentManager.replace(R.id.flContent, fragment); // Replace the fragment in the view group
        fragmentManager.commit();
    }

    /**
     * setStatusBarColor only takes effect when the translucent flag is cleared and the window
     * draws the system bar background, so both flags are set before the color.
     */
    private void applyDarkStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark_d));
        }
    }

    /**
     * The positive button finishes the activity and sends the task to the back, while the negative
     * button only closes the dialog.
     */
    private void showExitConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.exit_confirmation));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            finish();
            moveTaskToBack(true);
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> { /* Do not exit*/ }
        );
        builder.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * super is not called, so Back never pops or closes anything by itself; it either asks for
     * exit confirmation or, when the fragment reports shouldShowBadge, does nothing.
     */
    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.shouldShowBadge()) {
            showExitConfirmation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationItemListener);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // Only the exact value "dark" selects the dark branch; a missing key reads as "" and falls
        // to the light theme.
        SharedPreferences prefs = getSharedPreferences("themes", Context.MODE_PRIVATE);
        String selectedTheme = prefs.getString("selectedTheme", "");

        if (selectedTheme != null && selectedTheme.equals("dark")) {
            setTheme(R.style.AppDarkMaterialTheme);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark_d));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor_d));
            applyDarkStatusBar();
            this.findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark_d));
        } else {
            setTheme(R.style.AppMaterialTheme);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            this.findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.textColor_d));
        }

        // Runs on every onCreate, so the task creation screen is what appears first, including
        // after the activity is recreated.
        showFragment(CreateTaskFragment.class);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        EditText etTaskDate = (EditText) findViewById(R.id.et_task_date);
        // DatePicker months count from 0, hence the +1: day 7, month 0, year Y becomes "7-1-Y",
        // with no zero padding on day or month.
        etTaskDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ReminderScheduler rs = new ReminderScheduler(); // convert time to 12h format
        EditText etTaskTime = (EditText) findViewById(R.id.et_task_time);
        String time;
        // In the 24-hour branch only the minute is padded: hour 9, minute 5 gives "9:05", and hour
        // 14, minute 30 gives "14:30".
        if (!DateFormat.is24HourFormat(this)) {
            time = rs.formatTime(hourOfDay, minute);
        } else {
            //24h case don't need conversion
            if (minute < 10)
                time = hourOfDay + ":0" + minute;
            else
                time = hourOfDay + ":" + minute;
        }
        etTaskTime.setText(time);
    }
}
