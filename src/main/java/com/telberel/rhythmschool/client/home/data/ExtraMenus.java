/*
 * Supplies two menu lists of ComponentBean entries. The basic set has three entries. The
 * interaction set has five: the same three plus voice and seat entries placed before the
 * discussion group. Every call builds a new list of new beans, so callers may change the result,
 * and titles are read from resources at that moment.
 */
package com.telberel.rhythmschool.client.home.data;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.home.data.model.ComponentBean;

import java.util.ArrayList;
import java.util.List;

public class ExtraMenus {
    public static List<ComponentBean> getBasicItems() {
        List<ComponentBean> items = new ArrayList<>();
        items.add(new ComponentBean(R.mipmap.ic_resources_share, R.string.resources_share));
        items.add(new ComponentBean(R.mipmap.ic_vote, R.string.vote));
        items.add(new ComponentBean(R.mipmap.ic_discussion_group, R.string.discussion_group));
        return items;
    }

    public static List<ComponentBean> getInteractionItems() {
        List<ComponentBean> items = new ArrayList<>();
        items.add(new ComponentBean(R.mipmap.ic_resources_share, R.string.resources_share));
        items.add(new ComponentBean(R.mipmap.ic_vote, R.string.vote));
        items.add(new ComponentBean(R.mipmap.ic_voice, R.string.answer_str));
        items.add(new ComponentBean(R.mipmap.ic_seat, R.string.seat));
        items.add(new ComponentBean(R.mipmap.ic_discussion_group, R.string.discussion_group));
        return items;
    }
}
