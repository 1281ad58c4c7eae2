/*
 * Shows a seat chart passed in through the intent and marks the seats named by a map of user seat
 * labels. onCreate reads the title, the chart text and the map. init then sets the toolbar title
 * and the screen name and calls loadSeats. loadSeats parses the chart into a char grid, hands it
 * to setupSeatTable, and fills bookedSeats from the labels. The anonymous SeatTable.SeatChecker reads
 * bookedSeats through the outer instance each time isSold runs, so entries added after setupSeatTable
 * are still seen.
 */
package com.telberel.rhythmschool.client.common.seat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.qfdqc.views.seattable.SeatTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateSeatPlaceActivity extends BaseActivity{
    @BindView(R.id.seatView)
    SeatTable seatView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Row and column counts of the last parsed chart. parseSeatChart sets them and setupSeatTable
     * passes them to seatView.al, so parsing must run first.
     */
    private int rowCount;
    private int columnCount;
    private String title;
    private String seatStr;
    //list中每个map以row、column关键字存放已安排座位的行列信息
    private List<Map<String,Integer>> bookedSeats = new ArrayList<>();
    private boolean noSeatToastShown = false;
    /**
     * The keys are never read; only each value, a seat label, is parsed.
     */
    private Map<Integer,String> userSeats;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_seat);
        setSupportActionBar(toolbar);
        title = getIntent().getStringExtra("title");
        seatStr = getIntent().getStringExtra("seat_str");
        // This is an unchecked cast, so the extra must be a serializable map of seat labels.
        // loadSeats iterates it unconditionally, so it must be present.
        userSeats = (Map<Integer,String>)getIntent().getSerializableExtra("user_seats");
        init();
    }

    private void init(){
        getSupportActionBar().setTitle(title);
        seatView.setScreenName("讲台");//设置屏幕名称
        loadSeats();
    }

    protected void loadSeats() {
        // The chart is optional: with an empty string no grid is set up, but booked seats are
        // still collected below.
        if (!TextUtils.isEmpty(seatStr)) {
            char[][] seatChart = parseSeatChart(seatStr);
            if (seatChart != null) {
                setupSeatTable(seatChart);
            }
        }
        // Each call appends, so calling loadSeats twice adds duplicate entries. A label such as
        // 3排5座 becomes row 2, column 4.
        for (Map.Entry<Integer,String> userseat : userSeats.entrySet()){
            int[] seats = parseSeatPosition(userseat.getValue());
            if (seats[0] < 0 || seats[1] < 0) continue;
            Map<String,Integer> seat = new HashMap<String, Integer>();
            seat.put("row",seats[0]);
            seat.put("column",seats[1]);
            bookedSeats.add(seat);
        }
    }

    private char[][] parseSeatChart(String seatChartStr){
        if (TextUtils.isEmpty(seatChartStr)) return null;
        // Rows are split on CRLF, and the longest row's length fixes columnCount. Shorter rows
        // leave '\0' cells. For example,
        // "@@+\r\n@@@" gives 2 rows and 3 columns.
        String[] strArr = seatChartStr.split("\r\n");
        rowCount = strArr.length;
        columnCount = 0;
        for (String s : strArr) columnCount = Math.max(columnCount, s.length());
        // Returns null when every row is empty.
        if (rowCount <= 0 || columnCount <= 0) return null;
        char[][] seatChart = new char[rowCount][columnCount];
        for (int i = 0;i < strArr.length;i++){
            char[] chars = strArr[i].toCharArray();
            for (int j = 0;j < chars.length;j++){
                seatChart[i][j] = chars[j];
            }
        }
        return seatChart;
    }

    private void setupSeatTable(final char[][] seatChart) {
        seatView.setData(rowCount,columnCount);
        seatView.setSeatChecker(new SeatTable.SeatChecker(){

            @Override
            public boolean isValidSeat(int row, int column) {
                // v returns false only for '+' cells; '@', '\0' padding and any other character
                // give true.
                if (seatChart == null) return true;
                char c = seatChart[row][column];
                if (c == '+') return false;
                if (c == '@') return true;
                return true;
            }

            @Override
            public boolean isSold(int row, int column) {
                // Each cell is compared against every booked entry. With no entries, w shows the
                // 未安排座次 toast once and returns false.
                if (GenerateSeatPlaceActivity.this.bookedSeats.size() > 0){
                    for (Map<String,Integer> seats : GenerateSeatPlaceActivity.this.bookedSeats){
                        Integer r = seats.get("row");
                        Integer c = seats.get("column");
                        if (row == r && column == c) return true;
                    }
                }else {
                    if (!noSeatToastShown) {
                        noSeatToastShown = true;
                        Toast.makeText(GenerateSeatPlaceActivity.this,"未安排座次",Toast.LENGTH_SHORT).show();
                    }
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
                // z gives an empty array for every cell.
                return new String[0];
            }
        });
    }


    //返回一个数组，第一个元素代表行，第二个元素代表列
    private int[] parseSeatPosition(String userSeat){
        // The pattern is digits, one CJK ideograph, digits, one CJK ideograph. Groups 1 and 3 are
        // the 1-based row and column, made 0-based below. Only the first match counts, and with no
        // match the result is {-1, -1}.
        Pattern p =
                Pattern.compile("(\\d+)([\\u4e00-\\u9fa5])(\\d+)([\\u4e00-\\u9fa5])");
        int row = -1;
        int column = -1;
        Matcher m = p.matcher(userSeat);
        if (m.find()){
            row = Integer.valueOf(m.group(1)) - 1;
            column = Integer.valueOf(m.group(3)) - 1;
        }
        int[] position = new int[]{row,column};
        return position;
    }

}
