/*
 * Implements PointerAccessor by forwarding each call straight to the matching MotionEvent
 * multi-touch method, with no extra logic.
 */
package unnamed;

import android.view.MotionEvent;

final class MotionPointerHelper implements PointerAccessor {

    @Override
    public final int getPointerCount(MotionEvent motionEvent) {
        return motionEvent.getPointerCount();
    }

    @Override
    public final int getPointerId(MotionEvent motionEvent, int pointerIndex) {
        return motionEvent.getPointerId(pointerIndex);
    }

    /**
     * Maps a stable pointer id back to its index within this event; MotionEvent returns -1 when
     * that pointer is not present.
     */
    @Override
    public final int findPointerIndex(MotionEvent motionEvent, int pointerId) {
        return motionEvent.findPointerIndex(pointerId);
    }

    @Override
    public final float getXAt(MotionEvent motionEvent, int pointerIndex) {
        return motionEvent.getX(pointerIndex);
    }

    @Override
    public final float getYAt(MotionEvent motionEvent, int pointerIndex) {
        return motionEvent.getY(pointerIndex);
    }
}
