/*
 * Checks that a level's best result is stored, replaced only when improved, read back after the
 * database is reopened, and shown in the level and package lists.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;

public class LevelDataTest extends AppTestCase {

	/**
	 * Solves level 1-1 in two steps with the detour or in one without it. It then retries, which
	 * closes the dialog and resets the board for the next solve.
	 */
	void solve(GameActivity game, boolean detour) throws Exception {
		if (detour)
			drag(game.boardView, 4, 4, 1);
		drag(game.boardView, 0, 4, 2);
		click(shownDialog(), R.id.finish_retry);
	}

	@Test
	public void keepsTheBestResultAndReadsItBackAfterARestart() throws Exception {
		GameActivity game = startGame(1, 1);
		solve(game, true);
		assertEquals(2, db().getLevel(1, 1).getUserSteps());
		// Two steps score 50, while the later one-step solve scores 100.
		assertEquals(50, db().getLevel(1, 1).getStars());
		solve(game, false);
		solve(game, true); // worse than the saved best: not saved
		assertEquals("Best: 1", text(game, R.id.tv_best));

		freshDatabase(); // the app started again
		Level level = db().getLevel(1, 1);
		assertEquals(1, level.getUserSteps());
		// The saved moves hold the arguments of the single winning drag.
		assertEquals("0,4,2", level.getUserMoves());
		assertEquals(100, level.getStars());
		assertEquals(100, db().getTotalScore());

		ListView levels = launch(LevelActivity.class,
				new Intent(app, LevelActivity.class).putExtra("grade", 1)).get().getListView();
		assertEquals("1", text(row(levels, 0), R.id.level_user_steps));
		assertEquals("100", text(row(levels, 0), R.id.level_score));
		ListView packages = launch(PackageActivity.class, new Intent(app, PackageActivity.class)).get().getListView();
		assertEquals("100", text(row(packages, 0), R.id.package_score));
		// One solved level of grade 1's six is 1/6, shown as 16%, so the rate is cut down rather
		// than rounded.
		assertEquals("16%", text(row(packages, 0), R.id.package_finish_rate));
	}
}
