package com.melsarel.school.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.BackgroundCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PostCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PrepareCall;
import com.melsarel.library.quickaction.QuickActionWindow;
import com.melsarel.school.R;
import com.melsarel.school.activity.MessageActivity;
import com.melsarel.school.activity.MessageDetailActivity;
import com.melsarel.school.activity.WriteMessageActivity;
import com.melsarel.school.adapter.MessageDetailAdapter;
import com.melsarel.school.adapter.MessageListViewAdapter;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.entity.MessageListEntity;
import com.melsarel.school.factory.MessageFactory;
import com.melsarel.school.fragment_view.DraftsFragment;
import com.melsarel.school.fragment_view.InboxFragment;
import com.melsarel.school.fragment_view.MessageRecordFragment;
import com.melsarel.school.fragment_view.OutboxFragment;
import com.melsarel.school.util.ContactUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学校模块的留言控制：请求参数、弹出框、收件人检查等沿用消息模块的MessageControl，
 * 收发、删除、长按菜单作用于学校模块自己的信箱页面
 */
public class MessageControl extends com.melsarel.message.control.MessageControl {
	/** 详情页删除成功后置为true，MessageActivity.onResume据此刷新 */
	public static boolean DELETE = false;
	public static MessageAttachEntity deleteEntity;

	private InboxFragment inboxFragment;
	private DraftsFragment draftsFragment;
	private OutboxFragment outboxFragment;

	public MessageControl(Activity context) {
		super(context);
	}

	public MessageControl(InboxFragment inboxFragment) {
		super(inboxFragment.getActivity());
		this.inboxFragment = inboxFragment;
	}

	public MessageControl(DraftsFragment draftsFragment) {
		super(draftsFragment.getActivity());
		this.draftsFragment = draftsFragment;
	}

	public MessageControl(OutboxFragment outboxFragment) {
		super(outboxFragment.getActivity());
		this.outboxFragment = outboxFragment;
	}

	@Override
	public void getInbox(int pageNumber, int pageSize) {
		getMessageInfo(getRequestOfInbox(pageNumber, pageSize));
	}

	@Override
	public void getOutbox(int pageNumber, int pageSize) {
		getMessageInfo(getRequestOfOutbox(pageNumber, pageSize));
	}

	@Override
	public void getDraftbox(int pageNumber, int pageSize) {
		getMessageInfo(getRequestOfDraftBox(pageNumber, pageSize));
	}

