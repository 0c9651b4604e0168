// Stand-in for the ad SDK, which no registry serves: an empty ad view that shows no ads.
package com.guohead.sdk;

import android.content.Context;
import android.view.View;

public class GuoheAdLayout extends View {
	public GuoheAdStateListener m;

	public GuoheAdLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No ad is shown, so the bar takes no height.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
