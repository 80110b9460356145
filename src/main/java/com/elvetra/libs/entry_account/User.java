/*
 * Drives an account's server calls (sign-up, e-mail and social login, logout, backup upload and
 * download, avatar upload) and folds the JSON replies back into the shared UserData object. Each
 * request method builds an OkHttp form or URL from userData, starts a worker thread and hands it a
 * private Handler. The result methods cast the reply Message's obj to a JSONObject and send a new
 * Message to the caller's Handler. Sign-in results are written into userData rather than into that
 * Message, so a caller reads userData after its Handler fires. Backup uploads and restores need a
 * controller from getBackupController, which is null here, so no backup data is sent or applied
 * until a subclass supplies one.
 */
package com.elvetra.libs.entry_account;

import com.expansion.downloader.me.entry_account.BackupCallback;

import network.AvatarCallback;
import network.RequestTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.elvetra.libs.R;


import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import network.HttpRequests;

import okhttp3.FormBody;

import org.json.JSONObject;

import util.ViewUtils;

public class User
{
    /**
     * Compared with the server's "status" field, where 1 marks success; the result messages built
     * here also put 200 in arg1 when a backup was stored or applied.
     */
    private static final int REQUEST_FAIL = 0;
    public static final int REQUEST_SUCCESS = 1;
    public static final String TAG = "User_Data";
    private static final String CREDENTIALS_USERNAME = "android";

    /**
     * Shared by every request and result method; the login and sign-up handlers overwrite its
     * token and profile fields in place, so holders of the same object see the outcome.
     */
    protected UserData userData;

    private static final String JSON_KEY_LOGIN_PROVIDER_ID = "provider_id";
    private static final String JSON_KEY_LOGIN_FULL_NAME = "full_name";
    private static final String JSON_KEY_LOGIN_GENDER = "gender";
    private static final String JSON_KEY_LOGIN_BIRTHDAY = "birthday";
    private static final String JSON_KEY_LOGIN_LOCATION = "location";
    private static final String JSON_KEY_LOGIN_EMAIL = "email";
    private static final String JSON_KEY_LOGIN_LANGUAGE = "language";
    private static final String JSON_KEY_LOGIN_STAR = "star";
    private static final String JSON_KEY_LOGIN_MOBILE = "mobile";
    private static final String JSON_KEY_LOGIN_PASSWORD = "password";
    private static final String JSON_KEY_LOGIN_IMAGE = "image";
    private static final String JSON_KEY_LOGIN_PROVIDER = "provider";

    private static final String JSON_KEY_LOGIN_RESULT_DATA = "data";
    private static final String JSON_KEY_LOGIN_RESULT_STATUS = "status";
    private static final String JSON_KEY_LOGIN_RESULT_USER_ID = "user_id";
    private static final String JSON_KEY_LOGIN_RESULT_PROFILE = "profile";
    private static final String JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE = "expires_in";
    private static final String JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN = "access_token";
    private static final String JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN = "refresh_token";

    public User(UserData userData)
    {
        this.userData = userData;
    }

    public UserData getUserData()
    {
        return userData;
    }

    public void setUserData(UserData userData)
    {
        this.userData = userData;
    }

    // Static entry points used by the handler callbacks and background tasks.
    public static void doLogout(User user, Handler handler)
    {
        user.sendLogout(handler);
    }

    public static boolean handleBackupPost(Context context, Handler handler, Message message)
    {
        return backupPostResult(context, handler, message);
    }

    public static void fetchBackupData(Handler handler, String url)
    {
        requestBackupGet(handler, url);
    }

    public static void restoreBackup(User user, JSONObject object, Context context, Handler handler)
    {
        user.restoreBackupResult(object, context, handler);
    }

    public static void postSocialLogin(Handler handler, String userId, String accessToken, FormBody.Builder formBody)
    {
        requestLoginSocial(handler, userId, accessToken, formBody);
    }

    public static void sendBackupData(Handler handler, String url, FormBody.Builder formBody)
    {
        requestBackupPost(handler, url, formBody);
    }

    public static boolean handleAvatarPost(Handler handler, Message message)
    {
        return handleAvatarUploaded(handler, message);
    }

    public static boolean handleSignup(User user, Handler handler, Message message)
    {
        return user.handleSignupResult(handler, message);
    }

    public static boolean handleLoginSocial(User user, Handler handler, Message message)
    {
        return user.loginSocialResult(handler, message);
    }

