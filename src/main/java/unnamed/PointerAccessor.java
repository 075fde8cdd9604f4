/*
 * Reads per-pointer data from a MotionEvent by pointer index; findPointerIndex maps a stable
 * pointer id to its index within the current event.
 */
package unnamed;

import android.view.MotionEvent;

interface PointerAccessor {
	int getPointerCount(MotionEvent motionEvent);

	int findPointerIndex(MotionEvent motionEvent, int pointerId);

	int getPointerId(MotionEvent motionEvent, int pointerIndex);

	float getXAt(MotionEvent motionEvent, int pointerIndex);

	float getYAt(MotionEvent motionEvent, int pointerIndex);
}
