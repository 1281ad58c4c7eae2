/*
 * The base chat screen. Subclasses say where a conversation is stored, how a message goes out, and
 * which IMService reports belong to it; this class does the rest. onCreateView reads current_uid
 * and wires up the input, the image picker and the list. onStart reloads the history, marks it
 * read and observes IMService until onStop. Text, uploaded images and voice all go through send,
 * which stores, lists and sends a message. Names and avatars are requested from the host once per
 * uid and cached for the row adapter.
 */
package com.telberel.imkitwrapper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.imkitwrapper.R;
import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.bauhinia.glide.GlideUrlModel;
import com.torvinor.bauhinia.glide.GlideUtils;
import com.torvinor.im.IMService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A conversation: its history from the store, live messages while the fragment is started, and
 * sending text and images. Names and avatars come through the host's UserInfoCallback.
 */
public abstract class MessageFragment extends Fragment implements IMService.MessageObserver {
    private static final int REQUEST_IMAGE = 1;

    public static class User {
        public long uid;
        public String name;
        public String avatarURL;
        public String identifier;

        @Override
        public String toString() {
            return "User{uid=" + uid + ", name=" + name + ", avatarURL=" + avatarURL + ", identifier=" + identifier + "}";
        }
    }

    public interface ImgPickerClickListener {
        void onClick(ArrayList<GalleryImage> images, int position);
    }

    public interface UserInfoCallback {
        void callback(long uid, GetUserCallback cb);
    }

    public interface GetUserCallback {
        void onUser(User user);
    }

    /**
     * Set in onCreateView; subclasses use it as the sender when they build outgoing messages.
     */
    protected long currentUID;
    /**
     * Backs the list view; a row's position is its index here, which onMessageClick relies on.
     */
    protected final List<IMessage> messages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Users returned by the host, looked up by sender uid when a row is drawn. A missing entry
     * falls back to the uid text and the default avatar.
     */
    private final Map<Long, User> users = new HashMap<>();
    /**
     * Uids already requested. An entry stays even when no answer ever comes, so each uid is
     * requested at most once for the fragment's life.
     */
    private final Set<Long> asked = new HashSet<>();
    private ImgPickerClickListener imgPickerClickListener;
    private UserInfoCallback userInfoCallback;
    private BaseAdapter adapter;
    /**
     * At most one voice clip plays at a time. Starting another clip, or onStop, releases it.
     */
    private MediaPlayer player;

    /** The conversation's stored history, oldest first. */
    protected abstract List<? extends IMessage> loadMessages();

    /** A new outgoing message with this content, already stored. */
    protected abstract IMessage insertOutgoing(String content);

    /**
     * Returns whether IMService accepted the message. A false result makes the message show as
     * failed, and it can be tapped to retry.
     */
    protected abstract boolean sendMessage(IMessage msg);

    /** Whether a message IMService reports belongs to this conversation. */
    protected abstract boolean belongs(int kind, IMessage msg);

    protected abstract void markRead();

    public void setImgPickerClickListener(ImgPickerClickListener listener) {
        imgPickerClickListener = listener;
    }

    public void setUserInfoCallback(UserInfoCallback callback) {
        userInfoCallback = callback;
    }

