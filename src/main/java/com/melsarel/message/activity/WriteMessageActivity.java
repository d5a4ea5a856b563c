/*
 * Composes a message in one of four modes chosen by the intent's "flag" extra, using the
 * MessageAttachEntity passed under DETAIL: new (-1 or absent), reply (0), edit again (1) or
 * forward (2). setValue prefills the title, body, recipients and attachments for the mode, with
 * attachments going through AttachUtil. The contact picker and the camera, gallery, file and
 * recording screens report back through onActivityResult, which updates the recipient text or the
 * attachment list. Back and send both hand off to MessageControl. getMap turns the current fields,
 * the mode and the static attachment counters into request parameters.
 */
package com.melsarel.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.message.R;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.message.util.AttachUtil;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.message.util.ImageProvider;
import com.melsarel.message.util.MessageSharedPreference;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.MyTextView;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.util.Map;

/**
 * 发送信息
 */
public class WriteMessageActivity extends BaseActivity {

	private static final String TITLE = "title";
	private static final String DEAL_ID = "deal_id";
	private static final String TO_ID = "to_id";
	private static final String FROM_NAME = "from_name";
	private static final String TO_NAME = "to_name";
	private static final String DEAL_TYPE = "deal_type";
	private static final String TYPE = "type";
	private static final String MSG_STATUS = "msg_status";
	private static final String CONTENT = "content";
	private static final String HISTORY_CONTENT = "history_content";
	private static final String HISTORY_TITLE = "history_title";
	public static final String ATTACHMENT = "attachment";
	public static final String ATTACHMENT_ID = "attachment_id";
	public static final String FLAG_ATTACH = "flag_attach";
	public static final String DETAIL = "detail";
	public static final int RESULT_PHOTO = 2;
	/**
	 * The same value is compared with the result code in onActivityResult, so the contact screen
	 * must return 100 as its result code for the recipient text to refresh.
	 */
	public static int REQUEST_CONSTACT = 100;
	/**
	 * Static, so it outlives this screen. It is set for forward mode and cleared again at the end
	 * of transPort.
	 */
	private static boolean isTrans = false;
	/**
	 * Both counters are zeroed in setValue and compared in getMap against the current attachment
	 * count to choose the flag_attach value.
	 */
	public static int flag_attach_num = 0;
	public static int flag_attach_count = 0;
	/**
	 * Drives the camera fallback in onResume while Models.isCameraNotResult() holds. A value of 1
	 * advances to 2 on the next resume, and 2 picks up the last camera picture and returns to 0.
	 */
	public static int isOpenCamera = 0;

	/**
	 * Request codes for adding attachments
	 */
	public static final int FLAG_ADD_ATTACH_CAMERA = 0;
	public static final int FLAG_ADD_ATTACH_GALLERY = 1;
	public static final int FLAG_ADD_ATTACH_FILE = 2;
	/**
	 * This request is answered by RecordSoundActivity, whose result code 5 and "path" extra are
	 * checked in onActivityResult.
	 */
	public static final int FLAG_ADD_ATTACH_RECORD = 3;
	/**
	 * INBOX：0 所有收件箱
	 * OUTBOX：1老师发件箱
	 * SENTBOX：2家长发件箱
	 *  
	 */
	public static final int BOX_ALL = 0;
	public static final int BOX_TEACHER = 1;
	public static final int BOX_STUDENT = 2;
	

