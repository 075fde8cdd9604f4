/*
 * Displays an image through a matrix that the user can drag, pinch-zoom and double-tap-zoom.
 * setFrame fits the image to the view and makes that fit scale the zoom floor. Touch events,
 * zoomIn and zoomOut pass relative factors to zoomTo, and each change is followed by
 * fixTranslation, which clamps or centers the translation. The matrix, the view and image sizes,
 * and the last touch point and finger distance are state shared across these calls.
 */
package net.welnetix.profesionalversion.customcontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Absolute scale ceiling: zoomTo compares it with the current scale times the requested
	 * factor, and a double tap zooms in to it.
	 */
	private float maxScale = 2;
	/**
	 * Milliseconds within which a second single-finger press counts toward a double tap.
	 */
	private int doubleTapInterval = 400;
	
	/**
	 * Reused buffer that getMatrixValue fills on every read.
	 */
	private float[] matrixValues = new float[9];
	private long lastTapTime = 0;
	
	private Matrix imageMatrix;
	private int viewWidth;
	private int viewHeight;
	private int imageWidth;
	private int imageHeight;
	private float fitScale;
	private float minScale;
	private int lastX;
	private int lastY;
	
	private boolean isClick;
	private int clickX;
	private int clickY;
	private boolean isZooming;
	private float lastDistance;

    String TAG = ScaleImageView.class.getSimpleName();

	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private static float distance(float x0, float x1, float y0, float y1) {
		float x = x0 - x1;
		float y = y0 - y1;
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}
	
	private void zoomTo(float scale, int centerX, int centerY) {
        // Rejects the whole step when the resulting scale would fall below minScale or, for
        // enlarging factors, exceed maxScale; shrinking factors are checked only against the
        // floor.
        if ((getScale() * scale < minScale) || (scale >= 1 && getScale() * scale > maxScale)) return;

		imageMatrix.postScale(scale, scale);
		// postScale scales about the origin, so this shift keeps the view center fixed; the next
		// two shifts move the point at centerX, centerY toward the view center.
		imageMatrix.postTranslate(-(scale * viewWidth - viewWidth) / 2,
				-(scale * viewHeight - viewHeight) / 2);
		imageMatrix.postTranslate(-(centerX - viewWidth / 2) * scale, 0);
		imageMatrix.postTranslate(0, -(centerY - viewHeight / 2) * scale);
		
		setImageMatrix(imageMatrix);
	}
	
	private void init() {
		setScaleType(ScaleType.MATRIX);
		imageMatrix = new Matrix();

		Drawable drawable = getDrawable();
		// Without a drawable the image size stays zero and no touch listener is attached;
		// setImageBitmap runs init again.
		if (drawable == null) return;
		
		imageWidth = drawable.getIntrinsicWidth();
		imageHeight = drawable.getIntrinsicHeight();
		
		this.setOnTouchListener(this);
	}
	
	private void fixTranslation() {
		
		int scaledWidth = (int) (imageWidth * getScale());
		int scaledHeight = (int) (imageHeight * getScale());
		
		// The first four checks keep image edges from pulling inside the view; the last two center
		// any axis where the image is smaller than the view. Example: view width 400, scaled width
		// 300, translate 10: the first check moves it to 100, the second to 0, and centering adds
		// 50.
		if (getTranslateX() < -(scaledWidth - viewWidth)) {
            imageMatrix.postTranslate(-(getTranslateX() + scaledWidth- viewWidth), 0);
		}
		if (getTranslateX() > 0) {
            imageMatrix.postTranslate(-getTranslateX(), 0);
		}
		if (getTranslateY() < -(scaledHeight - viewHeight)) {
            imageMatrix.postTranslate(0, -(getTranslateY() + scaledHeight - viewHeight));
		}
		if (getTranslateY() > 0) {
            imageMatrix.postTranslate(0, -getTranslateY());
		}
		if (scaledWidth < viewWidth) {
            imageMatrix.postTranslate((viewWidth - scaledWidth) / 2, 0);
		}
		if (scaledHeight < viewHeight) {
            imageMatrix.postTranslate(0, (viewHeight - scaledHeight) / 2);
		}
		setImageMatrix(imageMatrix);
	}

	private float getDiagonal() {
		return FloatMath.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
	}

	public final void zoomIn() {
		lastDistance = 10;
		// Simulates finger distance growing from 10 to 50: with a 500 px diagonal, 40/500 = 0.08,
		// so the factor is 1.08 squared, about 1.166.
		float ratio = (50 - lastDistance) / getDiagonal();
		lastDistance = 50;

        ratio++;
        ratio *= ratio;

		zoomTo(ratio, viewWidth / 2, viewHeight / 2);
		fixTranslation();
	}

	public final void zoomOut() {
		lastDistance = 50;

        // Mirrors zoomIn: -0.08 gives 0.92 squared, about 0.846.
        float ratio = (10 - lastDistance) / getDiagonal();
		lastDistance = 10;

        ratio++;
        ratio *= ratio;

        zoomTo(ratio, viewWidth / 2, viewHeight / 2);

		fixTranslation();
	}
	
	protected float getScale() {
		return getMatrixValue(imageMatrix, Matrix.MSCALE_X);
	}
	
	protected float getTranslateX() {
		return getMatrixValue(imageMatrix, Matrix.MTRANS_X);
	}
	
	protected float getTranslateY() {
		return getMatrixValue(imageMatrix, Matrix.MTRANS_Y);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_1_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (pointerCount >= 2) {
				lastDistance = distance(event.getX(0), event.getX(1),
						event.getY(0), event.getY(1));
				isZooming = true;
			} else {
				// Counts as a double tap only within doubleTapInterval of the last press and under
				// 30 px (x plus y distance) from it.
				if (System.currentTimeMillis() <= (lastTapTime + doubleTapInterval)) {
					if (30 > Math.abs(lastX - event.getX())
							+ Math.abs(lastY - event.getY())) {
						isClick = true;
						clickX = (int) event.getX();
						clickY = (int) event.getY();
					}
				}
				lastTapTime = System.currentTimeMillis();
				lastX = (int) event.getX();
				lastY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_POINTER_2_UP: {
			// isZooming stays set while any finger remains, so one finger left after a pinch does
			// not pan until all are lifted.
			if (event.getPointerCount() > 1) {
			} else {
				isZooming = false;
				
				if (isClick) {
					if (30 > Math.abs(clickX - event.getX())
							+ Math.abs(clickY - event.getY())) {
						int centerX = clickX;
						int centerY = clickY;
						
						// A scale more than 0.1 above the floor zooms back to minScale, otherwise
						// to maxScale; both divide by the current scale because zoomTo takes a
						// relative factor.
						if (minScale != getScale()
								&& (getScale() -  minScale > 0.1f)) {
							zoomTo(minScale / getScale(), centerX, centerY);
						} else {
							zoomTo(maxScale / getScale(), centerX, centerY);
						}
						fixTranslation();
					}
				}
			}
			isClick = false;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			int deltaX;
			int deltaY;
			float distance;
			float ratio;
			if (pointerCount >= 2 && isZooming) {
				distance = distance(event.getX(0), event.getX(1), event.getY(0),
						event.getY(1));

				// Change in finger distance over the view diagonal, plus one and squared, as in
				// zoomIn.
				ratio = (distance - lastDistance) / getDiagonal();
				lastDistance = distance;

                ratio++;
                ratio *= ratio;

                zoomTo(ratio, viewWidth / 2, viewHeight / 2);
				fixTranslation();
			} else if (!isZooming) {
				// lastX and lastY update before posting, so each move applies only its own
				// increment.
				deltaX = lastX - (int) event.getX();
				deltaY = lastY - (int) event.getY();
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				imageMatrix.postTranslate(-deltaX, -deltaY);
				fixTranslation();
			}
			break;
		}
		return true;
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		viewWidth = r - l;
		viewHeight = b - t;
		
		int itX = 0, ity = 0;
		
		imageMatrix.reset();
		// Fits to width first, then to height when the width-fit image would be taller than the
		// view.
		fitScale = (float) viewWidth / imageWidth;
		
		if (fitScale * imageHeight > viewHeight) {
			fitScale = (float) viewHeight / imageHeight;
			imageMatrix.postScale(fitScale, fitScale);
			itX = (r - viewWidth) / 2;
		} else {
            imageMatrix.postScale(fitScale, fitScale);
            ity = (b - viewHeight) / 2;
		}
		imageMatrix.postTranslate(itX,  ity);
		setImageMatrix(imageMatrix);
		
		// The fit scale is the zoom floor, so pinching out never shrinks the image below the
		// whole-image view. The matrix already holds fitScale, so the zoom relative to it is 1.
		minScale = fitScale;
		zoomTo(1, viewWidth / 2, viewHeight / 2);
		fixTranslation();
		
		return super.setFrame(l, t, r, b);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// init replaces the matrix with a fresh identity, dropping the previous zoom and pan.
		init();
	}
}
