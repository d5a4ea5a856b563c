/*
 * Shows a fallback screen with an animated logo, a browser entry and a pop-up panel of account,
 * settings, feedback, share and exit actions. setValue opens the logo's GIF bytes and starts a
 * PlayGifTask, which draws one frame per step and reposts itself on the image view. The frames are
 * decoded into a static array that every instance shares. The static mGifTask points at the newest
 * task, and onDestroy stops it only if this instance created it; stopping closes the stream and
 * recycles the shared bitmaps.
 */
package com.pelmetia.txtw.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.AccountActivity;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.NoLauncherBaseActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.control.BrowserControl;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.InviteFriendControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.GifUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.io.IOException;
import java.io.InputStream;

/**
 * 不启用Launcher界面
 */
public class NoLauncher extends NoLauncherBaseActivity {

	private TextView ivTitle;
	private ImageView imgBtnRight;
	private LinearLayout llyGreenNet;
	private Button btnSubmit;

	/** 更多弹出框 **/
	private View view;
	private TextView tvAccountManage;
	private TextView tvSettingManage;
	private TextView tvShare;
	private TextView tvFeedBackManage;
	private TextView tvExitOutManage;
	
	private ImageView ivDogLogo;
	/**
	 * Decoded lazily on the first run and shared by every instance; stop recycles the bitmaps and
	 * sets this back to null, so the next run decodes again from its own stream.
	 */
	static GifUtil.GifFrame[] frames = null;
	/**
	 * Holds only the latest task. The failure path in run stops whichever task is stored here, and
	 * onDestroy stops it only when it belongs to that activity.
	 */
	private static PlayGifTask mGifTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// called after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.no_launcher_main);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar_main);

