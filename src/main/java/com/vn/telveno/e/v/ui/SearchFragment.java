/*
 * Runs a dictionary lookup on every edit of the search box and lists the hits as "word - meaning"
 * rows. onCreateView wires the views first and then sets the text from the "query" argument. That
 * fires the watcher, so the first search runs before the view is returned. search refills results
 * and the adapter together, so row positions match results, and a tap hands results.get(position)
 * to the host activity. The host must implement WordSelectListener. The keyboard and cancel
 * helpers do nothing until the view exists.
 */
package com.vn.telveno.e.v.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.expansion.downloader.me.entry.WordEntry;

import java.util.ArrayList;

import data.DictionaryDatabase;

/**
 * Dictionary search over the list screen: English words first, Vietnamese when none match; a
 * tapped result opens like a word of the list.
 */
public class SearchFragment extends Fragment {

    EditText searchEdit;
    ListView resultList;
    /**
     * Entries behind the rows, in the same order as the adapter's strings. Each search clears and
     * refills it.
     */
    final ArrayList<WordEntry> results = new ArrayList<WordEntry>();
    ArrayAdapter<String> adapter;

    /**
     * Stores the query in the arguments, so it survives recreation of the fragment and seeds the
     * search box.
     */
    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_fragment, container, false);
        searchEdit = (EditText) root.findViewById(R.id.editSearchDict);
        resultList = (ListView) root.findViewById(R.id.listSearch);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((WordSelectListener) getActivity()).onWordSelected(results.get(position), false);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Must come after addTextChangedListener: setting the text triggers afterTextChanged, so
        // the initial query is searched at once. Without arguments the box starts empty and the
        // list is cleared.
        searchEdit.setText(getArguments() == null ? "" : getArguments().getString("query", ""));
        return root;
    }

    /**
     * Blank text or a missing dictionary leaves results empty, which clears the list. Up to 30
     * matches come from the search with true. The search with false, also capped at 30, runs only
     * when the first returns nothing.
     */
    void search(String text) {
        results.clear();
        if (text.trim().length() > 0 && DictionaryDatabase.isAvailable(getActivity())) {
            DictionaryDatabase db = new DictionaryDatabase(getActivity());
            results.addAll(db.search(text, true, 30));
            if (results.isEmpty()) {
                results.addAll(db.search(text, false, 30));
            }
            db.close();
        }
        adapter.clear();
        for (WordEntry entry : results) {
            adapter.add(entry.getWord() + " - " + entry.getMean());
        }
    }

    /**
     * True while the box holds any text, even whitespace only. False before the view is created.
     */
    public boolean isSearching() {
        return searchEdit != null && searchEdit.getText().length() > 0;
    }

    public void cancelSearch() {
        if (searchEdit != null) {
            searchEdit.setText("");
        }
    }

    public void showKeyboard() {
        if (searchEdit != null) {
            searchEdit.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
        }
    }

    public void hideKeyboard() {
        if (searchEdit != null && getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }
}
