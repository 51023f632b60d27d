/*
 * Robolectric tests of the home screen, FirstActivity. The first test clicks the gallery button
 * twice. Before storage permissions are granted, a click must only request them, with code 100.
 * After read and write are both granted, the same click must start ChooseInGallery in mode "1".
 * The second test puts a file in the cache directory, presses back and taps btn_save11 in the
 * AlertDialog that opens. It expects the cache emptied, the activity finishing and the dialog
 * closed.
 */
package auto.app.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void galleryButtonOpensThePickerOnlyWithBothPermissions() {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        // Runs work posted to the main looper during setup, so views added by posted callbacks are
        // present before the container's children are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(AppConstants.screenWidth > 0);
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.native_main_container)).getChildCount());

        // May be null if nothing was asked at start; it is kept only to prove that the click below
        // makes a new request.
        ShadowActivity.PermissionsRequest askedAtStart = shadowOf(home).getLastRequestedPermission();
        // Drops activities started during setup, so the null check below sees only what the click
        // starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btngallery).performClick();
        assertNotSame(askedAtStart, shadowOf(home).getLastRequestedPermission());
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Granting on the application shadow makes the activity's permission checks pass, so the
        // next click goes straight to the picker.
        shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btngallery).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseInGallery.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra(AppConstants.galleryModeKey));
    }

    @Test
    public void backOpensTheExitDialogWhoseSaveEmptiesTheCacheAndFinishes() throws Exception {
        FirstActivity home = Robolectric.setupActivity(FirstActivity.class);
        // A cache file that the exit dialog's button is expected to delete.
        File cached = new File(home.getCacheDir(), "leftover.tmp");
        assertTrue(cached.createNewFile());

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_save11).performClick();

        assertFalse(cached.exists());
        assertTrue(home.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
