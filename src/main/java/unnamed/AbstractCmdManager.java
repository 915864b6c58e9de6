/*
 * Runs keyed commands through a bounded task queue and keeps their result callbacks. createCmd
 * files the optional ResultCallback in listeners under its hash code, then wraps the key and that
 * id in a BoundCmd and enqueues it. When the BoundCmd is invoked, it calls the subclass's
 * executeCmd with the key and id, and the subclass can use the id to find the callback. close
 * empties the listeners and shuts the queue down.
 */
package unnamed;

import android.util.SparseArray;

import com.fenbedex.corelib.core.BaseComponent;

import java.util.concurrent.ArrayBlockingQueue;

public abstract class AbstractCmdManager extends BaseComponent {

    /**
     * Capacity 5 bounds how many commands can wait in the backing queue at once.
     */
    protected TaskQueueThread queue = new TaskQueueThread(new ArrayBlockingQueue<>(5));
    /**
     * Maps a callback id, the callback's hash code, to its ListenerEntry; createCmd fills it and
     * clearListeners empties it.
     */
    protected SparseArray listeners = new SparseArray();

    /**
     * Only the key and callback are kept; extra is passed so an override can use it.
     */
    protected ListenerEntry createCmdListener(String key, Object extra, ResultCallback listener) {
        return new ListenerEntry(key, listener);
    }

    protected abstract void executeCmd(String cmd, int id);

    public NamedCmd createCmd(String key, Object extra, ResultCallback listener) {
        // -1 stands for no callback. A callback whose hashCode is -1 is not registered either, and
        // two callbacks with equal hash codes share one slot, with the later one replacing the
        // earlier.
        int id = -1;
        if (listener == null) {
            id = -1;
        } else {
            id = listener.hashCode();
        }

        if (id != -1) {
            ListenerEntry entry = this.createCmdListener(key, extra, listener);
            this.listeners.put(id, entry);
        }

        BoundCmd boundCmd = new BoundCmd(this, key, id);
        this.queue.enqueue(boundCmd);
        return boundCmd;
    }

    /**
     * Sets queue to null, so flush and createCmd expect a manager that has not been closed.
     */
    public void close() {
        this.clearListeners();
        if (this.queue != null) {
            this.queue.shutdown();
            this.queue = null;
        }

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void flush() {
        this.queue.clear();
    }

    public void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }

    }
}
