/*
 * Runs the message-box features of the app: it builds paged request maps for the inbox, outbox and
 * drafts, sends them and other message calls to the server, and hands results back to the screen
 * that created the instance. Each server call goes through AsyncTaskEmulate in three steps: the
 * prepare step shows a progress dialog, the background step calls a factory, and the post step
 * dismisses the dialog and acts on the result map. The constructor used decides which activity or
 * fragment field is non-null, and the post handlers use those fields to choose where results go.
 * The class also builds long-press and back-button popups, and it checks and sends compose-screen
 * messages, uploading attachments first and then merging their ids into the send map. Static state
 * is shared across instances: the unread-count listener list, the deleteEntity/DELETE pair, and
 * the adapter and compose-screen flags it reads and resets.
 */
package com.melsarel.message.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.BackgroundCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PostCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PrepareCall;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.quickaction.QuickActionWindow;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.R;
import com.melsarel.message.activity.MessageActivity;
import com.melsarel.message.activity.MessageDetailActivity;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.message.adapter.MessageListViewAdapter;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.entity.MessageListEntity;
import com.melsarel.school.entity.StudentEntity;
import com.melsarel.school.factory.AnnouncementFactory;
import com.melsarel.school.factory.MessageFactory;
import com.melsarel.message.fragment.DraftsFragment;
import com.melsarel.message.fragment.InboxFragment;
import com.melsarel.message.fragment.MessageRecordFragment;
import com.melsarel.message.fragment.OutboxFragment;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.message.util.MessageSharedPreference;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.ActionItem;
import com.melsarel.message.view.PopListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An instance is tied to one screen through its constructor, and the screen fields it was not
 * given stay null. Callbacks that test those fields therefore only act for the screen the instance
 * was built with.
 */
public class MessageControl {
	/**
	 * These two values are passed as msgState to the send methods and to
	 * WriteMessageActivity.getMap to tell a draft save from a real send.
	 */
	public static final int SEND_DRAFT = 0;// 草稿
	public static final int SEND_NORMAL = 1;// 正常
	/**
	 * This is used as the compose-screen flag and the activity request code, not as a send state.
	 * It has the same value 1 as SEND_NORMAL, so it only means something when compared inside its
	 * own role.
	 */
	public static final int EDIT_AGAIN = 1;

	/**
	 * These are passed as the show argument of hasAnyInput and judgeTerm to choose whether failed
	 * checks raise a toast.
	 */
	private static final boolean HIDE_TOAST = false;
	private static final boolean SHOW_TOAST = true;

	/**
	 * This is the show_type value of the list requests; the outbox and the drafts both use the
	 * outbox value.
	 */
	private static final int SHOW_TYPE_INBOX = 1;// 显示收件箱
	private static final int SHOW_TYPE_OUTBOX = 2;// 显示发件箱

	/**
	 * This is the msg_status value of the list requests: the drafts ask for 0 and the inbox and
	 * outbox ask for 1.
	 */
	private static final int MESSAGE_STATUS_DRAFT = 0;// 草稿
	private static final int MESSAGE_STATUS_NORMAL = 1;// 正常
	/**
	 * This type value is sent in every list request built here, so no message kind is filtered
	 * out.
	 */
	private static final int TYPE_ALL = 0;// 全部

	private static final int TYPE_LETTER = 1;// 信件类型
	private static final int TYPE_ANNOUCEMENT = 2;// 通知类型
	private static final int TYPE_SMS = 3;// 短信类型

	/**
	 * These are passed as the flag of startWriteMessageActivity and so also become the request
	 * code returned to the caller.
	 */
	public static final int REPLY = 0;// 回复
	public static final int TRANSPOND = 2;// 转发

	/**
	 * Holds the labels of the last inbox long-press menu; the click listeners read it by position
	 * when an item is tapped.
	 */
	private String[] strsForMessageLongClickInbox;
	/**
	 * Set together with DELETE after a successful delete from the detail screen, before the detail
	 * adapter's deleteComplete runs, so the deleted entity can be read statically.
	 */
	public static MessageAttachEntity deleteEntity;
	public static boolean DELETE = false;
	/**
	 * Only the two-argument MessageActivity constructor assigns this list; it stays null
	 * otherwise.
	 */
	List<MessageAttachEntity> messageAttachEntity = null;
	private Activity mContext;
	private MessageActivity messageActivity;
	private MessageDetailActivity myMessageDetailActivity;
	private DraftsFragment draftsFragment;
	private InboxFragment inboxFragment;
	private OutboxFragment outboxFragment;
	/**
	 * Besides naming the class, this string is the lock object for every access to the static
	 * listener list.
	 */
	private static final String TAG = MessageControl.class.getSimpleName();
	/**
	 * A new popup is created on each showBoxPopup call, and the item listeners dismiss the
	 * instance held here.
	 */
	private PopListView lvBoxListPopup;
	private PopListView lvLongClickListPopup;

	/**
	 * Static, so every MessageControl instance and screen shares one listener list; it is only
	 * read or changed while holding the TAG lock.
	 */
	private static ArrayList<MessageChangeCodeNumInterface> messageChangeCodeNumInterface = new ArrayList<MessageControl.MessageChangeCodeNumInterface>();

