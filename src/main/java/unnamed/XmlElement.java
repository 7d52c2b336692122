package unnamed;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A record of the kXML database: kxml2's DOM element. */
public final class XmlElement extends Element {

    /**
     * Overrides kxml2's factory so that every child element parsed below this one is an XmlElement
     * too.
     */
    public XmlElement createElement(String namespace, String name) {
        XmlElement element = new XmlElement();
        element.setNamespace(namespace);
        element.setName(name);
        return element;
    }

    /** Reads the root element of a fresh parser into this element, whatever its name. */
    public void parse(XmlPullParser parser) throws IOException {
        try {
            // A fresh parser stands at START_DOCUMENT, and nextTag moves it on to the root's start
            // tag.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                parser.nextTag();
            }
            setNamespace(parser.getNamespace());
            setName(parser.getName());
            super.parse(parser);
        } catch (XmlPullParserException e) {
            // Callers see only IOException; the parser exception's message is kept, its cause is
            // not.
            throw new IOException(e.getMessage());
        }
    }
}
