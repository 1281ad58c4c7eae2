/*
 * Fills rows of item_join_meeting_list from Meeting objects, showing the title, the room as a
 * formatted address, the start time, and the first facilitator's name as host. The join button is
 * registered as a child click target. The host view is shown when a facilitator exists and hidden
 * when the list is empty. For a null meeting the host view is left as the previous bind set it,
 * which matters because holders are recycled.
 */
package com.telberel.rhythmschool.client.common.join.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.server_api.domain.Meeting;

import java.util.List;

/**
 * Adapt {@link Meeting} to a RecyclerView
 */

public final class JoinMeetingListAdapter extends BaseQuickAdapter<Meeting, BaseViewHolder> {
            public JoinMeetingListAdapter() {
                // Passing null as the data list starts the adapter with no rows.
                super(R.layout.item_join_meeting_list, null);
            }

    @Override
            public void convert(BaseViewHolder baseViewHolder, Meeting meeting) {

                bindMeeting(baseViewHolder, meeting);
            }


    protected void bindMeeting(BaseViewHolder baseViewHolder, Meeting meeting) {
        if (baseViewHolder != null) {
            // Uses the same tv_join_course id as the course rows, so taps reach the adapter's item
            // child click listener.
            baseViewHolder.addOnClickListener(R.id.tv_join_course);
        }

        //        Title
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_title, meeting != null ? meeting.getName() : null);
        }

        //        Address
        if (baseViewHolder != null) {
            // The room name fills the address format string.
            baseViewHolder.setText(R.id.tv_address, mContext.getString(R.string.address,
                    meeting != null ? meeting.getRoomName() : null));
        }

        //        Time
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_date, meeting != null ? meeting.getActStartTime() : null);
        }

        //        Host
        TextView hostView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.tv_host) : null;
                // When the meeting is null, the host view's text and visibility are left
                // unchanged.
                if (meeting != null) {
                    List<Meeting.FacilitatorInfo> facilitatorInfoList = meeting.getFacilitatorInfoList();
                    // a missing facilitator list is treated as an error
                    if (!facilitatorInfoList.isEmpty()) {
                        if (hostView != null) {
                            // Only the first facilitator's name is shown; any others are ignored.
                            hostView.setText(meeting.getFacilitatorInfoList().get(0).getUserName());
                            hostView.setVisibility(View.VISIBLE);
                        }
                    } else if (hostView != null) {
                        // The view is hidden here and shown again when a later bind has a host.
                        hostView.setVisibility(View.GONE);
                    }
                }

            }
}
