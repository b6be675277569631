package ru.zallarel.date_dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A date picker that opens on the date of its arguments set_day, set_month (zero-based) and
 * set_year, and sends the chosen date to the handler under the same keys, with set_date holding it
 * as text.
 */
public class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final Handler handler;

    public DateDialogFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        return new DatePickerDialog(getActivity(), this,
                b.getInt("set_year"), b.getInt("set_month"), b.getInt("set_day"));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        Bundle b = new Bundle();
        b.putInt("set_day", day);
        b.putInt("set_month", month);
        b.putInt("set_year", year);
        b.putString("set_date", DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
        Message m = handler.obtainMessage();
        m.setData(b);
        handler.sendMessage(m);
    }
}
