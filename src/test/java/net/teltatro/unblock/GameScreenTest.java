/*
 * Drives the game screen under Robolectric as a player would. Each test starts a GameActivity for
 * a grade and level, drags pieces on boardView, and clicks buttons and dialog buttons. It then
 * reads back the text views, the game's move list and the intents the screen starts. Together the
 * tests tie moves to the step counter, level switching and retries, and the points that solving
 * earns and that tips and the best solution spend. Dialogs opened by a click are reached through
 * shownDialog.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameScreenTest extends AppTestCase {

	@Test
	public void opensALevelFromTheLevelList() throws Exception {
		// This opens the level list for grade 2. Clicking its row at position 2 must open the
		// third level, shown below as 3/6.
		LevelActivity list = launch(LevelActivity.class,
				new Intent(app, LevelActivity.class).putExtra("grade", 2)).get();
		ListView rows = list.getListView();
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		// The intent the list started is launched as a real activity, so the game reads the grade
		// and level from the extras the list wrote.
		GameActivity game = launch(GameActivity.class, nextStarted(list)).get();

		assertEquals("4,0,1,3,0,0,2,2,0,2,3,1,3,1,3,3,0,4,1,3,4", game.game.serializeLayout());
		assertEquals("Target: 7", text(game, R.id.tv_target));
		// No result is saved for this level, so the best shows dashes.
		assertEquals("Best: --", text(game, R.id.tv_best));
		assertEquals("3/6", text(game, R.id.tv_level));
		assertEquals("0", text(game, R.id.tv_steps));
		// Drawing onto an off-screen 320x400 bitmap only checks that the board renders without
		// throwing.
		game.boardView.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void dragsCountStepsAndStopAtBlockedCells() throws Exception {
		GameActivity game = startGame(1, 2);
		drag(game.boardView, 4, 4, 5); // to the bottom edge
		assertAt(piece(game.boardView, 4), 0, 4);
		assertEquals("1", text(game, R.id.tv_steps));

		// Piece 1 slides the same way as piece 4 but halts one cell short, because piece 4 now
		// fills the cell it would reach.
		drag(game.boardView, 1, 4, 5); // stops on the piece just moved
		assertAt(piece(game.boardView, 1), 0, 3);
		drag(game.boardView, 1, 2, 1); // the same piece again is the same step
		assertAt(piece(game.boardView, 1), 1, 3);
		// The move list keeps one entry per drag, three by the end, while the step counter merges
		// consecutive drags of the same piece and reads 2.
		assertEquals("2", text(game, R.id.tv_steps));

		// A drag that cannot move the piece even one cell adds nothing, so the move list stays at
		// 3.
		drag(game.boardView, 3, 1, 1); // blocked at once: no move
		assertAt(piece(game.boardView, 3), 2, 0);
		assertEquals(3, game.game.moves.size());
	}

	@Test
	public void undoesTheLastMove() throws Exception {
		GameActivity game = startGame(1, 2);
		drag(game.boardView, 4, 4, 5);
		game.findViewById(R.id.btn_undo).performClick();
		idle();
		// Undo returns piece 4 to its start and drops the only move, so the steps read 0 again.
		assertAt(piece(game.boardView, 4), 0, 1);
		assertEquals("0", text(game, R.id.tv_steps));
		assertEquals(0, game.game.moves.size());
		drag(game.boardView, 4, 4, 5); // the cells it left are free again
		assertAt(piece(game.boardView, 4), 0, 4);
	}

	@Test
	public void switchesLevelsAtOnceOnlyWithoutMovesAndWithinTheGrade() throws Exception {
		GameActivity game = startGame(1, 1);
		// Level 1 has no previous level, so the level stays 1.
		game.findViewById(R.id.btn_prev).performClick();
		assertEquals(1, game.level);
		game.findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals("2/6", text(game, R.id.tv_level));
		assertEquals("Target: 2", text(game, R.id.tv_target));

		// Once a move is made, switching asks first. No keeps level 2 and its move, and Yes goes
		// to level 1 with no moves and 0 steps.
		drag(game.boardView, 4, 4, 1);
		game.findViewById(R.id.btn_next).performClick();
		click(shownDialog(), R.id.btn_no);
		assertEquals(2, game.level);
		assertEquals(1, game.game.moves.size());
		game.findViewById(R.id.btn_prev).performClick();
		click(shownDialog(), R.id.btn_yes);
		assertEquals("1/6", text(game, R.id.tv_level));
		assertEquals("0", text(game, R.id.tv_steps));
		assertEquals(0, game.game.moves.size());

		GameActivity last = startGame(1, 6);
		// Level 6 is the last of grade 1, so Next leaves the level unchanged.
		last.findViewById(R.id.btn_next).performClick();
		assertEquals(6, last.level);
	}

	@Test
	public void solvingShowsTheFinishDialogWhoseButtonsRetryOrGoOn() throws Exception {
		GameActivity game = startGame(1, 1);
		// This one drag solves level 1-1. The finish dialog shows 1 step, a score of 100 and three
		// stars, and a toast gives the total of the saved scores.
		drag(game.boardView, 0, 4, 2);
		Dialog finish = shownDialog();
		assertEquals("Steps:   1", text(finish, R.id.tv_moves));
		assertEquals("Score: 100", text(finish, R.id.tv_score));
		assertEquals(R.drawable.star3, shadowOf(((ImageView) finish.findViewById(R.id.iv_stars))
				.getDrawable()).getCreatedFromResId());
		assertEquals("Total score: 100", ShadowToast.getTextOfLatestToast());

		// Retry closes the dialog and reloads the level, which puts piece 0 back at its start.
		click(finish, R.id.finish_retry);
		assertFalse(finish.isShowing());
		assertAt(piece(game.boardView, 0), 1, 1);
		drag(game.boardView, 0, 4, 2);
		click(shownDialog(), R.id.finish_next);
		assertEquals("2/6", text(game, R.id.tv_level));
		assertEquals("4,1,1,1,0,0,1,1,0,3,2,0,1,0,1,2,3,1,2,2,3,2,3,3", game.game.serializeLayout());

		GameActivity last = startGame(1, 6);
		// The solver's moves bring the last level to its finish dialog. There the next button
		// reads Cancel and only closes the dialog.
		play(last, last.game.solveMoves(100));
		finish = shownDialog();
		assertEquals("Cancel", text(finish, R.id.finish_next));
		click(finish, R.id.finish_next);
		assertFalse(finish.isShowing());
		assertEquals(6, last.level);
	}

	@Test
	public void aTipNeedsPointsAndPlaysThreeMoves() throws Exception {
		GameActivity game = startGame(2, 1);
		game.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_tip);
		assertEquals("A tip needs points. Solve a level to earn some.", text(shownDialog(), R.id.dialog_text));
		click(shownDialog(), R.id.btn_cancel);

		// The arguments are grade, level, moves, steps and score. A score of 100 gives the points
		// a tip needs.
		db().saveProgress(1, 1, new java.util.ArrayList(), 1, 100);
		game.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_tip);
		// While the tip plays, the board is in mode 2. waitUntil lets its three moves run until
		// the mode is 0 again, and the counter then matches the game's step count.
		assertEquals(2, game.boardView.getMode());
		waitUntil(() -> game.boardView.getMode() == 0);
		assertEquals(0, game.boardView.getMode());
		assertEquals(3, game.game.moves.size());
		assertEquals("" + game.game.countSteps(), text(game, R.id.tv_steps));
	}

	@Test
	public void theBestSolutionIsFreeOnceShownPaidWithPointsOrRefused() throws Exception {
		GameActivity game = startGame(2, 1);
		game.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_best);
		assertEquals("The best solution needs points. Solve a level to earn some.",
				text(shownDialog(), R.id.dialog_text));
		assertNull(nextStarted(game));

		db().saveProgress(1, 1, new java.util.ArrayList(), 1, 100);
		drag(game.boardView, 0, 4, 1);
		game.findViewById(R.id.btn_menu).performClick();
		// With points and one move made, this starts DemoActivity for grade 2, level 1 without the
		// mysolution extra. It also finishes the game and stores its serialized moves under Moves
		// in the SaveLevel preferences.
		click(shownDialog(), R.id.menu_best);
		Intent demo = nextStarted(game);
		assertEquals(DemoActivity.class.getName(), demo.getComponent().getClassName());
		assertEquals(2, demo.getIntExtra("grade", 0));
		assertEquals(1, demo.getIntExtra("level", 0));
		assertFalse(demo.hasExtra("mysolution"));
		assertTrue(game.isFinishing());
		assertEquals(game.game.serializeMoves(),
				app.getSharedPreferences("SaveLevel", 0).getString("Moves", null));

		db().saveProgress(1, 1, new java.util.ArrayList(), 0, 0); // no points left
		GameActivity again = startGame(2, 1);
		again.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_best);
		// With zero points, the best solution of this level still opens, since it was already
		// shown once.
		assertNotNull(nextStarted(again));
	}

	@Test
	public void mySolutionOpensOnlyAfterTheLevelWasSolved() throws Exception {
		GameActivity game = startGame(1, 1);
		game.findViewById(R.id.btn_menu).performClick();
		// Before the level is solved, the entry for the player's own solution is disabled.
		assertFalse(shownDialog().findViewById(R.id.menu_mine).isEnabled());
		shownDialog().dismiss();

		drag(game.boardView, 0, 4, 2);
		shownDialog().dismiss();
		game.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_mine);
		Intent demo = nextStarted(game);
		assertEquals(DemoActivity.class.getName(), demo.getComponent().getClassName());
		assertTrue(demo.hasExtra("mysolution"));
	}

	@Test
	public void backAsksBeforeLeavingForTheLevelList() throws Exception {
		GameActivity game = startGame(3, 2);
		// Back asks first. No closes the dialog and keeps the game; Yes starts the level list for
		// the same grade and finishes.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(shownDialog(), R.id.btn_no);
		assertNull(shownDialog());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(shownDialog(), R.id.btn_yes);
		Intent list = nextStarted(game);
		assertEquals(LevelActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(3, list.getIntExtra("grade", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void aRecreatedScreenKeepsTheGameInProgress() throws Exception {
		ActivityController<GameActivity> controller = launch(GameActivity.class,
				new Intent(app, GameActivity.class).putExtra("grade", 1).putExtra("level", 2));
		drag(controller.get().boardView, 4, 4, 5);
		drag(controller.get().boardView, 1, 4, 5);
		String layout = controller.get().game.serializeLayout();
		String moves = controller.get().game.serializeMoves();

		controller.recreate();
		idle();
		GameActivity game = controller.get();
		assertEquals(layout, game.game.serializeLayout());
		assertEquals(moves, game.game.serializeMoves());
		assertEquals("2", text(game, R.id.tv_steps));
		assertEquals("2/6", text(game, R.id.tv_level));
		// Piece 7 can only land here if the board's cell occupancy was rebuilt from the restored
		// pieces.
		drag(game.boardView, 7, 1, 1); // the board's cells follow the restored pieces
		assertAt(piece(game.boardView, 7), 3, 3);
	}
}
