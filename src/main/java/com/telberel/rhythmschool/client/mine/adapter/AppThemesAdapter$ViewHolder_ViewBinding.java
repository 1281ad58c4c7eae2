/*
 * Looks up the theme row's three views and stores them in the ViewHolder, then clears them again
 * in unbind, following ButterKnife's Unbinder contract. The constructor fills every holder field
 * from the row view, and unbind may run only once.
 */
package com.telberel.rhythmschool.client.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telberel.rhythmschool.R;

public class AppThemesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AppThemesAdapter.ViewHolder target;

    @UiThread
    public AppThemesAdapter$ViewHolder_ViewBinding(AppThemesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row
        // layout. The typed lookups also check the view's class.
        target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
        target.ivChooseTheme = Utils.findRequiredViewAsType(source, R.id.iv_choose_theme, "field 'ivChooseTheme'", ImageView.class);
        target.tvThemeName = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tvThemeName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppThemesAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgView = null;
        target.ivChooseTheme = null;
        target.tvThemeName = null;
    }
}
