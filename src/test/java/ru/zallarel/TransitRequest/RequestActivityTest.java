/*
 * Robolectric tests of the request form. The static helpers type into fields, open and drive the
 * date picker and fill the required fields, and RequestSendTest reuses them. The tests cover what
 * the cargo type spinner holds and how a date travels between the fragment arguments and the
 * handler message. They also cover the two ways of hiding the keyboard, and back asking for
 * confirmation only once something is entered. The last test checks the order in which send
 * reports missing input, without ever starting to send.
 */
package ru.zallarel.TransitRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.zallarel.TransitRequest.controllers.CargoTypeController;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {
    /**
     * Set in a field initializer, so the new test class instance that JUnit makes for each test
     * method gives every test its own freshly set-up form.
     */
    private final requestActivity activity = Robolectric.setupActivity(requestActivity.class);

    static void type(requestActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills every required field; e-mail and comment stay empty. */
    static void fillRequired(requestActivity activity) {
        type(activity, R.id.userNameEditText, "Иван");
        type(activity, R.id.userPhoneNumberEditText, "+7 900 000-00-00");
        type(activity, R.id.loadingPointEditText, "Москва");
        type(activity, R.id.destinationPointEditText, "Тверь");
        type(activity, R.id.cargoWeightEditText, "2 т");
        type(activity, R.id.cargoVolumeEditText, "10 м3");
    }

    /** Taps the date button and returns the picker it opens. */
    static DatePickerDialog openDatePicker(requestActivity activity) {
        activity.findViewById(R.id.shippingDateButton).performClick();
        // The click only commits the dialog fragment. The transaction runs when the main looper is
        // idled, and findFragmentByTag would return null before that.
        shadowOf(activity.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("date_picker");
        return (DatePickerDialog) fragment.getDialog();
    }

    /**
     * The month is zero-based as in Calendar, so pickDate(2027, 0, 5) picks 5 January 2027, which
     * the button then shows as 5.1.2027.
     */
    static void pickDate(requestActivity activity, int year, int month, int day) {
        DatePickerDialog dialog = openDatePicker(activity);
        dialog.updateDate(year, month, day);
        // Pressing OK calls DateDialogFragment.onDateSet, which sends the date to the activity's
        // handler as a message. Idling the looper delivers that message before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void spinnerOffersPlaceholderThenSortedTypes() {
        Spinner spinner = activity.findViewById(R.id.cargoTypeSpinner);
        // One placeholder entry at position 0 plus the 36 types from the controller, the same
        // count that ControllersTest checks.
        assertEquals(37, spinner.getCount());
        assertEquals("Выберите тип транспорта", spinner.getItemAtPosition(0));
        List<String> types = new ArrayList<>();
        for (int i = 1; i < spinner.getCount(); i++) {
            types.add((String) spinner.getItemAtPosition(i));
        }
        // Positions 1 onward must equal the controller's list element by element, so the spinner
        // adds no sorting or filtering of its own.
        assertEquals(new CargoTypeController().getCargoTypeList(), types);
    }

    @Test
    public void datePickerOpensOnHeldDateAndSendsChoiceBack() {
        Calendar today = Calendar.getInstance();
        // With no date picked yet, the picker opens on today. This means the activity passes
        // today's day, month and year as the fragment arguments.
        DatePickerDialog first = openDatePicker(activity);
        DatePicker picker = first.getDatePicker();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        first.dismiss();

        // After a choice, the button shows the day.month.year form and a toast mentioning the year
        // appears. The picker opened again below must start on the chosen date, which shows that
        // the values from the handler are kept and passed back as arguments.
        pickDate(activity, 2027, 0, 5);
        assertEquals("5.1.2027", ((Button) activity.findViewById(R.id.shippingDateButton)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2027"));

        picker = openDatePicker(activity).getDatePicker();
        assertEquals(2027, picker.getYear());
        assertEquals(0, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
    }

    @Test
    public void enterAndTapOnFormHideKeyboard() {
        EditText field = activity.findViewById(R.id.userNameEditText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        shadowOf(activity).setCurrentFocus(field);

        imm.showSoftInput(field, 0);
        // An ordinary key falls through: onKey returns false and the keyboard stays up. Enter
        // dispatched to the field is consumed, returning true, and hides the keyboard.
        assertFalse(activity.onKey(field, KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(keyboard.isSoftInputVisible());
        assertTrue(field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(keyboard.isSoftInputVisible());

        imm.showSoftInput(field, 0);
        // A tap on the form's root layout is the second way to hide the keyboard.
        activity.findViewById(R.id.requestLayout).performClick();
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void backClosesEmptyFormAndAsksOnceSomethingIsEntered() {
        // An untouched form finishes at once, with no dialog.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());

        requestActivity typed = Robolectric.setupActivity(requestActivity.class);
        type(typed, R.id.userCommentEditText, "хрупкое");
        // Down and then up are sent, as a real key press sends them, because Android's default
        // back handling acts on the up event.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("При возврате на предыдущий экран будут потеряны данные.\nВы уверены?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative answer keeps the activity open and the typed text intact. On the second
        // try, the positive answer must finish it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(typed.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(typed.isFinishing());
        assertEquals("хрупкое", ((EditText) typed.findViewById(R.id.userCommentEditText)).getText().toString());

        typed.findViewById(R.id.back_button).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(typed.getMainLooper()).idle();
        assertTrue(typed.isFinishing());
    }

    @Test
    public void typeOrDateAloneMakesBackAsk() {
        ((Spinner) activity.findViewById(R.id.cargoTypeSpinner)).setSelection(3);
        activity.findViewById(R.id.back_button).performClick();
        assertFalse(activity.isFinishing());

        requestActivity dated = Robolectric.setupActivity(requestActivity.class);
        pickDate(dated, 2027, 0, 5);
        dated.findViewById(R.id.back_button).performClick();
        assertFalse(dated.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendReportsGapsAndSendsNothing() {
        // fillRequired leaves the date unpicked and the type on its placeholder. The expected
        // messages show the order of the checks: an empty field or missing date gives the
        // required-fields message first, and only then does the placeholder type give the type
        // message.
        fillRequired(activity);
        activity.findViewById(R.id.sendRequestButton).performClick();
        assertEquals("Все поля кроме E-mail и комментария обязательны для заполнения!",
                ShadowToast.getTextOfLatestToast());

        pickDate(activity, 2027, 0, 5);
        activity.findViewById(R.id.sendRequestButton).performClick();
        assertEquals("Пожалуйста, выберите тип транспорта.", ShadowToast.getTextOfLatestToast());

        // Choosing a type while clearing the volume brings back the required-fields message. The
        // sending toast must not have appeared at any step.
        type(activity, R.id.cargoVolumeEditText, "");
        ((Spinner) activity.findViewById(R.id.cargoTypeSpinner)).setSelection(1);
        activity.findViewById(R.id.sendRequestButton).performClick();
        assertEquals("Все поля кроме E-mail и комментария обязательны для заполнения!",
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Идет отправка..."));
    }
}
