/*
 * Saves one conversation directly into ChatHistoryDatabase, then checks that HistoryActivity lists
 * it. Tapping its row must open HistoryDetailActivity with both messages in order, and the clear
 * button must empty the list. Both screens fill their lists asynchronously, so waitFor polls until
 * an adapter is set.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.elvetra.libs.chat.entry.ChatMessage;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

  /**
   * Gives up silently after 100 tries of 20 ms (about 2 s). The assertions that follow then fail
   * if the adapter is still null.
   */
  static void waitFor(ListView list) throws InterruptedException {
    for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void savedConversationOpensWithItsMessages() throws Exception {
    new ChatHistoryDatabase(RuntimeEnvironment.getApplication()).saveConversation("Lan", 1000L,
        Arrays.asList(new ChatMessage(true, "hello", 1000L), new ChatMessage(false, "hi there", 2000L)));
    HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    waitFor(history.historyList);
    assertEquals(1, history.historyList.getAdapter().getCount());
    // getView is called directly on the unlaid-out list, with a null convertView so the adapter
    // builds a new row.
    android.view.View row = history.historyList.getAdapter().getView(0, null, history.historyList);
    assertEquals("Lan", ((TextView) row.findViewById(R.id.history_partner)).getText().toString());

    // The row is detached from the ListView, so this click only works if the row view carries its
    // own click listener.
    row.performClick();
    Intent open = shadowOf(history).getNextStartedActivity();
    HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, open).setup().get();
    waitFor(detail.detailList);
    assertEquals(2, detail.detailList.getAdapter().getCount());
    // Item 1 is the partner's reply, which shows the messages keep their saved order.
    assertEquals("hi there", ((ChatMessage) detail.detailList.getAdapter().getItem(1)).content);

    history.findViewById(R.id.history_clear).performClick();
    // There is no wait here: clearing must update the adapter at once.
    assertEquals(0, history.historyList.getAdapter().getCount());
  }
}
