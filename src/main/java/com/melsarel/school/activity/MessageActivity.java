/*
 * Shows three message boxes (inbox, drafts and outbox) as ViewPager pages, with a title that
 * follows the page, a popup box picker, a refresh button and a button that opens
 * WriteMessageActivity. The static currentSelectedBox holds the current page.
 * refreshAllAdapterView, onDeleteComplete and onResume read it to choose a fragment, and back
 * resets it to IN_BOX. The adapter keeps the fragments it instantiates in fields, so
 * onActivityResult can refresh drafts on result 200 or the outbox on 201. Any other return sends
 * read-message ids and refreshes the inbox. The static flags flag_is_Draft and DELETE each trigger
 * a single refresh and are cleared when acted on.
 */
package com.melsarel.school.activity;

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
import com.melsarel.school.R;
import com.melsarel.school.adapter.MessageDetailAdapter;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.control.SchoolMainControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.school.factory.MessageFactory;
import com.melsarel.school.fragment_view.DraftsFragment;
import com.melsarel.school.fragment_view.InboxFragment;
import com.melsarel.school.fragment_view.MessageRecordFragment;
import com.melsarel.school.fragment_view.OutboxFragment;

import java.util.Map;

public class MessageActivity extends BaseFragmentActivity {
	private LinearLayout llyBtn;
	private LinearLayout lyBtnBack;
	private LinearLayout lyBtnRefresh;
	private LinearLayout btnAddMessage;
	private ImageView imgStateIcon;
	private TextView tvTitle;
	private ViewPager viewPager;
	/**
	 * Kept so the click listener and popup can pass this activity on.
	 */
	private MessageActivity context;
	private WidgetOnClickListener listener;
	private String[] messageTitleArray;
	private MessageControl messageControl;
	private PagerAdapter viewPagerAdapter;

	private InboxFragment inboxFragment;
	private OutboxFragment outboxFragment;
	private DraftsFragment draftsFragment;

	/**
	 * Static, so it keeps its value across instances of this activity; it is reset to IN_BOX on
	 * both back paths.
	 */
	public static int currentSelectedBox = 0;  //当前选中项
	public static final int IN_BOX = 0;		//收信箱
	public static final int DRAFT_BOX = 1;		//草稿箱
	/**
	 * The box constants equal the pager positions, with drafts at 1 and outbox at 2.
	 */
	public static final int OUT_BOX = 2;		//发信箱
	/**
	 * Holds the fragment most recently returned by getItem.
	 */
	private MessageRecordFragment<MessageAttachEntity> ft;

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
		viewPagerAdapter = new PagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		context = this;
		messageTitleArray = getResources().getStringArray(R.array.strsForMessageTitle);
		tvTitle.setText(messageTitleArray[0]);
		messageControl = new MessageControl(this);

