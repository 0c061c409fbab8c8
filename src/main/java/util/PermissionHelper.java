/*
 * Checks and, where needed, asks for external storage read and write permissions at run time. It
 * returns true only when no request is needed: below API 23, or when both permissions are already
 * granted. Otherwise it either requests both at once with code 123 or first shows a Yes/No dialog
 * explaining why, and returns false. The outcome of a request arrives later in the activity's
 * permission result callback.
 */
package util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calleno.avatarmakerpro.R;

public class PermissionHelper {

    @TargetApi(16)
    public static boolean requestStoragePermissions(final Context context, final Activity activity, boolean force) {
        String message = activity.getResources().getString(R.string.permission_message);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 23 these permissions are granted at install, so nothing is asked.
        if (currentapiVersion >= 23) {
            if ((ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                // The request goes out directly when no rationale is due for either permission, or
                // when force is set; otherwise the explanation dialog comes first.
                if ((!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE") &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) || force) {
                    // The host must match request code 123 in its permission result handler.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"},
                            123);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setCancelable(true);
                    // The later call wins, so Back cannot dismiss the dialog and the user must
                    // choose a button.
                    dialog.setCancelable(false);
                    dialog.setMessage(message + "?");
                    dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the calling activity.
                            activity.finish();
                        }
                    });
                    dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(16)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                                    123);
                        }
                    });
                    dialog.create().show();
                }
                return false;
            }
        } else {
            return true;
        }
    }
}
