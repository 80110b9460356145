/*
 * Builds the account server's request addresses from one base; each value placed in a query string
 * is percent-encoded with Uri.encode.
 */
package com.elvetra.libs.entry_account;

import android.net.Uri;

/** The account server's addresses. */
public final class ApiUrl
{
    private static final String BASE = "https://api.dictapp.example/v2/";

    private ApiUrl()
    {
    }

    public static String getUrlBackupGetData(String accessToken, String packageName, String version)
    {
        // Encoding keeps a token or version that holds characters such as & or = from splitting
        // the query; a token "a&b" is sent as a%26b.
        return BASE + "backup?access_token=" + Uri.encode(accessToken) + "&app_id=" + Uri.encode(packageName) + "&version=" + Uri.encode(version);
    }

    public static String getUrlBackupPostData(String accessToken)
    {
        return BASE + "backup/post?access_token=" + Uri.encode(accessToken);
    }

    public static String getUrlLogout(String accessToken)
    {
        return BASE + "user/logout?access_token=" + Uri.encode(accessToken);
    }

    /**
     * Sign-up and login carry no token in the address.
     */
    public static String getUrlSignup()
    {
        return BASE + "user/signup";
    }

    public static String getUrlLogin()
    {
        return BASE + "user/login";
    }

    public static String getUrlAvatar(String accessToken)
    {
        return BASE + "user/avatar?access_token=" + Uri.encode(accessToken);
    }
}
