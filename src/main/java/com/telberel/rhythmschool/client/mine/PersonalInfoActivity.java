/*
 * Shows and edits the logged-in user's profile. onCreate loads the stored user and fills the
 * views. The toolbar menu item toggles an edit mode, and only in that mode do the avatar, gender
 * and mobile rows respond to taps. A gender change is collected in an UpdateUserInfo and sent when
 * edit mode is turned off. An avatar captured through the camera launcher is uploaded as soon as
 * it returns, and a new mobile number arrives as a StringHolder event. Each successful change is
 * saved through UserManager; profile updates and avatar uploads also post a UserInfoChangedEvent
 * so MineFragment redraws.
 */
package com.telberel.rhythmschool.client.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.boxing.BoxingLauncher;
import com.telberel.rhythmschool.client.common.ActivityStack;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.client.mine.account.ResetMobileActivity;
import com.telberel.rhythmschool.client.mine.model.GenderOption;
import com.telberel.rhythmschool.event.UserInfoChangedEvent;
import com.telberel.rhythmschool.event.StringHolder;
import com.telberel.rhythmschool.image.AuthGlideUrl;
import com.telberel.rhythmschool.utils.FileUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.service.ResourceApi;
import com.telberel.server_api.service.UserApi;
import com.telberel.server_api.domain.UpdateUserInfo;
import com.telberel.server_api.domain.UserInfo;
import com.litesuits.common.io.FilenameUtils;
import com.othershe.library.NiceImageView;

