/*
 * Adapter over a word list that shows either all words or a prefix-filtered subset. source holds
 * the full list and shown holds the rows. filter builds a subset from source and remembers it in
 * lastFilter. setWords uses that reference to tell a filter result from a brand-new list. Rows are
 * recycled, so getView resets every visibility and listener for the current entry. Star and delete
 * taps go to the context when it implements WordActionListener or DeleteWordListener. Note taps go
 * to wordSelectListener, and sound taps go to eventListener.
 */
package com.vn.telveno.e.v.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.expansion.downloader.me.control.DeleteWordListener;
import com.expansion.downloader.me.control.WordActionListener;
import com.expansion.downloader.me.control.WordEventListener;
import com.expansion.downloader.me.entry.WordDetailEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.vn.telveno.e.v.ui.R;
import com.vn.telveno.e.v.ui.WordSelectListener;

import java.util.ArrayList;

/**
 * The rows of a word list: word, meaning, favourite star, note mark, sound button, and in edit
 * mode a delete button. The star goes to the screen's WordActionListener, delete to its
 * DeleteWordListener, the note mark opens the word at its note.
 */
public class WordListAdapter extends BaseAdapter {

    final Context context;
    final WordEventListener eventListener;
    WordSelectListener wordSelectListener;
    /**
     * Full word list. update and removeWord apply their edits here.
     */
    ArrayList<WordEntry> source;
    /**
     * The rows as displayed. It is the same object as source when unfiltered, which removeWord
     * checks by reference.
     */
    ArrayList<WordEntry> shown;
    /**
     * The last list returned by filter, compared by reference in setWords.
     */
    ArrayList<WordEntry> lastFilter;
    boolean showDetail = false;

    public WordListAdapter(Context context, ArrayList<WordEntry> words, WordEventListener eventListener) {
        this.context = context;
        this.eventListener = eventListener;
        this.source = words;
        this.shown = words;
    }

    public void setWordSelectListener(WordSelectListener listener) {
        this.wordSelectListener = listener;
    }

    /** A list from filter() is shown over the same words; any other list replaces them. */
    public void setWords(ArrayList<WordEntry> words) {
        // Reference comparison: handing back exactly the filter result keeps source intact, so a
        // later filter still searches all words. Any other list becomes the new source.
        if (words != lastFilter) {
            source = words;
        }
        shown = words;
    }

    /** The words starting with the text (any case), in list order; the words themselves for empty text. */
    public synchronized ArrayList<WordEntry> filter(String text) {
        ArrayList<WordEntry> result = new ArrayList<WordEntry>();
        // Null counts as empty, and trimming makes "  Ab " filter like "ab".
        String key = text == null ? "" : text.trim().toLowerCase();
        if (key.isEmpty()) {
            // Returns source itself, not a copy, so passing it to setWords shows every word again
            // and leaves source unchanged.
            lastFilter = source;
            return source;
        }
        // Scans a copy of source, so the loop does not read source directly.
        for (WordEntry entry : new ArrayList<WordEntry>(source)) {
            // Example: with key "ab", "Abc" and "able" match but "cab" does not.
            if (entry.getWord().toLowerCase().startsWith(key)) {
                result.add(entry);
            }
        }
        lastFilter = result;
        return result;
    }

    /**
     * Copies the meaning, favourite and note flags onto each entry in source with the same word
     * and type. Filtered rows hold the same objects, so they change too. The caller must call
     * notifyDataSetChanged.
     */
    public void update(WordEntry entry) {
        for (WordEntry e : source) {
            if (e.getWord().equals(entry.getWord()) && e.getType() == entry.getType()) {
                e.setMean(entry.getMean());
                e.setFavorite(entry.isFavorite());
                e.setNote(entry.hasNote());
            }
        }
    }

    /**
     * Removes from shown only when it is a separate list, so one call removes a single occurrence
     * from each list. The rows then refresh.
     */
    public void removeWord(WordEntry entry) {
        source.remove(entry);
        if (shown != source) {
            shown.remove(entry);
        }
        notifyDataSetChanged();
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.word_list_item, parent, false);
        }
        final WordEntry entry = shown.get(position);
        ((TextView) view.findViewById(R.id.txtWord)).setText(entry.getWord());
        ((TextView) view.findViewById(R.id.txtMean)).setText(entry.getMean());
        ImageView favorite = (ImageView) view.findViewById(R.id.btnFavorite);
        favorite.setImageResource(entry.isFavorite() ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        // Entries in edit mode hide the star. Delete shows only for them, and only when the
        // context can delete.
        favorite.setVisibility(entry.isEdit() ? View.GONE : View.VISIBLE);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star taps are ignored when the context is not a WordActionListener.
                if (context instanceof WordActionListener) {
                    ((WordActionListener) context).toggleFavorite(entry);
                }
            }
        });
        View note = view.findViewById(R.id.btnNote);
        // The note mark appears only for entries with a note. Tapping it selects the word with
        // openNote true.
        note.setVisibility(entry.hasNote() ? View.VISIBLE : View.GONE);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordSelectListener != null) {
                    wordSelectListener.onWordSelected(entry, true);
                }
            }
        });
        view.findViewById(R.id.btnSound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap wraps the entry in a new WordDetailEntry for the sound listener.
                eventListener.playWordAudio(new WordDetailEntry(entry));
            }
        });
        View delete = view.findViewById(R.id.btnDelete);
        delete.setVisibility(entry.isEdit() && context instanceof DeleteWordListener ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeleteWordListener) context).deleteWord(entry);
            }
        });
        return view;
    }
}
