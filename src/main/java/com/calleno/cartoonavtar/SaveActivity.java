/*
 * Final screen of the editing flow: it shows a copy of AppUtils.editedBitmap and acts on it
 * through onClick, which branches on the clicked view's id. Save writes a PNG into an app-named
 * folder on external storage and triggers a media scan. Share writes a JPEG into a new media store
 * row and opens a chooser. Wallpaper, store rating, back and home are the other branches. An
 * interstitial starts loading in onCreate and is shown, if loaded, after the user confirms leaving
 * by back or home; the first successful save while AppUtils.askForReview is set also starts the
 * in-app review flow.
 */
package com.calleno.cartoonavtar;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.calleno.avatarmakerpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class SaveActivity extends AppCompatActivity{
    /**
     * Working copy of the edited bitmap made in onCreate; save, share and wallpaper each read it.
     */
    Bitmap image;
    /**
     * Shown while the wallpaper is set and dismissed either by the delayed runnable or by the
     * failure path.
     */
    private ProgressDialog progressDialog; 
    private Handler handler;
    InterstitialAd interstitialAd;
    AdRequest adRequest;


    /**
     * Name stem for saved files. The pattern has one-second resolution, so two saves in the same
     * second get the same name and the later one overwrites the earlier file. If formatting
     * throws, a hex string from a random UUID's hash is used instead.
     */
    public static String getTimestamp() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            return sdf.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
            return Integer.toHexString(UUID.randomUUID().hashCode());
        }
    }

    /**
     * Returns the absolute path of dirName under the external storage root, creating the folder
     * first when it is missing; a null name gives null.
     */
    public static String getStorageDir(String dirName) {
        if (dirName == null) {
            return null;
        }

        File file = new File(Environment.getExternalStorageDirectory(),
                dirName);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }


    /**
     * Joins folder, timestamp and extension. Example: dirName D and format png give <external
     * root>/D/<timestamp>.png, with the folder created by getStorageDir.
     */
    public static String buildFilePath(String dirName, String format) {
        String filePath = getStorageDir(dirName) + "/";
        filePath += getTimestamp();
        filePath += "." + format;
        return filePath;
    }
    
    /**
     * Path of the latest save; each call to saveImage replaces it.
     */
    String savedPath;

    /**
     * Second step of the review flow: only a successful request task yields a ReviewInfo to
     * launch, and any exception is caught so a review problem never reaches the user.
     */
    private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        try {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(e -> {
                    // Nothing to do once the review flow has finished.
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * Writes the image as a PNG at a fresh timestamped path, then broadcasts a media-scan intent
     * so gallery apps list the file. The quality argument has no effect on PNG, which is lossless.
     */
    public void saveImage(){
        Bitmap mutableRepresentation = image.copy(Bitmap.Config.ARGB_8888, true);

        savedPath = buildFilePath(
                getApplicationContext().getString(R.string.app_name), "png");
        try{

            OutputStream fout = new FileOutputStream(savedPath);
            mutableRepresentation.compress(Bitmap.CompressFormat.PNG, 100,fout);
            fout.flush();
            fout.close();

            File imageFile = new File(savedPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imageFile));
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Picture saved!",  Toast.LENGTH_SHORT).show();
            // The flag is cleared before the request, so later saves skip the review until
            // something sets it again.
            if(AppUtils.askForReview){
                AppUtils.askForReview=false;
                requestReview();
            }
        }
        catch(IOException io){
            io.printStackTrace();
            Toast.makeText(getApplicationContext(), "Picture could not be saved",  Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the Play review API for a ReviewInfo asynchronously and passes the finished task to
     * launchReviewFlow.
     */
    public void requestReview(){
        final ReviewManager manager = ReviewManagerFactory.create(SaveActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            launchReviewFlow(manager, task);
        });
    }

    /**
     * Back never leaves directly; it asks first. Yes finishes the activity and then shows the
     * interstitial if it has loaded, while No just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        Builder diag=new Builder(SaveActivity.this);
        diag.setIcon(android.R.drawable.ic_dialog_alert);
        diag.setMessage("Do you want to exit?");
        diag.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                finish();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        diag.setNegativeButton(getResources().getString(R.string.no), null);
        diag.show();
    }

    /**
     * Single handler for the bottom actions, chosen by the clicked view's id; ids not listed fall
     * through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_ll:
                Intent share = new Intent(
                        android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        "I love "
                                + getApplicationContext().getString(
                                R.string.app_name)
                                + " App. Try it \n https://play.google.com/store/apps/details?id="
                                + getPackageName());

                // Sharing inserts a new media store row and writes a JPEG copy of the image into
                // it. If the insert or the write fails, the user is told and nothing is shared.
                ContentValues values = new ContentValues();
                values.put(Images.Media.TITLE, "title");
                values.put(Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = getContentResolver().insert(
                        Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outstream;
                try {
                    outstream = getContentResolver()
                            .openOutputStream(uri);
                    // The JPEG is encoded from an ARGB_8888 copy straight into the new row's
                    // stream at quality 100.
                    image.copy(Bitmap.Config.ARGB_8888,
                            false).compress(Bitmap.CompressFormat.JPEG, 100,
                            outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    Toast.makeText(getApplicationContext(), "Could not share the picture", Toast.LENGTH_SHORT).show();
                    // Leaves the switch before the chooser, so nothing is shared after a failure.
                    break;
                }

                // The chooser receives the content URI of the row just written, not a file path.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
            case R.id.save_ll:
                saveImage();
                break;
            case R.id.setAsWall_ll:
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                try {
                    // setBitmap runs before the handler is posted. So the success toast and the
                    // dismissal, 2000 ms later, only happen if it returns without an IOException;
                    // on one the dialog closes at once and the user is told.
                    progressDialog = ProgressDialog.show(this,"Please wait", "Setting up wallpaper...",false);
                    // A mutable ARGB_8888 copy goes to the wallpaper manager, leaving the image
                    // field as it is.
                    myWallpaperManager.setBitmap(image.copy(
                            Bitmap.Config.ARGB_8888, true));
                    
                    handler = new Handler();
                    // The 2000 ms delay only holds the dialog on screen, since setBitmap has
                    // already returned by then.
                    handler.postDelayed(new Runnable() { 
                        public void run() { 
                        	Toast.makeText(
                                    getApplicationContext(),
                                    "Wallpaper has been set successfully...",
                                    Toast.LENGTH_SHORT).show();
                        	progressDialog.dismiss();
                        } 
                    }, 2000);

                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rateus_ll:
                String appPackageName = getPackageName();
                try {
                    // The market: scheme opens the store app; when no activity handles it, the
                    // catch opens the same page over http.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
                break;
            case R.id.back_ll:
                // Reuses the back confirmation dialog.
                onBackPressed();
                break;
            case R.id.home_ll:
                Builder diag=new Builder(SaveActivity.this);
                diag.setIcon(android.R.drawable.ic_dialog_alert);
                diag.setMessage("Do you want to go to home page?");
                diag.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent i=new Intent(SaveActivity.this,MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity in this task to the front and
                        // finishes every activity above it, this one included; if none exists, a
                        // new one starts.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                diag.setNegativeButton(getResources().getString(R.string.no), null);
                diag.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, which window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_save);


        // The interstitial loads as the screen opens so it can be ready by the time back or home
        // is confirmed; until then isLoaded is false and nothing shows.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAd));
        // Create ad request.
        adRequest = new AdRequest.Builder().build();
        // Begin loading the interstitial.
        interstitialAd.loadAd(adRequest);

        // Requires AppUtils.editedBitmap to be set before launch, as StickerActivity.gotoNext
        // does; the copy decouples this screen from that shared bitmap.
        image = AppUtils.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageView myimage = (ImageView) findViewById(R.id.iv_saveImage);
        // The ImageView gets its own copy, separate from the image field used by the actions.
        myimage.setImageBitmap(image.copy(Bitmap.Config.ARGB_8888, true));

        // One screen-view hit per creation, through the Controller application's tracker.
        Tracker tracker = ((Controller) getApplication()).getTracker(
				Controller.TrackerType.APP_TRACKER);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName("Save Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        e.getAction();
        return super.onTouchEvent(e);
    }
}
