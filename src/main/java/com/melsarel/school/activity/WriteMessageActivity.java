/*
 * Runs the compose screen for a school message, which can be new, a reply, a forward or a
 * re-edited draft. onCreate calls setView, then setValue, then setListener. setValue reads the
 * "flag" mode and the "detail" message from the intent and fills the recipients, title, body,
 * quoted original and attachments. Recipients live in the shared ContactUtils selection and
 * attachments in the static AttachUtil, and both are kept in step with the views. The commit
 * button and the back popup build a parameter map with getMap and send it through MessageControl,
 * either as a normal message or as a draft.
 */
package com.melsarel.school.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.melsarel.school.R;
import com.melsarel.school.adapter.MessageAttachListAdapter;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.AttachCommitEntity;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.util.AttachUtil;
import com.melsarel.school.util.ContactUtils;
import com.melsarel.school.util.ImageProvider;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;
import com.melsarel.message.view.AttachNoScrollListView;
import com.melsarel.message.view.MyTextView;
import com.melsarel.message.view.ViewsScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 写信
 */
public class WriteMessageActivity extends BaseActivity {

	private LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private ImageView ivRefreshBtnIcon;
	private EditText edTitle;
	private EditText tvDetail;
	private MyTextView tvOldMsg;
	
	private TextView tvToSend;
	private ImageView imgAddContact;
	private TextView tvReplyTitle;

	private LinearLayout lyAddAttach;
	private RelativeLayout llyAttachDetail;
	private ViewsScrollLayout commitAttach;
	private AttachNoScrollListView lvAttachListview;
	private MessageAttachListAdapter mMessageAttachListAdapter;
	private TextView tvAttachTitle;
	private WidgetOnClickListener listener;
	private View viewAttachList ,viewAttachAdd ;
	
	/**
	 * Mode read from the intent: -1 is a new message, 0 a reply, 1 a re-edited draft and 2 a
	 * forward. The attachment constants below are compared against it as mode values.
	 */
	private int flag = -1;
	

	private WriteMessageActivity context;
	private MessageControl messageControl;
	/**
	 * The message being replied to, forwarded or re-edited, from the "detail" extra. It is null
	 * when the extra is absent. getMap, showPopup and showEditAgain read it through this static
	 * field.
	 */
	public static MessageAttachEntity messageEntity;
	/**
	 * Holds the attachment list for the screen. The code treats the list's size minus one as the
	 * attachment count, so a size above one means at least one attachment.
	 */
	public static AttachUtil attachUtil;

	// 调用联系人界面的请求码
	public static int REQUEST_CONSTACT = 100;
	/**
	 * Comma-separated recipient ids. They are passed to ContactActivity and rebuilt by
	 * changeToWhoText.
	 */
	String toNames = null;
	String contactIds = null;
	/**
	 * Set by showTransPort so that showEditAgain takes its forward branch. Because it is static,
	 * showEditAgain resets it afterwards.
	 */
	private static boolean isTrans = false;
	/**
	 * Both counters start at the original message's attachment count in showEditAgain. getMap
	 * compares them with the current count to decide which attachments are sent by id and which
	 * are uploaded.
	 */
	public static int flag_attach_num = 0;
	public static int flag_attach_count = 0;

	// 发送类型为草稿
	public static final int SEND_DRAFT = 0;
	// 发送类型为正常发送
	public static final int SEND_NORMAL = 1;

	/**
	 * These values are also request codes for the attachment pickers handled in onActivityResult.
	 */
	public static final int FLAG_ADD_ATTACH_CAMERA = 0;
	public static final int FLAG_ADD_ATTACH_GALLERY = 1;
	public static final int FLAG_ADD_ATTACH_FILE = 2;
	public static final int FLAG_ADD_ATTACH_RECORD = 3;
	
	public static final int RESULT_PHOTO = 2;

