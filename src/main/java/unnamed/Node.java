package unnamed;

/**
 * Base for singly linked items; the last item keeps next as null.
 */
public class Node {
    public Node next;

    public Node() {
        // next is null at object construction time
        next = null;
    }

}
