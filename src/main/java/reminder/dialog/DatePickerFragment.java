package reminder.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import b.j.a.c_2;

import java.util.Calendar;
import java.util.Objects;

public class DatePickerFragment extends c_2 {

    @Override
    public Dialog n(Bundle savedBundle) {

        int year, month, day;
        // Opens on today's date; Calendar.MONTH is zero-based, as DatePickerDialog expects.
        Calendar cl = Calendar.getInstance();

            year = cl.get(Calendar.YEAR);
            month = cl.get(Calendar.MONTH);
            day = cl.get(Calendar.DAY_OF_MONTH);

        // d() must be non-null and implement OnDateSetListener, or this throws.
        return new DatePickerDialog(Objects.requireNonNull(d()), (DatePickerDialog.OnDateSetListener) d(), year, month, day);
    }

}
