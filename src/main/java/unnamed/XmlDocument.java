package unnamed;

import org.kxml2.kdom.Document;

/** A document of the kXML database: kxml2's DOM document. */
public final class XmlDocument extends Document {
}
