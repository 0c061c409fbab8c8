/*
 * Reads and writes per-save layer settings in the private "setting" preferences through one shared
 * instance.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class LayerPrefs {
    private SharedPreferences prefs;
    private String prefsName = "setting";
    private static LayerPrefs instance;

    private LayerPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the preferences; contexts passed on later calls are
     * ignored.
     */
    public static LayerPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LayerPrefs(context);
        }
        return instance;
    }


    public int getSavedLayer(int i, int j) {
        // Example: i=3, j=5 reads "save3layer_5", defaulting to 4 (i+1); when j is 12 the default
        // is 0 instead.
        return prefs.getInt("save" + String.valueOf(i) + "layer_" + String.valueOf(j), j == 12 ? 0 : i + 1);
    }

    public int getSelectedLayer(int i) {
        return prefs.getInt("save" + String.valueOf(i) + "selected_layer", 2);
    }

    public synchronized void setSelectedLayer(int i, int layer) {
        // commit writes to storage before returning.
        prefs.edit().putInt("save" + String.valueOf(i) + "selected_layer", layer).commit();
    }

}
