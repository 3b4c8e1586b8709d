/*
 * Shows a bitmap as a 64 by 96 thumbnail with a white frame. setBitmap stores the image and onDraw
 * scales it into the view. Nothing is drawn until a bitmap is set.
 */
package com.dorbefen.penman.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ViewFile extends View {
	private Bitmap mBitmap = null;
	
	public ViewFile(Context context) {
		super(context);
	}
	
	public void setBitmap(Bitmap bmp) {
		mBitmap = bmp;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always 64 by 96 pixels, whatever the parent offers.
		setMeasuredDimension(64, 96);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			Rect rcSrc = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			// The whole bitmap is stretched into a rectangle inset 3 pixels, which is 58 by 90 in
			// a 64 by 96 view, without keeping the aspect ratio.
			Rect rcDst = new Rect(3, 3, getWidth() - 3, getHeight() - 3);
			canvas.drawBitmap(mBitmap, rcSrc, rcDst, null);
			// The frame is a stroke 1 pixel in from the edges, drawn over the 2-pixel gap around
			// the image.
			Rect rcDst1 = new Rect(1, 1, getWidth() - 2, getHeight() - 2);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rcDst1, paint);
		}
	}
}
