package unnamed;

import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/** kxml2's pull parser over a reader, with namespace processing on. */
public final class XmlStreamParser extends KXmlParser {

    /** The buffer size is kxml2's own; bufferSize is only a hint. */
    public XmlStreamParser(Reader reader, int bufferSize) throws XmlPullParserException {
        // The feature is set before the input, since XmlPull lets features change only before
        // parsing starts.
        setFeature(FEATURE_PROCESS_NAMESPACES, true);
        setInput(reader);
    }
}
