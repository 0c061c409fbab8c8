/*
 * Runs a layered avatar editor: onCreate loads an ad and reads the CHECK_BS extra, builds one
 * FaceFragment and tab per FaceResources.tabTypes entry in a ViewPager, and stacks thirteen
 * ImageViews in layerFrame through buildLayers. A page listener keeps currentPage and currentLayer
 * in step with the visible tab. onIndexChanged receives an item index and either shows a network,
 * rate or invite dialog for indices above AppConfig.freeItemLimit or passes it to selectItem,
 * which swaps a drawable, a background or a colour filter chosen by currentPage. The save button
 * runs SaveImageTask, which snapshots layerFrame and opens StickerActivity with the chosen
 * background. Shared state includes the static ChooserActivity.bsSelected, FaceFragment adapter
 * lists and AppConfig.freeItemLimit.
 */
package com.calleno.cartoonavtar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.calleno.avatarmakerpro.R;

import config.AppConfig;
import face.FaceFragment;
import util.FaceResources;
import util.LayerPrefs;

import java.util.ArrayList;

public class MaleActivity extends AppCompatActivity implements IndexChangeListener {

    private LayerPrefs layerManager;
    private TabLayout tabLayout;
    /**
     * Index i holds layer i as added by buildLayers, and FrameLayout draws later children on top,
     * so layer 12 is topmost; selectItem and applyColor use fixed indices 0, 5, 8, 9, 10 and 11,
     * so buildLayers must have run before any item is picked.
     */
    ArrayList<ImageView> layerViews = new ArrayList<>();
    /**
     * Index into layerViews and the first index into the layerDrawables tables; set from the page
     * position by the page listener.
     */
    private int currentLayer = 0;
    /**
     * Built in onCreate in tab order; the pager adapter hands out these same instances by
     * position.
     */
    ArrayList<FaceFragment> pages = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Tab position that selectItem dispatches on: 1, 3, 8 and 13 recolour, 15 picks a body type,
     * 16 a variant, 17 a background, and all others swap the current layer's drawable.
     */
    private int currentPage = 0;
    /**
     * Value of the CHECK_BS extra; "BS" makes buildLayers start from the chooser tables.
     */
    public String checkType;
    Bundle extras;
    /**
     * Private and not assigned in this class, so it keeps its default 0 as the key handed to
     * layerManager.
     */
    private int layerSet;
    private FrameLayout layerFrame;
    private ImageView saveButton;

    /**
     * 28 colours used by the recolour pages other than page 1; an item index outside 0..27 throws
     * ArrayIndexOutOfBoundsException in applyColor.
     */
    public String[] colorPalette = new String[]{"#83542a", "#64361f", "#492d29", "#262a29", "#e1cb99", "#bb9c32", "#a57c24", "#54413a", "#fe9900", "#d75a00", "#a9462f", "#990100", "#ffffff", "#ceccc0", "#a2a695", "#7d826b", "#ffffcb", "#98ccca", "#fd99cb", "#caccfd", "#feff00", "#00ff00", "#cc3433", "#3198fd", "#009965", "#cb0098", "#0066fd", "#f7f7f7"};
    /**
     * 28 colours used only when currentPage is 1, where they tint layers 0, 1 and 8 together.
     */
    public String[] altColorPalette = new String[]{"#f9e7cf", "#e6cda5", "#b48a3e", "#794b29", "#fecc97", "#cdac69", "#c08e73", "#5e3718", "#feb185", "#c9a760", "#a9724b", "#694225", "#b88864", "#c9a760", "#925d35", "#473727", "#bea181", "#c7aca1", "#e2c2b5", "#feeeee", "#da2d02", "#e88949", "#f5d03a", "#139d3d", "#0bb6a3", "#8fa6f6", "#c28ff6", "#ffffff"};
    /**
     * Last item picked on page 15; page 16 reads it to choose among five variant tables, and it
     * starts at 0.
     */
    private int subIndex = 0;
    /**
     * Last item picked on page 17, passed to StickerActivity as "backNo"; stays 0 if no background
     * was picked.
     */
    private int backgroundIndex;
    boolean rateShown;
    boolean inviteShown;
    public SharedPreferences prefs;
    com.google.android.gms.ads.AdView adView;

