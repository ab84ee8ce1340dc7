/*
 * Opens a time picker set to the current time and sends the choice to the hosting activity as
 * listener. It shows 12- or 24-hour mode following the device setting.
 */
package reminder.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedBundle) {

        int hour,minute;
        Calendar cl  = Calendar.getInstance();
        // HOUR_OF_DAY is 0-23, which TimePickerDialog takes in both display modes.
        hour = cl.get(Calendar.HOUR_OF_DAY);
        minute=cl.get(Calendar.MINUTE);
        // getActivity() must implement OnTimeSetListener, or the cast throws ClassCastException.
        return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute,
                DateFormat.is24HourFormat(getContext()));
    }


}