	/**
	 * Filled by getIdList and returned by getNameString, so the name string reflects the most
	 * recent getIdList call and is null before the first one.
	 */
	private String nameList;

	/**
	 * A listener that is already in the list, as judged by contains and equals, is not added
	 * again, so each one is called once per notify.
	 */
	public static void addmessageChangeCodeNumListener(MessageChangeCodeNumInterface messageChangeCodeNumListener) {
		synchronized (TAG) {
			if (!messageChangeCodeNumInterface.contains(messageChangeCodeNumListener))
				messageChangeCodeNumInterface.add(messageChangeCodeNumListener);
		}
	}

	/**
	 * Calls every registered listener in the order they were added, on the caller's thread, while
	 * holding the lock. getUnReadMessageCount uses it to broadcast the new unread total.
	 */
	public static void notify(int changeCodeNum) {
		synchronized (TAG) {

			for (MessageChangeCodeNumInterface interfaces : messageChangeCodeNumInterface) {
				interfaces.messageChangeCodeNum(changeCodeNum);
			}
		}
	}

	/**
	 * This constructor sets no screen field, so the fragment dispatch in getMessageInfo and the
	 * MessageActivity-only steps do nothing for such an instance.
	 */
	public MessageControl(Activity context) {
		mContext = context;
	}

	public MessageControl(MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
		mContext = messageActivity;
	}

	public MessageControl(MessageActivity messageActivity, List<MessageAttachEntity> messageAttachEntity) {
		this.messageActivity = messageActivity;
		mContext = messageActivity;
		this.messageAttachEntity = messageAttachEntity;
	}

	public MessageControl(MessageDetailActivity messageDetailActivity) {
		this.myMessageDetailActivity = messageDetailActivity;
		mContext = myMessageDetailActivity;
	}

	/**
	 * getActivity() returns null while a fragment is not attached, so these fragment constructors
	 * need an attached fragment for mContext to be usable.
	 */
	public MessageControl(DraftsFragment draftsFragment) {
		this.draftsFragment = draftsFragment;
		mContext = draftsFragment.getActivity();
	}

	public MessageControl(InboxFragment inboxFragment) {
		this.inboxFragment = inboxFragment;
		mContext = inboxFragment.getActivity();
	}

	public MessageControl(OutboxFragment outboxFragment) {
		this.outboxFragment = outboxFragment;
		mContext = outboxFragment.getActivity();
	}

	/**
	 * Starts from the common HTTP parameters for the context and adds paging, for example page 2
	 * of 20 adds cur_page=2 and page_size=20.
	 */
	private Map<String, Object> getGlobalRequest(int pageNumber, int pageSize) {
		Map<String, Object> request = LibCommonUtil.getHttpMapParameter(mContext);
		request.put("cur_page", pageNumber);
		request.put("page_size", pageSize);
		return request;
	}

	/**
	 * @param pageNumber
	 *            第几页
	 * @param pageSize
	 *            每页大小
	 * @return 请求参数
	 */
	public Map<String, Object> getRequestOfInbox(int pageNumber, int pageSize) {
		// For page 1 with size 20 the map becomes cur_page=1, page_size=20, type=0, msg_status=1,
		// show_type=1 and box_type=0 on top of the common parameters.
		Map<String, Object> request = getGlobalRequest(pageNumber, pageSize);
		request.put("type", TYPE_ALL);
		request.put("msg_status", MESSAGE_STATUS_NORMAL);
		request.put("show_type", SHOW_TYPE_INBOX);
		request.put("box_type", 0);

		return request;
	}

	/**
	 * @param pageNumber
	 *            第几页
	 * @param pageSize
	 *            每页大小
	 * @return 请求参数
	 */
	public Map<String, Object> getRequestOfOutbox(int pageNumber, int pageSize) {
		// The outbox shares show_type 2 with the drafts and is told apart from them by msg_status
		// 1 and box_type 2.
		Map<String, Object> request = getGlobalRequest(pageNumber, pageSize);
		request.put("type", TYPE_ALL);
		request.put("msg_status", MESSAGE_STATUS_NORMAL);
		request.put("show_type", SHOW_TYPE_OUTBOX);
		request.put("box_type", 2);

		return request;
	}

	/**
	 * @param pageNumber
	 *            第几页
	 * @param pageSize
	 *            每页大小
	 * @return 请求参数
	 */
	public Map<String, Object> getRequestOfDraftBox(int pageNumber, int pageSize) {
		// Drafts are the only list asked for with msg_status 0; box_type 1 is the same index that
		// deleteMessage callers pass for the drafts page.
		Map<String, Object> request = getGlobalRequest(pageNumber, pageSize);
		request.put("type", TYPE_ALL);
		request.put("msg_status", MESSAGE_STATUS_DRAFT);
		request.put("show_type", SHOW_TYPE_OUTBOX);
		request.put("box_type", 1);

		return request;
	}

	/**
	 * The loaded page is not returned here; it arrives later through the onGetComplete of the
	 * fragment this instance was built with.
	 */
	public void getInbox(int pageNumber, int pageSize) {

		getMessageInfo(mContext, getRequestOfInbox(pageNumber, pageSize));

	}

