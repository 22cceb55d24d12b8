/*
 * Drives StartApp.Screen through Robolectric to check its theme, the progress dialogs held in its
 * progressDialog field, and FbbAppCompatActivity's static running state.
 */
package com.nortato.boilerplate.base;

import android.app.ProgressDialog;

import com.nortato.create_whats_stickers_app.R;
import com.nortato.create_whats_stickers_app.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FbbAppCompatActivityTest {

    @Test
    public void themeAndProgressDialogs() {
        // setup() runs create, start and resume, so the theme is already applied here.
        StartApp.Screen screen = Robolectric.buildActivity(StartApp.Screen.class).setup().get();
        assertEquals(R.style.AppTheme, (int) shadowOf(screen).callGetThemeResId());

        screen.showProgressDialog("Title", "Working");
        ProgressDialog first = screen.progressDialog;
        assertTrue(first.isShowing());
        assertTrue(first.isIndeterminate());

        // Showing a second dialog dismisses the first and replaces the field with a determinate
        // one of max 100.
        screen.showIncrementableProgressDialog("Title", "Exporting");
        assertFalse(first.isShowing());
        assertFalse(screen.progressDialog.isIndeterminate());
        assertEquals(100, screen.progressDialog.getMax());

        // A null title and an empty message leave the shown text as it was while 60 becomes the
        // progress; true means a dialog was there.
        assertTrue(screen.updateProgressDialogContent(null, "", 60));
        assertEquals(60, screen.progressDialog.getProgress());
        assertEquals("Exporting", shadowOf(screen.progressDialog).getMessage().toString());

        screen.dismissProgressDialog();
        assertNull(screen.progressDialog);
        // With no dialog left the update does nothing and returns false.
        assertFalse(screen.updateProgressDialogContent("Title", "Done", 100));
    }

    @Test
    public void runOnUiThreadV2RunsOnlyWhileAScreenIsRunning() {
        ActivityController<StartApp.Screen> controller = Robolectric.buildActivity(StartApp.Screen.class).setup();
        final boolean[] ran = new boolean[1];
        assertTrue(FbbAppCompatActivity.isRunning());
        // The runnable has run by the time the call returns, as the next assertion checks.
        assertTrue(FbbAppCompatActivity.runOnUiThreadV2(() -> ran[0] = true));
        assertTrue(ran[0]);

        // After destroy no screen counts as running, so the call returns false and ran stays true.
        controller.pause().stop().destroy();
        assertFalse(FbbAppCompatActivity.isRunning());
        assertFalse(FbbAppCompatActivity.runOnUiThreadV2(() -> ran[0] = false));
    }
}
