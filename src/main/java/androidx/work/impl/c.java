package androidx.work.impl;

import android.content.Context;
import android.os.Handler;

import com.elvetra.libs.entry_account.User;

import okhttp3.k_2;

import org.json.JSONObject;

/** Background work of User: 3 posts the social login, 2 restores a fetched backup. */
public class c implements Runnable
{
    private final int code;
    private Handler handler;
    private String userId, accessToken;
    private k_2 formBody;
    private User user;
    private JSONObject object;
    private Context context;

    public c(Handler handler, String userId, String accessToken, k_2 formBody, int code)
    {
        this.handler = handler;
        this.userId = userId;
        this.accessToken = accessToken;
        this.formBody = formBody;
        this.code = code;
    }

    public c(User user, JSONObject object, Context context, Handler handler, int code)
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
