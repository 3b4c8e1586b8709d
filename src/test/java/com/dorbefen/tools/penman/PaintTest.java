/*
 * Tests the drawing screen and supplies the helpers that BrowserTest also uses. start launches
 * whatever activity the manifest names as launcher. showSurface then fires the surface callbacks,
 * which the window system would normally do, and that is what starts ViewPaint's redraw thread.
 * The drawing bitmap behind ViewPaint.getMBmp and the pen settings in Global are static, so setUp
 * resets them before each test. Strokes are faked as touch events, and their results are read back
 * as pixels or as counts of non-white pixels in one column. Dialogs are found through
 * Robolectric's record of the latest one, and their buttons and children are clicked directly.
 */
package com.dorbefen.tools.penman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbefen.penman.adv.Arr;
import com.dorbefen.penman.adv.ButtonPng;
import com.dorbefen.penman.adv.Global;
import com.dorbefen.penman.adv.ViewPaint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The drawing screen's jobs, run from the launcher activity as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintTest {
	ActPaint act;
	ViewPaint view;

	/** Global's statics outlive a test, so each starts from the values a new process has. */
	@Before
	public void setUp() {
		Global.penColorCurr = Color.BLACK;
		Global.oldPenColor = Color.BLACK;
		Global.penMinIndex = 0;
		Global.penMaxIndex = 3;
		Global.currOpenFileName = "";
		Global.resetColorFilter();
		act = start();
		view = (ViewPaint) act.findViewById(R.id.ViewPaint);
		// The drawing outlives one test too: start each on a white page.
		view.clrPoint();
	}

	/** Builds the activity that the manifest names as launcher, and gives it its surface. */
	static ActPaint start() {
		// The launch intent comes from the manifest, so the test breaks if the launcher stops
		// being the drawing screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorbefen.tools.penman");
		try {
			// The class is looked up from the intent's component name; if it is not ActPaint, the
			// cast below throws.
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			return (ActPaint) showSurface(Robolectric.buildActivity(cls, launch).setup().get());
		} catch (ClassNotFoundException e) {
			// A launcher class that cannot be loaded fails the test rather than skipping it.
			throw new AssertionError(e);
		}
	}

	/** Plays the window system's part: creates the drawing's surface. */
	static Activity showSurface(Activity act) {
		ViewPaint view = (ViewPaint) act.findViewById(R.id.ViewPaint);
		// Robolectric's surface holder keeps the callbacks that were added to it; ViewPaint is one
		// of them, since the tests call its surfaceCreated and surfaceDestroyed directly.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Lets anything that surfaceCreated posted to the main looper run before the test reads
		// the screen.
		idle();
		return act;
	}

	static void idle() {
		// Robolectric holds main-looper tasks until this call, and then runs all the tasks queued
		// so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity act, int id) {
		act.openOptionsMenu();
		idle();
		// performIdentifierAction returns true only if an item with that id was found and handled,
		// so a missing menu entry fails here.
		assertTrue(shadowOf(act).getOptionsMenu().performIdentifierAction(id, 0));
		idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void touch(View v, int action, float x, float y) {
		// Every event carries time 0, so the tests' slow and fast strokes differ only in how far
		// apart their moves are.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A stroke from (x, y) to the right: n moves of step pixels, then the finger is lifted. */
	void stroke(float x, float y, int step, int n) {
		// For example, stroke(20, 40, 2, 60) moves the finger in 2-pixel steps from x 20 to x 140
		// on row 40, then lifts it at x 140.
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= n; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x + i * step, y);
		}
		touch(view, MotionEvent.ACTION_UP, x + n * step, y);
	}

	static int pixel(int x, int y) {
		return ViewPaint.getMBmp().getPixel(x, y);
	}

	/** How many pixels of column x are not white. */
	static int height(int x) {
		// Across a horizontal stroke, this count equals the brush's diameter: the disc of radius k
		// in Arr spans 2k + 1 cells, so 15 means radius 7 and 1 means the single-cell brush.
		int count = 0;
		for (int y = 0; y < ViewPaint.getMBmp().getHeight(); y++) {
			if (pixel(x, y) != Color.WHITE) {
				count++;
			}
		}
		return count;
	}

	static AlertDialog latestDialog() {
		// Robolectric records the dialog that was shown last; the cast assumes every dialog under
		// test is an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static ViewGroup dialogView(Dialog dialog) {
		// This is the view the dialog was given with setView; the tests find rows, grids and
		// fields by their child index in it.
		return (ViewGroup) shadowOf((AlertDialog) dialog).getView();
	}

	static void press(AlertDialog dialog, int which) {
		click(dialog.getButton(which));
	}

	@Test
	public void startShowsDrawingWithButtonsAndCopiesSamples() {
		// The drawing screen runs in full screen.
		assertTrue((act.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(view.isShown());
		// The drawing spans the width recorded in Global.screenX.
		assertEquals(Global.screenX, view.getMeasuredWidth());
		for (int id : new int[] {R.id.ButtonPen, R.id.ButtonColor, R.id.ButtonClear, R.id.ButtonLoad}) {
			View button = act.findViewById(id);
			assertTrue(button instanceof ButtonPng);
			assertTrue(button.isShown());
			assertTrue(button.getWidth() > 0);
		}
		for (String name : new String[] {"plum", "think", "dragon"}) {
			File sample = new File(Global.fullDirName, name + ".jpg");
			// decodeFile returns null for a file that is missing or is not a picture, so each of
			// the three samples must be a readable image.
			assertNotNull(name, BitmapFactory.decodeFile(sample.getPath()));
		}
		assertTrue(Global.fullDirName.endsWith("/penman"));
	}

	/** The live threads in ViewPaint's redraw loop. */
	static Set<Thread> redrawThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		// A thread counts if any frame of its stack is ViewPaint.run; the set keeps it once even
		// when several frames match.
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().equals(ViewPaint.class.getName()) && frame.getMethodName().equals("run")) {
					threads.add(entry.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void redrawThreadEndsWithTheSurfaceAndStartsWithTheNext() throws InterruptedException {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Starting or ending a thread takes far less than 300 ms; a thread just started may not
		// yet show ViewPaint.run in its stack.
		Thread.sleep(300);
		Set<Thread> before = redrawThreads();
		// Losing the surface must end exactly one redraw thread, and getting it back must start
		// exactly one new thread.
		view.surfaceDestroyed(holder);
		Thread.sleep(300);
		// The threads that ended are those seen before that are no longer found.
		Set<Thread> ended = new HashSet<Thread>(before);
		ended.removeAll(redrawThreads());
		assertEquals(1, ended.size());
		view.surfaceCreated(holder);
		Thread.sleep(300);
		Set<Thread> started = redrawThreads();
		started.removeAll(before);
		assertEquals(1, started.size());
	}

	@Test
	public void samplesAreCopiedOnlyWhenTheFolderIsNew() {
		// The folder already exists by now, so starting again must not copy the deleted sample
		// back.
		File plum = new File(Global.fullDirName, "plum.jpg");
		assertTrue(plum.delete());
		start();
		assertFalse(plum.exists());
	}

	@Test
	public void slowStrokeIsWideFastStrokeThinInPenColour() {
		// The slow stroke moves 2 pixels at a time and comes out 15 pixels high; the checks read
		// row y + 8, and the columns beyond the stroke's ends stay white.
		stroke(20, 40, 2, 60);
		assertEquals(Color.BLACK, pixel(100, 48));
		assertEquals(15, height(100));
		assertEquals(Color.WHITE, pixel(10, 48));
		assertEquals(Color.WHITE, pixel(300, 48));
		view.clrPoint();
		// The fast stroke moves 40 pixels at a time, from x 20 to x 260, and comes out 1 pixel
		// high.
		stroke(20, 200, 40, 6);
		assertEquals(Color.BLACK, pixel(100, 208));
		assertEquals(1, height(100));
	}

	@Test
	public void strokesStopAtTheLargestBrush() {
		// A smallest brush index of 3 makes even the fast stroke 17 pixels high, the full height
		// of the largest 17 x 17 brush.
		Global.penMinIndex = 3;
		stroke(20, 200, 40, 6);
		assertEquals(17, height(100));
		// The point draws a second 17-pixel run in column 108, far from the stroke's rows near
		// 208, so that column counts 17 + 17 = 34.
		view.addPoint(100, 100, 100);
		assertEquals(17 + 17, height(108));
	}

	@Test
	public void penSizeOkStoresRangeThatStrokesUse() {
		click(act.findViewById(R.id.ButtonPen));
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup rows = dialogView(dialog);
		// Row 0 of the dialog sets the minimum and row 1 the maximum; in each row child 0 is the
		// label and child 1 the grid.
		GridView min = (GridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
		GridView max = (GridView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1);
		min.performItemClick(null, 1, 1);
		max.performItemClick(null, 2, 2);
		// The label shows the position plus one, so position 1 reads "Min:2", while the position
		// itself, 1, is what gets stored.
		assertEquals("Min:2", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(1, Global.penMinIndex);
		assertEquals(2, Global.penMaxIndex);
		// A fast stroke now takes the minimum, 2 pixels about its path, so 5 pixels high.
		stroke(20, 200, 40, 6);
		// Brush 2 covers 2 pixels on each side of the path plus the path itself: 2 + 1 + 2 = 5.
		assertEquals(5, height(100));
	}

	@Test
	public void penSizeCancelDropsAndMaximumLeftOfMinimumIsIgnored() {
		click(act.findViewById(R.id.ButtonPen));
		AlertDialog dialog = latestDialog();
		ViewGroup rows = dialogView(dialog);
		GridView min = (GridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
		GridView max = (GridView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1);
		min.performItemClick(null, 2, 2);
		// Cancel keeps the earlier minimum of 0.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, Global.penMinIndex);

		// The test goes on using the first opening's dialog and grids, so Pen must show that same
		// dialog again.
		click(act.findViewById(R.id.ButtonPen));
		min.performItemClick(null, 2, 2);
		// A maximum chosen left of the minimum is dropped: the minimum becomes 2 and the maximum
		// stays 3.
		max.performItemClick(null, 1, 1);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, Global.penMinIndex);
		assertEquals(3, Global.penMaxIndex);
	}

	@Test
	public void colourSwatchSetsPenColourThatStrokesShow() {
		click(act.findViewById(R.id.ButtonColor));
		AlertDialog dialog = latestDialog();
		View pad = dialogView(dialog).getChildAt(1);
		// Column 2, row 1: swatch 14.
		touch(pad, MotionEvent.ACTION_DOWN, 50, 30);
		int colour = Color.rgb(Arr.mPad[14][0], Arr.mPad[14][1], Arr.mPad[14][2]);
		// A single touch picks the colour and closes the pad, and the colour it replaced, black,
		// is kept as the previous colour.
		assertFalse(dialog.isShowing());
		assertEquals(colour, Global.penColorCurr);
		assertEquals(Color.BLACK, Global.oldPenColor);
		stroke(20, 200, 40, 6);
		assertEquals(colour, pixel(100, 208));
	}

	@Test
	public void eraserAndLastSwatchesSwapWithThePreviousColour() {
		stroke(20, 200, 40, 6);
		click(act.findViewById(R.id.ButtonColor));
		ViewGroup pad = dialogView(latestDialog());
		touch(pad.getChildAt(1), MotionEvent.ACTION_DOWN, 50, 30);
		int colour = Global.penColorCurr;
		// Child 0 of the pad's dialog is a row of fixed swatches: child 1 is the eraser in
		// Global.BG_COLOR and child 3 shows the previous colour.
		ViewGroup swatches = (ViewGroup) pad.getChildAt(0);
		click(act.findViewById(R.id.ButtonColor));
		click(swatches.getChildAt(1));
		assertEquals(Global.BG_COLOR, Global.penColorCurr);
		stroke(20, 200, 40, 6);
		// The eraser draws in the page colour, so the stroke's pixel comes out white.
		assertEquals(Color.WHITE, pixel(100, 208));

		click(act.findViewById(R.id.ButtonColor));
		// After the eraser, the previous-colour swatch holds swatch 14's colour; picking it swaps
		// the two colours, so white becomes the previous colour.
		assertEquals(colour, ((ColorDrawable) swatches.getChildAt(3).getBackground()).getColor());
		click(swatches.getChildAt(3));
		assertFalse(latestDialog().isShowing());
		assertEquals(colour, Global.penColorCurr);
		assertEquals(Color.WHITE, Global.oldPenColor);
		stroke(20, 200, 40, 6);
		assertEquals(colour, pixel(100, 208));
	}

	@Test
	public void clearWhitensOnOkAndKeepsOnCancel() {
		stroke(20, 200, 40, 6);
		click(act.findViewById(R.id.ButtonClear));
		// Cancel leaves the stroke in place; OK clears its column to no non-white pixels.
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.BLACK, pixel(100, 208));
		click(act.findViewById(R.id.ButtonClear));
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, height(100));
	}

	@Test
	public void saveWritesTheDrawingAsJpegUnderTheGivenName() {
		// The open file's name is what the Save dialog offers first.
		Global.currOpenFileName = "plum";
		stroke(20, 40, 2, 60);
		menu(act, Global.MENU_SAVE);
		AlertDialog dialog = latestDialog();
		EditText name = (EditText) dialogView(dialog).getChildAt(0);
		assertEquals("plum", name.getText().toString());
		name.setText("sketch");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Bitmap saved = BitmapFactory.decodeFile(Global.fullDirName + "/sketch.jpg");
		assertEquals(ViewPaint.getMBmp().getWidth(), saved.getWidth());
		assertEquals(ViewPaint.getMBmp().getHeight(), saved.getHeight());
		// JPEG is lossy, so the dark stroke and the white page are checked against bounds rather
		// than exact colours.
		assertTrue(Color.red(saved.getPixel(100, 48)) < 40);
		assertTrue(Color.red(saved.getPixel(100, 300)) > 215);
	}

	@Test
	public void shareWritesTheFileAndOffersItToSendActions() {
		stroke(20, 40, 2, 60);
		menu(act, Global.MENU_SHARE);
		File shared = new File(Global.fullDirName, "penman-shared.jpg");
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
		// Share starts a chooser that wraps an ACTION_SEND intent for any image type, with the
		// saved file's URI as its stream.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void quitAsksAndNoKeepsTheApp() {
		menu(act, Global.MENU_QUIT);
		AlertDialog dialog = latestDialog();
		// Quit asks first; No closes the dialog and the app keeps running.
		assertEquals(act.getString(R.string.quit_desc), shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(act.isFinishing());
	}

	@Test
	public void buttonShowsLightenedImageWhilePressed() {
		ButtonPng button = (ButtonPng) act.findViewById(R.id.ButtonLoad);
		// Pressing brightens all three channels of the background's pixel, and lifting the finger
		// restores the exact original pixel.
		int plain = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(5, 20);
		touch(button, MotionEvent.ACTION_DOWN, 5, 20);
		int pressed = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(5, 20);
		assertTrue(Color.red(pressed) > Color.red(plain));
		assertTrue(Color.green(pressed) > Color.green(plain));
		assertTrue(Color.blue(pressed) > Color.blue(plain));
		touch(button, MotionEvent.ACTION_UP, 5, 20);
		assertEquals(plain, ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(5, 20));
	}
}
