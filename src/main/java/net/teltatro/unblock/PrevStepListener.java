/*
 * Takes the demo replay back one move when its button is pressed.
 */
package net.teltatro.unblock;

import android.view.View;

final class PrevStepListener implements View.OnClickListener {
	private DemoActivity activity;

	PrevStepListener(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.game.stepBackward();
	}
}
