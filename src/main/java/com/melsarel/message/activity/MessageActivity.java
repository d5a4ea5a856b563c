/*
 * Message box screen: a ViewPager with inbox, drafts and outbox pages, a title showing the current
 * box's name, a popup for picking a box, and buttons for back, refresh and writing a new message.
 * The static currentSelectedBox tracks the shown page. Refresh, delete handling and resume act
 * only on that box's fragment, and only if the pager has already created it. The pager adapter
 * stores each fragment it instantiates in the matching field. Results from WriteMessageActivity
 * (request 0) switch to drafts or outbox; any other result sends the ids collected in
 * MessageDetailActivity.readMsgId through changeMessageMark and refreshes the inbox.
 */
package com.melsarel.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.library.BaseFragmentActivity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.message.R;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.message.fragment.DraftsFragment;
import com.melsarel.message.fragment.InboxFragment;
import com.melsarel.message.fragment.MessageRecordFragment;
import com.melsarel.message.fragment.OutboxFragment;

import java.util.Map;

public class MessageActivity extends BaseFragmentActivity 
	implements ViewPager.OnPageChangeListener{

	/**
	 * Page positions, which also index the title array; drafts is 1 and outbox is 2.
	 */
	public static final int IN_BOX = 0;
	public static final int DRAFT_BOX = 1;
	public static final int OUT_BOX = 2;

	private LinearLayout lyBtnBack = null;
	private LinearLayout lyBtnRefresh = null;
	private LinearLayout btnAddMessage = null;
	private LinearLayout llyBtn = null;
	private TextView tvTitle = null;
	private String[] messageTitleArray;
	private WidgetOnClickListener listener = null;
	private ViewPager viewPager = null;
	private PagerAdapter viewPagerAdapter;
	private ImageView imgStateIcon = null;
	private MessageActivity context;
	private MessageControl messageControl;
	private InboxFragment inboxFragment;
	private DraftsFragment draftsFragment;
	private OutboxFragment outboxFragment;
	private MessageRecordFragment<MessageAttachEntity> currentFragment;
	/**
	 * Static, so its value outlives this activity; the back button and onBackPressed reset it to
	 * IN_BOX.
	 */
	public static int currentSelectedBox = IN_BOX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);

		setView();
		setValue();
		setListener();
	}

	private void setView() {
		lyBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		lyBtnRefresh = (LinearLayout) findViewById(R.id.refresh_btn);
		tvTitle = (TextView) findViewById(R.id.msg_title);
		llyBtn = (LinearLayout) findViewById(R.id.title_btn_layout);
		imgStateIcon = (ImageView) findViewById(R.id.forward_state_icon);
		btnAddMessage = (LinearLayout) findViewById(R.id.add_msg_btn);
		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	private void setValue() {
		viewPagerAdapter = new PagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(IN_BOX);
		context = this;
		messageTitleArray = this.getResources().getStringArray(R.array.strsForMessageTitle);
		tvTitle.setText(messageTitleArray[IN_BOX]);
		messageControl = new MessageControl(this);
		messageControl.getStuInfo(this);
	}


	//Message画面的监听
	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		llyBtn .setOnClickListener(listener);
		btnAddMessage.setOnClickListener(listener);
		viewPager.setOnPageChangeListener(this);
	}

	//在画面刷新的时候更新列表画面
	public void refreshAllAdapterView() {
		// Refreshes only the selected box; a fragment the pager has not instantiated yet is skipped.
		if (currentSelectedBox == IN_BOX && inboxFragment != null) {
			inboxFragment.refresh();
		} else if (currentSelectedBox == OUT_BOX && outboxFragment != null) {
			outboxFragment.refresh();
		} else if(currentSelectedBox == DRAFT_BOX && draftsFragment != null){
			draftsFragment.refresh();
		}
	}
	
	/**
	 * Removes the entity from the current box's fragment only; if that fragment has not been
	 * created yet, the call does nothing.
	 */
	public void onDeleteComplete(MessageAttachEntity messageEntity){
		if (currentSelectedBox == IN_BOX && inboxFragment != null) {
			inboxFragment.remove(messageEntity);
		} else if (currentSelectedBox == OUT_BOX && outboxFragment != null) {
			outboxFragment.remove(messageEntity);
		} else if(currentSelectedBox == DRAFT_BOX && draftsFragment != null){
			draftsFragment.remove(messageEntity);
		}
	}

	/**
	 * 点击监听集合类 (包括绑定监听器和OnClick监听器)
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {

			if (paramView == lyBtnBack) {
				currentSelectedBox = IN_BOX;
				finish();
			} else if (paramView == lyBtnRefresh) {
				//刷新
				refreshAllAdapterView();
			} else if (paramView == btnAddMessage) {
				Intent intent = new Intent();
				intent.setClass(context, WriteMessageActivity.class);
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent, 0);
			} else if (paramView == llyBtn) {
				messageControl.showBoxPopup(context, 
						getResources().getStringArray(R.array.strsForMessageTitle), 
						new MessageControl.PopupClickListener() {
							@Override
							public void popClick(int pos) {
								// Moving the pager updates currentSelectedBox through
								// onPageSelected and the title through onPageScrolled.
								viewPager.setCurrentItem(pos);
								imgStateIcon.setBackgroundResource(R.drawable.forward_up);
							}
						}, 
						false, 
						imgStateIcon, 
						true);
				
			}
		}
	}

	// -----从另外画面回来的回调方法---
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Result 200 shows drafts and 201 shows outbox. The pager is switched in both cases, but
		// refresh runs only when the fragment already exists.
		if ((requestCode == 0) && (resultCode == 200)) {
			if(draftsFragment != null){
				viewPager.setCurrentItem(DRAFT_BOX);
				draftsFragment.refresh();	
			} else {
				viewPager.setCurrentItem(DRAFT_BOX);
			}
			
		} else if ((requestCode == 0) && (resultCode == 201)) {
			if(outboxFragment != null){
				viewPager.setCurrentItem(OUT_BOX);
				outboxFragment.refresh();
			} else {
				viewPager.setCurrentItem(OUT_BOX);
			}
		} else {
			// Any other outcome lands here, including cancelled results. The read ids are sent as
			// the id parameter, and the list is then cleared so they are not sent again.
			if (MessageDetailActivity.readMsgId.size() != 0) {
				Map<String, Object> map = LibCommonUtil.getHttpMapParameter(this);
				map.put("id",MessageDetailActivity.readMsgId);
				//更改消息为已读消息
				messageControl.changeMessageMark(this, map);
			}
			MessageDetailActivity.readMsgId.clear();
			if(inboxFragment != null){
				inboxFragment.refresh();
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The static DELETE flag is cleared only after a matching fragment has been refreshed, so
		// it stays set for a later resume if that fragment does not exist yet.
		if(MessageControl.DELETE){
			if (currentSelectedBox == IN_BOX && inboxFragment != null) {
				inboxFragment.refresh();
				MessageControl.DELETE = false;
			} else if (currentSelectedBox == DRAFT_BOX && draftsFragment != null) {
				draftsFragment.refresh();
				MessageControl.DELETE = false;
			} else if(currentSelectedBox == OUT_BOX && outboxFragment != null){
				outboxFragment.refresh();
				MessageControl.DELETE = false;
			}	
		}
	}

	public PagerAdapter getPagerAdapter(){
		return viewPagerAdapter;
	}

	public class PagerAdapter extends FragmentPagerAdapter {
		public PagerAdapter(FragmentManager paramFragmentManager) {
			super(paramFragmentManager);
		}

		//三个画面的设置
		@Override
		public MessageRecordFragment<MessageAttachEntity> getItem(int paramInt) {
			// Existing instances are reused, so each box has at most one fragment created here.
			// currentFragment holds the last one returned.
			if (paramInt == IN_BOX) {
				if (inboxFragment == null) {
					inboxFragment = new InboxFragment();
				}
				currentFragment = inboxFragment;
			} else if (paramInt == OUT_BOX) {
				if (outboxFragment == null) {
					outboxFragment = new OutboxFragment();
				}
				currentFragment = outboxFragment;
			} else if (paramInt == DRAFT_BOX) {
				if (draftsFragment == null) {
					draftsFragment = new DraftsFragment();
				}
				currentFragment = draftsFragment;
			}
			return currentFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment that the FragmentManager already holds instead
			// of one from getItem. Reassigning the fields from the returned object keeps refresh
			// and remove pointed at the fragments actually on screen.
			Object item = super.instantiateItem(container, position);
			if (position == IN_BOX) {
				inboxFragment = (InboxFragment) item;
			} else if (position == OUT_BOX) {
				outboxFragment = (OutboxFragment) item;
			} else if (position == DRAFT_BOX) {
				draftsFragment = (DraftsFragment) item;
			}
			return item;
		}

		//总共有三页
		@Override
		public int getCount() {
			return 3;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		System.out.println();
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat,int paramInt2) {
		// paramInt1 is the leftmost visible page, so the title changes as a drag moves past each
		// page.
		tvTitle.setText(messageTitleArray[paramInt1]);
		// When the static draft flag is set and the drafts page is showing, the flag is cleared
		// and drafts are refreshed once.
		if (MessageDetailAdapter.flag_is_Draft && paramInt1 == DRAFT_BOX) {
			MessageDetailAdapter.flag_is_Draft = false;
			currentSelectedBox = paramInt1;
			refreshAllAdapterView();
		}
	}

	@Override
	public void onPageSelected(int paramInt) {
		currentSelectedBox = paramInt;
	}
	
	//返回时重置为收件箱
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the static box so the next visit starts at the inbox.
		currentSelectedBox = IN_BOX;
	}

}