	/**
	 * 获取一页信件，交给构造时传入的信箱页面(失败时为null)
	 */
	private void getMessageInfo(final Map<String, Object> map) {
		final MessageRecordFragment<MessageAttachEntity> fragment = inboxFragment != null ? inboxFragment
				: outboxFragment != null ? outboxFragment : draftsFragment;
		final Activity activity = fragment.getActivity();
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				if (!progressDialog.isShowing())
					progressDialog.show();
				return null;
			}
		}, new BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener listener) {
				return new MessageFactory().getMessageInfo(activity, map);
			}
		}, new PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog(activity, progressDialog);
				MessageListEntity listEntity = null;
				if (treatResultFirst(result)) {
					listEntity = (MessageListEntity) result.get("message_info");
				}
				fragment.onGetComplete(listEntity);
			}
		}, null);
	}

	/**
	 * 标记为已读；成功后刷新信箱，从长按"打开"来时再打开详情
	 */
	@Override
	public void changeMessageMark(final Activity activity, final MessageAttachEntity messageAttachBean) {
		final Map<String, Object> map = getChangeMessageMap(activity, messageAttachBean);
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener listener) {
				return new MessageFactory().changeMessageMark(activity, map);
			}
		}, new PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					if (activity instanceof MessageActivity) {
						((MessageActivity) activity).refreshAllAdapterView();
						if (MessageListViewAdapter.READ_DETAIL) {
							openDetail(activity, messageAttachBean, 0);
							MessageListViewAdapter.READ_DETAIL = false;
						}
					}
				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);
	}

	private void openDetail(Activity activity, MessageAttachEntity messageAttachBean, int box) {
		List<MessageAttachEntity> messageAttachBeans = new ArrayList<MessageAttachEntity>();
		messageAttachBeans.add(messageAttachBean);
		Intent intent = new Intent(activity, MessageDetailActivity.class);
		intent.putExtra(MessageDetailActivity.ATTACH_BEANS, (Serializable) messageAttachBeans);
		intent.putExtra(MessageDetailActivity.FLAG_MESSAGE_ACTIVITY, box);
		activity.startActivity(intent);
	}

	/**
	 * 删除信件；type为信箱(0收件箱 1草稿箱 2发件箱)
	 */
	@Override
	public void deleteMessage(final Activity activity, final MessageAttachEntity messageAttachBean, final int type) {
		final Map<String, Object> map = getChangeMessageMap(activity, messageAttachBean);
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener listener) {
				return new MessageFactory().deleteMessage(activity, map);
			}
		}, new PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					if (activity instanceof MessageActivity) {
						MessageRecordFragment<MessageAttachEntity> ft = ((MessageActivity) activity).getPagerAdapter().getItem(type);
						if (ft.entityController.getList() != null && ft.entityController.getList().size() > 0) {
							ft.entityController.setTotalNumber(ft.entityController.getTotalNumber() - 1);
						} else {
							ft.entityController.setTotalNumber(0);
						}
						((MessageActivity) activity).onDeleteComplete(messageAttachBean);
					} else if (activity instanceof MessageDetailActivity) {
						deleteEntity = messageAttachBean;
						DELETE = true;
						((MessageDetailActivity) activity).getAdapter().deleteComplete();
					}
				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);
	}

	/**
	 * 长按信件的菜单：收件箱(信件或通知)、草稿箱、发件箱各一组
	 */
	public void showQuickActionWindow(final MessageActivity messageActivity, final int box,
			final MessageAttachEntity messageAttachBean, View view, final List<MessageAttachEntity> entitys, int mBox) {
		int top = view.getTop() + ScreenUtil.getStatusbarHeight(messageActivity) + 100;
		Rect rect = new Rect(view.getLeft(), top, view.getLeft() + view.getWidth(), view.getHeight() + top);
		final QuickActionWindow qaw = new QuickActionWindow(messageActivity, view, rect);
		int array;
		if (box == 0) {
			array = StringUtil.isEmpty(messageAttachBean.toWho) ? R.array.strsForNoticeLongClickInbox
					: R.array.strsForMessageLongClickInbox;
		} else if (box == 1) {
			array = R.array.strsForMessageLongClickOutbox;
		} else {
			array = R.array.strsForMessageLongClickDrafts;
		}
		for (final String item : messageActivity.getResources().getStringArray(array)) {
			qaw.addItem(null, item, new OnClickListener() {
				@Override
				public void onClick(View v) {
					doClickItem(messageActivity, box, qaw, item, messageAttachBean);
				}
			});
		}
		qaw.show();
	}

	/**
	 * 菜单项按文字对应操作：打开、标为已读、回复、转发、再次编辑、删除
	 */
	private void doClickItem(MessageActivity messageActivity, int box, QuickActionWindow qaw, String str,
			MessageAttachEntity messageAttachBean) {
		String[] inbox = messageActivity.getResources().getStringArray(R.array.strsForMessageLongClickInbox);
		String[] drafts = messageActivity.getResources().getStringArray(R.array.strsForMessageLongClickDrafts);
		if (str.equals(inbox[0])) {
			if (box == 0 && messageAttachBean.isRead == 0) {
				MessageListViewAdapter.READ_DETAIL = true;
				changeMessageMark(messageActivity, messageAttachBean);
				getUnReadMessageCount(messageActivity);
			} else {
				openDetail(messageActivity, messageAttachBean, box);
			}
		} else if (str.equals(inbox[1])) {
			if (messageAttachBean.isRead == 0) {
				changeMessageMark(messageActivity, messageAttachBean);
				getUnReadMessageCount(messageActivity);
			}
		} else if (str.equals(inbox[2])) {
			startWriteMessageActivity(messageActivity, messageAttachBean, REPLY);
		} else if (str.equals(inbox[3])) {
			startWriteMessageActivity(messageActivity, messageAttachBean, TRANSPOND);
		} else if (str.equals(drafts[1])) {
			startWriteMessageActivity(messageActivity, messageAttachBean, EDIT_AGAIN);
		} else if (str.equals(inbox[4])) {
			deleteMessage(messageActivity, messageAttachBean, box);
			if (box == 0 && messageAttachBean.isRead == 0)
				getUnReadMessageCount(messageActivity);
		}
		qaw.dismiss();
	}

	@Override
	public void startWriteMessageActivity(Activity context, MessageAttachEntity messageAttachBean, int flag) {
		Intent intent = new Intent(context, WriteMessageActivity.class);
		intent.putExtra("detail", messageAttachBean);
		intent.putExtra("flag", flag);
		context.startActivityForResult(intent, flag);
	}

	/**
	 * 发送或存草稿；成功后返回200(草稿)或201(已发送)并关闭写信页面
	 */
	@Override
	public void sendMessageToServer(final Activity activity, final Map<String, Object> map, final int msgState) {
		WriteMessageActivity.flag_attach_count = 0;
		WriteMessageActivity.flag_attach_num = 0;
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener listener) {
				return new MessageFactory().sendMessage(activity, map);
			}
		}, new PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					if (msgState != SEND_DRAFT && MessageDetailAdapter.flag_is_Draft && activity instanceof WriteMessageActivity) {
						deleteMessage(activity, WriteMessageActivity.messageEntity, 1);
					}
					activity.setResult(msgState == SEND_DRAFT ? 200 : 201);
					ContactUtils.clearContactListItems();
					activity.finish();
				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);
	}

	/**
	 * 先逐个上传附件(最后一项是添加按钮)，再把附件id加入参数发送
	 */
	@Override
	public void sendMessageAttachToServer(final Activity activity, final Map<String, Object> map, final int msgState,
			final List<AttachCommitEntity> listAttach) {
		WriteMessageActivity.flag_attach_count = 0;
		WriteMessageActivity.flag_attach_num = 0;
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, null);
		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener listener) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < listAttach.size() - 1; i++) {
					list.add(listAttach.get(i).filePath);
				}
				return new MessageFactory().commitAttach(activity, list);
			}
		}, new PostCall<Map<String, Object>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					List<Integer> ids = (List<Integer>) result.get("ids");
					if (map.get("flag_attach") != null && Integer.valueOf(map.get("flag_attach").toString()) == 1) {
						// 保留原有附件id，新上传的排在后面
						List<Integer> attachment = new ArrayList<Integer>((List<Integer>) map.get("attachment_id"));
						attachment.addAll(ids);
						map.put("attachment", attachment);
					} else {
						map.put("attachment", ids);
					}
					sendMessageToServer(activity, map, msgState);
				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);
	}
}
