/*
 * Builds one ViewPager page per message entity: title, date, sender, HTML body, recipient and an
 * attachment list, plus its back, more and title controls. instantiateItem inflates a page, and
 * setView looks its views up into shared fields. Those fields are filled in, and setListener
 * attaches a fresh click listener, so the view fields always describe the last page built. A click
 * on the more control reloads attachEntity from that page's tag. It then opens a menu chosen by
 * flag, or, for an inbox notice, a delete dialog. deleteComplete closes the dialog and the hosting
 * activity.
 */
package com.melsarel.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.message.R;
import com.melsarel.message.activity.MessageDetailActivity;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.message.view.AttachNoScrollListView;
import com.melsarel.message.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息 详情处理的适配器
 */
public class MessageDetailAdapter extends PagerAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Box the messages come from; it selects which menu the more control opens and is passed on to
	 * deleteMessage.
	 */
	private int flag;
	private ArrayList<MessageAttachEntity> list;
	private MessageControl messageControl;
	/**
	 * Static; set to true only when a draft is opened for editing from the draft menu, and nothing
	 * here clears it.
	 */
	public static boolean flag_is_Draft = false;
	/**
	 * Listener of the most recently built page; the delete dialog's buttons are wired to whichever
	 * one this holds.
	 */
	private WidgetOnClickListener listener;
	private View llFinishBack;
	private View llShowMore;
	private TextView tvDetailTitle;
	/**动态 内容*/
	private MyTextView tvDetailText;
	/**动态 时间*/
	private TextView tvDetailDate;
	/**动态 发送人*/
	private TextView tvDetailFromName;
	/**动态 接收人*/
	private TextView tvDetailToName;
	private TextView tvToName;
	private AttachNoScrollListView lvAttachListview;
	private RelativeLayout llyAttachDetail;
	/**
	 * Static and replaced by each new adapter. It maps position to page view; destroyItem removes
	 * a page's entry, so it holds only the pages the pager still has.
	 */
	public static Map<Integer, View> viewMap;
	private LinearLayout towho;
	private MessageAttachListAdapter mMessageAttachListAdapter;
	/**
	 * Entity the menus and delete act on: set for each built page, then reset from the tag of the
	 * more control that was clicked.
	 */
	private MessageAttachEntity attachEntity;
	private ViewDialgUtil viewDialgUtil;
	private TextView tvConfirm;
	private TextView tvCancle;
	private ImageView imgRefresh;
	private ScrollView messagecontent;
	/**
	 * True when the current entity has an empty recipient, which is how a notice is told apart
	 * from a message.
	 */
	private boolean notice;
	private View userLayout;
	private View viewLine;

	public MessageDetailAdapter(Context context, ArrayList<MessageAttachEntity> list, int flag) {
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
		this.flag = flag;
		// Each new adapter replaces the shared static map, so pages recorded by an earlier adapter
		// are dropped.
		viewMap = new HashMap<Integer, View>();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		// Removes the entry only if it still holds this page, so a newer view stored under the
		// same position survives.
		if (viewMap.get(position) == object) {
			viewMap.remove(position);
		}
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without attaching; the page is added to the pager explicitly at the end.
		userLayout = inflater.inflate(R.layout.message_detail, view, false);
		userLayout.setTag(Integer.valueOf(position));
		// Must run right after inflation, because every field used below must point into this new
		// page.
		setView();
		attachEntity = list.get(position);
		// The context must be a MessageDetailActivity, or this cast throws.
		messageControl = new MessageControl((MessageDetailActivity) mContext);
		tvDetailDate.setText(attachEntity.msgAddTime);
		tvDetailTitle.setText(attachEntity.msgTitle);
		// The body is stored as HTML and shown with its markup rendered.
		tvDetailText.setText(Html.fromHtml(attachEntity.msgContent));
		// The title starts on one truncated line; tapping it toggles the full text through the
		// listener's show flag.
		tvDetailTitle.setSingleLine(true);
		tvDetailTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvDetailFromName.setText(attachEntity.fromWho);
		// A message with no recipient is a notice: the recipient rows and their divider are
		// hidden, and the more icon changes.
		notice = StringUtil.isEmpty(attachEntity.toWho);
		if (notice) {
			imgRefresh.setImageResource(R.drawable.clear_title_bar);
			tvToName.setVisibility(View.GONE);
			userLayout.findViewById(R.id.to_name_message_line).setVisibility(View.GONE);
			towho.setVisibility(View.GONE);
		} else {
			imgRefresh.setImageResource(R.drawable.title_show_more);
			tvDetailToName.setText(attachEntity.toWho);
		}
		// init attachlistview
		if (attachEntity.attachment != null && attachEntity.attachment.size() > 0) {
			llyAttachDetail.setVisibility(View.VISIBLE);
			// Here the context must also be an Activity, for the attachment list adapter.
			mMessageAttachListAdapter = new MessageAttachListAdapter((Activity) mContext,attachEntity.attachment);
			lvAttachListview.setAdapter(mMessageAttachListAdapter);
			// Called after setAdapter so the helper works on the filled list; the scroll view is
			// then returned to its top.
			ListViewUtil.setListViewHeight(lvAttachListview);
			messagecontent.smoothScrollTo(0, 0);
		} else {
			llyAttachDetail.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}
		// Must run after setView, since it wires the views just looked up, and it stores the
		// position for later clicks.
		setListener(position);
		viewMap.put(position, userLayout);
		((ViewPager) view).addView(userLayout, 0);
		return userLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are compared
		// directly.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so nothing is restored when the pager is recreated.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * 设置内容
	 */
	private void setView() {
		llFinishBack = userLayout.findViewById(R.id.btn_back);
		llShowMore = userLayout.findViewById(R.id.ll_show_more);
		tvDetailTitle = (TextView) userLayout.findViewById(R.id.msg_detail_title);
		tvDetailText = (MyTextView) userLayout.findViewById(R.id.msg_detail_text);
		tvDetailDate = (TextView) userLayout.findViewById(R.id.detail_date);
		tvDetailFromName = (TextView) userLayout.findViewById(R.id.from_name);
		tvToName = (TextView) userLayout.findViewById(R.id.tv_to_name);
		tvDetailToName = (TextView) userLayout.findViewById(R.id.to_name);
		lvAttachListview = (AttachNoScrollListView) userLayout.findViewById(R.id.attachment_listview);
		llyAttachDetail = (RelativeLayout) userLayout.findViewById(R.id.attach_list_layout);
		viewLine = userLayout.findViewById(R.id.view_line);
		// A transparent selector, so tapping an attachment row shows no highlight.
		lvAttachListview.setSelector(new ColorDrawable(0));
		imgRefresh = (ImageView) userLayout.findViewById(R.id.img_refresh);
		messagecontent = (ScrollView) userLayout.findViewById(R.id.message_detail_sv);
		towho = (LinearLayout) userLayout.findViewById(R.id.to_who);
	}

	
	private void setListener(final int position) {
		// A new listener per page, so each page keeps its own title toggle state; the field keeps
		// only the latest one.
		listener = new WidgetOnClickListener();
		llFinishBack.setOnClickListener(listener);
		llShowMore.setOnClickListener(listener);
		llShowMore.setTag(position);
		tvDetailTitle.setOnClickListener(listener);
	}

	/**
	 * Returns the live static map itself, which changes as pages are built and destroyed.
	 */
	public Map<Integer, View> GetViewList() {
		return viewMap;
	}



	/**
	 * 删除的点击事件
	 * @param activity 外部活动
	 */
	private void showDeleteDialog(Activity activity) {
		// The confirm and cancel buttons use the shared listener: confirm deletes attachEntity,
		// cancel dismisses the dialog.
		viewDialgUtil = new ViewDialgUtil(mContext.getString(R.string.str_delete), activity, null);
		LinearLayout linearLayout = viewDialgUtil.getLinearLayout();
		LayoutInflater mInflater = LayoutInflater.from(activity);
		View convertView = mInflater.inflate(R.layout.delete_notice,null);
		tvConfirm = (TextView) convertView.findViewById(R.id.tv_confirm);
		tvCancle = (TextView) convertView.findViewById(R.id.tv_cancel);
		tvConfirm.setOnClickListener(listener);
		tvCancle.setOnClickListener(listener);
		linearLayout.addView(convertView);
		viewDialgUtil.show();
	}

	/**
	 * 收件箱显示菜单
	 */
	private void showInboxPopup() {

		// Item 0 opens the writer in reply mode 0, item 1 in forward mode 2, and item 2 deletes
		// using the current flag.
		messageControl.showBoxPopup(
				(Activity) mContext,
				mContext.getResources().getStringArray(R.array.strsForMessageDetailOutbox),
				new MessageControl.PopupClickListener() {
					
					@Override
					public void popClick(int pos) {
						switch (pos) {
						case 0: // 回复
							messageControl.startWriteMessageActivity((Activity) mContext, attachEntity, 0);
							break;
						case 1: // 转发
							messageControl.startWriteMessageActivity((Activity) mContext, attachEntity, 2);
							break;
						case 2: // 删除
							messageControl.deleteMessage((Activity) mContext, attachEntity, flag);
							break;
						}
					}
				},
				true, llShowMore, false);
	}

	/**
	 * 发件箱显示菜单
	 */
	private void showOutboxPopup() {

		// Item 0 opens the writer in resend mode 1, item 1 in forward mode 2, and item 2 deletes.
		messageControl.showBoxPopup(
				(Activity) mContext,
				mContext.getResources().getStringArray(R.array.strsForMessageDetailInbox),
				new MessageControl.PopupClickListener() {
					
					@Override
					public void popClick(int pos) {
						switch (pos) {
						case 0: // 再次发送
							messageControl.startWriteMessageActivity((Activity) mContext, attachEntity, 1);
							break;
						case 1: // 转发
							messageControl.startWriteMessageActivity((Activity) mContext, attachEntity, 2);
							break;
						case 2: // 删除
							messageControl.deleteMessage((Activity) mContext, attachEntity, flag);
							break;
						}
					}
				},
				true, llShowMore, false);
	}

	/**
	 * 草稿箱显示菜单
	 */
	private void showDraftPopup() {
		// Drafts have two items: edit sets flag_is_Draft before opening the writer in mode 1, and
		// item 1 deletes.
		messageControl.showBoxPopup(
				(Activity) mContext,
				mContext.getResources().getStringArray(R.array.strsForMessageDetailDrafts),
				new MessageControl.PopupClickListener() {
					
					@Override
					public void popClick(int pos) {
						switch (pos) {
						case 0: // 编辑
							flag_is_Draft = true;
							messageControl.startWriteMessageActivity((Activity) mContext, attachEntity, 1);
							break;
						case 1: // 删除
							messageControl.deleteMessage((Activity) mContext, attachEntity, flag);
							break;
						}
					}
				},
				true, llShowMore, false);
	}

	/**
	 * 处理按钮事件的类
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		/**
		 * True while the title is one ellipsized line; it starts true to match how instantiateItem
		 * sets the title.
		 */
		private boolean show = true;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.msg_detail_title) {
				// Each tap flips the title between one truncated line and the full multi-line
				// text.
				if (show) {
					show = false;
					((TextView) v).setEllipsize(null);
					((TextView) v).setSingleLine(show);
				} else {
					show = true;
					((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
					((TextView) v).setSingleLine(show);
				}
			} else if (v.getId() == R.id.btn_back) {
				((Activity) mContext).finish();
			} else if (v.getId() == R.id.ll_show_more) {
				// The tag holds the page position, so for page 3 it reads back as "3" and selects
				// list.get(3).
				attachEntity = list.get(Integer.parseInt(v.getTag().toString()));
				notice = StringUtil.isEmpty(attachEntity.toWho);

				// 0: inbox, 2: outbox, 1: drafts
				if (flag == 0) {
					// Inbox notices get only the delete dialog instead of the reply and forward
					// menu.
					if (notice) {
						showDeleteDialog((Activity) mContext);
					} else {
						showInboxPopup();
					}
				} else if (flag == 2) {
					showOutboxPopup();
				} else if (flag == 1) {
					showDraftPopup();
				}
			} else if (v.getId() == R.id.tv_confirm) {
				// Confirm deletes the entity last picked by the more control; this handler leaves
				// the dialog open, and deleteComplete dismisses it.
				messageControl.deleteMessage((Activity) mContext, attachEntity, flag);
			} else if (v.getId() == R.id.tv_cancel) {
				viewDialgUtil.dismiss();
			}
		}
	}

	/**
	 * Dismisses the delete dialog if it is showing, then finishes the activity in every case.
	 */
	public void deleteComplete() {
		if (viewDialgUtil != null && viewDialgUtil.isShowing()) {
			viewDialgUtil.dismiss();
		}
		((Activity) mContext).finish();
	}

}
