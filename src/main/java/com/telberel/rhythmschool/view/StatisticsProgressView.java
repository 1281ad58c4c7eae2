/*
 * Displays a percentage as a progress bar plus a text label, both tinted by band. The constructors
 * chain into initView, which inflates the layout once and caches the bar and the label.
 * setStatisticsProgress then truncates the value and picks a band-specific drawable and text color
 * from two helpers. Both helpers use the same cut points: up to 20, 21 to 60, 61 to 80 and 81 to
 * 100.
 */
package com.telberel.rhythmschool.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telberel.rhythmschool.R;

public class StatisticsProgressView extends FrameLayout {

    private View contentView;
    private ProgressBar progressBar;
    private TextView percentText;

    public StatisticsProgressView(Context context) {
        this(context, null);
    }

    public StatisticsProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (contentView == null) {
            // Inflated with no parent, so the layout root's layout_* attributes are dropped and
            // addView gives it FrameLayout's default params.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_statistics_progress, null, false);
        }
        progressBar = contentView.findViewById(R.id.pb_statistics);
        percentText = contentView.findViewById(R.id.tv_statistics_percent);
        addView(contentView);
    }

    /**
     * Maps a percent to a bar drawable by band. A value over 100 falls through every branch and
     * keeps the style_1 drawable loaded first, while any value of 20 or less, negatives included,
     * gets the 20 band.
     */
    private Drawable loadProgressDrawable(int percent) {
        Drawable progressBarDrawableForegroundDrawable = getContext().getResources().getDrawable(R.drawable.progress_bar_style_1);
        if (percent <= 20) {
            progressBarDrawableForegroundDrawable = getContext().getResources().getDrawable(R.drawable.progress_bar_percent_20);
        } else if (percent > 20 && percent <= 60) {
            progressBarDrawableForegroundDrawable = getContext().getResources().getDrawable(R.drawable.progress_bar_percent_60);
        } else if (percent > 60 && percent <= 80) {
            progressBarDrawableForegroundDrawable = getContext().getResources().getDrawable(R.drawable.progress_bar_percent_80);
        } else if (percent > 80 && percent <= 100) {
            progressBarDrawableForegroundDrawable = getContext().getResources().getDrawable(R.drawable.progress_bar_percent_100);
        }
        return progressBarDrawableForegroundDrawable;
    }

    private int resolvePercentColor(int percent) {
        // Above 100 no branch matches, so 0 is returned, which as an ARGB color int is fully
        // transparent.
        int color = 0;
        if (percent <= 20) {
            color = getContext().getResources().getColor(R.color.statistics_percent_20);
        } else if (percent > 20 && percent <= 60) {
            color = getContext().getResources().getColor(R.color.statistics_percent_60);
        } else if (percent > 60 && percent <= 80) {
            color = getContext().getResources().getColor(R.color.statistics_percent_80);
        } else if (percent > 80 && percent <= 100) {
            color = getContext().getResources().getColor(R.color.statistics_percent_100);
        }
        return color;
    }

    public void setStatisticsProgress(float val) {
        // The cast truncates toward zero, so 59.9 becomes 59 and lands in the 60 band. This one
        // integer drives the drawable, the bar progress, the label and the color.
        int percent = (int) val;
        progressBar.setProgressDrawable(loadProgressDrawable(percent));
        progressBar.setProgress(percent);
        // The sign comes before the number, giving for example "%59".
        percentText.setText("%" + percent);
        percentText.setTextColor(resolvePercentColor(percent));
    }
}
