/*
 * Turns UI messages into updates on the game activity: code 4 sets the target text, 7 the best
 * score, 3 the current step count, and 5 opens the finish dialog with arg1; other codes go to the
 * base Handler.
 */
package net.teltatro.unblock;

import android.os.Handler;
import android.os.Message;

final class GameMessageHandler extends Handler {
	private GameActivity activity;

	GameMessageHandler(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4: // 目标步数
			activity.minStepsText.setText(activity.getString(R.string.target) + msg.arg1);
			activity.minStepsText.invalidate();
			break;
			
		case 7: // 最佳成绩
			// A best of 0 or less shows the initial placeholder instead of a number.
			if (msg.arg1 <= 0) {
				activity.bestStepsText.setText(R.string.myBestInit);
			} else {
				activity.bestStepsText.setText(activity.getString(R.string.myBest) + msg.arg1);				
			}
			activity.bestStepsText.invalidate();
			break;
			
		case 5: // 过关对话框
			FinishDialog dialog = new FinishDialog(activity, activity, msg.arg1);
			dialog.show();
			break;
			
		case 3: // 当前步数
			activity.stepsText.setText("" + msg.arg1);
			activity.stepsText.invalidate();
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
