package net.teltatro.unblock;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {

   private GameActivity activity;

   ShowMenuClickListener(GameActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      // The game menu opens on each click unless the board is in mode 2.
      if (activity.boardView.getMode() != 2) {
         GameMenuDialog dialog = new GameMenuDialog(activity, activity);
         dialog.show();
      }
   }
}
