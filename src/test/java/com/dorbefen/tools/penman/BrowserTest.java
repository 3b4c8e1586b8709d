/*
 * Drives the file browser the way a user reaches it, under Robolectric. Each test starts the
 * drawing screen with PaintTest.start, presses Load, and builds ActBrowser from the intent that
 * press captured. It then reads the listed names from the grid's adapter, taps a thumbnail and
 * presses a button in the dialog that opens. Finally it checks the files in Global.fullDirName,
 * the adapter's count, and whether the browser went back to ActPaint. The helpers here must run in
 * that order: load fills browser and grid, which names, pick and assertBackToPaint all read.
 */
package com.dorbefen.tools.penman;

import static com.dorbefen.tools.penman.PaintTest.click;
import static com.dorbefen.tools.penman.PaintTest.dialogView;
import static com.dorbefen.tools.penman.PaintTest.idle;
import static com.dorbefen.tools.penman.PaintTest.latestDialog;
import static com.dorbefen.tools.penman.PaintTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbefen.penman.adv.Global;
import com.dorbefen.penman.adv.ViewFile;
import com.dorbefen.penman.adv.ViewPaint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser's jobs, reached from the drawing screen's Load button.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	ActPaint paint;
	ActBrowser browser;
	GridView grid;

	@Before
	public void setUp() {
		// Global's statics outlive a test, so a file opened in an earlier test would otherwise
		// still count as the open one here.
		Global.currOpenFileName = "";
		paint = PaintTest.start();
	}

	/** Presses Load and builds the browser from the intent that it started. */
	void load() {
		click(paint.findViewById(R.id.ButtonLoad));
		// Load leaves the drawing screen instead of stacking the browser on top of it.
		assertTrue(paint.isFinishing());
		Intent intent = shadowOf(paint).getNextStartedActivity();
		assertEquals(ActBrowser.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the browser whatever the drawing screen put in
		// it; setup runs create, start and resume.
		browser = Robolectric.buildActivity(ActBrowser.class, intent).setup().get();
		// Runs work still queued on the main looper, so the grid's adapter and children are in
		// place before they are read.
		idle();
		grid = (GridView) browser.findViewById(R.id.gridViewFiles);
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Names come back without their extension and in the adapter's order, for example
			// "plum" for plum.jpg.
			names.add(((ActBrowser.FileAdapter) grid.getAdapter()).getFileName(i));
		}
		return names;
	}

	/** Taps the thumbnail of name and presses Open (0) or Delete (1) in the dialog. */
	void pick(String name, int button) {
		// The thumbnail's position in the adapter also serves as its child index in the grid and
		// as its id, which holds while every thumbnail is laid out.
		int position = names().indexOf(name);
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
		// The tap's dialog holds Open as child 0 and Delete as child 1.
		click(dialogView(latestDialog()).getChildAt(button));
	}

	/** The activity that the browser started, which must be the drawing screen. */
	void assertBackToPaint() {
		assertTrue(browser.isFinishing());
		Intent intent = shadowOf(browser).getNextStartedActivity();
		assertEquals(ActPaint.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void browseShowsPathAndThumbnailsAndBackReturns() throws IOException {
		// A file named like the share output must not be listed: the grid still holds only the
		// built-in page and the three samples.
		Files.copy(new File(Global.fullDirName, "plum.jpg").toPath(),
				new File(Global.fullDirName, "penman-shared.jpg").toPath());
		load();
		assertEquals(Global.fullDirName,
				((TextView) browser.findViewById(R.id.TextViewPath)).getText().toString());
		List<String> names = names();
		// The built-in page always comes first, ahead of the files on disk.
		assertEquals("default-penman", names.get(0));
		assertEquals(4, names.size());
		assertTrue(names.containsAll(List.of("plum", "think", "dragon")));
		// All four entries have a laid-out child, so pick can tap any of them by position.
		assertEquals(4, grid.getChildCount());
		ViewFile thumb = (ViewFile) grid.getChildAt(1);
		assertTrue(thumb.isShown());
		assertEquals(96, thumb.getHeight());
		click(browser.findViewById(R.id.ButtonBack));
		assertBackToPaint();
	}

	@Test
	public void browserLeavesOutOtherFilesAndShowsAFileSavedAsTheBuiltInPage() throws IOException {
		// Neither a .jpg that does not decode nor a picture with another extension is listed, so
		// the count stays at four.
		try (FileOutputStream os = new FileOutputStream(new File(Global.fullDirName, "broken.jpg"))) {
			os.write("not a picture".getBytes());
		}
		Files.copy(new File(Global.fullDirName, "plum.jpg").toPath(),
				new File(Global.fullDirName, "plum.png").toPath());
		Files.copy(new File(Global.fullDirName, "think.jpg").toPath(),
				new File(Global.fullDirName, "default-penman.jpg").toPath());
		load();
		List<String> names = names();
		assertEquals(4, names.size());
		assertTrue(names.containsAll(List.of("default-penman", "plum", "think", "dragon")));
		// The file of the built-in page's name, 160 x 240, shows in its place, listed once.
		assertEquals(160, ((ViewFile) grid.getAdapter().getItem(0)).getBitmap().getWidth());
	}

	@Test
	public void openFillsTheDrawingAndSaveOffersItsName() {
		load();
		pick("think", 0);
		assertEquals("think", Global.currOpenFileName);
		assertBackToPaint();
		// A new drawing screen shows the opened file, because Global.currOpenFileName now holds
		// "think".
		ActPaint reopened = PaintTest.start();
		// think.jpg is a blue triangle on white, scaled over the whole drawing.
		int middle = ViewPaint.getMBmp().getPixel(ViewPaint.getMBmp().getWidth() / 2,
				ViewPaint.getMBmp().getHeight() * 2 / 3);
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 80);
		assertTrue(Color.red(ViewPaint.getMBmp().getPixel(2, 2)) > 240);
		// Save offers the opened file's name in the dialog's text field.
		PaintTest.menu(reopened, Global.MENU_SAVE);
		assertEquals("think", ((EditText) dialogView(latestDialog()).getChildAt(0)).getText().toString());
	}

	@Test
	public void deleteRemovesTheFileAfterYes() {
		load();
		pick("plum", 1);
		AlertDialog ask = latestDialog();
		// The confirmation names the file with its extension.
		assertTrue(shadowOf(ask).getMessage().toString().contains("'plum.jpg'"));
		press(ask, AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(Global.fullDirName, "plum.jpg").exists());
		// The adapter drops the entry at once: four entries become three.
		assertEquals(3, grid.getAdapter().getCount());
		assertFalse(names().contains("plum"));
		assertBackToPaint();
	}

	@Test
	public void deleteKeepsTheFileOnNoAndTheBuiltInPageAlways() {
		load();
		pick("dragon", 1);
		// No leaves dragon.jpg on disk.
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(Global.fullDirName, "dragon.jpg").exists());
		// Yes on the built-in page deletes nothing: the browser stays open, keeps four entries and
		// starts no activity.
		pick("default-penman", 1);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(browser.isFinishing());
		assertEquals(4, grid.getAdapter().getCount());
		assertNull(shadowOf(browser).getNextStartedActivity());
	}
}
