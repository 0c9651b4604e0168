/*
 * Timer task that advances the board view's demo by one step each time it runs.
 */
package net.teltatro.unblock;

import java.util.TimerTask;

final class BoardAnimTask extends TimerTask {
	private BoardView boardView;

	BoardAnimTask(BoardView view) {
		boardView = view;
	}

	@Override
	public final void run() {
		BoardView.playNextDemoStep(boardView);
	}

}
