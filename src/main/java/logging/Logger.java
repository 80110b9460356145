/*
 * Writes the message to Android's log at error level under the given tag.
 */
package logging;

import android.content.Context;
import android.util.Log;

public class Logger {

    public static void logError(String tag, String message, Context context) {
        Log.e(tag, message);
    }
}
