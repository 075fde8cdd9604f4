/*
 * Dispatches messages sent by BackgroundTask.postResult on the looper of the thread that created
 * the shared static handler. A result message unwraps the AsyncTaskResult and calls finish with
 * its first value; a progress message calls onProgressUpdate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {
	
	/** Post the result. */
    static final int MESSAGE_POST_RESULT = 0x1;
    
    /** Post the progress. */
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    
    /** Handle message. */
	@Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void handleMessage(final Message msg) {
        final AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
        case MESSAGE_POST_RESULT:
            // There is only one result
            result.task.finish(result.data[0]);
            break;
        case MESSAGE_POST_PROGRESS:
            result.task.onProgressUpdate();
            break;
        }
    }
}
