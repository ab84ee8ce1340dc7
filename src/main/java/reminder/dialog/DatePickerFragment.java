/*
 * Opens a date picker set to today's date and sends the chosen date to the hosting activity, which
 * acts as the picker's listener.
 */
package reminder.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Objects;

public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedBundle) {

        int year, month, day;
        Calendar cl = Calendar.getInstance();

            year = cl.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects, so
            // it is passed on without adjustment.
            month = cl.get(Calendar.MONTH);
            day = cl.get(Calendar.DAY_OF_MONTH);

        // getActivity() must be non-null and implement OnDateSetListener, or this throws.
        return new DatePickerDialog(Objects.requireNonNull(getActivity()), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
    }

}
