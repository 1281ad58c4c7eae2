/*
 * Collects a task's text, a due date and up to five picked images, then publishes them in two
 * stages. The task itself is created first. If no images were picked, the screen finishes at once;
 * otherwise the returned task id is stored and the images are uploaded one at a time through
 * uploadHandler, with each success scheduling the next index two seconds later. The image grid
 * always ends with an add-button item that has no path, which is why counts subtract one and new
 * picks are inserted at the front. Both success paths post CourseTaskUpdateEvent so the task list
 * refreshes.
 */
package com.telberel.rhythmschool.client.course.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.boxing.BoxingLauncher;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.event.CourseTaskUpdateEvent;
import com.telberel.rhythmschool.event.FileUploadedEvent;
import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.rhythmschool.utils.FileUtils;
import com.telberel.rhythmschool.utils.PathUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.TextViewUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.CourseTask;
import com.telberel.server_api.service.ClassworkApi;
import com.telberel.server_api.service.ResourceApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发布作业界面
 */

public class CreateCourseTaskActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_task_content)
    EditText etTaskContent;
    @BindView(R.id.rv_add_files)
    RecyclerView rvAddFiles;
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;

    /**
     * Holds the picked images followed by the path-less add button; uploadFiles relies on that
     * order.
     */
    private final FilesAdapter filesAdapter = new FilesAdapter();
    private static final ClassworkApi taskService = ApiUtils.getService(ClassworkApi.class);
    private static final ResourceApi uploadService = ApiUtils.getService(ResourceApi.class);
    /**
     * Read from the launching intent; the screen closes early if it is empty.
     */
    private String courseId;
    /**
     * Both calls are kept so onDestroy can cancel them; uploadCall always refers to the request
     * for the most recent file.
     */
    private Call<ServerResponse<Integer>> createCall;
    private Call<ServerResponse<List<Integer>>> uploadCall;
    /**
     * Id returned by the create request; every file upload carries it as one of its text parts.
     */
    private Integer taskId;
    /**
     * Paths still to upload, indexed by the message's arg1. The field is null until uploadFiles
     * runs, and the handler ignores messages until then.
     */
    private String[] filePaths;

    /**
     * The "course_id" key matches the one read in loadCourseId.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, CreateCourseTaskActivity.class);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (filePaths == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    final int index = msg.arg1;

                    // 停止上传
                    if (index >= filePaths.length) {
                        if (uploadHandler != null) {
                            uploadHandler.removeMessages(1);
                        }
                        return;
                    }

                    final String path = filePaths[index];
                    final String extension = PathUtils.getExtension(path);
                    final String fileName = PathUtils.getName(path);

                    com.orhanobut.logger.Logger.d("upload file " + path);

                    final File uploadFile = new File(path);
                    // The media type is guessed from the file name; unknown types are sent without one.
                    final String contentType = URLConnection.guessContentTypeFromName(uploadFile.getName());
                    final RequestBody mineType = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), uploadFile);
                    // The file goes in a multipart part named "myfiles" under its own file name.
                    final MultipartBody.Part imagePart = MultipartBody.Part.createFormData("myfiles", uploadFile.getName(), mineType);

                    // The other parts are plain text: the file type derived from the extension,
                    // the file name, the fixed values "11" and "3", the task id and "false".
                    uploadCall = uploadService.uploadResourceWithType(imagePart,
                            RequestBody.create(MediaType.parse("text/plain"),
                                    FileUtils.getFileType(extension) + ""),
                            RequestBody.create(MediaType.parse("text/plain"), fileName),
                            RequestBody.create(MediaType.parse("text/plain"), "11"),
                            RequestBody.create(MediaType.parse("text/plain"), taskId + ""),
                            RequestBody.create(MediaType.parse("text/plain"), "3"),
                            RequestBody.create(MediaType.parse("text/plain"), "false"));

                    // The callback is given this activity and a message naming the file being
                    // uploaded.
                    uploadCall.enqueue(new ServerResponseCallback<List<Integer>>(CreateCourseTaskActivity.this, "正在上传" + fileName) {

                        @Override
                        public void handleResult(boolean success, ServerResponse<List<Integer>> response) {
                            // On failure nothing is scheduled, so the chain stops at this file and
                            // the screen stays open.
                            if (success) {
                                ToastUtils.showSuccess(fileName + "上传成功");

                                EventBus.getDefault().post(new FileUploadedEvent());

                                // 延时上传下一个文件
                                if (uploadHandler != null) {
                                    final Message message = Message.obtain();
                                    message.what = 1;
                                    message.arg1 = index + 1;
                                    // Queues the next index, to be handled 2000 ms later.
                                    uploadHandler.sendMessageDelayed(message, 2 * 1000);

                                    // An index equal to the length means this was the last file.
                                    // With three paths, success at index 2 gives arg1 3, so the
                                    // list is told to refresh and the screen closes. The delayed
                                    // message just sent would only reach the end-of-list check.
                                    if (message.arg1 == filePaths.length) {
                                        EventBus.getDefault().post(new CourseTaskUpdateEvent());
                                        ActivityStack.finishActivity(CreateCourseTaskActivity.this);
                                    }
                                }

                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_task);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        initView();
        loadCourseId();
        setItemListeners();
    }

    private void initView() {
        // Four columns, so five images plus the add button fill two rows.
        rvAddFiles.setLayoutManager(new GridLayoutManager(this, 4));
        rvAddFiles.setAdapter(filesAdapter);
    }

    private void loadCourseId() {
        courseId = getIntent().getStringExtra("course_id");

        // Without a course id the task can't be created, so the screen warns and closes, and the
        // add button is never added.
        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.warning("课程ID为空");
            ActivityStack.finishActivity(this);
            return;
        }

        addAddButton();
    }

    private void addAddButton() {
        final FilesAdapter.FileItem addItem = new FilesAdapter.FileItem();
        // The add item carries only an image resource. Its empty path is how click handling and
        // uploadFiles tell it apart from picked files.
        addItem.setImageRes(R.mipmap.ic_add_img);
        filesAdapter.addData(addItem);
    }

    private void setItemListeners() {
        filesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final FilesAdapter.FileItem item = (FilesAdapter.FileItem) adapter.getData().get(position);

                // 没有设置路径，说明是添加按钮，需要添加图片
                if (TextUtils.isEmpty(item.getPath())) {
                    // The size includes the add button. With one item, 6 - 1 + 1 = 6 > 0, so five
                    // images may be picked; with four items, two may. With six items (five images)
                    // the check passes, but total becomes 0 and the warning is shown.
                    if (adapter.getData().size() <= 6) {
                        int total = (6 - adapter.getData().size() + 1) > 0 ? (6 - adapter.getData().size()) : 0;

                        if (total != 0) {
                            // Request code 1000 is matched in onActivityResult; total caps how
                            // many images one pick may return.
                            BoxingLauncher.pickMultiImages(CreateCourseTaskActivity.this, 1000, total);
                        } else {
                            ToastUtils.warning("最多只能上传5个文件");
                        }
                    } else {
                        ToastUtils.warning("最多只能上传5个文件");
                    }
                }
            }
        });

        filesAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final FilesAdapter.FileItem item = (FilesAdapter.FileItem) adapter.getData().get(position);
                // Only picked files are removed; long-pressing the add button does nothing.
                if (!TextUtils.isEmpty(item.getPath())) {
                    adapter.getData().remove(item);
                    filesAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        // The generated binding routes both the due-date row and the publish button here, so the
        // method dispatches on the view id.
        switch (view.getId()) {
            // 选择截止日期
            case R.id.ll_choose_finish_time:
                showFinishTimePicker();
                break;
            case R.id.btn_publish_task:
                publishTask();
                break;
            default:
                break;
        }
    }

    public void publishTask() {
        // A size of 1 therefore means nothing was picked, and the task is created without an
        // upload stage.
        final int imgCount = filesAdapter.getData().size();
        // 添加按钮也算一个
        final boolean addFiles = imgCount != 1;

        // Publishing stops at the first blank field, with the content checked before the due date.
        if (!TextViewUtils.checkNotEmpty(etTaskContent, "请输入作业内容")) {
            return;
        }

        if (!TextViewUtils.checkNotEmpty(tvFinishTime, "请选择截止时间")) {
            return;
        }

        final String content = etTaskContent.getText().toString().trim();
        final String finishTime = tvFinishTime.getText().toString().trim();

        final CourseTask task = new CourseTask();
        task.setContent(content);
        task.setCourseId(courseId);
        task.setFinishTime(finishTime);

        // allFinish is true when there are no files, so createTask closes the screen straight
        // after the create request.
        createTask(task, !addFiles);
    }

    private void createTask(final CourseTask task, final boolean allFinish) {
        createCall = taskService.createClasswork(task);
        createCall.enqueue(new ServerResponseCallback<Integer>() {
            @Override
            public void handleResult(boolean success, ServerResponse<Integer> response) {
                if (success) {
                    if (!allFinish) {
                        // The response body is the new task's id, which every file upload needs.
                        taskId = response.getBody();
                        ToastUtils.info("基本资料上传成功，正在上传文件...");
                        uploadFiles();
                    } else {
                        ToastUtils.showSuccess("发布成功");
                        EventBus.getDefault().post(new CourseTaskUpdateEvent());
                        ActivityStack.finishActivity(CreateCourseTaskActivity.this);
                    }
                }
            }
        });
    }

    private void showFinishTimePicker() {
        // The picker shows only the year, month and day columns (the last three flags turn off the
        // time fields) and opens on the current date.
        final TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is stored as year-month-day text, and publishTask sends that text as
                // the task's finish time.
                final String time = DateUtils.format(date, "yyyy-MM-dd");
                tvFinishTime.setText(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("选择截止时间").build();

        pvTime.setDate(Calendar.getInstance());

        if (!pvTime.isShowing()) {
            pvTime.show();
        }
    }

    /**
     * 将图片的路径传入数组中
     */
    public void uploadFiles() {
        final List<FilesAdapter.FileItem> items = filesAdapter.getData();
        // The array length leaves out the add button. Picks are inserted at index 0, so the add
        // button stays last and each picked item's index i is a valid slot; for example, items [a,
        // b, add] give filePaths [a, b].
        final String[] filePaths = new String[items.size() - 1];

        for (int i = 0; i < items.size(); i++) {
            final FilesAdapter.FileItem item = items.get(i);

            if (!TextUtils.isEmpty(item.getPath())) {
                filePaths[i] = item.getPath();
            }
        }

        // The handler reads this field, not the message's obj, so it must be set before the first
        // message is sent.
        this.filePaths = filePaths;
        sendUploadMessage(filePaths);
    }

    /**
     * 发送handler消息
     *
     * @param filePaths 文件路径数组
     */
    private void sendUploadMessage(String[] filePaths) {
        // Starts the chain at index 0; later indexes are sent from the upload callback.
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = 0;
        msg.obj = filePaths;

        if (uploadHandler != null) {
            uploadHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, such as a cancelled picker, are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    if (null == data) {
                        return;
                    }
                    final List<BaseMedia> list = BoxingLauncher.getMediaList(data);
                    final List<FilesAdapter.FileItem> newImgs = new ArrayList<>();

                    // Only images are kept; any other media returned by the picker is dropped.
                    for (BaseMedia baseMedia : list) {
                        if (baseMedia instanceof ImageMedia) {
                            final FilesAdapter.FileItem item = new FilesAdapter.FileItem();
                            item.setPath(((ImageMedia) baseMedia).getPath());
                            newImgs.add(item);
                        }
                    }

                    // Inserting at the front keeps the add button last, which uploadFiles relies
                    // on.
                    filesAdapter.addData(0, newImgs);
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The create call, a running upload call and queued upload messages are cancelled here.
        if (createCall != null) {
            createCall.cancel();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
