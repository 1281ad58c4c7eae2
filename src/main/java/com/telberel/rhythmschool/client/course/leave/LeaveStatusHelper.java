/*
 * Maps an integer leave status to the label, list icon and detail icon that show it, through one
 * shared instance. All three methods branch the same way: 2 and 3 each get their own result, and
 * every other value falls to a single default.
 */
package com.telberel.rhythmschool.client.course.leave;

import com.telberel.rhythmschool.R;

public final class LeaveStatusHelper {
    /**
     * This is the only instance, because the private constructor blocks any other.
     */
    public static final LeaveStatusHelper INSTANCE = new LeaveStatusHelper();

    private LeaveStatusHelper() {}

    /**
     * Any status other than 2 or 3, such as 0, 1 or -1, gets the default text, so an unknown code
     * never fails.
     */
    public final String getStatusText(int leaveStatus) {
        String statusText;
        switch (leaveStatus) {
            case 2:
                statusText = "已批准";
                break;
            case 3:
                statusText = "未批准";
                break;
            default:
                statusText = "未审批";
                break;
        }
        return statusText;
    }

    /**
     * The cases match getStatusText: 2 gives the audited drawable, 3 the rejected one, and
     * anything else the unreviewed one.
     */
    public final int getStatusIconRes(int leaveStatus) {
        int statusIconRes;
        switch (leaveStatus) {
            case 2:
                statusIconRes = R.drawable.student_leave_audited;
                break;
            case 3:
                statusIconRes = R.drawable.student_leave_rejected;
                break;
            default:
                statusIconRes = R.drawable.student_leave_unreviewed;
                break;
        }
        return statusIconRes;
    }

    public final int getStatusDetailIconRes(int leaveStatus) {
        int statusDetailIconRes;
        switch (leaveStatus) {
            case 2:
                statusDetailIconRes = R.drawable.student_leave_detail_audited;
                break;
            case 3:
                statusDetailIconRes = R.drawable.student_leave_detail_rejected;
                break;
            default:
                statusDetailIconRes = R.drawable.student_leave_detail_unreviewed;
                break;
        }
        return statusDetailIconRes;
    }
}
