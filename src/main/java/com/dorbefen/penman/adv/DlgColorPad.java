/*
 * Builds the colour-picking dialog: a row with an eraser swatch and a last-colour swatch, above a
 * ViewColor palette. Each choice writes Global.penColorCurr, keeps the previous colour in
 * Global.oldPenColor, calls Global.resetColorFilter so colorPaint follows the new colour, and
 * closes the dialog. The palette closes the dialog through the parent reference passed to it with
 * setParent.
 */
package com.dorbefen.penman.adv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbefen.tools.penman.R;

public class DlgColorPad extends AlertDialog {
	private Button buttonLast = null;
	private Button buttonErase = null;

    public DlgColorPad(Context context) {
		super(context);
		// The layout is built once per instance. Global.initialize creates a single instance that
		// is shown again and again, so per-showing refreshes happen in onStart.
		initLayout(context);
	}

	private void initLayout(Context context) {
		
		setTitle(R.string.select_color);
		
		// The listener is empty because AlertDialog already dismisses itself when one of its
		// buttons is clicked.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		ViewColor colorView = new ViewColor(context);
		// ViewColor calls cancel on this parent after a touch, so without this call a touch on the
		// palette would fail.
		colorView.setParent(this);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ll1 = new LinearLayout(context);

		TextView textView = new TextView(context);
		textView.setText(context.getString(R.string.str_eraser) + ":");
		// 23*3+14 = 83 pixels wide and 23+4 = 27 high. The 23 matches the swatch size below and
		// the cell size in ViewColor.
		textView.setWidth(23*3+14);
		textView.setHeight(23+4);
		textView.setGravity(Gravity.RIGHT);
		ll1.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonErase = new Button(context);
		buttonErase.setBackgroundColor(Global.BG_COLOR);
		buttonErase.setWidth(23);
		buttonErase.setHeight(23);
		buttonErase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current colour is saved as the last colour before the pen switches to the
				// background colour, so the Last swatch can bring it back.
				Global.oldPenColor = Global.penColorCurr;
				Global.penColorCurr = Global.BG_COLOR;
				Global.resetColorFilter();
				
				cancel();
			}
		});
		ll1.addView(buttonErase, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		textView = new TextView(context);
		textView.setText(context.getString(R.string.str_last) + ":");
		textView.setWidth(23*3+14);
		textView.setHeight(23+4);
		textView.setGravity(Gravity.RIGHT);
		ll1.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		
		buttonLast = new Button(context);
		buttonLast.setBackgroundColor(Global.oldPenColor);
		buttonLast.setWidth(23);
		buttonLast.setHeight(23);
		buttonLast.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the current and last colours. With current black and last red, one click
				// gives current red and last black, and a second click restores black.
				int temp= Global.penColorCurr;
				Global.penColorCurr = Global.oldPenColor;
				Global.oldPenColor = temp;
				Global.resetColorFilter();
			
				cancel();
			}
		});
		ll1.addView(buttonLast, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(ll1);
		ll.addView(colorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setView(ll);
		
	}
	
	@Override
	public void onStart() {
		// oldPenColor can change after construction, from the palette, the eraser or this swap.
		// The swatch is repainted each time the dialog is shown.
		buttonLast.setBackgroundColor(Global.oldPenColor);
		
		super.onStart();
	}
	
}
