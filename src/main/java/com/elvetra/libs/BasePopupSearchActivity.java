/*
 * Skeleton for a search popup. onCreate binds the search field, the result list and the back
 * button to listeners, each given this activity and a code, then focuses the field. Subclasses
 * supply the item list and how to refresh or clear results, which those listeners reach through
 * the abstract methods.
 */
package com.elvetra.libs;

import actions.ActivityActionListener;

import watcher.SearchTextWatcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vn.telveno.study.ui.HistoryItemClickListener;
import com.vn.telveno.study.ui.SearchEditorActionListener;

import java.util.ArrayList;

import adapter.SearchAdapter;

abstract public class BasePopupSearchActivity extends Activity {
    public ListView resultList;
    public ImageView backButton;
    public SearchAdapter adapter;
    public EditText searchInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_search);
        backButton = findViewById(R.id.search_back);
        searchInput = findViewById(R.id.search_text);
        resultList = findViewById(R.id.list);
        resultList.setOnItemClickListener(new HistoryItemClickListener(this, 5));
        backButton.setOnClickListener(new ActivityActionListener(this, 12));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 3));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 5));
        searchInput.requestFocus();
    }

    abstract public void updateResults();
    /**
     * Raw ArrayList; each subclass decides the element type.
     */
    abstract public ArrayList getItems();
    abstract public void clearSearch();
}