    public static boolean handleLoginNormal(User user, Handler handler, Message message)
    {
        return user.loginNormalResult(handler, message);
    }

    public void signup(Handler handler)
    {
        // new Handler(callback) binds to the calling thread's Looper, so this must run on a thread
        // that has one. The form always carries email, password, full name and language, even when
        // they are empty.
        Handler mHandler = new Handler(new UserCallback(this, handler, 1));
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        formBody.add(JSON_KEY_LOGIN_PASSWORD, userData.password);
        formBody.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname);
        formBody.add(JSON_KEY_LOGIN_LANGUAGE, userData.language);
        new Thread(new RequestTask(mHandler, 5, ApiUrl.getUrlSignup(), formBody)).start();
    }

    /**
     * An e-mail account logs in with its password, the others through the social login.
     */
    public void login(Handler handler, Context context)
    {
        // On the social path the user id is the constant "android" and the access token is a
        // string resource followed by a random UUID, so every call sends a different token. A
        // providerType of 0, the UserData default, also takes this path.
        if (userData.providerType == UserData.PROVIDER_TYPE_NORMAL)
            loginElveTraNormal(handler);
        else
            loginElveTraSocial(CREDENTIALS_USERNAME, context.getString(R.string.one_time_nonce) + UUID.randomUUID(), handler);
    }

    public void loginElveTraSocial(String userId, String accessToken, Handler handler)
    {
        Handler mHandler = new Handler(new UserCallback(this, handler, 2));
        FormBody.Builder formBody = new FormBody.Builder();
        // provider_id and provider are always sent; email, image and full_name only when non-null
        // and non-empty, so a blank value is left out rather than sent empty. getProvider names
        // the provider, e.g. PROVIDER_TYPE_GOOGLE_PLUS gives "google".
        formBody.add(JSON_KEY_LOGIN_PROVIDER_ID, userData.providerId);
        formBody.add(JSON_KEY_LOGIN_PROVIDER, getProvider(userData.providerType));
        if(userData.email != null && !userData.email.equals(""))
            formBody.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        if(userData.avatarLink != null && !userData.avatarLink.equals(""))
            formBody.add(JSON_KEY_LOGIN_IMAGE, userData.avatarLink);
        if(userData.fullname != null && !userData.fullname.equals(""))
            formBody.add(JSON_KEY_LOGIN_FULL_NAME, userData.fullname);
        // UserTask receives the userId and accessToken passed in here along with the form.
        new Thread(new UserTask(mHandler, userId, accessToken, formBody, 3)).start();
    }

    public String getDataBackupVersion()
    {
        // Sent as the "version" field of backup uploads and in the backup-download URL; being
        // public and non-final, a subclass can override it to tag its own format.
        return "1";
    }

    /**
     * Returning a controller is what lets backupPostData upload anything; with null, an upload
     * reports 200 without a request.
     */
    public BaseBackupController getBackupController(Context context)
    {
        return null;
    }

    public void backupGetData(final Context context, final Handler handler)
    {
        // Two-stage download: the GET reply lands in this callback on the calling thread's Looper,
        // which passes its JSONObject, possibly null, with this User to a UserTask on a fresh
        // thread.
        Handler mHandler = new Handler(message -> {

            JSONObject json = (JSONObject)message.obj;
            new Thread(new UserTask(this, json, context, handler, 2)).start();

            return false;
        });
        // The URL is built from the access token, the package name and getDataBackupVersion, the
        // same three values backupPostData uploads with.
        new Thread(new request.RequestRunnable(mHandler, ApiUrl.getUrlBackupGetData(userData.accessToken, context.getPackageName(), getDataBackupVersion()))).start();
    }

    /**
     * arg1 is 1 unless a restore is applied, then it is 200; no reply or a missing or 0 "status"
     * gives 0 (REQUEST_FAIL), the latter with the server message, or "", in obj.
     */
    private void restoreBackupResult(JSONObject object, Context context, Handler handler)
    {
        Message backupMsg = new Message();
        // arg1 starts at 1 for any reply and is lowered to 0 or raised to 200 below; a null reply
        // sends arg1 0 with no obj.
        backupMsg.arg1 = object == null ? REQUEST_FAIL : REQUEST_SUCCESS;
        if (object != null)
        {
            if (object.optInt("status") == 0)
            {
                backupMsg.arg1 = REQUEST_FAIL;
                backupMsg.obj = object.optString("message");
            }
            else
            {
                JSONObject data = object.optJSONObject("data");
                // The base getBackupController returns null: nothing is restored then.
                BaseBackupController controller = getBackupController(context);
                if (data != null && controller != null)
                {
                    // The backup text is a nested "data" string inside the reply's "data" object;
                    // optString gives "" when it is missing, and that is passed to the controller
                    // as it is.
                    String json = data.optString("data");
                    int localValue = controller.getPracticeValueFromLocal();
                    int serverValue = controller.getPracticeValueFromJson(json);
                    // Restore only when there is no local progress or the server copy is further ahead
                    if (localValue == 0 || localValue < serverValue)
                    {
                        // Example: local 0 with server 5 restores, local 3 with server 5 restores,
                        // local 7 with server 5 leaves arg1 at 1. The reply's "updated" value, 0
                        // when absent, goes with the data.
                        controller.restore(json, object.optLong("updated"));
                        backupMsg.arg1 = 200;
                    }
                }
            }
        }
        if (handler != null)
        {
            handler.sendMessage(backupMsg);
        }
    }

    private static void requestBackupGet(Handler handler, String url)
    {
        HttpRequests.get(handler, url);
    }

    private static boolean backupPostResult(Context context, Handler handler, Message message)
    {
        Message backupMsg = new Message();
        // A missing reply leaves arg1 at 1 with no obj; status 1 gives 200 and records the time,
        // and any other status keeps 1 and puts the server message, or "", in obj.
        backupMsg.arg1 = REQUEST_SUCCESS;
        if (message.obj != null)
        {
            JSONObject object = (JSONObject) message.obj;
            if (object.optInt("status") == 1)
            {
                backupMsg.arg1 = 200;
                long date = System.currentTimeMillis();
                // The upload time in epoch milliseconds goes into the private "MY_REF" preferences
                // under BACKUP_TIME; commit writes synchronously, so it is stored before the
                // caller is notified.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("BACKUP_TIME", date);
                editor.commit();
            }
            else
            {
                backupMsg.obj = object.optString("message");
            }
        }
        if (handler != null)
        {
            handler.sendMessage(backupMsg);
        }
        // Always false, which as a Handler.Callback result lets the Handler's own handleMessage
        // run as well.
        return false;
    }

    public void backupPostData(Context context, boolean override, Handler handler)
    {
        String json = null;
        BaseBackupController controller = getBackupController(context);
        // No controller, a null backup or an empty one all end in the branch below, with arg1 200
        // and no network call, the same code a stored upload reports.
        if(controller != null)json = controller.getJsonBackup();
        if(json == null || json.equals("")){
            Message backupMsg = new Message();
            backupMsg.arg1 = 200;
            if(handler != null)
                handler.sendMessage(backupMsg);
        }
        else{
            // The reply goes through BackupCallback; the form carries the backup text, the package
            // name as app_id and the format version, and the access token travels in the URL.
            Handler mHandler = new Handler(new BackupCallback(context, handler, 1));
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("data", json);
            formBody.add("app_id", context.getPackageName());
            formBody.add("version", getDataBackupVersion());
            new Thread(new RequestTask(mHandler, 5, ApiUrl.getUrlBackupPostData(userData.accessToken), formBody)).start();
        }
    }

    @SuppressLint("NewApi")
    public void postAvatar(final String filePath, Handler handler)
    {
        Handler mHandler = new Handler(new AvatarCallback(handler, 2));
        // Reading and encoding run on a new thread; mHandler was made above on the caller's
        // thread, so replies return to its Looper.
        new Thread(() -> {
            FormBody.Builder formBody = new FormBody.Builder();
            try
            {
                // The whole file is read into memory and Base64-encoded without line breaks. Any
                // failure, such as a missing file, sends message 0 to the avatar callback and
                // skips the upload.
                formBody.add(JSON_KEY_LOGIN_IMAGE, Base64.encodeToString(Files.readAllBytes(Paths.get(filePath)), Base64.NO_WRAP));
            }
            catch (Exception e)
            {
                mHandler.sendEmptyMessage(0);
                return;
            }
            // The upload uses the same form post as backups, with empty credentials and the access
            // token in the URL.
            sendBackupData(mHandler, ApiUrl.getUrlAvatar(userData.accessToken), formBody);
        }).start();
    }

    private void loginElveTraNormal(Handler handler)
    {
        Handler mHandler = new Handler(new UserCallback(this, handler, 0));
        FormBody.Builder formBody = new FormBody.Builder();
        // Only email and password are sent; most profile fields in userData are later replaced
        // from the reply.
        formBody.add(JSON_KEY_LOGIN_EMAIL, userData.email);
        formBody.add(JSON_KEY_LOGIN_PASSWORD, userData.password);
        new Thread(new RequestTask(mHandler, 5, ApiUrl.getUrlLogin(), formBody)).start();
    }

    public void logout(Handler handler)
    {
        new Thread(new request.RequestRunnable(16, this, handler)).start();
    }

    private void sendLogout(Handler handler)
    {
        // A GET whose URL carries the current access token; userData is not touched here, so its
        // token and status stay as they were.
        HttpRequests.get(handler, ApiUrl.getUrlLogout(userData.accessToken));
    }

    private static void requestLoginSocial(Handler handler, String userId, String accessToken, FormBody.Builder formBody)
    {
        // Posts to a fixed social-login endpoint, passing userId and accessToken through to
        // HttpRequests.postForm.
        HttpRequests.postForm(handler, "https://api.dictapp.example/v2/user/social", userId, accessToken, formBody.build());
    }


    private static void requestBackupPost(Handler handler, String url, FormBody.Builder formBody)
    {
        // Empty strings fill both credential slots, so any token has to be part of url, as in
        // postAvatar.
        HttpRequests.postForm(handler, url, "", "", formBody.build());
    }

    private void uploadAvatar(Handler handler, Context context)
    {
    }

    private static boolean handleAvatarUploaded(Handler handler, Message message)
    {
        // obj ends up as the "image" string of the reply's "data" object; a null reply or one
        // without "data" (the NullPointerException is caught) gives null, while "data" without
        // "image" gives "". Nothing is sent when handler is null.
        String avatarUrl = null;
        JSONObject object = (JSONObject) message.obj;
        if (object != null)
            try
            {
                avatarUrl = object.optJSONObject("data").optString("image");
            }
            catch (Exception e)
            {
            }
        if (handler != null)
        {
            Message avatarMessage = new Message();
            avatarMessage.obj = avatarUrl;
            handler.sendMessage(avatarMessage);
        }
        return false;
    }

    private boolean handleSignupResult(Handler handler, Message message)
    {
        JSONObject object = (JSONObject) message.obj;
        // Marked logged out first, so a null reply, a status other than 1 or a missing "data"
        // object (caught as an exception) all leave the user logged out.
        userData.userStatus = UserData.USER_STATUS_LOGOUT;
        if (object != null)
            try
            {
                if (object.optInt("status") == REQUEST_SUCCESS)
                {
                    JSONObject object_data = object.optJSONObject("data");
                    // user_id is read as a number and turned into text: 42 becomes "42", a missing
                    // id becomes "0".
                    userData.userId = object_data.optInt("user_id") + "";
                    userData.expiresTokenDate = object_data.optInt("expires_in");
                    userData.accessToken = object_data.optString("access_token");
                    userData.refreshToken = object_data.optString("refresh_token");
                    userData.userStatus = UserData.USER_STATUS_LOGIN;
                }
            }
            catch (Exception e)
            {
            }
        // Message 0 is sent on every outcome, so the caller checks userData.userStatus; handler
        // must not be null here.
        handler.sendEmptyMessage(0);
        return false;
    }

    private boolean loginNormalResult(Handler handler, Message message)
    {
        // Reset before parsing and set to logged in only after every field below has been read.
        userData.userStatus = UserData.USER_STATUS_LOGOUT;
        JSONObject object = (JSONObject) message.obj;
        if (object != null && object.optInt(JSON_KEY_LOGIN_RESULT_STATUS) == REQUEST_SUCCESS)
        {
            try
            {
                JSONObject data = object.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE);
                userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN);
                userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN);
                JSONObject profile = data.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE);
                userData.coin = profile.optInt("coin");
                // getLong and getDouble throw when birthday or star is missing, unlike the opt
                // calls; the exception is caught, leaving tokens and coin already updated while
                // the user stays logged out and userId keeps its old value.
                userData.birthday = int2DateString(profile.getLong(JSON_KEY_LOGIN_BIRTHDAY));
                userData.star = profile.getDouble(JSON_KEY_LOGIN_STAR);
                userData.fullname = profile.optString(JSON_KEY_LOGIN_FULL_NAME);
                userData.location = profile.optString(JSON_KEY_LOGIN_LOCATION);
                userData.gender = profile.optInt(JSON_KEY_LOGIN_GENDER);
                userData.mobile = profile.optString(JSON_KEY_LOGIN_MOBILE);
                userData.avatarLink = profile.optString(JSON_KEY_LOGIN_IMAGE);
                userData.userId = profile.optString(JSON_KEY_LOGIN_RESULT_USER_ID);
                userData.userStatus = UserData.USER_STATUS_LOGIN;
            }
            catch (Exception e)
            {
            }
        }
        // Sends 0 whether or not login succeeded; the result is read from userData.userStatus.
        handler.sendEmptyMessage(REQUEST_FAIL);
        return false;
    }

    private boolean loginSocialResult(Handler handler, Message message)
    {
        JSONObject object = (JSONObject) message.obj;
        userData.userStatus = UserData.USER_STATUS_LOGOUT;
        if (object != null)
        {
            try
            {
                int status =object.optInt(JSON_KEY_LOGIN_RESULT_STATUS);
                if (status == REQUEST_SUCCESS)
                {
                    JSONObject data = object.optJSONObject(JSON_KEY_LOGIN_RESULT_DATA);
                    JSONObject profile = data.optJSONObject(JSON_KEY_LOGIN_RESULT_PROFILE);
                    userData.expiresTokenDate = data.optInt(JSON_KEY_LOGIN_RESULT_EXPIRES_TOKEN_DATE);
                    userData.accessToken = data.optString(JSON_KEY_LOGIN_RESULT_ACCESS_TOKEN);
                    userData.refreshToken = data.optString(JSON_KEY_LOGIN_RESULT_REFRESH_TOKEN);
                    // Unlike the e-mail path, userId is read before the birthday and star lookups,
                    // so it is updated even when one of them throws.
                    userData.userId = profile.optString(JSON_KEY_LOGIN_RESULT_USER_ID);
                    userData.coin = profile.optInt("coin");
                    userData.birthday = int2DateString(profile.getLong(JSON_KEY_LOGIN_BIRTHDAY));
                    userData.star = profile.getDouble(JSON_KEY_LOGIN_STAR);
                    userData.fullname = profile.optString(JSON_KEY_LOGIN_FULL_NAME);
                    userData.location = profile.optString(JSON_KEY_LOGIN_LOCATION);
                    userData.mobile = profile.optString(JSON_KEY_LOGIN_MOBILE);
                    userData.gender = profile.optInt(JSON_KEY_LOGIN_GENDER);
                    userData.avatarLink = profile.optString(JSON_KEY_LOGIN_IMAGE);
                    userData.userStatus = UserData.USER_STATUS_LOGIN;
                }

            }
            catch (Exception e)
            {
            }
        }
        handler.sendEmptyMessage(REQUEST_FAIL);
        return false;
    }

    public static int getGenderId(String gender)
    {
        // Exact, case-sensitive match: "male" gives 0, "Female" gives -1, and a null argument
        // throws.
        if (gender.equals("male"))return UserData.Gender.MALE;
        else if (gender.equals("female"))return UserData.Gender.FEMALE;
        else if (gender.equals("other"))return UserData.Gender.OTHER;
        return -1;
    }

    private static String getProvider(int providerType)
    {
        // PROVIDER_TYPE_NORMAL and the default 0 both fall through to "other".
        switch (providerType){
            case UserData.PROVIDER_TYPE_FACEBOOK: return "facebook";
            case UserData.PROVIDER_TYPE_GOOGLE_PLUS: return "google";
            default: return "other";
        }
    }

    public static long stringDate2Int(String time)
        {
            long result = 0;
            if (time != null && !time.trim().equals(""))
            {
                try
                {
                    // Parses with the device locale's date pattern from ViewUtils and returns
                    // epoch milliseconds; null, blank or unparseable text gives 0, which
                    // int2DateString turns back into "".
                    result = new SimpleDateFormat(ViewUtils.getDatePattern(Locale.getDefault()), Locale.getDefault()).parse(time).getTime();
                }
                catch (Exception e)
                {
                }
            }
            return result;
        }

    private static String int2DateString(long value)
    {
        String date = "";
        // 0 stands for no date and becomes ""; any other value is epoch milliseconds formatted
        // with the same locale pattern stringDate2Int parses.
        if (value != 0)
        {
            Date dateFormat = new Date(value);
            date = new SimpleDateFormat(ViewUtils.getDatePattern(Locale.getDefault()), Locale.getDefault()).format(dateFormat);
        }
        return date;
    }
}
