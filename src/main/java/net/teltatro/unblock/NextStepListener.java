/*
 * Advances the demo replay by one move when its button is pressed.
 */
package net.teltatro.unblock;

import android.view.View;

final class NextStepListener implements View.OnClickListener {
	private DemoActivity activity;

	NextStepListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.game.stepForward();
	}
}
