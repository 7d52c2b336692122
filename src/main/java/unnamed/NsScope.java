/*
 * Links a NameScope of bindings and a default URI to a parent scope; XmlSerializer starts from one
 * with no parent, NameScope.EMPTY and a null URI.
 */
package unnamed;

public final class NsScope {
    public NsScope parent;
    public NameScope bindings;
    public String defaultUri;

    public NsScope(NsScope parent, NameScope bindings, String defaultUri) {
        this.parent = parent;
        this.bindings = bindings;
        this.defaultUri = defaultUri;
    }
}
