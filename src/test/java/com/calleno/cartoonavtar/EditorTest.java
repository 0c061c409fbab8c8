/*
 * Drives the male and female avatar editors as a person would: start an editor with the default or
 * alternative set, switch its ViewPager to a tab, tap a grid cell, then read which drawable
 * resource or tint landed on which layer view. Lock tests pass through the rate and invite dialogs
 * that raise AppConfig.freeItemLimit, and the save test waits for the captured bitmap and the
 * sticker screen.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calleno.avatarmakerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import config.AppConfig;
import util.FaceResources;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * These statics outlive a test, so each test starts as a male editor with the default set and
     * a free limit of 10.
     */
    @Before
    public void reset() {
        AppConfig.freeItemLimit = 10;
        ChooserActivity.bsSelected = false;
        GenderActivity.female = false;
    }

    /**
     * Sets the static flag and the CHECK_BS extra to agree: "BS" for the alternative set,
     * "DEFAULT" otherwise.
     */
    private static <T extends android.app.Activity> T editor(Class<T> screen, boolean alternative) {
        ChooserActivity.bsSelected = alternative;
        return Screens.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CHECK_BS", alternative ? "BS" : "DEFAULT"));
    }

    /** Shows tab `tab` and taps cell `cell` of its grid, as a person does. */
    private static GridView tap(android.app.Activity editor, List<? extends Fragment> pages, int tab, int cell) {
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // Idling lets the pager build the page's view before it is read.
        Screens.idle(Duration.ZERO);
        GridView grid = (GridView) pages.get(tab).getView();
        // The cell index serves as both position and id; no child view is passed.
        grid.performItemClick(null, cell, cell);
        Screens.idle(Duration.ZERO);
        return grid;
    }

    private static int resourceOf(ImageView layer) {
        // Robolectric records the resource id each drawable was created from, so layers are
        // compared by id against the FaceResources tables.
        return shadowOf(layer.getDrawable()).getCreatedFromResId();
    }

    private static int tint(ImageView layer) {
        return ((PorterDuffColorFilter) layer.getColorFilter()).getColor();
    }

    @Test
    public void maleTabsPutEachPickOnItsLayer() {
        MaleActivity male = editor(MaleActivity.class, false);
        assertEquals(13, male.layerViews.size());
        // Tab numbers do not match layer numbers: tab 0 cell 2 puts row 1 column 2 on layer 1, tab
        // 2 feeds layer 9 and tab 4 feeds layer 2.
        tap(male, male.pages, 0, 2);
        assertEquals(FaceResources.layerDrawables[1][2], resourceOf(male.layerViews.get(1)));
        tap(male, male.pages, 2, 1);
        assertEquals(FaceResources.layerDrawables[9][1], resourceOf(male.layerViews.get(9)));
        tap(male, male.pages, 4, 2);
        assertEquals(FaceResources.layerDrawables[2][2], resourceOf(male.layerViews.get(2)));

        // Tab 1 holds colours: cell 5 tints layers 1, 0 and 8 alike with altColorPalette[5], so
        // one pick colours several parts.
        tap(male, male.pages, 1, 5);
        int skin = Color.parseColor(male.altColorPalette[5]);
        assertEquals(skin, tint(male.layerViews.get(1)));
        assertEquals(skin, tint(male.layerViews.get(0)));
        assertEquals(skin, tint(male.layerViews.get(8)));

        // Tab 15 sets layer 0 and also resets layer 11 to the first variant; tab 16 then swaps
        // only that variant.
        tap(male, male.pages, 15, 3);
        assertEquals(FaceResources.layerDrawables[0][3], resourceOf(male.layerViews.get(0)));
        assertEquals(FaceResources.variants3[0], resourceOf(male.layerViews.get(11)));
        tap(male, male.pages, 16, 2);
        assertEquals(FaceResources.variants3[2], resourceOf(male.layerViews.get(11)));

        // Tab 17 sets the back_out view's background, not a layer; cell 4 gives backgrounds[4].
        tap(male, male.pages, 17, 4);
        Drawable background = male.findViewById(R.id.back_out).getBackground();
        assertEquals(FaceResources.backgrounds[4], shadowOf(background).getCreatedFromResId());
    }

    @Test
    public void alternativeSetPicksFromTheAlternativeTables() {
        MaleActivity male = editor(MaleActivity.class, true);
        // In the alternative set layer 5 holds a chooser drawable before any tap, and picks come
        // from the chooser tables, with chooserVariants4 on layer 11.
        assertEquals(FaceResources.chooserLayerDrawables[5][0], resourceOf(male.layerViews.get(5)));
        tap(male, male.pages, 0, 1);
        assertEquals(FaceResources.chooserLayerDrawables[1][1], resourceOf(male.layerViews.get(1)));
        tap(male, male.pages, 15, 4);
        assertEquals(FaceResources.chooserVariants4[0], resourceOf(male.layerViews.get(11)));
    }

    @Test
    public void femaleTabsPutEachPickOnItsLayer() {
        // The female map differs: tab 12 feeds layer 12, tab 13 feeds layer 0 plus a first item on
        // layer 11, tab 14 feeds layer 11, tab 3 tints layer 9 and tab 15 sets the background.
        GenderActivity.female = true;
        FemaleActivity female = editor(FemaleActivity.class, false);
        tap(female, female.pageFragments, 12, 2);
        assertEquals(FaceResources.layers[12][2], resourceOf(female.layerViews.get(12)));
        tap(female, female.pageFragments, 13, 1);
        assertEquals(FaceResources.layers[0][1], resourceOf(female.layerViews.get(0)));
        assertEquals(FaceResources.secondOptionItems[0], resourceOf(female.layerViews.get(11)));
        tap(female, female.pageFragments, 14, 2);
        assertEquals(FaceResources.secondOptionItems[2], resourceOf(female.layerViews.get(11)));
        tap(female, female.pageFragments, 3, 7);
        assertEquals(Color.parseColor(female.darkColors[7]), tint(female.layerViews.get(9)));
        tap(female, female.pageFragments, 15, 19);
        Drawable background = female.findViewById(R.id.back_out).getBackground();
        assertEquals(FaceResources.backgrounds[19], shadowOf(background).getCreatedFromResId());

        female = editor(FemaleActivity.class, true);
        tap(female, female.pageFragments, 13, 0);
        assertEquals(FaceResources.bsLayers[0][0], resourceOf(female.layerViews.get(0)));
        assertEquals(FaceResources.bsFirstOptionItems[0], resourceOf(female.layerViews.get(11)));
    }

    @Test
    public void lockedPickAsksToRateThenInviteAndUnlocks() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("RateTAG", false).putBoolean("InviteTAG", false).commit();
        MaleActivity male = editor(MaleActivity.class, false);
        assertEquals(10, AppConfig.freeItemLimit);

        // Under a limit of 10, cell 11 is locked and cell 10 is not: the grid draws the locked
        // cell as a LayerDrawable, and the refused pick leaves layer 9 black.
        GridView grid = tap(male, male.pages, 3, 11);
        assertTrue(grid.getAdapter().getView(11, null, grid) instanceof ImageView);
        assertTrue(((ImageView) grid.getAdapter().getView(11, null, grid)).getDrawable() instanceof LayerDrawable);
        assertFalse(((ImageView) grid.getAdapter().getView(10, null, grid)).getDrawable() instanceof LayerDrawable);
        assertEquals("RateUs 5 Star and Review to get all images free.", Screens.dialogMessage());
        assertEquals(Color.BLACK, tint(male.layerViews.get(9)));

        // Accepting opens the store page and records RateTAG; the limit rises to 500 only after
        // two seconds of looper time, and cell 11 then draws unlocked.
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(male).getNextStartedActivity();
        assertEquals("market://details?id=" + male.getPackageName(), store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(male).getBoolean("RateTAG", false));
        Screens.idle(Duration.ofSeconds(2));
        assertEquals(500, AppConfig.freeItemLimit);
        assertFalse(((ImageView) grid.getAdapter().getView(11, null, grid)).getDrawable() instanceof LayerDrawable);
    }

    @Test
    public void lockedPickAsksToInviteOnceRatedAndWarnsOffline() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("RateTAG", true).putBoolean("InviteTAG", false).commit();
        MaleActivity male = editor(MaleActivity.class, false);
        // With RateTAG already true, the locked cell asks for an invite, and accepting opens a
        // share chooser.
        tap(male, male.pages, 3, 20);
        assertEquals("Please Invite your friends to unlock all images free.", Screens.dialogMessage());
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(male).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Screens.idle(Duration.ofSeconds(2));
        assertEquals(500, AppConfig.freeItemLimit);
        // At a limit of 500, the same tap applies colorPalette[20] to layer 9.
        tap(male, male.pages, 3, 20);
        assertEquals(Color.parseColor(male.colorPalette[20]), tint(male.layerViews.get(9)));

        // Locking again and dropping the active network turns the locked tap into a no-connection
        // warning instead of the invite.
        AppConfig.freeItemLimit = 10;
        ConnectivityManager network = (ConnectivityManager) male.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        tap(male, male.pages, 3, 20);
        assertEquals("No internet connection!", Screens.dialogMessage());
    }

    @Test
    public void saveCapturesTheAvatarAndOpensTheStickerScreen() {
        MaleActivity male = editor(MaleActivity.class, false);
        View save = male.findViewById(R.id.save);
        // Save stays hidden until a pick on tab 16.
        assertEquals(View.INVISIBLE, save.getVisibility());
        tap(male, male.pages, 16, 0);
        assertEquals(View.VISIBLE, save.getVisibility());
        tap(male, male.pages, 17, 6);
        // Cleared so the loop below can tell when the new capture lands.
        AppUtils.savedBitmap = null;
        save.performClick();
        // At most 50 rounds of 100 ms looper time, five seconds in all, yielding to other threads
        // between rounds.
        for (int i = 0; i < 50 && AppUtils.savedBitmap == null; i++) {
            Screens.idle(Duration.ofMillis(100));
            Thread.yield();
        }
        assertNotNull(AppUtils.savedBitmap);
        View frame = male.findViewById(R.id.imoji_frame);
        assertEquals(frame.getWidth(), AppUtils.savedBitmap.getWidth());
        // The sticker screen opens after a delay and receives the background index picked on tab
        // 17, here 6, as backNo.
        Screens.idle(Duration.ofSeconds(2));
        Intent sticker = shadowOf(male).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals(6, sticker.getIntExtra("backNo", -1));
    }
}
