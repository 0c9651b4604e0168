/*
 * Base for the Robolectric screen tests: before each test it drops the LevelDatabase singleton,
 * and its helpers launch screens, run the main looper, read labels, find the showing dialog, drag
 * pieces with touch events and check the share, rate and exit menu items. The board's timer runs
 * on real time, so ticks and waitUntil sleep before idling the looper, while launch, click and
 * drag idle right after acting.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Runs each test on a fresh copy of the level database, as a first start of the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;

	@Before
	public void freshDatabase() throws Exception {
		// The static instance outlives the test whose data folder it opened.
		Field instance = LevelDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Closing and clearing the kept instance leaves getInstance nothing from an earlier test
		// to return.
		if (instance.get(null) != null)
			((LevelDatabase) instance.get(null)).close();
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs the tasks waiting on the paused main looper, so handler messages such as step
		// counts reach the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the board's 500 ms timer run for that many ticks, then handles what it sent. */
	static void ticks(int count) throws InterruptedException {
		// For example, count 2 sleeps 1250 ms: two 500 ms ticks plus a 250 ms margin.
		Thread.sleep(500L * count + 250);
		idle();
	}

	/** Waits, ten seconds at most, until the board's timer has done its work. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// 200 waits of 50 ms make the ten seconds; a timeout throws nothing, so the caller's
		// assertions must catch it.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		idle();
	}

	static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		// setup runs create, start, post-create, resume and visible, so the views are laid out and
		// the listeners set.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	GameActivity startGame(int grade, int level) {
		return launch(GameActivity.class, new Intent(app, GameActivity.class)
				.putExtra("grade", grade).putExtra("level", level)).get();
	}

	LevelDatabase db() {
		return LevelDatabase.getInstance(app);
	}

	static Intent nextStarted(Activity activity) {
		// Returns and removes the next intent Robolectric recorded for this activity's
		// startActivity calls, or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog already dismissed reads as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static int field(BoardView view, String name) throws Exception {
		Field field = BoardView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(view);
	}

	/** Drags a piece by a player's finger: direction as in Piece.move, distance in cells. */
	static void drag(BoardView view, int pieceId, int direction, int cells) throws Exception {
		Piece piece = (Piece) view.pieces.get(pieceId);
		int size = field(view, "cellSize");
		// The touch starts at the centre of the piece's cell, with row giving x and column giving
		// y; for example cellSize 60, boardLeft 10 and row 2 give x = 10 + 120 + 30 = 160.
		float x = field(view, "boardLeft") + piece.getRow() * size + size / 2f;
		float y = field(view, "boardTop") + piece.getCol() * size + size / 2f;
		// Direction 1 is left, 2 right, 3 up and 4 down in screen coordinates; direction 4 over 2
		// cells of 60 gives dy = 120.
		float dx = direction == 1 ? -cells * size : direction == 2 ? cells * size : 0;
		float dy = direction == 3 ? -cells * size : direction == 4 ? cells * size : 0;
		// Down, move and up at rising event times make one drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Plays these moves on the game screen by dragging, one drag a move. */
	static void play(GameActivity game, ArrayList moves) throws Exception {
		// Walking a copy keeps the loop working when the list given is the game's own move list,
		// which each drag extends.
		for (Object each : new ArrayList(moves)) {
			Move move = (Move) each;
			drag(game.boardView, move.getPieceId(), move.getDirection(), move.getDistance());
		}
	}

	interface Choice {
		void choose(int item);
	}

	/** Item 1 shares the store link through a chooser, item 2 opens the store or says it can't. */
	void assertSharesAndRates(Activity activity, Choice choice) {
		choice.choose(1);
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=net.teltatro.unblock"));

		// While a store handler resolves, the market intent starts; after checkActivities(true) an
		// unresolved intent throws, so the second choice must show the toast instead.
		choice.choose(2);
		assertEquals("market://details?id=net.teltatro.unblock", nextStarted(activity).getDataString());
		shadowOf(app).checkActivities(true); // no store app on this device
		choice.choose(2);
		assertEquals("The market could not be opened.", ShadowToast.getTextOfLatestToast());
	}

	static void assertExits(Activity activity) {
		shadowOf(activity).clickMenuItem(3);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	static Piece piece(BoardView view, int id) {
		return (Piece) view.pieces.get(id);
	}

	static void assertAt(Piece piece, int row, int col) {
		assertEquals("row", row, piece.getRow());
		assertEquals("col", col, piece.getCol());
	}
}
