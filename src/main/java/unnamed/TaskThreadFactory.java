/*
 * Names each thread it creates "BackgroundTask #n", with n counting from 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker threads of BackgroundTask.
 */
class TaskThreadFactory implements ThreadFactory {

	/**
	 * Atomic, so threads made at the same moment still get distinct numbers.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "BackgroundTask #" + count.getAndIncrement());
	}
}
