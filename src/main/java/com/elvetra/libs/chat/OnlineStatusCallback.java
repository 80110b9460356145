/*
 * Handles the lobby's status reply, a JSONObject in msg.obj. On code 200 it saves the chat server
 * address, fills in the three level counts, hides their loading marks and may show an update
 * alert. A null reply shows the server error with NoReplyFinishCallback. Any other reply, or one
 * that fails to parse, shows the same error with BadReplyFinishCallback.
 */
package com.elvetra.libs.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elvetra.libs.common.DialogUtils;

import org.json.JSONObject;

final class OnlineStatusCallback implements Handler.Callback {
	final MainChatActivity activity;

	OnlineStatusCallback(MainChatActivity activity) {
		this.activity  = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// A reply arriving after the lobby started finishing is ignored.
		if (activity.isFinishing()) {
            return false;
        }
		
		// The cast is outside the try, so a non-JSON obj throws ClassCastException out of this
		// method.
		JSONObject response = (JSONObject) msg.obj;
		if (response != null) {
            try {
                // A missing or non-numeric field throws JSONException, which is caught below and
                // leads to the error message.
                if (response.getInt("code") == 200) {
                    int level1 = response.getJSONObject("data").getInt("level_1");
                    int level2 = response.getJSONObject("data").getInt("level_2");
                    int level3 = response.getJSONObject("data").getInt("level_3");
                    int status = response.getJSONObject("data").getJSONObject("version").getInt("status");
                    int latest = response.getJSONObject("data").getJSONObject("version").getInt("lasted");
                    String server = response.getJSONObject("data").getString("server");
                    
                    ChatServerPrefs serverMgr = new ChatServerPrefs(activity);
                    // Saved before any view is touched, so the address is kept even if a later
                    // step throws.
                    serverMgr.saveServer(server);
                    
                    ((TextView) activity.findViewById(R.id.level_one_count)).setText(String.valueOf(level1));
                    ((TextView) activity.findViewById(R.id.level_two_count)).setText(String.valueOf(level2));
                    ((TextView) activity.findViewById(R.id.level_three_count)).setText(String.valueOf(level3));

                    // INVISIBLE hides the marks but keeps their layout space.
                    activity.findViewById(R.id.level_one_loading).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.level_two_loading).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.level_three_loading).setVisibility(View.INVISIBLE);

                    if (!activity.updateAlertShown) {
                        // 3 is the version number sent with the request
                        if (status == 0 && latest != 3) {
                            // Status 0 with lasted 4 shows the alert with false. Status 0 with
                            // lasted 3 shows none. Status 1 shows it with true whatever lasted is.
                            MainChatActivity.showUpdateAlert(activity, false);
                        }

                        if (status == 1) {
                            MainChatActivity.showUpdateAlert(activity, true);
                        }
                    }
                    // Returning here skips the error message below.
                    return false;
                }
            } catch (Exception e) {
            }
        } else {
        	DialogUtils.showMessage(R.string.server_error_message, activity, new Handler(new NoReplyFinishCallback(this)));
        	return false;
        }
        // Reached when code is not 200, or when any step in the try throws, since the empty catch
        // falls through to here.
        DialogUtils.showMessage(R.string.server_error_message, activity, new Handler(new BadReplyFinishCallback(this)));
        return false;
	}
}
