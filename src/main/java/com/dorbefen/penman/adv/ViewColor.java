/*
 * Draws a fixed colour palette and turns a tap on it into the new pen colour. The palette bitmap
 * is built once in the constructor as a 12 by 11 grid of 23-pixel cells, 276 by 253 pixels in all.
 * Each cell is filled from the RGB triple at the same index in Arr.mPad and outlined in black. A
 * touch is mapped back to that index, the colour is stored in Global and the owning dialog is
 * cancelled.
 */
package com.dorbefen.penman.adv;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ViewColor extends View {
	private Bitmap colorPadBmp = null;
	private AlertDialog parent = null;
	/**
	 * Cell size in pixels. DlgColorPad uses the same 23 for its swatches.
	 */
	private static final int PAD_GRIDX = 23;
	private static final int PAD_GRIDY = 23;
	private static final int PAD_X_NUM = 12;
	private static final int PAD_Y_NUM = 11;

	public ViewColor(Context context) {
		super(context);

		createColorPadBmp();
	}
	
	private void createColorPadBmp() {
		if (colorPadBmp == null) {
			int width = PAD_X_NUM*PAD_GRIDX;
			int height = PAD_Y_NUM*PAD_GRIDY;
			colorPadBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(colorPadBmp);
			Rect rc = new Rect();
			Paint paint = new Paint();
			for (int i = 0; i < PAD_X_NUM; i++) {
				for (int j = 0; j < PAD_Y_NUM; j++) {
					rc.left = i*PAD_GRIDX;
					rc.top =  j*PAD_GRIDY;
					rc.right = rc.left + PAD_GRIDX;
					rc.bottom = rc.top + PAD_GRIDY;
					// Row-major index: the cell at column 2, row 1 is 1*12+2 = 14. onTouchEvent
					// uses the same formula.
					int index = j*PAD_X_NUM+i;
					int c = Color.argb(0xFF, Arr.mPad[index][0], Arr.mPad[index][1], Arr.mPad[index][2]);
					paint.setColor(c);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(rc, paint);
					// The black outline is stroked after the fill, so it sits on top of each
					// cell's border.
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(rc, paint);
				}
			}
		}
	}
	
	public void setParent(AlertDialog parent) {
		this.parent = parent;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(colorPadBmp, 0, 0, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN acts. Returning true for every event consumes the whole gesture.
		boolean isFinish = (event.getAction() == MotionEvent.ACTION_DOWN);
		if (isFinish) {
			// A touch at (50, 30) gives column 50/23 = 2 and row 30/23 = 1, which is index 14.
			int col = (int)event.getX()/PAD_GRIDX;
			int row = (int)event.getY()/PAD_GRIDY;
			int index = row*PAD_X_NUM+col;
			// Only the combined index is bounded, to 132. A touch below the last row selects
			// nothing, but it still closes the dialog.
			if (index < PAD_X_NUM*PAD_Y_NUM) {
				Global.oldPenColor = Global.penColorCurr;
				Global.penColorCurr = Color.argb(0xFF, Arr.mPad[index][0], Arr.mPad[index][1], Arr.mPad[index][2]);
				
				Global.resetColorFilter();
			}
			// setParent must have been called before the first touch, or parent is null here.
			parent.cancel();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The fixed 276 by 253 size ignores the measure specs, so the view is always exactly as
		// big as the palette bitmap.
		int width = PAD_X_NUM*PAD_GRIDX;
		int height = PAD_Y_NUM*PAD_GRIDY;
		setMeasuredDimension(width, height);
	}
}
