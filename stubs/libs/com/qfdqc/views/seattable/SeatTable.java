// Stand-in for SeatTable (source-only on GitHub, not served by any registry): only the members this app calls.
package com.qfdqc.views.seattable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws the screen name above rows x columns of seats, asking the SeatChecker which seats exist and
 * which are sold. While checking is on, a tap on a free seat checks or unchecks it. Checked seats, and
 * in meeting mode sold seats too, show their checkedSeatTxt lines.
 */
public class SeatTable extends View {
    private static final int FREE = Color.WHITE, SOLD = Color.LTGRAY, CHECKED = 0xFF4CAF50, MEETING_SEAT = 0xFFFF9800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final Set<Integer> checkedSeats = new HashSet<>();
    private int rows, columns;
    private String screenName = "";
    private boolean checkable = true, meeting;
    private SeatChecker seatChecker;

    public SeatTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(int row, int column) {
        rows = row;
        columns = column;
        checkedSeats.clear();
        requestLayout();
        invalidate();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        invalidate();
    }

    /** Whether a tap may check seats. */
    public void setChecked(boolean checked) {
        checkable = checked;
    }

    /** In meeting mode sold seats are the marked ones: they are highlighted and labelled. */
    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
        invalidate();
    }

    public void setSeatChecker(SeatChecker seatChecker) {
        this.seatChecker = seatChecker;
        invalidate();
    }

    private float top() {
        return 40 * density;
    }

    /** A seat cell, its row label column included (columns + 1 cells across), at most 48dp. */
    private float cell() {
        return Math.min(48 * density, getWidth() / (float) (columns + 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float cell = Math.min(48 * density, width / (float) (columns + 1));
        setMeasuredDimension(width, resolveSize((int) (top() + rows * cell + 8 * density), heightMeasureSpec));
    }

    /**
     * This stub draws each seat as a flat rounded rectangle in a fixed color, where the library
     * draws seat bitmaps.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell(), gap = cell / 8, left = (getWidth() - cell * (columns + 1)) / 2 + cell;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(new RectF(getWidth() / 4f, 4 * density, getWidth() * 3 / 4f, 28 * density), 6 * density, 6 * density, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * density);
        canvas.drawText(screenName == null ? "" : screenName, getWidth() / 2f, 21 * density, paint);
        if (seatChecker == null) return;
        for (int r = 0; r < rows; r++) {
            float y = top() + r * cell;
            paint.setColor(Color.GRAY);
            paint.setTextSize(cell / 3);
            canvas.drawText(String.valueOf(r + 1), left - cell / 2, y + cell / 2 + cell / 8, paint);
            for (int c = 0; c < columns; c++) {
                if (!seatChecker.isValidSeat(r, c)) continue;
                boolean sold = seatChecker.isSold(r, c), checked = checkedSeats.contains(r * columns + c);
                RectF seat = new RectF(left + c * cell + gap, y + gap, left + (c + 1) * cell - gap, y + cell - gap);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(checked ? CHECKED : sold ? (meeting ? MEETING_SEAT : SOLD) : FREE);
                canvas.drawRoundRect(seat, gap, gap, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawRoundRect(seat, gap, gap, paint);
                String[] lines = checked || (meeting && sold) ? seatChecker.checkedSeatTxt(r, c) : null;
                if (lines == null || lines.length == 0) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setTextSize(seat.height() / (lines.length + 2));
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], seat.centerX(), seat.top + seat.height() * (i + 1.5f) / (lines.length + 1), paint);
                }
            }
        }
    }

    /**
     * This stub reacts only to a finger lifted over a seat, while the library's seat table also
     * drags and pinch-zooms the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && checkable && seatChecker != null) {
            float cell = cell(), left = (getWidth() - cell * (columns + 1)) / 2 + cell;
            int r = (int) Math.floor((event.getY() - top()) / cell), c = (int) Math.floor((event.getX() - left) / cell);
            if (r >= 0 && r < rows && c >= 0 && c < columns && seatChecker.isValidSeat(r, c) && !seatChecker.isSold(r, c)) {
                if (checkedSeats.remove(r * columns + c)) {
                    seatChecker.unCheck(r, c);
                } else {
                    checkedSeats.add(r * columns + c);
                    seatChecker.checked(r, c);
                }
                invalidate();
                performClick();
            }
        }
        return true;
    }

    public interface SeatChecker {
        boolean isValidSeat(int row, int column);

        boolean isSold(int row, int column);

        void checked(int row, int column);

        void unCheck(int row, int column);

        String[] checkedSeatTxt(int row, int column);
    }
}
