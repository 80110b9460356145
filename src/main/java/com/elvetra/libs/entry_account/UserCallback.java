/*
 * Routes a reply message to the matching static handler of User, chosen by the code fixed at
 * construction, and passes the user and the target handler along.
 */
package com.elvetra.libs.entry_account;

import android.os.Handler;
import android.os.Message;

/** Hands a login or sign-up reply to User's handler for it: 0 normal login, 1 sign-up, 2 social login. */
public class UserCallback implements Handler.Callback
{
    private final User user;
    private final Handler handler;
    private final int code;

    public UserCallback(User user, Handler handler, int code)
    {
        this.user = user;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (code)
        {
            case 0:
                return User.handleLoginNormal(user, handler, message);
            case 1:
                return User.handleSignup(user, handler, message);
            // Any code other than 0 or 1 goes to the social login handler; that handler's return
            // value becomes the Handler.Callback result.
            default:
                return User.handleLoginSocial(user, handler, message);
        }
    }
}
