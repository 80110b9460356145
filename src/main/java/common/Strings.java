package common;

/** String building. */
public class Strings {

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builderFrom(String first) {
        return new StringBuilder(first);
    }
}
