/*
 * Turns a text seat map into seat labels for meeting attendees. parseGrid splits the map into a
 * character grid, assignSeats fills '@' cells in reading order with user IDs, and the build
 * methods wrap the results in CreateMeeting request beans. parseGrid records the grid size in
 * static fields shared across calls.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.server_api.domain.CreateMeeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ：座位分配
 */

public class SeatAssigner {


    private static int rowCount;
    private static int colCount;

    /**
     * Rows are split on CRLF only, and shorter rows are padded with '\0' up to the widest row. An
     * empty string becomes one zero-length row, so colCount is 0 and null is returned.
     */
    private static char[][] parseGrid(String grid) {
        String[] rows = grid.split("\r\n");
        rowCount = rows.length;
        colCount = rows[0].length();
        for (String row : rows) {
            colCount = Math.max(colCount, row.length());
        }
        if (rowCount > 0 && colCount > 0) {
            char[][] data = new char[rowCount][colCount];
            for (int i = 0; i < rows.length; i++) {
                char[] chars = rows[i].toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    char chara = chars[j];
                    data[i][j] = chara;
                }
            }
            return data;
        }
        return null;
    }

    public static Map<Integer, String> assignSeats(String seats, List<Integer> userIds) {
        Map<Integer, String> seatMap = new HashMap<>();
        char[][] data = parseGrid(seats);
        // 空的座位表没有可分配的座位
        if (data == null) {
            return seatMap;
        }
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            char[] rows = data[i];
            for (int j = 0; j < rows.length; j++) {
                char rowChar = rows[j];
                // Cells are scanned top to bottom, left to right. Seats stop being given once
                // every user has one, and extra users get none. Example: an '@' at i=0, j=2 gives
                // the label 1排3座.
                if (rowChar == '@' && seatMap.size() < userIds.size()) {
                    seatMap.put(userIds.get(index), (i + 1) + "排" + (j + 1) + "座");
                    index++;
                }
            }
        }

        return seatMap;
    }


    public static List<CreateMeeting.SeatBean> buildSeatBeans(String seats, List<Integer> userIds) {
        List<CreateMeeting.SeatBean> seatBeans = new ArrayList<>();
        Map<Integer, String> seatMap = assignSeats(seats, userIds);
        // Entry order follows the HashMap, not seat order.
        for (Map.Entry<Integer, String> entry : seatMap.entrySet()) {
            CreateMeeting.SeatBean seatBean = new CreateMeeting.SeatBean();
            seatBean.setUserId(String.valueOf(entry.getKey()));
            seatBean.setSeat(entry.getValue());
            seatBeans.add(seatBean);
        }
        return seatBeans;
    }

    public static List<CreateMeeting.User> buildUsers(List<Integer> userIds) {
        List<CreateMeeting.User> users = new ArrayList<>();
        for (Integer id : userIds) {
            CreateMeeting.User user = new CreateMeeting.User();
            user.setUserId(String.valueOf(id));
            users.add(user);
        }
        return users;
    }
}
