/*
 * Fills a quick-adapter list with schools, inflating one item_school_name row per school and
 * showing the school's name in it.
 */
package com.telberel.rhythmschool.client.mine.account.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.School;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<School, BaseViewHolder> {
    @Override protected void convert(BaseViewHolder helper, School item) {
        convertSchool(helper, item);
    }

    public SchoolListAdapter(@Nullable List<School> data) {
        super(R.layout.item_school_name, data);
    }

    /**
     * Protected, so a subclass can change how a row is filled; convert always hands its work to
     * this method.
     */
    protected void convertSchool(BaseViewHolder helper, School item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
