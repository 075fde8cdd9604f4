/*
 * Runs submitted runnables one at a time, in submission order, on THREAD_POOL_EXECUTOR. execute
 * queues each one wrapped in SerialRunnable and starts it only when none is active, and each
 * finished wrapper calls scheduleNext to hand over the next. Both methods are synchronized because
 * submitting threads and worker threads call them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
	
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    
    Runnable active;

    protected synchronized void scheduleNext() {
        if ((this.active = this.tasks.poll()) != null) {
        	BackgroundTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }
    }

    @Override
    public synchronized void execute(final Runnable r) {
        this.tasks.offer(new SerialRunnable(this, r));
        if (this.active == null) {
            this.scheduleNext();
        }
    }
}