		// Asks SchoolMainControl for student info as part of setup.
		SchoolMainControl schoolMainControl = new SchoolMainControl();
		schoolMainControl.getStuInfo(this);
	}

	private void setListener() {
		listener = new WidgetOnClickListener();
		lyBtnBack.setOnClickListener(listener);
		lyBtnRefresh.setOnClickListener(listener);
		llyBtn.setOnClickListener(listener);
		btnAddMessage.setOnClickListener(listener);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				currentSelectedBox = position;
			}

			public void onPageScrolled(int position, float arg1, int arg2) {
				// position is the page whose left edge is shown, so the title follows it while a
				// swipe is in progress.
				tvTitle.setText(messageTitleArray[position]);
				
				//刷新布局
				//当点击草稿箱内的信息进入编辑短信界面后，退回时自动刷新当前数据(及清空草稿箱内的该条信息)
				if(MessageDetailAdapter.flag_is_Draft){
				     if(position == DRAFT_BOX){
				    	 MessageDetailAdapter.flag_is_Draft = false;
				    	 // Set before the refresh so refreshAllAdapterView picks the drafts
				    	 // fragment.
				    	 currentSelectedBox = position;
				    	 refreshAllAdapterView();
				     }
				}
			}

			public void onPageScrollStateChanged(int arg0) {
				System.out.println();
			}
		});

	}
	
	/**
	 * 刷新当前所显示的布局的数据
	 */
    public void refreshAllAdapterView(){
    	// Each box is refreshed only if its fragment has already been created by the adapter.
    	if(currentSelectedBox ==IN_BOX && inboxFragment != null){
    		inboxFragment.refresh();
    	}else  if(currentSelectedBox ==OUT_BOX && outboxFragment != null){
    		outboxFragment.refresh();
    	}else  if(currentSelectedBox ==DRAFT_BOX && draftsFragment != null){
    		draftsFragment.refresh();
    	}
    }

    /**
     * 删除某项
     */
	public void onDeleteComplete(MessageAttachEntity item) {
		// Removes the deleted item from the current box only; the other boxes are left unchanged.
		if(currentSelectedBox ==IN_BOX && inboxFragment != null){
    		inboxFragment.remove(item);
    		
    	}else  if(currentSelectedBox ==OUT_BOX && outboxFragment != null){
    		outboxFragment.remove(item);
    	}else  if(currentSelectedBox ==DRAFT_BOX && draftsFragment != null){
    		draftsFragment.remove(item);
    	}
	}



	public class PagerAdapter extends FragmentPagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/** 得到每个页面 */
		@Override
		public MessageRecordFragment<MessageAttachEntity> getItem(int arg0) {
			// FragmentPagerAdapter calls getItem only for a position with no fragment yet in the
			// manager, so each box is created lazily.
			if(arg0 == 0) {
				if (inboxFragment == null)
					 inboxFragment = new InboxFragment();
				ft = inboxFragment;
			}else if(arg0 == 2) {
				if(outboxFragment == null)
					outboxFragment = new  OutboxFragment();
				ft = outboxFragment;
			}else if(arg0 == 1){
				if(draftsFragment == null){
					draftsFragment = new DraftsFragment();
				}
				ft = draftsFragment;
			}
			return ft;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The manager may hand back an existing fragment without calling getItem, so the
			// fields are reset to the one actually shown.
			Object item = super.instantiateItem(container, position);
			if (position == IN_BOX) inboxFragment = (InboxFragment) item;
			else if (position == DRAFT_BOX) draftsFragment = (DraftsFragment) item;
			else if (position == OUT_BOX) outboxFragment = (OutboxFragment) item;
			return item;
		}

		/** 页面的总个数 */
		@Override
		public int getCount() {
			return 3;
		}
	}

	/** 监听事件 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == lyBtnBack) {
				currentSelectedBox = IN_BOX;
				finish();
			} else if (v == lyBtnRefresh) {
				refreshAllAdapterView();
			} else if (v == btnAddMessage) {
				Intent intent = new Intent();
				intent.setClass(context, WriteMessageActivity.class);
				// Request code 0 is matched in onActivityResult below.
				startActivityForResult(intent, 0);
			} else if (v == llyBtn) {
				messageControl.showBoxPopup(context, getResources().getStringArray(R.array.strsForMessageTitle),
						new MessageControl.PopupClickListener() {

							@Override
							public void popClick(int position) {
								// Jumping to a page fires the page listener, which updates
								// currentSelectedBox and the title.
								viewPager.setCurrentItem(position);
								imgStateIcon.setBackgroundResource(R.drawable.forward_up);
							}
						},false,imgStateIcon,true);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 200 shows the drafts; if that fragment is not yet created, switching to its page
		// creates it.
		if (requestCode == 0 && resultCode == 200) {
			if(draftsFragment!=null){
				viewPager.setCurrentItem(DRAFT_BOX);
				draftsFragment.refresh();
			}else{
				viewPager.setCurrentItem(1);
			}
		}else if (requestCode == 0 && resultCode == 201) {
			if(outboxFragment != null){
				viewPager.setCurrentItem(OUT_BOX);
				outboxFragment.refresh();
			}else{
				viewPager.setCurrentItem(OUT_BOX);
			}
		}else {
			// Any other return, including other request codes, marks the ids gathered in readMsgId
			// through MessageFactory, then empties the list and refreshes the inbox.
			if(MessageDetailActivity.readMsgId .size()!=0){
				Map<String, Object> map = LibCommonUtil.getHttpMapParameter(this);
				map.put("id", MessageDetailActivity.readMsgId);
				new MessageFactory().changeMessageMark(this, map);
			}
			// 只要页面有刷新，就刷新收信箱内数据
			MessageDetailActivity.readMsgId.clear();
	    	if(inboxFragment!=null )  inboxFragment.refresh();
			
		}
	}

	/** 当被删除成功刷新时，此方法刷新数据 */
	@Override
	protected void onResume() {
		super.onResume();
		// DELETE is cleared only when the current box's fragment exists and was refreshed;
		// otherwise it stays set for a later resume.
		if (MessageControl.DELETE) {
			if(currentSelectedBox == IN_BOX && inboxFragment!=null) {
				inboxFragment.refresh();
				MessageControl.DELETE = false;
			}else if(currentSelectedBox == DRAFT_BOX && draftsFragment!=null){
				draftsFragment.refresh();
				MessageControl.DELETE = false;
			}
			else if(currentSelectedBox == OUT_BOX && outboxFragment!=null){
				outboxFragment.refresh();
				MessageControl.DELETE = false;
			}
		}
	}

	public PagerAdapter getPagerAdapter() {
		return viewPagerAdapter;
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the shared box index after the default back handling, as the back button does.
		currentSelectedBox = IN_BOX;
	};

}
