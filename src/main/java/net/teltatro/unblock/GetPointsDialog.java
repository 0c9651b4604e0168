/*
 * Shows a full-screen translucent dialog from the getpoints layout, picks the tips or coins prompt
 * by isGetTips, and closes through DismissGetPointsDialogListener on cancel.
 */
package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * 提示用户获取积分的弹出框
 */
public final class GetPointsDialog extends Dialog {
	private GameActivity activity;

	protected GetPointsDialog(GameActivity main, Context context, boolean isGetTips) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activity = main;
		// context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		setContentView(R.layout.getpoints_dialog);
		
		TextView hintText = (TextView)findViewById(R.id.dialog_text);
		if (isGetTips)
			hintText.setText(R.string.getSomeTips);
		else
			hintText.setText(R.string.getSomeCoins);
		
		Button cancelBtn = (Button)findViewById(R.id.btn_cancel);		
		cancelBtn.setOnClickListener(new DismissGetPointsDialogListener(this));
	}
}