	public EditText edTitle;
	public EditText tvDetail;
	public TextView tvToSend;
	private MyTextView tvOldMsg;
	private TextView tvReplyTitle;
	public LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private ImageView ivRefreshBtnIcon;
	private ImageView imgAddContact;
	private LinearLayout lyAddAttach;
	public AttachUtil attachUtil;
	private TextView tvAttachTitle;
	private ViewsScrollLayout commitAttach;
	private WriteMessageActivity context;
	public MessageAttachEntity messageEntity;
	private RelativeLayout llyAttachDetail;
	private WidgetOnClickListener listener;
	private MessageControl messageControl;
	private View viewAttachList;
	private View viewAttachAdd;
	/**
	 * Comma-separated recipient ids, such as "3,7". It stays null for a new message, holds the
	 * sender's id on reply, and is set to "" on forward.
	 */
	public String contactIds = null;
	/**
	 * The mode read from the intent: -1 for new, 0 for reply, 1 for edit again and 2 for forward.
	 * getMap uses it to pick the fields it sends.
	 */
	public int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_write);
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		ivRefreshBtnIcon = (ImageView) findViewById(R.id.refresh_btn_icon);
		tvReplyTitle = (TextView) findViewById(R.id.reply_to);
		tvToSend = (TextView) findViewById(R.id.tv_to_edit);
		imgAddContact = (ImageView) findViewById(R.id.message_add_contract);
		edTitle = (EditText) findViewById(R.id.tv_msg_title_edit);
		tvDetail = (EditText) findViewById(R.id.tv_detail_edit);
		llyAttachDetail = (RelativeLayout) findViewById(R.id.attach_list_layout);
		lyAddAttach = (LinearLayout) findViewById(R.id.lly_add_attach);
		tvAttachTitle = (TextView) findViewById(R.id.tv_commit_attach_title);
		commitAttach = (ViewsScrollLayout) findViewById(R.id.vsl_commit_attach);
		viewAttachList = findViewById(R.id.view_attach_list);
		viewAttachAdd = findViewById(R.id.view_attach_add);
		tvOldMsg = (MyTextView) findViewById(R.id.tv_old_message);

	}

	private void setValue() {
		context = WriteMessageActivity.this;
		messageControl = new MessageControl(WriteMessageActivity.this);
		attachUtil = new AttachUtil(WriteMessageActivity.this);
		attachUtil.init(commitAttach, tvAttachTitle);
		Intent intent = getIntent();
		messageEntity = (MessageAttachEntity) intent.getSerializableExtra(DETAIL);
		flag = intent.getIntExtra("flag", -1);
		flag_attach_num = 0;
		flag_attach_count = 0;

		switch (flag) {
		case 0:// Reply
			showReplay();
			break;
		case 2:// transport
			// isTrans must be set before the shared method runs, because that method branches on
			// it to choose forward over edit again.
			isTrans = true;
			showEditAgainAndTrans();
			break;
		case 1:// Edit agian
			showEditAgainAndTrans();
			break;
		default:// create a new message
			llyAttachDetail.setVisibility(View.GONE);
			lyAddAttach.setVisibility(View.VISIBLE);
			viewAttachList.setVisibility(View.GONE);
			viewAttachAdd.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		imgAddContact.setOnClickListener(listener);
	}

	// 回复短信--------------------------------
	private void showReplay() {
		ContactEntity.NameInfo nameInfo = new ContactEntity.NameInfo();
		nameInfo.id = Integer.valueOf(messageEntity.fromWhoId);
		nameInfo.name = messageEntity.fromWho;
		ContactUtils.addContactListItem(nameInfo);

		// The reply title is the feedback prefix followed by the original title, and the original
		// message appears below the body as its history.
		edTitle.setText(getString(R.string.str_contact_feedback_hint) + messageEntity.msgTitle);
		tvOldMsg.setText(getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho) + "\n" + Html.fromHtml(messageEntity.msgContent));
		tvOldMsg.setVisibility(View.VISIBLE);
		tvReplyTitle.setText(R.string.str_contact_feedback_hint);
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);
		tvToSend.setText(messageEntity.fromWho);
		// The only recipient is the original sender, so the picker and the send both start with
		// that single id.
		contactIds = "" + nameInfo.id;
		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);
	}

	// 再次编辑，转发--------------------------------
	private void showEditAgainAndTrans() {

		// Existing attachments are loaded first. Forward and edit again keep them, while new and
		// reply start with none.
		attachUtil.addAttach(context, messageEntity);

		setContent();
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);
		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);

		if (isTrans) {// 转发
			transPort();
		} else {// 再次编辑
			editAgain();
		}

	}

	/**
	 * 设置短信内容,格式是aa内容<br/><dl>历史短信内容....</dl>
	 * 
	 */
	private void setContent() {
		if (messageEntity.msgContent != null && messageEntity.msgContent.length() > 0) {
			// The body is split at the first "<dl>", or failing that the first "<p>". The text
			// before the marker becomes the editable detail and the rest is rendered as HTML
			// history. For example, "Hi<dl>old</dl>" gives the detail "Hi" and the history
			// "<dl>old</dl>". A marker at index 0 leaves the detail empty.
			int pointDexDl = messageEntity.msgContent.indexOf("<dl>");
			int pointDexP = messageEntity.msgContent.indexOf("<p>");

			if (pointDexDl > -1 && pointDexDl < messageEntity.msgContent.length() - 1) {
				tvDetail.setText(messageEntity.msgContent.substring(0, pointDexDl));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent.substring(pointDexDl)));
				tvOldMsg.setVisibility(View.VISIBLE);
			} else if (pointDexP > -1 && pointDexP < messageEntity.msgContent.length() - 1) {
				tvDetail.setText(messageEntity.msgContent.substring(0, pointDexP));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent.substring(pointDexP)));
				tvOldMsg.setVisibility(View.VISIBLE);
			} else {
				tvDetail.setText(messageEntity.msgContent);
			}
		}

		// Recipient text is always copied here, and forward mode clears it again in transPort.
		tvToSend.setText(messageEntity.toWho);
	}

	/**
	 * transport,all info is new
	 * 
	 */
	private void transPort() {
		// Forwarding starts with no recipients and an empty body. It keeps the attachments and
		// shows their list, and the original message goes into the history view.
		tvToSend.setText("");
		tvDetail.setText("");
		contactIds = "";
		edTitle.setText(getString(R.string.str_transport_msg) + messageEntity.msgTitle);
		llyAttachDetail.setVisibility(View.VISIBLE);
		viewAttachList.setVisibility(View.VISIBLE);
		tvOldMsg.setText("--------原始消息--------\n" + getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho)
				+ "\n" + Html.fromHtml(messageEntity.msgContent));
		tvOldMsg.setVisibility(View.VISIBLE);
		// Cleared because the field is static and would otherwise carry forward mode into the next
		// screen opened in edit-again mode.
		isTrans = false;
	}

	/**
	 * edit again,all info is old
	 * 
	 */
	private void editAgain() {

		int[] toWhoId = messageEntity.toWhoId;
		// Pairs toWhoId[i] with the i-th comma-separated name in toWho, so toWho needs at least as
		// many names as there are ids. contactIds starts null in this mode, so ids {3,7} with
		// "A,B" build "3,7".
		for (int i = 0; i < toWhoId.length; i++) {
			ContactEntity.NameInfo nameInfo = new ContactEntity.NameInfo();
			nameInfo.id = toWhoId[i];
			String toWhoName[] = messageEntity.toWho.split(",");
			nameInfo.name = toWhoName[i];
			if (contactIds == null) {
				contactIds = "" + nameInfo.id;
			} else {
				contactIds += "," + nameInfo.id;
			}
			ContactUtils.addContactListItem(nameInfo);
		}
		edTitle.setText(messageEntity.msgTitle);
			
	}
	/**
	 * jump to ContactActivity give result REQUEST_CONSTACT
	 * 
	 */
	private void gotoContactActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ContactActivity.class);
		String result = "";
		// The current ids are passed only while recipient text is shown; otherwise the picker gets
		// "".
		if (!StringUtil.isEmpty(tvToSend.getText().toString())) {
			result = contactIds;
		}

		intent.putExtra("contactIds", result);
		startActivityForResult(intent, REQUEST_CONSTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The contact picker is recognised by its result code rather than its request code, and
		// the recipient text is then rebuilt.
		if (resultCode == REQUEST_CONSTACT) {
			ContactUtils.changeToWhoText(context);// update ui,eg: add remove
		}
		switch (requestCode) {
		case FLAG_ADD_ATTACH_CAMERA:

			// The camera writes to a fixed name under SDPath. It is attached only when the camera
			// reports RESULT_OK and external storage is mounted.
			if (resultCode == RESULT_OK && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File file = new File(SchoolSystemInfo.SDPath, AttachUtil.fileNameForPicAttach + getString(R.string.str_img_suffix));
				attachUtil.addImageAttach(this, file);
			}
			break;
		case FLAG_ADD_ATTACH_GALLERY:
			attachUtil.addAttachImageCompleted(this, data);
			break;
		case FLAG_ADD_ATTACH_FILE:
			attachUtil.addFileAttachCompleted(this, data);
			break;
		case FLAG_ADD_ATTACH_RECORD:

			// A path is read only when the recorder returned code 5 with data. Backing out of the
			// recorder yields neither, so nothing is attached.
			if (resultCode == RecordSoundActivity.resultCode && data != null) {
				String path = data.getStringExtra(RecordSoundActivity.path);
				attachUtil.addFileAttach(new File(path));
			}

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fallback for devices where the camera does not deliver a result: the newest picture
		// taken after AttachUtil.timeToCamera is attached on the second resume.
		if (Models.isCameraNotResult()) {
			if(isOpenCamera == 2){
				File file = new ImageProvider(WriteMessageActivity.this).getLastCameraPicFile(AttachUtil.timeToCamera);
				if (file != null) {
					attachUtil.addImageAttach(this, file);
				}
				isOpenCamera = 0;
			}
			if(isOpenCamera == 1){
				isOpenCamera += 1;
			}else {
				isOpenCamera = 0;
			}
			
		}
		// The send icon shows as active only while at least one recipient name is displayed.
		if (!StringUtil.isEmpty(tvToSend.getText().toString())) {
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon);
		} else {
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon_invalid);
		}
	}

	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == lyBtnBack) {
				// Back opens MessageControl's popup instead of finishing directly, and the
				// hardware back key does the same below.
				messageControl.showPopup(context);
			} else if (v == lyBtnRefresh) {
				messageControl.sendMessage(context);
			} else if (v == imgAddContact) {
				gotoContactActivity();
			}
		}
	}

	public Map<String, Object> getMap(int msgStatus) {
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(this);
		map.put(TO_ID, messageControl.getIdList());
		map.put(TO_NAME, messageControl.getNameString());
		// DEAL_ID is sent empty for new and reply messages. DEAL_TYPE carries the mode for every
		// mode except new.
		if (flag == -1 || flag == 0) {
			map.put(DEAL_ID, "");
		}
		if (flag != -1) {
			map.put(DEAL_TYPE, flag);
		}
		map.put(TYPE, 1);// 消息类型
		map.put(FROM_NAME, MessageSharedPreference.getStudentName(context));// from
																			// name
		map.put(MSG_STATUS, msgStatus);// 发送状态
		map.put(TITLE, edTitle.getText().toString());// 消息标题
		map.put(CONTENT, tvDetail.getText().toString());// 消息内容
		// Reply, edit again and forward all send the original title line and content as history.
		if (flag == 0 || flag == 2 || flag == 1) {// 回复、转发、再次编辑时附带历史消息
			map.put(HISTORY_TITLE, getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho));
			map.put(HISTORY_CONTENT, messageEntity.msgContent);
		}

		// One entry in the attach list is not counted, so the block runs only when the list holds
		// at least two entries, and only in edit-again or forward mode.
		if ((flag == 2 || flag == 1) && attachUtil.getAttachList() != null
				&& attachUtil.getAttachList().size() - 1 > 0) {// 如果是写新短信或回复短信的时候，不会传入附件
			
			/**
			 *  判断传给服务器的参数
			 *  flag_attach为0的时候，attachment值为服务器传什么值，就传什么值（没有修改）
			 *  flag_attach为1时，attachment_id值为附件里面已经存在的值。
			 *  flag_attach为2时，attachment值为手机本地储存的值（可能包括添加的值）
			 */
			int attachNum = attachUtil.getAttachList().size() - 1;
			// The id list is rebuilt on every call, so repeated sends do not accumulate ids.
			messageEntity.attachment_id.clear();
			// flag_attach 0 sends all original ids unchanged, when the counters match the
			// attachment count. For example, num=2, count=2 and attachNum=2, or num=3, count=2 and
			// attachNum=2.
			if ((flag_attach_num == flag_attach_count && flag_attach_num == attachNum) 
					|| (flag_attach_num > flag_attach_count 
					&& flag_attach_count == attachNum)) {
				for (int i = 0; i < messageEntity.attachment.size(); i++) {
					messageEntity.attachment_id.add(messageEntity.attachment.get(i).attachId);
				}
				map.put(ATTACHMENT, messageEntity.attachment_id);
				map.put(FLAG_ATTACH, 0);
			}
			// flag_attach 1 is used when attachments were added to nonzero originals. attachNum=3
			// and count=2 sends the first two original ids under ATTACHMENT_ID.
			if (attachNum > flag_attach_count && flag_attach_count != 0) {
				map.put(FLAG_ATTACH, 1);
				for (int i = 0; i < flag_attach_count; i++) {
					messageEntity.attachment_id.add(messageEntity.attachment.get(i).attachId);
				}
				map.put(ATTACHMENT_ID, messageEntity.attachment_id);
			}
			// With no counted originals, only flag_attach 2 is set. The three conditions exclude
			// each other, and count > attachNum sets no flag at all.
			if (flag_attach_count == 0) {
				map.put(FLAG_ATTACH, 2);
			}
		}

		return map;
	}
	@Override
	public void onBackPressed() {//按回退键
		// The hardware back key is routed to the same popup as the on-screen back button.
		messageControl.showPopup(context);
	}


}
