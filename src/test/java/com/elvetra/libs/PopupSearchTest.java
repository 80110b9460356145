/*
 * Robolectric test of the search popup base, run through a small subclass that filters three fixed
 * words by the prefix in the box. It checks that typing and the search key both run a search and
 * that emptying the box clears the results. It also checks that a tapped result is returned with
 * the popup closing, and that the back button closes it.
 */
package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import adapter.SearchAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupSearchTest {

  /** a search popup over a few words, as a subclass would make one */
  public static class WordSearch extends BasePopupSearchActivity {
    final ArrayList<String> items = new ArrayList<>();
    int searches;

    /**
     * Rebuilds the list and gives the list a fresh adapter on every search, counting the calls so
     * the test can see how often the base class searched.
     */
    @Override
    public void updateResults() {
      searches++;
      items.clear();
      for (String w : Arrays.asList("cat", "car", "dog")) if (w.startsWith(searchInput.getText().toString())) items.add(w);
      adapter = new SearchAdapter(this, items);
      resultList.setAdapter(adapter);
    }

    @Override
    public ArrayList getItems() {
      return items;
    }

    @Override
    public void clearSearch() {
      items.clear();
      adapter.notifyDataSetChanged();
    }
  }

  @Test
  public void typingSearchesAndATappedResultGoesBack() {
    WordSearch search = Robolectric.buildActivity(WordSearch.class).setup().get();
    search.searchInput.setText("ca");
    assertEquals(Arrays.asList("cat", "car"), search.items);
    search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Two searches have run: one from the typed text through the text watcher, and one from the
    // search key.
    assertEquals(2, search.searches);
    search.searchInput.setText("");
    assertTrue(search.items.isEmpty());
    search.searchInput.setText("ca");
    search.resultList.performItemClick(null, 1, 1);
    assertEquals("car", shadowOf(search).getResultIntent().getSerializableExtra("item"));
    assertTrue(search.isFinishing());

    WordSearch back = Robolectric.buildActivity(WordSearch.class).setup().get();
    back.backButton.performClick();
    assertTrue(back.isFinishing());
  }
}
