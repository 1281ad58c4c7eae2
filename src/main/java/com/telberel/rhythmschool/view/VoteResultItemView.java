/*
 * Builds one row of a vote result, showing an option name, its vote count and a bar filled from a
 * ratio. All values come through the only constructor, which stores them before init inflates and
 * fills the layout, so the view cannot be inflated from XML.
 */
package com.telberel.rhythmschool.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public class VoteResultItemView extends FrameLayout {

    private View rootView;
    private float ratio;
    private String itemName;
    private int count;

    public VoteResultItemView(Context context, float ratio, String itemName, int count) {
        super(context);
        this.ratio = ratio;
        this.itemName = itemName;
        this.count = count;
        init(context);
    }

    private void init(Context context) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.vote_result_item_view, null, false);
        }
        ProgressBar pb = rootView.findViewById(R.id.pb_vote_count);
        TextView tvCount = rootView.findViewById(R.id.tv_count);
        TextView tvItem = rootView.findViewById(R.id.tv_vote_item);
        // The ratio is taken as a fraction: 0.456 gives 45.6, which is truncated to 45.
        pb.setProgress((int) (ratio * 100));
        tvCount.setText(String.valueOf(count));
        tvItem.setText(itemName);
        addView(rootView);
    }
}
