package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/**
 * Extended Dialog to confirm a level change
 */

public final class LevelChangeConfirmDialog extends Dialog {
    final GameActivity game;
   
	/**
	 * Constructor
	 * If direction = 1, then to Prev Level, else to Next Level
	 */
	protected LevelChangeConfirmDialog(
	        GameActivity g, Context c, int direction
	        ) {
		// A translucent, full-screen theme with no title, so the layout alone draws the dialog.
		super(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		game = g;
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity) c);
		setContentView(R.layout.yesno_dialog);
		
		((Button) findViewById(R.id.btn_yes)).setOnClickListener(
        		new LevelChangeListener(this, direction));
		((Button) findViewById(R.id.btn_no)).setOnClickListener(
        		new DismissConfirmDialogListener(this));
	}
	
}
