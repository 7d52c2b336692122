/*
 * Chains key/value bindings through parent links; lookups walk from this scope toward the root, so
 * the nearest binding for a key shadows outer ones. EMPTY serves as a root.
 */
package unnamed;

public final class NameScope {
    public static final NameScope EMPTY = new NameScope(null, "", "");

    public NameScope parent;
    public String key;
    public String value;

    public NameScope(NameScope parent, String key, String value) {
        this.parent = parent;
        this.key    = key;
        this.value  = value; 
    }

    public final String lookupValue(String key) {
        NameScope actScope = this;
        while (true) {
            // equals is called on the argument, so a null key throws NullPointerException.
            if (key.equals(actScope.key)) {
                return actScope.value;
            }
            if (actScope.parent == null) {
                break;
            }
            actScope = actScope.parent;
        }
        return null;
    }

    public final String lookupKey(String value) {
        NameScope actScope = this;
        while (true) {
            if (value.equals(actScope.value)) {
                // A key is returned only if it is not shadowed: with outer x=1 and inner x=2,
                // lookupKey("1") finds the outer entry, but lookupValue("x") gives "2", so it is
                // skipped.
                if (value.equals(lookupValue(actScope.key))) {
                    return actScope.key;
                }
            }
            if (actScope.parent == null) {
                break;
            }
            actScope = actScope.parent;
        }
        return null;
    }
}
