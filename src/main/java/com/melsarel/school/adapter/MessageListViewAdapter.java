/*
 * Builds the message-list rows for one box: an attachment icon, a title with a notice or message
 * prefix, the sender or recipient, and the date. mBox 0 marks the inbox. There, rows show the
 * sender and unread titles are bold, and tapping an unread row marks it read through
 * MessageFactory and updates the unread count. Every tap refreshes the activity's adapters and
 * opens MessageDetailActivity with the whole list and the tapped position. A long press opens
 * MessageControl's quick action window for the row, and setMessageResources swaps the data through
 * RefreshAdapter.refresh.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.adapter.RefreshAdapter;
import com.melsarel.school.R;
import com.melsarel.school.activity.MessageActivity;
import com.melsarel.school.activity.MessageDetailActivity;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.factory.MessageFactory;
import com.melsarel.school.session.MyActivitySession;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MessageListViewAdapter extends RefreshAdapter<MessageAttachEntity> {
    MessageActivity mContext;
    LayoutInflater mInflater;
    String TAG = "MessageListViewAdapter";
    List<MessageAttachEntity> messageAttachEntity;
    Resources mResources;
    int mBox;
    public static boolean READ_DETAIL = false;

    /**
     * This constructor only forwards to the superclass, so mInflater and mContext stay null and
     * mBox stays 0. getView needs both fields, which only the three-argument constructor sets.
     */
    public MessageListViewAdapter(Context context,
                                  List<MessageAttachEntity> messageAttachEntity) {
        super(context, messageAttachEntity);

    }

    public MessageListViewAdapter(MessageActivity context,
                                  List<MessageAttachEntity> messageAttachEntity, int box) {
        super(context, messageAttachEntity);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mBox = box;

        mResources = context.getResources();
        this.messageAttachEntity = messageAttachEntity;
    }

    public void setMessageResources(List<MessageAttachEntity> messageAttachEntity) {
        this.messageAttachEntity = messageAttachEntity;
        refresh(messageAttachEntity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows read from the superclass's list, which refresh replaces; the messageAttachEntity
        // field is only kept in step with it.
        final MessageAttachEntity mMessageAttachBean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_list_item, null);
            holder = new ViewHolder();
            holder.ivAttach = (ImageView) convertView
                    .findViewById(R.id.attach_icon);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.work_title);
            holder.tvReceiverName = (TextView) convertView
                    .findViewById(R.id.work_date);
            holder.tvDate = (TextView) convertView.findViewById(R.id.msg_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // attachment is assumed non-null here; an empty list hides the icon.
        if (mMessageAttachBean.attachment.size() != 0) {
            holder.ivAttach.setVisibility(View.VISIBLE);
        } else {
            holder.ivAttach.setVisibility(View.GONE);
        }
        // Both the typeface and the fake-bold paint flag are reset in the else branch, because a
        // recycled view keeps the style of the row it showed last.
        if (mMessageAttachBean.isRead == 0 && mBox == 0) {
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tvTitle.getPaint().setFakeBoldText(true);
        } else {
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tvTitle.getPaint().setFakeBoldText(false);
        }

        if (!StringUtil.isEmpty(mMessageAttachBean.msgTitle)) {
            // A title with more than two comma-separated parts is cut to the first two. For
            // example, "A,B,C" becomes prefix + "A,B,..." while "A,B" stays prefix + "A,B".
            String[] receivers = mMessageAttachBean.msgTitle.split(",");
            boolean type = StringUtil.isEmpty(mMessageAttachBean.toWho);
            String shortTitle;
            // An empty toWho means a notice, the same test MessageDetailAdapter uses.
            if (type) {
                shortTitle = mContext.getString(R.string.str_type_notice);
            } else {
                shortTitle = mContext.getString(R.string.str_type_message);
            }
            if (receivers.length > 2) {
                shortTitle = new StringBuilder().append(shortTitle)
                        .append(receivers[0]).append(",")
                        .append(receivers[1]).append(",...")
                        .toString();
                holder.tvTitle.setText(shortTitle);
            } else {
                holder.tvTitle
                        .setText(new StringBuilder().append(shortTitle)
                                .append(mMessageAttachBean.msgTitle).toString());
            }
        } else {
            holder.tvTitle.setText("");
        }
        // Inbox rows show who sent the message; every other box shows the recipients.
        if (mBox == 0) {
            holder.tvReceiverName.setText(mMessageAttachBean.fromWho);
        } else {
            holder.tvReceiverName.setText(mMessageAttachBean.toWho);
        }
        holder.tvDate.setText(mMessageAttachBean.msgAddTime);

        final View item = convertView;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageControl mMessageControl = new MessageControl(mContext);
                mMessageControl.showQuickActionWindow(mContext, mBox,
                        mMessageAttachBean, item, list, mBox);
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem comes from RefreshAdapter, and position is the one captured when this
                // listener was set.
                MessageAttachEntity singlemessageAttachEntity = getItem(position);
                if (mBox == 0 && singlemessageAttachEntity.isRead == 0) {
                    READ_DETAIL = true;
                    new MessageControl(mContext);
                    Map<String, Object> map = MessageControl.getChangeMessageMap(
                            mContext, singlemessageAttachEntity);
                    MessageFactory mMessageFactory = new MessageFactory();
                    mMessageFactory.changeMessageMark(mContext,map);
                    MessageControl.getUnReadMessageCount(mContext);
                }
                // This runs on every tap, read or unread, before the detail screen starts.
                mContext.refreshAllAdapterView();

                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                // The cast requires the runtime list to implement Serializable. The detail screen
                // receives every message and opens at intoPosition.
                intent.putExtra("attach_beans",
                        (Serializable) list);
                intent.putExtra("intoPosition", position);
                intent.putExtra("flag_message_activity", mBox);
                mContext.startActivityForResult(intent, 0);
                // After the detail screen has been started, this activity is registered in the
                // session under "MessageActivity".
                MyActivitySession.getMyActivitySession().setActivity(
                        "MessageActivity", mContext);
            }
        });
        return convertView;
    }

    /**
     * Attached to each newly inflated row via setTag, so the findViewById lookups run only when a
     * view is first created.
     */
    private class ViewHolder {
        private ImageView ivAttach;
        private TextView tvTitle;
        private TextView tvReceiverName;
        private TextView tvDate;
    }

}
