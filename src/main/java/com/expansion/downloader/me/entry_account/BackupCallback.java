/*
 * Passes a handler message to User.handleBackupPost, together with the stored context and handler,
 * only when the callback was built with code 1. For any other code it returns false without
 * reading the message, which leaves the message unhandled.
 */
package com.expansion.downloader.me.entry_account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.entry_account.User;

/** Hands the backup upload reply (1) to User. */
public class BackupCallback implements Handler.Callback
{
    private final Context context;
    private final Handler handler;
    private final int code;

    public BackupCallback(Context context, Handler handler, int code)
    {
        this.context = context;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        return code == 1 && User.handleBackupPost(context, handler, message);
    }
}
