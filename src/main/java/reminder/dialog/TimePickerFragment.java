package reminder.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import b.j.a.c_2;

import java.util.Calendar;

public class TimePickerFragment extends c_2 {

    @Override
    public Dialog n(Bundle savedBundle) {

        int hour,minute;
        Calendar cl  = Calendar.getInstance();
        // Opens on the current hour (0-23) and minute.
        hour = cl.get(Calendar.HOUR_OF_DAY);
        minute=cl.get(Calendar.MINUTE);
        // d() must implement OnTimeSetListener, or the cast throws ClassCastException.
        return new TimePickerDialog(d(), (TimePickerDialog.OnTimeSetListener) d(), hour, minute,
                DateFormat.is24HourFormat(j()));
    }


}
