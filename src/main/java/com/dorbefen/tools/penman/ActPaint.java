/*
 * Runs the drawing screen: full screen, four image buttons, and an options menu with save, share
 * and quit. The screen size goes into Global before the layout is inflated, because ViewPaint
 * reads it to measure itself and size its bitmap. Save and share both go through saveToJPG, which
 * writes ViewPaint's shared bitmap as a JPEG into Global.fullDirName. The load button switches to
 * ActBrowser and finishes this activity, and ActBrowser starts it again when done.
 */
package com.dorbefen.tools.penman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbefen.penman.adv.ButtonPng;
import com.dorbefen.penman.adv.Global;
import com.dorbefen.penman.adv.ViewPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActPaint extends Activity implements View.OnClickListener {
	private ViewPaint paintView = null; // paint surface view
	private ButtonPng buttonPen = null;
	private ButtonPng buttonColor = null;
	private ButtonPng buttonClear = null;
	private ButtonPng buttonLoad = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// remove title bar & status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must happen before setContentView, since ViewPaint's onMeasure and surfaceCreated read
		// these values.
		Global.screenX = dm.widthPixels;
		Global.screenY = dm.heightPixels;
		
		Global.initialize(this);

		setContentView(R.layout.main);
		paintView = (ViewPaint) findViewById(R.id.ViewPaint);

		buttonClear = (ButtonPng) findViewById(R.id.ButtonClear);
		// Each button gets the same drawable as its background and as its image resource.
		buttonClear.setBackgroundResource(R.drawable.btn_clear_u);
		buttonClear.setPngResourceId(R.drawable.btn_clear_u);
		buttonClear.setOnClickListener(this);

		buttonLoad = (ButtonPng) findViewById(R.id.ButtonLoad);
		buttonLoad.setBackgroundResource(R.drawable.btn_load_u);
		buttonLoad.setPngResourceId(R.drawable.btn_load_u);
		buttonLoad.setOnClickListener(this);

		buttonColor = (ButtonPng) findViewById(R.id.ButtonColor);
		buttonColor.setBackgroundResource(R.drawable.btn_color_u);
		buttonColor.setPngResourceId(R.drawable.btn_color_u);
		buttonColor.setOnClickListener(this);

		buttonPen = (ButtonPng) findViewById(R.id.ButtonPen);
		buttonPen.setBackgroundResource(R.drawable.btn_pen_u);
		buttonPen.setPngResourceId(R.drawable.btn_pen_u);
		buttonPen.setOnClickListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Shows the pen button pressed while erase mode is on; this runs again whenever focus
		// returns, for example after the pen dialog closes.
		if (hasFocus && buttonPen != null) {
			if (Global.eraseIndex != 0) {
				buttonPen.setDownStatus();
			} else {
				buttonPen.setUpStatus();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// select pen size
		case R.id.ButtonPen:
		{
			// The pen and color dialogs are read from Global, which the initialize call above sets
			// up for this activity.
			Global.dialogErasePen.show();
			break;
		}

		// select pen color
		case R.id.ButtonColor:
		{
			Global.dialogColorPad.show();
			break;
		}

		// clear current paint point
		case R.id.ButtonClear:
		{
			askClear();
			break;
		}

		// launch load painting activity
		case R.id.ButtonLoad:
		{
			Intent intent = new Intent();
			intent.setClass(this, ActBrowser.class);
			startActivity(intent);
			// Finishing lets ActBrowser restart this activity rather than return to an old copy.
			finish();
			break;
		}

		default:
		{
			break;
		}
		}
	}

	private void askClear() {
		AlertDialog.Builder ask = new AlertDialog.Builder(this);
		ask.setIcon(R.drawable.icon);
		ask.setTitle(R.string.app_name);
		ask.setMessage(R.string.clear_desc);
		ask.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		ask.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Repaints at once rather than waiting up to 200 ms for the background
						// thread.
						paintView.clrPoint();
						paintView.doDraw();
					}
				});
		ask.show();
	}

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The item ids come from Global and are matched in onOptionsItemSelected.
		menu.add(0, Global.MENU_SAVE, 0, getString(R.string.str_save)).setIcon(R.drawable.save);
		menu.add(0, Global.MENU_SHARE, 0, getString(R.string.str_share)).setIcon(R.drawable.share);
		menu.add(0, Global.MENU_QUIT, 0, getString(R.string.str_quit)).setIcon(R.drawable.quit);
		return true;
	}

	public void showSaveDialog() {
		final LinearLayout layout;
		final EditText editFileName;
		final AlertDialog saveDlg;

		AlertDialog.Builder save = new AlertDialog.Builder(this);
		save.setIcon(R.drawable.icon); // set icon
		save.setTitle(R.string.app_name); // set title
		save.setMessage(R.string.input_desc); // set string
		// EditText for dialog
		editFileName = new EditText(this);
		editFileName.setWidth(253);
		// Prefilled with the last opened name, so saving unchanged overwrites that file.
		editFileName.setText(Global.currOpenFileName);

		save.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		save.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String str = editFileName.getText().toString();
						// The returned path is ignored; write errors are already shown by
						// saveToJPG.
						saveToJPG(str);
					}
				});

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layout.addView(editFileName, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView text = new TextView(this);
		text.setText(".jpg");
		layout.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		saveDlg = save.create();
		// The name box and the fixed ".jpg" label go in a single row, set on the built dialog
		// before it is shown.
		saveDlg.setView(layout);
		saveDlg.show();
	}

	/**
	 * Writes JPEG at quality 100, replacing any file of the same name; an empty name gives ".jpg".
	 * The path is returned even if there is no bitmap to write. A write error is printed and shown,
	 * and null is returned.
	 */
	private String saveToJPG(String fileName) {
		// The name is used as typed, so "cat" gives a path ending in "/cat.jpg".
		String fileFullName = Global.fullDirName + "/" + fileName + ".jpg";

		if (ViewPaint.getMBmp() != null) {
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(new File(fileFullName));
				if (os != null) {
					// quality=0~100; false means the picture was not written
					if (!ViewPaint.getMBmp().compress(Bitmap.CompressFormat.JPEG, 100, os)) {
						throw new IOException(fileFullName + ": not written");
					}
					// Closes on success; the catch closes the stream when writing fails.
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				// A null result makes doShare stop before sending anything.
				fileFullName = null;
				try {
					if (os != null) {
						os.close();
					}
				} catch (Exception e2) {
				}
			}
		}
		return fileFullName;
	}

	private void exit() {
		AlertDialog.Builder quit = new AlertDialog.Builder(this);
		quit.setIcon(R.drawable.icon);
		quit.setTitle(R.string.app_name);
		quit.setMessage(R.string.quit_desc);
		quit.setNegativeButton(R.string.str_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		quit.setPositiveButton(R.string.str_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Ends the whole process rather than only this activity.
						System.exit(0);
					}
				});
		quit.show();
	}
	
	private void doShare() {
		// Always writes the fixed shared name, which ActBrowser hides from its grid.
		String fileName = saveToJPG(Global.sharedFileName);
		if (fileName == null) {
			return;
		}
		Uri uri = Uri.parse("file://" + fileName);
		
		// Adds the time to the minute to the subject, giving "penman-shared-" plus 12 digits.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");		
		String now = sf.format(new Date());
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, "penman-shared-" + now + ".jpg");
		i.putExtra(Intent.EXTRA_STREAM, uri);
		i.setType("image/*");
		startActivity(Intent.createChooser(i, getString(R.string.str_select)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Global.MENU_SAVE) {
			showSaveDialog();
		} else if (item.getItemId() == Global.MENU_SHARE) {
			doShare();
		} else if (item.getItemId() == Global.MENU_QUIT) {
			exit();
		}
		else {
			// Any other item id is shown as a toast.
			String str = String.valueOf(item.getItemId());
			Toast t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
			t.show();
		}
		return true;
	}
}
