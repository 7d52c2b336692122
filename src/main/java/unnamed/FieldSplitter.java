package unnamed;

/** Splits a command line into its space-separated fields. */
public final class FieldSplitter {

    private FieldSplitter() {
    }

    /**
     * Fills fields in order with the words of line; fields left over stay null, and words beyond
     * fields.length are dropped.
     */
    public static void split(String line, String[] fields) {
        int n = 0;
        int pos = 0;
        while (n < fields.length) {
            while (pos < line.length() && line.charAt(pos) == ' ') {
                pos++;
            }
            // Spaces at the end stop the split. An empty or all-space line leaves every field
            // null.
            if (pos == line.length()) {
                break;
            }
            int end = line.indexOf(' ', pos);
            if (end < 0) {
                end = line.length();
            }
            fields[n++] = line.substring(pos, end);
            // pos now rests on a space, which the next pass skips. Runs of spaces never produce
            // empty fields.
            pos = end;
        }
        while (n < fields.length) {
            fields[n++] = null;
        }
    }
}
