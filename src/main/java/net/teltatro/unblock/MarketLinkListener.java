/*
 * Opens the app's store page from the rate dialog and shows a network-error toast if launching
 * fails.
 */
package net.teltatro.unblock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class MarketLinkListener implements View.OnClickListener {

   private RateDialog dialog;

   MarketLinkListener(RateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      try {
         Uri uri = Uri.parse("market://details?id=net.teltatro.unblock");
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         dialog.activity.startActivity(intent);
      } catch (Exception exception) {
         Toast.makeText(dialog.activity, R.string.netError, Toast.LENGTH_SHORT).show();
      }
      // Runs after the try, so the app is marked rated and the dialog is dismissed even when the
      // store could not be opened.
      dialog.activity.app.markRated();
      dialog.dismiss();
   }
}
