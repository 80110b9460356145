package com.elvetra.libs;

/** String resource ids under the names the code reads (R.string). */
public final class StringRes {
    public static final int alarmChannelName = R.string.alarmChannelName;
    public static final int backupDataFailed = R.string.backupDataFailed;
    public static final int chat_title = R.string.chat_title;
    public static final int dialog_title = R.string.dialog_title;
    public static final int errorAccountConflict = R.string.errorAccountConflict;
    public static final int errorEmailDuplicated = R.string.errorEmailDuplicated;
    public static final int errorFacebookDeclined = R.string.errorFacebookDeclined;
    public static final int interstitial_ad_unit_id = R.string.interstitial_ad_unit_id;
    public static final int invalidEmail = R.string.invalidEmail;
    public static final int invalidPassword = R.string.invalidPassword;
    public static final int later_button = R.string.later_button;
    public static final int loggingIn = R.string.loggingIn;
    public static final int login_required_message = R.string.login_required_message;
    public static final int must_update_message = R.string.must_update_message;
    public static final int noInternetConnection = R.string.noInternetConnection;
    public static final int no_network_message = R.string.no_network_message;
    public static final int passwordMismatch = R.string.passwordMismatch;
    public static final int permissionMessage = R.string.permissionMessage;
    public static final int permissionTitle = R.string.permissionTitle;
    public static final int reminderMessage = R.string.reminderMessage;
    public static final int reminderTitle = R.string.reminderTitle;
    public static final int server_error_message = R.string.server_error_message;
    public static final int signUpFailed = R.string.signUpFailed;
    public static final int syncDataFailed = R.string.syncDataFailed;
    public static final int update_available_message = R.string.update_available_message;
    public static final int update_button = R.string.update_button;

    private StringRes() {
    }
}
