/*
 * One firing of a reminder, holding display date and time strings alongside the same instant in
 * epoch milliseconds; generateOccurrences sets all three together.
 */
package reminder.model;

public class ReminderOccurrence {
    private String time;
    private long timeMillis;
    private String date;
    public String getDate() {
        return date;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

}
