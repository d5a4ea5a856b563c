/*
 * Binds each message row of one box: an attachment icon, a title with a notice or message label in
 * front, a sender or recipient name, and the date. Unread inbox rows are drawn bold. A tap marks
 * an unread inbox message through MessageControl, then refreshes the activity's adapters. It then
 * opens MessageDetailActivity with the whole list and the row position. A long press opens
 * MessageControl's quick action window for the row. The three-argument constructor sets the
 * inflater, box and activity that getView reads.
 */
package com.melsarel.message.adapter;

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
import com.melsarel.message.R;
import com.melsarel.message.activity.MessageActivity;
import com.melsarel.message.activity.MessageDetailActivity;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.session.MyActivitySession;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 显示信息列表
 */
public class MessageListViewAdapter extends RefreshAdapter<MessageAttachEntity> {

	String TAG = "MessageListViewAdapter";
	Resources mResources;
	LayoutInflater mInflater;
	MessageActivity mContext;
	/**
	 * Box code: 0 is the inbox, which shows sender names and bold unread titles; any other value
	 * shows the recipient.
	 */
	int mBox;
	/**
	 * 判断阅读过第一次进入详情
	 */
	public static boolean READ_DETAIL = false;
	List<MessageAttachEntity> messageAttachEntity;

	public MessageListViewAdapter(Context context, List<MessageAttachEntity> entitys) {
		super(context, entitys);
	}

	public MessageListViewAdapter(MessageActivity context, List<MessageAttachEntity> entitys, int box) {
		super(context, entitys);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mBox = box;
		mResources = context.getResources();
		messageAttachEntity = entitys;

	}

	/**
	 * Shows the new list: getView reads the adapter's list, which refresh replaces.
	 */
	public void setMessageResources(List<MessageAttachEntity> messageAttachEntity) {
		this.messageAttachEntity = messageAttachEntity;
		refresh(messageAttachEntity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// list is inherited from RefreshAdapter and is what refresh replaces.
		final MessageAttachEntity mMessageAttachBean = list.get(position);
		ViewHolder holder;
		// Recycled rows reuse the holder kept in their tag, so every field below is set on both
		// paths.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.ivAttach = (ImageView) convertView.findViewById(R.id.attach_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.work_title);
			holder.tvReceiverName = (TextView) convertView.findViewById(R.id.work_date);
			holder.tvDate = (TextView) convertView.findViewById(R.id.msg_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mMessageAttachBean.attachment.size() != 0) {
			holder.ivAttach.setVisibility(View.VISIBLE);
		} else {
			holder.ivAttach.setVisibility(View.GONE);
		}
		// Both a bold typeface and fake bold are applied, and both are cleared in the else branch,
		// because rows are recycled.
		if (mMessageAttachBean.isRead == 0 && mBox == 0) {
			holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.tvTitle.getPaint().setFakeBoldText(true);
		} else {
			holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			holder.tvTitle.getPaint().setFakeBoldText(false);
		}
		if (StringUtil.isEmpty(mMessageAttachBean.msgTitle)) {
			holder.tvTitle.setText("");
		} else {
			// Titles with more than two comma-separated parts are cut: "A,B,C" shows as label plus
			// "A,B,...", while "A,B" shows as label plus "A,B".
			String str[] = mMessageAttachBean.msgTitle.split(",");
			String shortTitle;
			// An empty recipient marks a notice and picks the notice label.
			boolean type = StringUtil.isEmpty(mMessageAttachBean.toWho);
			if (type) { // toWho==null输出 通知
				shortTitle = mContext.getString(R.string.str_type_notice);
			} else {
				shortTitle = mContext.getString(R.string.str_type_message);
			}
			if (str.length > 2) {
				shortTitle = new StringBuilder(shortTitle).append(str[0]).append(",").append(str[1]).append(",...")
						.toString();
				holder.tvTitle.setText(shortTitle);
			} else {
				holder.tvTitle.setText(new StringBuilder(shortTitle).append(mMessageAttachBean.msgTitle).toString());
			}
		}
		if (mBox == 0) { // inbox
			holder.tvReceiverName.setText(mMessageAttachBean.fromWho);
		} else {
			holder.tvReceiverName.setText(mMessageAttachBean.toWho); // outbox and
																		// draft
		}
		holder.tvDate.setText(mMessageAttachBean.msgAddTime);
		// Row view captured so the long-press window can anchor to it.
		final View item = convertView;
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new MessageControl(mContext).showQuickActionWindow(mContext, mBox, mMessageAttachBean, item, list,
						mBox);
				// Returning true consumes the long press, so the click handler does not also fire.
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageAttachEntity singlemessageAttachEntity = getItem(position);

				// Only an unread inbox message is marked read and the unread count reloaded;
				// READ_DETAIL records that this happened.
				if (mBox == 0 && singlemessageAttachEntity.isRead == 0) {
					READ_DETAIL = true;
					MessageControl messageControl = new MessageControl(mContext);
					Map<String, Object> map = MessageControl.getChangeMessageMap(mContext, singlemessageAttachEntity);
					messageControl = new MessageControl(mContext);
					messageControl.changeMessageMark(mContext, map);
					MessageControl.getUnReadMessageCount(mContext);
				}
				// Runs on every tap, before the detail screen starts.
				mContext.refreshAllAdapterView();
				Intent intent = new Intent(mContext, MessageDetailActivity.class);
				// The cast requires the list to be a Serializable list. The detail screen receives
				// the whole list plus the start position.
				intent.putExtra("attach_beans", (Serializable) list);
				intent.putExtra("intoPosition", position);
				intent.putExtra("flag_message_activity", mBox);
				// Request code 0, so MessageActivity receives a result when the detail screen
				// closes.
				mContext.startActivityForResult(intent, 0);
				// Registers the list activity in the session under the name MessageActivity.
				MyActivitySession.getMyActivitySession().setActivity("MessageActivity", mContext);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView ivAttach;
		private TextView tvTitle;
		private TextView tvReceiverName;
		private TextView tvDate;
	}
}
