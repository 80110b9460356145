/*
 * Checks the star score SpeechScorer gives a recognised sentence against a target word. The word
 * anywhere in the sentence, in any case and with underscores read as spaces, gets 5. Closer
 * spellings score higher without reaching 5, and an unrelated or empty sentence scores 0.
 */
package scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeechScorerTest {

  int score(String word, String sentence) {
    return SpeechScorer.score(0, 0, word, sentence, "com.vn.telveno.e.v");
  }

  @Test
  public void theWordSaidInASentenceGetsFiveStars() {
    assertEquals(5, score("Apple", "I like apple pie"));
    assertEquals(5, score("ice_cream", "ice cream please"));
  }

  @Test
  public void closerWordsGetMoreStarsButNeverFive() {
    int near = score("apple", "apples");
    int far = score("apple", "table");
    assertTrue(near < 5);
    assertTrue(far < near);
    assertEquals(0, score("apple", "banana split"));
    assertEquals(0, score("apple", ""));
  }
}
