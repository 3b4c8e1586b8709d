/*
 * Shows saved drawings as a grid of thumbnails and lets the user open or delete one. FileAdapter
 * keeps an ordered list of names and a map from name to ViewFile; the first name is a generated
 * white 320x480 page with the app icon centered, followed by each decodable .jpg in
 * Global.fullDirName except the shared file. A tap highlights the cell, stores its index in
 * currSelectIdx and shows DlgFileOper. openFile and deleteFile act on that stored index, and both
 * return to ActPaint and finish this activity.
 */
package com.dorbefen.tools.penman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.dorbefen.penman.adv.DlgFileOper;
import com.dorbefen.penman.adv.Global;
import com.dorbefen.penman.adv.ViewFile;
import com.dorbefen.penman.adv.ViewPaint;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActBrowser extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button buttonBack = null;
	private GridView gvFiles = null;
	private DlgFileOper dlgFileOper = null;
	private FileAdapter fileAdapter = null;
	/**
	 * Index of the last tapped cell; 0 before any tap.
	 */
	private int currSelectIdx = 0;

	public class FileAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Display order of the names; each name is added once, so its size matches the map's size.
		 */
		private ArrayList<String> mFileName = new ArrayList<String>();
		private Map<String, ViewFile> mFileView = new HashMap<String, ViewFile>();

		public FileAdapter(Context c) {
			mContext = c;
			loadBitmapFile();
		}
		
		private void loadBitmapFile() {
			// output to mFileName, mFileView
			String dftBmpName = "default-penman";
			// Always true at construction, since the map is still empty.
			if (!mFileView.containsKey(dftBmpName)) {
				Bitmap dftBmp = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(dftBmp);
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				c.drawRect(0, 0, dftBmp.getWidth(), dftBmp.getHeight(), paint);
				
				Bitmap icon = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.icon);
				// Centers the icon on the page, pinned to 0 when the icon is larger than the page.
				int x = 320 / 2 - icon.getWidth() / 2;
				int y = 480 / 2 - icon.getHeight() / 2;
				if (x < 0) {
					x = 0;
				}
				if (y < 0) {
					y = 0;
				}				
				c.drawBitmap(icon, x, y, null);
				mFileName.add(dftBmpName);
				ViewFile fv = new ViewFile(mContext);
				fv.setBitmap(dftBmp);
				mFileView.put(dftBmpName, fv);
			}
			
			File dir = new File(Global.fullDirName);
			if (dir == null || !dir.exists()) {
				return;
			}
	
			// listFiles returns null when the path is not a readable directory.
			File[] jpgs = dir.listFiles();
			if (jpgs == null) {
				return;
			}
	
			for (File jpg : jpgs) {
				if (jpg.isFile()) {
					if (jpg.getName().endsWith(".jpg")) {
						// Hides the file written by sharing.
						if (jpg.getName().equals(Global.sharedFileName + ".jpg")) {
							continue;
						}
						// Strips the 4-character suffix, so "cat.jpg" becomes "cat"; the test is
						// case-sensitive, so ".JPG" files are skipped.
						String fname = jpg.getName().substring(0, jpg.getName().length() - 4);						
						Bitmap bmp = BitmapFactory.decodeFile(jpg.getAbsolutePath());
						// Files that fail to decode give null and are left out.
						if (bmp != null) {
							// A file saved under the built-in page's name shows in its place.
							if (!mFileView.containsKey(fname)) {
								mFileName.add(fname);
							}
							ViewFile fv = new ViewFile(mContext);
							fv.setBitmap(bmp);
							mFileView.put(fname, fv);
						}
					}
				}
			}
		}
		
		public void remove(int position) {
			// Removes the map entry first, while the name is still in the list to look it up.
			mFileView.remove(mFileName.get(position));
			mFileName.remove(position);
		}
		
		public String getFileName(int position) {
			return mFileName.get(position);
		}
		
		public ViewFile getFileView(int position) {
			return mFileView.get(mFileName.get(position));
		}
		
		@Override
		public int getCount() {
			return mFileView.size();
		}

		@Override
		public Object getItem(int position) {
			return mFileView.get(mFileName.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the stored view and ignores convertView, so each cell keeps its own bitmap view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mFileView.get(mFileName.get(position));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdManager.setTestDevices( new String[] {
        		  "emulator",
        		  "TEST_DEVICE_ID",
        		}); 

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// remove title bar & status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.browser);
		dlgFileOper = new DlgFileOper(this);

		TextView tv = (TextView) findViewById(R.id.TextViewPath);
		tv.setText(Global.fullDirName);

		buttonBack = (Button) findViewById(R.id.ButtonBack);
		buttonBack.setOnClickListener(this);
		
		fileAdapter = new FileAdapter(this); 			
		gvFiles = (GridView)findViewById(R.id.gridViewFiles);
		gvFiles.setAdapter(fileAdapter);
		gvFiles.setOnItemClickListener(this);
	}

	/**
	 * Expects getItem to return a View; colors the selected cell and clears the background of all
	 * others.
	 */
	private void clrGridViewBkgnd(GridView gv, int selected, int selectedColor) {
		if (gv != null) {
			for (int i = 0; i < gv.getAdapter().getCount(); i++) {
				View v = (View)gv.getAdapter().getItem(i);
				if (i == selected) {
					v.setBackgroundColor(selectedColor);
				}
				else {
					v.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}
	
	private void backToPaint() {
		Intent intent = new Intent();
		intent.setClass(this, ActPaint.class);
		startActivity(intent);
		// Finishing keeps the browser off the back stack, and ActPaint starts it again through its
		// load button.
		finish();
	}
	
	public void deleteFile() {
		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setIcon(R.drawable.icon);
		ask.setTitle(R.string.app_name);
		ask.setMessage(getString(R.string.delete_ask) + " '" + 
						fileAdapter.getFileName(this.currSelectIdx) + ".jpg'?");
		ask.setNegativeButton(R.string.str_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		ask.setPositiveButton(R.string.str_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Reads the index when the button is pressed; the built-in page has no
						// file, so isFile fails and nothing is deleted.
						String fileName = fileAdapter.getFileName(currSelectIdx);
						if (fileName != null) {
							File fileFullName = new File(Global.fullDirName + "/" + fileName + ".jpg");
							if (fileFullName != null && fileFullName.isFile()) {
								fileFullName.delete();
								
								// remove Bitmap
								fileAdapter.remove(currSelectIdx);								
								backToPaint();
							}
						}
					}
				});
		ask.show();
	}
	
	public void openFile() {
		// Saving in ActPaint prefills its name box with this name.
		Global.currOpenFileName = fileAdapter.getFileName(currSelectIdx);
		// Copies the thumbnail into the shared drawing canvas, scaled to the drawing area, which
		// works only if ViewPaint's surface was created earlier.
		ViewPaint.setPaintBitmap(fileAdapter.getFileView(currSelectIdx).getBitmap());
		backToPaint();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back to Paint
		case R.id.ButtonBack: {
			backToPaint();
			break;
		}

		default: {
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
		// Green marks the cell that DlgFileOper will act on.
		clrGridViewBkgnd(gvFiles, idx, Color.GREEN);
		currSelectIdx = idx;
		dlgFileOper.show();
	}
}
