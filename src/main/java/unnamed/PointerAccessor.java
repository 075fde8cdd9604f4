package unnamed;

import android.view.MotionEvent;

interface PointerAccessor {
	int getPointerCount(MotionEvent motionEvent);

	int findPointerIndex(MotionEvent motionEvent, int i);

	int getPointerId(MotionEvent motionEvent, int i);

	float getXAt(MotionEvent motionEvent, int i);

	float getYAt(MotionEvent motionEvent, int i);
}
