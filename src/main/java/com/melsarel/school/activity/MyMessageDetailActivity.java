/*
 * Shows message details in a swipeable pager that opens at the tapped position, with no paging,
 * read tracking or session lookup. The list, flag and start index come from the "detail", "flag"
 * and "intoPosition" extras. The flag and the index both default to 0 when absent.
 */
package com.melsarel.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.school.R;
import com.melsarel.school.adapter.MessageDetailAdapter;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;

import java.util.ArrayList;

public class MyMessageDetailActivity extends Activity {

	View llFinishBack;
	View llShowMore;
	private TextView tvCancle;
	private TextView tvConfirm;
	boolean notice;//是否开启声音提示
	public ViewPager vp;
	ArrayList<MessageAttachEntity> userList;
	int flag;//0:收件箱来的，1：草稿箱来的，2我的消息来的
	int intoPostion;//点击列表进入该对话框的position
	private MessageActivity messageActivity;
	
	private ViewDialgUtil viewDialgUtil;
	private MessageControl messageControl;
	private MessageAttachEntity attachEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		userList = (ArrayList<MessageAttachEntity>) i.getSerializableExtra("detail");
		flag = i.getIntExtra("flag", 0);
		intoPostion=i.getIntExtra("intoPosition",0);
		
		setContentView(R.layout.my_message_deatil);
		
		vp = (ViewPager) findViewById(R.id.pager);
		messageControl = new MessageControl(this);
		
		
		final MessageDetailAdapter adapter=new MessageDetailAdapter(this, userList, flag);
		vp.setAdapter(adapter);
		vp.setCurrentItem(intoPostion);
		// Every callback is empty, so swiping only moves among the items passed in through the
		// intent.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public MessageDetailAdapter getAdapter() {
		return (MessageDetailAdapter) vp.getAdapter();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 200 and 201 are forwarded to the caller and end this screen; other codes are
		// ignored.
		if(resultCode == 200) {
			setResult(200);
			finish();
		}else if(resultCode == 201){
			setResult(201);
			finish();
		}
	}
	
}
