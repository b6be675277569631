/*
 * Collects a transport request in a portrait form made of a cargo-type spinner, text fields and a
 * shipping-date button. The spinner is filled from CargoTypeController, with a placeholder at
 * position 0 that means nothing is chosen. The date button opens DateDialogFragment, which reports
 * the picked date back through mHandler; the handler stores it and writes it on the button.
 * Sending builds a Request, validates it with RequestController.checkRequest plus the spinner
 * check, then sends it on a background RequestSendTask and shows the outcome in a toast. Back
 * finishes at once only for an untouched form; otherwise a confirmation dialog is shown.
 */
package ru.zallarel.TransitRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import ru.zallarel.TransitRequest.controllers.CargoTypeController;
import ru.zallarel.TransitRequest.controllers.RequestController;
import ru.zallarel.TransitRequest.entity.OperationResult;
import ru.zallarel.TransitRequest.entity.Request;
import ru.zallarel.date_dialog.DateDialogFragment;

public class requestActivity extends FragmentActivity implements View.OnKeyListener, View.OnClickListener {

    Spinner cargoTypeSpinner;

    EditText userNameEditText,
            userPhoneNumberEditText, userEmailEditText, loadingPointEditText,
            destinationPointEditText, cargoWeightEditText,
            cargoVolumeEditText, userCommentEditText;

    Button shippingDateButton;

    private AlertDialog.Builder alertDialog;

    Context context;

    // Диалог выбора даты загрузки
    private final int DATE_DIALOG_ID = 0;
    private final int IDD_THREE_BUTTONS = 0;

