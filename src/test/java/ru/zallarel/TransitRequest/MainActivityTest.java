/*
 * Robolectric tests of the start screen. Each test gets its activity from launch(), which resolves
 * the package's launch intent and checks that it names mainActivity. The tests then click the two
 * buttons and read the intents the activity started through its shadow. The last test feeds the
 * started intent into a new requestActivity, so the step from the start screen to the form is
 * tested end to end.
 */
package ru.zallarel.TransitRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, as Android would. */
    static mainActivity launch() throws Exception {
        // Resolving through the package manager tests the manifest's launcher entry instead of an
        // intent built by hand. A null result means the package declares no launcher activity, and
        // the next line then fails on getComponent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ru.zallarel.TransitRequest");
        assertEquals(mainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so the views can be
        // found and clicked.
        return Robolectric.buildActivity(mainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsBothButtonsWithWords() throws Exception {
        mainActivity activity = launch();
        for (int id : new int[]{R.id.imageButton, R.id.newRequestButton}) {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getText().length() > 0);
        }
    }

    @Test
    public void callButtonCallsTheDispatcher() throws Exception {
        mainActivity activity = launch();
        activity.findViewById(R.id.imageButton).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+70000000000", call.getDataString());
        // ACTION_CALL places the call without asking the user and needs CALL_PHONE. The test
        // therefore also requires that permission among those the manifest requests.
        String[] permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(permissions).contains(Manifest.permission.CALL_PHONE));
    }

    @Test
    public void newRequestButtonOpensTheForm() throws Exception {
        mainActivity activity = launch();
        activity.findViewById(R.id.newRequestButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        requestActivity form = Robolectric.buildActivity(requestActivity.class, next).setup().get();
        assertTrue(form.findViewById(R.id.requestLayout).isShown());
    }
}
