/*
 * Holds a vocabulary word with its pronunciation and builds a masked display form of it for quiz
 * play. setName and setPro normalise the stored text, buildDisplayName derives name_display from
 * word using the character mode and a difficulty level, and getName_display falls back to word
 * while that field is empty. comparePro compares two pronunciations after stripping notation that
 * differs only in format.
 */
package com.elvetra.libs.entry;

import com.elvetra.libs.common.CommonUtils;

public class EntryProWord extends GameWordEntry {

    public static final long serialVersionUID = 1L;

    public final String TAG = "EntryProWord";

    private int      character = 0;
    private String   note      = "";
    private String name_display = "";
    public String word_type = "";
    private int    trying       = 0;

    public EntryProWord() {
    }

    /**
     * Null becomes empty, slashes, parentheses and spaces are removed, and four symbols are mapped
     * to plain forms, so "/ˈbɪt/" becomes "'bit".
     */
    private static String clearPro(String pron) {

        return (pron == null ? "" : pron).replace("/", "").replace("(", "").replace(")", "").replace(" ", "").replace("ɪ", "i").replace("∫", "ʃ").replace("ː", ":").replace("ˈ", "'");
    }

    /**
     * A diff of 0 or less, or an empty name, keeps the name. A one-word name becomes its first letter plus "...".
     * Otherwise diff random word indexes are drawn, and each chosen word becomes "...".
     */
    private String combineDifficulty(String name, int diff) {

        if (diff <= 0 || name.isEmpty()) {
            return name;
        }

        String tmp = "";
        String[] words = name.split(" ");
        if (words.length == 1) {
            return name.charAt(0) + "...";
        }

        // Draws can repeat, so a word picked twice is blanked only once and fewer than diff words
        // may end up as "..."; with diff 2 on "a big red dog", draws 1 and 1 give "a ... red dog".
        int[] chooses = new int[diff];
        for (int j = 0; j < diff; j++) {
            chooses[j] = CommonUtils.randomInt(words.length - 1);
        }

        for (int i = 0; i < words.length; i++) {
            int j;
            for (j = 0; j < diff; j++) {
                if (chooses[j] == i) break;
            }

            if (j < diff) {
                tmp = tmp + "... ";
            } else {
                tmp = tmp + words[i] + " ";
            }
        }

        // trim drops the trailing space that each appended word or blank leaves.
        return tmp.trim();
    }

    /**
     * Blanks every word whatever the difficulty, so "red dog" becomes "... ..." and only the word
     * count stays visible.
     */
    private String combineDifficultyForPartner(String name) {

        String tmp = "";
        String[] words = name.split(" ");
        for (int i = 0; i < words.length; i++) {
            tmp = tmp + "... ";
        }

        return tmp.trim();
    }

    public static boolean comparePro(String a, String b) {

        return clearPro(a).equals(clearPro(b));
    }

    /**
     * Character 2 blanks all words when diff is at most 2. Any other character masks only when
     * diff is at most 1, drawing 3 - diff words, so diff 1 draws 2 and diff 0 draws 3. Higher
     * levels show the word in full.
     */
    public void buildDisplayName(int diff) {

        name_display = word;

        if (getCharacter() == 2) {
            if (diff <= 2) {
                name_display = combineDifficultyForPartner(word);
            }
            return;
        }

        if (diff <= 1) {
            name_display = combineDifficulty(word, 3 - diff);
        }
    }

    public String getName_display() {

        if (name_display == null || name_display.equals("")) {
            name_display = word;
        }
        return name_display;
    }

    public String getWordType() {

        return word_type == null ? "" : word_type.trim();
    }

    @Override
    public void setName(String name) {

        word = name == null ? "" : name;
        word = word.trim();
        // Resetting name_display here drops any masking left by an earlier buildDisplayName call.
        name_display = word;
    }

    @Override
    public void setPro(String pron) {

        // Unlike clearPro, slashes and inner spaces are kept, so the stored text still shows its
        // notation.
        pro = pron == null ? "" : pron;
        pro = pro.trim();
        pro = pro.replace("(", "").replace(")", "");
        pro = pro.replace("ˈ", "'");
        pro = pro.replace("ɪ:", "i:");
        pro = pro.replace("ː", ":");
    }

    public int getCharacter() {

        return character;
    }

    /**
     * The example fields are not stored: both getters return empty and both setters below discard
     * their argument.
     */
    public String getExample_en() {

        return "";
    }

    public String getExample_vi() {
        return "";
    }

    public String getNote() {

        return note;
    }

    public int getTrying() {

        return trying;
    }

    public void setCharacter(int character) {

        this.character = character;
    }

    public void setExample_en(String example_en) {
    }

    public void setExample_vi(String example_vi) {
    }

    public void setNote(String note) {

        this.note = note;
    }

    public void setTrying(int trying) {

        this.trying = trying;
    }

    public void setWordType(String word_type) {

        this.word_type = word_type;
    }

}
