/*
 * Serializes a kxml2 DOM element tree into an in-memory text buffer. writeElement walks the tree
 * depth first. For each element it pushes a namespace scope copied from the enclosing one, writes
 * the start tag and attributes through inherited serializer methods, and writes child elements
 * recursively and text children escaped. It then writes the end tag and pops the scope. Text
 * arriving through the char-array write is what toString returns; flush and close do nothing.
 */
package unnamed;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Writes a DOM element as XML text, declaring each namespace once where it comes into use.
 */
public final class XmlTextWriter extends XmlSerializer {
    private StringBuffer text = new StringBuffer();
    private String tagName;

    public final void writeElement(Element element) throws IOException {
        // The new scope starts with the parent's bindings and default URI, so declarations made
        // inside this element stay local until the scope is popped by restoring parent at the end.
        namespaces = new NsScope(namespaces, namespaces.bindings, namespaces.defaultUri);
        writeQualifiedElement(null, element.getNamespace(), element.getName());
        // Kept in a local because tagName is one shared field, and writing the children below can
        // reassign it before this element's end tag is written.
        String endTag = tagName;
        for (int i = 0; i < element.getAttributeCount(); i++) {
            writeNamespacedAttribute(element.getAttributeNamespace(i),
                element.getAttributeName(i), element.getAttributeValue(i));
        }
        closeStartTag();
        for (int i = 0; i < element.getChildCount(); i++) {
            int type = element.getType(i);
            // Node types other than element, text, CDATA and ignorable whitespace, such as
            // comments, are skipped.
            if (type == Node.ELEMENT) {
                writeElement(element.getElement(i));
            } else if (type == Node.TEXT || type == Node.CDSECT
                       || type == Node.IGNORABLE_WHITESPACE) {
                // Text content is escaped with flags 0, while attribute values are escaped with
                // flags 1.
                writeEscaped(0, element.getText(i));
            }
        }
        write("</" + endTag + ">");
        namespaces = namespaces.parent;
    }

    /** Writes the text escaped by HtmlEscaper with the given flags. */
    public final void writeEscaped(int flags, String text) throws IOException {
        write(HtmlEscaper.escape(text, flags));
    }

    public final void closeStartTag() throws IOException {
        write(">");
    }

    public final void writeAttribute(String name, String value) throws IOException {
        write(" " + name + "=\"");
        writeEscaped(1, value);
        write("\"");
    }

    /** Opens the start tag of name, whose bindings are scope from here on. */
    public final void writeNamespaceDecl(NameScope scope, String name) throws IOException {
        // Replaces the current scope's bindings and records the name that writeElement reads for
        // the matching end tag.
        namespaces.bindings = scope;
        tagName = name;
        write("<" + name);
    }

    public final void write(char[] buf, int off, int len) {
        // Every character written ends up here, so toString returns the whole document written so
        // far.
        text.append(buf, off, len);
    }

    public final void flush() {
    }

    public final void close() {
    }

    public final String toString() {
        return text.toString();
    }
}
