package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Registers a receiver of system broadcasts, not exported to other apps (API 33 and later). */
public class ReceiverCompat {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
