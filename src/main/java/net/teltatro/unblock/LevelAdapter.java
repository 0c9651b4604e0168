/*
 * Supplies one list row per Level from the list given at construction, reusing recycled rows
 * through LevelViewHolder. getView picks a solved or unsolved icon from userSteps and a star image
 * from the stars value, then writes the grade-level name, the step count and the score.
 */
package net.teltatro.unblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 关卡列表适配器
 * 
 */
public final class LevelAdapter extends BaseAdapter {

	/** 关卡列表 */
	private ArrayList<Level> levels;

	/** 上下文 */
	private Context context;

	/** 视图填充器 */
	private LayoutInflater inflater;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文环境
	 * @param levels
	 *            关卡对象列表
	 */
	public LevelAdapter(Context context, ArrayList<Level> levels) {
		inflater = LayoutInflater.from(context);
		this.levels = levels;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return levels.size();
	}

	@Override
	public final Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View v = null;
		LevelViewHolder holder;
		Level level;
		// Only a freshly inflated row looks up its child views; a recycled row already carries its
		// LevelViewHolder in its tag.
		if (view == null) {
			v = inflater.inflate(R.layout.levelitem, null);
			holder = new LevelViewHolder();
			holder.levelImage = (ImageView) v.findViewById(R.id.level_img);
			holder.starImage = (ImageView) v.findViewById(R.id.level_star);
			holder.nameView = (TextView) v.findViewById(R.id.level_name);
			holder.stepsView = (TextView) v.findViewById(R.id.level_user_steps);
			holder.scoreView = (TextView) v.findViewById(R.id.level_score);
			v.setTag(holder);
		} else {
			v = view;
			holder = (LevelViewHolder) v.getTag();		
		}

		level = levels.get(position);
		
		// Any positive step count marks the level solved: 12 steps shows levelok, while 0 shows
		// the plain icon.
		if (level.getUserSteps() > 0) {
			holder.levelImage.setImageResource(R.drawable.levelok);
		} else {
			holder.levelImage.setImageResource(R.drawable.level);
		}
		// Set on every bind, so a reused row always shows its star image.
		holder.starImage.setVisibility(View.VISIBLE);
		// Thresholds are exclusive: 95 gives star3, 85 gives star2, 70 gives star1 and 0 gives
		// star0.
		if (level.getStars() > 90) {
			holder.starImage.setImageResource(R.drawable.star3);
		} else if (level.getStars() > 70) {
			holder.starImage.setImageResource(R.drawable.star2);
		} else if (level.getStars() > 0) {
			holder.starImage.setImageResource(R.drawable.star1);
		} else {
			holder.starImage.setImageResource(R.drawable.star0);
		}
		// Grade 2, level 5 gives the localized level word, a space, then "2-5".
		holder.nameView.setText(context.getString(R.string.level) + " "
				+ level.getGrade() + "-" + level.getLevel());
		// Prefixing an empty string turns the number into text, so setText shows it instead of
		// reading the int as a resource id.
		holder.stepsView.setText("" + level.getUserSteps());
		holder.scoreView.setText("" + level.getStars());

		return v;
	}
}
