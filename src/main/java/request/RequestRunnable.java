/*
 * Wraps one of two User calls in a Runnable; the constructor used decides which fields are set,
 * and so which call runs.
 */
package request;

import android.os.Handler;

import com.elvetra.libs.entry_account.User;

/** Background requests of User: the backup fetch (url given), 16 the logout. */
public class RequestRunnable implements Runnable
{
    private final int code;
    private final Handler handler;
    private String url;
    private User user;

    public RequestRunnable(Handler handler, String url)
    {
        this.handler = handler;
        this.url = url;
        // Code 0 sends run to the backup fetch; user stays null here.
        this.code = 0;
    }

    public RequestRunnable(int code, User user, Handler handler)
    {
        this.code = code;
        this.user = user;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        if (code == 16)
            User.doLogout(user, handler);
        else
            User.fetchBackupData(handler, url);
    }
}
