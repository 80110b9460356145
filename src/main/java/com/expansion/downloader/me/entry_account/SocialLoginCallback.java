/*
 * Handles the reply of a social login on SignInActivity. If the activity is still open and the
 * login succeeded, it stores the login flag and the user in preferences, then asks DicUser to
 * fetch backup data. When that fetch reports back, it dismisses the progress dialog and closes the
 * screen. A failed login shows the default error instead.
 */
package com.expansion.downloader.me.entry_account;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.UserData;

/**
 * The social login's answer on SignInActivity (2): a logged-in user is stored with the login flag,
 * the backup is synced and the screen closes; otherwise the error shows.
 */
public class SocialLoginCallback implements Handler.Callback
{
    private final SignInActivity activity;
    private final UserData userData;
    private final int code;

    public SocialLoginCallback(SignInActivity activity, UserData userData, int code)
    {
        this.activity = activity;
        this.userData = userData;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // A closing screen ignores the reply, so nothing is stored and no dialog is touched.
        if (activity.isFinishing())
            return false;
        if (userData.userStatus != UserData.USER_STATUS_LOGIN)
        {
            activity.showError(SignInActivity.DEFAULT_ERROR_CODE);
            return false;
        }
        // Both preferences are written before the backup fetch starts, so the user counts as
        // logged in even if the fetch never returns.
        PrefsUtil.putBoolean(activity, "__PREFS_BOOLEAN_LOG_IN__", true);
        PrefsUtil.putObject(activity, "__PREFS_OBJECT_USER__", userData);
        // The screen finishes only inside this reply handler, after the backup fetch has answered,
        // not right after login.
        new DicUser(userData).backupGetData(activity, new Handler(msg -> {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.finish();
            return false;
        }));
        return false;
    }
}
