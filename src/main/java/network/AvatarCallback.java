/*
 * Passes messages from one handler to User.handleAvatarPost, but only when built with code 2.
 */
package network;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.entry_account.User;

/** Hands the avatar upload reply (2) to User. */
public class AvatarCallback implements Handler.Callback
{
    private final Handler handler;
    private final int code;

    public AvatarCallback(Handler handler, int code)
    {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // With any other code this returns false, so the Handler still runs its own handleMessage.
        // With code 2, the value User returns decides that.
        return code == 2 && User.handleAvatarPost(handler, message);
    }
}
