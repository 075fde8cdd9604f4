package unnamed;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Thread factory shared by the executors.
     */
    private final static ThreadFactory threadFactory = new TaskThreadFactory();

    /**
     * Работа.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link java.util.concurrent.Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, poolWorkQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * An {@link Executor} that executes tasks one at a time in serial order.
     */
    public static final Executor SERIAL_EXECUTOR = PlatformUtils.supportsSerialExecutor() ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);

    /** {@link Executor} for fixed thread pool. */
    public static final Executor FIXED_EXECUTOR = Executors.newFixedThreadPool(2, threadFactory);

    /** Обработчик, управляющий сообщениями от {@link android.os.Handler}. */
    private static final InternalHandler sHandler = new InternalHandler();

    /** Исполнитель. */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    /** Статус. */
    volatile TaskStatus status = TaskStatus.PENDING;

    /** Отменена ли задача. */
    final AtomicBoolean cancelled = new AtomicBoolean();

    /** Запущена. */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    /** Заданная {@link java.util.concurrent.Callable} будет выполнена в фоновом потоке. */
    private final WorkerCallable<Params, Result> worker;

    /** Задача, которая будет запущена. */
    private final FutureTask<Result> future;

    /** Конструктор. */
    @SuppressWarnings("unchecked")
    public BackgroundTask() {
        this.worker = new TaskCallable(this);
        this.future = new WorkerFuture(this, this.worker);
    }

    /**
     * Override this method to perform a computation on a background thread. The specified parameters are the parameters passed to {@link #execute} by the caller of this task.
     * 
     * @param params The parameters of the task.
     * 
     * @return A result, defined by the subclass of this task.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the UI thread after {@link #doInBackground} unless the task was cancelled. The specified result is the value returned by {@link #doInBackground}.
     * 
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    protected void onPostExecute(final Result result) {
	// do nothing
    }

    /**
     * Runs on the UI thread when a progress message is handled.
     */
    protected static void onProgressUpdate() {
    }

    /**
     * Runs on the UI thread after {@link #cancel()} is invoked and {@link #doInBackground(Object[])} has finished.
     */
    protected void onCancelled(final Result result) {
	// do nothing
    }

    /**
     * Marks the task as cancelled and attempts to cancel its execution, interrupting the running thread.
     * 
     * @return <tt>false</tt> if the task could not be cancelled, typically because it has already completed normally; <tt>true</tt> otherwise
     */
    public final boolean cancel() {
	this.cancelled.set(true);

	return this.future.cancel(true);
    }

    /**
     * Executes the task with the specified parameters on the default executor.
     * 
     * @param params The parameters of the task.
     * 
     * @return This instance of BackgroundTask.
     */
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
	return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Executes the task with the specified parameters on the given executor.
     *
     * @param executor The executor to use.
     * @param params
     *        The parameters of the task.
     *
     * @return This instance of BackgroundTask.
     *
     * @throws IllegalStateException If the task is running or has already been executed.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(final Executor executor, final Params... params) {
	if (this.status != TaskStatus.PENDING) {
	    switch (this.status) {
		case RUNNING:
		    throw new IllegalStateException("Cannot execute task: the task is already running.");
		case FINISHED:
		    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
		default:
		    // do nothing
		    break;
	    }
	}

	this.status = TaskStatus.RUNNING;

	this.worker.params = params;
	executor.execute(this.future);

	return this;
    }

    /**
     * Delivers the result on the UI thread and marks the task as finished.
     *
     * @param result Результат.
     */
    final void finish(final Result result) {
        if (this.cancelled.get()) {
            this.onCancelled(result);
        } else {
            this.onPostExecute(result);
        }

        this.status = TaskStatus.FINISHED;
    }

    /**
     * Post result.
     *
     * @param result Результат.
     * @return Результат.
     */
    final Result postResult(final Result result) {
        @SuppressWarnings("unchecked")
        final Message message = sHandler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));

        message.sendToTarget();
        return result;
    }

    /**
     * Posts the result only if the worker has not been invoked.
     *
     * @param result Результат.
     */
    final void postResultIfNotInvoked(final Result result) {
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }
    }
}
