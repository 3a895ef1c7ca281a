/*
 * Renders ExploreItem rows for the explore list, each with a title, an optional image and a
 * checked or unchecked box. Rows are recycled through an ExploreViewHolder kept in the view tag,
 * and the title color follows the theme read through the owning fragment's appContext.
 */
package com.wellaren.explore;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ExploreAdapter extends ArrayAdapter<ExploreItem> {
	private Context context;
	final ExploreFragment fragment;

	public ExploreAdapter(ExploreFragment fragment, Context context) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ExploreViewHolder holder;

		ExploreItem item = getItem(position);
		// A recycled row already carries its holder in the tag; a new row is inflated with a null
		// parent and its views are looked up only once.
		if (convertView != null) {
			holder = (ExploreViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.explore_podcast_row, null);
			holder = new ExploreViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.icon);
			holder.checkbox = (ImageView) convertView
					.findViewById(R.id.checkbox);

			convertView.setTag(holder);
		}

		// Each branch sets the icon, the title color and the checkbox, so a recycled row never
		// shows the previous item's state; an image URI that throws is logged and replaced by the
		// feed icon.
		if (holder.icon != null) {
			if (item.imageUrl != null) {
				try {
					Uri uri = Uri.parse(item.imageUrl);
					holder.icon.setImageURI(uri);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
					holder.icon.setImageResource(R.drawable.ic_app_menu_feed);
				}				
			} else {
				holder.icon.setImageResource(R.drawable.ic_app_menu_feed);
			}
		}
		holder.title.setText(StringUtils.toDisplayText(context, item.title));
		if (fragment.appContext.themeManager.theme.PrimaryBgColor.equals("DARK"))
			holder.title.setTextColor(fragment.getResources().getColor(
					R.color.main_text_dark));
		else
			holder.title.setTextColor(fragment.getResources().getColor(
					R.color.main_text_light));

		if (item.checked) {
			holder.checkbox
					.setImageResource(R.drawable.ic_check_box_grey600_24dp);
			// Alpha 200 out of 255 gives a tint about 78% opaque: blue for checked, light gray for
			// unchecked.
			holder.checkbox.setColorFilter(Color.argb(200, 60, 178, 239));
		} else {
			holder.checkbox
					.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
			holder.checkbox.setColorFilter(Color.argb(200, 200, 200, 200));
		}

		return convertView;
	}
}
