/*
 * Start screen locked to portrait. Clicking the new-request button opens the request form, and
 * clicking the image button starts a phone call to the dispatcher number.
 */
package ru.zallarel.TransitRequest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class mainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Number dialled by the image button, prefixed with "tel:" to form the call URI.
     */
    static final String DISPATCHER_PHONE_NUMBER = "+70000000000";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newRequestButton:
                startActivity(new Intent(this, requestActivity.class));
                break;
            case R.id.imageButton:
                // ACTION_CALL starts the call to the built tel: URI directly rather than only
                // filling in a dialler.
                final Intent call = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + DISPATCHER_PHONE_NUMBER));
                startActivity(call);
        }
    }
}
