/*
 * Feeds the theme choices to an AdapterView. Each row shows the theme's colour swatch and its
 * name, plus a check mark when the theme's type equals the type stored in AppPreferences2. Rows
 * are recycled, and a ButterKnife-bound ViewHolder is kept in each row view's tag so its views are
 * looked up only once.
 */
package com.telberel.rhythmschool.client.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.mine.model.ThemeConfig;
import com.telberel.rhythmschool.utils.AppPreferences2;

import java.util.ArrayList;
import java.util.List;

public class AppThemesAdapter extends BaseAdapter {
    private List<ThemeConfig.ThemeItem> themes = new ArrayList<>();

    public AppThemesAdapter(List<ThemeConfig.ThemeItem> themes) {
        // The caller's list replaces the empty default and is used as is, so it must not be null:
        // getCount calls size on it.
        this.themes = themes;
    }

    @Override public int getCount() {
        return themes.size();
    }

    @Override public Object getItem(int position) {
        return themes.get(position);
    }

    @Override public long getItemId(int position) {
        // The position also serves as the id, so an id stays tied to a theme only while the list
        // is unchanged.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ThemeConfig.ThemeItem item = themes.get(position);
        // A new row is inflated and bound only when none is offered for reuse. A recycled row
        // brings back the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // colorRes holds a colour resource id, and it is resolved to the actual colour here.
        holder.bgView.setBackgroundColor(parent.getContext().getResources().getColor(item.getColorRes()));
        holder.tvThemeName.setText(item.getThemeName());
        // show the check mark only on the theme currently in use
        if (AppPreferences2.getChooseThemeType() == item.getType()) {
            holder.ivChooseTheme.setVisibility(View.VISIBLE);
        } else {
            holder.ivChooseTheme.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.bg_view) View bgView;
        @BindView(R.id.iv_choose_theme) ImageView ivChooseTheme;
        @BindView(R.id.tv_theme_name) TextView tvThemeName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