		setView();
		setValue();
		setListener();
	}

	private void setView() {
		ivTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
		imgBtnRight = (ImageView) findViewById(R.id.img_title_bar_main_right);
		ImageView imgBtnLeft = (ImageView) findViewById(R.id.img_title_bar_main_back);
		// INVISIBLE rather than GONE keeps the back button's space in the title bar.
		imgBtnLeft.setVisibility(View.INVISIBLE);

		view = findViewById(R.id.frame_more_set);

		llyGreenNet = (LinearLayout) findViewById(R.id.lly_green_net);

		tvAccountManage = (TextView) findViewById(R.id.tv_account_manage);
		tvSettingManage = (TextView) findViewById(R.id.tv_setting_manage);
		tvShare = (TextView) findViewById(R.id.tv_setting_share);
		tvFeedBackManage = (TextView) findViewById(R.id.tv_feedback_manage);
		tvExitOutManage = (TextView) findViewById(R.id.tv_exit_out_manage);
		ivDogLogo = (ImageView) findViewById(R.id.iv_dog_logo);
	}

	private void setValue() {
		
        ivTitle.setText(OemConstantSharedPreference.getOemName(this));

		imgBtnRight.setImageResource(R.drawable.title_bar_right_more);
		imgBtnRight.setVisibility(View.VISIBLE);
		
		
		// Exit is offered only when getHaveExitSate returns exactly 1 and isLwMachine is false;
		// this is decided once, at creation.
		if (OemConstantSharedPreference.getHaveExitSate(this) == 1 &&
				!CustomMachineUtil.isLwMachine(this)) {
			tvExitOutManage.setVisibility(View.VISIBLE);
		}else {
			tvExitOutManage.setVisibility(View.GONE);
		}
		
		// Opens the resource as raw bytes so it can be decoded frame by frame; the task takes over
		// the stream and closes it in stop.
		InputStream is = getResources().openRawResource(R.drawable.ic_dog);
        
		mGifTask = new PlayGifTask(ivDogLogo, is, this);
		mGifTask.start();
    
    }
	/**
	 * Animates an ImageView by reposting itself after each frame's delay. It keeps the context so
	 * it can restart the screen on failure, so that context must be an Activity.
	 */
	private static class PlayGifTask implements Runnable {

        ImageView iv;
        private InputStream inputStream;
        private Context mContext;
        int i = 0;

        public PlayGifTask(ImageView iv, InputStream is, Context cont) {
            this.iv = iv;
            this.inputStream = is;
            this.mContext = cont;
        }

        @Override
        public void run() {
            if(frames == null || frames.length <= 0) {
                frames = LibCommonUtil.getGif(inputStream);
            }
            // With a live bitmap the frame is shown and the next run is posted after that frame's
            // delay, then the index advances and wraps. With 4 frames the index runs 0, 1, 2, 3;
            // after frame 3, i++ gives 4, which % 4 turns back to 0.
            if (frames != null && frames[i].image != null && !frames[i].image.isRecycled()) {
                iv.setImageBitmap(frames[i].image);
                iv.postDelayed(this, frames[i++].delay);
                i %= frames.length;
            } else {
                // A null frame array, or a frame whose bitmap is null or already recycled (for
                // example after stop), ends the animation. The stored task is stopped, a fresh
                // NoLauncher is started to decode again, and this screen finishes.
                if (NoLauncher.mGifTask != null) {
                    NoLauncher.mGifTask.stop();
                }
                StartActivityUtil.startActivity(mContext, NoLauncher.class);
                ((Activity) mContext).finish();
            }
        }

        /**
         * post queues the first step on the view's UI thread, so run, and every step it posts
         * afterwards, executes there.
         */
        public void start() {
            iv.post(this);
        }

        /**
         * Callbacks are removed before iv is cleared because removal needs the view. The stream is
         * closed with IOException ignored. Every live bitmap in the static array is recycled,
         * which also affects any other task still showing them.
         */
        public void stop() {
            if(iv != null) {
                iv.removeCallbacks(this);
            }
            iv = null;
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // nothing more to release
                }
            }
            if(frames != null) {
                for (GifUtil.GifFrame frame : frames) {
                    if (frame.image != null && !frame.image.isRecycled()) {
                        frame.image.recycle();
                        frame.image = null;
                    }
                }

                frames = null;
            }
        }
    }
	private void setListener() {
		WidgetOnClickListener listener = new WidgetOnClickListener();
		imgBtnRight.setOnClickListener(listener);
		tvAccountManage.setOnClickListener(listener);
		tvSettingManage.setOnClickListener(listener);
		tvFeedBackManage.setOnClickListener(listener);
		tvExitOutManage.setOnClickListener(listener);
		llyGreenNet.setOnClickListener(listener);

		tvShare.setOnClickListener(listener);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == imgBtnRight) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			} else if (v == tvAccountManage) {
				view.setVisibility(View.GONE);
				StartActivityUtil
						.startActivity(NoLauncher.this, AccountActivity.class);
			} else if (v == tvSettingManage) {
				view.setVisibility(View.GONE);
				TxtwService.notLauncherStartSeting = true;
				StartActivityUtil.startActivity(NoLauncher.this, LauncherSettingsActivity.class);
			} else if (v == tvShare) {
				view.setVisibility(View.GONE);
				LibConstantSharedPreference.setInviteOrShare(NoLauncher.this,
						2);
				/** 传入分享的内容 */
				String[] listItems = getResources().getStringArray(
						R.array.arr_share_way);
				/** 分享发送找图片库 */
				int[] imgs = new int[] { R.drawable.img_hotseat_sms,
						R.drawable.img_sina_weibo,
						R.drawable.img_weixin,
						R.drawable.img_scan_code};
				new InviteFriendControl().createChooseSendWayDialog(
						NoLauncher.this, listItems, imgs,ChildCommonUtil.getLoginUserName(NoLauncher.this));
			} else if (v == tvFeedBackManage) {
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(NoLauncher.this,
						FeedBackActivity.class);
			} else if(v == tvExitOutManage){
				view.setVisibility(View.GONE);
				PasswordDialog pwdDialog = new PasswordDialog();
				pwdDialog.createPasswordDialog(NoLauncher.this);
				pwdDialog.seTitle(getString(R.string.str_exit_out_lssw,OemConstantSharedPreference.getOemName(NoLauncher.this)));
			} else if(!LibConstantSharedPreference.getIsReminder(NoLauncher.this)){
				if (v == llyGreenNet) {
					BrowserControl.startOrInstallLWBroswser(NoLauncher.this);
				}
			}else {
				String content =getString(R.string.str_pay_reminder_content,
						FareCheckControl.getUserType(NoLauncher.this),
						ChildCommonUtil.getLoginUserName(NoLauncher.this));
				ToastUtil.ToastLengthLong(NoLauncher.this,LibCommonUtil.ToDBC(content));
			}
		}
	}

	/**
	 * Touches that no child consumed close the panel before the base class sees them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The identity check skips stopping when the static field already holds a newer instance's
        // task; stopping that task would end that screen's animation.
        if(mGifTask != null && mGifTask.mContext == this) {
            mGifTask.stop();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event, view);
	}
}
