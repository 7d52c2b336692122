/*
 * Checks that kxmlBenchmark loads XML resources into document tables and that XmlDatabase counts,
 * reads and serializes them. Error output goes into the shared log buffer, and database() builds a
 * fresh database from small.xml for each test that needs one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;
import org.kxml2.kdom.Element;

import com.hp.kXML.kxmlBenchmark;

public class XmlDatabaseTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty log.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    private XmlDatabase database() {
        kxmlBenchmark loader = new kxmlBenchmark();
        // Autoflush is on so log.toString() already holds everything written to err.
        loader.err = new PrintStream(log, true);
        loader.loadResources(new String[] { "/kxml/small.xml" });
        return new XmlDatabase(loader.resources, loader.err, System.out);
    }

    @Test
    public void scriptCommandsChangeTheDocumentTable() {
        kxmlBenchmark bench = new kxmlBenchmark();
        bench.out = System.out;
        bench.err = new PrintStream(log, true);
        bench.setup(new String[] { "/kxml/rules.cmd" },
                    new String[] { "/kxml/rules.cmd", "/kxml/small.xml", "/kxml/broken.xml" });
        bench.run(); // time limit 0: one round

        Hashtable documents = kxmlBenchmark.getDocuments(bench);
        // After the script runs, the table must hold exactly four documents, and the one named
        // gone must have been removed.
        assertEquals(4, documents.size());
        assertNull(documents.get("gone"));
        Element doc = ((XmlDocument) documents.get("doc")).getRootElement();
        assertEquals(3, doc.getChildCount());
        assertEquals("lib", doc.getElement(1).getName());
        assertEquals("book", doc.getElement(2).getName());
        Element built = ((XmlDocument) documents.get("built")).getRootElement();
        assertEquals(2, built.getChildCount());
        assertEquals("6", built.getElement(0).getAttributeValue("", "number"));
        assertEquals(1, ((XmlDocument) documents.get("after")).getRootElement().getChildCount());
        // The whole log is the failure message, so a failed check shows every error that was
        // written.
        assertTrue(log.toString(), log.toString().startsWith("execute CREATE: "));
    }

    @Test
    public void countAndTextOfElements() {
        XmlDatabase db = database();
        assertEquals(2, db.runCommandN("book", "/kxml/small.xml"));
        // A name with no matching elements gives a count of zero.
        assertEquals(0, db.runCommandN("none", "/kxml/small.xml"));
        // Text comes back unescaped, while the serialized form below escapes the same characters.
        assertEquals("Tom & Jerry <3", db.runCommandT("name", "/kxml/small.xml"));
    }

    @Test
    public void documentsAreWrittenOutAsXml() {
        XmlDatabase db = database();
        // Each book declares its own p0 prefix for urn:x, and both quotes and ampersands inside
        // attributes are escaped.
        assertEquals("<lib xmlns=\"urn:lib\">"
            + "<book xmlns:p0=\"urn:x\" p0:id=\"1\" title=\"a &quot;b&quot; &amp; c\">"
            + "<name>Tom &amp; Jerry &lt;3</name></book>"
            + "<book xmlns:p0=\"urn:x\" p0:id=\"2\"><name>Two</name></book></lib>",
            db.runCommandX("/kxml/small.xml"));
        // Arguments 1 and 2 yield two record elements numbered 1 and 2.
        assertEquals("<records><record number=\"1\">record 1</record>"
            + "<record number=\"2\">record 2</record></records>",
            XmlDatabase.runCommandO(db.buildDocument(1, 2)));
    }
}
