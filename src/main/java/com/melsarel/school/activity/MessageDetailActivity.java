/*
 * Shows a swipeable pager of message details that opens at the tapped list item and fetches the
 * next page from the server when the user reaches the last loaded message. onCreate calls setView,
 * setValue and setListener in that order. The pager must exist before its adapter is set, and the
 * page listener is attached only after the starting page has been selected. While the user swipes
 * through inbox messages, each unread one is recorded in the static readMsgId list. Paging reads
 * the server's total message count from the MessageActivity held in MyActivitySession.
 */
package com.melsarel.school.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.control.RefreshEntityController;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.school.R;
import com.melsarel.school.adapter.MessageDetailAdapter;
import com.melsarel.school.adapter.MessageListViewAdapter;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.entity.MessageListEntity;
import com.melsarel.school.factory.MessageFactory;
import com.melsarel.school.fragment_view.MessageRecordFragment;
import com.melsarel.school.session.MyActivitySession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息明细列表
 */
public class MessageDetailActivity extends BaseActivity {

	View llFinishBack;
	View llShowMore;
	private TextView tvCancle;
	private TextView tvConfirm;
	boolean notice;//是否开启声音提示
	public ViewPager vp;
	ArrayList<MessageAttachEntity> userList;
	/**
	 * flag also selects which MessageActivity pager fragment supplies the total count and which
	 * request fetches the next page.
	 */
	int flag;//0:收件箱来的，1：草稿箱来的，2我的消息来的
	int intoPostion;//点击列表进入该对话框的position，由INTO_POSITION定义
	private MessageActivity messageActivity;

	public static final String INTO_POSITION="intoPosition";
	public static final String ATTACH_BEANS = "attach_beans";
	public static final String FLAG_MESSAGE_ACTIVITY = "flag_message_activity";
	public static final int PAGE_SIZE = 20;

	/**
	 * Static, so every instance shares it and it outlives this activity; each msgId is added at
	 * most once.
	 */
	public static List<Integer> readMsgId = new ArrayList<Integer>();



	private ViewDialgUtil viewDialgUtil;
	private MessageControl messageControl;
	private MessageAttachEntity attachEntity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		setValue();
		setListener();
	}

	private void setListener() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				final MessageAttachEntity singlemessageAttachEntity = userList.get(position);
				// Only unread inbox entries (flag 0) are recorded; the contains check keeps
				// revisiting a page from adding the same msgId twice.
				if(flag == 0){
					if(singlemessageAttachEntity.isRead == 0){
						MessageListViewAdapter.READ_DETAIL=true;
						if(readMsgId.contains(singlemessageAttachEntity.msgId)==false) {
							readMsgId.add(singlemessageAttachEntity.msgId);
						}
					}
				}
				if (position == userList.size()-1){//滑到本地最后一条时，若还有更多消息则从网络获取下一页存入list
					// The total comes from the fragment at index flag in MessageActivity's pager,
					// so MessageActivity must be registered in the session under
					// "MessageActivity".
					final MessageActivity.PagerAdapter mPagerAdapter = messageActivity.getPagerAdapter();
					final MessageRecordFragment<MessageAttachEntity> mMessageAttachList = mPagerAdapter.getItem(flag);
					final RefreshEntityController<MessageAttachEntity> mEntityController = mMessageAttachList.entityController;
					int totalNumber = mEntityController.getTotalNumber();
					// A fetch runs only when the total shows messages beyond this position. With
					// 20 loaded and a total of 45, position 19 gives 20 < 45 and triggers a fetch;
					// with a total of 20 nothing happens.
					if (position + 1 < totalNumber) {
						// The user cannot cancel this dialog; the prepare step shows it and the
						// post step dismisses it.
						final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(MessageDetailActivity.this, null);
						AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

							@Override
							public Void call() {
								ProgressDialog proDialog = progressDialog;
								if (proDialog.isShowing() == false) {
									proDialog.show();
								}
								return null;
							}
						}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
							@Override
							public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
								Map<String, Object> map = null;
								// Page numbers start at 1, and the list is assumed to hold whole
								// pages of PAGE_SIZE. At position 19 (20 items) this gives 20/20+1
								// = 2, and at position 39 it gives 3.
								int nextPage = (position + 1) / PAGE_SIZE + 1;
								switch (flag) {
									case 0:// 收件箱
										map = messageControl.getRequestOfInbox(nextPage, PAGE_SIZE);
										break;
									case 1:// 草稿箱
										map = messageControl.getRequestOfDraftBox(nextPage, PAGE_SIZE);
										break;
									// flag 2 sends the same inbox request as flag 0; any other
									// flag leaves map null when it reaches the factory.
									case 2:// 我的消息
										map = messageControl.getRequestOfInbox(nextPage, PAGE_SIZE);
										break;
									default:
										break;
								}
								MessageFactory factory = new MessageFactory();
								return factory.getMessageInfo(MessageDetailActivity.this, map);
							}
						}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
							@Override
							public void handle(Map<String, Object> map) {
								//关闭进度条
								DialogUtil.dismissProgressDialog(MessageDetailActivity.this, progressDialog);
								//处理返回值，将下一页消息加入列表
								MessageListEntity mRespondList = null;
								// message_info is read only when treatResultFirst accepts the
								// result; otherwise nothing is appended and the pager stays as it
								// was.
								if (messageControl.treatResultFirst(map)) {
									mRespondList = (MessageListEntity) map.get("message_info");
								}
								if (mRespondList != null) {
									// Appends to userList, the list handed to the adapter, then
									// notifies the adapter so the pager can swipe into the new
									// items.
									userList.addAll(mRespondList.getList());
									vp.getAdapter().notifyDataSetChanged();
								}
							}

						}, null);
					}

				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
	}




	private void setValue() {
		messageActivity= (MessageActivity) MyActivitySession.getMyActivitySession().getActivity("MessageActivity");

		Intent i = getIntent();
		userList = (ArrayList<MessageAttachEntity>) i.getSerializableExtra(ATTACH_BEANS);
		flag = i.getIntExtra(FLAG_MESSAGE_ACTIVITY, 0);
		intoPostion = i.getIntExtra(INTO_POSITION,0);

		messageControl = new MessageControl(this);
		MessageDetailAdapter adapter=new MessageDetailAdapter(this, userList, flag);
		vp.setAdapter(adapter);
		vp.setCurrentItem(intoPostion);
	}

	private void setView() {
		setContentView(R.layout.my_message_deatil);
		vp = (ViewPager)findViewById(R.id.pager);
	}
	
	public MessageDetailAdapter getAdapter() {
		return (MessageDetailAdapter) vp.getAdapter();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 200 and 201 from a screen started here are passed up to this activity's
		// caller and close it; any other code keeps it open.
		if(resultCode == 200) {
			setResult(200);
			finish();
		}else if(resultCode == 201){
			setResult(201);
			finish();
		}
	}
	
}
