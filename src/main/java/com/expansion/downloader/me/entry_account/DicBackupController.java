/*
 * Turns the favourite words into a JSON backup and merges a backup back in. Each call opens its
 * own WordDatabase and closes it again. The practice value on both sides is the number of
 * favourites, one read from the database and one counted in the JSON. Restoring only adds words
 * and never removes a local favourite.
 */
package com.expansion.downloader.me.entry_account;

import android.content.Context;

import com.elvetra.libs.entry_account.BaseBackupController;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up the favourite words as a JSON array of {word, mean, type}; their number is the
 * practice value.
 */
public class DicBackupController extends BaseBackupController
{
    private final Context context;

    public DicBackupController(Context context)
    {
        this.context = context;
    }

    /**
     * Opens and closes a short-lived database just for this read, so callers hold no connection
     * afterwards.
     */
    private List<WordEntry> getFavorites()
    {
        WordDatabase db = new WordDatabase(context);
        List<WordEntry> favorites = db.getFavorites();
        db.close();
        return favorites;
    }

    /**
     * A runtime failure in Gson, such as malformed JSON, or a null result becomes an empty list.
     * Callers can therefore count and loop over the result without a null check.
     */
    private static List<WordEntry> fromJson(String json)
    {
        List<WordEntry> words = null;
        try
        {
            // The anonymous TypeToken keeps the generic type, so Gson builds WordEntry objects
            // instead of plain maps.
            words = new Gson().fromJson(json, new TypeToken<ArrayList<WordEntry>>(){}.getType());
        }
        catch (RuntimeException ignored)
        {
        }
        return words == null ? new ArrayList<>() : words;
    }

    @Override
    public int getPracticeValueFromLocal()
    {
        return getFavorites().size();
    }

    @Override
    public int getPracticeValueFromJson(String json)
    {
        return fromJson(json).size();
    }

    /** adds the backup's words the favourites lack */
    @Override
    public void restore(String json, long updated)
    {
        // The local favourites are read before the write connection opens, so words added during
        // this loop are not in local. A pair that appears twice in the backup is then added twice,
        // and the second replaces the first.
        List<WordEntry> local = getFavorites();
        WordDatabase db = new WordDatabase(context);
        for (WordEntry word : fromJson(json))
        {
            boolean known = false;
            for (WordEntry entry : local)
                known |= entry.getWord().equals(word.getWord()) && entry.getType() == word.getType();
            if (!known)
                db.addFavorite(word.getWord(), word.getMean(), word.getType());
        }
        db.close();
    }

    @Override
    public String getJsonBackup()
    {
        List<WordEntry> favorites = getFavorites();
        // No favourites give an empty string, not "[]".
        return favorites.isEmpty() ? "" : new Gson().toJson(favorites);
    }
}
