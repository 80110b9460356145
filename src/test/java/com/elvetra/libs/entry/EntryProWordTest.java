/*
 * Checks how EntryProWord masks a word for display at different difficulty levels and how it
 * normalises pronunciations. Each case builds an entry through the word helper, sets the name,
 * calls buildDisplayName with a level, then reads getName_display.
 */
package com.elvetra.libs.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntryProWordTest {

  static EntryProWord word(String name) {
    EntryProWord w = new EntryProWord();
    w.setName(name);
    return w;
  }

  @Test
  public void displayNameMasksWordsByDifficultyAndCharacter() {
    // The name is padded with spaces, yet the display is "a...", so the padding does not count
    // toward the shown text; a name of only a space displays as empty.
    EntryProWord one = word(" apple ");
    one.buildDisplayName(0);
    assertEquals("a...", one.getName_display());
    EntryProWord blank = word(" ");
    blank.buildDisplayName(0);
    assertEquals("", blank.getName_display());

    EntryProWord phrase = word("give it up now");
    // Which words are hidden varies between calls, so fifty tries check the rule: four words
    // always come out, one or two of them are "...", and the rest are unchanged.
    for (int i = 0; i < 50; i++) {
      phrase.buildDisplayName(1);
      String[] shown = phrase.getName_display().split(" ");
      assertEquals(4, shown.length);
      int hidden = 0;
      for (int k = 0; k < 4; k++) {
        if (shown[k].equals("...")) hidden++;
        else assertEquals("give it up now".split(" ")[k], shown[k]);
      }
      assertTrue(hidden >= 1 && hidden <= 2);
    }

    EntryProWord partner = word("take off");
    // With character set to 2, level 2 hides both words of "take off", while level 3 shows them in
    // full.
    partner.setCharacter(2);
    partner.buildDisplayName(2);
    assertEquals("... ...", partner.getName_display());
    partner.buildDisplayName(3);
    assertEquals("take off", partner.getName_display());
  }

  @Test
  public void pronunciationsAreNormalisedBeforeTheyCompare() {
    EntryProWord w = word("see");
    // Padding, brackets and IPA marks are stripped or mapped, so " (ˈsiː) " reads back as "'si:";
    // comparePro applies the same mapping to both sides, and treats null and "( )" as equal.
    w.setPro(" (ˈsiː) ");
    assertEquals("'si:", w.getPro());
    assertTrue(EntryProWord.comparePro("/ˈsɪː/", "'si:"));
    assertTrue(EntryProWord.comparePro(null, "( )"));
    assertFalse(EntryProWord.comparePro("/siː/", "/sə/"));
  }
}
