/*
 * Rating prompt that reuses the yes/no layout and replaces its text and button labels. Yes gets a
 * MarketLinkListener and No a DismissDialogListener, both holding this dialog.
 */
package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirm Dialog to rate
 */
public final class RateDialog extends Dialog
{
    final MenuActivity activity;

    /**
     * Constructor
     */
    protected RateDialog(MenuActivity a, Context context)
    {
        // The context is cast to Activity for setOwnerActivity, so it must be one or construction
        // throws ClassCastException.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        activity = a;
        
        // Keep track of our parent activity i.e. the game
        setOwnerActivity((Activity) context);
        
        // Set layout
        setContentView(R.layout.yesno_dialog);
        
        // The prompt text replaces whatever yesno_dialog shows by default.
        TextView tv = (TextView) findViewById(R.id.dialog_text);
        tv.setText(R.string.rateMeText);
        
        // Yes button
        Button yes = (Button) findViewById(R.id.btn_yes);
        yes.setText(R.string.rateMeYes);
        yes.setOnClickListener(new MarketLinkListener(this));
        
        // No button 
        Button no = (Button) findViewById(R.id.btn_no);
        no.setText(R.string.rateMeLater);
        no.setOnClickListener(new DismissDialogListener(this));
    }
}
