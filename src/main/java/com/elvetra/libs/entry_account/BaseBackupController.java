package com.elvetra.libs.entry_account;

/**
 * Turns the app's progress into the backup JSON and back. The "practice value" measures how far the
 * progress goes, so the newer of the local and the server copy can be told apart.
 */
public abstract class BaseBackupController
{
    public abstract int getPracticeValueFromLocal();

    public abstract int getPracticeValueFromJson(String json);

    public abstract void restore(String json, long updated);

    public abstract String getJsonBackup();
}
