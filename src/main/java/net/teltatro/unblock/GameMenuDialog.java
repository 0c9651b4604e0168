package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The game menu: a tip, the level's best solution and the player's own solution.
 */
public final class GameMenuDialog extends Dialog implements View.OnClickListener {
	final GameActivity game;

	protected GameMenuDialog(GameActivity g, Context context) {
		// A translucent, full-screen theme with no title, so the layout alone draws the dialog.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		game = g;
		setOwnerActivity((Activity) context);
		setContentView(R.layout.game_menu);

		findViewById(R.id.menu_tip).setOnClickListener(this);
		findViewById(R.id.menu_best).setOnClickListener(this);
		View mine = findViewById(R.id.menu_mine);
		// Only a level that the player has solved holds the player's own solution.
		mine.setEnabled(g.boardView.hasSavedSolution());
		mine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Tips and a best solution not shown before need points: the player's total score.
		LevelDatabase db = LevelDatabase.getInstance(game);
		switch (v.getId()) {
		case R.id.menu_tip:
			if (db.getTotalScore() > 0)
				game.boardView.setSolution(game.game.solveMoves(3));
			else
				new GetPointsDialog(game, game, true).show();
			break;
		case R.id.menu_best:
			if (db.getLevel(game.grade, game.level).isMinShow()) {
				showSolution(false);
			} else if (db.getTotalScore() > 0) {
				game.boardView.markMinShown();
				showSolution(false);
			} else
				new GetPointsDialog(game, game, false).show();
			break;
		case R.id.menu_mine:
			showSolution(true);
			break;
		}
	}

	/**
	 * Keeps the game in progress in SaveLevel, where GameBoard.restoreSavedLevel finds it when the
	 * demo screen sends the player back, and opens the demo screen.
	 */
	private void showSolution(boolean mine) {
		SharedPreferences.Editor editor = game.getSharedPreferences("SaveLevel",
				Context.MODE_PRIVATE).edit();
		editor.putString("Layout", game.game.serializeLayout());
		editor.putString("Moves", game.game.serializeMoves());
		editor.commit();

		Intent intent = new Intent(game, DemoActivity.class);
		intent.putExtra("grade", game.grade);
		intent.putExtra("level", game.level);
		if (mine)
			intent.putExtra("mysolution", true);
		game.startActivity(intent);
		game.finish();
	}
}
