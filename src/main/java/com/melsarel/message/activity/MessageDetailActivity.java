package com.melsarel.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melsarel.library.BaseActivity;
import com.melsarel.library.control.RefreshEntityController;
import com.melsarel.message.R;
import com.melsarel.message.adapter.MessageDetailAdapter;
import com.melsarel.message.adapter.MessageListViewAdapter;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;
import com.melsarel.message.fragment.MessageRecordFragment;
import com.melsarel.school.session.MyActivitySession;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the message list passed in the intent, records which unread inbox messages were
 * opened, and asks for the next page when the last loaded one is shown.
 */
public class MessageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	public static final int PAGE_SIZE = 20;

	public static final String ATTACH_BEANS = "attach_beans";
	public static final String INTO_POSITION = "intoPosition";
	public static final String FLAG_MESSAGE_ACTIVITY = "flag_message_activity";

	/**
	 * Static, so ids outlive this screen and collect across visits until something else clears
	 * them; the contains check keeps each id once.
	 */
	public static List<Integer> readMsgId = new ArrayList<Integer>();

	public ViewPager vp;
	private MessageControl messageControl;
	ArrayList<MessageAttachEntity> userList;
	int flag, intoPostion;
	boolean notice;
	View llFinishBack, llShowMore;
	
	private MessageActivity messageActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		setValue();
		setListener();
	}

	private void setListener() {
		vp.setOnPageChangeListener(this);
	}

	private void setValue() {
		// MessageActivity must already be registered under this name, because its list fragment
		// supplies the total count when the last page is reached.
		messageActivity = (MessageActivity) MyActivitySession.getMyActivitySession()
				.getActivity("MessageActivity");
		
		Intent intent = getIntent();
		userList = (ArrayList<MessageAttachEntity>) intent.getSerializableExtra(ATTACH_BEANS);
		flag = intent.getIntExtra(FLAG_MESSAGE_ACTIVITY, 0);
		intoPostion = intent.getIntExtra(INTO_POSITION, 0);

		messageControl = new MessageControl(this);
		MessageDetailAdapter adapter = new MessageDetailAdapter(this, userList, flag);
		vp.setAdapter(adapter);
		// Must follow setAdapter so the pager opens at the message the user tapped rather than the
		// first one.
		vp.setCurrentItem(intoPostion);
	}

	private void setView() {
		setContentView(R.layout.my_message_deatil);
		vp = (ViewPager) findViewById(R.id.pager);
	}

	public MessageDetailAdapter getAdapter() {
		return (MessageDetailAdapter) vp.getAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 200 and 201 from a child screen are passed back unchanged and close this screen
		// too, so the caller receives them directly.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 201) {
			setResult(201);
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		MessageAttachEntity singlemessageAttachEntity = userList.get(position);
		// Only the inbox (flag 0) tracks reads, and only for messages still marked unread.
		if (flag == 0) {// is inbox
			if (singlemessageAttachEntity.isRead == 0) {
				MessageListViewAdapter.READ_DETAIL = true;
				if(!readMsgId.contains(singlemessageAttachEntity.msgId)){
					readMsgId.add(Integer.valueOf(singlemessageAttachEntity.msgId));
				}
			}
		}
		
		//get next page
		if (position == userList.size() - 1) {
			
			// The fragment is looked up by flag, so the box flag must match the pager index. With
			// 20 loaded and 45 in total, reaching position 19 gives 20 < 45 and requests more.
			MessageActivity.PagerAdapter mPagerAdapter = messageActivity.getPagerAdapter();
			MessageRecordFragment<MessageAttachEntity> mMessageAttachList = mPagerAdapter.getItem(flag);
			RefreshEntityController<MessageAttachEntity> mEntityController = mMessageAttachList.entityController;
			int totalNumber = mEntityController.getTotalNumber();
			if(position + 1 < totalNumber){
				messageControl.getDetailMessage(this, position, flag);
			}
		}
		
	}
	/**
	 * Appends the next page to the same list the adapter was built from.
	 */
	public void addAll(List<MessageAttachEntity> list) {
		userList.addAll(list);
		vp.getAdapter().notifyDataSetChanged();
	}
}
