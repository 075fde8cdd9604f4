/*
 * Background body of a BackgroundTask: it marks the task invoked, lowers the thread priority, runs
 * doInBackground on the stored params and posts the result to the handler.
 */
package unnamed;

import android.os.Process;

@SuppressWarnings({"rawtypes", "unchecked"})
final class TaskCallable extends WorkerCallable {
	
	final BackgroundTask owner;
	
	TaskCallable(final BackgroundTask owner) {
		this.owner = owner;
	}
	
    /** Do in background. */
    @Override
    public Object call() {
        this.owner.taskInvoked.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        return this.owner.postResult(this.owner.doInBackground(this.params));
    }
}
