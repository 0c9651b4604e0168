/*
 * Tests the demo screen that replays a level's best solution or the player's own: opening it from
 * the game menu, stepping both ways, timed play and pause, jumping to the end and back to the
 * start, returning to the kept game, recreation and the options menu. Expected layouts, move
 * strings and step labels are the stored data of the levels used.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class DemoScreenTest extends AppTestCase {
	static final String LEVEL_2_1 = "4,0,1,3,0,0,1,2,0,2,3,0,3,2,2,1,3,3,3,2,4";

	/** Opens the best solution from the game menu, as a player with points does. */
	DemoActivity bestSolution(GameActivity game) {
		// A saved score puts the total above 0, so menu_best opens the demo instead of
		// GetPointsDialog.
		db().saveProgress(7, 1, new ArrayList(), 1, 100);
		game.findViewById(R.id.btn_menu).performClick();
		click(shownDialog(), R.id.menu_best);
		// The game screen only starts the demo and finishes, so the test launches the recorded
		// intent itself.
		return launch(DemoActivity.class, nextStarted(game)).get();
	}

	DemoActivity demo(int grade, int level, boolean mine) {
		Intent intent = new Intent(app, DemoActivity.class).putExtra("grade", grade).putExtra("level", level);
		if (mine)
			intent.putExtra("mysolution", true);
		return launch(DemoActivity.class, intent).get();
	}

	static void press(DemoActivity demo, int id) {
		demo.findViewById(id).performClick();
		idle();
	}

	static int background(View view) {
		// The resource the background came from tells the play icon from the pause icon.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheBestSolutionFromTheGameMenu() {
		DemoActivity demo = bestSolution(startGame(2, 1));
		assertEquals("Best solution", text(demo, R.id.tv_title));
		assertEquals(LEVEL_2_1, demo.game.serializeLayout());
		assertEquals("0", text(demo, R.id.tv_steps));
		// Six moves of three numbers each, piece, direction and distance; 0,4,2 moves piece 0 two
		// cells in direction 4.
		assertEquals("0,4,2,4,1,2,5,1,1,5,3,2,6,3,2,0,2,1", demo.game.serializeMoves());
	}

	@Test
	public void stepsForwardAndBack() {
		DemoActivity demo = demo(2, 1, false); // moves pieces 0, 4, 5, 5, 6, 0
		for (int i = 0; i < 4; i++)
			press(demo, R.id.demo_nextstep);
		// After four presses the label reads 3, while the pieces stand where moves 0,4,2, 4,1,2,
		// 5,1,1 and 5,3,2 put them.
		assertEquals("3", text(demo, R.id.tv_steps));
		assertAt(piece(demo.boardView, 0), 0, 3);
		assertAt(piece(demo.boardView, 4), 0, 2);
		assertAt(piece(demo.boardView, 5), 2, 1);

		// Steps back undo piece 5 in reverse: direction 3 by 2 takes its column from 1 back to 3,
		// then direction 1 by 1 its row from 2 back to 3.
		press(demo, R.id.demo_prevstep);
		assertEquals("3", text(demo, R.id.tv_steps));
		assertAt(piece(demo.boardView, 5), 2, 3);
		press(demo, R.id.demo_prevstep);
		assertEquals("2", text(demo, R.id.tv_steps));
		assertAt(piece(demo.boardView, 5), 3, 3);
		press(demo, R.id.demo_nextstep);
		assertEquals("3", text(demo, R.id.tv_steps));
	}

	@Test
	public void playsToTheEndOrPausesPartWay() throws Exception {
		DemoActivity demo = demo(1, 2, false);
		press(demo, R.id.demo_play);
		assertEquals(R.drawable.pause, background(demo.playButton));
		assertFalse(demo.nextButton.isEnabled());
		waitUntil(() -> demo.boardView.getReplayState() == 0);
		assertTrue(demo.game.isSolved());
		assertEquals("2", text(demo, R.id.tv_steps));
		assertEquals(R.drawable.play, background(demo.playButton));
		assertTrue(demo.nextButton.isEnabled());

		DemoActivity longer = demo(2, 3, false);
		press(longer, R.id.demo_play);
		// Pressing play again after two ticks pauses; two further ticks must leave stepPosition
		// unchanged and short of the last move.
		ticks(2);
		press(longer, R.id.demo_play);
		int shown = longer.boardView.stepPosition;
		assertEquals(R.drawable.play, background(longer.playButton));
		ticks(2);
		assertEquals(shown, longer.boardView.stepPosition);
		assertTrue(shown >= 0 && shown < longer.game.moves.size() - 1);
	}

	@Test
	public void goesStraightToTheEndAndBackToTheStart() {
		DemoActivity demo = demo(2, 1, false);
		press(demo, R.id.demo_last);
		assertTrue(demo.game.isSolved());
		assertEquals("5", text(demo, R.id.tv_steps));
		press(demo, R.id.demo_prepareMove);
		assertEquals(LEVEL_2_1, demo.game.serializeLayout());
		assertEquals("0", text(demo, R.id.tv_steps));
		press(demo, R.id.demo_nextstep);
		assertAt(piece(demo.boardView, 0), 0, 3);
	}

	@Test
	public void mySolutionReplaysTheMovesThePlayerSaved() throws Exception {
		GameActivity game = startGame(1, 2);
		drag(game.boardView, 6, 1, 1);
		drag(game.boardView, 6, 1, 1);
		// These three drags solve the level, and the demo then loads them as the player's
		// solution.
		drag(game.boardView, 0, 4, 2);

		DemoActivity demo = demo(1, 2, true);
		assertEquals("My solution", text(demo, R.id.tv_title));
		assertEquals("6,1,1,6,1,1,0,4,2", demo.game.serializeMoves());
		press(demo, R.id.demo_last);
		assertTrue(demo.game.isSolved());
		assertEquals("2", text(demo, R.id.tv_steps));
	}

	@Test
	public void backToGameFindsTheGameAsItWasLeft() throws Exception {
		GameActivity game = startGame(2, 1);
		drag(game.boardView, 6, 1, 2);
		String layout = game.game.serializeLayout();
		// The game screen keeps this one-move layout in SaveLevel before it opens the demo.
		DemoActivity demo = bestSolution(game);
		// A step in the demo must not reach the game that comes back.
		press(demo, R.id.demo_nextstep);

		press(demo, R.id.btn_backtogame);
		assertTrue(demo.isFinishing());
		// The intent carries restore, so GameActivity takes initiator 1 and the game kept in
		// SaveLevel.
		GameActivity back = launch(GameActivity.class, nextStarted(demo)).get();
		assertEquals(layout, back.game.serializeLayout());
		assertEquals("6,1,2", back.game.serializeMoves());
		assertEquals("1", text(back, R.id.tv_steps));
		// 1/6 is level 1 of grade 2's six levels.
		assertEquals("1/6", text(back, R.id.tv_level));
		assertEquals("Target: 5", text(back, R.id.tv_target));
	}

	@Test
	public void aRecreatedScreenShowsTheSameKindOfSolution() {
		ActivityController<DemoActivity> controller = launch(DemoActivity.class,
				new Intent(app, DemoActivity.class).putExtra("grade", 2).putExtra("level", 1));
		// recreate rebuilds the screen from its saved state; with no mysolution extra it must
		// still show the best solution's six moves.
		controller.recreate();
		idle();
		assertEquals("Best solution", text(controller.get(), R.id.tv_title));
		assertEquals(6, controller.get().game.moves.size());
	}

	@Test
	public void optionsMenuSharesRatesAndExits() {
		DemoActivity demo = demo(1, 1, false);
		assertSharesAndRates(demo, item -> shadowOf(demo).clickMenuItem(item));
		assertExits(demo);
	}
}
