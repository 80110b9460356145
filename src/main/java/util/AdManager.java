package util;

import android.content.Context;

/**
 * How often ads may show: whether they are off and when the last one was shown.
 */
public class AdManager {
    private static AdManager instance;
    public boolean adsDisabled;
    public long lastShowTime;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
