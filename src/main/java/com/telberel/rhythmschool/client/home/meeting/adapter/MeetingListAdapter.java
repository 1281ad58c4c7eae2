/*
 * Shows each Meeting as a row with title, room address, first facilitator as host and actual start
 * time, each formatted through a string resource. Every bind also writes each facilitator's work
 * number and name into the local user store under the current account's id, so this happens again
 * whenever a row is bound.
 */
package com.telberel.rhythmschool.client.home.meeting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.databases.user.UserInfoDao;
import com.telberel.rhythmschool.utils.AccountStore;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.domain.UserInfo;

public class MeetingListAdapter extends BaseQuickAdapter<Meeting, BaseViewHolder> {

    public MeetingListAdapter() {
        super(R.layout.item_meeting_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Meeting item) {
        bindMeeting(helper, item);
    }

    protected void bindMeeting(BaseViewHolder helper, Meeting item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_address, mContext.getString(R.string.address, item.getRoomName()));
        // Only the first facilitator is shown; with a null or empty list, or a null first entry,
        // the host text is left empty.
        helper.setText(R.id.tv_host, "");
        if (null != item.getFacilitatorInfoList() && item.getFacilitatorInfoList().size() > 0) {
            Meeting.FacilitatorInfo information = item.getFacilitatorInfoList().get(0);
            if (null != information) {
                helper.setText(R.id.tv_host, mContext.getString(R.string.host, information.getUserName()));
            }
        }
        helper.setText(R.id.tv_date, mContext.getString(R.string.date, item.getActStartTime()));
        // Any exception from the account lookup or the save is caught and printed, and the row's
        // texts were already set above, so display is not affected.
        try {
            if (null != item.getFacilitatorInfoList() && 0 < item.getFacilitatorInfoList().size()) {
                for (Meeting.FacilitatorInfo facilitatorInfo : item.getFacilitatorInfoList()) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setWorkNo(facilitatorInfo.getWorkNo());
                    userInfo.setName(facilitatorInfo.getUserName());
                    userInfo.setUniversityId(AccountStore.getAccount().getId());
                    UserInfoDao.saveUserInfo(userInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
