/*
 * Keeps tasks in a single SQLite table named TASKS, which onCreate builds and onUpgrade rebuilds
 * whenever the version given to the constructor changes. A task is soft-deleted by setting
 * T_STATUS to "DELETED", and the two query methods return rows by status as open Cursors.
 * deleteTask instead removes the row outright. rescheduleTask sets a new date and time and puts
 * the task back to "ACTIVE". Each method gets the writable database from the helper, which reuses
 * one open connection.
 */
package app.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDatabase extends SQLiteOpenHelper{

    public TaskDatabase(Context context)
    {
        // The schema version is 3; raising it runs onUpgrade, which discards all stored tasks.
        super(context,"TASKS_DB",null,3);
    }

    // Runs one update over all rows per active task and returns the number of active tasks
    public int markAllActiveDeleted(){
        int cnt = 0;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The loop test reads the row count from this cursor on each pass, and the cursor is
        // closed before the count is returned.
        Cursor res = getActiveTasks();
        while(cnt < res.getCount()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("T_STATUS","DELETED");
            sqLiteDatabase.update("TASKS",contentValues,null,null);
            cnt = cnt+1;
        }
        res.close();

        return cnt;
    }

    public int rescheduleTask(int id, String newDate, String newTime){

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("T_DATE", newDate);
        contentValues.put("T_TIME",newTime);
        contentValues.put("T_STATUS","ACTIVE");
        // The id is an int, so concatenating it yields a plain number in the where clause; the
        // result is the number of rows changed, 0 when no task has that id.
        int result = sqLiteDatabase.update("TASKS",contentValues,"TASK_ID = "+id,null);
         return result;
    }

    public int deleteTask(String id){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Returns the number of rows removed, so 0 means the id matched nothing.
        int result = sqLiteDatabase.delete("TASKS","TASK_ID=?",new String[]{id});
        return result;
    }

    public long insertTask(String description, String date, String time,String rType,String daysNum,
                           String timesNum, String timesPeriod, String status, boolean priority){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("DESCRIPTION",description);
        contentValues.put("T_DATE",date);
        contentValues.put("T_TIME",time);
        contentValues.put("R_TYPE",rType);
        contentValues.put("DAYS_NUMBER",daysNum);
        contentValues.put("TIMES_NUMBER",timesNum);
        contentValues.put("TIMES_PERIOD",timesPeriod);
        contentValues.put("T_STATUS",status);
        // SQLite stores the boolean as integer 1 or 0 in the BOOLEAN column.
        contentValues.put("T_PRIORITY",priority);
        // The result is the new TASK_ID on success, or -1 if the insert fails.
        long result=sqLiteDatabase.insert("TASKS",null,contentValues);
        return result;
    }

    public int markTaskDeleted(String id)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("T_STATUS","DELETED");
        int result = sqLiteDatabase.update("TASKS",contentValues,"TASK_ID = ?",new String[]{id});
        return result;
    }

    public Cursor getDeletedTasks(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The caller owns the returned Cursor and must close it; the same holds for
        // getActiveTasks.
        Cursor res = sqLiteDatabase.rawQuery("select * from TASKS where T_STATUS = 'DELETED'",null);
        return res;
    }

    public Cursor getActiveTasks(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor res = sqLiteDatabase.rawQuery("select * from TASKS where T_STATUS = 'ACTIVE'",null);
        return res;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dates, times and repeat settings are kept as TEXT, so any sorting or comparing of them
        // in SQL is by string value.
        db.execSQL("create table TASKS(TASK_ID INTEGER PRIMARY KEY AUTOINCREMENT, DESCRIPTION TEXT, T_DATE TEXT, " +
                "T_TIME TEXT,R_TYPE TEXT, DAYS_NUMBER TEXT,TIMES_NUMBER TEXT, TIMES_PERIOD TEXT, " +
                "T_STATUS TEXT, T_PRIORITY BOOLEAN)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every existing task rather than migrating its rows.
        db.execSQL("DROP TABLE IF EXISTS TASKS");
        onCreate(db);
    }


}
