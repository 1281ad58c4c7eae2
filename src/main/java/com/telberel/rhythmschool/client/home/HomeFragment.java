/*
 * Builds the home screen: a banner of resources, a card for the user's next course or meeting, two
 * scrolling bulletin rows and entries that open the recommendation, timetable and meeting screens.
 * Once the activity is created, the fragment configures the scrolling rows and starts three
 * independent asynchronous loads: banners, the latest course (which falls back to the latest
 * meeting) and bulletins. Their callbacks may finish in any order, and each one fills only its own
 * part of the layout. The card keeps the shown HomeNewItem in its view tag, and the click handler
 * reads it to fetch the full detail and open the matching screen. EventBus registration lasts from
 * onCreate to onDestroy, scrolling and banner turning run only between onResume and onPause, and
 * onDestroy cancels the stored call handles.
 */
package com.telberel.rhythmschool.client.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.client.course.CourseDetailActivity;
import com.telberel.rhythmschool.client.course.CourseTableActivity;
import com.telberel.rhythmschool.client.home.banner.BannerViewHolder;
import com.telberel.rhythmschool.client.home.util.HomeDataParser;
import com.telberel.rhythmschool.client.home.data.model.HomeItemType;
import com.telberel.rhythmschool.client.home.data.model.HomeNewItem;
import com.telberel.rhythmschool.client.home.bulletin.BulletinActivity;
import com.telberel.rhythmschool.client.home.meeting.MeetingActivity;
import com.telberel.rhythmschool.client.home.meeting.MeetingDetailActivity;
import com.telberel.rhythmschool.client.main.ToolbarProvider;
import com.telberel.rhythmschool.event.BulletinHolder;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.Page;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Bulletin;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.FileInfo;
import com.telberel.server_api.domain.Meeting;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.CourseApi;
import com.telberel.server_api.service.MeetingApi;
import com.telberel.server_api.service.MessageApi;
import com.telberel.server_api.service.ResourceApi;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements ToolbarProvider {

    /**
     * Service proxies come from ApiUtils.create, one per fragment instance; courseApi serves both
     * the course list query and the single course detail query.
     */
    private CourseApi courseApi = ApiUtils.create(CourseApi.class);

    private final MeetingApi meetingApi = ApiUtils.create(MeetingApi.class);

    private ResourceApi fileApi = ApiUtils.create(ResourceApi.class);
    /**
     * Holds the bulletin list from the latest successful load, replaced on every reload and set to
     * null when the response has no body.
     */
    private List<Bulletin> bulletins;

    /**
     * These view fields are assigned by HomeFragment_ViewBinding and set back to null by its
     * unbind, so callbacks that touch them assume the views are still bound.
     */
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.fl_new_meeting)
    FrameLayout flNewMeeting;

    /**
     * The two rows split the bulletins between them: even positions go to vt1 and odd positions go
     * to vt2.
     */
    @BindView(R.id.vt1)
    VerticalTextview vt1;
    @BindView(R.id.vt2)
    VerticalTextview vt2;

    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_home_new_title)
    TextView tvHomeNewTitle;
    @BindView(R.id.ll_top_new)
    LinearLayout llTopNew;

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every load starts from here, so each onActivityCreated issues a fresh set of requests.
        init();
    }

    private void init() {
        setupView();

        loadBanners();

        loadCourseNotice();

        loadBulletins();
    }

    private void setupView() {

        // Each text stays for 5000 ms and each switch animates for 300 ms; these are set before
        // onResume calls startAutoScroll.
        vt1.setTextStillTime(5000);
        vt2.setTextStillTime(5000);
        vt1.setAnimTime(300);
        vt2.setAnimTime(300);
    }

    /**
     * Asks for today's courses as a yyyy-MM-dd date with a page size of 10000, so one page is
     * expected to hold them all. A failed response, an empty list, no course chosen by
     * findLatestCourse, or a transport failure that is not a cancel all fall through to
     * loadMeetingNotice. With no stored user, nothing is requested and the meeting fallback never
     * runs.
     */
    private void loadCourseNotice() {
        UserInfo userInfo = UserManager.loadUserInfo();
        if(null != userInfo){
            String userId = userInfo.getId();
            // The handle is stored so that onDestroy can cancel a request still in flight.
            courseListCall = courseApi.queryCourses(userId, 1, DateUtils.format(new java.util.Date(),
                    "yyyy-MM-dd"), userInfo.getUniversityId(), 1, 10000);
            courseListCall.enqueue(new ServerResponseCallback<Page<Course>>() {
                @Override
                public void handleResult(boolean isSuccessful, ServerResponse<Page<Course>> body) {
                    if (isSuccessful) {
                        // A non-null body is taken to carry a non-null list; only emptiness is
                        // checked.
                        if (body.getBody() != null && !body.getBody().getList().isEmpty()) {
                            Course course = HomeDataParser.INSTANCE.findLatestCourse(body.getBody().getList());
                            if (null != course) {
                                HomeNewItem item = new HomeNewItem(course.getCourseDetailId(), HomeItemType.COURSE,
                                        course.getName(), course.getActStartTime(), course.getRoomName());
                                showLatestItem(item);

                            } else {
                                loadMeetingNotice();
                            }
                        } else {
                            loadMeetingNotice();
                        }
                    } else {
                        loadMeetingNotice();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<Page<Course>>> call, Throwable t) {
                    super.onFailure(call, t);
                    // A cancel comes from onDestroy, so skipping the fallback here avoids starting
                    // a meeting request for a fragment that is already destroyed.
                    if (!call.isCanceled()) {
                        loadMeetingNotice();
                    }
                }
            });
        }

    }

    /**
     * Runs only as the fallback from the course path. When no meeting is found, or the call fails,
     * the card is left as it was, and a failure gets only the base callback's handling.
     */
    private void loadMeetingNotice() {
        UserInfo userInfo = UserManager.loadUserInfo();
        if (null != userInfo) {
            String userId = userInfo.getId();
            meetingCall = meetingApi.selectUserMeetings(1, userId, DateUtils.format(new java.util.Date(),
                    "yyyy-MM-dd"), 10000);
            meetingCall.enqueue(new ServerResponseCallback<Page<Meeting>>() {
                @Override
                public void handleResult(boolean isSuccessful, ServerResponse<Page<Meeting>> body) {
                    if (isSuccessful) {
                        if (body.getBody() != null && !body.getBody().getList().isEmpty()) {
                            Meeting meeting = HomeDataParser.INSTANCE.findLatestMeeting(body.getBody().getList());
                            // Debug log of the fragment's visibility at the moment the meeting
                            // result arrives.
                            com.orhanobut.logger.Logger.d("isVisible === "+isVisible());
                            if (null != meeting) {
                                HomeNewItem item = new HomeNewItem(meeting.getDetailId(), HomeItemType.MEETING,
                                        meeting.getName(), meeting.getActStartTime(), meeting.getRoomName());
                                showLatestItem(item);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Picks the heading and the description text by item type, then builds one card from
     * item_meeting_list for both courses and meetings. Title, time and address come straight from
     * the item. For a type other than COURSE or MEETING the description stays empty and the
     * heading keeps its previous text, but the card is still shown.
     */
    private void showLatestItem(HomeNewItem item) {
        String type = "";
        switch (item.getType()) {
            case COURSE:
                tvHomeNewTitle.setText("最新课程");
                type = "请您准时到达授课，带上教案以及相关资料。";
                break;
            case MEETING:
                tvHomeNewTitle.setText("最新会议");
                type = "请您准时到达，带上教案以及相关资料。";
                break;
            default:
                break;
        }

        llTopNew.setVisibility(View.VISIBLE);
        // Inflated without a parent; addView below is what attaches it.
        View view = getLayoutInflater().inflate(R.layout.item_meeting_list, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);

        tvTitle.setText(item.getTitle());
        tvDate.setText(item.getTime());
        tvAddress.setText(item.getAddress());
        tvDesc.setText(type);

        // Clearing first keeps at most one card in the frame when a later load calls this again.
        flNewMeeting.removeAllViews();
        flNewMeeting.addView(view);
        // The tag is the only link between the shown card and onClick; it replaces any earlier
        // item.
        flNewMeeting.setTag(item);
    }

    /**
     * ButterKnife routes clicks on these four views here.
     */
    @OnClick({R.id.ll_highly_recommented, R.id.ll_home_course, R.id.ll_home_meeting, R.id.fl_new_meeting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_new_meeting:
                // Before any card has been shown the tag is null, so clicks on the empty frame do
                // nothing.
                if (null != view.getTag()) {
                    HomeNewItem item = (HomeNewItem) view.getTag();
                    switch (item.getType()) {
                        case COURSE:
                            openCourseDetail(item);
                            break;
                        case MEETING:
                            openMeetingDetail(item);
                            break;
                    }
                }
                break;
            case R.id.ll_highly_recommented: //精品推荐
                //打开精品推荐界面
                if (null != getActivity()) {
                    // Passes the id of the first banner file, or an empty string when banners have
                    // not loaded or came back empty.
                    String courseId = "";
                    if (null != bannerFiles && !bannerFiles.isEmpty()) {
                        courseId = bannerFiles.get(0).getId();
                    }
                    HighlyRecommentedActivity.Companion.start(getActivity(), courseId);
                }

                break;
            case R.id.ll_home_course: //课表

                //打开课表界面
                if (null != getActivity()) {

                    CourseTableActivity.companion.start(getActivity());
                }
                break;
            case R.id.ll_home_meeting: //会议

                //打开会议列表
                if (null != getActivity()) {

                    Intent intent = new Intent(getActivity(), MeetingActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开课程详情
     */
    private void openCourseDetail(HomeNewItem item) {
        // Fetches one course with a page size of 1 and opens CourseDetailActivity on the first
        // entry under the "course_entity" extra. The callback gets the activity and a message
        // text. The getActivity check covers a response that arrives after the fragment has
        // detached. Without a stored user, the click does nothing.
        UserInfo userInfo = UserManager.loadUserInfo();
        if(null != userInfo){
            String userId = userInfo.getId();
            long universityId = userInfo.getUniversityId();
            courseDetailCall = courseApi.queryCourseDetail(userId, 1, universityId, item.getId(), 1, 1);
            courseDetailCall.enqueue(new ServerResponseCallback<Page<Course>>(getActivity(), "正在查询课程数据...") {
                @Override
                public void handleResult(boolean isSuccessful, ServerResponse<Page<Course>> body) {
                    if (isSuccessful && null != body && null != body.getBody() && !body.getBody().getList().isEmpty()) {
                        if (null != getActivity()) {
                            Course course = body.getBody().getList().get(0);
                            if (null != course) {
                                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                                intent.putExtra("course_entity", course);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * 打开会议详情
     */
    private void openMeetingDetail(HomeNewItem item) {

        // Looks up the meeting by its detail id as a string, with a page size of 1; unlike the
        // course path, it needs no user info.
        meetingDetailCall = meetingApi.selectUserMeetingsByDetail(String.valueOf(item.getId()), 1, 1);
        meetingDetailCall.enqueue(new ServerResponseCallback<Page<Meeting>>(getActivity(),"正在查询会议数据...") {
            @Override
            public void handleResult(boolean isSuccessful, ServerResponse<Page<Meeting>> body) {
                if (isSuccessful && null != body && null != body.getBody() && !body.getBody()
                        .getList().isEmpty()) {
                    if (null != getActivity()) {
                        Meeting meeting = body.getBody().getList().get(0);
                        Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                        intent.putExtra("meeting_entity", meeting);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setupBanner(List<FileInfo> files) {
        // Each banner page inflates banner_layout and is bound through BannerViewHolder, with one
        // page for each FileInfo in files.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_layout;
            }
        }, files);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the auto-scrolling rows and a banner turn every 4000 ms; onPause stops both, so
        // they run only while the fragment is resumed.
        vt1.startAutoScroll();
        vt2.startAutoScroll();

        if (null != convenientBanner) {
            convenientBanner.startTurning(4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        vt1.stopAutoScroll();
        vt2.stopAutoScroll();

        if (null != convenientBanner) {
            convenientBanner.stopTurning();
        }

    }

    private void loadBulletins() {
        // Requests page 1 with 10 bulletins and splits them by index parity. For example, five
        // bulletins at indices 0 to 4 give vt1 the entries 0, 2 and 4 and give vt2 the entries 1
        // and 3. An empty or missing list hides the notice area, and an unsuccessful response
        // leaves everything as it was.
        ApiUtils.create(MessageApi.class).queryBulletins(1, 10).enqueue(new ServerResponseCallback<Page<Bulletin>>() {
            @Override
            public void handleResult(boolean isSuccessful, ServerResponse<Page<Bulletin>> body) {

                if (isSuccessful) {
                    bulletins = (null != body && null != body.getBody()) ? body.getBody().getList() : null;

                    ArrayList<Bulletin> bulletin1 = new ArrayList<>();
                    ArrayList<Bulletin> bulletin2 = new ArrayList<>();

                    if (null != bulletins && bulletins.size() > 0) {

                        // alternate bulletins between the two scrolling rows
                        for (int i = 0; i < bulletins.size(); i++) {
                            if (i % 2 == 0) {
                                bulletin1.add(bulletins.get(i));
                            } else {
                                bulletin2.add(bulletins.get(i));
                            }

                        }
                        showBulletins(bulletin1, bulletin2);
                    } else {
                        llNotice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadBanners() {
        // Also fills bannerFiles, which the recommendation click reads. An empty or missing result
        // hides the banner, and without a stored user no request is made.
        UserInfo userInfo = UserManager.loadUserInfo();
        if(null != userInfo){
            long universityId = userInfo.getUniversityId();
            fileCall = fileApi.selectResources(universityId, 26);
            fileCall.enqueue(new ServerResponseCallback<List<FileInfo>>() {
                @Override
                public void handleResult(boolean isSuccessful, ServerResponse<List<FileInfo>> body) {
                    if (isSuccessful) {
                        bannerFiles = null != body ? body.getBody() : null;
                        if (null != bannerFiles && !bannerFiles.isEmpty()) {
                            setupBanner(bannerFiles);
                        } else {
                            convenientBanner.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each row shows the getInform text of its bulletins. Tapping any position in either row opens
     * the same BulletinActivity, so the position is not used.
     */
    private void showBulletins(ArrayList<Bulletin> bulletin1, ArrayList<Bulletin> bulletin2) {

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> titles2 = new ArrayList<>();
        for (Bulletin bulletin : bulletin1) {
            titles.add(bulletin.getInform());
        }

        for (Bulletin bulletin : bulletin2) {
            titles2.add(bulletin.getInform());
        }

        vt1.setTextList(titles);
        vt2.setTextList(titles2);

        vt1.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BulletinActivity.start(getActivity());
            }
        });

        vt2.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BulletinActivity.start(getActivity());
            }
        });
    }

    /**
     * Delivered on the main thread, so loadBulletins can later touch the views; any BulletinHolder
     * event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBulletinData(BulletinHolder bulletinHolder) {
        loadBulletins();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so that refreshBulletinData only receives events
        // during the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each handle points to the latest call of its kind, so only that call is canceled; a
        // canceled course list call does not trigger the meeting fallback.
        if (null != meetingCall) {
            meetingCall.cancel();
        }
        if (null != fileCall) {
            fileCall.cancel();
        }

        if (null != courseDetailCall) {
            courseDetailCall.cancel();
        }

        if (null != meetingDetailCall) {
            meetingDetailCall.cancel();
        }
        if (null != courseListCall) {
            courseListCall.cancel();
        }
    }

    @Override
    public Toolbar getToolbar() {
        // Returning null means this screen supplies no toolbar of its own through ToolbarProvider.
        return null;
    }

    /**
     * Each handle is overwritten whenever a new request of its kind starts, which leaves onDestroy
     * only the most recent one to cancel.
     */
    private Call<ServerResponse<List<FileInfo>>> fileCall;
    private Call<ServerResponse<Page<Meeting>>> meetingCall;
    private Call<ServerResponse<Page<Course>>> courseDetailCall;
    private Call<ServerResponse<Page<Meeting>>> meetingDetailCall;
    private List<FileInfo> bannerFiles;

    private Call<ServerResponse<Page<Course>>> courseListCall;

}
