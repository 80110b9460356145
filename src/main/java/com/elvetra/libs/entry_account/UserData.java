/*
 * Holds one account's profile, sign-in tokens and login state as public mutable fields with
 * defaults, set by its constructors and overwritten in place by User's login and sign-up handlers.
 * Static helpers read a stored login flag from the default preferences and load a saved UserData.
 */
package com.elvetra.libs.entry_account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import util.ImageLoader;

public class UserData
{
    /**
     * userStatus values; User resets to LOGOUT before parsing each sign-in reply.
     */
    public static final int USER_STATUS_LOGIN = 1;
    public static final int USER_STATUS_LOGOUT = 2;
    /**
     * providerType values: only NORMAL takes User's e-mail login path, and any other value,
     * including the default 0, goes through social login.
     */
    public static final int PROVIDER_TYPE_FACEBOOK = 1;
    public static final int PROVIDER_TYPE_GOOGLE_PLUS = 2;
    public static final int PROVIDER_TYPE_NORMAL = 3;
    public String providerId = "";
    public int providerType = 0;
    public String email = "";
    public String password = "";
    public int level = 1;
    public String userId = "";
    public String fullname = "";
    public String birthday = "";
    /**
     * 2 matches Gender.OTHER.
     */
    public int gender = 2;
    public String location = "";
    public String avatarLink = "";
    public String language = "";
    public String mobile = " ";
    public int timeZone = 0;
    public String accessToken = "";
    public String refreshToken = "";
    public int expiresTokenDate = 0;
    public int coin = 0;
    public double star = 5.0;
    public int userStatus = USER_STATUS_LOGOUT;
    public String lastTimeBackup = "";
    /** 3: the server reports the account as taken by another sign-in (SignUpActivity) */
    public int userType = 0;

    public UserData()
    {
    }

    /**
     * Sets PROVIDER_TYPE_NORMAL so User.login sends this email and password rather than a social
     * login.
     */
    public UserData(String email, String password)
    {
        this.password = password;
        this.email = email;
        providerType = PROVIDER_TYPE_NORMAL;
    }

    public UserData(String providerId, String fullname, String email, String birthday, int gender, int providerType, String avatarLink, int coin)
    {
        this.providerId = providerId;
        this.fullname = fullname;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.providerType = providerType;
        this.avatarLink = avatarLink;
        this.coin = coin;
    }

    public UserData(String providerId, String fullname, String email, String birthday, int gender, String location, int timeZone, int providerType, String avatarLink, int coin, String language, String mobile)
    {
        // Fills the shared fields through the eight-argument constructor, then adds location, time
        // zone, language and mobile.
        this(providerId, fullname, email, birthday, gender, providerType, avatarLink, coin);
        this.location = location;
        this.timeZone = timeZone;
        this.language = language;
        this.mobile = mobile;
    }

    public static String getFacebookAvatar(String userId)
    {
        // Builds the large profile-picture address on the Facebook Graph service from the given
        // id, which is neither checked nor encoded.
        return "https://graph.facebook.com/" + userId + "/picture?type=large";
    }

    public static UserData getUserData(Context context)
    {
        return ImageLoader.loadUserData(context);
    }

    public static boolean isLogin(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = false;
        try
        {
            // A missing key gives false; a value of another type stored under this key makes
            // getBoolean throw, which is caught and also gives false.
            result = sharedPreferences.getBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public static final class Gender
    {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        /**
         * Private, so Gender holds only constants and cannot be created from outside.
         */
        private Gender()
        {
        }
    }



}
