package com.bribetor.renrentong.activity.shareFriend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.shareFriend.shareEntity.ShareObject;
import com.bribetor.renrentong.activity.shareFriend.yixinApi.YixinShare;
import com.bribetor.renrentong.activity.shareFriend.yixinApi.YxShareUtils;

import java.util.ArrayList;

/**
 * 分享给好友：易信好友或易信朋友圈
 */
public class ShareFriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_activity_sharefriend);
		final ShareObject shareObject = getIntent().getParcelableExtra("SHARE_FLAG");
		ArrayList<IconView> icons = new ArrayList<IconView>();
		icons.add(new IconView(R.drawable.logo_yixin, R.string.yixin));
		icons.add(new IconView(R.drawable.logo_yixinmoments, R.string.yixinmoment));
		GridView grid = (GridView) findViewById(R.id.gridview_icon);
		grid.setAdapter(new IconGridViewAdapter(icons, this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YxShareUtils.sendText(ShareFriendActivity.this,
						shareObject == null ? null : shareObject.getWords(),
						position == 0 ? YixinShare.haoyou : YixinShare.pengyouquan);
				finish();
			}
		});
	}
}
