package net.teltatro.unblock;

import android.content.Intent;
import android.view.View;

/**
 * Exit Confirm Listener: leaves the game for the level list of its grade.
 */
final class ExitConfirmListener implements View.OnClickListener {
    private ExitDialog dialog;

    ExitConfirmListener(ExitDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(dialog.game, LevelActivity.class);
        intent.putExtra("grade", dialog.game.grade);
        dialog.game.startActivity(intent);
        dialog.game.finish();
    }
}
