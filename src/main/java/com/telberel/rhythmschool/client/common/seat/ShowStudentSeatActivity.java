/*
 * Fetches a course's room seat chart by course_detail_id and shows it. onCreate requires the id,
 * init sets the toolbar title, and loadSeatChart requests the chart text. On success,
 * parseSeatChart turns the text into a grid, which is stored in seatChart and passed to
 * setupSeatTable. In the checker, v gives true for '@' and '-' cells, and w gives true only for
 * '-' cells.
 */
package com.telberel.rhythmschool.client.common.seat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.CourseApi;
import com.qfdqc.views.seattable.SeatTable;

public class ShowStudentSeatActivity extends BaseActivity {
    private static final CourseApi courseService = ApiUtils.getService(CourseApi.class);
    @BindView(R.id.seatView)
    SeatTable seatView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private int rowCount;
    private int columnCount;
    private int courseDetailId;
    private retrofit2.Call<ServerResponse<String>> request;
    private char[][] seatChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_seat);
        setSupportActionBar(toolbar);
        // -1 is the default when the extra is absent. In that case a warning is shown and nothing
        // loads, which leaves request null.
        courseDetailId = getIntent().getIntExtra("course_detail_id", -1);
        if (courseDetailId == -1) {
            ToastUtils.warningRes(R.string.data_incorrect);
            return;
        }
        init();
    }

    private void init() {
        getSupportActionBar().setTitle("查看座次");
        loadSeatChart();
    }

    private void loadSeatChart() {
        request = courseService.getRoomSeat(courseDetailId);
        request.enqueue(new ServerResponseCallback<String>(this, "加载中...") {
            @Override
            public void handleResult(boolean isSuccess, ServerResponse<String> body) {
                if (isSuccess) {
                    String seatChartStr = body.getBody();
                    // A failed response or an empty body leaves the table unset.
                    if (!TextUtils.isEmpty(seatChartStr)) {
                        seatChart = parseSeatChart(seatChartStr);
                        if (seatChart != null) {
                            setupSeatTable(seatChart);
                        }
                    }
                }
            }
        });
    }

    private char[][] parseSeatChart(String seatChartStr) {
        if (TextUtils.isEmpty(seatChartStr)) return null;
        // Rows are split on CRLF and the longest row's length fixes columnCount. Shorter rows
        // leave '\0' cells, for which v returns false.
        String[] strArr = seatChartStr.split("\r\n");
        rowCount = strArr.length;
        columnCount = 0;
        for (String row : strArr) columnCount = Math.max(columnCount, row.length());
        if (rowCount <= 0 || columnCount <= 0) return null;
        char[][] seatChart = new char[rowCount][columnCount];
        for (int i = 0; i < strArr.length; i++) {
            char[] chars = strArr[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                seatChart[i][j] = chars[j];
            }
        }
        return seatChart;
    }

    private void setupSeatTable(final char[][] seatChart) {
        seatView.setData(rowCount, columnCount);
        seatView.setSeatChecker(new SeatTable.SeatChecker() {
            @Override
            public boolean isValidSeat(int row, int column) {
                if (seatChart == null) return false;
                char c = seatChart[row][column];
                if (c == '+') return false;
                // '+', '\0' padding and any character other than '@' or '-' give false.
                if (c == '@' || c == '-') return true;
                return false;
            }

            @Override
            public boolean isSold(int row, int column) {
                // Only '-' cells give true.
                return seatChart != null && seatChart[row][column] == '-';
            }

            @Override
            public void checked(int row, int column) {

            }

            @Override
            public void unCheck(int row, int column) {

            }

            @Override
            public String[] checkedSeatTxt(int row, int column) {
                // z returns null, not an array, for every cell.
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request is null if onCreate returned before init.
        if (request != null) request.cancel();
    }
}
