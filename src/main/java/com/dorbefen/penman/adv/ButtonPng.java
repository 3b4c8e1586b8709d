/*
 * Wraps an ImageButton whose pressed image is built at runtime from the released image.
 * setPngResourceId decodes the released resource and paints a translucent white rounded rectangle
 * over a copy of it. onTouch then swaps the view background between that copy and the original
 * resource. setDownStatus and setUpStatus apply the same two states from code.
 */
package com.dorbefen.penman.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Image button that shows a lightened copy of its image while pressed and the plain image when
 * released or when the touch is cancelled.
 */
public class ButtonPng extends ImageButton implements View.OnTouchListener{
	/**
	 * Resource id of the released image. Zero means none has been set, so onTouch leaves the
	 * background unchanged on release.
	 */
	private int mUpPngId = 0;
    private Drawable downDrawable = null;

    public ButtonPng(Context context, AttributeSet attr) {
		super(context, attr);
        // The button listens to its own touches, so any listener set later with setOnTouchListener
        // replaces this one and the image swapping stops.
        setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (downDrawable != null) {
				v.setBackgroundDrawable(downDrawable);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP ||
				event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mUpPngId != 0) {
				v.setBackgroundResource(mUpPngId);
			}
		}
		// Returning false leaves the event unconsumed, so the ImageButton's own press and click
		// handling still runs after the background swap.
		return false;
	}

	public void setDownStatus() {
		 setBackgroundDrawable(downDrawable);
	}

	public void setUpStatus() {
		setBackgroundResource(mUpPngId);
	}

	/**
	 * Nothing changes on press until this has been called, because downDrawable stays null.
	 */
	public void setPngResourceId(int upResId) {
		mUpPngId = upResId;
		Bitmap bmpUp = BitmapFactory.decodeResource(getResources(), mUpPngId);
		Bitmap bmpDown = Bitmap.createBitmap(bmpUp.getWidth(), bmpUp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpDown);
		canvas.drawBitmap(bmpUp, 0, 0, null);
		// The overlay covers the whole bitmap minus one pixel on the right and bottom edges, with
		// 5-pixel corner radii.
		RectF rect = new RectF(0, 0, bmpUp.getWidth() - 1, bmpUp.getHeight() - 1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Alpha 0x55 is 85 of 255, so the white layer is about one third opaque and lightens the
		// image without hiding it.
		paint.setColor(0x55FFFFFF);		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRoundRect(rect, 5, 5, paint);
		downDrawable = new BitmapDrawable(bmpDown);

	}
}
