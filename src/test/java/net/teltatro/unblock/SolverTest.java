/*
 * Tests the native solver through the game. Every level of all seven grades is loaded and played
 * with the solver's moves, and must end solved in its stored least number of steps. A second test
 * asks for a solution from partway, and gives BoardJNI a packed board with no free cell.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import net.teltatro.klotski.jni.BoardJNI;
import org.junit.Test;

public class SolverTest extends AppTestCase {

	@Test
	public void everyLevelsBestSolutionReachesTheExitInItsLeastSteps() throws Exception {
		GameActivity game = startGame(1, 1);
		for (int grade = 1; grade <= 7; grade++) {
			ArrayList levels = db().getLevelsByGrade(grade);
			// Each grade must list at least three levels, so an empty grade fails instead of
			// passing unchecked.
			assertTrue(levels.size() >= 3);
			for (Object each : levels) {
				Level level = (Level) each;
				// One game is reused: loading a level replaces the board, and the finish dialog of
				// each solve is dismissed before the next.
				game.game.loadLevel(grade, level.getLevel());
				play(game, game.game.solveMoves(1000));
				String name = grade + "-" + level.getLevel();
				assertTrue(name, game.game.isSolved());
				assertEquals(name, level.getMinSteps(), game.game.countSteps());
				shownDialog().dismiss();
			}
		}
	}

	@Test
	public void solvesFromPartWayAndGivesNoMovesWhenSolvedOrStuck() throws Exception {
		GameActivity game = startGame(2, 1);
		ArrayList best = game.game.solveMoves(1000);
		play(game, new ArrayList(best.subList(0, 2)));
		// After the first two best moves, the solver plans again from the new position, and the
		// total still comes to the best 5 steps.
		ArrayList rest = game.game.solveMoves(1000);
		play(game, rest);
		assertTrue(game.game.isSolved());
		assertEquals(5, game.game.countSteps());
		// An already solved board gets no moves.
		assertEquals(0, game.game.solveMoves(1000).size());

		// The 2x2 block and sixteen single cells fill the board: nothing can move.
		int[] full = new int[17 * 3];
		full[0] = 4;
		full[1] = 1;
		// Cells are walked column by column, four rows each. A cell in row 1 or 2 with a column
		// below 2 belongs to the block and is skipped: cell 5, at row 1 and column 1, is one. That
		// leaves sixteen single cells of the twenty.
		for (int i = 1, cell = 0; i < 17; cell++) {
			int row = cell % 4, col = cell / 4;
			if ((row == 1 || row == 2) && col < 2)
				continue;
			full[i * 3] = 1;
			full[i * 3 + 1] = row;
			full[i++ * 3 + 2] = col;
		}
		// No piece can move, so the solver returns an empty array.
		assertEquals(0, new BoardJNI().SolveTheBoard(full).length);
	}
}
