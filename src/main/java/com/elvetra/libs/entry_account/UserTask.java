/*
 * Runs one of two User operations selected by code; each constructor fills only the fields its own
 * operation needs and leaves the others null.
 */
package com.elvetra.libs.entry_account;

import android.content.Context;
import android.os.Handler;

import okhttp3.FormBody;

import org.json.JSONObject;

/** Background work of User: 3 posts the social login, 2 restores a fetched backup. */
public class UserTask implements Runnable
{
    private final int code;
    private Handler handler;
    private String userId, accessToken;
    private FormBody.Builder formBody;
    private User user;
    private JSONObject object;
    private Context context;

    /**
     * For code 3: the social login post needs the handler, the user id, the token and the form.
     */
    public UserTask(Handler handler, String userId, String accessToken, FormBody.Builder formBody, int code)
    {
        this.handler = handler;
        this.userId = userId;
        this.accessToken = accessToken;
        this.formBody = formBody;
        this.code = code;
    }

    /**
     * For code 2: the restore needs the user, the fetched JSON, the context and the handler.
     */
    public UserTask(User user, JSONObject object, Context context, Handler handler, int code)
    {
        this.user = user;
        this.object = object;
        this.context = context;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void run()
    {
        // A code other than 2 or 3 does nothing; pairing a code with the other constructor passes
        // null fields on.
        switch (code)
        {
            case 3:
                User.postSocialLogin(handler, userId, accessToken, formBody);
                break;
            case 2:
                User.restoreBackup(user, object, context, handler);
                break;
        }
    }
}