	// 收件人类型为全校
	public static final int BOX_ALL = 0;
	// 收件人类型为教师
	public static final int BOX_TEACHER = 1;
	// 收件人类型为家长
	public static final int BOX_STUDENT = 2;
	/**
	 * Passed to judgeTerm so that failed checks show a prompt. HIDE_TOAST keeps hasAnyInput
	 * silent.
	 */
	private static final boolean SHOW_TOAST = true;
	/**隐藏错误提示*/
	private static final boolean HIDE_TOAST = false;

	/**
	 * Camera step counter. onResume moves 1 to 2, and on a later resume at 2 it picks up the last
	 * camera picture and resets to 0. Any other value becomes 0.
	 */
	public static int isOpenCamera = 0; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView must run before setValue, because setValue hands commitAttach and tvAttachTitle
		// to AttachUtil and fills the views.
		super.onCreate(savedInstanceState);

		// 设置视图
		setContentView(R.layout.message_write);

		setView();

		setValue();

		setListener();
	}

	private void setView() {
		// 返回按钮
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);

		// 确定按钮
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		ivRefreshBtnIcon = (ImageView) findViewById(R.id.refresh_btn_icon);

		// 回复时 回复人：
		tvReplyTitle = (TextView) findViewById(R.id.reply_to);

		// 收信人
		tvToSend = (TextView) findViewById(R.id.tv_to_edit);

		// 添加收信人
		imgAddContact = (ImageView) findViewById(R.id.message_add_contract);

		// 标题
		edTitle = (EditText) findViewById(R.id.tv_msg_title_edit);

		// 内容
		tvDetail = (EditText) findViewById(R.id.tv_detail_edit);

		// 附件列表
		lvAttachListview = (AttachNoScrollListView) findViewById(R.id.attachment_listview);
		llyAttachDetail = (RelativeLayout) findViewById(R.id.attach_list_layout);

		lyAddAttach = (LinearLayout) findViewById(R.id.lly_add_attach);

		tvAttachTitle = (TextView) findViewById(R.id.tv_commit_attach_title);
		
		// 附件展示面板
		commitAttach = (ViewsScrollLayout) findViewById(R.id.vsl_commit_attach);

		viewAttachList = findViewById(R.id.view_attach_list);
		viewAttachAdd = findViewById(R.id.view_attach_add);
		
		tvOldMsg = (MyTextView) findViewById(R.id.tv_old_message);
	}

	private void setValue() {

		// getMap and the send calls use this field.
		context = this;

		messageControl = new MessageControl(this);

		attachUtil = new AttachUtil(this);
		attachUtil.init(commitAttach, tvAttachTitle);

		Intent intent = getIntent();

		messageEntity = (MessageAttachEntity) intent.getSerializableExtra("detail");
		
		flag = intent.getIntExtra("flag", -1);
		// The counters are static, so they are cleared here to drop values left by an earlier
		// instance. showEditAgain sets them again.
		flag_attach_num = 0;
		flag_attach_count = 0;

		// 0：回复，2：转发，1：再次编辑
		if (flag == FLAG_ADD_ATTACH_CAMERA) {

			showReplay();

		} else if (flag == FLAG_ADD_ATTACH_FILE) {

			showTransPort();

		} else if (flag == FLAG_ADD_ATTACH_GALLERY) {

			showEditAgain();

		} else {
			// New message: the attachment list stays hidden and only the add-attachment panel
			// shows.
			llyAttachDetail.setVisibility(View.GONE);
			lyAddAttach.setVisibility(View.VISIBLE);
			viewAttachList.setVisibility(View.GONE);
			viewAttachAdd.setVisibility(View.VISIBLE);
		}
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		
		//通过照相回调获取数据
		if (Models.isCameraNotResult()) {

			// A picture is taken only once the counter has already reached 2, so it is never taken
			// on the first resume after the camera was opened.
			if(isOpenCamera == 2){
				File file = new ImageProvider(this).getLastCameraPicFile(AttachUtil.timeToCamera);
				if(file != null){
					attachUtil.addImageAttach(this, file);
				}
				isOpenCamera = 0;
			}
			if(isOpenCamera == 1) {
				isOpenCamera ++;
			}else{
				isOpenCamera = 0;
			}
		}
		// The commit icon shows as active only when the recipient text is non-empty, which matches
		// the check in onClick.
		if(!StringUtil.isEmpty(tvToSend.getText().toString())){
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon);
		}else{
			ivRefreshBtnIcon.setImageResource(R.drawable.commit_icon_invalid);
		}
	}
	
	
	/**
	 * 添加回复收件人
	 */
	private void showReplay() {

		// The sender becomes the only recipient and is added to the shared selection, so that
		// ContactActivity and changeToWhoText see it.
		ContactEntity.NameInfo nameInfo = new ContactEntity.NameInfo();
		nameInfo.id = Integer.valueOf(messageEntity.fromWhoId);
		nameInfo.name = messageEntity.fromWho;

		ContactUtils.addContactListItem(nameInfo);

		edTitle.setText(getString(R.string.str_contact_feedback_hint) + messageEntity.msgTitle);

		// The quoted block is a header built from history_title with the send time and sender,
		// followed by the original content rendered from HTML.
		tvOldMsg.setText(getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho) + "\n" + Html.fromHtml(messageEntity.msgContent));
		tvOldMsg.setVisibility(View.VISIBLE);
		
		tvReplyTitle.setText(R.string.str_contact_feedback_hint);
		
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);
		tvToSend.setText(messageEntity.fromWho);
		// The ids are set to the sender alone, so ContactActivity opens with the sender
		// preselected.
		contactIds = nameInfo.id + "";
		
		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);
		
	}

	private void showTransPort() {

		// Forwarding reuses the draft-editing setup, and isTrans switches it to the forward
		// branch.
		isTrans = true;
		showEditAgain();

	}

	/**
	 * 草稿再次编辑
	 */
	private void showEditAgain() {
		// Requires messageEntity and its attachment list to be non-null.
		flag_attach_num = messageEntity.attachment.size();
		flag_attach_count = flag_attach_num;
		// 再次编辑附件处理
		for (int i = 0; i < messageEntity.attachment.size(); i++) {

			// Each stored attachment is rebuilt as a commit entry with a generic file icon, its
			// stored name and its path.
			AttachCommitEntity attach = new AttachCommitEntity();

			attach.thumb = getResources().getDrawable(R.drawable.file_icon);
			attach.fileName = messageEntity.attachment.get(i).attachName;
			attach.filePath = messageEntity.attachment.get(i).attachPath;
			String fileName = attach.fileName;
			String extName = "";
			if((fileName != null) && (fileName.length() > 0))
			{

				// The extension is the text after the last dot. For example, "report.pdf" gives
				// "pdf", while "notes." and "README" give an empty string.
				int pointDex = fileName.lastIndexOf(".");

				if((pointDex > -1) && (pointDex < (fileName.length() - 1)))
				{

					extName = fileName.substring(pointDex + 1);

				}

			}
			attach.type = extName;
			attachUtil.addAttachToList(attach);
		}
		
		// The stored content is split at the first "<dl>", or else at the first "<p>". The text
		// before the tag goes into the editable body and the rest is rendered as the quoted
		// original. For example, "Hi<p>old</p>" gives body "Hi" and quoted "old".
		if((messageEntity.msgContent != null
				&& messageEntity.msgContent.length() > 0))
		{
			int pointDexDl = messageEntity.msgContent.indexOf("<dl>");
			int pointDexP = messageEntity.msgContent.indexOf("<p>");
			if((pointDexDl > -1)
					&& (pointDexDl < (messageEntity.msgContent.length() - 1)))
			{

				//从dl开始分割
				tvDetail.setText(messageEntity.msgContent.substring(0, pointDexDl));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent.substring(pointDexDl)));
				tvOldMsg.setVisibility(View.VISIBLE);
			}else if((pointDexP > -1)
					&& (pointDexP < (messageEntity.msgContent.length() - 1)))
			{
				//从p开始分割
				tvDetail.setText(messageEntity.msgContent.substring(0, pointDexP));
				tvOldMsg.setText(Html.fromHtml(messageEntity.msgContent.substring(pointDexP)));
				tvOldMsg.setVisibility(View.VISIBLE);
			}else{
				tvDetail.setText(messageEntity.msgContent);
			}
			
		}
		
		tvToSend.setText(messageEntity.toWho);
		llyAttachDetail.setVisibility(View.GONE);
		lyAddAttach.setVisibility(View.VISIBLE);

		viewAttachList.setVisibility(View.GONE);
		viewAttachAdd.setVisibility(View.VISIBLE);
		
		if (!isTrans) {

			// Each id is paired with the name at the same position in toWho split on commas, so
			// toWho must hold at least as many names as there are ids. For example, ids {5, 9}
			// give contactIds "5,9".
			int[] toWhoId = messageEntity.toWhoId;
			// 当不是转发操作
			for (int i = 0; i < toWhoId.length; i++) {

				ContactEntity.NameInfo nameInfo = new ContactEntity.NameInfo();

				nameInfo.id = toWhoId[i];
				String[] toWhoName = messageEntity.toWho.split(",");
				nameInfo.name = toWhoName[i];
				if (contactIds == null) {
					contactIds = nameInfo.id + "";
				} else {
					contactIds += ("," + nameInfo.id);
				}
				ContactUtils.addContactListItem(nameInfo);
			}
			edTitle.setText(messageEntity.msgTitle);
		} else {
			// A forward starts with no recipients and an empty body. It shows the attachment list
			// and replaces the quote with the full original under a separator line.
			tvToSend.setText("");
			tvDetail.setText("");
			contactIds = "";
			edTitle.setText(getString(R.string.str_transport_msg) + messageEntity.msgTitle);
			

			llyAttachDetail.setVisibility(View.VISIBLE);
			viewAttachList.setVisibility(View.VISIBLE);
			
			tvOldMsg.setText("--------原始消息--------\n" + getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho) + "\n" + Html.fromHtml(messageEntity.msgContent));
			tvOldMsg.setVisibility(View.VISIBLE);
			
			// Reset because the field is static; otherwise the next re-edit would be treated as a
			// forward.
			isTrans = false;
		}
	}

	private void setListener() {

		listener = new WidgetOnClickListener();

		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		imgAddContact.setOnClickListener(listener);

	}

	/**
	 * Dispatches by comparing the clicked view with the three registered views.
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (v == lyBtnBack) {

				showPopup();

			} else if (v == lyBtnRefresh) {
				//当收件人为空时不做提交
				if(!StringUtil.isEmpty(tvToSend.getText().toString())){
					// 判断收信息人，标题，内容
					if (messageControl.judgeTerm(SHOW_TOAST, edTitle.getText().toString(), tvDetail.getText().toString())) {

						// 参数map
						Map<String, Object> parameter = getMap(SEND_NORMAL);
						
						// 将数据发送到服务器
						if(attachUtil.getAttachList() != null &&
								(attachUtil.getAttachList().size() - 1 > 0)){
							
							// Reached only when at least one attachment exists.
							if (parameter != null && parameter.size() > 0) {
								// When flag_attach is 0, every attachment already exists on the
								// server by id, so a plain send is enough. When it is 1, 2 or
								// unset (it is unset for new and reply messages), the part of the
								// list from flag_attach_count on is handed over for upload.
								if(parameter.get("flag_attach") != null && Integer.valueOf(parameter.get("flag_attach").toString()) == 0){
									messageControl.sendMessageToServer(context, parameter, SEND_NORMAL);
								}else{
									messageControl.sendMessageAttachToServer(context, parameter, SEND_NORMAL,attachUtil.getPartAttachList(flag_attach_count));
								}
							} 
							
						}else{
							
							// With no attachments, the map is sent as is.
							if (parameter != null && parameter.size() > 0) {
								messageControl.sendMessageToServer(context, parameter, SEND_NORMAL);
							} 
						}
					}
				}
				

			} else if (v == imgAddContact) {

				// ContactActivity receives the current ids only when the recipient text is
				// non-empty, and an empty string otherwise.
				Intent intent = new Intent();
				intent.setClass(WriteMessageActivity.this, ContactActivity.class);
				String result = "";
				if(!StringUtil.isEmpty(tvToSend.getText().toString())){
					result = contactIds;
				}
				intent.putExtra("contactIds", result);
				startActivityForResult(intent, REQUEST_CONSTACT);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The recipients are refreshed when ContactActivity returns result code 100. This check
		// uses resultCode, not requestCode.
		if (resultCode == REQUEST_CONSTACT) {
			changeToWhoText();
		}

		switch (requestCode) {

			case FLAG_ADD_ATTACH_CAMERA:
				// The camera result is used only on RESULT_OK with external storage mounted. The
				// file is found from SDPath and AttachUtil's picture name plus ".jpg".
				if (resultCode == RESULT_OK && "mounted".equals(Environment.getExternalStorageState())) {
					File file = new File(SchoolSystemInfo.SDPath, AttachUtil.fileNameForPicAttach + ".jpg");
					attachUtil.addImageAttach(this, file);
				}
				break;
			case FLAG_ADD_ATTACH_GALLERY:
				// Expects a "filepath" string list in the result. Each entry is added as an image.
				if (data != null) {
					ArrayList<String> list = data.getStringArrayListExtra("filepath");
					for (int i = 0; i < list.size(); i++) {
						attachUtil.addImageAttach(this, new File(list.get(i)));
					}
				}
				break;
			case FLAG_ADD_ATTACH_FILE:
				if (data != null) {

					File fileFile = null;
					//根据返回的Uri判断是从哪儿来的
					Uri uri = data.getData();
					// Media-store URIs are resolved to a real path first. Photos are added through
					// getImageFromUri, and other files are added directly.
					if(uri.toString().startsWith("content://media/")){

						//通过data.getData()可以得到Uri，但是这个Uri其实一个文件的地址，是一个虚拟的地址，而不是实际地址，
						//所以需要把它转换成实际地址
						String imgPath = SchoolCommonUtils.getPathFromUri(this, uri);

						//判断文件是否是图片
						boolean flag = SchoolCommonUtils.isPhoto(imgPath);
						if(flag) {
							fileFile = SchoolCommonUtils.getImageFromUri(this, uri);
							attachUtil.addImageAttach(this, fileFile);
						}
						else{
							fileFile = new File(imgPath);
							attachUtil.addFileAttach(fileFile);
						}
					}
					else{
						//其他content地址先复制到本地文件
						fileFile = "content".equals(uri.getScheme()) ? com.melsarel.message.util.AttachUtil.copyContentToFile(this, uri) : new File(uri.getPath());
						//判断文件是否是图片
						boolean flag = SchoolCommonUtils.isPhoto(fileFile.getPath());
						if(flag) {
							attachUtil.addImageAttach(this, fileFile);
						}
						else{
							attachUtil.addFileAttach(fileFile);
						}
					}

				}
				break;
			case FLAG_ADD_ATTACH_RECORD:
				if (data != null && data.getData() != null) {
					//通过data.getData()可以得到Uri，但是这个Uri其实一个文件的地址，是一个虚拟的地址，而不是实际地址，
					//所以需要把它转换成实际地址
					String imgPath = SchoolCommonUtils.getPathFromUri(this, data.getData());
					// The recording URI is resolved to a path and added as a file attachment.
					File imgFile = new File(imgPath);
					attachUtil.addFileAttach(imgFile);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 发送草稿或者信件时装载的参数map
	 * 
	 * @param sendType 0：草稿 ， 1：发送信息
	 */
	public Map<String, Object> getMap(int sendType) {

		// Starts from the library's common HTTP parameters and adds the message fields to them.
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(this);

		// The recipients come from MessageControl's lists, not from contactIds.
		map.put("to_id", messageControl.getIdList());
		map.put("to_name", messageControl.getNameString());
		
		// deal_id is empty for new messages and replies. deal_type carries the mode whenever one
		// was given; for example, a reply sends deal_type 0.
		if(flag == -1 || flag == FLAG_ADD_ATTACH_CAMERA){
			map.put("deal_id","");
		}
		
		if(flag != -1){
			map.put("deal_type",flag);
		}
		
		map.put("type", 1);

		map.put("from_name", SchoolCommonUtils.getStudentName(context));

		// 信息状态 草稿或者普通信息，1:普通 0:草稿
		map.put("msg_status", sendType);
		map.put("title", edTitle.getText().toString());
		map.put("content", tvDetail.getText().toString());

		// Every mode that has an original message sends its header and content as history.
		if (flag == FLAG_ADD_ATTACH_CAMERA || flag == FLAG_ADD_ATTACH_FILE || flag == FLAG_ADD_ATTACH_GALLERY) {
			// 历史消息标题
			map.put("history_title", getString(R.string.history_title, messageEntity.msgAddTime, messageEntity.fromWho));
			map.put("history_content", messageEntity.msgContent);
		}

		// 附件
		if ((flag == FLAG_ADD_ATTACH_FILE || flag == FLAG_ADD_ATTACH_GALLERY) && attachUtil.getAttachList() != null
				&& (attachUtil.getAttachList().size() - 1 > 0)) {
			int attachNum = attachUtil.getAttachList().size() - 1;
			// The id list is cleared first, so repeated calls do not pile up ids.
			messageEntity.attachment_id.clear();
			// Unchanged attachments are sent by id with flag_attach 0. For example, an original 3
			// that are still 3 put all three ids under "attachment".
			if ((flag_attach_num == flag_attach_count && flag_attach_num == attachNum)
					|| (flag_attach_num > flag_attach_count && flag_attach_count == attachNum)) {

				for (int i =0; i < messageEntity.attachment.size(); i++) {
					messageEntity.attachment_id.add(Integer.valueOf(messageEntity.attachment.get(i).attachId));
				}
				map.put("attachment", messageEntity.attachment_id);
				map.put("flag_attach", 0);
			}

			// Added attachments give flag_attach 1. For example, original 2 and now 4 send the
			// first 2 ids under "attachment_id", and the caller uploads the rest through
			// getPartAttachList(2).
			if ((attachNum > flag_attach_count && flag_attach_count != 0)) {
				map.put("flag_attach", 1);
				for (int i =0; i < flag_attach_count; i++) {
					messageEntity.attachment_id.add(Integer.valueOf(messageEntity.attachment.get(i).attachId));
				}
				map.put("attachment_id", messageEntity.attachment_id);
			}

			// If no case matches, for example counts 3 and 3 with 2 current, flag_attach stays
			// unset and the caller takes the upload path.
			if ((flag_attach_count == 0)) {
				map.put("flag_attach", 2);
			}
		}
		return map;
	}

	/**
	 * Rebuilds the recipient label and contactIds from the shared selection. A group label is used
	 * when the selection covers all contacts, all teachers or all parents.
	 */
	public void changeToWhoText() {
		List<ContactEntity.NameInfo> contactListItems = ContactUtils.getContactListItems();
		
		List<ContactEntity.NameInfo> allContactListItems = ContactUtils.getBean(BOX_ALL).list;
		
		List<ContactEntity.NameInfo> teacherList = ContactUtils.getBean(BOX_TEACHER).list;
		
		List<ContactEntity.NameInfo> studentList = ContactUtils.getBean(BOX_STUDENT).list;

		int box = -1;

		toNames = "";
		contactIds = "";
		// 选择的集合大小
		int count = contactListItems.size();

		// With no selection it clears the recipient text and returns. With no contacts loaded it
		// returns without changing the recipient text.
		if (contactListItems.size() == 0 || allContactListItems.size() == 0) {
			if (count == 0) tvToSend.setText(toNames);
			return;
		}

		// When the whole school is selected, the label is the "all" string, contactIds collects
		// every selected id with a leading comma (such as ",3,7"), and the loop below stops at
		// once.
		if (contactListItems.size() == allContactListItems.size() && ContactUtils.isContains(contactListItems, allContactListItems)) {
			toNames = getString(R.string.str_to_all);
			box = BOX_ALL;
			for (int j = 0; j < ContactUtils.getContactListItems().size(); j++) {
				contactIds += "," + ContactUtils.getContactListItems().get(j).id;
			}
		} else if (ContactUtils.isContains(contactListItems, teacherList) && teacherList.size() != 0) {

			toNames = getString(R.string.str_to_all_teacher);
			box = BOX_TEACHER;
			for (int j = 0; j < ContactUtils.getContactListItems().size(); j++) {
				contactIds += "," + ContactUtils.getContactListItems().get(j).id;
			}
		} else if (ContactUtils.isContains(contactListItems, studentList) && studentList.size() != 0) {

			toNames = getString(R.string.str_to_all_student);
			box = BOX_STUDENT;
			for (int i = 0; i < ContactUtils.getContactListItems().size(); i++) {
				contactIds += "," + ContactUtils.getContactListItems().get(i).id;
			}
		}
		
		// In a teacher or parent group, members of that group are skipped and other names are
		// appended after the label. Their ids were already added, so ids are appended only when
		// box is -1. For example, all teachers plus parent P give "All teachers,P".
		for (int i = 0; i < count; i++) {

			if (box == BOX_ALL) {
				break;
			}

			ContactEntity.NameInfo info = ContactUtils.getContactListItems().get(i);
			
            //已被全选（教师或家长）包含的联系人不再单独列出
			if (box == BOX_TEACHER && teacherList.contains(info)) {
				continue;
			} else if (box == BOX_STUDENT && studentList.contains(info)) {
				continue;
			}

			if (!toNames.equals("")) {
				toNames += ("," + info.name);
				if (box == -1) contactIds += ("," + info.id);
			} else {
				toNames = info.name;
				// With no group, the first contact starts both strings and later contacts are
				// appended. For example, ids 4 and 8 give "4,8".
				contactIds = "" + info.id;
			}

		}
		
		tvToSend.setText(toNames);
		
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the screen's back button.
		showPopup();
	}

	public void showPopup() {
		// The popup shows only when there is a title or body, or at least one attachment.
		// Otherwise the screen closes at once.
		if(messageControl.hasAnyInput(HIDE_TOAST, edTitle.getText().toString(), tvDetail.getText().toString())
				|| attachUtil.getAttachList().size() > 1
				) {
			messageControl.showBoxPopup(WriteMessageActivity.this, getResources().getStringArray(R.array.strsForMessageBackClickBtn), new MessageControl.PopupClickListener() {
				@Override
				public void popClick(int pos) {
					switch (pos) {
						case 0: // 保存
							// Position 0 saves a draft after judgeTerm passes. It uses the same
							// attachment branching as sending, but with msg_status 0.
							if (messageControl.judgeTerm(SHOW_TOAST, edTitle.getText().toString(), tvDetail.getText().toString())) {
								//草稿再次编辑时先删除草稿，再做保存数据
								if (flag == FLAG_ADD_ATTACH_GALLERY) {
									messageControl.deleteMessage(WriteMessageActivity.this, messageEntity, SEND_NORMAL);
								}
								// 直接保存
								Map<String, Object> parameter = getMap(SEND_DRAFT);
								// 将数据发送到服务器
								if(attachUtil.getAttachList() != null &&
										(attachUtil.getAttachList().size() - 1 > 0)){
									if (parameter != null && parameter.size() > 0) {
										if(parameter.get("flag_attach") != null && Integer.valueOf(parameter.get("flag_attach").toString()) == 0){
											messageControl.sendMessageToServer(WriteMessageActivity.this, parameter, SEND_DRAFT);
										}else{
											messageControl.sendMessageAttachToServer(WriteMessageActivity.this, parameter, SEND_DRAFT,
													attachUtil.getPartAttachList(flag_attach_count));
										}
									} 
								}else{
									if (parameter != null && parameter.size() > 0) {
										messageControl.sendMessageToServer(WriteMessageActivity.this, parameter, SEND_DRAFT);
									} 
								}
							} 
							break;
						case 1: // 直接退出
							// Position 1 closes the screen without saving.
							finish();
							break;
						default:
							break;
					}
				}
			}, true, lyBtnBack, false);
		}else{
			finish();
		}
	}
}
