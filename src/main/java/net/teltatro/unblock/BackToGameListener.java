/*
 * Sends the player from the demo screen back to the game screen with the same grade and level, and
 * asks that screen to restore the game it kept.
 */
package net.teltatro.unblock;

import android.content.Intent;
import android.view.View;

final class BackToGameListener implements View.OnClickListener {
	private DemoActivity activity;

	BackToGameListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		// The game screen restores the game that the menu saved in SaveLevel.
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra("grade", activity.game.chapter);
		intent.putExtra("level", activity.game.stage);
		// Any restore extra makes GameActivity.onCreate use initiator 1.
		intent.putExtra("restore", true);
		DemoActivity.releaseGame(activity);
		activity.startActivity(intent);
		activity.finish();
	}
}
