/*
 * Drives MyPermissionsManager on a launched MainActivity with two permissions. It feeds system
 * results straight to the manager's fragment and records the callback's answer in result, which
 * stays null until the callback fires. It covers the immediate answer when all permissions are
 * granted, the settings dialog after a denial, and the recheck on return from settings.
 */
package com.garrivio.cssx.priority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.garrivio.cssx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Job 19: runtime permissions asked for through MyPermissionsManager and its fragment.
@RunWith(RobolectricTestRunner.class)
public class MyPermissionsManagerTest {
    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_WIFI_STATE"
    };
    /**
     * Index 0 is granted and index 1 denied, in the order of PERMISSIONS.
     */
    private static final int[] ONE_DENIED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

    /**
     * Set up again for every test, since JUnit makes a new instance for each test method.
     */
    private final Activity activity = Robolectric.setupActivity(MainActivity.class);
    private Boolean result;

    private MyPermissionsFragment ask() {
        // The fragment is looked up by the manager's fixed tag so that tests can hand it results
        // directly.
        MyPermissionsManager.getManager(activity).request(PERMISSIONS).execute(granted -> result = granted);
        return (MyPermissionsFragment) activity.getFragmentManager().findFragmentByTag("MyPermissionsManager");
    }

    private void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the button's handler posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allGrantedAnswersAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        ask();
        assertEquals(Boolean.TRUE, result);
    }

    @Test
    public void aDenialOrInterruptionOffersSettingsAndCancelAnswersFalse() {
        MyPermissionsFragment fragment = ask();
        assertNull(result);
        // An empty result, as from an interrupted request, gives no answer.
        fragment.onRequestPermissionsResult(42, new String[0], new int[0]);
        assertNull(result);
        fragment.onRequestPermissionsResult(42, PERMISSIONS, ONE_DENIED);
        // One denial brings up the settings dialog but still gives no answer.
        assertNull(result);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Cancel answers false.
        assertEquals(Boolean.FALSE, result);
    }

    @Test
    public void theGrantsAreCheckedAgainOnReturnFromSettings() {
        MyPermissionsFragment fragment = ask();
        fragment.onRequestPermissionsResult(42, PERMISSIONS, ONE_DENIED);
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens this app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        fragment.onActivityResult(43, Activity.RESULT_CANCELED, null);
        // Returning with a permission still missing answers false; after the grants, the same
        // return answers true.
        assertEquals(Boolean.FALSE, result);
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        fragment.onActivityResult(43, Activity.RESULT_CANCELED, null);
        assertTrue(result);
    }
}
