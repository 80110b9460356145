package text;

public final class LogFormatter {
    private LogFormatter() {
    }

    /** the parts joined in order */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
