/*
 * Handler that redraws the board view when it gets message code 1 and passes every other code to
 * the base Handler.
 */
package net.teltatro.unblock;

import android.os.Handler;
import android.os.Message;

final class BoardRefreshHandler extends Handler {
	private BoardView boardView;

	BoardRefreshHandler(BoardView view) {
		boardView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 重绘棋盘
			// This runs on the handler's looper thread, so the view is invalidated there rather
			// than on the thread that sent the message.
			boardView.invalidate();
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
