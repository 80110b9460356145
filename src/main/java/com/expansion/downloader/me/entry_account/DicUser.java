/*
 * Extends User so that each request for a backup controller returns a new DicBackupController over
 * the given context, which makes the favourite words this user's backup data.
 */
package com.expansion.downloader.me.entry_account;

import android.content.Context;

import com.elvetra.libs.entry_account.BaseBackupController;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

/** The dictionary's user: its backup is the favourite words (DicBackupController). */
public class DicUser extends User
{
    public DicUser(UserData userData)
    {
        super(userData);
    }

    @Override
    public BaseBackupController getBackupController(Context context)
    {
        return new DicBackupController(context);
    }
}
