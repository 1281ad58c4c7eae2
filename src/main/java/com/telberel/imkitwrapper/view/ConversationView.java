/*
 * A row view that shows one Conversation's name, detail text, avatar and unread count, and keeps
 * them current by listening for that conversation's property-change events. setConversation moves
 * the listener from the old conversation to the new one and fills every field. propertyChange then
 * refreshes only the field the event names. Avatars load through GlideUtils with a placeholder
 * chosen by type: type 1 gets the contact image, any other type the group image.
 */
package com.telberel.imkitwrapper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvinor.bauhinia.glide.GlideUrlModel;
import com.torvinor.bauhinia.glide.GlideUtils;
import com.telberel.imkitwrapper.R;
import com.telberel.imkitwrapper.bean.Conversation;
import com.othershe.library.NiceImageView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ConversationView extends FrameLayout implements PropertyChangeListener {
    private Conversation conv = null;
    protected LayoutInflater inflater;
    protected Context context;

    public ConversationView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating into this view itself makes the layout's children reachable through this
        // view's findViewById.
        inflater.inflate(R.layout.conversation_message, this);
    }

    public void setConversation(Conversation conv) {
        // Detaching from the previous conversation stops its later changes from rewriting this
        // view once it shows another conversation.
        if (this.conv != null) {
            this.conv.removePropertyChangeListener(this);
        }

        this.conv = conv;
        // conv is used without a null check, so callers must pass a non-null conversation.
        this.conv.addPropertyChangeListener(this);

        TextView name = (TextView) findViewById(R.id.name);

        name.setText(conv.getName());

        TextView detail = (TextView) findViewById(R.id.content);
        detail.setText(conv.getDetail());

        int default_res = R.drawable.avatar_contact;
        if (conv.type == 1) {
            default_res = R.drawable.avatar_contact;
        } else {
            default_res = R.drawable.avatar_group;
        }
        String url = null;
        if (!TextUtils.isEmpty(conv.getAvatar())) {
            url = conv.getAvatar();
        }

        NiceImageView header = (NiceImageView) findViewById(R.id.header);
        // A non-empty avatar is wrapped in GlideUrlModel. For a null or empty avatar, null is
        // passed to load.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.with(context, default_res)
                    .load(new GlideUrlModel(url))
                    .into(header);
        } else {
            GlideUtils.with(context, default_res)
                    .load(url)
                    .into(header);
        }

        setUnreadCount();
    }

    private void setUnreadCount() {
        TextView unReadCount = (TextView) findViewById(R.id.unReadCount);
        // A count of zero or below hides the badge completely; a count of 3 shows the text "3".
        if (conv.getUnreadCount() > 0) {
            unReadCount.setVisibility(VISIBLE);
            unReadCount.setText(String.valueOf(conv.getUnreadCount()));
        } else {
            unReadCount.setVisibility(GONE);
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "detail", "name", "avatar" and "unreadCount" are handled; events with other
        // property names change nothing.
        if (evt.getPropertyName().equals("detail")) {
            TextView detail = (TextView) findViewById(R.id.content);
            detail.setText(conv.getDetail());
        } else if (evt.getPropertyName().equals("name")) {
            TextView name = (TextView) findViewById(R.id.name);
            name.setText(conv.getName());
        } else if (evt.getPropertyName().equals("avatar")) {
            int default_res = R.drawable.avatar_contact;
            if (conv.type == 1) {
                default_res = R.drawable.avatar_contact;
            } else {
                default_res = R.drawable.avatar_group;
            }
            String url = null;
            if (!TextUtils.isEmpty(conv.getAvatar())) {
                url = conv.getAvatar();
            }
            ImageView header = (ImageView) findViewById(R.id.header);
            if (!TextUtils.isEmpty(url)) {

                GlideUtils.with(context, default_res)
                        .load(new GlideUrlModel(url))
                        .into(header);
            } else {
                GlideUtils.with(context, default_res)
                        .load(url)
                        .into(header);
            }
        } else if (evt.getPropertyName().equals("unreadCount")) {
            setUnreadCount();
        }
    }
}
