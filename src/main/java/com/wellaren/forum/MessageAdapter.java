package com.wellaren.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumMessage;

import java.util.List;

/** Rows of a message box: subject, sender and date. */
final class MessageAdapter extends ArrayAdapter<ForumMessage> {
    private final int layoutResId;

    MessageAdapter(MessageListFragment fragment, ApplicationContext app, List<ForumMessage> messages, int layoutResId) {
        super(app, layoutResId, messages);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        ForumMessage message = getItem(position);
        ((TextView) convertView.findViewById(R.id.subject)).setText(message.subject);
        ((TextView) convertView.findViewById(R.id.sender)).setText(message.userName);
        ((TextView) convertView.findViewById(R.id.date)).setText(message.date);
        return convertView;
    }
}
