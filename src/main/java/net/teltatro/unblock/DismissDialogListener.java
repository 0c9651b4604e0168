/*
 * Click listener that closes the given rate dialog when tapped and does nothing else.
 */
package net.teltatro.unblock;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

   private RateDialog dialog;

   DismissDialogListener(RateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      dialog.dismiss();
   }
}
