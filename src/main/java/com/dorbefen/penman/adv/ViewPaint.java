/*
 * Draws finger strokes into a shared off-screen bitmap and shows it above a footer image that
 * carries a dot in the current pen color. Each touch segment is filled with 17x17 brush stamps
 * along the line between two touch points, and faster movement picks a thinner stamp. The bitmap,
 * its canvas, its rectangle and the footer are static, so they are built once in surfaceCreated
 * and kept when the surface is recreated. setPaintBitmap, clrPoint, addPoint and doDraw all depend
 * on that setup. A background thread repaints every 200 ms, and touch handling also repaints
 * directly.
 */
package com.dorbefen.penman.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorbefen.tools.penman.R;

public class ViewPaint extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Shared by every instance and created only while null, in surfaceCreated.
	 */
	private static Bitmap mBmpFoot = null;
	private static Bitmap mBmp = null;
	private static Canvas mCanvas = null;
	private static Rect mBmpRect = null;	

	/**
	 * Sets both the start value of mLastSize and the upper bound for a segment's speed value.
	 */
	private float BASE_LAST_SIZE = 8.0f;
	private Paint mPaint = new Paint();
	private float mLastSize = BASE_LAST_SIZE;

	/**
	 * Previous point of the current stroke, in bitmap coordinates; null means the next touch
	 * starts a stroke and draws nothing.
	 */
	private TouchEvent mLastTouch = null;
	private Thread mThread = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Nine brush stamps, indexed 0 to 8 by pen size.
	 */
	private Bitmap[] mBmpArr = null;

	private class TouchEvent {
		public TouchEvent(float x, float y) {
			this.x = x;
			this.y = y;
			pressure = 0.0f;
		}

		public float x;
		public float y;
		public float pressure;
	}

	public ViewPaint(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
	}

	/**
	 * Scales any given bitmap to fill mBmpRect on the shared canvas, and ignores null;
	 * surfaceCreated must already have built mCanvas and mBmpRect.
	 */
	public static void setPaintBitmap(Bitmap bmp) {
		if (bmp != null) {
			Rect rc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			mCanvas.drawBitmap(bmp, rc, mBmpRect, null);
		}
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// Ignores the measure specs and takes the full screen size stored in Global.
		setMeasuredDimension(Global.screenX, Global.screenY);
    }
    
	/**
	 * Synchronized on the view, like the block in clrPoint, so a clear and a repaint never
	 * interleave; lockCanvas returns null while no surface exists, and then nothing is drawn.
	 */
	synchronized public void doDraw() {
		Canvas canvas = mSurfaceHolder.lockCanvas();
		if (canvas != null) {			
			canvas.drawBitmap(mBmp, mBmpRect.left, mBmpRect.top, null);
			canvas.drawBitmap(mBmpFoot, 0, Global.screenY - mBmpFoot.getHeight(), mPaint);
			
			// white ring at the footer's center
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
			// With a 320x480 screen and a 60 px footer the center is (160, 450); the radius 6
			// white circle under the radius 4 colored one leaves a 2 px ring.
			canvas.drawCircle(Global.screenX / 2, Global.screenY -
					mBmpFoot.getHeight() / 2, 6, mPaint);
			
			// dot in the current pen color
			mPaint.setColor(Global.penColorCurr);
			canvas.drawCircle(Global.screenX / 2, Global.screenY -
					mBmpFoot.getHeight() / 2, 4, mPaint);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void clrPoint() {
		synchronized (this) {
			Paint paint = new Paint();
			paint.setColor(Global.BG_COLOR);
			paint.setStyle(Paint.Style.FILL);
			mCanvas.drawRect(0, 0, mBmpRect.width(), mBmpRect.height(), paint);
		}
	}

	/**
	 * Maps index 0 to 0, 1 to 2, 2 to 4, and 3 or any other value to 8.
	 */
	private int calRealPenSize(int sz) {
		if (sz == 0) {
			return 0;
		} else if (sz == 1) {
			return 2;
		} else if (sz == 2) {
			return 4;
		} else if (sz == 3) {
			return 8;
		} else {
			return 8;
		}
	}

	/**
	 * Maps sz from 0 to 8 linearly onto the range set by the min and max pen indexes, with integer
	 * division: min index 1 (2) and max index 3 (8) turn sz 4 into 6*4/8+2 = 5.
	 */
	private int getRealPenSize(int sz) {
		int mf = calRealPenSize(Global.penMinIndex);
		int mh = calRealPenSize(Global.penMaxIndex);
		if (mh < mf) {
			mh = mf;
		}
		sz = (mh - mf) * sz / 8 + mf;
		return sz;
	}

	public void addPoint(float x, float y, float line) {
		if (x < 0.0f || y < 0.0f || line < 0) {
			return;
		}

		// In erase mode the size is 2 to the power eraseIndex, so eraseIndex 3 gives 8; the cap
		// keeps the index inside the nine stamps.
		line = getRealPenSize((int) (Global.eraseIndex > 0 ? Math.pow(2, Global.eraseIndex) : line));
		if (line > 8) {
			line = 8;
		}
		
		// The stamp's top-left corner sits at (x, y), so it covers 17 px to the right and down.
		mCanvas.drawBitmap(mBmpArr[(int) line], x, y, Global.colorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// finger down or move
		int action = event.getAction();
		boolean go = false;

		// Only down and move events draw; any other action, or a point outside mBmpRect, ends the
		// stroke and resets the speed state.
		if (action == MotionEvent.ACTION_DOWN ||
			action == MotionEvent.ACTION_MOVE) {
			go = true;
		}
		
		// process drawing
		if (go && mBmpRect.contains((int) event.getX(), (int) event.getY())) {
			TouchEvent currTouch = new TouchEvent(0, 0);
			// Converts to bitmap coordinates, capped at the bitmap's width and height.
			currTouch.x = Math.min(mBmpRect.width(), event.getX() - mBmpRect.left); 
			currTouch.y = Math.min(mBmpRect.height(), event.getY() - mBmpRect.top);
			
			if (mLastTouch != null) {
				int x_diff = (int) Math.abs(currTouch.x - mLastTouch.x);
				int y_diff = (int) Math.abs(currTouch.y - mLastTouch.y);
				int dis = Math.max(x_diff, y_diff);
				// Repeats of the same pixel and jumps wider than the bitmap return early, so
				// mLastTouch keeps the older point.
				if (dis == 0 || x_diff > mBmpRect.width() || y_diff > mBmpRect.height()) {
					return true;
				}
				// Speed value from the longer axis: with mLastSize 8, a 10 px move gives 3.18,
				// which the next checks raise to 7.0 because it may change by at most 1 per
				// segment and must stay within 0 to 8.
				float line = (float) (dis / 3.14);
				
				// verify to be within 1.0f
				if ((line - mLastSize) > 1.0f) {
					line = mLastSize + 1.0f;
				}
				if ((mLastSize - line) > 1.0f) {
					line = mLastSize - 1.0f;
				}
				if (line < 0.0f) {
					line = 0.0f;
				}
				if (line > BASE_LAST_SIZE) {
					line = BASE_LAST_SIZE;
				}
				mLastSize = line;

				// Stamps one point per pixel along the longer axis, from the last point up to but
				// not including the current one, which starts the next segment; 8 minus the speed
				// value means faster moves draw thinner.
				for (int i = 0; i < dis; i++) {
					float p2x = currTouch.x - mLastTouch.x;
					float p2y = currTouch.y - mLastTouch.y;
					float x = (float) (mLastTouch.x + p2x * 1.0 * i / dis);
					float y = (float) (mLastTouch.y + p2y * 1.0 * i / dis);

					addPoint(x, y, BASE_LAST_SIZE - line);
				}
				doDraw();
			}
			mLastTouch = currTouch;
		}
		else {
			mLastTouch = null;
			mLastSize = BASE_LAST_SIZE;
		}

		return true;
	}

	private Bitmap getScaledBitmap(float scale) {
		Bitmap bmp = Global.dynBitmap.get(scale);
		if (bmp == null) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postScale(scale, scale);
			Bitmap org = Global.orgBitmap;
			bmp = Bitmap.createBitmap(org, 0, 0, org.getWidth(),
					org.getHeight(), matrix, true);

			Global.dynBitmap.put(scale, bmp);
		}
		return bmp;
	}
	
	public void initBmpArr() {
		if (mBmpArr == null) {
			mBmpArr = new Bitmap[9];
			// Reused for every stamp; each cell is overwritten on each pass.
			int pixels[] = new int [17*17];

			for (int k = 0; k < 9; k++) {
				Bitmap bit = Bitmap.createBitmap(17, 17, Bitmap.Config.ARGB_8888);
				for (int i = 0; i < 17; i++) {
					for (int j = 0; j < 17; j++) {
						int px = Arr.mArr[k][i][j];
						// Cells equal to 0 become opaque black, all others fully transparent.
						if (px == 0) {
							pixels[i*17+j] = Color.BLACK;
						}
						else {
							// fully transparent white
							pixels[i*17+j] = 0x00FFFFFF;
						}
					}
				}
				bit.setPixels(pixels, 0, 17, 0, 0, 17, 17);
				mBmpArr[k] = bit;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);

		// Order matters: the rectangle needs the footer's height, the bitmap needs the rectangle
		// and the canvas needs the bitmap; the canvas is cleared only when first built, so a
		// drawing survives surface recreation.
		if (mBmpArr == null) {
			initBmpArr();
		}
		if (mBmpFoot == null) {
			mBmpFoot = BitmapFactory.decodeResource(getResources(), R.drawable.foot);
		}
		if (mBmpRect == null) {
			mBmpRect = new Rect(0, 0, Global.screenX, Global.screenY - mBmpFoot.getHeight());
		}
		if (mBmp == null) {
			mBmp = Bitmap.createBitmap(mBmpRect.width(), mBmpRect.height(),
					Bitmap.Config.ARGB_8888);
		}
		if (mCanvas == null) {
			mCanvas = new Canvas(mBmp);
			clrPoint();
		}
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next surfaceCreated starts a new thread.
		if (mThread != null) {
			// The interrupt makes the sleep in run throw InterruptedException, which ends the
			// loop.
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void run() {
		// Repaints every 200 ms without touches until surfaceDestroyed interrupts it. Any other
		// exception is ignored and the loop goes on.
		while (true) {
			try {
				Thread.sleep(200);
				doDraw();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap getMBmp() {
		return mBmp;
	}

	public static void setMBmp(Bitmap bmp) {
		// Only the field changes; mCanvas keeps drawing into the bitmap it was built on.
		mBmp = bmp;
	}
}