    /**
     * 20 backgrounds indexed by the item picked on page 17, so valid indices run 0..19.
     */
    public int[] backgroundDrawables = new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20};


    /**
     * Reads the stored selection for layerSet; in onPageSelected this value is overwritten right
     * after for pages 0 to 16, so it only survives on higher pages.
     */
    private void refreshCurrentLayer() {
        this.currentLayer = this.layerManager.getSelectedLayer(this.layerSet);
    }

    /**
     * Example: on page 5 the listener sets currentLayer to 3, so picking item 2 sets layerViews[3]
     * to layerDrawables[3][2] (or the chooser table when bsSelected is true).
     */
    public void selectItem(int i) {
        int page = this.currentPage;
        // Recorded before drawing so a later pick on page 16 reads the matching variant table;
        // page 15 then also falls through to the drawable branch below.
        if (page == 15) {
            this.subIndex = i;
        }
        if (page == 17) {
            this.backgroundIndex = i;
            // Replaces the backdrop behind the layers; no layer image is touched.
            findViewById(R.id.back_out).setBackgroundResource(this.backgroundDrawables[i]);
        } else if (page == 1 || page == 3 || page == 8 || page == 13) {
            // Recolour pages only change the tint of a layer, never its drawable.
            applyColor(i);
        } else {
            ImageView imageView;
            int resId;
            // The drawable tables are chosen here by ChooserActivity.bsSelected, while
            // buildLayers chooses its starting images by checkType.
            if (ChooserActivity.bsSelected) {
                // Page 16 edits layer 11; a subIndex above 4 returns without changing or
                // invalidating anything.
                if (page == 16) {
                    int variant = this.subIndex;
                    if (variant == 0) {
                        imageView = this.layerViews.get(this.currentLayer);
                        resId = FaceResources.chooserVariants0[i];
                    } else if (variant == 1) {
                        imageView = this.layerViews.get(this.currentLayer);
                        resId = FaceResources.chooserVariants1[i];
                    } else if (variant == 2) {
                        imageView = this.layerViews.get(this.currentLayer);
                        resId = FaceResources.chooserVariants2[i];
                    } else if (variant == 3) {
                        imageView = this.layerViews.get(this.currentLayer);
                        resId = FaceResources.chooserVariants3[i];
                    } else if (variant != 4) {
                        return;
                    } else {
                        imageView = this.layerViews.get(this.currentLayer);
                        resId = FaceResources.chooserVariants4[i];
                    }
                    imageView.setImageResource(resId);
                } else if (page == 15) {
                    // Page 15 edits layer 0, then resets layer 11 to entry 0 of the variant table
                    // matching the chosen body type, so layer 11 matches the table page 16 will
                    // read next; i above 4 leaves layer 11 unchanged.
                    this.layerViews.get(this.currentLayer).setImageResource(FaceResources.chooserLayerDrawables[this.currentLayer][i]);
                    if (i == 0) {
                        this.layerViews.get(11).setImageResource(FaceResources.chooserVariants0[0]);
                    } else if (i == 1) {
                        this.layerViews.get(11).setImageResource(FaceResources.chooserVariants1[0]);
                    } else if (i == 2) {
                        this.layerViews.get(11).setImageResource(FaceResources.chooserVariants2[0]);
                    } else if (i == 3) {
                        this.layerViews.get(11).setImageResource(FaceResources.chooserVariants3[0]);
                    } else if (i == 4) {
                        imageView = this.layerViews.get(11);
                        resId = FaceResources.chooserVariants4[0];
                        imageView.setImageResource(resId);
                    }
                } else {
                    // Page 12 edits layer 10 and tints it black with each pick, replacing any
                    // colour chosen on page 13, which recolours that same layer.
                    if (page == 12) {
                        this.layerViews.get(10).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    }
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.chooserLayerDrawables[this.currentLayer][i];
                    imageView.setImageResource(resId);
                }
            } else if (page == 16) {
                int variant = this.subIndex;
                if (variant == 0) {
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.variants0[i];
                } else if (variant == 1) {
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.variants1[i];
                } else if (variant == 2) {
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.variants2[i];
                } else if (variant == 3) {
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.variants3[i];
                } else if (variant != 4) {
                    return;
                } else {
                    imageView = this.layerViews.get(this.currentLayer);
                    resId = FaceResources.variants4[i];
                }
                imageView.setImageResource(resId);
            } else if (page == 15) {
                this.layerViews.get(this.currentLayer).setImageResource(FaceResources.layerDrawables[this.currentLayer][i]);
                if (i == 0) {
                    this.layerViews.get(11).setImageResource(FaceResources.variants0[0]);
                } else if (i == 1) {
                    this.layerViews.get(11).setImageResource(FaceResources.variants1[0]);
                } else if (i == 2) {
                    this.layerViews.get(11).setImageResource(FaceResources.variants2[0]);
                } else if (i == 3) {
                    this.layerViews.get(11).setImageResource(FaceResources.variants3[0]);
                } else if (i == 4) {
                    imageView = this.layerViews.get(11);
                    resId = FaceResources.variants4[0];
                    imageView.setImageResource(resId);
                }
            } else {
                if (page == 12) {
                    this.layerViews.get(10).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                imageView = this.layerViews.get(this.currentLayer);
                resId = FaceResources.layerDrawables[this.currentLayer][i];
                imageView.setImageResource(resId);
            }
            // Redraws the edited layer; the early returns for an unknown subIndex skip this step.
            this.layerViews.get(this.currentLayer).invalidate();
        }
    }

    /**
     * MULTIPLY scales each channel of the drawable by the colour, so white areas take the palette
     * colour exactly and dark outlines stay dark. Example: page 8 maps to layer 5, so i = 8 tints
     * layer 5 with "#fe9900".
     */
    public void applyColor(int i) {
        ImageView imageView;
        String color;
        if (this.currentPage == 1) {
            // Skin colour is applied to the face, layer 0 and layer 8 together
            this.layerViews.get(this.currentLayer).setColorFilter(Color.parseColor(this.altColorPalette[i]), PorterDuff.Mode.MULTIPLY);
            this.layerViews.get(0).setColorFilter(Color.parseColor(this.altColorPalette[i]), PorterDuff.Mode.MULTIPLY);
            imageView = this.layerViews.get(8);
            color = this.altColorPalette[i];
        } else {
            // Pages 3, 8 and 13 reach here with currentLayer 9, 5 and 10 from the page listener.
            imageView = this.layerViews.get(this.currentLayer);
            color = this.colorPalette[i];
        }
        // The filter stays on the ImageView when its drawable is later swapped, so a colour
        // survives a shape change.
        imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Empties layerFrame and adds one ImageView per layer 0..12, each showing entry 0 of its row,
     * then tints layers 5 and 9 black.
     */
    public void buildLayers() {
        this.layerFrame.removeAllViews();
        this.layerFrame.requestLayout();
        this.layerFrame.invalidate();
        int i = 0;
        // If CHECK_BS was missing, checkType is null and this call throws NullPointerException.
        if (this.checkType.equals("BS")) {
            while (i < 13) {
                this.layerManager.getSavedLayer(this.layerSet, i);
                ImageView imageView = new ImageView(this);
                Log.e("Position of layer", "" + i);
                imageView.setImageResource(FaceResources.chooserLayerDrawables[i][0]);
                this.layerFrame.addView(imageView);
                this.layerViews.add(imageView);
                // The tint waits until i is 9 because layer 9 does not exist before then; layer 5
                // was added earlier.
                if (i == 9) {
                    this.layerViews.get(9).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    this.layerViews.get(5).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
                i++;
            }
            return;
        }
        // Same loop over the default tables when checkType is not "BS".
        while (i < 13) {
            this.layerManager.getSavedLayer(this.layerSet, i);
            ImageView imageView = new ImageView(this);
            Log.e("Position of layer", "" + i);
            imageView.setImageResource(FaceResources.layerDrawables[i][0]);
            this.layerFrame.addView(imageView);
            this.layerViews.add(imageView);
            if (i == 9) {
                this.layerViews.get(9).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                this.layerViews.get(5).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
            }
            i++;
        }
    }

    /**
     * With CLEAR_TOP, if a GenderActivity is already in the task, the activities above it, this
     * one included, are finished and that instance is brought back.
     */
    public void gotoHome(View view) {
        Intent intent = new Intent(this, GenderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onIndexChanged(int i) {
        // Only indices above freeItemLimit are gated. The offline check comes first, then the rate
        // prompt, then the invite prompt, and each prompt stays until its flag is set.
        if (AppConfig.freeItemLimit < i) {
            // Items past the free limit are unlocked by rating first, then by inviting
            if (!AppUtils.isNetworkAvailable(this)) {
                // Offline, only an alert is shown and the item is not applied.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("No internet connection!");
                builder.setNegativeButton(getResources().getString(R.string.no), null);
                builder.show();
            } else if (!this.rateShown) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("RateUs 5 Star and Review to get all images free.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reports the button press as a screen view through the app's Controller
                        // tracker.
                        Tracker tracker = ((Controller) MaleActivity.this.getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Ok RateUs");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                        String packageName = MaleActivity.this.getPackageName();
                        try {
                            // Tries the store app's market: scheme and falls back to the web page
                            // when no activity handles it.
                            MaleActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException unused) {
                            MaleActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        // commit writes synchronously, so the next onCreate reads the flag as
                        // true.
                        MaleActivity.this.prefs.edit().putBoolean("RateTAG", true).commit();
                        MaleActivity.this.rateShown = true;
                        // After 2 seconds the limit is raised to 500 for the rest of the process
                        // and every adapter in the list matching bsSelected is refreshed, so
                        // locked items redraw as free; at the next launch onCreate raises it only
                        // when both flags are stored true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.freeItemLimit = 500;
                                int i = 0;
                                if (ChooserActivity.bsSelected) {
                                    while (i < FaceFragment.chooserFaces.size()) {
                                        FaceFragment.chooserFaces.get(i).notifyDataSetChanged();
                                        i++;
                                    }
                                    return;
                                }
                                while (i < FaceFragment.defaultFaces.size()) {
                                    FaceFragment.defaultFaces.get(i).notifyDataSetChanged();
                                    i++;
                                }
                            }
                        }, 2000);
                    }
                });
                // Cancel stores nothing, so the same prompt returns on the next locked pick.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Tracker tracker = ((Controller) MaleActivity.this.getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Cancel RateUs");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                    }
                });
                builder.show();
            } else if (!this.inviteShown) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("Please Invite your friends to unlock all images free.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Tracker tracker = ((Controller) MaleActivity.this.getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Ok Invite");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                        // The message joins the app name and a store link built from the package
                        // name.
                        String shareText = "I just love " + MaleActivity.this.getResources().getString(R.string.app_name) + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id=" + MaleActivity.this.getPackageName();
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", shareText);
                        // A chooser always shows the app picker, even when one share target is the
                        // default.
                        MaleActivity.this.startActivity(Intent.createChooser(intent, "Share App Via"));
                        // Same unlock path as the rate dialog: the flag is persisted and the limit
                        // is raised after 2 seconds.
                        MaleActivity.this.prefs.edit().putBoolean("InviteTAG", true).commit();
                        MaleActivity.this.inviteShown = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.freeItemLimit = 500;
                                int i = 0;
                                if (ChooserActivity.bsSelected) {
                                    while (i < FaceFragment.chooserFaces.size()) {
                                        FaceFragment.chooserFaces.get(i).notifyDataSetChanged();
                                        i++;
                                    }
                                    return;
                                }
                                while (i < FaceFragment.defaultFaces.size()) {
                                    FaceFragment.defaultFaces.get(i).notifyDataSetChanged();
                                    i++;
                                }
                            }
                        }, 2000);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Tracker tracker = ((Controller) MaleActivity.this.getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Cancel Invite");
                        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
                    }
                });
                builder.show();
            }
        } else {
            // Only free items are applied here; a locked item is not applied after unlocking, so
            // the user has to pick it again.
            selectItem(i);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // bsSelected is static, so it is reset when the screen is left, and a later screen that
        // skips ChooserActivity falls back to the default tables.
        ChooserActivity.bsSelected = false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layer selections are read and written through this shared LayerPrefs instance.
        this.layerManager = LayerPrefs.getInstance(this);
        // Must come before any findViewById below, which would return null without the layout.
        setContentView(R.layout.activity_male);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags default to true when the keys are missing, so with no stored preferences
        // freeItemLimit becomes 500 at launch and the rate and invite dialogs are never reached.
        rateShown = this.prefs.getBoolean("RateTAG", true);
        inviteShown = this.prefs.getBoolean("InviteTAG", true);
        // Only both flags true raise the limit here; otherwise it keeps whatever value AppConfig
        // holds.
        if (rateShown && inviteShown) {
            AppConfig.freeItemLimit = 500;
        }
        this.adView = (AdView) findViewById(R.id.adView);
        // Paired with pause and resume in onPause and onResume.
        this.adView.loadAd(new AdRequest.Builder().build());
        // getExtras is null when the intent has no extras, and the next line then throws.
        this.extras = getIntent().getExtras();
        this.checkType = this.extras.getString("CHECK_BS");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.saveButton = (ImageView) findViewById(R.id.save);
        // Hidden until the user reaches page 16, the last mapped tab.
        this.saveButton.setVisibility(View.INVISIBLE);
        this.layerFrame = (FrameLayout) findViewById(R.id.imoji_frame);
        // Each fragment is told its tab position through setIndex, and one empty tab is added per
        // fragment.
        for (int i = 0; i < FaceResources.tabTypes.length; i++) {
            FaceFragment faceFragment = new FaceFragment();
            faceFragment.setIndex(i);
            this.pages.add(faceFragment);
            this.tabLayout.addTab(this.tabLayout.newTab());
        }
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // Page count comes from the tab count, equal to tabTypes.length after the loop.
        this.viewPager.setAdapter(new LayerPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount()));
        // Links tab selection with paging; the tabs take their titles from the adapter's
        // getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Needs layerFrame, assigned above, and must run before any item pick uses layerViews.
        buildLayers();
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture happens in the task's onPreExecute on the UI thread.
                new SaveImageTask().execute();
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Maps the shown tab to the layer it edits; tabs past 16 keep the current layer
            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // Called repeatedly while a swipe is in progress with the position of the leftmost
                // visible page, so currentPage and currentLayer follow the drag before
                // onPageSelected fires; pages 1 and 3 map to the same layer as pages 0 and 2
                // because they recolour it.
                MaleActivity.this.currentPage = i;
                Log.d("", i + "" + MaleActivity.this.currentLayer);
                if (i == 0 || i == 1) {
                    MaleActivity.this.currentLayer = 1;
                } else if (i == 2) {
                    MaleActivity.this.currentLayer = 9;
                } else if (i == 3) {
                    MaleActivity.this.currentLayer = 9;
                } else if (i == 4) {
                    MaleActivity.this.currentLayer = 2;
                } else if (i == 5) {
                    MaleActivity.this.currentLayer = 3;
                } else if (i == 6) {
                    MaleActivity.this.currentLayer = 4;
                } else if (i == 7 || i == 8) {
                    MaleActivity.this.currentLayer = 5;
                } else if (i == 9) {
                    MaleActivity.this.currentLayer = 6;
                } else if (i == 10) {
                    MaleActivity.this.currentLayer = 7;
                } else if (i == 11) {
                    MaleActivity.this.currentLayer = 8;
                } else if (i == 12 || i == 13) {
                    MaleActivity.this.currentLayer = 10;
                } else if (i == 14) {
                    MaleActivity.this.currentLayer = 12;
                } else if (i == 15) {
                    MaleActivity.this.currentLayer = 0;
                } else if (i == 16) {
                    MaleActivity.this.currentLayer = 11;
                    // Once shown, the save button stays visible for the life of the screen.
                    MaleActivity.this.saveButton.setVisibility(View.VISIBLE);
                }
                // Stores the mapped layer index under layerSet.
                MaleActivity.this.layerManager.setSelectedLayer(MaleActivity.this.layerSet, MaleActivity.this.currentLayer);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.i("", i + "" + MaleActivity.this.currentLayer);
                // Marks the tab strip selected for its drawable state.
                MaleActivity.this.tabLayout.setSelected(true);
                MaleActivity.this.currentPage = i;
                // Loads the stored layer first so pages above 16 still get one; the mapping below
                // replaces it for pages 0 to 16.
                MaleActivity.this.refreshCurrentLayer();
                if (i == 0 || i == 1) {
                    MaleActivity.this.currentLayer = 1;
                } else if (i == 2) {
                    MaleActivity.this.currentLayer = 9;
                } else if (i == 3) {
                    MaleActivity.this.currentLayer = 9;
                } else if (i == 4) {
                    MaleActivity.this.currentLayer = 2;
                } else if (i == 5) {
                    MaleActivity.this.currentLayer = 3;
                } else if (i == 6) {
                    MaleActivity.this.currentLayer = 4;
                } else if (i == 7 || i == 8) {
                    MaleActivity.this.currentLayer = 5;
                } else if (i == 9) {
                    MaleActivity.this.currentLayer = 6;
                } else if (i == 10) {
                    MaleActivity.this.currentLayer = 7;
                } else if (i == 11) {
                    MaleActivity.this.currentLayer = 8;
                } else if (i == 12 || i == 13) {
                    MaleActivity.this.currentLayer = 10;
                } else if (i == 14) {
                    MaleActivity.this.currentLayer = 12;
                } else if (i == 15) {
                    MaleActivity.this.currentLayer = 0;
                } else if (i == 16) {
                    MaleActivity.this.currentLayer = 11;
                    MaleActivity.this.saveButton.setVisibility(View.VISIBLE);
                }
                // Stores the selected tab position under layerSet.
                MaleActivity.this.layerManager.setSelectedLayer(MaleActivity.this.layerSet, MaleActivity.this.tabLayout.getSelectedTabPosition());
            }
        });
        // Records this screen as a view once per creation.
        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Male Cartoon Screen");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static adapter lists that the unlock runnables walk, so they hold nothing
        // from this screen after it is destroyed.
        FaceFragment.chooserFaces.clear();
        FaceFragment.defaultFaces.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ad while the screen is not in the foreground.
        this.adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.adView.resume();
    }

    /**
     * Returns the fragments pre-built in pages, so each position keeps the same instance.
     */
    public class LayerPagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        public LayerPagerAdapter(FragmentManager fragmentManager, int i) {
            super(fragmentManager);
            this.pageCount = i;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles come from R.array.titlename by position, so that array needs at least
            // tabTypes.length entries.
            return MaleActivity.this.getResources().getStringArray(R.array.titlename)[i];
        }

        @Override
        public Fragment getItem(int i) {
            return MaleActivity.this.pages.get(i);
        }
    }

    /**
     * The capture runs in onPreExecute on the UI thread and doInBackground returns null, so the
     * work that matters runs in onPreExecute and onPostExecute.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bmp;
        Bitmap bmpCopy;
        ProgressDialog myDialog;

        SaveImageTask() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // bmp is set in onPreExecute; if the capture failed it is still null, and the user is
            // told instead of the sticker screen opening.
            if (this.bmp == null) {
                this.myDialog.dismiss();
                Toast.makeText(MaleActivity.this, "Picture could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // A mutable copy is kept in the task and another mutable copy goes to the static
            // AppUtils.savedBitmap, where it stays reachable after this task ends.
            this.bmpCopy = this.bmp.copy(Bitmap.Config.ARGB_8888, true);
            AppUtils.savedBitmap = this.bmpCopy.copy(Bitmap.Config.ARGB_8888, true);
            // StickerActivity opens after 1 second and the progress dialog closes after 1.5
            // seconds, so the dialog stays up across the screen change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MaleActivity.this, StickerActivity.class);
                    intent.putExtra("backNo", MaleActivity.this.backgroundIndex);
                    MaleActivity.this.startActivity(intent);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SaveImageTask.this.myDialog.dismiss();
                }
            }, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate dialog is dismissed either on failure in onPostExecute or 1.5
            // seconds after a capture.
            this.myDialog = ProgressDialog.show(MaleActivity.this, "", "Loading...", true);
            try {
                // Capture the composed avatar layers as a bitmap
                MaleActivity.this.layerFrame.setDrawingCacheEnabled(true);
                // getDrawingCache(true) renders the frame with scaling; copying to a separate
                // ARGB_8888 bitmap lets the image outlive the cache that is dropped on the next
                // line. If the frame has no size, the cache is null and copy throws, which the
                // catch below absorbs, leaving bmp null.
                this.bmp = MaleActivity.this.layerFrame.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                MaleActivity.this.layerFrame.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
