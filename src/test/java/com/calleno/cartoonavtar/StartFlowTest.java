/*
 * Walks the start-up path from PermissionActivity through the splash screen to home, and from home
 * through the gender and style choosers to an editor. Tests read each started intent with next or
 * classOf and answer permission requests through Screens.answerPermissions, which always uses
 * request code 123. The gender and style statics are reset first, since the choosers set them.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * One denial per permission, in the same order as READ and WRITE.
     */
    private static final int[] REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Before
    public void reset() {
        GenderActivity.female = false;
        ChooserActivity.bsSelected = false;
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a later one.
     */
    private static Class<?> next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherWithPermissionsGoesThroughSplashToHome() throws Exception {
        // With the permissions granted beforehand, the permission screen passes straight on
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        Activity permission = Screens.start(PermissionActivity.class, null);
        assertTrue(permission.isFinishing());
        // follow idles three seconds of looper time so the splash's timer fires before its next
        // screen is read.
        Activity splash = Screens.follow(permission);
        assertTrue(splash instanceof SplashAcivity);
        Activity home = Screens.follow(splash);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionGrantedAfterRequestOpensSplash() {
        PermissionActivity activity = Screens.start(PermissionActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must be 123, the code that answerPermissions hands back.
        assertEquals(123, request.requestCode);
        Screens.answerPermissions(activity, request.requestedPermissions,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(SplashAcivity.class, next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionRefusedIsAskedAgain() {
        PermissionActivity activity = Screens.start(PermissionActivity.class, null);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        Screens.answerPermissions(activity, new String[]{READ, WRITE}, REFUSED);
        // A plain refusal makes the screen ask again at once, with a fresh request.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusalWithRationaleAsksInADialog() {
        PermissionActivity activity = Screens.start(PermissionActivity.class, null);
        // With a rationale due for READ, a refusal shows a dialog instead of asking again; only
        // its positive button asks anew.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        Screens.answerPermissions(activity, new String[]{READ, WRITE}, REFUSED);
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        // A second refusal answered with the negative button closes the permission screen.
        Screens.answerPermissions(activity, new String[]{READ, WRITE}, REFUSED);
        Screens.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonsOpenGenderAndSavedPictures() {
        MainActivity home = Screens.start(MainActivity.class, null);
        // The start button leads to the gender screen and the saved button to My_view.
        home.findViewById(com.calleno.avatarmakerpro.R.id.start).performClick();
        assertEquals(GenderActivity.class, next(home));
        home.findViewById(com.calleno.avatarmakerpro.R.id.saved).performClick();
        assertEquals(My_view.class, next(home));
    }

    @Test
    public void maleAfterFemaleOpensTheMaleEditor() {
        GenderActivity gender = Screens.start(GenderActivity.class, null);
        // The bottom image sets the static female flag and opens the chooser; the top image opens
        // the chooser too.
        gender.findViewById(com.calleno.avatarmakerpro.R.id.bottomimage).performClick();
        assertEquals(ChooserActivity.class, next(gender));
        assertTrue(GenderActivity.female);
        gender.findViewById(com.calleno.avatarmakerpro.R.id.topimage).performClick();
        assertEquals(ChooserActivity.class, next(gender));

        // After the top image, the chooser's default set opens the male editor with a CHECK_BS
        // other than "BS".
        ChooserActivity chooser = Screens.start(ChooserActivity.class, null);
        chooser.findViewById(com.calleno.avatarmakerpro.R.id.defaultSet).performClick();
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MaleActivity.class, classOf(editor));
        assertTrue(editor.getStringExtra("CHECK_BS") != null && !"BS".equals(editor.getStringExtra("CHECK_BS")));
        assertFalse(ChooserActivity.bsSelected);
    }

    @Test
    public void alternativeStyleOpensTheFemaleEditorWithBs() {
        // With female set, the alternative set opens the female editor with "BS" and raises
        // bsSelected.
        GenderActivity.female = true;
        ChooserActivity chooser = Screens.start(ChooserActivity.class, null);
        chooser.findViewById(com.calleno.avatarmakerpro.R.id.alternativeSet).performClick();
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(FemaleActivity.class, classOf(editor));
        assertEquals("BS", editor.getStringExtra("CHECK_BS"));
        assertTrue(ChooserActivity.bsSelected);
    }
}
