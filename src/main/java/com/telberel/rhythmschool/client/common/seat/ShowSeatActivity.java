/*
 * Shows a meeting room's seat chart and highlights the current user's seat. onCreate needs both
 * the user_seat label and the room_id extra, and init parses the label into userRow and
 * userColumn. loadMeetingSeats then fetches the first matching MeetingInfo and parses its seat
 * text into a grid. It locates the user's seat with findUserColumnIndex and hands the grid to
 * setupSeatTable. The checker reads userRow, userColumn and userColumnIndex from the activity, so
 * they must be set before the chart is installed.
 */
package com.telberel.rhythmschool.client.common.seat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.MeetingInfo;
import com.telberel.server_api.service.MeetingApi;
import com.qfdqc.views.seattable.SeatTable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowSeatActivity extends BaseActivity {
    private static final MeetingApi meetingService = ApiUtils.getService(MeetingApi.class);

    @BindView(R.id.seatView)
    SeatTable seatView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_user_seat)
    TextView tvUserSeat;
    @BindView(R.id.ll_seat_opt)
    LinearLayout llSeatOpt;

    private int rowCount;
    private int columnCount;
    private String universityId;
    private String roomId;
    private String userSeat;
    //用户所在行(排，从0计算)和列(座，从1计算)
    private int userRow, userColumn;
    //用户在座次表中的列(排中的第几个)索引位置
    private int userColumnIndex;
    /**
     * Kept so onDestroy can cancel it; it stays null if onCreate skipped init.
     */
    private retrofit2.Call<ServerResponse<Page<MeetingInfo>>> request;

    //保存userSeat解析后的行列信息，第0个元素是行，第1个元素是列
    private int[] userSeatPosition = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_seat);
        setSupportActionBar(toolbar);
        userSeat = getIntent().getStringExtra("user_seat");
        roomId = getIntent().getStringExtra("room_id");
        // The university id comes from the stored user info and is sent with the room query.
        universityId = String.valueOf(UserManager.loadUserInfo().getUniversityId());
        // Both extras are required; without either one a warning is shown and nothing loads.
        if (TextUtils.isEmpty(userSeat) || TextUtils.isEmpty(roomId)) {
            ToastUtils.warningRes(R.string.data_incorrect);
        } else {
            init();
        }
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        if (!TextUtils.isEmpty(userSeat)) {
            //从userSeat中解析出排号和座号
            userSeatPosition = parseSeatPosition(userSeat);
            // The row becomes 0-based (2), while the column stays the 1-based seat number (5), as
            // the field comment says.
            userRow = userSeatPosition[0] - 1;
            userColumn = userSeatPosition[1];
            tvUserSeat.setText("座次：" + userSeat);
        } else {
            llSeatOpt.setVisibility(View.GONE);
        }
        loadMeetingSeats();
    }

    private void loadMeetingSeats() {
        request = meetingService.selectMeetingRooms(roomId, universityId, 1, 1);
        // Only the first MeetingInfo of the page is used. A failed call, an empty list or empty
        // seat text leaves the table unset.
        request.enqueue(new ServerResponseCallback<Page<MeetingInfo>>(this, "加载中...") {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<Page<MeetingInfo>> body) {
                if (isSuccess) {
                    List<MeetingInfo> list = body.getBody().getList();
                    if (list != null && list.size() > 0) {
                        MeetingInfo meetingInfo = list.get(0);
                        if (meetingInfo != null) {
                            if (toolbar != null) {
                                toolbar.setTitle(meetingInfo.getName());
                            }
                            String seatChartStr = meetingInfo.getSeat();
                            char[][] seatChart = parseSeatChart(seatChartStr);
                            if (seatChart != null) {
                                // userColumnIndex has to be computed before setupSeatTable,
                                // because w compares against it.
                                userColumnIndex = findUserColumnIndex(seatChart);
                                setupSeatTable(seatChart);
                            }
                        }
                    }
                }
            }
        });
    }

    private char[][] parseSeatChart(String seatChartStr) {
        if (TextUtils.isEmpty(seatChartStr)) return null;
        String[] strArr = seatChartStr.split("\r\n");
        rowCount = strArr.length;
        columnCount = strArr[0].length();
        if (rowCount <= 0 || columnCount <= 0) return null;
        char[][] seatChart = new char[rowCount][columnCount];
        for (int i = 0; i < strArr.length; i++) {
            char[] chars = strArr[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // A row longer than the first throws ArrayIndexOutOfBoundsException, which is
                // caught and printed per character, so the row is cut to columnCount. Shorter rows
                // leave '\0' cells.
                try {
                    seatChart[i][j] = chars[j];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return seatChart;
    }

    private void setupSeatTable(final char[][] seatChart) {
        seatView.setData(rowCount, columnCount);
        seatView.setChecked(false);
        seatView.setMeeting(true);
        seatView.setSeatChecker(new SeatTable.SeatChecker() {

            @Override
            public boolean isValidSeat(int row, int column) {
                // Only '@' cells give true; '+', '\0' padding and any other character give false.
                if (seatChart == null) return false;
                char c = seatChart[row][column];
                if (c == '+') return false;
                if (c == '@') return true;
                return false;
            }

            @Override
            public boolean isSold(int row, int column) {
                if (userSeatPosition.length > 0) {
                    // True only for the one cell at userRow and the user's chart index; when that
                    // index is -1, no cell matches.
                    if (row == userRow && userColumnIndex != -1) {
                        if (column == userColumnIndex) return true;
                    }
                } else {
                    ToastUtils.warning("未安排座次");
                }
                return false;
            }

            @Override
            public void checked(int row, int column) {

            }

            @Override
            public void unCheck(int row, int column) {

            }

            @Override
            public String[] checkedSeatTxt(int row, int column) {
                // The same label, rebuilt from userRow + 1 and userColumn, is returned for every
                // cell: userRow 2 and userColumn 5 give 3排5座.
                return new String[]{(userRow + 1) + "排" + userColumn + "座"};
            }
        });
    }

    //返回一个数组，第一个元素代表行，第二个元素代表列
    private int[] parseSeatPosition(String userSeat) {
        Pattern p =
                Pattern.compile("(\\d+)([\\u4e00-\\u9fa5])(\\d+)([\\u4e00-\\u9fa5])");
        int row = 0;
        int column = 0;
        Matcher m = p.matcher(userSeat);
        if (m.find()) {
            // Unlike the parser in the other screen, this keeps both numbers 1-based, and init
            // converts the row. No match gives {0, 0}.
            row = Integer.valueOf(m.group(1));
            column = Integer.valueOf(m.group(3));
        }
        int[] position = new int[]{row, column};
        return position;
    }

    /**
     * Seat numbers count only '@' cells, so aisle and blank characters are skipped. For the row
     * +@@+@ and userColumn 3, '@' is counted at indexes 1, 2 and 4, so 4 is returned. A row with
     * fewer than userColumn seats gives -1.
     */
    private int findUserColumnIndex(char[][] seatChart) {
        if (userRow < 0 || userRow >= seatChart.length) return -1;
        char[] rowChar = seatChart[userRow];
        int count = 0;
        for (int i = 0; i < rowChar.length; i++) {
            if (rowChar[i] == '@') count++;
            if (count == userColumn) return i;
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is null when onCreate skipped init.
        if (request != null) request.cancel();
    }
}