	public void getOutbox(int pageNumber, int pageSize) {

		getMessageInfo(mContext, getRequestOfOutbox(pageNumber, pageSize));

	}

	public void getDraftbox(int pageNumber, int pageSize) {

		getMessageInfo(mContext, getRequestOfDraftBox(pageNumber, pageSize));

	}

	/**
	 * The context is cast to Activity for the dialog and must therefore be an Activity.
	 */
	private void getMessageInfo(final Context context, final Map<String, Object> map) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse((Activity) context, null);

		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				// The dialog is only shown when it is not already showing, so overlapping loads do
				// not show it twice.
				if (!progressDialog.isShowing())
					progressDialog.show();
				return null;
			}

		}, new BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener listener) {
				Map<String, Object> getMessageMap = new MessageFactory().getMessageInfo(context, map);
				return getMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// The dialog is dismissed before the result is checked, so it closes on both
				// success and failure.
				DialogUtil.dismissProgressDialog((Activity) context, progressDialog);
				MessageListEntity listEntity = null;
				// On failure listEntity stays null and the fragment is still called with null, so
				// it is told that the load has ended.
				if (treatResultFirst(result)) {

					listEntity = (MessageListEntity) result.get("message_info");

				}
				// Only one fragment field is set by the constructors, so at most one branch runs,
				// checked in the order inbox, outbox, drafts.
				if (inboxFragment != null) {
					inboxFragment.onGetComplete(listEntity);
				} else if (outboxFragment != null) {
					outboxFragment.onGetComplete(listEntity);
				} else if (draftsFragment != null) {
					draftsFragment.onGetComplete(listEntity);
				}

			}
		}, null);

	}

	/**
	 * Builds one popup item per string in contentBox; tapping an item dismisses the popup and
	 * reports that item's index to listener.popClick.
	 */
	public void showBoxPopup(Context context, final String[] contentBox, final PopupClickListener listener,
			boolean isDialog, View ancorOfDropDown, boolean changImageView) {
		lvBoxListPopup = new PopListView(context);
		for (int i = 0, length = contentBox.length; i < length; i++) {
			final int pos = i;
			ActionItem mItem = new ActionItem();

			mItem.setTitle(contentBox[i]);
			mItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lvBoxListPopup.dismiss();
					listener.popClick(pos);
				}
			});
			lvBoxListPopup.addItem(mItem);
			// This runs once for each added item, so the window is inflated again after every
			// addition and the last call includes all items.
			lvBoxListPopup.InflatePopupWindow(isDialog);

		}
		if (ancorOfDropDown != null) {
			int[] location = new int[2];
			ancorOfDropDown.getLocationOnScreen(location);
			int endX = location[0];
			// The x value lines the popup's right edge up 10 px past the anchor's right edge: an
			// anchor at x=600 with width 80 and a 300 px popup gives 600-300+80+10=390.
			int width = endX - lvBoxListPopup.getWindow().getWidth() + ancorOfDropDown.getWidth() + 10;

			// The y offset is the anchor's screen top plus its height, so the popup opens right
			// below the anchor; without an anchor it is never shown.
			lvBoxListPopup.show(ancorOfDropDown, 0, width, location[1] + ancorOfDropDown.getHeight());

		}
		// This dereferences the anchor, so callers passing true need a non-null anchor.
		if (changImageView) {
			ancorOfDropDown.setBackgroundResource(R.drawable.forward_down);
		}

	}

	/**
	 * Success needs both the overall access result and the message_info part to pass. Otherwise
	 * the localized server message is shown as a short toast and false is returned.
	 */
	public boolean treatResultFirst(final Map<String, Object> result) {
		boolean success;
		if (ReflectTypeJsonParse.getAccessResult(result) && ReflectTypeJsonParse.getAccessResult(result, "message_info")) {
			success = true;
		} else {
			// The toast is posted to the UI thread, so this check can be called from background
			// code as well as from post handlers.
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					String message = ReflectTypeJsonParse.localizeServerMessage(mContext, result);

					// A null localized message means no toast is shown, but the result is still
					// false.
					if (message != null) {
						ToastUtil.ToastLengthShort(mContext, message);
					}
				}
			});
			success = false;
		}
		return success;

	}

	/**
	 * @param activity
	 * @param messageAttachBean
	 * @description 改变信件的状态
	 * 
	 */
	public void changeMessageMark(final Activity activity, final MessageAttachEntity messageAttachBean) {

		// The request carries the single message id as a one-element list under "id".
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
				Map<String, Object> updateMessageMap = new MessageFactory().changeMessageMark(mContext, map);

				return updateMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				// A ret of 0 means the server accepted the change; any other value shows the
				// server's msg text.
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					// Only instances built with a MessageActivity refresh the list adapters and
					// can open the detail screen here.
					if (messageActivity != null) {
						messageActivity.refreshAllAdapterView();
						// READ_DETAIL is set by doClickItem when an unread inbox message is
						// opened, so the detail screen opens only after the read mark has been
						// stored. Clearing the flag keeps later mark-only calls from opening it.
						if (MessageListViewAdapter.READ_DETAIL) {
							List<MessageAttachEntity> messageAttachBeans = new ArrayList<MessageAttachEntity>();
							messageAttachBeans.add(messageAttachBean);
							Intent intent = new Intent(activity, MessageDetailActivity.class);
							intent.putExtra("attach_beans", (Serializable) messageAttachBeans);
							// flag_message_activity 0 tells the detail screen that the message
							// came from the inbox.
							intent.putExtra("flag_message_activity", 0);
							activity.startActivity(intent);
							MessageListViewAdapter.READ_DETAIL = false;
						}
					}
				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);

	}

	/**
	 * 获取未读消息数量
	 * 
	 * @param context
	 */
	public static void getUnReadMessageCount(final Context context) {

		// Static, so any screen can refresh the badge; the count is not returned but broadcast to
		// the registered listeners through notify.
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse((Activity) context, null);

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
				Map<String, Object> getUnReadMessageCountMap = new AnnouncementFactory().getUnReadMessageCount(context);
				return getUnReadMessageCountMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog((Activity) context, progressDialog);
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					// unread_count is parsed as an integer, so a server reply with ret 0 must
					// include it.
					int unReadCount = Integer.valueOf(result.get("unread_count").toString());
					MessageControl.notify(unReadCount);
				} else {
					ToastUtil.ToastLengthLong(context, result.get("msg").toString());
				}
			}
		}, null);

	}

	/**
	 * Builds the common parameters plus an "id" list with one message id; a msgId of 42 gives
	 * id=[42]. Both the mark and the delete requests use it.
	 */
	public static Map<String, Object> getChangeMessageMap(final Activity activity, final MessageAttachEntity messageAttachBean) {
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(activity);
		List<Integer> list = new ArrayList<Integer>();
		list.add(messageAttachBean.msgId);
		map.put("id", list);
		return map;
	}

	// type 收件箱，发件箱，草稿箱
	public void deleteMessage(final Activity activity, final MessageAttachEntity messageAttachBean, final int type) {

		// type is the pager index whose total count is adjusted. The shown callers pass 0 for the
		// inbox menu and 1 for the other boxes, including old drafts removed after a send or save.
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
				Map<String, Object> delMessageMap = new MessageFactory().deleteMessage(activity, map);

				return delMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					// The pager page at index type has its total count lowered once the server
					// accepts the delete, and is set to 0 if its list is already empty.
					if (activity instanceof MessageActivity) {
						MessageActivity ma = (MessageActivity) activity;
						MessageRecordFragment<MessageAttachEntity> ft;

						ft = ma.getPagerAdapter().getItem(type);

						if (ft.entityController.getList() != null && ft.entityController.getList().size() > 0) {
							ft.entityController.setTotalNumber(ft.entityController.getTotalNumber() - 1);
						} else {
							ft.entityController.setTotalNumber(0);
						}
					}
					// Unlike the instanceof check above, this compares exact class names, so only
					// a plain MessageActivity or MessageDetailActivity reaches these branches.
					if (activity.getClass().getName().equals(MessageActivity.class.getName())) {
						// This uses the messageActivity field rather than the activity argument,
						// so the instance must have been built with a MessageActivity constructor.
						messageActivity.onDeleteComplete(messageAttachBean);

					} else {
						if (activity.getClass().getName().equals(MessageDetailActivity.class.getName())) {
							// The static pair is set before deleteComplete runs, so the detail
							// adapter can read which entity was removed.
							deleteEntity = messageAttachBean;
							DELETE = true;
							myMessageDetailActivity.getAdapter().deleteComplete();

						}
					}

				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);

	}

	/**
	 * Implemented by screens that show the unread total; messageChangeCodeNum receives the count
	 * parsed from the server.
	 */
	public interface MessageChangeCodeNumInterface {
		public void messageChangeCodeNum(int changeCodeNum);
	}

	/**
	 * box picks the menu: 0 is the inbox, 1 uses the outbox label array and 2 the drafts label
	 * array. The last two both pass box 1 to doClickItem.
	 */
	public void showQuickActionWindow(final MessageActivity messageActivity, int box, final MessageAttachEntity messageAttachBean,
			View view, final List<MessageAttachEntity> entitys, final int mBox) {
		final MessageAttachEntity mMessageAttachBean = messageAttachBean;
		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		// The window's rectangle starts 100 px plus the status bar height below the view's top: a
		// top of 300 with a 50 px status bar gives a rect from y=450 to 450 plus the view height.
		int top = view.getTop() + ScreenUtil.getStatusbarHeight(messageActivity) + 100;

		Rect rect = new Rect(view.getLeft(), top, view.getLeft() + view.getWidth(), view.getHeight() + top);
		final QuickActionWindow qaw = new QuickActionWindow(messageActivity, view, rect);
		switch (box) {
			case 0:
				// Inbox entries without a toWho value get the notice variant of the menu instead
				// of the message variant.
				if (StringUtil.isEmpty(messageAttachBean.toWho))
					strsForMessageLongClickInbox = messageActivity.getResources().getStringArray(
							R.array.strsForNoticeLongClickInbox);
				else {
					strsForMessageLongClickInbox = messageActivity.getResources().getStringArray(R.array.strsForMessageLongClickInbox);
				}
				for (int i = 0; i < strsForMessageLongClickInbox.length; i++) {

					final int pos = i;

					qaw.addItem(null, strsForMessageLongClickInbox[pos], new OnClickListener() {

						@Override
						public void onClick(View v) {
							doClickItem(messageActivity, 0, qaw,
									strsForMessageLongClickInbox[pos], mMessageAttachBean, entitys, mBox);
						}
					});

				}
				break;
			case 1:

				final String[] strsForMessageLongClickDrafts = messageActivity.getResources()
						.getStringArray(R.array.strsForMessageLongClickOutbox);
				for (int i = 0; i < strsForMessageLongClickDrafts.length; i++) {

					final int pos = i;
					qaw.addItem(null, strsForMessageLongClickDrafts[pos], new OnClickListener() {

						@Override
						public void onClick(View v) {

							doClickItem(messageActivity, 1, qaw, strsForMessageLongClickDrafts[pos],
									mMessageAttachBean, entitys, mBox);
						}
					});

				}
				break;
			case 2:
				final String[] strsForMessageLongClickOutbox = messageActivity.getResources().getStringArray(
						R.array.strsForMessageLongClickDrafts);
				for (int i = 0; i < strsForMessageLongClickOutbox.length; i++) {

					final int pos = i;

					qaw.addItem(null, strsForMessageLongClickOutbox[pos], new OnClickListener() {
						@Override
						public void onClick(View v) {

							doClickItem(messageActivity, 1, qaw, strsForMessageLongClickOutbox[pos],
									mMessageAttachBean, entitys, mBox);

						}
					});

				}
				break;

		}
		qaw.show();
	}

	/**
	 * Finds the action by comparing the tapped label with fixed positions in the inbox and drafts
	 * label arrays, not with the array that was shown. The order of checks matters, because a
	 * label equal to an inbox entry is handled before the edit-again check.
	 */
	public void doClickItem(MessageActivity meaasgeActivity, int box, QuickActionWindow qaw, String str, MessageAttachEntity messageAttachBean,
			List<MessageAttachEntity> entitys, int mBox) {
		String[] strsForMessageLongClickInbox = meaasgeActivity.getResources().getStringArray(R.array.strsForMessageLongClickInbox);
		String[] strsForMessageLongClickDrafts = meaasgeActivity.getResources().getStringArray(R.array.strsForMessageLongClickDrafts);
		if (str.equals(strsForMessageLongClickInbox[0])) {
			// For an unread inbox message, opening first marks it read and lets that call's post
			// step open the detail screen; read messages, and those from other boxes, open it
			// directly.
			if (box == 0 && messageAttachBean.isRead == 0) {
				MessageListViewAdapter.READ_DETAIL = true;

				// A new instance built with the MessageActivity is used so that its
				// messageActivity field is set and its post step can refresh the lists and open
				// the detail screen.
				new MessageControl(meaasgeActivity).changeMessageMark(mContext, messageAttachBean);
				// Requests a new unread total, which reaches the badge listeners through notify.
				getUnReadMessageCount(mContext);
			} else {
				List<MessageAttachEntity> messageAttachBeans = new ArrayList<MessageAttachEntity>();
				messageAttachBeans.add(messageAttachBean);
				Intent intent = new Intent(meaasgeActivity, MessageDetailActivity.class);
				intent.putExtra("attach_beans", (Serializable) messageAttachBeans);
				intent.putExtra("flag_message_activity", box);
				meaasgeActivity.startActivity(intent);

			}
		} else if (str.equals(strsForMessageLongClickInbox[1])) {

			// Marking as read only sends a request when the message is still unread; otherwise the
			// tap just closes the window.
			if (messageAttachBean.isRead == 0) {
				changeMessageMark(meaasgeActivity, messageAttachBean);
				getUnReadMessageCount(mContext);

			}

		} else if (str.equals(strsForMessageLongClickInbox[2])) {
			/**
			 * 回复 收件箱
			 */
			startWriteMessageActivity(meaasgeActivity, messageAttachBean, REPLY);

		} else if (str.equals(strsForMessageLongClickInbox[3])) {
			/**
			 * 转发 收件箱
			 */
			startWriteMessageActivity(meaasgeActivity, messageAttachBean, TRANSPOND);

		} else if (str.equals(strsForMessageLongClickDrafts[1])) {
			/**
			 * 再次编辑
			 */
			startWriteMessageActivity(meaasgeActivity, messageAttachBean, EDIT_AGAIN);

		} else if (str.equals(strsForMessageLongClickInbox[4])) {
			// box is passed as the pager index for the count adjustment in deleteMessage.
			deleteMessage(meaasgeActivity, messageAttachBean, box);
			// Only deleting an unread inbox message changes the unread total, so only that case
			// asks for a new count.
			if (box == 0 && messageAttachBean.isRead == 0)
				getUnReadMessageCount(mContext);

		}
		// The window is dismissed after every tap, including labels that match no branch.
		qaw.dismiss();
	}

	/**
	 * flag is sent both as an extra and as the request code, so the caller's result arrives with
	 * requestCode 0 for reply, 2 for forward or 1 for edit again.
	 */
	public void startWriteMessageActivity(Activity context, MessageAttachEntity messageAttachBean, int flag) {
		Intent intent = new Intent(context, WriteMessageActivity.class);
		intent.putExtra("detail", messageAttachBean);
		intent.putExtra("flag", flag);
		context.startActivityForResult(intent, flag);

	}

	public void sendMessageToServer(final Activity activity, final Map<String, Object> map, final int msgState) {
		// The static attachment counters of the compose screen are reset before the send starts,
		// whatever the outcome.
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
				Map<String, Object> sendMessageMap = new MessageFactory().sendMessage(activity, map);

				return sendMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					if (msgState == SEND_DRAFT) {
						// The result code tells the caller what happened: 200 after a draft save
						// and 201 after a normal send.
						activity.setResult(200);
					} else {
						// When the sent message came from a draft, the old draft is deleted only
						// after this send succeeded, using pager index 1.
						if (MessageDetailAdapter.flag_is_Draft && activity instanceof WriteMessageActivity) {
							deleteMessage(activity, ((WriteMessageActivity) activity).messageEntity, 1);
						}
						activity.setResult(201);
					}
					// The selected contacts are cleared before the screen finishes, so the next
					// compose starts with no recipients.
					ContactUtils.clearContactListItems();
					activity.finish();

				} else {
					ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
				}
			}
		}, null);
	}

	/**
	 * The files are uploaded first; on success addAttachId puts their ids into map and starts the
	 * real send, so the message is only sent after the upload succeeds.
	 */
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
				// The last entry of the list is not uploaded, the same as in listAttachString.
				for (int i = 0; i < listAttach.size() - 1; i++) {
					list.add(listAttach.get(i).filePath);
				}
				Map<String, Object> uploadFiles = new MessageFactory().commitAttach(activity, list);
				return uploadFiles;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				// A null or empty result from the upload does nothing further apart from closing
				// the dialog.
				if (result != null && result.size() > 0) {
					if (Integer.valueOf(result.get("ret").toString()) == 0) {
						addAttachId(map, result, activity, msgState);
					} else {
						ToastUtil.ToastLengthLong(activity, result.get("msg").toString());
					}
				}
			}
		}, null);
	}

	/**
	 * With flag_attach 1 the map already holds attachment_id, the ids of existing attachments, and
	 * the new upload ids are added after them. Existing [5, 6] plus uploaded [9] gives [5, 6, 9]
	 * as an Integer array; otherwise only the uploaded ids are sent.
	 */
	private void addAttachId(Map<String, Object> map, Map<String, Object> result, Activity activity, int msgState) {
		if (map.get("flag_attach") != null && Integer.valueOf(map.get("flag_attach").toString()) == 1) {
			@SuppressWarnings("unchecked")
			List<Integer> attachment_id = (List<Integer>) map.get("attachment_id");
			@SuppressWarnings("unchecked")
			List<Integer> attach_id = (List<Integer>) result.get("ids");
			int size = attachment_id.size() + attach_id.size();
			Integer[] attachment = new Integer[size];
			for (int i = 0; i < size; i++) {
				if (i < attachment_id.size()) {
					attachment[i] = attachment_id.get(i);
				} else {
					attachment[i] = attach_id.get(i - attachment_id.size());
				}
			}
			map.put("attachment", attachment);
			sendMessageToServer(activity, map, msgState);
		} else {
			map.put("attachment", result.get("ids"));
			sendMessageToServer(activity, map, msgState);
		}
	}

	/**
	 * Rebuilds the id list and the comma-joined name string from the selected contacts; the names
	 * A, B, C give "A,B,C". The result is never null: with no contacts it is empty and nameList
	 * becomes "".
	 */
	public List<Integer> getIdList() {
		int count = ContactUtils.getContactListItems().size();
		List<Integer> idList = new ArrayList<Integer>();
		nameList = "";
		for (int i = 0; i < count; i++) {
			idList.add(ContactUtils.getContactListItems().get(i).id);
			if (i == 0) {
				nameList = ContactUtils.getContactListItems().get(i).name;
			} else {
				nameList = nameList + "," + ContactUtils.getContactListItems().get(i).name;
			}
		}
		return idList;
	}

	public String getNameString() {
		return nameList;
	}

	/**
	 * True when there are recipients, a title or content, so showPopup asks before discarding
	 * unsaved input.
	 */
	public boolean hasAnyInput(boolean show, String title, String content) {
		if ((getIdList() != null && getIdList().size() > 0)
				|| (!StringUtil.isEmpty(title)) || (!StringUtil.isEmpty(content))) {
			return true;
		}
		return false;
	}

	/**
	 * Checks in order: recipients, then title, then content. Only the first missing item raises a
	 * toast, and only when show is true; it returns true only when all three are present.
	 */
	public boolean judgeTerm(boolean show, String title, String content) {
		boolean valid = false;
		if (getIdList() != null && getIdList().size() > 0) {
			if (StringUtil.isEmpty(title)) {
				if (show)
					ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_input_title));
			} else {
				if (StringUtil.isEmpty(content)) {
					if (show)
						ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_content_hint));
				} else {
					valid = true;
				}
			}
		} else {
			if (show)
				ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_message_choose_to_msg));
		}
		return valid;
	}

	/**
	 * Fills the four parallel lists for each entry except the last: the name, the data string from
	 * FileUtil, the length in bytes and the extension. A missing file gives a length of 0.
	 */
	public ListObject listAttachString(List<AttachCommitEntity> entityList) {
		ListObject list = new ListObject();
		long totalSize = 0;
		for (int i = 0; i < entityList.size() - 1; i++) {
			AttachCommitEntity info = entityList.get(i);
			File file = new File(info.filePath);
			list.name.add(info.fileName);
			list.tmp.add(FileUtil.getFileDataStr(info.filePath));
			totalSize += file.length();
			list.size.add(String.valueOf(file.length()));
			String fileName = info.fileName;
			String extName = "";
			if (fileName != null && fileName.length() > 0) {
				// The extension is the text after the last dot: "report.final.pdf" gives "pdf",
				// while "README" or "file." give "".
				int pointDex = fileName.lastIndexOf(".");
				if ((pointDex > -1) && (pointDex < (fileName.length() - 1))) {
					extName = fileName.substring(pointDex + 1);
				}
			}
			list.ext.add(extName);
		}

		return list;
	}

	/**
	 * Same as listAttachString, but the files are looked up under SchoolSystemInfo.SDPathMsg and
	 * the size is whole KiB with a K suffix, so 5000 bytes becomes "4K".
	 */
	public ListObject getListStringByAttachInfo(List<MessageAttachEntity.AttachInfoBean> entityList) {
		ListObject list = new ListObject();
		for (int i = 0; i < entityList.size() - 1; i++) {
			MessageAttachEntity.AttachInfoBean info = entityList.get(i);
			File file = new File(SchoolSystemInfo.SDPathMsg + info.attachName);
			list.name.add(info.attachName);
			list.tmp.add(FileUtil.getFileDataStr(SchoolSystemInfo.SDPathMsg + info.attachName));
			list.size.add(String.valueOf(file.length() / 1024) + "K");
			String fileName = info.attachName;
			String extName = "";
			if (fileName != null && fileName.length() > 0) {
				int pointDex = fileName.lastIndexOf(".");
				if ((pointDex > -1) && (pointDex < (fileName.length() - 1))) {
					extName = fileName.substring(pointDex + 1);
				}
			}
			list.ext.add(extName);
		}

		return list;
	}

	/**
	 * Holds four lists indexed in step, so index i in each list describes the same attachment. It
	 * is an inner class, so it needs a MessageControl instance.
	 */
	public class ListObject {
		List<String> name = new ArrayList<String>();
		List<String> tmp = new ArrayList<String>();
		List<String> size = new ArrayList<String>();
		List<String> ext = new ArrayList<String>();

		public List<String> getName() {
			return name;
		}

	}

	/**
	 * Runs the bind check with the OEM type after storing the client serial value. An exception is
	 * printed and leaves the result null, which makes the post step do nothing.
	 */
	public void checkChildDeviceIsBind(final MessageActivity context) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(context, null);

		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}

		}, new BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener listener) {
				Map<String, Object> map = null;
				try {
					ConstantSharedPreference.setSnAndroid(context,
							"sn-android-client");
					map = new LibLoginControl().connectAndBindCheck(context,
							OemConstantSharedPreference.getOemType(context));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				if ((result != null && result.size() > 0)) {
					String results = result.get("ret").toString();
					String message = result.get("msg").toString();
					// child device does not exist
					if (Integer.parseInt(results) == -69) {
						ToastUtil.ToastLengthShort(context, message);
					}
					if (Integer.parseInt(results) == 0) {
						// The bind id is stored before getStuInfo starts, so the student lookup
						// runs with the new binding.
						LibConstantSharedPreference.setBindId(context,
								Integer.valueOf(result.get("bind_id").toString()));
						getStuInfo(context);
					}
				}
			}
		}, null);

	}

	/**
	 * Runs without a dialog. On ret 0 the student's name and school id are saved in
	 * MessageSharedPreference, and other results are ignored.
	 */
	public void getStuInfo(final Context mContext) {

		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {

				return null;
			}

		}, new BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener listener) {
				Map<String, Object> map = new MessageFactory().getStuInfo(mContext);
				return map;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				if (Integer.valueOf(result.get("ret").toString()) == 0) {
					StudentEntity studentEntity = (StudentEntity) result.get("stu_info");
					MessageSharedPreference.setStudentName(mContext, studentEntity.name);
					MessageSharedPreference.setSchoolId(mContext, studentEntity.school_id);

				}
			}
		}, null);
	}

	public void getDetailMessage(final MessageDetailActivity activity, final int position, final int flag) {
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
				Map<String, Object> map = null;
				// Uses pages of 20 from the list position: positions 0 to 18 give page 1, and
				// position 19 gives (19+1)/20+1 = 2.
				int pageNumber = (position + 1) / 20 + 1;
				int pageSize = 20;

				// flag 0 and flag 2 both load the inbox request and flag 1 loads the drafts
				// request.
				switch (flag) {
					case 0:
						map = getRequestOfInbox(pageNumber, pageSize);
						break;
					case 1:
						map = getRequestOfDraftBox(pageNumber, pageSize);
						break;
					case 2:
						map = getRequestOfInbox(pageNumber, pageSize);
						break;
				}
				Map<String, Object> getMessageMap = new MessageFactory().getMessageInfo(activity, map);
				return getMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				DialogUtil.dismissProgressDialog((Activity) activity, progressDialog);
				MessageListEntity listEntity = null;
				if (treatResultFirst(result)) {

					listEntity = (MessageListEntity) result.get("message_info");

				}
				// Only a successful page is added to the detail screen; failures have already been
				// shown as a toast by treatResultFirst.
				if (listEntity != null) {
					activity.addAll(listEntity.getList());
				}

			}
		}, null);
	}

	/**
	 * Nothing happens when the recipient field is empty, not even a toast. Otherwise judgeTerm
	 * checks the input and shows toasts before anything is sent.
	 */
	public void sendMessage(final WriteMessageActivity context) {

		if (StringUtil.isEmpty(context.tvToSend.getText().toString())) {

		} else {
			if (judgeTerm(SHOW_TOAST, context.edTitle.getText().toString(), context.tvDetail.getText().toString())) {
				// The map is built for a normal send and may carry flag_attach and existing
				// attachment ids.
				Map<String, Object> map = context.getMap(SEND_NORMAL);
				// When a draft is being sent, the old draft is deleted only after the send
				// succeeds.
				// size()-1 > 0 means at least two entries, matching the loops that skip the last
				// entry: attachments are uploaded only when one or more real entries come before
				// it.
				if (context.attachUtil.getAttachList() != null && context.attachUtil.getAttachList().size() - 1 > 0) {
					if (map != null && map.size() > 0) {
						// With flag_attach 0 the message is sent without uploading anything;
						// otherwise the list that getPartAttachList returns for the current
						// flag_attach_count is uploaded first.
						if (map.get("flag_attach") != null && Integer.valueOf(map.get("flag_attach").toString()) == 0) {
							sendMessageToServer(context, map, SEND_NORMAL);
						} else {
							sendMessageAttachToServer(context, map, SEND_NORMAL,
									context.attachUtil.getPartAttachList(WriteMessageActivity.flag_attach_count));
						}
					}
				} else {
					if (map != null && map.size() > 0) {
						sendMessageToServer(context, map, SEND_NORMAL);
					}
				}
			}
		}

	}

	public void showPopup(final WriteMessageActivity context) {

		// The attachment count uses the same rule as the upload loops: a list only counts as
		// having files when it has more than one entry.
		if (hasAnyInput(HIDE_TOAST, context.edTitle.getText().toString(), context.tvDetail.getText().toString())
				|| context.attachUtil.getAttachList().size() > 1) {
			// The back button is the anchor and the popup opens as a dialog: index 0 saves a draft
			// and index 1 closes without saving.
			showBoxPopup(context, context.getResources().getStringArray(R.array.strsForMessageBackClickBtn), new PopupClickListener() {

				@Override
				public void popClick(int pos) {
					switch (pos) {
						case 0:
							saveDraft(context);
							break;
						case 1:
							context.finish();
							break;
					}

				}
			}, true, context.lyBtnBack, false);
		} else {
			context.finish();
		}

	}

	/**
	 * 保存草稿
	 */
	private void saveDraft(final WriteMessageActivity context) {
		// A draft must pass the same recipient, title and content checks as a send, with toasts
		// shown.
		if (judgeTerm(SHOW_TOAST, context.edTitle.getText().toString(), context.tvDetail.getText().toString())) {
			// When an existing draft is being edited again, the old copy is deleted before the new
			// one is saved; a normal send deletes it only after success.
			if (context.flag == EDIT_AGAIN) {
				deleteMessage(context, context.messageEntity, 1);
			}
			Map<String, Object> map = context.getMap(SEND_DRAFT);
			if (context.attachUtil.getAttachList() != null && context.attachUtil.getAttachList().size() - 1 > 0) {
				if (map != null && map.size() > 0) {
					// The upload choice is the same as in sendMessage, but SEND_DRAFT makes the
					// finished send return result code 200.
					if (map.get("flag_attach") != null && Integer.valueOf(map.get("flag_attach").toString()) == 0) {
						sendMessageToServer(context, map, SEND_DRAFT);
					} else {
						sendMessageAttachToServer(context, map, SEND_DRAFT,
								context.attachUtil.getPartAttachList(WriteMessageActivity.flag_attach_count));
					}
				}
			} else {
				if (map != null && map.size() > 0) {
					sendMessageToServer(context, map, SEND_DRAFT);
				}
			}
		}
	}

	/**
	 * Receives the index of the tapped popup item in the order of the strings given to
	 * showBoxPopup.
	 */
	public interface PopupClickListener {
		public void popClick(int pos);
	}

	/**
	 * Sends a mark request built by the caller, for example with getChangeMessageMap, without a
	 * dialog; the server result is ignored.
	 */
	public void changeMessageMark(final Context context, final Map<String, Object> map) {

		AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
			@Override
			public Void call() {

				return null;
			}

		}, new BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener listener) {

				Map<String, Object> updateMessageMap = new MessageFactory().changeMessageMark(context, map);

				return updateMessageMap;
			}
		}, new PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
			}
		}, null);
	}
}
