/*
 * Click handler that only dismisses the LevelChangeConfirmDialog it was built with; that dialog
 * wires it to its No button, leaving the level unchanged.
 */
package net.teltatro.unblock;

import android.view.View;

/** 
 * This listener dismisses the step confirm dialog.
 * 
 */
final class DismissConfirmDialogListener implements View.OnClickListener
{
    private LevelChangeConfirmDialog dialog;

    DismissConfirmDialogListener(LevelChangeConfirmDialog d)
    {
        dialog = d;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
