package com.evbelia.reminderom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.reminderom.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mohaidat.reminderom.R;

/** What a person does and sees on the app's screens, for the tests. */
public final class Screens {

    private Screens() {
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Runs what the main looper has due, and the next frames' layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Writes a free reminder on the create screen, for day-3-2027 at hour:minute, and adds it. */
    public static void addReminder(MainActivity main, String task, int day, int hour, int minute) {
        type(main, R.id.et_task, task);
        main.onDateSet(null, 2027, 2, day);
        main.onTimeSet(null, hour, minute);
        click(main, R.id.btn_add_task);
    }

    /** Idles the main looper until done holds, while other threads (a filter, say) work. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Presses OK (true) or Cancel (false) on the dialog shown last. */
    public static void answer(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int which = ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which); // date and time pickers too
        click(button);
    }

    /** The number on the badge of the tasks item (index 1) of the bottom navigation; stacked badges come joined by commas. */
    public static String badge(Activity activity) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0);
        ViewGroup item = (ViewGroup) menu.getChildAt(1);
        String shown = null;
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i).getId() == R.id.badge) {
                shown = (shown == null ? "" : shown + ",") + ((TextView) item.getChildAt(i)).getText();
            }
        }
        return shown;
    }

    /** Each row of the cursor as text, columns 1 (text), 2 (date), 3 (time), 4 (type), 8 (status), 9 (priority). */
    public static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|"
                    + cursor.getString(4) + "|" + cursor.getString(8) + "|" + cursor.getInt(9));
        }
        cursor.close();
        return rows;
    }

    /**
     * The host's part: the phone knows every tone, named here by its place in the package. Returns
     * the players the app makes from now on.
     */
    public static List<ShadowMediaPlayer> tonePlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "tone at " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** What a player plays when it plays the raw tone. */
    public static DataSource tone(int raw) {
        AssetFileDescriptor tone = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw);
        return DataSource.toDataSource(tone.getFileDescriptor(), tone.getStartOffset(), tone.getLength());
    }

    /** The alarms set through this context (Robolectric keeps one alarm list per context). */
    public static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }
}
