/*
 * Wraps a task for SerialExecutor; the finally block starts the next queued task even when this
 * one throws, so one failing task doesn't stop the queue.
 */
package unnamed;

final class SerialRunnable implements Runnable {
    private final Runnable runnable;
    
    final SerialExecutor serialExecutor;
    
    SerialRunnable(final SerialExecutor serialExecutor, final Runnable runnable) {
    	this.serialExecutor = serialExecutor;
    	this.runnable = runnable;
    }
    
    @Override
    public void run() {
        try {
        	runnable.run();
        } finally {
        	serialExecutor.scheduleNext();
        }
    }
}
