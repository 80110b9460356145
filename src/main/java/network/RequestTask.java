/*
 * Packs the handler, code, url and form builder into a Runnable; run hands the last three on
 * unchanged to User.sendBackupData.
 */
package network;

import android.os.Handler;

import com.elvetra.libs.entry_account.User;

import okhttp3.FormBody;

/** Background form post of User (5: the form to the given url). */
public class RequestTask implements Runnable
{
    private final Handler handler;
    private final int code;
    private final String url;
    private final FormBody.Builder formBody;

    public RequestTask(Handler handler, int code, String url, FormBody.Builder formBody)
    {
        this.handler = handler;
        this.code = code;
        this.url = url;
        this.formBody = formBody;
    }

    @Override
    public void run()
    {
        // Any code other than 5 makes run do nothing.
        if (code == 5)
            User.sendBackupData(handler, url, formBody);
    }
}
