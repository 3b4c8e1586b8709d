/*
 * Builds the dialog that sets the pen's minimum and maximum size indices. Each index has its own
 * row: a label and a four-cell GridView of size images. Clicks change only the temporary indices
 * and the highlighted cell; the values reach Global.penMinIndex and penMaxIndex only when OK runs
 * doOK. onStart reloads the temporary values from Global each time the dialog is shown, so edits
 * that were cancelled are discarded.
 */
package com.dorbefen.penman.adv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbefen.tools.penman.R;

import java.util.ArrayList;

public class DlgErasePen extends AlertDialog {
	private Context parent = null;
	private GridView gvPenMin = null;
	private GridView gvPenMax = null;
	private TextView tvPenMin = null;
	private TextView tvPenMax = null;
	/**
	 * Working copies of the two indices, in the range 0 to 3 (one per size image). They are
	 * committed only by doOK.
	 */
	private int tempPenMinIdx = 0;
	private int tempPenMaxIdx = 0;

	public DlgErasePen(Context context) {
		super(context);
		parent = context;
		
		initLayout(context);
	}

	private void initLayout(Context context) {
		setTitle(R.string.select_size);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doOK();
					}
				});
		
		LinearLayout ll1 = new LinearLayout(context);
		ll1.setOrientation(LinearLayout.HORIZONTAL);
		tvPenMin = new TextView(context);
		tvPenMin.setGravity(Gravity.CENTER_HORIZONTAL);
		// The label is 24*3 = 72 pixels wide and 36 high, the same height as the grid next to it.
		ll1.addView(tvPenMin, new LinearLayout.LayoutParams(24*3, 36));
		
		gvPenMin = new GridView(context);
		// Four columns for four images keeps every size on one 36-pixel-high row.
		gvPenMin.setNumColumns(4);
		gvPenMin.setAdapter(new PenAdapter(context));
		gvPenMin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				tempPenMinIdx = position;
				setIdxText();
								
				clrGridViewBkgnd(gvPenMin, tempPenMinIdx, Color.DKGRAY);
			}
		});
		ll1.addView(gvPenMin, new LinearLayout.LayoutParams(153, 36));
		
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		tvPenMax = new TextView(context);
		tvPenMax.setGravity(Gravity.CENTER_HORIZONTAL);
		ll2.addView(tvPenMax, new LinearLayout.LayoutParams(24*3, 36));
		gvPenMax = new GridView(context);
		gvPenMax.setNumColumns(4);
		gvPenMax.setAdapter(new PenAdapter(context));
		gvPenMax.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A maximum cell to the left of the current minimum is ignored. With the minimum
				// at index 2, tapping cell 1 of the lower row leaves the maximum unchanged.
				if (position < tempPenMinIdx) {
					return;
				}
				tempPenMaxIdx = position;
				
				setIdxText();
				
				clrGridViewBkgnd(gvPenMax, tempPenMaxIdx, Color.DKGRAY);
			}
		});
		ll2.addView(gvPenMax, new LinearLayout.LayoutParams(153, 36));
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(ll1);
		ll.addView(ll2);
		setView(ll);
	}
	
	/**
	 * Paints the selected cell with selectColor and every other cell black. This works only
	 * because PenAdapter returns the same ImageView objects from getItem that the grid displays
	 * through getView.
	 */
	private void clrGridViewBkgnd(GridView gv, int selected, int selectColor) {
		if (gv != null) {
			for (int i = 0; i < gv.getAdapter().getCount(); i++) {
				View v = (View) gv.getAdapter().getItem(i);
				if (i == selected) {
					v.setBackgroundColor(selectColor);
				} else {
					v.setBackgroundColor(Color.BLACK);
				}
			}
		}
	}

	/**
	 * Creates one ImageView per size image up front and always hands back those same instances. It
	 * ignores convertView, which is what lets clrGridViewBkgnd recolour the visible cells through
	 * getItem.
	 */
	public class PenAdapter extends BaseAdapter {
		private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
		
		private Integer[] mImageIds = {
				R.drawable.size_1, R.drawable.size_2,
				R.drawable.size_3, R.drawable.size_4};

		private Context mContext;

		public PenAdapter(Context c) {
			mContext = c;
			for (int i = 0; i < mImageIds.length; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(mImageIds[i]);
				mImageViews.add(imageView);
			}
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return mImageViews.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return mImageViews.get(position);
		}
	}

	private void doOK() {
		Global.penMinIndex = tempPenMinIdx;
		Global.penMaxIndex = tempPenMaxIdx;
		// Closes the dialog directly, since this runs from the positive button handler.
		cancel();
	}
	
	private void setIdxText() {
		// Indices are shown 1-based, so index 0 is displayed as ":1" and index 3 as ":4".
		tvPenMin.setText(parent.getString(R.string.str_pen_min) + ":" + (tempPenMinIdx+1));
		tvPenMax.setText(parent.getString(R.string.str_pen_max) + ":" + (tempPenMaxIdx+1));
	}

	@Override
	public void onStart() {
		// The Global values replace the working copies here, so anything clicked before a Cancel
		// on an earlier showing is discarded.
		tempPenMinIdx = Global.penMinIndex; 
		tempPenMaxIdx = Global.penMaxIndex;

		setIdxText();
		
		clrGridViewBkgnd(gvPenMin, tempPenMinIdx, Color.DKGRAY);
		clrGridViewBkgnd(gvPenMax, tempPenMaxIdx, Color.DKGRAY);
		
		super.onStart();
	}
}
