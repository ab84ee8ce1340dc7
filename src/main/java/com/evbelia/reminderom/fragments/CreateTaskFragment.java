/*
 * Lets the user create reminders, either one free-text reminder or a run of suggested ones spread
 * over days and times of day, and can also clear every active reminder. onCreateView binds the
 * views, opens TaskDatabase and seeds the spinner-backed fields, and the spinner listeners keep
 * those fields current. onViewClicked then reads the fields: isInputValid gates each insert, and
 * each inserted row gets an AlarmManager broadcast to AlarmReceiver keyed by its row id. The bulk
 * delete cancels those same broadcasts, and both paths refresh the active-count badge on the
 * activity's bottom navigation.
 */
package com.evbelia.reminderom.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import reminder.dialog.DatePickerFragment;
import reminder.dialog.TimePickerFragment;
import reminder.model.ReminderOccurrence;
import app.tasks.ReminderScheduler;
import app.tasks.TaskDatabase;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evbelia.reminderom.services.AlarmReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mohaidat.reminderom.R;

/**
 * Acts as the item listener for the suggestions spinner only; the other three spinners get their
 * own anonymous listeners in onCreateView.
 */
public class CreateTaskFragment extends Fragment implements
    AdapterView.OnItemSelectedListener {

  /**
   * Opened in onCreateView and used for inserts, the bulk delete and the badge count, so it is
   * only usable after the view has been created.
   */
  private TaskDatabase reminderDatabase;
  /**
   * Converts entered times to 24-hour form, checks that a run fits in one day, and turns date and
   * time text into occurrences and epoch milliseconds.
   */
  private ReminderScheduler timeHelper;
  @BindView(R.id.et_task)
  EditText etTask;
  @BindView(R.id.et_task_time)
  EditText etTaskTime;
  @BindView(R.id.et_task_date)
  EditText etTaskDate;
  @BindView(R.id.btn_add_task)
  Button btnAddTask;
  @BindView(R.id.btnSpeak)
  ImageButton btnSpeak;
  @BindView(R.id.s_suggestions_list)
  Spinner sSuggestionsList;
  @BindView(R.id.s_days_numbers)
  Spinner sDaysNumbers;
  @BindView(R.id.s_times_numbers)
  Spinner sTimesNumbers;
  @BindView(R.id.s_times_period)
  Spinner sTimesPeriod;
  @BindView(R.id.ll_task)
  LinearLayout llTask;
  @BindView(R.id.rb_free_reminder)
  RadioButton rbFreeReminder;
  @BindView(R.id.rb_fixed_reminder)
  RadioButton rbFixedReminder;
  @BindView(R.id.ll_fixed_reminders)
  LinearLayout llFixedReminders;
  @BindView(R.id.ll_separator_body_times)
  LinearLayout llSeparatorBodyTimes;
  @BindView(R.id.ll_days)
  LinearLayout llDays;
  @BindView(R.id.ll_times)
  LinearLayout llTimes;
  @BindView(R.id.ll_times_period)
  LinearLayout llTimesPeriod;
  @BindView(R.id.ll_note_water)
  LinearLayout llNoteWater;
  @BindView(R.id.ll_note_voice)
  LinearLayout llNoteVoice;
  /**
   * Spinner values are kept as the displayed strings and parsed with Integer.parseInt where
   * needed, so the days, times and hours arrays must hold plain integers.
   */
  private String reminderType, suggestionText, daysNumber, timesNumber, timesPeriod;
  /**
   * False by default, matching the free-reminder layout that onCreateView leaves visible; only the
   * two radio buttons change it.
   */
  private boolean isFixedReminder;
  /**
   * Position in the suggestions spinner: 2 shows the water note and 5 means the user types a
   * custom text instead of using the suggestion.
   */
  private int suggestionIndex;
  private Unbinder unbinder;
  /**
   * Stored on each inserted row and passed to AlarmReceiver as the "priority" extra.
   */
  private boolean isHighPriority;
  /**
   * Looked up in the host activity, not in this fragment's layout, so the activity must contain
   * R.id.navigation.
   */
  private BottomNavigationView bottomNavigation;

  /**
   * Rebuilds the count badge on the second bottom-navigation item from a fresh count of active
   * tasks; it is called after creation, after each add and after the bulk delete.
   */
  private void addNotificationBadge() {

    // Child 0 of the navigation view is cast to its menu view, and that menu's child 1 is the
    // second tab that carries the badge.
    ViewGroup navigation = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
    ViewGroup itemView = (BottomNavigationItemView) navigation.getChildAt(1);

    View badge = LayoutInflater.from(getContext())
        .inflate(R.layout.view_notification_badge, navigation, false);

    TextView text = badge.findViewById(R.id.badge);

    // The cursor is used only for its row count and is closed at once so it is not left open on
    // each refresh.
    Cursor active = reminderDatabase.getActiveTasks();
    text.setText("" + active.getCount());
    active.close();
    // The new badge takes the place of the one shown before.
    itemView.removeView(itemView.findViewById(R.id.badge));
    itemView.addView(badge);

  }

  /**
   * Returns true when the fields the current mode needs are filled in; both add branches rely on
   * it before they parse any text.
   */
  private boolean isInputValid() {
    // validate input for multi-fixed reminders
    if (isFixedReminder) {
      // In fixed mode the task text is required only for the custom suggestion (index 5), and an
      // empty period is rejected only when more than one time a day is chosen; for example, times
      // "3" with period "" fails.
      return !((ReminderScheduler.isTextEmpty(etTask) && suggestionIndex == 5)
          || ReminderScheduler.isTextEmpty(etTaskDate)
          || ReminderScheduler.isTextEmpty(etTaskTime)
          || (Integer.parseInt(timesNumber) > 1 && timesPeriod.equals("")));
    } else {
      // validate input for a single and free reminder
      return !(ReminderScheduler.isTextEmpty(etTask) || ReminderScheduler.isTextEmpty(etTaskDate)
              || ReminderScheduler.isTextEmpty(etTaskTime));
    }
  }


  /**
   * Releases the ButterKnife bindings so the fragment holds no views after they are destroyed;
   * onCreateView binds them again.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * The order matters: views are bound before they are touched, and both the database and
   * bottomNavigation must be set before addNotificationBadge runs at the end.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_create_task, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Initialize the DB
    reminderDatabase = new TaskDatabase(getContext());
    // Initialize the time helper
    timeHelper = new ReminderScheduler();
    // Every fixed-reminder section starts hidden, so the first screen is the free-reminder form.
    llFixedReminders.setVisibility(View.GONE);
    llSeparatorBodyTimes.setVisibility(View.GONE);
    llDays.setVisibility(View.GONE);
    llTimes.setVisibility(View.GONE);
    llTimesPeriod.setVisibility(View.GONE);
    llNoteWater.setVisibility(View.GONE);
    // By default free reminders are set
    reminderType = "FIXED";
    // Starts with the default suggestions array, so any language not matched below, or a null
    // language, falls back to it.
    int arrayId = R.array.suggestions;

    if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("en")) {
      arrayId = R.array.suggestions;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("ar")) {
      arrayId = R.array.suggestions_ar;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("fr")) {
      arrayId = R.array.suggestions_fr;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("tr")) {
      arrayId = R.array.suggestions_tr;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("az")) {
      arrayId = R.array.suggestions_az;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("ru")) {
      arrayId = R.array.suggestions_ru;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("de")) {
      arrayId = R.array.suggestions_de;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("es")) {
      arrayId = R.array.suggestions_es;
    } else if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equals("bs")) {
      arrayId = R.array.suggestions_bs;
    }

    // The suggestions spinner reports to this fragment's own onItemSelected, which keeps
    // suggestionText and suggestionIndex current.
    ArrayAdapter<CharSequence> suggestionsAdapter = ArrayAdapter.createFromResource(getContext(),
        arrayId, R.layout.support_simple_spinner_dropdown_item);
    suggestionsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    sSuggestionsList.setAdapter(suggestionsAdapter);
    sSuggestionsList.setOnItemSelectedListener(this);
    // Seeded from item 0 so the field has a value before any selection callback fires.
    suggestionText = suggestionsAdapter.getItem(0).toString();
    // Build the days number spinner
    ArrayAdapter<CharSequence> daysNumbersAdapter = ArrayAdapter.createFromResource(getContext(),
        R.array.days, R.layout.support_simple_spinner_dropdown_item);
    daysNumbersAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    sDaysNumbers.setAdapter(daysNumbersAdapter);
    sDaysNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        daysNumber = parent.getSelectedItem().toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // Seeded so that Integer.parseInt(daysNumber) in the add path has a value even if the spinner
    // was never touched.
    daysNumber = daysNumbersAdapter.getItem(0).toString();
    // Build the times number spinner
    ArrayAdapter<CharSequence> timesNumbersAdapter = ArrayAdapter.createFromResource(getContext(),
        R.array.times, R.layout.support_simple_spinner_dropdown_item);
    timesNumbersAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    sTimesNumbers.setAdapter(timesNumbersAdapter);
    sTimesNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        timesNumber = parent.getSelectedItem().toString();
        // The period row only matters when there are several reminders a day; for example, "2"
        // shows it and "1" hides it.
        if (Integer.parseInt(timesNumber) > 1) {
          llTimesPeriod.setVisibility(View.VISIBLE);
        } else {
          llTimesPeriod.setVisibility(View.GONE);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // Seeded because isInputValid and the fixed-radio handler parse timesNumber straight away.
    timesNumber = timesNumbersAdapter.getItem(0).toString();
    // Build the times period spinner
    ArrayAdapter<CharSequence> timesPeriodAdapter = ArrayAdapter.createFromResource(getContext(),
        R.array.hours, R.layout.support_simple_spinner_dropdown_item);
    timesPeriodAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    sTimesPeriod.setAdapter(timesPeriodAdapter);
    sTimesPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        timesPeriod = parent.getSelectedItem().toString();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    // Seeded from the first hours entry, so the non-empty check at add time depends on that
    // array's first item.
    timesPeriod = timesPeriodAdapter.getItem(0).toString();
    bottomNavigation = getActivity().findViewById(R.id.navigation);
    // The initial badge shows how many tasks are already active.
    addNotificationBadge();
    return view;

  }

  /**
   * Handles the result of the speech request started with code 100 from the speak button.
   */
  @Override
  public void onActivityResult(int requestCode, int intentCode, Intent speechIntent) {
    if (requestCode == 100) {
      if (intentCode == Activity.RESULT_OK && speechIntent != null) {
        ArrayList<String> speechResult = speechIntent
            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first, most likely transcription is put into the task text.
        etTask.setText(speechResult.get(0));
      }
    }
  }

  /**
   * Runs for the suggestions spinner only, and the visibility rules here match those in the
   * fixed-radio handler.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Get the suggestion text that will be used as a text reminder
    suggestionText = parent.getSelectedItem().toString();
    // Get the suggestion index
    suggestionIndex = position;

    // The water note row is tied to suggestion position 2.
    if (suggestionIndex == 2) {
      llNoteWater.setVisibility(View.VISIBLE);
    } else {
      llNoteWater.setVisibility(View.GONE);
    }
    // if custom reminder is selected
    if (suggestionIndex == 5) {
      llTask.setVisibility(View.VISIBLE);
    } else {
      llTask.setVisibility(View.GONE);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * One handler serves all of these views, and the shared toast variable lets the add path show
   * one message at its end.
   */
  @OnClick({R.id.btnSpeak, R.id.et_task_time, R.id.et_task_date, R.id.btn_add_task,
      R.id.rb_free_reminder, R.id.rb_fixed_reminder, R.id.btn_delete_task, R.id.rb_high,
      R.id.rb_normal})
  public void onViewClicked(View view) {

    // Stays null until a branch sets a message, and the fixed-add path checks this to tell a
    // failed insert from success.
    Toast toast = null;

    switch (view.getId()) {

      // The priority chosen here is applied to every reminder inserted afterwards until it is
      // changed.
      case R.id.rb_high:
        isHighPriority = true;
        break;
      case R.id.rb_normal:
        isHighPriority = false;
        break;
      // The pickers are shown as dialogs, and filling the time and date fields is left to those
      // dialog classes.
      case R.id.et_task_time:
        DialogFragment fragment = new TimePickerFragment();
        fragment.show(getFragmentManager(), "time picker");
        break;
      case R.id.et_task_date:
        DialogFragment dateFragment = new DatePickerFragment();
        dateFragment.show(getFragmentManager(), "date picker");
        break;
      // Returns to the single free-text form, so the task text row and the voice note are shown
      // and every multi-reminder row is hidden.
      case R.id.rb_free_reminder:
        isFixedReminder = false;
        llTask.setVisibility(View.VISIBLE);
        llFixedReminders.setVisibility(View.GONE);
        llSeparatorBodyTimes.setVisibility(View.GONE);
        llDays.setVisibility(View.GONE);
        llTimes.setVisibility(View.GONE);
        llTimesPeriod.setVisibility(View.GONE);
        llNoteVoice.setVisibility(View.VISIBLE);
        llNoteWater.setVisibility(View.GONE);
        // Free reminders are stored with type "FIXED".
        reminderType = "FIXED";
        break;
      // Shows the multi-reminder rows and recomputes the dependent rows from the current
      // timesNumber and suggestionIndex, because those may have changed while the section was
      // hidden.
      case R.id.rb_fixed_reminder:
        isFixedReminder = true;
        llTask.setVisibility(View.GONE);
        llFixedReminders.setVisibility(View.VISIBLE);
        llSeparatorBodyTimes.setVisibility(View.VISIBLE);
        llDays.setVisibility(View.VISIBLE);
        llTimes.setVisibility(View.VISIBLE);
        if (Integer.parseInt(timesNumber) > 1) {
          llTimesPeriod.setVisibility(View.VISIBLE);
        } else {
          llTimesPeriod.setVisibility(View.GONE);
        }
        llNoteVoice.setVisibility(View.GONE);
        if (suggestionIndex == 2) {
          llNoteWater.setVisibility(View.VISIBLE);
        } else {
          llNoteWater.setVisibility(View.GONE);
        }
        if (suggestionIndex == 5) {
          llTask.setVisibility(View.VISIBLE);
        } else {
          llTask.setVisibility(View.GONE);
        }
        // Suggested multi-reminders are stored with type "SUGGESTED".
        reminderType = "SUGGESTED";
        break;
      // Asks the system recognizer for free-form speech in the device language, and the result
      // comes back through onActivityResult with the same code 100.
      case R.id.btnSpeak:
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.talk));
        try {
          // If no app can handle speech recognition the request throws, and a short toast is shown
          // instead.
          startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
          toast = Toast.makeText(getActivity().getApplicationContext(),
              "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT);
          toast.show();
        }
        break;
      // Asks for confirmation before cancelling every active alarm and marking the tasks deleted.
      case R.id.btn_delete_task:
        // alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.delete_all_confirmation_message));
        builder.setPositiveButton(getResources().getString(R.string.ok), null);
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        // The buttons are given null listeners and the positive button gets its own listener after
        // show(), so the dialog stays open until the code dismisses it.
        final AlertDialog alertDialog = builder.show();
        // The alarms of the rows getActiveTasks returns are cancelled before markAllActiveDeleted
        // runs, and the badge is recounted last.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((View v) -> {
          // cancel alarms
          AlarmManager alarmManager = (AlarmManager) getActivity()
              .getSystemService(Context.ALARM_SERVICE);
          Cursor cursor = null;
          // get tasks from the database
          cursor = reminderDatabase.getActiveTasks();
          // With no active rows there is nothing to cancel, but the cursor is still closed below.
          if (cursor.getCount() != 0) {
            // for each task delete alarm
            while (cursor.moveToNext()) {
              // Column 0 is taken as the task id, the same value used as the request code when the
              // alarm was set.
              int taskId = cursor.getInt(0);
              Intent taskIntent = new Intent(getContext(), AlarmReceiver.class);
              // A PendingIntent matches on request code and intent target while ignoring extras,
              // so this rebuilt intent with no extras still finds the alarm set with the same id.
              PendingIntent taskAlarm = PendingIntent
                  .getBroadcast(getContext(), taskId, taskIntent,
                      PendingIntent.FLAG_UPDATE_CURRENT);
              alarmManager.cancel(taskAlarm);
            }
          }
          cursor.close();
          alertDialog.dismiss();
          // Marking happens only after the cursor has been read and closed.
          reminderDatabase.markAllActiveDeleted();
          Toast alarmDeleted = Toast
              .makeText(getActivity().getApplicationContext(),
                  getResources().getString(R.string.reminders_deleted), Toast.LENGTH_LONG);
          alarmDeleted.setGravity(Gravity.CENTER, 0, 0);
          alarmDeleted.show();
          addNotificationBadge();
        });
        break;
      // Nothing is inserted unless isInputValid passes; otherwise the validation toast is shown
      // and the handler ends.
      case R.id.btn_add_task:
        if (isInputValid()) {
          // multi-fixed reminders, suggestions
          if (isFixedReminder) {
            // Despite its name, time12 holds the time in 24-hour form; entered text is converted
            // only when the device is set to 12-hour format.
            String time12;
            // check if the user is using 12-hour format
            if (!android.text.format.DateFormat.is24HourFormat(getContext())) {
              time12 = timeHelper.to24HourFormat(etTaskTime.getText().toString());
            } else {
              time12 = etTaskTime.getText().toString();
            }
            // check if the sequence of reminders fits within one day
            boolean isWithinDay = true;
            // The same-day check runs only when a period value is present; without one isWithinDay
            // stays true.
            if (timesPeriod != null && !timesPeriod.equals("")) {
              isWithinDay = timeHelper.fitsWithinSameDay(etTaskDate.getText().toString(), time12,
                  Integer.parseInt(timesNumber),
                  Integer.parseInt(timesPeriod));

            }
            // dayCount, dailyCount and hourCount go to generateOccurrences; for example, days "2",
            // times "3" and period "4" give 2, 3 and 4.
            if (isWithinDay) {
              int dayCount = Integer.parseInt(daysNumber);
              int dailyCount = Integer.parseInt(timesNumber);
              // The period is parsed only when there are several reminders a day, so with times
              // "1" the hour count stays 0 whatever the period spinner shows.
              int hourCount = 0;
              if (dailyCount > 1) {
                hourCount = Integer.parseInt(timesPeriod);
              }
              // For the custom suggestion the typed text replaces the spinner text, and it is read
              // here before the loop clears etTask.
              if (suggestionIndex == 5) {
                suggestionText = etTask.getText().toString();
              }
              List<ReminderOccurrence> occurrenceDates = timeHelper
                  .generateOccurrences(etTaskDate.getText().toString(), time12, dayCount, dailyCount,
                      hourCount);
              long id;
              // Each occurrence gets its own database row and its own alarm, keyed by that row's
              // id.
              for (ReminderOccurrence occurrence : occurrenceDates) {
                id = reminderDatabase
                    .insertTask(suggestionText, occurrence.getDate(), occurrence.getTime(),
                        reminderType, daysNumber, timesNumber, timesPeriod, "ACTIVE", isHighPriority);
                // insertTask returns -1 when the insert fails, and no alarm is set in that case.
                if (id != -1) {
                  // get time in milliseconds
                  long repeatedMilliSeconds = occurrence.getTimeMillis();
                  // The extras let AlarmReceiver show the text and priority and identify the row.
                  Intent alarmIntent = new Intent(getContext(), AlarmReceiver.class);
                  alarmIntent.putExtra("reminderText", suggestionText);
                  alarmIntent.putExtra("id", id);
                  alarmIntent.putExtra("priority", isHighPriority);
                  // Casting the row id to int gives each alarm its own request code, and the bulk
                  // delete cancels it the same way.
                  PendingIntent pendingIntent = PendingIntent
                      .getBroadcast(getContext(),
                          (int) id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                  // Get the alarm manager
                  AlarmManager alarmManager = (AlarmManager) getContext()
                      .getSystemService(Context.ALARM_SERVICE);
                  // Set the alarm
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat onward set() may be delayed by the system, so setExact is used
                    // to fire at the stored time.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, repeatedMilliSeconds,
                        pendingIntent);
                  } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, repeatedMilliSeconds, pendingIntent);
                  }
                  // Done with the insertion
                  etTask.setText("");
                  // The form is reset after the first successful insert, while later iterations
                  // keep using suggestionText and the parsed counts.
                  etTaskTime.setText("");
                  etTaskDate.setText("");
                  sSuggestionsList.setSelection(0);
                  sDaysNumbers.setSelection(0);
                  sTimesNumbers.setSelection(0);
                  sTimesPeriod.setSelection(0);
                } else {
                  // insertion failed
                  toast = Toast.makeText(getActivity().getApplicationContext(),
                      getResources().getString(R.string.error), Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  // This break leaves only the for loop, so the rows inserted before the failure
                  // keep their alarms, and the error toast set here is shown at the end.
                  break;
                }
              }
              // done
              if (toast == null) { // else an insert failed and the error toast is set
                // The success message is used only when no failure toast was set in the loop.
                toast = Toast
                    .makeText(getActivity().getApplicationContext(), getResources().getString(R.string.memoAdded),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
              }
            } else {
              // multi-reminders don't fit within same day
              toast = Toast.makeText(getActivity().getApplicationContext(),
                  getResources().getString(R.string.err_num_hours), Toast.LENGTH_LONG);
              // An over-long run inserts nothing, and breaking out of the switch here also skips
              // the badge refresh.
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
              break;
            }
          } else {
          // insert free reminders
            String time12;
            // check if the user is using 12-hour format
            if (!android.text.format.DateFormat.is24HourFormat(getContext())) {
              time12 = timeHelper.to24HourFormat(etTaskTime.getText().toString());
            } else {
              time12 = etTaskTime.getText().toString();
            }
            // Free reminders store empty strings for the days, times and period columns.
            long id = reminderDatabase
                .insertTask(etTask.getText().toString(), etTaskDate.getText().toString(),
                    time12, reminderType, "", "", "", "ACTIVE", isHighPriority);
            if (id != -1) {
              // add reminder to the alarm manager
              long repeatedMilliSeconds = timeHelper.toEpochMillis(etTaskDate.getText().toString(),
                  time12);
              // The single alarm fires at the epoch time built from the entered date and the
              // 24-hour time.
              Intent alarmIntent = new Intent(getContext(), AlarmReceiver.class);
              alarmIntent.putExtra("reminderText", etTask.getText().toString());
              alarmIntent.putExtra("id", id);
              alarmIntent.putExtra("priority", isHighPriority);
              // The row id is the request code here too, which is what the bulk delete relies on.
              PendingIntent pendingIntent = PendingIntent
                  .getBroadcast(getContext(),
                      (int) id,
                      alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
              // Get the alarm manager
              AlarmManager alarmManager = (AlarmManager) getContext()
                  .getSystemService(Context.ALARM_SERVICE);
              // Set the alarm
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager
                    .setExact(AlarmManager.RTC_WAKEUP, repeatedMilliSeconds, pendingIntent);
              } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, repeatedMilliSeconds, pendingIntent);
              }
              // Done with the insertion
              etTask.setText("");
              etTaskTime.setText("");
              etTaskDate.setText("");
              // done
              toast = Toast
                  .makeText(getActivity().getApplicationContext(), getResources().getString(R.string.memoAdded),
                      Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
              // insertion failed
              toast = Toast.makeText(getActivity().getApplicationContext(),
                  getResources().getString(R.string.error), Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
            }
          }

          // Every path that reaches here has set the toast, either success or error, so this shows
          // it and then refreshes the badge.
          toast.show();
          addNotificationBadge();
        } else {
          // Shown when isInputValid fails, and nothing is inserted or scheduled.
          toast = Toast.makeText(getActivity().getApplicationContext(),
              getResources().getString(R.string.r_validation), Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
        break;
    }

  }

}
