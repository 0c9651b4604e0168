/*
 * Dialog button listener that keeps a settings activity, but its onClick body is empty, so a click
 * triggers nothing here.
 */
package net.teltatro.unblock;

import android.content.DialogInterface;

final class SettingsDialogCancelListener implements
      DialogInterface.OnClickListener {

   private SettingsActivity activity;

   SettingsDialogCancelListener(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
