package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helper: runs a piece of code and returns what it printed on System.out. */
public final class Console {
    public static String capture(Runnable code) {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on so printed text reaches buf before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            code.run();
        } finally {
            // Restored even when the code throws, so later tests print to the real stream.
            System.setOut(saved);
        }
        return buf.toString();
    }

    /** Runs the command line with the given options. */
    public static String main(final String options) {
        return capture(new Runnable() {
            public void run() {
                // Options are split on single spaces; a double space would give an empty argument.
                org.callavel.grinderbench.CmdlineWrapper.main(options.split(" "));
            }
        });
    }

    /** The number in the line "name: number", or -1 where there is none. */
    public static long score(String output, String name) {
        String[] lines = output.split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(name + ": ")) {
                // Only the first matching line counts. A line whose rest is not a number throws.
                return Long.parseLong(lines[i].substring(name.length() + 2).trim());
            }
        }
        return -1;
    }
}
