package net.teltatro.unblock;

import android.view.View;

/**
 * Dismiss Finish Dialog Listener
 */
final class DismissFinishDialogListener implements View.OnClickListener {
    private GetPointsDialog dialog;

    DismissFinishDialogListener(GetPointsDialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        // This only closes the dialog; nothing else is changed.
        dialog.dismiss();
    }
}
