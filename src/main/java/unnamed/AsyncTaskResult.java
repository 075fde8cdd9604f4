/*
 * Pairs a task with the values it posts, carried as a handler message's obj.
 */
package unnamed;

@SuppressWarnings("rawtypes")
final class AsyncTaskResult<Data> {
	/** Task. */
	final BackgroundTask task;
	
	/** Data. */
	final Data[] data;
	
	/** Constructor. */
	AsyncTaskResult(final BackgroundTask task, final Data... data) {
		this.task = task;
		this.data = data;
	}
}
