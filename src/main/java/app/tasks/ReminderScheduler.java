/*
 * Converts reminder dates and times between day-month-year and hour:minute strings, 12- and
 * 24-hour text and epoch milliseconds, expands a repeating reminder into timed occurrences, and
 * cancels a reminder's alarm and database row by its place in the list. Every parser here splits
 * the date on '-' as day, month and year. It splits the time on ':' and reads only the first two
 * characters after the colon, so a trailing " PM" is ignored. indexOf yields the position that
 * cancelAlarm (deleted rows) and cancelAlternateAlarm (active rows) take, since all three order
 * rows by date and time.
 */
package app.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import reminder.model.Reminder;
import reminder.model.ReminderOccurrence;

import com.evbelia.reminderom.services.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReminderScheduler {
  
  
  /**
   * Builds the instant in the default time zone, with the month lowered by one because Calendar
   * months start at 0. Date 7-3-yyyy with "18:45 PM" sets day 7, month index 2, hour 18 and minute
   * 45.
   */
  public long toEpochMillis(String dateLocal, String time){
    String[] dateSplit = dateLocal.split("-");
    
    String[] timeSplit = time.split(":");
    Calendar cl = Calendar.getInstance();
    cl.set(Calendar.YEAR,Integer.parseInt(dateSplit[2]));
    cl.set(Calendar.MONTH,Integer.parseInt(dateSplit[1])-1);
    cl.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateSplit[0]));
    cl.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeSplit[0]));
    cl.set(Calendar.MINUTE,Integer.parseInt(timeSplit[1].substring(0,2)));
    cl.set(Calendar.SECOND,0);
    return cl.getTimeInMillis();


  }
  /**
   * Whitespace-only text counts as empty, because the text is trimmed before its length is
   * checked.
   */
  public static boolean isTextEmpty(EditText editText) {
    return editText.getText().toString().trim().length() == 0;
  }
  /**
   * Takes a 24-hour hour (0-23) and gives an unpadded 12-hour hour with a two-digit minute. (0, 5)
   * gives "12:05 AM", (12, 30) gives "12:30 PM" and (15, 7) gives "3:07 PM".
   */
  public String formatTime(int hour, int minute) {
    String amPm;
    if (hour > 11) {
      amPm = "PM";
      if (hour != 12) {
        hour = hour - 12;
      }
    } else {
      amPm = "AM";
      if (hour == 0) {
        hour = 12;
      }
    }
    if (minute < 10) {
      return hour + ":0" + minute + " " + amPm;
    } else {
      return hour + ":" + minute + " " + amPm;
    }
  }
  /**
   * For hours up to 12 the hour text is kept as given, and the minute text is always copied
   * unchanged. "13:05" gives "1:05 PM", "00:45" gives "12:45 AM" and "09:15" keeps its zero as
   * "09:15 AM".
   */
  public String to12HourFormat(String str){
    String returnValue = "";
    String[] split = str.split(":");
    if(Integer.parseInt(split[0])>12) {
      returnValue = (Integer.parseInt(split[0]) - 12) + ":" + (split[1]) + " PM";
    }   else if(Integer.parseInt(split[0])==12){
      returnValue=(split[0])+ ":" + (split[1]) + " PM";
    }else if(Integer.parseInt(split[0])==0){
      returnValue=("12")+ ":" + (split[1]) + " AM";
    }else {
      returnValue = (split[0]) + ":" + (split[1]) + " AM";
    }
    return returnValue;
  }
  /**
   * Each day's first firing is built at the end of one pass and added at the top of the next. The
   * list therefore holds days 0 to repeatDays-1, each followed by its same-day repeats; a
   * repeatDays of 0 or less gives an empty list.
   */
  public ArrayList<ReminderOccurrence> generateOccurrences
          (String startDate, String time,int repeatDays,int repeatsPerDay,int intervalBetweenRepeats) {
    ArrayList<ReminderOccurrence> occurrenceList = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    String[] splitStartDate = startDate.split("-");
    String[] timeSplit = time.split(":");

    calendar.set(Calendar.YEAR, Integer.parseInt(splitStartDate[2]));
    calendar.set(Calendar.MONTH, Integer.parseInt(splitStartDate[1]) - 1);
    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitStartDate[0]));
    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
    calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1].substring(0, 2)));
    calendar.set(Calendar.SECOND, 0);
    ReminderOccurrence reminderOccurrence = new ReminderOccurrence();
    reminderOccurrence.setDate(startDate);
    reminderOccurrence.setTime(time);
    reminderOccurrence.setTimeMillis(calendar.getTimeInMillis());
    for (int i = 1; i <= repeatDays; i++) {

      occurrenceList.add(reminderOccurrence);

      // Extra same-day firings stop at the first step whose day-of-month differs from the current one.
      for (int j = 1; j < repeatsPerDay; j++) {
        // Example: "08:00" with 4 repeats and a 6-hour interval adds 08:00, 14:00 and 20:00. The
        // step to 02:00 changes the day, so that day's firings end there.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.HOUR_OF_DAY, intervalBetweenRepeats);
        if (calendar.get(Calendar.DAY_OF_MONTH) != day) {
          calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
          break;
        } else {
          reminderOccurrence = new ReminderOccurrence();
          // Text built here is unpadded except for the minute, as in "5-3-yyyy" and "8:05". Only
          // the very first occurrence keeps startDate and time exactly as passed.
          reminderOccurrence.setDate(
                  calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1)
                          + "-" + calendar.get(Calendar.YEAR));
          reminderOccurrence.setTime((calendar.get(Calendar.MINUTE) < 10)
                  ? calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE)
                  : calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
          calendar.set(Calendar.SECOND, 0);
          reminderOccurrence.setTimeMillis(calendar.getTimeInMillis());
          occurrenceList.add(reminderOccurrence);
        }
      }
      // The calendar is rebuilt from the start before i days are added, so each day's first firing
      // is at the original clock time whatever the same-day steps left behind. add rolls over
      // month ends, so day 31 plus one is day 1 of the next month.
      calendar.set(Calendar.YEAR, Integer.parseInt(splitStartDate[2]));
      calendar.set(Calendar.MONTH, Integer.parseInt(splitStartDate[1]) - 1);
      calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitStartDate[0]));
      calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
      calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1].substring(0, 2)));
      calendar.set(Calendar.SECOND, 0);
      calendar.add(Calendar.DAY_OF_MONTH, i);
      reminderOccurrence = new ReminderOccurrence();
      reminderOccurrence.setDate(
              calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                      + calendar.get(Calendar.YEAR));
      reminderOccurrence.setTime((calendar.get(Calendar.MINUTE) < 10)
              ? calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE)
              : calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
      calendar.set(Calendar.SECOND, 0);
      reminderOccurrence.setTimeMillis(calendar.getTimeInMillis());
    }
      return occurrenceList;
  }
  /**
   * Returns false as soon as one of the repeats-1 steps crosses midnight. "20:00" with 3 repeats
   * every 3 hours reaches 23:00 and then 02:00, so it returns false; repeats of 1 or less give
   * true.
   */
  public boolean fitsWithinSameDay(String startDate, String time,int repeats,int repeatEveryHours) {
    boolean fits = true;
    Calendar calendar = Calendar.getInstance();
    String[] splitStartDate = startDate.split("-");
    String[] timeSplit = time.split(":");

    calendar.set(Calendar.YEAR, Integer.parseInt(splitStartDate[2]));
    calendar.set(Calendar.MONTH, Integer.parseInt(splitStartDate[1]) - 1);
    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitStartDate[0]));
    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
    calendar.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1].substring(0, 2)));
    for (int i = 1; i < repeats; i++) {
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.add(Calendar.HOUR_OF_DAY, repeatEveryHours);
      if (calendar.get(Calendar.DAY_OF_MONTH) != day) {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        fits = false;
        break;
      }
    }
    return fits;
  }
  /**
   * Expects "h:mm AM" or "h:mm PM" and reads the marker from characters 3-4 after the colon, so
   * the minutes must be two digits followed by one space. Shorter text throws
   * StringIndexOutOfBoundsException. "12:15 AM" gives "0:15", "3:40 PM" gives "15:40" and "12:10
   * PM" stays "12:10".
   */
  public String to24HourFormat(String str){
    String[] split = str.split(":");
    int val = Integer.parseInt(split[0]);
    if(split[1].substring(3,5).equals("AM")&&val==12){
      val = 0;
    }else if(split[1].substring(3,5).equals("PM")&&val<12) {
      val = (val + 12);
    }
    return val+":"+split[1].substring(0,2);
  }
  /**
   * The place that a reminder shown in the list has among the rows of its status ("completed":
   * deleted rows, else active ones) in date-time order, as cancelAlarm and cancelAlternateAlarm
   * count positions. Rows due at the same minute keep the database order; the first of them with
   * the reminder's text is taken.
   */
  public int indexOf(Context context, Reminder shown) {
    TaskDatabase db = new TaskDatabase(context);
    Cursor cursor = "completed".equals(shown.getStatus()) ? db.getDeletedTasks() : db.getActiveTasks();
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    int index = 0;
    boolean found = false;
    try {
      // The shown reminder is placed by its stored time, not by getTime. A parse failure here or
      // on any row ends the scan and returns the count reached so far, and the cursor and database
      // are still closed afterwards.
      long shownAt = format.parse(shown.getDate() + " " + shown.getStoredTime()).getTime();
      while (cursor.moveToNext()) {
        long at = format.parse(cursor.getString(2) + " " + cursor.getString(3)).getTime();
        // found is set before the count check, at the first same-minute row whose note (column 1)
        // matches. That row and every later same-minute row are therefore skipped. With rows
        // 09:00, 10:00 "A" and 10:00 "B", and B shown, 09:00 and A are counted and the index is 2.
        found = found || (at == shownAt && shown.getNote().equals(cursor.getString(1)));
        if (at < shownAt || (at == shownAt && !found)) {
          index++;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    cursor.close();
    db.close();
    return index;
  }
  /**
   * Reads id (column 0), date and time from every deleted row, orders them, then cancels the alarm
   * of the row at position and deletes that row. A position outside 0 to count-1 throws
   * IndexOutOfBoundsException from get.
   */
  public void cancelAlarm(Context context,int position) {
    //db to cancel the intent of the alarm
    TaskDatabase db = new TaskDatabase(context);
    //get system service of Alarm Manager for canceling the alarm
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    //get cursor value and sort the data according to the date & time (first task -> last task)
    Cursor cursor = db.getDeletedTasks();
    List<Reminder>reminderList = new ArrayList<>();
    while (cursor.moveToNext()) {
      Reminder reminder = new Reminder();
      reminder.setId(""+cursor.getInt(0));
      reminder.setDate(cursor.getString(2));
      reminder.setTime(cursor.getString(3));
      reminderList.add(reminder);
    }
    cursor.close();
    // position indexes this date-time order (indexOf finds it for a reminder shown). A row that
    // fails to parse leaves d1 or d2 null, and the sort then throws.
    Collections.sort(reminderList, (o1, o2) -> {
      Date d1 = null;
      Date d2 = null;
      try {
        d1 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(o1.getDate()+" "+o1.getTime());
        d2 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(o2.getDate()+" "+o2.getTime());
      } catch (Exception e) {
        e.printStackTrace();
      }
      long create1 = d1.getTime();
      long create2 = d2.getTime();
      // Collections.sort is stable, so rows due at the same minute keep cursor order, which is the
      // order indexOf counts them in.
      return Long.compare(create1, create2);
    });
    //get the item at the given position for canceling the intent
    Reminder reminder = reminderList.get(position);
    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    // AlarmManager.cancel removes only an alarm whose PendingIntent has request code equal to the
    // row id and an equivalent AlarmReceiver intent.
    alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(reminder.getId()), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    //cancel the task in the database
    db.deleteTask(""+reminder.getId());
    db.close();
  }
  /**
   * Same lookup and cancel as cancelAlarm, but over active rows, and the row goes to
   * markTaskDeleted instead of deleteTask.
   */
  public void cancelAlternateAlarm(Context context,int position) {
    //db to cancel the intent of the alarm
    TaskDatabase db = new TaskDatabase(context);
    //get system service of Alarm Manager for canceling the alarm
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    //get cursor value and sort the data according to the date & time (first task -> last task)
    Cursor cursor =db.getActiveTasks();
    List<Reminder>reminderList = new ArrayList<>();
    while (cursor.moveToNext()) {
      Reminder reminder = new Reminder();
      reminder.setId(""+cursor.getInt(0));
      reminder.setDate(cursor.getString(2));
      reminder.setTime(cursor.getString(3));
      reminderList.add(reminder);
    }
    cursor.close();
    // position indexes this date-time order (indexOf finds it for a reminder shown).
    Collections.sort(reminderList, (o1, o2) -> {
      Date d1 = null;
      Date d2 = null;
      try {
        d1 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(o1.getDate()+" "+o1.getTime());
        d2 = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(o2.getDate()+" "+o2.getTime());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A row whose date or time fails to parse leaves d1 or d2 null, and this line then throws,
      // aborting the cancel.
      long create1 = d1.getTime();
      long create2 = d2.getTime();
      return Long.compare(create1, create2);
    });
    //get the item at the given position for canceling the intent
    Reminder reminder = reminderList.get(position);
    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(reminder.getId()), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    //cancel the task in the database
    db.markTaskDeleted(""+Integer.parseInt(reminder.getId()));
    db.close();
  }

  /**
   * A missing or empty "sound" value is returned as "0".
   */
  public String getSoundSetting(Context context){
    SharedPreferences prefs = context.getSharedPreferences("sounds", Context.MODE_PRIVATE);
    String soundSetting = prefs.getString("sound", "");//empty string is the default value
    if(soundSetting==null||soundSetting.equals("")){
      soundSetting = "0";
    }
    return soundSetting;
  }
  /**
   * Maps sound "0"-"3" and vibrate 0 or 1 to one of eight ids; sound "2" with vibrate 1 gives
   * "ReminderOM_V_3". Any other pair falls back to "ReminderOM_1", including a missing vibrate
   * value (-1) or an empty sound, which here is not read as "0".
   */
  public String getNotificationChannel(Context context){
    String notificationChannel = "ReminderOM_1";
    String soundSetting = context.getSharedPreferences("sounds", Context.MODE_PRIVATE).getString("sound", "");
    SharedPreferences prefs = context.getSharedPreferences("vibrationVal", Context.MODE_PRIVATE);
    int doVibrate = prefs.getInt("vibrateSaved", -1);//-1 is default

    if (soundSetting != null && soundSetting.equals("0") && doVibrate == 0) {
      notificationChannel = "ReminderOM_1";
    } else if (soundSetting != null && soundSetting.equals("0") && doVibrate == 1) {
      notificationChannel = "ReminderOM_V_1";
    } else if (soundSetting != null && soundSetting.equals("1") && doVibrate == 0) {
      notificationChannel = "ReminderOM_2";
    } else if (soundSetting != null && soundSetting.equals("1") && doVibrate == 1) {
      notificationChannel = "ReminderOM_V_2";
    } else if (soundSetting != null && soundSetting.equals("2") && doVibrate == 0) {
      notificationChannel = "ReminderOM_3";
    } else if (soundSetting != null && soundSetting.equals("2") && doVibrate == 1) {
      notificationChannel = "ReminderOM_V_3";
    } else if (soundSetting != null && soundSetting.equals("3") && doVibrate == 0) {
      notificationChannel = "ReminderOM_4";
    } else if (soundSetting != null && soundSetting.equals("3") && doVibrate == 1) {
      notificationChannel = "ReminderOM_V_4";
    }
    return notificationChannel;
  }
}
