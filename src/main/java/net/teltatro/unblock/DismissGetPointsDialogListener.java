/*
 * Click handler whose only action is to dismiss the GetPointsDialog it was constructed with.
 */
package net.teltatro.unblock;

import android.view.View;

/**
 * Dismiss Get Points Dialog Listener
 */
final class DismissGetPointsDialogListener implements View.OnClickListener {
    private GetPointsDialog dialog;

    DismissGetPointsDialogListener(GetPointsDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
