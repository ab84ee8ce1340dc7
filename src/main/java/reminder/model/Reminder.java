/*
 * Holder for a reminder's id, date, time, stored time, note and status, all kept as strings
 * exactly as set. The getters return them unchanged, so their format is whatever the caller
 * stored.
 */
package reminder.model;

public class Reminder {

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPriority(boolean priority) {
    }

    private String id;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String status;
    private String date;
    private String note;
    /**
     * ReminderScheduler.indexOf parses this together with date as "dd-MM-yyyy HH:mm", while the
     * cancel methods sort by time.
     */
    private String storedTime;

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

    public void setStoredStatus(String storedStatus) {
    }

    public String getStoredTime() {
        return storedTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public void setStoredTime(String storedTime) {
        this.storedTime = storedTime;
    }

    public void setSnoozeLabel(String snoozeLabel) {
    }
}
