package reminder.model;

/**
 * Holds values exactly as set, with no parsing or checks; id carries the numeric row id as text.
 */
public class Reminder {

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setVibrate(boolean vibrate) {
    }

    private String id;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String repeatDays;
    private String date;
    private String note;
    private String ringtone;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTime() {
        return time;
    }

    public void setRepeatPattern(String repeatPattern) {
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setSnoozeLabel(String snoozeLabel) {
    }
}
