/*
 * A first-in, first-out queue of linked Node objects, in which take blocks until put has supplied
 * a node. Both methods lock the queue object, and put's notify wakes one waiting taker.
 */
package unnamed;

public final class BlockingQueue {

    private Node head, tail;
    private int count;

    public BlockingQueue() {
        head = null;
        tail = null;
        count = 0;
    }

    public final synchronized Node take() {

        // The while loop checks count again after every wakeup, so take returns only once a node
        // is actually queued.
        while (count <= 0)
            try {
                wait();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        count--;

        Node node = head;

        head = head.next;

        if (head == null)
            tail = null;

        return node;
    }

    public final synchronized void put(Node node) {

        // Clearing next keeps a reused node from bringing its old chain into the queue.
        node.next = null;

        if (head == null)
            head = node;
        else
            tail.next = node;

        tail = node;

        count++;
        notify();
    }
}
