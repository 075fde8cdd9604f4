package unnamed;

import android.view.MotionEvent;

final class MotionPointerHelper implements PointerAccessor {

    @Override
    public final int getPointerCount(MotionEvent motionEvent) {
        return motionEvent.getPointerCount();
    }

    @Override
    public final int getPointerId(MotionEvent motionEvent, int n) {
        return motionEvent.getPointerId(n);
    }

    @Override
    public final int findPointerIndex(MotionEvent motionEvent, int n) {
        return motionEvent.findPointerIndex(n);
    }

    @Override
    public final float getXAt(MotionEvent motionEvent, int n) {
        return motionEvent.getX(n);
    }

    @Override
    public final float getYAt(MotionEvent motionEvent, int n) {
        return motionEvent.getY(n);
    }
}
