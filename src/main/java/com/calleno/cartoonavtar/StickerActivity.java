/*
 * Avatar editor screen. Six tabs in a ViewPager each hold a StickerFragment, and a picked sticker
 * index comes back through onStickerSelected, which sets the front and final image layers from the
 * FaceResources rows for the current tab. The background comes from the backNo intent extra, and
 * AppUtils.savedBitmap is added to the collage view. Indexes above AppConfig.freeItemLimit open an
 * unlock dialog; rating or inviting raises the limit after a delay and refreshes the adapters in
 * StickerFragment.defaultFaces. gotoNext snapshots the composed frame into AppUtils.editedBitmap
 * and opens SaveActivity, while rate, invite and tutorial flags persist in default shared
 * preferences.
 */
package com.calleno.cartoonavtar;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.tabs.TabLayout;
import com.calleno.avatarmakerpro.R;

import config.AppConfig;
import face.StickerFragment;
import util.FaceResources;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements StickerSelectListener {

    public static boolean isEnabled = true;
    ImageView finalImage;
    public SharedPreferences prefs;
    /**
     * Mirrors of the RateTAG and InviteTAG preferences; showUnlockDialog reads them to pick which
     * dialog to show.
     */
    boolean rated, invited;
    /**
     * Mirror of TutorialF; false until the help dialog has been shown once.
     */
    boolean tutorialShown;

    private ImageView frontImage;
    private TabLayout tabLayout;
    private ViewPager pager;
    private CollageViewMaker collageView;
    /**
     * The six tab fragments built in onCreate. TabPagerAdapter returns them by position, so a
     * fragment's position equals its tab and its FaceResources row.
     */
    ArrayList<StickerFragment> fragments = new ArrayList<StickerFragment>();
    /**
     * Current tab, used as the row into FaceResources in onStickerSelected; starts at 0.
     */
    private int currentPage = 0;


    /**
     * Twenty background drawables indexed by the backNo extra; a value outside 0 to 19 throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    public int[] backgrounds= {R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,
            R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg8,
            R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,R.drawable.bg13,
            R.drawable.bg14,R.drawable.bg15,R.drawable.bg16,R.drawable.bg17,R.drawable.bg18,
            R.drawable.bg19,R.drawable.bg20};


    /**
     * Shows tutorial.html from the app assets in a borderless dialog over a transparent window. A
     * touch anywhere on the WebView dismisses it and consumes the event, as does a click on the
     * surrounding layout.
     */
    private void showHelpDialog() {
        final Dialog dialog = new Dialog(StickerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        WebView webView = (WebView) dialog.findViewById(R.id.help2_webView);
        webView.loadUrl("file:///android_asset/responsive/tutorial.html");
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        dialog.findViewById(R.id.main_ralative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    @Override
    public void onStickerSelected(int index) {
        // Indexes above AppConfig.freeItemLimit are locked, and an index equal to it is still free.
        // Example: with freeItemLimit 10, indexes 0 to 10 are free and 11 opens the unlock dialog.
        if(AppConfig.freeItemLimit < index) {
            showUnlockDialog();
        } else {
            // Both layers use the same row and column, so they change together; index must lie
            // inside the current row of each FaceResources array.
            frontImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),FaceResources.frontImages[currentPage][index]));
            finalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),FaceResources.finalImages[currentPage][index]));
        }
    }

    // Asks the user to rate or share the app to unlock the locked stickers.
    private void showUnlockDialog() {
        // Offline, only a no-connection notice appears. Online, the rate dialog comes first, and
        // once rated is true the invite dialog shows instead; with both true nothing is shown.
        if(AppUtils.isNetworkAvailable(this)) {
            if(!rated) {
                Builder diag = new Builder(StickerActivity.this);
                diag.setIcon(android.R.drawable.ic_dialog_alert);
                diag.setMessage("RateUs 5 Star and Review to get all images free.");
                diag.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Ok RateUs");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());

                        // Tries the store app through market: and falls back to the web page when
                        // no activity handles it.
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        // commit writes the flag synchronously, so the next onCreate sees rated
                        // true even if the process ends soon after.
                        prefs.edit().putBoolean("RateTAG", true).commit();
                        rated = true;
                        // After 2000 ms the limit becomes 500 and every adapter in the static
                        // defaultFaces list is told its data changed, so items up to index 500
                        // redraw as unlocked.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.freeItemLimit = 500;
                                for(int j=0;j<StickerFragment.defaultFaces.size();j++)
                                {
                                    StickerFragment.defaultFaces.get(j).notifyDataSetChanged();
                                }
                            }
                        }, 2000);
                    }
                });
                // Cancel only records a screen-view hit; nothing is stored and the item stays
                // locked.
                diag.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Cancel RateUs");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                    }
                });
                diag.show();
            } else if (!invited) {
                Builder diag = new Builder(StickerActivity.this);
                diag.setIcon(android.R.drawable.ic_dialog_alert);
                diag.setMessage("Please Invite your friends to unlock all images free.");
                diag.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Ok Invite");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());

                        String shareBody = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id="
                                + getPackageName();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                        // Stored with commit like RateTAG; once both flags are true, onCreate
                        // raises the limit at start.
                        prefs.edit().putBoolean("InviteTAG", true).commit();
                        invited = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.freeItemLimit = 500;
                                for(int j=0;j<StickerFragment.defaultFaces.size();j++)
                                {
                                    StickerFragment.defaultFaces.get(j).notifyDataSetChanged();
                                }
                            }
                        }, 2000);
                    }
                });
                diag.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tracker tracker = ((Controller) getApplication()).getTracker(
                                Controller.TrackerType.APP_TRACKER);
                        tracker.enableAdvertisingIdCollection(true);
                        tracker.setScreenName("Cancel Invite");
                        tracker.send(new HitBuilders.ScreenViewBuilder().build());
                    }
                });
                diag.show();
            }

        } else {
            Builder diag=new Builder(StickerActivity.this);
            diag.setIcon(android.R.drawable.ic_dialog_alert);
            diag.setMessage("No internet connection!");
            // The notice has a single button, labelled with the no string, which only dismisses
            // it.
            diag.setNegativeButton(getResources().getString(R.string.no), null);
            diag.show();
        }
    }

    public void gotoBack(View view){
        onBackPressed();
    }

    public void gotoHelp(View view){
        showHelpDialog();
    }

    private FrameLayout outfitFrame;
    /**
     * Captures the composed frame as a bitmap and passes it to SaveActivity through the static
     * AppUtils.editedBitmap field.
     */
    public void gotoNext(View view){
        // Get the view bitmap
        outfitFrame.setDrawingCacheEnabled(true);
        outfitFrame.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before the cache is disabled, because disabling it destroys
        // that bitmap; the copy is immutable ARGB_8888.
        Bitmap b = outfitFrame.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        outfitFrame.setDrawingCacheEnabled(false);

        AppUtils.editedBitmap=b;
        Intent iNext = new Intent(StickerActivity.this, SaveActivity.class);
        startActivity(iNext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sticker);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags default to true when never stored. So on first run freeItemLimit becomes 500 and
        // showUnlockDialog shows no rate or invite dialog.
        rated = prefs.getBoolean("RateTAG", true);
        invited = prefs.getBoolean("InviteTAG", true);
        // TutorialF defaults to false, so the help dialog opens on the first run.
        tutorialShown = prefs.getBoolean("TutorialF", false);
        if(rated && invited) {
            AppConfig.freeItemLimit = 500;
        }

        outfitFrame = (FrameLayout) findViewById(R.id.outfit_frame);
        finalImage = (ImageView) findViewById(R.id.finalimage);
        frontImage = (ImageView) findViewById(R.id.frontimage);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        collageView = (CollageViewMaker) findViewById(R.id.SteakerimageView);

        // Six tabs are hard-coded; R.array.stickerCategory and the FaceResources arrays need at
        // least six rows each.
        for (int i = 0; i < 6; i++) {
            StickerFragment fragment = new StickerFragment();
            fragment.setIndex(i);
            fragments.add(fragment);
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = (ViewPager) findViewById(R.id.pager);
        // Page count comes from the tab count, which is six at this point.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        outfitFrame.setBackgroundResource(backgrounds[getIntent().getIntExtra("backNo", 0)]);

        // setupWithViewPager rebuilds the tabs from the adapter, so their titles come from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);

        // Fixed starting layers shown before any pick; currentPage still starts at 0.
        frontImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), FaceResources.frontImages[1][18]));
        finalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), FaceResources.finalImages[0][0]));

        // Adds the shared AppUtils.savedBitmap as a sticker on the collage view.
        collageView.addSticker(this, AppUtils.savedBitmap);

        Tracker tracker = ((Controller) getApplication()).getTracker(
                Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Sticker Cartoon Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the leftmost visible page, so currentPage can lag during
                // a swipe; onPageSelected and the settling scroll callbacks set it to the shown
                // page.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }
        });

        // The flag is written right after showing the dialog, so the tutorial opens at most once
        // per install unless preferences are cleared.
        if(!tutorialShown) {
            showHelpDialog();
            prefs.edit().putBoolean("TutorialF", true).commit();
            tutorialShown=true;
        }
    }

    /**
     * Serves the prebuilt fragments. FragmentPagerAdapter keeps them in its fragment manager, so
     * getItem runs only when a page's fragment is not already there.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from R.array.stickerCategory by position on each call.
            return getResources().getStringArray(R.array.stickerCategory)[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static defaultFaces list so later unlock refreshes don't reach adapters from
        // this destroyed screen.
        StickerFragment.defaultFaces.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