import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_user_avatar)
    NiceImageView ivUserAvatar;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_job_number)
    TextView tvJobNumber;

    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;

    @BindView(R.id.tv_school)
    TextView tvSchool;

    @BindView(R.id.tv_department)
    TextView tvDepartment;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @BindView(R.id.tv_user_job_number)
    TextView tvUserJobNumber;

    /**
     * Static services, shared by all instances of this activity.
     */
    private static final UserApi userApi = ApiUtils.getService(UserApi.class);
    private static final ResourceApi fileApi = ApiUtils.getService(ResourceApi.class);

    /**
     * Set in onPrepareOptionsMenu; toggleEditMode relies on the menu having been prepared before
     * the first tap on it.
     */
    private MenuItem editMenuItem;
    /**
     * While false, taps on the avatar, gender and mobile rows are ignored.
     */
    private boolean editing = false;
    private UserInfo currentUser;
    // set while the avatar picker is open, so leaving edit mode does not save the profile
    private boolean pickingAvatar = false;
    /**
     * A successful update copies the new sex into currentUser only when this is true; otherwise
     * the cached value is kept.
     */
    private boolean genderChanged = false;

    /**
     * Both calls are kept so onDestroy can cancel whichever is still running.
     */
    private Call<ServerResponse<Void>> updateCall;
    private Call<ServerResponse<List<Integer>>> uploadCall;

    /**
     * Request body for updateUser. loadUserInfo creates it with only the user id, and the gender
     * picker adds the sex, so an update without a gender change carries only the id.
     */
    private UpdateUserInfo updateUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setSupportActionBar(toolbar);
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        currentUser = UserManager.loadUserInfo();
        // With no stored user the activity warns and closes, and updateUserInfo stays null.
        if (currentUser == null) {
            ToastUtils.warning("未获取到用户信息");
            ActivityStack.finishActivity(this);
            return;
        }
        updateUserInfo = new UpdateUserInfo();
        updateUserInfo.setId(currentUser.getId());
        tvUserName.setText(currentUser.getName());
        tvJobNumber.setText(currentUser.getWorkNo());
        tvUserJobNumber.setText(getString(R.string.work_no, currentUser.getWorkNo()));
        tvMobile.setText(currentUser.getPhone());
        tvSchool.setText(currentUser.getUniversityName());
        tvDepartment.setText(currentUser.getFacultyName());
        tvUserGender.setText(UserManager.genderLabel(currentUser.getSex()));
        // Same URL rule as on the mine screen: the download prefix plus the picture id, or just
        // the prefix when the id is empty.
        getImageLoader().load(new AuthGlideUrl(ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(currentUser.getPictureId()) ? "" : currentUser.getPictureId()))).into(ivUserAvatar);
    }

    @OnClick
    public void onClick(View v) {
        // Every tap clears the flag first, so it is true only right after the avatar was tapped in
        // edit mode.
        pickingAvatar = false;
        switch (v.getId()) {
            case R.id.iv_user_avatar:
                if (editing) {
                    pickingAvatar = true;
                    // 1001 is the request code that onActivityResult checks to pick up the
                    // captured image.
                    BoxingLauncher.startCamera(PersonalInfoActivity.this, 1001);
                }
                break;
            case R.id.ll_update_gender:
                if (editing) {
                    showGenderPicker();
                }
                break;
            case R.id.ll_update_mobile:
                if (editing) {
                    ResetMobileActivity.Companion.start(this);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.personal_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is looked up again each time the menu is prepared.
        editMenuItem = menu.findItem(R.id.menu_person_info);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_person_info) {
            toggleEditMode();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleEditMode() {
        // The menu title switches between the save and settings labels. Job number, school and
        // department, which have no edit handler, turn gray while editing.
        editing = !editing;
        if (editing) {
            editMenuItem.setTitle("保存");
        } else {
            editMenuItem.setTitle("设置");
        }
        if (editing) {
            tvJobNumber.setTextColor(Color.GRAY);
            tvSchool.setTextColor(Color.GRAY);
            tvDepartment.setTextColor(Color.GRAY);
        } else {
            tvJobNumber.setTextColor(Color.parseColor("#333333"));
            tvSchool.setTextColor(Color.parseColor("#333333"));
            tvDepartment.setTextColor(Color.parseColor("#333333"));
        }
        // Leaving edit mode saves the profile, unless the avatar picker is open.
        if (!editing && !pickingAvatar) {
            update();
        }
    }

    private void showGenderPicker() {
        final List<GenderOption> genders = new ArrayList<>();
        genders.add(new GenderOption(1, "男"));
        genders.add(new GenderOption(2, "女"));
        // Male is type 1 and female is type 2; setSelectOptions(1) preselects index 1, the second
        // entry.
        OptionsPickerView<GenderOption> pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                GenderOption gender = genders.get(options1);
                // Only options1 is used because the list has a single level. The choice is shown
                // at once but reaches the server only when edit mode is left.
                if (gender != null) {
                    tvUserGender.setText(gender.getName());
                    updateUserInfo.setSex(gender.getType());
                    genderChanged = true;
                }
            }
        }).setSelectOptions(1).setTitleText("请选择性别").build();
        pickerView.setPicker(genders);
        pickerView.show();
    }

    /**
     * Sends updateUserInfo. On success it merges the sex into the cached user if it changed,
     * stores that user and posts UserInfoChangedEvent; nothing happens here on failure.
     */
    private void update() {
        updateCall = userApi.updateUser(updateUserInfo);
        updateCall.enqueue(new ServerResponseCallback<Void>(this, "正在更新...") {
            @Override
            public void handleResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                    ToastUtils.showSuccess("更新成功");
                    if (genderChanged) {
                        currentUser.setSex(updateUserInfo.getSex());
                    }
                    UserManager.saveUserInfo(currentUser);
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetMobileEvent(StringHolder holder) {
        // The new number is applied only when a user was loaded. It is saved locally and shown,
        // with no server call or UserInfoChangedEvent from here.
        if (holder != null && tvMobile != null && currentUser != null) {
            currentUser.setPhone(holder.getValue());
            UserManager.saveUserInfo(currentUser);
            tvMobile.setText(holder.getValue());
        }
    }

    @Override
    protected void onDestroy() {
        if (updateCall != null) {
            updateCall.cancel();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        // Unregistering together with cancelling the calls means no event or callback reaches the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; an empty path from getImagePath ends the handling instead.
        if (1001 == requestCode) {
            // The picker has returned, so a later exit from edit mode will save the profile again.
            pickingAvatar = false;
            final String absPath = BoxingLauncher.getImagePath(data);
            if (!TextUtils.isEmpty(absPath)) {
                // Builds a multipart upload: the file under the part name "myfiles", plus five
                // text parts for the file type code, the file name, a fixed "4", the user id and
                // "true".
                MediaType type1 = MediaType.parse("multipart/form-data");
                RequestBody body1 = RequestBody.create(type1, new File(absPath));
                MultipartBody.Part part = MultipartBody.Part.createFormData("myfiles", FilenameUtils.getName(absPath), body1);
                RequestBody body2 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(FileUtils.getFileTypeCode(absPath)));
                RequestBody body3 = RequestBody.create(MediaType.parse("text/plain"), FilenameUtils.getName(absPath));
                RequestBody body4 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(4));
                RequestBody body5 = RequestBody.create(MediaType.parse("text/plain"), currentUser.getId());
                RequestBody body6 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Boolean.TRUE));
                uploadCall = fileApi.uploadResource(part, body2, body3, body4, body5, body6);
                uploadCall.enqueue(new ServerResponseCallback<List<Integer>>(this, "正在上传头像...") {
                    @Override
                    public void handleResult(boolean success, ServerResponse<List<Integer>> response) {
                        if (success) {
                            Logger.d("updaload avatar..." + response.toString());
                            ToastUtils.showSuccess("头像上传成功");
                            // The stored user is updated only while the avatar view is still
                            // bound.
                            if (ivUserAvatar != null) {
                                // Shows the local file right away instead of downloading the new
                                // resource.
                                getImageLoader().load("file://" + absPath).into(ivUserAvatar);
                                UserInfo userInfo = UserManager.loadUserInfo();
                                // The new picture id is the first id in the response body, or 0
                                // when the list is empty. For example, [812] gives "812" and []
                                // gives "0".
                                userInfo.setPictureId(String.valueOf(response.getBody().size() > 0 ? response.getBody().get(0) : 0));
                                UserManager.saveUserInfo(userInfo);
                                // The id is also copied into currentUser so that a later update()
                                // success, which saves currentUser, does not bring back the old
                                // picture id.
                                currentUser.setPictureId(userInfo.getPictureId());
                                EventBus.getDefault().post(new UserInfoChangedEvent());
                            }
                        }
                    }
                });
            }
        }
    }
}
