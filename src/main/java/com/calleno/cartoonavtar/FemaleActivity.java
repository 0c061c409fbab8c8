/*
 * Runs a layered avatar editor: one ImageView per layer is stacked in a FrameLayout, and a
 * ViewPager of FaceFragment pages is tabbed by a TabLayout. The page listener turns the current
 * page into tabPosition and layerIndex. The IndexChangeListener callback onIndexChanged passes
 * each tapped item to applyOption, which reads those two fields to pick the layer to change and
 * whether the item is a picture, a colour or a background. Items above AppConfig.freeItemLimit
 * bring up a rate or invite dialog instead. Saving captures the frame into AppUtils.savedBitmap
 * and opens StickerActivity with the chosen background index.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.tabs.TabLayout;
import com.calleno.avatarmakerpro.R;

import config.AppConfig;
import face.FaceFragment;
import util.FaceResources;
import util.LayerPrefs;

import java.util.ArrayList;

public class FemaleActivity extends AppCompatActivity implements IndexChangeListener {

    /**
     * Default shared preferences; holds the RateTAG and InviteTAG flags that decide which unlock
     * dialog onIndexChanged shows.
     */
    public SharedPreferences preferences;
    /**
     * Mirror the stored flags: the rate dialog is offered while rateShown is false, and the invite
     * dialog only once rateShown is true and inviteShown is false.
     */
    boolean rateShown, inviteShown;
    /**
     * Value of the CHECK_BS extra; buildLayers uses the bsLayers table when it equals "BS", while
     * applyOption decides by ChooserActivity.bsSelected instead.
     */
    public String checkValue;
    Bundle extras;
    AdView adView;

    /**
     * Option last picked on tab 13; it selects which of the five item arrays tab 14 draws from,
     * and stays 0 until tab 13 is used.
     */
    private int categoryIndex;
    /**
     * Background option picked on tab 15, passed on to StickerActivity as "backNo" when saving.
     */
    private int backIndex;
    private FrameLayout imageFrame;
    private ImageView homeButton, saveButton;
    /**
     * Filled in buildLayers in table row order, so index i here is row i of the layer table, and
     * later entries are drawn above earlier ones in the FrameLayout.
     */
    ArrayList<ImageView> layerViews = new ArrayList<ImageView>();
    private LayerPrefs layerManager;
    /**
     * Layer that the current page edits, set from the page position by the page listener.
     */
    private int layerIndex = 0;
    /**
     * One FaceFragment per category, created in onCreate with its index; the pager adapter hands
     * these out by position.
     */
    ArrayList<FaceFragment> pageFragments = new ArrayList<>();
    /**
     * Current page; applyOption switches on it to decide how an item index is used.
     */
    private int tabPosition = 0;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int genderIndex;

    /**
     * Tint palette for tabs 3 and 8, used through applyColor; 28 entries, so valid item indices
     * are 0 to 27.
     */
    public String[] darkColors = {"#83542a", "#64361f", "#492d29", "#262a29", "#e1cb99", "#bb9c32", "#a57c24",
            "#54413a", "#fe9900", "#d75a00", "#a9462f", "#990100", "#ffffff", "#ceccc0", "#a2a695", "#7d826b",
            "#ffffcb", "#98ccca", "#fd99cb", "#caccfd", "#feff00", "#00ff00", "#cc3433", "#3198fd", "#009965",
            "#cb0098", "#0066fd", "#f7f7f7"};

    /**
     * Tint palette for tab 1 only; also 28 entries, indexed by the tapped item.
     */
    public String[] lightColors = {"#f9e7cf", "#e6cda5", "#b48a3e", "#794b29", "#fecc97", "#cdac69", "#c08e73",
            "#5e3718", "#feb185", "#c9a760", "#a9724b", "#694225", "#b88864", "#c9a760", "#925d35", "#473727",
            "#bea181", "#c7aca1", "#e2c2b5", "#feeeee", "#da2d02", "#e88949", "#f5d03a", "#139d3d", "#0bb6a3",
            "#8fa6f6", "#c28ff6", "#ffffff",};

    /**
     * Twenty background drawables for tab 15, so options 0 to 19 are valid.
     */
    public int[] backgroundIds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
            R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11,
            R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17,
            R.drawable.bg18, R.drawable.bg19, R.drawable.bg20};

    /**
     * Reads the layer saved for genderIndex; onPageSelected calls this and then overwrites
     * layerIndex from the page, so the loaded value only survives on pages the mapping skips, such
     * as 15.
     */
    private void loadLayerIndex() {
        layerIndex = layerManager.getSelectedLayer(genderIndex);

    }

    /**
     * Applies a tapped item to the avatar according to the current page. Example without
     * bsSelected: on tab 13 (layerIndex 0) option 2 sets layer 0 to layers[0][2], resets layer 11
     * to thirdOptionItems[0] and remembers categoryIndex 2; a later tab 14 tap on option 5 then
     * sets layer 11 to thirdOptionItems[5].
     */
    public void applyOption(int option) {
        switch (tabPosition) {
            // Tabs 1, 3 and 8 are colour tabs: the option is a palette index, not a picture.
            case 3:
                applyColor(option);
                break;
            case 1:
                applyColor(option);
                break;
            case 8:
                applyColor(option);
                break;
            case 13:
                categoryIndex = option;
                if (ChooserActivity.bsSelected) {
                    // The picture of the current layer comes from its row of the chosen table,
                    // column option.
                    layerViews.get(layerIndex).setImageResource(FaceResources.bsLayers[layerIndex][option]);
                    // Layer 11 is reset to the first item of the newly picked category so it
                    // always shows an item belonging to it; options above 4 leave layer 11 as it
                    // was.
                    if (option == 0) {
                        layerViews.get(11).setImageResource(FaceResources.bsFirstOptionItems[0]);
                    } else if (option == 1) {
                        layerViews.get(11).setImageResource(FaceResources.bsSecondOptionItems[0]);
                    } else if (option == 2) {
                        layerViews.get(11).setImageResource(FaceResources.bsThirdOptionItems[0]);
                    } else if (option == 3) {
                        layerViews.get(11).setImageResource(FaceResources.bsFourthOptionItems[0]);
                    } else if (option == 4) {
                        layerViews.get(11).setImageResource(FaceResources.bsFifthOptionItems[0]);
                    }
                } else {
                    layerViews.get(layerIndex).setImageResource(FaceResources.layers[layerIndex][option]);
                    if (option == 0) {
                        layerViews.get(11).setImageResource(FaceResources.firstOptionItems[0]);
                    } else if (option == 1) {
                        layerViews.get(11).setImageResource(FaceResources.secondOptionItems[0]);
                    } else if (option == 2) {
                        layerViews.get(11).setImageResource(FaceResources.thirdOptionItems[0]);
                    } else if (option == 3) {
                        layerViews.get(11).setImageResource(FaceResources.fourthOptionItems[0]);
                    } else if (option == 4) {
                        layerViews.get(11).setImageResource(FaceResources.fifthOptionItems[0]);
                    }
                }
                // Redraw the layer that just received a new picture.
                layerViews.get(layerIndex).invalidate();
                break;
            case 14:
                // the item set shown here depends on the option picked on tab 13
                if (ChooserActivity.bsSelected) {
                    if (categoryIndex == 0) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.bsFirstOptionItems[option]);
                    } else if (categoryIndex == 1) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.bsSecondOptionItems[option]);
                    } else if (categoryIndex == 2) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.bsThirdOptionItems[option]);
                    } else if (categoryIndex == 3) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.bsFourthOptionItems[option]);
                    } else if (categoryIndex == 4) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.bsFifthOptionItems[option]);
                    } else {
                        // A category outside 0 to 4 has no item array, so the tap is dropped and
                        // nothing is redrawn.
                        return;
                    }
                } else {
                    if (categoryIndex == 0) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.firstOptionItems[option]);
                    } else if (categoryIndex == 1) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.secondOptionItems[option]);
                    } else if (categoryIndex == 2) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.thirdOptionItems[option]);
                    } else if (categoryIndex == 3) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.fourthOptionItems[option]);
                    } else if (categoryIndex == 4) {
                        layerViews.get(layerIndex).setImageResource(FaceResources.fifthOptionItems[option]);
                    } else {
                        return;
                    }
                }
                layerViews.get(layerIndex).invalidate();
                break;
            case 15:
                backIndex = option;
                // The background goes on the back_out view rather than on one of the layer
                // ImageViews.
                findViewById(R.id.back_out).setBackgroundResource(backgroundIds[option]);
                break;

            // Every other page is a plain picture page: the option is a column in the row of the
            // table for the current layer.
            default:
                if (ChooserActivity.bsSelected) {
                    layerViews.get(layerIndex).setImageResource(FaceResources.bsLayers[layerIndex][option]);
                } else {
                    layerViews.get(layerIndex).setImageResource(FaceResources.layers[layerIndex][option]);
                }
                layerViews.get(layerIndex).invalidate();
                break;
        }
    }

    /**
     * Tints with MULTIPLY, so the layer picture is darkened by the chosen colour rather than
     * replaced. On tab 1 (layerIndex 1) the same light colour also goes on layers 0 and 8, keeping
     * those three in one tone; on tabs 3 and 8 only the current layer is tinted, from darkColors.
     */
    public void applyColor(int position) {
        if (tabPosition == 1) {
            layerViews.get(layerIndex).setColorFilter(Color.parseColor(lightColors[position]), PorterDuff.Mode.MULTIPLY);
            layerViews.get(0).setColorFilter(Color.parseColor(lightColors[position]), PorterDuff.Mode.MULTIPLY);
            layerViews.get(8).setColorFilter(Color.parseColor(lightColors[position]), PorterDuff.Mode.MULTIPLY);
        } else
            layerViews.get(layerIndex).setColorFilter(Color.parseColor(darkColors[position]), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Empties the frame, then adds one ImageView per row of the chosen layer table, each showing
     * column 0, in row order so higher rows are drawn on top. Other methods address layers up to
     * index 12, so they rely on the table having at least 13 rows.
     */
    public void buildLayers() {
        imageFrame.removeAllViews();
        imageFrame.requestLayout();
        imageFrame.invalidate();

        // checkValue comes from the intent extra, so it must be set before this runs, as onCreate
        // does.
        if (checkValue.equals("BS")) {
            for (int i = 0; i < FaceResources.bsLayers.length; i++) {
                layerManager.getSavedLayer(genderIndex, i);
                ImageView personLayer = new ImageView(FemaleActivity.this);
                Log.e("Position of layer", i + "");
                personLayer.setImageResource(FaceResources.bsLayers[i][0]);
                imageFrame.addView(personLayer);
                layerViews.add(personLayer);
                // Once layer 9 exists (layer 5 is already added by then), both get a black
                // MULTIPLY tint as their starting colour.
                if(i==9) {
                    layerViews.get(9).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    layerViews.get(5).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
            }
        } else {
            for (int i = 0; i < FaceResources.layers.length; i++) {
                layerManager.getSavedLayer(genderIndex, i);
                ImageView personLayer = new ImageView(FemaleActivity.this);
                Log.e("Position of layer", i + "");
                personLayer.setImageResource(FaceResources.layers[i][0]);
                imageFrame.addView(personLayer);
                layerViews.add(personLayer);
                if(i==9) {
                    layerViews.get(9).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                    layerViews.get(5).setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Callback for a tapped item. Positions up to AppConfig.freeItemLimit are applied at once;
     * above it, with a network, the rate dialog comes first, then the invite dialog, and once both
     * flags are set the tap is ignored. Without a network only a notice is shown and the item is
     * not applied.
     */
    @Override
    public void onIndexChanged(int position) {
        if (AppConfig.freeItemLimit < position) {
            AlertDialog.Builder builder;
            if (AppUtils.isNetworkAvailable(this)) {
                if (!rateShown) {
                    builder = new AlertDialog.Builder(this);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage("RateUs 5 Star and Review to get all images free.");
                    // Accepting logs a screen view, opens the store page and records that the
                    // rating step is done.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Tracker tracker;
                            tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                            tracker.enableAdvertisingIdCollection(true);
                            tracker.setScreenName("Ok RateUs");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());

                            String myAppPackage = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myAppPackage)));
                            } catch (ActivityNotFoundException e) {
                                // When no app handles the market scheme, the same page is opened
                                // as a web URL instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + myAppPackage)));
                            }

                            // commit writes the flag synchronously, so the next onCreate reads it
                            // back as true.
                            preferences.edit().putBoolean("RateTAG", true).commit();
                            rateShown = true;
                            // After 2 seconds the limit rises to 500 and every FaceFragment
                            // adapter of the active list is refreshed, so items that were locked
                            // redraw as available.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // freeItemLimit is static in AppConfig, so raising it here
                                    // affects every screen that reads it.
                                    AppConfig.freeItemLimit = 500;

                                    if (ChooserActivity.bsSelected) {
                                        for (int i = 0; i < FaceFragment.genderChooserFaces.size(); i++) {
                                            FaceFragment.genderChooserFaces.get(i).notifyDataSetChanged();
                                        }
                                    } else {
                                        for (int i = 0; i < FaceFragment.genderFaces.size(); i++) {
                                            FaceFragment.genderFaces.get(i).notifyDataSetChanged();
                                        }
                                    }
                                }
                            }, 2000);
                        }
                    });
                    // Cancelling only logs; rateShown stays false, so the next locked tap asks
                    // again.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            Tracker tracker;
                            tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                            tracker.enableAdvertisingIdCollection(true);
                            tracker.setScreenName("Cancel RateUs");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                    });
                    builder.show();
                } else if (!inviteShown) {
                    builder = new AlertDialog.Builder(this);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage("Please Invite your friends to unlock all images free.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Tracker tracker;
                            tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                            tracker.enableAdvertisingIdCollection(true);
                            tracker.setScreenName("Ok Invite");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());

                            // Share text naming the app and its store link, offered through a
                            // system chooser.
                            String shareBody = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n " +
                                    "https://play.google.com/store/apps/details?id=" + getPackageName();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, "Share App Via"));

                            // Same flow as the rate dialog, but records the invite step.
                            preferences.edit().putBoolean("InviteTAG", true).commit();
                            inviteShown = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AppConfig.freeItemLimit = 500;

                                    if (ChooserActivity.bsSelected) {
                                        for (int i = 0; i < FaceFragment.genderChooserFaces.size(); i++) {
                                            FaceFragment.genderChooserFaces.get(i).notifyDataSetChanged();
                                        }
                                    } else {
                                        for (int i = 0; i < FaceFragment.genderFaces.size(); i++) {
                                            FaceFragment.genderFaces.get(i).notifyDataSetChanged();
                                        }
                                    }
                                }
                            }, 2000);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Tracker tracker;
                            tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                            tracker.enableAdvertisingIdCollection(true);
                            tracker.setScreenName("Cancel Invite");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                    });
                    builder.show();
                }
            } else {
                // Without a network no unlock dialog is offered, only this notice with a single
                // dismiss button.
                builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("No internet connection!");
                builder.setNegativeButton(getResources().getString(R.string.no), null);
                builder.show();
            }
        } else {
            applyOption(position);
        }
    }

    /**
     * ChooserActivity.bsSelected is static, so it is cleared on leaving to keep it from carrying
     * into the next editor session.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ChooserActivity.bsSelected = false;
    }

    /**
     * Builds the screen in an order the later steps depend on: LayerPrefs and the views are
     * fetched before buildLayers needs them, the tabs are created before the adapter is sized from
     * their count, and the listeners are added last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layerManager = LayerPrefs.getInstance(this);

        setContentView(R.layout.activity_female);

        preferences = PreferenceManager.getDefaultSharedPreferences(FemaleActivity.this);
        // A key never written reads as true, so then both flags count as done and the limit is
        // raised to 500 below.
        rateShown = preferences.getBoolean("RateTAG", true);
        inviteShown = preferences.getBoolean("InviteTAG", true);

        if (rateShown && inviteShown) {
            AppConfig.freeItemLimit = 500;
        }

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        extras = getIntent().getExtras();
        // The activity has to be started with extras containing CHECK_BS; getExtras returns null
        // when none were supplied.
        checkValue = extras.getString("CHECK_BS");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        saveButton = (ImageView) findViewById(R.id.save);
        // Saving is hidden until the user reaches page 14; nothing here hides it again afterwards.
        saveButton.setVisibility(View.INVISIBLE);

        homeButton = (ImageView) findViewById(R.id.homebtn);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FemaleActivity.this, GenderActivity.class);
                // CLEAR_TOP returns to an existing GenderActivity in the task and finishes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        imageFrame = (FrameLayout) findViewById(R.id.imoji_frame);

        // One fragment and one tab per category, so pageFragments and the tab count stay equal and
        // the adapter never asks for a missing fragment.
        for (int i = 0; i < FaceResources.categories.length; i++) {
            FaceFragment f = new FaceFragment();
            f.setIndex(i);
            pageFragments.add(f);
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        LayerPagerAdapter adapter = new LayerPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, titling them with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Layers are built only after imageFrame and checkValue are set above.
        buildLayers();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveImageTask().execute();
            }
        });

        // Both callbacks map a page to the layer it edits: pages 0 and 1 to layer 1, 2 and 3 to 9,
        // 4 to 2, 5 to 3, 6 to 4, 7 and 8 to 5, 9 to 6, 10 to 7, 11 to 8, 12 to 12, 13 to 0 and 14
        // to 11. Each colour page (1, 3, 8) shares the layer of the page before it, so it tints
        // the shape just picked there.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("", position + "" + layerIndex);
                // The position given during a swipe is the page at the left edge, so tabPosition
                // and layerIndex follow the drag before a page is settled.
                tabPosition = position;

                if (position == 0 || position == 1) {
                    layerIndex = 1;
                } else if (position == 2) {
                    layerIndex = 9;
                } else if (position == 3) {
                    layerIndex = 9;
                } else if (position == 4) {
                    layerIndex = 2;
                } else if (position == 5) {
                    layerIndex = 3;
                } else if (position == 6) {
                    layerIndex = 4;
                } else if (position == 7 || position == 8) {
                    layerIndex = 5;
                } else if (position == 9) {
                    layerIndex = 6;
                } else if (position == 10) {
                    layerIndex = 7;
                } else if (position == 11) {
                    layerIndex = 8;
                } else if (position == 12) {
                    layerIndex = 12;
                } else if (position == 13) {
                    layerIndex = 0;
                } else if (position == 14) {
                    saveButton.setVisibility(View.VISIBLE);
                    layerIndex = 11;
                }

                // The layer index is stored on every scroll step.
                layerManager.setSelectedLayer(genderIndex, layerIndex);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("", position + "" + layerIndex);
                tabLayout.setSelected(true);
                // The saved layer is loaded first; for page 15, which has no branch below, this
                // loaded value remains as layerIndex.
                loadLayerIndex();

                tabPosition = position;

                if (position == 0 || position == 1) {
                    layerIndex = 1;
                } else if (position == 2) {
                    layerIndex = 9;
                } else if (position == 3) {
                    layerIndex = 9;
                } else if (position == 4) {
                    layerIndex = 2;
                } else if (position == 5) {
                    layerIndex = 3;
                } else if (position == 6) {
                    layerIndex = 4;
                } else if (position == 7 || position == 8) {
                    layerIndex = 5;
                } else if (position == 9) {
                    layerIndex = 6;
                } else if (position == 10) {
                    layerIndex = 7;
                } else if (position == 11) {
                    layerIndex = 8;
                } else if (position == 12) {
                    layerIndex = 12;
                } else if (position == 13) {
                    layerIndex = 0;
                } else if (position == 14) {
                    saveButton.setVisibility(View.VISIBLE);
                    layerIndex = 11;
                }

                // Here the tab position is stored, where onPageScrolled stores layerIndex.
                layerManager.setSelectedLayer(genderIndex, tabLayout.getSelectedTabPosition());
            }
        });

        Tracker tracker;
        tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Female Cartoon Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The adapter lists in FaceFragment are static, so they are emptied here so that an unlock
     * refresh does not reach this activity's adapters after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceFragment.genderChooserFaces.clear();
        FaceFragment.genderFaces.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed with the activity.
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Serves the prebuilt fragments; the page count is fixed at construction, and the titlefname
     * string array needs at least that many entries.
     */
    public class LayerPagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        public LayerPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.pageCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.titlefname)[position];
        }
    }

    /**
     * All work runs on the UI thread: onPreExecute captures the frame, and onPostExecute hands the
     * bitmap on; doInBackground returns at once.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap fBmp, cBmp;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // fBmp stays null if the capture failed; then the user is told and nothing opens.
            if (fBmp == null) {
                progressDialog.dismiss();
                Toast.makeText(FemaleActivity.this, "Picture could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Two separate mutable copies are made, so the bitmap handed to StickerActivity
            // through AppUtils.savedBitmap is independent of cBmp.
            cBmp = fBmp.copy(Bitmap.Config.ARGB_8888, true);
            AppUtils.savedBitmap = cBmp.copy(Bitmap.Config.ARGB_8888, true);

            // StickerActivity opens after 1 second with the chosen background; the progress dialog
            // closes at 1.5 seconds, after the launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(FemaleActivity.this, StickerActivity.class);
                    intent.putExtra("backNo", backIndex);
                    startActivity(intent);
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1500);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(FemaleActivity.this, "", "Loading...", true);

            try {
                // The cache is copied before being disabled, because disabling it discards the
                // cached bitmap; if getDrawingCache returns null the copy throws, fBmp stays null,
                // and onPostExecute reports the failure.
                imageFrame.setDrawingCacheEnabled(true);
                fBmp = imageFrame.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                imageFrame.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
