package net.teltatro.unblock;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only carries a row's view references; the code that builds the row fills them.
 */
final class LevelViewHolder {
	LinearLayout topRow;
	LinearLayout bottomRow;
	TextView title;
	TextView subtitle;
	TextView detail;
	TextView extra;
	ImageView icon;
}
