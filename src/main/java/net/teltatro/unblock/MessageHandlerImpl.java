/*
 * Updates the demo screen from the board's messages: the end of a replay brings back the play
 * controls, and a step count goes to the steps label.
 */
package net.teltatro.unblock;

import android.os.Handler;
import android.os.Message;

final class MessageHandlerImpl extends Handler {
	private DemoActivity activity;

	MessageHandlerImpl(DemoActivity demoActivity) {
		activity = demoActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 8 is sent by BoardView.stopReplay, 3 by BoardView.sendStepCount in mode 1.
		switch (msg.what) {
		case 8: // 播放结束
			DemoActivity.showPlayState(activity);
			break;

		case 3: // 当前步数
			activity.stepsView.setText("" + msg.arg1);
			break;

		default:
			// Other codes fall to Handler's default, which does nothing.
			super.handleMessage(msg);
		}
	}
}
