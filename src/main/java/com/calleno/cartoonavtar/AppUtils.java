package com.calleno.cartoonavtar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    /** The avatar an editor captured, shown on the sticker screen. */
    public static Bitmap savedBitmap;
    /** The finished picture of the sticker screen, shown on the save screen. */
    public static Bitmap editedBitmap;
    /** The first save of a run asks for a review. */
    public static boolean askForReview = true;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