    public boolean refreshConnectState() {
        // True only in the connected state; connecting or disconnected both give false.
        return IMService.getInstance().getConnectState() == IMService.ConnectState.STATE_CONNECTED;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        currentUID = getArguments().getLong("current_uid");
        View view = inflater.inflate(R.layout.im_fragment_chat, container, false);
        final EditText input = view.findViewById(R.id.et_sendmessage);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Whitespace is trimmed, so blank input sends nothing. The field is cleared only after
            // a message was built.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                send(IMessage.textContent(text));
                input.setText("");
            }
        });
        view.findViewById(R.id.btn_more).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE));
        adapter = new MessageAdapter();
        ListView list = view.findViewById(R.id.im_message_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::onMessageClick);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // History is reloaded from the store on every start, so messages stored while the fragment
        // was stopped appear, and nothing is listed twice.
        messages.clear();
        messages.addAll(loadMessages());
        markRead();
        for (IMessage m : messages) {
            askUser(m.sender);
        }
        // The observer is added only after loading, so a message reported now may already be in
        // the loaded history; onMessage filters those out with shown.
        IMService.getInstance().addObserver(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Stops listening first, so no callback touches the list or the adapter after the fragment
        // is stopped. Any playing clip is released as well.
        IMService.getInstance().removeObserver(this);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onStop();
    }

    @Override
    public void onMessage(int kind, IMessage msg) {
        // For example, a message with local id 42 that is already listed is ignored, so it does
        // not show twice.
        if (belongs(kind, msg) && !shown(msg)) {
            messages.add(msg);
            // The conversation is on screen, so each new message is marked read as soon as it
            // arrives.
            markRead();
            askUser(msg.sender);
            adapter.notifyDataSetChanged();
        }
    }

    /** A message stored before onStart loaded the history is reported after it too. */
    private boolean shown(IMessage msg) {
        // Compares local ids with a linear scan over the whole list, which takes longer as the
        // history grows.
        for (IMessage m : messages) {
            if (m.msgLocalID == msg.msgLocalID) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessageState(int kind, IMessage msg) {
        // State changes, such as an acknowledgement or a failure, only redraw the list; the rows
        // read the message's current flags.
        if (belongs(kind, msg)) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Stores, shows and sends a message with this content; a refused send shows as failed. */
    protected IMessage send(String content) {
        // The message is stored and listed before the send attempt, so a refused send still leaves
        // a visible failed row that can be retried.
        IMessage msg = insertOutgoing(content);
        messages.add(msg);
        askUser(msg.sender);
        if (!sendMessage(msg)) {
            // The failure flag is set on the in-memory message only.
            msg.flags |= IMessage.FLAG_FAILURE;
        }
        adapter.notifyDataSetChanged();
        return msg;
    }

    private void askUser(final long uid) {
        // Set.add returns false for a uid that was already requested. For example, ten messages
        // from uid 7 cause a single request.
        if (userInfoCallback == null || !asked.add(uid)) {
            return;
        }
        userInfoCallback.callback(uid, user -> {
            // The answer may arrive later; the cached user then shows the next time the adapter
            // redraws.
            users.put(uid, user);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and an empty result.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // The resolver is taken on the main thread, while the fragment is attached, because the
        // upload lambda runs later on another thread.
        final android.content.ContentResolver resolver = getContext().getContentResolver();
        uploadAndSend("image", 0, () -> {
            try (InputStream in = resolver.openInputStream(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies the stream in 8 KB chunks until read returns -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                String type = resolver.getType(uri);
                // Falls back to "image/jpeg" when the resolver knows no type for the URI. The
                // stream is closed by try-with-resources even if the upload throws.
                return IMHttpAPI.uploadImage(bytes.toByteArray(), type == null ? "image/jpeg" : type);
            }
        });
    }

    /** Uploads off the main thread, then sends a message of this kind with the URL; a failed upload shows a toast. */
    protected void uploadAndSend(final String kind, final long duration, final Callable<String> upload) {
        // Each upload runs on its own new thread; only the sending and the toast are posted back
        // to the main thread.
        new Thread(() -> {
            try {
                final String url = upload.call();
                mainHandler.post(() -> {
                    // If the fragment is no longer attached when the upload finishes, the URL is
                    // dropped and nothing is sent.
                    if (isAdded()) {
                        // The duration is 0 for images and the length in seconds for voice
                        // messages.
                        send(IMessage.mediaContent(kind, url, duration));
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (isAdded()) {
                        android.widget.Toast.makeText(getContext(), R.string.im_send_failed, android.widget.Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private void onMessageClick(AdapterView<?> parent, View view, int position, long id) {
        IMessage msg = messages.get(position);
        // Tapping a failed outgoing message resends the same object. The failure flag is cleared
        // before the attempt and set again if IMService refuses.
        if ((msg.flags & IMessage.FLAG_FAILURE) != 0 && msg.isOutgoing) {
            msg.flags &= ~IMessage.FLAG_FAILURE;
            if (!sendMessage(msg)) {
                msg.flags |= IMessage.FLAG_FAILURE;
            }
            adapter.notifyDataSetChanged();
        } else if (msg.getImageURL() != null && imgPickerClickListener != null) {
            // Collects every image message in list order and records where the tapped one falls.
            // For example, with [text, image A, text, image B], tapping B gives the list [A, B]
            // and index 1.
            ArrayList<GalleryImage> images = new ArrayList<>();
            int index = 0;
            for (IMessage m : messages) {
                if (m == msg) {
                    index = images.size();
                }
                if (m.getImageURL() != null) {
                    images.add(new GalleryImage(m.getImageURL()));
                }
            }
            imgPickerClickListener.onClick(images, index);
        } else if (msg.getAudioURL() != null) {
            try {
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(msg.getAudioURL());
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                if (player != null) {
                    player.release();
                }
                player = null;
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which matches how onMessageClick indexes into messages.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view in the row is set on each call and no state from
            // another message remains.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_row, parent, false);
            IMessage msg = getItem(position);
            // Outgoing rows use right-to-left layout, which mirrors the same row layout to the
            // other side of the screen.
            row.setLayoutDirection(msg.isOutgoing ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            User user = users.get(msg.sender);
            // Picks the user's name, then the identifier, then the sender uid. For example, an
            // empty name with identifier "kt" shows "kt", and an unknown user 1024 shows "1024".
            String name = user == null ? null : TextUtils.isEmpty(user.name) ? user.identifier : user.name;
            ((TextView) row.findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? String.valueOf(msg.sender) : name);
            ImageView avatar = row.findViewById(R.id.im_avatar);
            if (user != null && !TextUtils.isEmpty(user.avatarURL)) {
                GlideUtils.with(parent.getContext()).load(new GlideUrlModel(user.avatarURL)).into(avatar);
            } else {
                // The default avatar is set explicitly so a recycled row does not keep another
                // sender's picture.
                avatar.setImageResource(R.drawable.avatar_contact);
            }
            TextView text = row.findViewById(R.id.im_text);
            ImageView image = row.findViewById(R.id.im_image);
            String imageURL = msg.getImageURL();
            // An image message shows only the image and a text message shows only its digest;
            // exactly one of the two views is visible.
            text.setVisibility(imageURL == null ? View.VISIBLE : View.GONE);
            image.setVisibility(imageURL == null ? View.GONE : View.VISIBLE);
            if (imageURL != null) {
                GlideUtils.with(parent.getContext(), false).load(imageURL).into(image);
            } else {
                text.setText(msg.getDigest());
            }
            // The failure marker shows only on outgoing messages that carry the failure flag.
            row.findViewById(R.id.im_state).setVisibility(msg.isOutgoing && (msg.flags & IMessage.FLAG_FAILURE) != 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
