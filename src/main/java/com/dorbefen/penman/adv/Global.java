/*
 * Holds application-wide state as static fields shared by the dialogs and views: pen colours and
 * size indices, screen size, menu ids, the colour-filtered paint and single instances of the two
 * dialogs. initialize must run before those dialogs or colorPaint are used, because both start as
 * null. resetColorFilter keeps colorPaint in step with penColorCurr and is called after every
 * colour change.
 */
package com.dorbefen.penman.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.view.Menu;

import com.dorbefen.tools.penman.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Global {
	public static final String sharedFileName = "penman-shared";
	/**
	 * Default screen size. These values hold until other code assigns them.
	 */
	public static int screenX = 320;
	public static int screenY = 480;
	public static int eraseIndex = 0;
	public static int penMinIndex = 0;
	/**
	 * The default range covers all four pen size images, from index 0 to index 3.
	 */
	public static int penMaxIndex = 3;
	public static boolean isSelectPad = false;
	public static int BG_COLOR = Color.WHITE;
	public static int MENU_SAVE = Menu.FIRST;
	public static int MENU_SHARE = Menu.FIRST + 1;
	public static int MENU_QUIT = Menu.FIRST + 2;
	public static Paint colorPaint = null;
	public static int penColorCurr = Color.BLACK;
	/**
	 * Starts equal to the current colour, so the Last swatch first shows black.
	 */
	public static int oldPenColor = penColorCurr;
	public static DlgColorPad dialogColorPad = null;
	public static DlgErasePen dialogErasePen = null;
	public static int currPaintIdx = -1;
	public static String currOpenFileName = "";
	public static String fullDirName = "";
	public static Bitmap orgBitmap = null;
	public static Map<Float, Bitmap> dynBitmap = new HashMap<Float, Bitmap>();
	
	public static void initialize(Context context) {
		// The sample images are copied only when the folder does not exist yet. If the folder is
		// already there, none are added, even if some of them are missing.
		fullDirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/penman";
		File newFolder = new File(fullDirName);
		if (!newFolder.exists()) {
			newFolder.mkdir();
			File file1 = new File(newFolder.getAbsoluteFile() + "/plum.jpg");
			createFile(context, R.drawable.plum, file1);
			File file2 = new File(newFolder.getAbsoluteFile() + "/think.jpg");
			createFile(context, R.drawable.think, file2);
			File file3 = new File(newFolder.getAbsoluteFile() + "/dragon.jpg");
			createFile(context, R.drawable.dragon, file3);
		}
		
		// colorPaint is created only once, so later calls keep the existing paint. The dialogs, by
		// contrast, are rebuilt on every call with the new context.
		if (colorPaint == null) {
	        colorPaint = new Paint();    	
			ColorFilter colorFilter = new PorterDuffColorFilter(penColorCurr, PorterDuff.Mode.XOR);
			colorPaint.setColorFilter(colorFilter);
		}

		dialogColorPad = new DlgColorPad(context);
		dialogErasePen = new DlgErasePen(context);
	}
	
	/**
	 * XOR mode with the current pen colour. colorPaint keeps the old filter until this runs again,
	 * so each change to penColorCurr must be followed by a call.
	 */
	public static void resetColorFilter() {
		if (colorPaint != null) {
			ColorFilter colorFilter = new PorterDuffColorFilter(penColorCurr, PorterDuff.Mode.XOR);
			colorPaint.setColorFilter(colorFilter);
		}
	}
	
	/**
	 * Copies the raw resource in 2048-byte chunks. Any exception ends the copy silently and closes
	 * the streams opened so far.
	 */
	private static void createFile(Context context, int resId, File outFile) {
		InputStream is = null;
		BufferedOutputStream bos = null;
		try {
			is = context.getResources().openRawResource(resId);
        	bos = new BufferedOutputStream(new FileOutputStream(outFile));
        	byte[] buffer = new byte[2048];
        	int count;
        	// read returns -1 at end of stream. Otherwise it returns the number of bytes read,
        	// which may be fewer than 2048 on the last chunk.
        	while ((count = is.read(buffer)) != -1) {
        		bos.write(buffer, 0, count);
        	}
			bos.close();
			is.close();
		} catch (Exception e) {
			try {
				if (is != null) {
					is.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e2) {
			}
		}
	}
}
