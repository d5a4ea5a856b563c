package com.melsarel.library.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melsarel.library.R;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * 邀请好友/分享：选择发送方式(短信、微博、微信、二维码)
 */
public class InviteFriendControl {

	public void createChooseSendWayDialog(final Activity activity, String[] listItems, int[] imgs, final String userName) {
		new AlertDialog.Builder(activity).setTitle(R.string.str_choose_send_way)
				.setItems(listItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = OemConstantSharedPreference.getInviteFriendUrl(activity);
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							intent.putExtra("sms_body", activity.getString(R.string.str_invite_friend_sms_msg, userName, url));
							activity.startActivity(intent);
						} else if (which == 1) {
							LibCommonUtil.openWebUrl(activity, LibCommonUtil.getUrl(OemConstantSharedPreference.getWeiboAddress(activity)));
						} else if (which == 2) {
							LibCommonUtil.openWebUrl(activity, LibCommonUtil.getUrl(OemConstantSharedPreference.getWeixinAddress(activity)));
						} else {
							LibCommonUtil.openWebUrl(activity, LibCommonUtil.getUrl(url));
						}
					}
				}).show();
	}
}
