package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/**
 * Extended Dialog
 */
public final class ExitDialog extends Dialog
{
    final GameActivity game;
    
    /**
     * Constructor
     */
    protected ExitDialog(GameActivity g, Context context)
    {
        // A translucent, full-screen theme with no title, so the layout alone draws the dialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        game = g;
        
        // Keep track of our parent activity i.e. the game
        setOwnerActivity((Activity) context);
        
        // Set layout
        setContentView(R.layout.exit_dialog);
        
        // Yes button
        ((Button) findViewById(R.id.btn_yes)).setOnClickListener(
                new ExitConfirmListener(this));
        
        // No button
        ((Button) findViewById(R.id.btn_no)).setOnClickListener(
                new DismissExitDialogListener(this));
    }
}
