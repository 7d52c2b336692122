package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Hashtable;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;

/**
 * The kXML database: XML files loaded in memory, and the commands that read them. The commands
 * return their results rather than print them; failures go to the log stream.
 */
public final class XmlDatabase {
    private Hashtable files;
    private PrintStream log;

    public XmlDatabase(Hashtable files, PrintStream log, PrintStream results) {
        this.files = files;
        this.log = log;
    }

    /** A reader over the named file, from its start. */
    public final Reader openReader(String name) {
        ByteArrayInputStream in = (ByteArrayInputStream) files.get(name);
        // Rewinds to the start, so every command can read the same file again.
        in.reset();
        return new InputStreamReader(in);
    }

    public final XmlStreamParser openParser(String name) {
        try {
            return new XmlStreamParser(openReader(name), 1024);
        } catch (Exception e) {
            log.println("open " + name + ": " + e);
            return null;
        }
    }

    /** A document whose root holds amount records numbered from start. */
    public final XmlDocument buildDocument(int start, int amount) {
        XmlDocument document = new XmlDocument();
        Element root = document.createElement("", "records");
        // Example: start 5, amount 3 gives records numbered 5, 6 and 7, each with text such as
        // "record 5".
        for (int i = start; i < start + amount; i++) {
            Element record = root.createElement("", "record");
            record.setAttribute("", "number", String.valueOf(i));
            record.addChild(Node.TEXT, "record " + i);
            root.addChild(Node.ELEMENT, record);
        }
        // The root is added to the document only after all its records.
        document.addChild(Node.ELEMENT, root);
        return document;
    }

    /** How many elements named name the file holds, or -1 on a parse error. */
    public final int runCommandN(String name, String file) {
        int count = 0;
        try {
            // A file that cannot be opened also ends in -1, through the catch.
            XmlPullParser parser = openParser(file);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                // Only start tags count, so an empty element counts once.
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            log.println("execute N: " + e);
            return -1;
        }
    }

    /** The text of the first element named name in the file, or null. */
    public final String runCommandT(String name, String file) {
        try {
            XmlPullParser parser = openParser(file);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    // nextText needs an element with text only. An element with child elements
                    // throws, which is logged, and null is returned.
                    return parser.nextText();
                }
            }
        } catch (Exception e) {
            log.println("execute T: " + e);
        }
        // Reached both when no element matches and after an error.
        return null;
    }

    /** The file parsed and written back out as XML text, or null. */
    public final String runCommandX(String file) {
        try {
            XmlDocument document = new XmlDocument();
            // A file that cannot be opened fails here and is logged, so null is returned.
            document.parse(openParser(file));
            return runCommandO(document);
        } catch (Exception e) {
            log.println("execute X: " + e);
            return null;
        }
    }

    /** The document written out as XML text. */
    public static String runCommandO(XmlDocument document) {
        XmlTextWriter writer = new XmlTextWriter();
        try {
            // Only the root element is written. Anything outside it in the document is left out.
            writer.writeElement(document.getRootElement());
        } catch (IOException e) {
            // a StringBuffer takes every write
        }
        return writer.toString();
    }
}
