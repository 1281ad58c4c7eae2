/*
 * Shows the conversation list by hosting a MessageListFragment as a child and supplying it with
 * navigation targets and name lookups. newInstance stores whether the app bar is shown; createView
 * reads that flag before inflating. onActivityCreated applies the flag, attaches the child, and
 * installs a click listener plus group and user callbacks that resolve names from the server or
 * from the locally stored profile. The fragment also listens on the default EventBus for status
 * events that remove a group from the list. It registers in onActivityCreated, and onDestroy
 * unregisters it and cancels the pending requests it still holds.
 */
package com.telberel.rhythmschool.client.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torvinor.bauhinia.db.ICustomerMessage;
import com.orhanobut.logger.Logger;
import com.telberel.imkitwrapper.fragment.MessageListFragment;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseFragment;
import com.telberel.rhythmschool.client.common.base.activity.ResourceUrls;
import com.telberel.rhythmschool.client.home.bulletin.BulletinActivity;
import com.telberel.rhythmschool.client.main.ToolbarProvider;
import com.telberel.rhythmschool.client.mine.group.GroupActivity;
import com.telberel.rhythmschool.event.StatusEvent;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Group;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.GroupApi;
import com.telberel.server_api.service.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationsFragment extends BaseFragment implements ToolbarProvider {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    private retrofit2.Call<ServerResponse<UserInfo>> userInfoCall;
    private retrofit2.Call<ServerResponse<Group>> groupInfoCall;
    private MessageListFragment messageListFragment;

    private UserApi userApi = ApiUtils.getService(UserApi.class);
    private final GroupApi groupApi = ApiUtils.getService(GroupApi.class);
    /**
     * Defaults to true, so the app bar shows when the fragment is created without arguments.
     */
    private boolean showActionBar = true;

    public static ConversationsFragment newInstance(boolean showActionBar) {
        Bundle args = new Bundle();
        args.putBoolean("show_action_bar", showActionBar);
        ConversationsFragment fragment = new ConversationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is read here, before onActivityCreated uses it to show or hide the app bar.
        if (getArguments() != null) {
            showActionBar = getArguments().getBoolean("show_action_bar", true);
        }
        return inflater.inflate(R.layout.fragment_conversations, container, false);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This registration pairs with the unregister in onDestroy; onDelAndExistGroup receives no
        // events before it runs.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);

        appBarLayout.setVisibility(showActionBar ? View.VISIBLE : View.GONE);

        // Looking up the child by tag first reuses a restored list instead of adding a second one;
        // replace keeps the same tag for the next lookup.
        messageListFragment = (MessageListFragment) getChildFragmentManager().findFragmentByTag("message_list_tag");
        if (messageListFragment == null) {
            messageListFragment = MessageListFragment.newInstance(UserManager.getUserId());
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, messageListFragment, "message_list_tag").commit();
        messageListFragment.setConversationOnItemClickListener(new MessageListFragment.ConversationOnItemClickListener() {
            @Override
            public void onChat(MessageListFragment.User user) {
                // Falls back to the identifier when the display name is empty. If both are empty,
                // ChatActivity rejects the launch after a toast.
                String name = TextUtils.isEmpty(user.name) ? user.identifier : user.name;
                ChatActivity.startChat(getActivity(), user.uid, name);
            }

            @Override
            public void onGroup(MessageListFragment.Group group) {
                String groupName = TextUtils.isEmpty(group.name) ? group.identifier : group.name;
                GroupChatActivity.start(getActivity(), group.gid, groupName);
            }

            @Override
            public void onCustomer(ICustomerMessage message) {
                // Customer conversations open with the current user's id plus the store and seller
                // ids carried in the message.
                CustomerMessageActivity.start(getActivity(), UserManager.getUserId(), message.storeID, message.sellerID);
            }

            @Override
            public void onGroups() {
                GroupActivity.start(getActivity());
            }

            @Override
            public void onNotice() {
                BulletinActivity.start(getActivity());
            }
        });

        messageListFragment.setGroupInfoCallback(new MessageListFragment.GroupInfoCallback() {
            @Override
            public void callback(final long groupId, final MessageListFragment.GetGroupCallback callback) {
                // Each group lookup replaces groupInfoCall, so only the newest group request stays
                // reachable from the field.
                groupInfoCall = groupApi.getGroupById(groupId);
                groupInfoCall.enqueue(new ServerResponseCallback<Group>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void handleResult(boolean success, ServerResponse<Group> serverResponse) {
                        // A failed request never calls the callback, so that group stays unnamed
                        // in the list.
                        if (!success) {
                            return;
                        }
                        // A successful response without a body still yields a group named by its
                        // id in decimal: group 42 gets name and identifier "42". Both branches set
                        // an empty avatar.
                        Group group = serverResponse.getBody();
                        if (group != null) {
                            MessageListFragment.Group g = new MessageListFragment.Group();
                            g.gid = groupId;
                            g.name = group.getName();
                            g.avatarURL = "";
                            g.identifier = group.getName();
                            // The fragment may be detached, or its activity finishing, when the
                            // response arrives; this check keeps results from reaching a list that
                            // is being torn down.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                callback.onGroup(g);
                            }
                        } else {
                            MessageListFragment.Group g = new MessageListFragment.Group();
                            g.gid = groupId;
                            g.name = String.format("%d", groupId);
                            g.avatarURL = "";
                            g.identifier = String.format("%d", groupId);
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                callback.onGroup(g);
                            }
                        }
                    }
                });
            }
        });
        messageListFragment.setUserInfoCallback(new MessageListFragment.UserInfoCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void callback(final long userId, final MessageListFragment.GetUserCallback callback) {
                // The signed-in user is answered from the local profile without a request. If no
                // profile is stored, only uid is set.
                if (UserManager.getUserId() == userId) {
                    MessageListFragment.User u = new MessageListFragment.User();
                    u.uid = userId;
                    UserInfo info = UserManager.loadUserInfo();
                    if (info != null) {
                        // A null stored name becomes an empty string for both identifier and name.
                        // The avatar is the download prefix plus the picture id, or the bare
                        // prefix when there is none.
                        u.identifier = (info.getName() == null ? "" : info.getName());
                        u.name = info.getName() == null ? "" : info.getName();
                        String pictureId = info.getPictureId();
                        u.avatarURL = ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(pictureId) ? "" : pictureId);
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        callback.onUser(u);
                    }
                    return;
                }

                // Other nonzero ids go to the server. A body supplies name and identifier from the
                // server name; a missing body gives the decimal id as the name and an empty
                // avatar; a failure delivers nothing.
                if (userId != 0) {
                    userInfoCall = userApi.getUserDetail(userId);
                    userInfoCall.enqueue(new ServerResponseCallback<UserInfo>() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void handleResult(boolean success, ServerResponse<UserInfo> result) {
                            if (!success) {
                                return;
                            }
                            MessageListFragment.User user = new MessageListFragment.User();
                            user.uid = userId;
                            Logger.d("im user name === " + user.name);
                            if (result.getBody() != null) {
                                UserInfo info = result.getBody();
                                user.identifier = info.getName();
                                user.name = info.getName();
                                user.avatarURL = ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(info.getPictureId()) ? "" : info.getPictureId());
                            } else {
                                user.name = String.format("%d", userId);
                                user.avatarURL = "";
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                callback.onUser(user);
                            }
                        }
                    });
                } else {
                    // For id 0 the identifier is "0", while name and avatar come from the local
                    // profile when one is stored.
                    MessageListFragment.User u = new MessageListFragment.User();
                    u.uid = userId;
                    u.identifier = String.format("%d", userId);

                    UserInfo info = UserManager.loadUserInfo();
                    if (info != null) {
                        u.name = info.getName() == null ? "" : info.getName();
                        u.avatarURL = ResourceUrls.getDownloadUrlPrefix() + (TextUtils.isEmpty(info.getPictureId()) ? "" : info.getPictureId());
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        callback.onUser(u);
                    }
                }
            }
        });

    }

    /**
     * Delivered on the main thread, so the child list can be changed directly. The event is
     * ignored when it is null or when the list has not been created yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelAndExistGroup(StatusEvent event) {
        if (messageListFragment != null && event != null) {
            messageListFragment.delAndExitGroup(event.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request last assigned to each field can be cancelled here, since every new
        // lookup overwrites its field.
        if (userInfoCall != null) {
            userInfoCall.cancel();
        }
        if (groupInfoCall != null) {
            groupInfoCall.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
