/*
 * Holds the image and text views of one row in the level list.
 */
package net.teltatro.unblock;

import android.widget.ImageView;
import android.widget.TextView;

final class LevelViewHolder {
   ImageView levelImage;
   ImageView starImage;
   TextView nameView;
   TextView stepsView;
   TextView scoreView;
}