    /**
     * Currently chosen shipping date; month is zero-based as in Calendar.MONTH, so it is shown
     * plus one.
     */
    private int year;
    private int month;
    private int day;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.request);

        // Пока что просто текущая дата, потом вычисляем с помощью мессаг
        final Calendar c = Calendar.getInstance();
        // Seeds the date picker with today so the dialog opens on it before any date is picked.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // заполнение spinner
        CargoTypeController cargoTypeController = new CargoTypeController();
        List<String> cargoTypeList = cargoTypeController.getCargoTypeList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cargoTypeList);
        // Определяем разметку для использования при выборе элемента
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The placeholder shifts real cargo types to index 1 and up; position 0 is what
        // onBackPressed and sendRequest test for "not chosen".
        adapter.insert("Выберите тип транспорта", 0);
        // Применяем адаптер к элементу spinner
        cargoTypeSpinner = findViewById(R.id.cargoTypeSpinner);
        cargoTypeSpinner.setAdapter(adapter);
        cargoTypeSpinner.setPrompt("Тип груза");
        // Start on the placeholder so a fresh form counts as untouched.
        cargoTypeSpinner.setSelection(0);

        userNameEditText = findViewById(R.id.userNameEditText);
        // Each text field shares onKey, so Enter closes the keyboard in every field.
        userNameEditText.setOnKeyListener(this);
        userPhoneNumberEditText = findViewById(R.id.userPhoneNumberEditText);
        userPhoneNumberEditText.setOnKeyListener(this);
        userEmailEditText = findViewById(R.id.userEmailEditText);
        userEmailEditText.setOnKeyListener(this);
        loadingPointEditText = findViewById(R.id.loadingPointEditText);
        loadingPointEditText.setOnKeyListener(this);
        destinationPointEditText = findViewById(R.id.destinationPointEditText);
        destinationPointEditText.setOnKeyListener(this);
        cargoWeightEditText = findViewById(R.id.cargoWeightEditText);
        cargoWeightEditText.setOnKeyListener(this);
        cargoVolumeEditText = findViewById(R.id.cargoVolumeEditText);
        cargoVolumeEditText.setOnKeyListener(this);
        userCommentEditText = findViewById(R.id.userCommentEditText);
        userCommentEditText.setOnKeyListener(this);
        // Its text serves both as the shipping date put into the Request and, through its '.', as
        // the sign that a date was picked.
        shippingDateButton = findViewById(R.id.shippingDateButton);

        // Прячем клаву по умолчанию
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Диалог при нажатии кнопки "назад"
        context  = requestActivity.this;
        // Built once here and reused by every back press.
        alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("При возврате на предыдущий экран будут потеряны данные.\nВы уверены?");
        alertDialog.setPositiveButton("Да",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        finish();
                    }
                }
        );
        alertDialog.setNegativeButton("Нет",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                }
        );
        // Not cancelable, so back or an outside tap cannot dismiss it. The user must pick "Да" to
        // finish or "Нет" to stay on the form.
        alertDialog.setCancelable(false);
    }

    // Прячет клавиатуру на кнопку enter
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled, so the keyboard is hidden once per press.
        // Returning true consumes it; other keys return false and reach the field.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.requestLayout:
                hideKeyboard();
                break;
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.shippingDateButton:
                // Создание диалога для выбора даты
                Bundle b = new Bundle();
                // These keys are the same ones handleMessage reads back from the fragment's
                // message. Month is passed zero-based.
                b.putInt("set_day", day);
                b.putInt("set_month", month);
                b.putInt("set_year", year);
                // The fragment gets mHandler so it can post the chosen date back. It is added by
                // transaction under tag "date_picker" with no container view.
                DateDialogFragment datePicker = new DateDialogFragment(mHandler);
                datePicker.setArguments(b);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(datePicker,"date_picker");
                ft.commit();
                break;
            case R.id.sendRequestButton:
                sendRequest();
                break;
        }
    }

    // поиск текущего фокуса и скрытие клавиатуры
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    // Диалог при нажатии на кнопку "назад"
    @Override
    public void onBackPressed() {
        // The form counts as untouched only when every text field is empty, the spinner is on
        // placeholder position 0, and the date button text has no '.'. The button only gains a '.'
        // once mHandler sets a date. Any one filled value shows the confirmation instead.
        if(userNameEditText.getText().toString().length() <= 0 &&
                userPhoneNumberEditText.getText().toString().length() <= 0 &&
                userEmailEditText.getText().toString().length() <= 0 &&
                loadingPointEditText.getText().toString().length() <=0 &&
                destinationPointEditText.getText().toString().length() <= 0 &&
                cargoTypeSpinner.getSelectedItemPosition() == 0 &&
                cargoWeightEditText.getText().toString().length() <= 0 &&
                cargoVolumeEditText.getText().toString().length() <= 0 &&
                !shippingDateButton.getText().toString().contains(".") &&
                userCommentEditText.getText().toString().length() <= 0) {
            finish();
        } else {
            alertDialog.show();
        }
    }

    // Явная установка даты
    Handler mHandler;
    {
        // Created in an instance initializer, on the thread that builds the activity, so it exists
        // before onClick hands it to the fragment. handleMessage then runs where the button may be
        // updated.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                Bundle b = m.getData();
                day = b.getInt("set_day");
                month = b.getInt("set_month");
                year = b.getInt("set_year");
                // Shows the "set_date" string carried in the same message.
                Toast.makeText(getBaseContext(), b.getString("set_date"), Toast.LENGTH_SHORT).show();
                // No zero padding: day 5, month index 2 and year y give "5.3.y".
                shippingDateButton.setText(day + "."  + (month +1) + "." + year);
            }
        };
    }

    private void sendRequest() {
        // Takes raw field texts, the spinner's selected string (the placeholder text if nothing
        // was chosen) and the button text as the date.
        final Request request = new Request(userNameEditText.getText().toString(),
                userPhoneNumberEditText.getText().toString(),
                userEmailEditText.getText().toString(),
                loadingPointEditText.getText().toString(),
                destinationPointEditText.getText().toString(),
                (String) cargoTypeSpinner.getSelectedItem(),
                cargoWeightEditText.getText().toString(),
                cargoVolumeEditText.getText().toString(),
                shippingDateButton.getText().toString(),
                userCommentEditText.getText().toString());
        final RequestController requestController = new RequestController();

        final OperationResult operationResult = requestController.checkRequest(request);

        boolean isDataCorrect;

        // проверка на выбор типа транспорта
        isDataCorrect = cargoTypeSpinner.getSelectedItemPosition() != 0 && operationResult.isSuccess();

        // Проверка данных
        // И отправка заявки, если все ок
        if(isDataCorrect) {
            // Sending runs off the UI thread. This toast appears right after execute, before the
            // outcome is known; onPostExecute reports the result later.
            new RequestSendTask().execute(request);
            final Toast toast = Toast.makeText(getApplicationContext(), "Идет отправка...", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // A checkRequest failure message takes precedence; the transport-type hint appears
            // only when the check passed but the placeholder is still selected.
            final Toast toast = Toast.makeText(getApplicationContext(),
                    !operationResult.isSuccess() ? operationResult.getMessage()
                            : "Пожалуйста, выберите тип транспорта.",
                    Toast.LENGTH_LONG);
            // расположение на центре экрана
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * doInBackground runs on a worker thread and returns success; onPostExecute then receives that
     * Boolean on the UI thread.
     */
    private class RequestSendTask extends AsyncTask<Request, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Request... orders) {
            // No request passed gives false, which shows the error toast.
            if (orders.length == 0)
                return false;

            // отправляем только первый заказ, в списке из одного элемента
            final Request order = orders[0];
            boolean result;
            try {
                final RequestController requestController = new RequestController();
                // Any exception from sending is logged under tag "mail" and turned into false, so
                // the user sees the error toast instead of the task failing.
                requestController.sendRequest(order);
                result = true;
            } catch (Exception ex) {
                Log.e("mail", ex.getLocalizedMessage(), ex);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            final String message;
            // result is always a non-null true or false from doInBackground, so unboxing it here
            // cannot fail.
            if (result) {
                message = "Заявка успешно отправлена!";
            } else {
                message = "Произошла ошибка, попробуйте позднее.";
            }
            final Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
