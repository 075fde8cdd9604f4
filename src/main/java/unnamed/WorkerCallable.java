/*
 * Callable base holding the params array that executeOnExecutor stores before submission.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params, Result> implements Callable<Result> {
	
    Params[] params;
	
}
