/*
 * Click handler that only dismisses the ExitDialog passed in; ExitDialog attaches it to its No
 * button, while Yes gets a different listener.
 */
package net.teltatro.unblock;

import android.view.View;

/**
 * Dismiss Exit Dialog Listener
 */
final class DismissExitDialogListener implements View.OnClickListener {
    private ExitDialog dialog;

    DismissExitDialogListener(ExitDialog d) {
        dialog = d;
    }

    /**
     * Override onClick method
     */
	@Override
	public final void onClick(View v) {
        dialog.dismiss();
    }
}
