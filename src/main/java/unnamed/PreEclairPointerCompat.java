/*
 * Pointer accessor that treats every MotionEvent as carrying a single pointer, with index 0 and id
 * 0. Coordinates come from the event's plain getX and getY. Asking for any other id or index
 * throws IndexOutOfBoundsException in findPointerIndex, getXAt and getYAt, while getPointerId
 * returns -1 instead of throwing.
 */
package unnamed;

import android.view.MotionEvent;

final class PreEclairPointerCompat implements PointerAccessor {
    @Override
    final public int getPointerCount(final MotionEvent event) {
        return 1;
    }

    @Override
    final public int getPointerId(final MotionEvent event, final int pointerIndex) {
        return pointerIndex == 0? 0: -1;
    }

    @Override
    final public int findPointerIndex(final MotionEvent event, final int pointerId) {
        if(pointerId != 0) {
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        return 0;
    }

    @Override
    final public float getXAt(final MotionEvent event, final int pointerIndex) {
        if(pointerIndex != 0) {
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        return event.getX();
    }

    @Override
    final public float getYAt(final MotionEvent event, final int pointerIndex) {
        if(pointerIndex != 0) {
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        return event.getY();
    }
}
