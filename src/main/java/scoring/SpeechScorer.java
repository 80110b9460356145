package scoring;

import java.util.Locale;

/**
 * Scores a recognised sentence against the word the user was to say: 5 when the sentence holds
 * the word, else fewer stars the more letters the closest part of the sentence differs by.
 */
public class SpeechScorer {

    public static int score(int from, int level, String word, String sentence, String packageName) {
        String target = clean(word);
        String said = clean(sentence);
        if (target.isEmpty() || said.isEmpty()) {
            return 0;
        }
        if ((" " + said + " ").contains(" " + target + " ")) {
            return 5;
        }
        String[] words = said.split(" ");
        int parts = target.split(" ").length;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i + parts <= words.length; i++) {
            best = Math.min(best, distance(target, String.join(" ", java.util.Arrays.copyOfRange(words, i, i + parts))));
        }
        best = Math.min(best, distance(target, said));
        return Math.max(0, Math.round(5f * (target.length() - best) / target.length()) - 1);
    }

    private static String clean(String text) {
        return text.toLowerCase(Locale.ENGLISH).replace('_', ' ').replaceAll("[^a-z0-9' ]", " ").trim().replaceAll(" +", " ");
    }

    /** Edit distance: letters to insert, delete or change to turn a into b. */
    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }
}
