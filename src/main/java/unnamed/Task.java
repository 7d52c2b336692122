package unnamed;

/**
 * Base of the work items that BlockingQueue carries to the worker threads.
 */
public class Task extends Node {
}
