/*
 * Runs submitted Runnables in FIFO order from one queue guarded by lock. dispatch appends a task
 * and posts dispatchRunnable to the handler and as a choreographer frame callback, but only when
 * no drain is already pending. drainQueue removes and runs the tasks, then clears
 * dispatchScheduled once it finds the queue empty.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerDispatcher extends DispatcherBase {
    public static final LazyHolder FRAME_COMPARATOR = new LazyHolder(new IndexedSupplier((byte) 11));
    public static final DispatcherProvider DEFAULT_CONFIG = new DispatcherProvider((byte) 0);
    public final Choreographer choreographer;
    public final Handler handler;
    public final Object lock;
    public final TaskDeque queue;
    public ArrayList pendingTasks;
    public ArrayList nextTasks;
    public final DispatchCallback dispatchRunnable;
    public final ChoreographerClock frameCallback;
    public boolean dispatchScheduled;
    public boolean frameScheduled;

    public ChoreographerDispatcher(Choreographer choreographer, Handler handler) {
        this.choreographer = choreographer;
        this.handler = handler;
        this.lock = new Object();
        this.queue = new TaskDeque();
        this.pendingTasks = new ArrayList();
        this.nextTasks = new ArrayList();
        this.dispatchRunnable = new DispatchCallback(this);
        this.frameCallback = new ChoreographerClock(choreographer, this);
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable command) {
        synchronized(this.lock) {
            this.queue.addLast(command);

            // A drain is posted only for the first task after the previous drain finished; later
            // tasks just join the queue. frameScheduled separately limits the choreographer
            // posting.
            if (!this.dispatchScheduled) {
                this.dispatchScheduled = true;
                this.handler.post(this.dispatchRunnable);

                if (!this.frameScheduled) {
                    this.frameScheduled = true;
                    this.choreographer.postFrameCallback(this.dispatchRunnable);
                }
            }
        }
    }

    public final void drainQueue() {
        while(true) {
            Runnable setting = null;

            synchronized(this.lock) {
                setting = this.queue.isEmpty() ? null : (Runnable)this.queue.removeFirst();
            }

            // Each task runs outside the lock, so a task that dispatches more work can enqueue
            // without blocking, and that work is picked up in this same loop.
            while(setting != null) {
                setting.run();

                synchronized(this.lock) {
                    setting = this.queue.isEmpty() ? null : (Runnable)this.queue.removeFirst();
                }
            }

            boolean nextFrame = false;
            // dispatchScheduled is cleared only while the queue is seen empty under the lock. A
            // concurrent dispatch therefore either enqueues before this check and gets drained by
            // another pass, or sees the flag cleared and posts a new drain.
            synchronized(this.lock) {
                if (this.queue.isEmpty()) {
                    this.dispatchScheduled = false;
                } else {
                    nextFrame = true;
                }
            }

            if (!nextFrame) {
                return;
            }
        }
    }
}
