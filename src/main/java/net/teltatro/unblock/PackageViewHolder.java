/*
 * Holds the views of one package list row: an open layout with name, finish rate and score, and a
 * locked layout with a name.
 */
package net.teltatro.unblock;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PackageViewHolder {
	LinearLayout openRow;
	LinearLayout lockedRow;
	TextView nameView;
	TextView finishRateView;
	TextView scoreView;
	TextView lockedNameView;
	ImageView icon;
}
