/*
 * List adapter that renders each PackageItem as a row holding both an open and a locked layout,
 * only one of which is made visible. Rows are recycled: a new row caches its child views in a
 * PackageViewHolder stored as the view tag. Every call rewrites all the text, the icon and both
 * visibilities, so nothing from a previous position carries over. Item ids are simply positions.
 */
package net.teltatro.unblock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This shows one row per PackageItem.
 */
public final class PackageListAdapter extends BaseAdapter {	
	private LayoutInflater inflater;
	private ArrayList<PackageItem> items;
	
	public PackageListAdapter(Context c, ArrayList<PackageItem> g) {
		inflater = LayoutInflater.from(c);
		items = g;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder holder;
		
		// Only a freshly inflated row runs the findViewById lookups; a recycled convertView
		// returns its holder from the tag.
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.packitem, null);
		    holder = new PackageViewHolder();
		    holder.openRow = (LinearLayout)convertView.findViewById(R.id.package_summary);
		    holder.lockedRow = (LinearLayout)convertView.findViewById(R.id.lock_package_summary);
		    holder.icon = (ImageView) convertView.findViewById(R.id.package_img);
		    holder.nameView = (TextView) convertView.findViewById(R.id.package_name);
		    holder.lockedNameView = (TextView) convertView.findViewById(R.id.unlock_package_name);
		    holder.finishRateView = (TextView) convertView.findViewById(R.id.package_finish_rate);
		    holder.scoreView = (TextView) convertView.findViewById(R.id.package_score);
		    convertView.setTag(holder);
		} else holder = (PackageViewHolder) convertView.getTag();

		holder.icon.setImageResource(items.get(position).getIcon());
		// Positions are zero-based, so the first package is labelled "1 - " followed by its name.
		holder.nameView.setText((position + 1) + " - " + items.get(position).getName());
		holder.lockedNameView.setText((position + 1) + " - " + items.get(position).getName());
		// The finish rate is already a percentage, so 58 displays as "58%".
		holder.finishRateView.setText(items.get(position).getFinishRate() + "%");
		holder.scoreView.setText("" + items.get(position).getScore());
		// This must match the unlock rule in PackageActivity, whose click handler reads
		// lockedRow's visibility to decide whether the package is locked.
		if(position == 0) {
		    holder.openRow.setVisibility(LinearLayout.VISIBLE);
		    // INVISIBLE rather than GONE keeps the hidden row's space in the layout.
		    holder.lockedRow.setVisibility(LinearLayout.INVISIBLE);
		} else {
		    if(items.get(position - 1).getFinishRate() > 59) { // The previous package needs a 60% pass rate to unlock this one.
		        holder.openRow.setVisibility(LinearLayout.VISIBLE);
		        holder.lockedRow.setVisibility(LinearLayout.INVISIBLE);
		    } else {
		        holder.openRow.setVisibility(LinearLayout.INVISIBLE);
		        holder.lockedRow.setVisibility(LinearLayout.VISIBLE);
		    }
		}
		return convertView;
	}
}
