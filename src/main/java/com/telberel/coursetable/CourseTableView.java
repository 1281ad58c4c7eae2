/*
 * Builds a weekly timetable: a header row of month and day labels, a left column of section
 * numbers, and seven day columns that are later filled with course cells. The constructor inflates
 * the base layout, collects the seven day panels in Monday-to-Sunday order, builds the header and
 * section column, and attaches the result. The header reads the static start and end dates, so
 * setDateRange must run before any instance is constructed. setWeekCourseViewData then hands each
 * day's list to addCourseViews. That method stacks cells vertically, sizing and spacing them in
 * multiples of sectionHeight. Cell clicks go to whichever OnCourseClickListener is set when the
 * click happens.
 */
package com.telberel.coursetable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.coursetable.model.CourseItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseTableView extends FrameLayout {
    private LinearLayout tableLayout;//课表的layout
    private LinearLayoutCompat weekNamesLayout;//周标题的layout
    private LinearLayout sectionsLayout;//节数的layout
    private LinearLayout weekPanel1;//周一的layout
    private LinearLayout weekPanel2;//周二的layout
    private LinearLayout weekPanel3;//周三的layout
    private LinearLayout weekPanel4;//周四的layout
    private LinearLayout weekPanel5;//周五的layout
    private LinearLayout weekPanel6;//周六的layout
    private LinearLayout weekPanel7;//周日的layout
    private List<LinearLayout> weekPanels = new ArrayList<>();//存储周格子
    private int sectionHeight;//每个格子的高度
    private OnCourseClickListener itemClickListener;//事件的点击回调
    private int sectionCount = 12;//节数的数量
    /**
     * These dates are static, so they are shared by every instance. Changing them does not relabel
     * headers that were already built.
     */
    private static Date startDate;//一周的第一天
    private static Date endDate;//一周的最后一天
    /**
     * Index 0 is Monday, matching the order of weekPanels and the Monday=1 numbering of
     * getWeekDay.
     */
    private final String[] weekDayLabels = {"M", "T", "W", "T", "F", "S", "S"};

    public CourseTableView(Context context) {
        this(context,null);
    }

    public CourseTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CourseTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }
    //初始化
    private void init(Context context) {
        //得到格子的高度
        sectionHeight=getResources().getDimensionPixelSize(R.dimen.sectionHeight);
        //填充一个课表的基础view
        tableLayout= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.course_table, null);
        //实例化各个控件
        weekNamesLayout=tableLayout.findViewById(R.id.weekNames);
        sectionsLayout=tableLayout.findViewById(R.id.sections);
        weekPanel1=tableLayout.findViewById(R.id.weekPanel_1);
        weekPanel2=tableLayout.findViewById(R.id.weekPanel_2);
        weekPanel3=tableLayout.findViewById(R.id.weekPanel_3);
        weekPanel4=tableLayout.findViewById(R.id.weekPanel_4);
        weekPanel5=tableLayout.findViewById(R.id.weekPanel_5);
        weekPanel6=tableLayout.findViewById(R.id.weekPanel_6);
        weekPanel7=tableLayout.findViewById(R.id.weekPanel_7);

        // The order of these adds fixes the day index used everywhere else: position 0 is Monday
        // and position 6 is Sunday.
        weekPanels.add(weekPanel1);
        weekPanels.add(weekPanel2);
        weekPanels.add(weekPanel3);
        weekPanels.add(weekPanel4);
        weekPanels.add(weekPanel5);
        weekPanels.add(weekPanel6);
        weekPanels.add(weekPanel7);
        //创建星期标题
        buildWeekHeader();
        buildSectionColumn();

        // The table is inflated without a parent, so its root's XML layout_ attributes are not
        // applied. Here it gets FrameLayout's default parameters instead.
        addView(tableLayout);

    }
    //设置一周的日期范围
    public static void setDateRange(Date startDate, Date endDate) {
        CourseTableView.startDate = startDate;
        CourseTableView.endDate = endDate;
    }

    //将课程数据嵌入table
    //@注意 必须按顺序添加每一天的课程
    public void setWeekCourseViewData(List<CourseItem>[] weekDate){
        // A null or empty array changes nothing, and any courses already shown stay in place.
        if (weekDate==null || weekDate.length<=0){
            //课没数据
        }else{
            // Any non-empty array must hold at least seven entries, because weekDate[i] is read
            // for each of the seven panels with index 0 as Monday. A null entry leaves that day
            // untouched.
            for (int i = 0; i < weekPanels.size(); i++) {
                addCourseViews(weekPanels.get(i),weekDate[i]);
            }
        }

    }
    //课程点击回调
    public void setItemCourseClickListener(OnCourseClickListener ItemCourseClickListener){
        this.itemClickListener = ItemCourseClickListener;
    }
    //将课程加入到对应的星期layout
    public void addCourseViews(LinearLayout weekPanel, List<CourseItem> courseItems){
        // This return comes before removeAllViews, so passing a null or empty list keeps the
        // panel's previous cells.
        if (weekPanel==null || courseItems==null || courseItems.size()<1){
            return;
        }
        // This value is only read from the second course onward, and by then it always holds the
        // previous course.
        CourseItem lastItem = courseItems.get(0);
        weekPanel.removeAllViews();
        for (int n = 0; n < courseItems.size(); n++) {
            final CourseItem courseItem = courseItems.get(n);
            // A zero start or span ends this day's loop, keeping the cells added so far and
            // dropping the rest of the list.
            if (courseItem.getStartSection() == 0 || courseItem.getSectionSpan() == 0) {
                //这个情况是不正常的，停止添加
                return;
            }

            FrameLayout mainLayout=new FrameLayout(getContext());
            //CourseCell 是一个带圆角边框的TextView,在构造函数里面设置了填充色，圆角半径和边框颜色
            CourseCell courseView=new CourseCell(getContext(), Color.parseColor("#FFFFFF"),dip2px(getContext(),3), Color.parseColor("#F1F1F1"));
            courseView.setBackgroundDrawable(getResources().getDrawable(R.drawable.couse_bg));
            // The slot height is sectionHeight times the span. For example, with a span of 2 and a
            // sectionHeight of 100px, the slot is 200px tall.
            LinearLayout.LayoutParams mainLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                sectionHeight*courseItem.getSectionSpan());

            LinearLayout.LayoutParams courseViewParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

            //设置课程位置
            if(n==0){
                // The first cell is pushed down past the sections before it. For example,
                // startSection 3 gives a top margin of 2 × sectionHeight.
                mainLayoutParams.setMargins(0,(courseItem.getStartSection()-1)*sectionHeight,0,0);
            }else{
                // The gap is measured from where the previous course ended. For example, a course
                // starting at 3 with span 2 ends at 5, so a next course at 7 gets 2 ×
                // sectionHeight. The list must be sorted by start and must not overlap, or the
                // margin turns negative.
                mainLayoutParams.setMargins(0,(courseItem.getStartSection() -(lastItem.getStartSection()+lastItem.getSectionSpan()) ) * sectionHeight, 0, 0);
            }
            courseView.setLayoutParams(courseViewParams);
            courseView.setGravity(Gravity.CENTER);
            courseView.setTextSize(12f);
            courseView.setTextColor(Color.parseColor("#333333"));
            // This produces two lines, the name and then " @" plus the room; a null name or room
            // prints as "null".
            courseView.setText(courseItem.getCourseName()+"\n @"+courseItem.getRoom());

            mainLayout.setLayoutParams(mainLayoutParams);
            mainLayout.addView(courseView);
            // The 2px padding leaves a gap between adjacent cells inside each slot.
            mainLayout.setPadding(2,2,2,2);

            weekPanel.addView(mainLayout);
            //点击监听
            courseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the click happens, so it may be set before or
                    // after the data is loaded.
                    if (itemClickListener!=null){
                        itemClickListener.onClick(view,courseItem);
                    }
                }
            });

            lastItem=courseItem;
        }

    }

    //添加星期标题
    //注意月份的设置
    @SuppressLint("SetTextI18n")
    private void buildWeekHeader(){

        // The loop runs eight times: index 0 is the month label and indices 1 to 7 are Monday to
        // Sunday.
        for (int i=0;i<weekPanels.size()+1;i++){
            TextView textView=new TextView(getContext());

            LinearLayoutCompat.LayoutParams params=new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            if (i==0){
                params.weight=0.8f;//设置左边月份的宽度比例
                // Date.getMonth is zero-based, hence the +1. A null startDate fails here.
                textView.setText((startDate.getMonth()+1)+"月");
                textView.setTextColor(Color.parseColor("#333333"));
            }else{
                params.weight=1f;
                int index = i - 1;
                // The date list is rebuilt on every pass and must hold at least seven entries. For
                // example, Monday the 3rd to Sunday the 9th gives labels 3 through 9.
                textView.setText(getWeekDayLabel(index) + "\n" + getDayOfMonthLabels(startDate, endDate).get(index));
                // Today's weekday column is highlighted whether or not the displayed range
                // contains today.
                if (i==getWeekDay()){
                    textView.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    textView.setTextColor(Color.parseColor("#4A4A4A"));
                }
            }

            textView.setGravity(Gravity.CENTER_HORIZONTAL);

            textView.setLayoutParams(params);

            weekNamesLayout.addView(textView);

        }
    }
    //获取星期 一到七
    public int getWeekDay(){
        Calendar calendar=Calendar.getInstance();
        // Calendar numbers Sunday as 1 and Saturday as 7. Subtracting one makes Monday 1 and
        // Sunday 0, and the return maps 0 to 7.
        int weekDay=calendar.get(Calendar.DAY_OF_WEEK)-1;

        return weekDay<=0 ? 7:weekDay;
    }
    //星期的标签
    private String getWeekDayLabel(int index) {
        // Indices 7 and above yield an empty label instead of throwing.
        return index < weekDayLabels.length ? weekDayLabels[index] : "";
    }
    //月份
    public int getMonth(){
        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January becomes 1.
        return calendar.get(Calendar.MONTH)+1;
    }
    //这周的时间
    public static String[] getWeekDates(){
        // These dates are based on today rather than on startDate and endDate: the calendar is
        // stepped back to Monday and then forward one day at a time.
        String[] dates=new String[7];
        Calendar calendar=Calendar.getInstance();
        setToFirstDay(calendar);
        for (int i=0;i<7;i++){
            dates[i]=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

            calendar.add(Calendar.DATE,1);
        }
        return dates;
    }
    //回退到本周一
    private static void setToFirstDay(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // This steps back at most six days. For example, on a Sunday it takes six steps.
        while (dayOfWeek != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }
    }
    //dp转px
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 3dp at a density of 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dipValue*scale+0.5f);
    }
    //添加节数的那栏
    private void buildSectionColumn(){
        for (int i=1;i<=sectionCount;i++){
            TextView textView=new TextView(getContext());
            // This uses the same dimension as sectionHeight, so each number lines up with the
            // section rows of the course cells.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getResources().getDimensionPixelSize(R.dimen.sectionHeight));
            params.gravity=Gravity.CENTER;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#787993"));

            textView.setText(String.valueOf(i));

            textView.setLayoutParams(params);

            sectionsLayout.addView(textView);

        }

    }

    //月份的日期
    public static List<String> getDayOfMonthLabels(Date start, Date end) {
        // The list holds the start day, every day strictly before end, and then the end day. When
        // both dates share a time of day, that is one label per day, inclusive. If start equals
        // end, the same day appears twice.
        List<String> results = new ArrayList<>();
        results.add(String.valueOf(start.getDate()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        while (true) {
            calendar.add(Calendar.DATE, 1);
            // The loop stops once the candidate reaches or passes end, so end's own day is added
            // only by the line after the loop.
            if (!end.after(calendar.getTime())) {
                break;
            }
            results.add(String.valueOf(calendar.getTime().getDate()));
        }
        results.add(String.valueOf(end.getDate()));
        return results;
    }

    //课程格子的点击监听
    public interface OnCourseClickListener{
        /**
         * The item is the same CourseItem object that produced the clicked cell.
         */
        void onClick(View view, CourseItem item);

    }




}
