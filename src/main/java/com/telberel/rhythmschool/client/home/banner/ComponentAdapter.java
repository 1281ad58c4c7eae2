/*
 * Feeds an AdapterView with ComponentBean entries, each drawn as an icon and a title from
 * item_component. Rows are recycled through convertView. A ViewHolder kept in the view's tag means
 * findViewById runs only once per inflated row.
 */
package com.telberel.rhythmschool.client.home.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;

import java.util.List;

public class ComponentAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, so later changes to it show up on the next getView
	 * or notify.
	 */
	private List<ComponentBean> components;

	public ComponentAdapter(List<ComponentBean> components) {
		this.components = components;
	}

	@Override
	public int getCount() {
		return components.size();
	}

	@Override
	public Object getItem(int position) {
		return components.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ComponentBean component = components.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_component, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// -1 is ComponentBean's default for "no icon". When it is -1, the icon is cleared; the
		// title is always set.
		holder.tvTitle.setText(component.getTitle());
		if (component.getIconResId() != -1) {
			holder.icon.setImageResource(component.getIconResId());
		} else {
			holder.icon.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView tvTitle;
	}
}
