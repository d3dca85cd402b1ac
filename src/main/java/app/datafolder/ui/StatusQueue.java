/*
 * Keeps statuses in first-in first-out order and accepts each instance once, compared by identity
 * rather than equals; seen entries are never cleared, so a removed status cannot be queued again.
 */
package app.datafolder.ui;

import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Queue of statuses in which each status instance is accepted only once.
 */
class StatusQueue {

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public boolean addIfAbsent(IStatus status) {
        if (seen.containsKey(status) == false) {
            seen.put(status, true);
            queue.add(status);
            return true;
        }
        return false;
    }

    private Map<IStatus, Boolean> seen = new IdentityHashMap<>();
    private LinkedList<IStatus> queue = new LinkedList<>();

    public IStatus removeNext() {
        // Throws NoSuchElementException on an empty queue, so check isEmpty first.
        return queue.removeFirst();
    }
}
