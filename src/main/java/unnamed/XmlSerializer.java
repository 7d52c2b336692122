package unnamed;

import java.io.IOException;
import java.io.Writer;

public abstract class XmlSerializer extends Writer {
    /**
     * Starts with no bindings and no default namespace.
     */
    public NsScope namespaces = new NsScope(null, NameScope.EMPTY, null);

    /**
     * @exception IOException if an I/O error occurs.
     */
    public abstract void writeEscaped (int flags, String text)
                         throws java.io.IOException;

    /**
     * @exception IOException if an I/O error occurs.
     */
    public abstract void closeStartTag () throws java.io.IOException;

    /**
     * Writes an attribute to the output document.
     * @exception IOException if an I/O error occurs.
     */
    public abstract void writeAttribute (String name, String value)
                         throws java.io.IOException;

    /**
     * Writes a namespaced attribute, declaring a prefix for the
     * namespace first when none is bound yet.
     * @exception IOException if an I/O error occurs.
     */
    public final void writeNamespacedAttribute (String uri,
                                                String name,
                                                String value)
                         throws java.io.IOException {
        // Write it
        if (uri == null || "".equals(uri)) {
                // A null or empty uri means a plain attribute with no declaration.
                this.writeAttribute(name, value);
                return;
        }

        String prefix;

        // Does the uri already exist?
        prefix = this.namespaces.bindings.lookupKey(uri);
        // An empty prefix is not reused, because an unprefixed attribute is in no namespace under
        // XML namespace rules.
        if (prefix == null || prefix.equals("")) {
            // Look until we find one that works (there will always be
            // at least one)
            for(int counter = 0;;counter++) {
                // Tries p0, p1, ... and keeps the first unbound name; this ends because the
                // binding chain is finite.
                prefix = "p" + counter;
                    if (this.namespaces.bindings.lookupValue(prefix) == null) {
                        break;
                    }
            }
            // The binding stays in namespaces.bindings, so later attributes with this uri reuse
            // the prefix; nothing here removes it.
            this.namespaces.bindings = new NameScope(this.namespaces.bindings, prefix, uri);
            // The xmlns declaration must come before the attribute that uses the prefix.
            this.writeAttribute("xmlns:" + prefix, uri);
        }
        this.writeAttribute(prefix + ":" + name, value);
    }

    /**
     * @exception IOException if an I/O error occurs.
     */
    public abstract void writeNamespaceDecl (NameScope scope, String name)
                         throws java.io.IOException;

    /**
     * Write a qualified name, referring to an Element or Attribute Name.
     * @exception IOException if an I/O error occurs.
     */
    public final void writeQualifiedElement (NameScope scope,
                                             String uri,
                                             String name)
                         throws java.io.IOException {
        String prefix;
        String value;

        // Check scope
        if (scope == null)  {
            scope = this.namespaces.bindings;
        }

        // Need to generate a new scope?
        if (uri == null) {
            // A null uri is looked up as the empty namespace.
            uri = "";
                }
        prefix = scope.lookupKey(uri);
        if (prefix == null) {
            // Need to generate a new scope!
            prefix = "";
            // An unbound uri becomes the default namespace in a local scope only; this.namespaces
            // is not changed.
            scope = new NameScope(scope, "", uri);
        }

        // Construct name
        if (prefix.length() == 0) {
            value = name;
        } else {
            value = prefix + ':' + name;
        }

        // Save old copy of bindings
        NameScope oldBinding = this.namespaces.bindings;

        // Write our declaration
        this.writeNamespaceDecl(scope, value);

        // Declare the bindings added since the old scope
        if (scope != oldBinding) {
                // Walks from the newest binding back toward oldBinding, and also stops at the root
                // if oldBinding is not an ancestor.
                for(NameScope pos = scope;;) {
                        // Get key
                        String key = pos.key;
                        value = pos.value;

                        // Skip shadowed bindings
                        if (!scope.lookupValue(key).equals(value)) {
                        } else if (!value.equals(oldBinding.lookupValue(key))) {
                                // Output
                                String keyName;
                                // The empty key is the default namespace, declared as bare xmlns.
                                if (key.equals("")) {
                                        keyName = "xmlns";
                                } else {
                                        keyName = "xmlns:" + key;
                                }

                                // Write the declaration
                                this.writeAttribute(keyName, value);
                        }

                        // Next namespace binding
                        pos = pos.parent;
                        if (pos == null) break;
                        if (pos == oldBinding) break;
                }
        }
    }
}
