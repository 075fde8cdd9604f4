/*
 * Runs a BackgroundTask's callable and, once it completes, passes the outcome to the owner's
 * postResultIfNotInvoked.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future of a BackgroundTask: hands the result on when the worker did not.
 */
class WorkerFuture<Result> extends FutureTask<Result> {

	private final BackgroundTask<?, ?, Result> owner;

	WorkerFuture(BackgroundTask<?, ?, Result> owner, Callable<Result> callable) {
		super(callable);
		this.owner = owner;
	}

	@Override
	protected void done() {
		try {
			// get does not block here, since done runs only after completion. A normal result is
			// passed on as is.
			owner.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			ErrorLogger.log(e);
		} catch (ExecutionException e) {
			// A failure inside the callable is rethrown with its own cause rather than being
			// hidden.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// A cancelled task has no result, so null is passed on.
			owner.postResultIfNotInvoked(null);
		}
	}
}
