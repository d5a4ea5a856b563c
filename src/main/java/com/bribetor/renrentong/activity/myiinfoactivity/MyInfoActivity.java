/*
 * Shows and edits the signed-in user's profile: the head picture, sex, grade and class, plus links
 * to share, about and extra-info screens. On start, InformationMsy(1) fetches the profile over
 * HTTP on a worker thread and fills mapInfo. The Handler, which runs on the main thread, then
 * reacts to numeric message codes to update views and start more worker threads. A new head
 * picture goes from camera or gallery through the system crop screen into picPath, is shown
 * rounded, and is then uploaded. UploadHeadRunnable needs userId and headUrl already in mapInfo,
 * so it only works once a profile load has finished.
 */
package com.bribetor.renrentong.activity.myiinfoactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.activity.CascadeCommonActivity;
import com.bribetor.renrentong.activity.shareFriend.ShareFriendActivity;
import com.bribetor.renrentong.activity.shareFriend.shareEntity.ShareObject;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.MyInfoService;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.CommonURl;
import com.bribetor.renrentong.util.ImageHelper;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.SocketHttpRequester;
import com.bribetor.renrentong.util.StringHelper;
import com.bribetor.renrentong.view.CircleImageView;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心activity
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Both context and activity are set to this in onCreate, before any dialog or toast uses them.
	 */
	Context context;
	Activity activity;
	TextView txtBack;
	TextView txtSex;
	CircleImageView imgHead;
	/**
	 * The camera output, the crop output and the uploaded head picture are all the same file,
	 * picPath, inside this folder.
	 */
	final String storePath = Environment.getExternalStorageDirectory() + "/stuphone";
	final String picPath = storePath + "/temp.jpg";
	ImageView imgManTag ;
	ImageView imgWomanTag;
	TextView txtPhone;
	TextView txtEditHead;
	
	RelativeLayout rlPhone;
	RelativeLayout rlSex;
	RelativeLayout rlExtraInfo;
	RelativeLayout rlShare;
	RelativeLayout rl_about;
	private TextView mDetailInfo;
	
	private String clientVersion;
	private String loginName;
	private String clientVersionNum;// 客户端版本号
	
	/**
	 * InformationMsy writes this map on worker threads, and the Handler and UploadHeadRunnable
	 * read it. It is cleared before a reload.
	 */
	private Map<String,String> mapInfo = new HashMap<String,String>();
	
	/**
	 * These Biz_ values are used both as UploadHeadRunnable modes and as Handler message codes.
	 * Hex 0x2202 is 8706, so Biz_SetHeadPicError does not collide with the plain decimal 2202 the
	 * Handler also handles.
	 */
	private final int Biz_UploadHeadPic 	= 0x1000;//上传图片
	private final int Biz_SetHeadPic 		= 0x2000;//更新完成.
	private final int Biz_SetHeadPicError 	= 0x2202;//更新失败.
	
	private final int Biz_SetSex = 0x3000;//更新完成.
	private final int Biz_SetSexError = 0x3202;//更新失败.
	private final int Biz_UploadSex = 0x4000;//上传性别
	private final int Biz_UploadSexError = 0x4202;//上传性别失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		setContentView(R.layout.yxt_activity_myinfomation);
		Intent intent = getIntent();
		// The starting intent must carry extras, because getString is called on this bundle
		// directly.
		Bundle bundle = intent.getExtras();
		clientVersion = bundle.getString("clientVersion");
		loginName = bundle.getString("childUserAccount");
		clientVersionNum = bundle.getString("clientVersionNum");
		
		initView();
		// Every message the Handler receives dismisses this progress dialog first, so the first
		// reply from InformationMsy closes it.
		showProgressDialog("请稍候","亲，正在玩儿命加载中，请稍后…");
		new Thread(new InformationMsy(1)).start();
	}
	/**
	 * 界面信息初始化
	 */
	private void initView(){
		txtBack = (TextView) findViewById(R.id.txt_back);
		txtSex  = (TextView) findViewById(R.id.txt_sex);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		// The phone row shows the login name passed in by the caller, not a value from the server.
		txtPhone.setText(loginName);
		
		txtEditHead = (TextView) findViewById(R.id.txt_edithead);
		
		
		imgHead = (CircleImageView) findViewById(R.id.img_head);
	
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		rlExtraInfo = (RelativeLayout) findViewById(R.id.rl_extrainfo);
		rlShare = (RelativeLayout) findViewById(R.id.rl_share);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		mDetailInfo = (TextView) findViewById(R.id.detailInfo);
		
		txtBack.setOnClickListener(this);
		txtEditHead.setOnClickListener(this);
		imgHead.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlExtraInfo.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rl_about.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.txt_back){
			finish();
		}
		else if(v.getId() == R.id.txt_edithead){
			showHeadChangeDialog();
		}
		else if(v.getId() == R.id.img_head){
			finish();
		}
		else if(v.getId() == R.id.rl_sex){
			showSexChangeDialog();
		}
		else if(v.getId() == R.id.rl_extrainfo){
			// The extra-info screen gets the whole profile as a JSON string. When it returns
			// result code 20, onActivityResult reloads the profile.
			Intent intent = new Intent(this,CascadeCommonActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("info_type", "3");
			bundle.putString("childUserAccount", mapInfo.get("account"));
			bundle.putString("mapInfo", simpleMapToJsonStr(mapInfo));
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}
		else if(v.getId() == R.id.rl_share){
			ShareObject mShareObject = new ShareObject();
			mShareObject.setType("txt");
			mShareObject.setWords(CommonURl.apk_down_path);

			Bundle bundle = new Bundle();
			bundle.putParcelable("SHARE_FLAG", mShareObject);
			Intent intent = new Intent(this,ShareFriendActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.rl_about) {
			Intent itAbout = new Intent(this, AboutActivity.class);
			itAbout.putExtra("clientVersion", clientVersion);
			itAbout.putExtra("clientVersionNum", clientVersionNum);
			itAbout.putExtra("loginName", loginName);// 登录账号
			// Before the profile has loaded, or when it has no proCode, the fixed default province
			// code below is sent instead.
			if (StringUtil.isNotBlank(mapInfo.get("proCode"))) {
				itAbout.putExtra("provinceCode", mapInfo.get("proCode").toString());// 省份编号
			} else {
				itAbout.putExtra("provinceCode", "62000000");// 省份编号
			}
			
			startActivity(itAbout);
		}
	}
/**
 * 性别选择器
 */
	private void showSexChangeDialog(){
		// The tag image fields are reassigned each time this dialog is built, and setSex writes to
		// them, so setSex may only run after they are assigned.
		Dialog dialog = new Dialog(context,R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_sexchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim);
		RelativeLayout rlMan = (RelativeLayout) window.findViewById(R.id.rl_man);
		RelativeLayout rlWoman = (RelativeLayout) window.findViewById(R.id.rl_woman);
		RelativeLayout rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);
		imgManTag = (ImageView) window.findViewById(R.id.img_mantag);
		imgWomanTag = (ImageView) window.findViewById(R.id.img_womantag);
		
		// Preselects the tag that matches the sex currently shown. Any other text leaves both tags
		// as the layout defines them.
		setSex(txtSex.getText().toString());	
		dialog.show();
		
		final Dialog tempDialog = dialog;
		rlMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex("男");
				// txtSex must be set before the thread starts, because the Biz_UploadSex mode
				// reads this text as the value to send.
				txtSex.setText("男");
				showProgressDialog("请稍候.");
				new Thread(new UploadHeadRunnable(Biz_UploadSex)).start();
				tempDialog.dismiss();
			}
		});
		rlWoman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSex("女");
				txtSex.setText("女");
				showProgressDialog("请稍候.");
				new Thread(new UploadHeadRunnable(Biz_UploadSex)).start();
				tempDialog.dismiss();
			}
		});
		//取消按钮
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempDialog.cancel();
			}
		});
	}
	private void setSex(String sex){
		// Only the exact strings 男 and 女 change the tags.
		if(sex.equals("男")){
			imgManTag.setVisibility(View.VISIBLE);
			imgWomanTag.setVisibility(View.GONE);
		}
		else if(sex.equals("女")){
			imgManTag.setVisibility(View.GONE);
			imgWomanTag.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 头像选择弹出
	 */
	private void showHeadChangeDialog(){
		Dialog dialog = new Dialog(context,R.style.dialog_bottom);
		dialog.setContentView(R.layout.yxt_dialog_myinfo_headchange);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_window_anim);
		RelativeLayout rlCamera = (RelativeLayout) window.findViewById(R.id.rl_camera);
		RelativeLayout rlAlbum = (RelativeLayout) window.findViewById(R.id.rl_album);
		RelativeLayout rlCancel = (RelativeLayout) window.findViewById(R.id.rl_cancel);
		final Dialog tempDialog = dialog;
		dialog.show();
		rlCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to storePath/temp.jpg, the same file as picPath, so
				// getPicFromCamera can crop it without copying it.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(storePath,"temp.jpg")));
				startActivityForResult(intent,2);//跳转到拍摄得到的图片中
				tempDialog.dismiss();
			}
		});
		
		rlAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 1 is the gallery, 2 the camera and 3 the crop. onActivityResult
				// dispatches on these values.
				startActivityForResult(intent, 1);
				tempDialog.dismiss();
			}
		});
		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempDialog.cancel();
			}
		});
	}
	/**
	 * 当activity销毁后调用此方法返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 返回结果成功
		if (Activity.RESULT_OK == resultCode) {
			// 从本地选择的图片
			if (requestCode == 1) {
				getPicFromGalley(data);
			}
			// 直接拍照产生的图片
			if (requestCode == 2) {
				getPicFromCamera();
			}
			// 剪裁完成
			if (requestCode == 3) {
				try {
					doMakeFileDir();
				} catch (Exception e) {
					// This catch turns a missing crop file (FileNotFoundException from
					// getPicFromZoomed) or a failed decode into a failure toast.
					e.printStackTrace();
					Toast.makeText(context, "设置头像失败，请重试...",Toast.LENGTH_LONG).show();
				}
			}
		}else if(20==resultCode){
			mapInfo.clear();
			showProgressDialog("请稍候","亲，正在玩儿命加载中，请稍后…");
			new Thread(new InformationMsy(1)).start();
		}
	}
/**
 * 从本地相册得到图片
 * @param data
 */
	public void getPicFromGalley(Intent data) {
		// Looks up the file path in the DATA column of the media store and crops that file. If the
		// cursor is null nothing happens, and any exception is only printed.
		Uri uri = data.getData();
		MyLog.i(uri.toString());
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

			if (actualimagecursor == null) {
			} else {
				int colunm_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String tempImgPath = actualimagecursor.getString(colunm_index);
				// The check is on the path's last characters. For example, a.jpg passes, but
				// a.jpeg fails because it ends in "peg", and it gets the invalid-format toast.
				if (tempImgPath.endsWith("jpg") || tempImgPath.endsWith("png")) {
					File picture = new File(tempImgPath);// 原图
					startPhotoCrop(Uri.fromFile(picture));
				} else {
					Toast.makeText(context, "不是有效的图片格式...",Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * 从裁剪得到的图片里得到头像
 * @throws FileNotFoundException 
 */
	public void getPicFromZoomed() throws FileNotFoundException {
		File f = new File(picPath);
		// This exception reaches onActivityResult, which shows the failure toast.
		if (!f.exists()) {
			throw new FileNotFoundException();
		}
		// The first decode only reads the size. If it returns null, getHeight throws, and the
		// caller catches it.
		Bitmap tmpHeadPic = BitmapFactory.decodeFile(picPath);
		int height = tmpHeadPic.getHeight();
		int width = tmpHeadPic.getWidth();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A width of at least 100 and a height above 100 get explicit options. For example, an
		// 80x80 crop only shows the warning toast and is still decoded and shown with default
		// options.
		if (width >= 100 && height > 100) {
			opt.outWidth = 100;
			opt.outHeight = 100;
			// An inSampleSize of 1 decodes at full resolution.
			opt.inSampleSize = 1;
			opt.inJustDecodeBounds = false;
		} else {
			Toast.makeText(context, "图片太小头像可能不清晰...",Toast.LENGTH_SHORT).show();
		}

		tmpHeadPic = BitmapFactory.decodeFile(picPath, opt);
		if (tmpHeadPic != null) {
			// The rounded bitmap is only displayed. The upload reads the file at picPath.
			setChangedHeadPic(ImageHelper.toRoundBitmap(tmpHeadPic));
		} else {
			Toast.makeText(context, "设置头像失败，请重试...",Toast.LENGTH_LONG).show();
		}
	}
/**
 * MapToJsonStr
 * @param map
 * @return
 */
	private String simpleMapToJsonStr(Map<String, String> map) {
		// Builds a flat JSON object by string concatenation, in the map's iteration order. For
		// example, {sex=1, account=x} can become {"sex":"1","account":"x"}. A null or empty map
		// returns the four-letter string "null".
		if (map != null && !map.isEmpty()) {
			String jsonStr = "{";

			Set<?> keySet = map.keySet();
			for (Object key : keySet) {
				jsonStr += "\""
						+ key
						+ "\":\""
						+ map.get(key)
						+ "\",";
			}
			// 去掉最后一个逗号
			jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
			jsonStr += "}";
			return jsonStr;
		} else {
			return "null";
		}
	}
	
	
	/**
	 * 开始头像裁剪调用系统的图片裁剪页面...
	 * 功能：剪裁图片，存储为正方形图片. with: 需要裁剪的图片uri.
	 */
	public void startPhotoCrop(Uri uri) {
		// Asks the system crop screen for a 5:5, that is square, region. It writes the result as
		// JPEG to picPath and returns with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 5);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(picPath)));// 裁剪结果保存路径
		intent.putExtra("outputFormat", "JPEG");// 图片格式

		startActivityForResult(intent, 3);
	}
	/**
	 * 从原有的拍摄得到的图片里取得后截图...
	 */
		public void getPicFromCamera() {
			// The camera already wrote to picPath, so the crop reads this file and writes its
			// result back over it.
			File picture = new File(picPath);
			startPhotoCrop(Uri.fromFile(picture));
		}
		/**
		 * 存储目录不存在时先创建，再读取裁剪后的头像...
		 * @throws Exception
		 */
			private void doMakeFileDir() throws Exception{        
				// Makes sure storePath exists before reading. Both branches then decode the
				// cropped file.
				File fileTemp = new File(storePath);
				if (fileTemp.exists()) {
					getPicFromZoomed();
				} else {
					fileTemp.mkdirs();
					getPicFromZoomed();
				}
			}
		/**
		 * 显示获得的头像图标完成后进行修改头像.
		 * @param bitmap
		 */
		public void setChangedHeadPic(Bitmap bitmap) {
			try {
				// The new picture is shown at once. Without a network it stays shown but is not
				// uploaded.
				imgHead.setImageBitmap(bitmap);
				imgHead.setBackgroundResource(R.color.transparent);
				if (NetWorkUtil.isNetworkConnected(context)) {
					showProgressDialog("头像上传中请稍候.");
					new Thread(new UploadHeadRunnable(Biz_UploadHeadPic)).start();
				} else {
					Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		 @SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					 super.handleMessage(msg);
					 // Any message, including the background sync results, closes whatever
					 // progress dialog is showing.
					 disProgressDialog();
					switch (msg.what) {
					case Biz_SetHeadPic:
						if(msg.obj!=null){
							Bitmap bitmap=(Bitmap)msg.obj;
							imgHead.setImageBitmap(bitmap);
						}
						break;
					case Biz_SetHeadPicError:
						Toast.makeText(context, "由于网络问题，获取用户头像失败.", Toast.LENGTH_SHORT).show();
						break;
					// The codes -1000, 2000, 2500 and 2202 come from UploadHeadRunnable. The codes
					// 100, 200, 206 and 500 come from InformationMsy.
					case -1000:// 上传头像时异常
						Toast.makeText(MyInfoActivity.this, "上传头像发生异常.", Toast.LENGTH_SHORT).show();
						break;
					case 2000:// 头像上传结果
						if (msg.obj!=null) {
							// msg.obj is the Boolean returned by upLoadImage. A null result is
							// sent as 2500 instead.
							if ((Boolean)msg.obj) {
								MyLog.i("头像上传成功");
								Toast.makeText(MyInfoActivity.this, "头像上传成功！", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(MyInfoActivity.this, "头像上传失败，请重试.", Toast.LENGTH_SHORT).show();
							}
						}
						break;
					// Sent when userId or headUrl is missing from mapInfo, for example when the
					// sex is changed before the profile has loaded.
					case 2202:
						Toast.makeText(MyInfoActivity.this, "数据获取失败，请退出重试.", Toast.LENGTH_SHORT).show();
						break;
					case 2500:// 网络可能出问题
						Toast.makeText(MyInfoActivity.this, "亲，网速较慢，请稍候重试.", Toast.LENGTH_SHORT).show();
						break;
					case 500:// 数据获取失败
						Toast.makeText(MyInfoActivity.this, "数据提取失败！", Toast.LENGTH_LONG).show();
						break;
					case 100:
						// Code 100 follows a grade lookup. It shows the grade name and class name
						// joined together, with a missing part treated as empty.
						String gradeName= "";
						if(mapInfo.get("gradeName") ==null){
							gradeName= "";
						}else{
							gradeName = mapInfo.get("gradeName");
						}
						String classInfoName = "";
						if(mapInfo.get("classInfoName") ==null){
							classInfoName = "";
						}else{
							classInfoName =  mapInfo.get("classInfoName");
						}
						mDetailInfo.setText(gradeName+classInfoName);
						break;
					case 200:
						// Code 200 means a full profile. The grade is looked up only when
						// gradeInfoId is non-empty, and head picture and sex are synced either
						// way.
						if(!mapInfo.get("gradeInfoId").equals("")){
							showProgressDialog("请稍候","亲，正在玩儿命加载中，请稍后…");
							new Thread(new InformationMsy(2)).start();
						}else{
							mDetailInfo.setText("");
						}
						// 同步头像和性别
						new Thread(new UploadHeadRunnable(Biz_SetHeadPic)).start();
						new Thread(new UploadHeadRunnable(Biz_SetSex)).start();
						break;
					// Code 206 is a partial profile without class fields, so the grade lookup is
					// skipped and only the head picture and sex are synced.
					case 206:
						new Thread(new UploadHeadRunnable(Biz_SetHeadPic)).start();
						new Thread(new UploadHeadRunnable(Biz_SetSex)).start();
						break;
					case Biz_UploadSex:
						Toast.makeText(context, "性别已更改.", Toast.LENGTH_SHORT).show();
						break;	
					case Biz_SetSex:
						if(msg.obj!=null){
							String sexIndex=(String)msg.obj;
							// The server sex code "1" shows 男 and "0" shows 女. Any other value
							// leaves the text unchanged.
							if(sexIndex.equals("1")) txtSex.setText("男");//男
							else if(sexIndex.equals("0")) txtSex.setText("女");//女
						}
						break;
					case Biz_UploadSexError:
						Toast.makeText(context, "更改性别失败.", Toast.LENGTH_SHORT).show();
						break;
					case Biz_SetSexError:
						break;
				}
				};
			};

			/**
			 * Type 1 posts the profile request for loginName. Code 200 stores the full field set,
			 * 206 stores a subset, and any other code, an empty reply or an exception sends 500.
			 * Type 2 looks up the grade with gradeInfoId and treats code 0 as success.
			 */
			final class InformationMsy implements Runnable {
				// 1: 获取个人信息, 2: 获取年级信息
				private int type;
				public InformationMsy(int type) {
					this.type = type;
				}
				@Override
				public void run() {
					if(type==1){
					try {
						Map<String, String> req = new HashMap<String, String>();
						req.put("optId", "20101102");
						req.put("appCode", "YOUR_APP_CODE");
						req.put("loginName", loginName);
						req.put("appId", "YOUR_APP_ID");
						byte[] by = SocketHttpRequester.post(
								"http://api.example/rrt/sphone/ashx/PersonCenter.ashx", req, "UTF-8");
						String jsonString = "";
						jsonString = new String(by, "utf-8");
						System.out.println(jsonString);
						if (!jsonString.equals("")) {
							JSONObject obj = new JSONObject(jsonString);
							System.out.println(obj.get("code"));
							// A code that is not a JSON integer makes this cast throw, which the
							// catch turns into 500.
							Integer result = (Integer) obj.get("code");// 获取错误代码
							if (result == 200) {
								mapInfo.put("userId", obj.get("userId").toString());
								mapInfo.put("classId", obj.get("classId").toString());
								mapInfo.put("account",obj.get("account").toString());
								mapInfo.put("provinceCode", obj.get("provinceCode").toString());
								mapInfo.put("sex", obj.get("sex").toString());
								mapInfo.put("cityCode", obj.get("cityCode").toString());
								mapInfo.put("proCode", obj.get("proCode").toString());
								mapInfo.put("classInfoName", obj.get("classInfoName").toString());
								mapInfo.put("gradeInfoId", obj.get("gradeInfoId").toString());
								mapInfo.put("schoolId", obj.get("schoolId").toString());
								mapInfo.put("schoolName", obj.get("schoolName").toString());
								mapInfo.put("headUrl", obj.get("headUrl").toString());
								req.clear();
								handler.sendMessage(handler.obtainMessage(200));
							} else if(result == 206){
								mapInfo.put("userId", obj.get("userId").toString());
								mapInfo.put("account",obj.get("account").toString());
								mapInfo.put("sex", obj.get("sex").toString());
								mapInfo.put("headUrl", obj.get("headUrl").toString());
								handler.sendMessage(handler.obtainMessage(206));
							}else{
								handler.sendMessage(handler.obtainMessage(500));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(500));
						}
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(500));
					}
				}else if(type==2){
					try {
						Map<String, String> req = new HashMap<String, String>();
						req.put("optId", "20100104");
						req.put("gradeId", mapInfo.get("gradeInfoId"));
						byte[] by = SocketHttpRequester.post(CommonURl.infoMsg, req, "UTF-8");
						String jsonString = "";
						jsonString = new String(by, "utf-8");
						System.out.println(jsonString);
						if (!jsonString.equals("")) {
							JSONObject obj = new JSONObject(jsonString);
							System.out.println(obj.get("code"));
							Integer result = (Integer) obj.get("code");// 获取错误代码
							if (result == 0) {
								JSONArray arr = obj.getJSONArray("gradeList");
								if(arr.length()>0){
									// Every entry overwrites gradeName, so the last one wins. For
									// example, with two entries, the second name is kept. An empty
									// list still sends 100, with no grade name.
									for (int i = 0; i < arr.length(); i++) {
										JSONObject j = arr.getJSONObject(i);
										mapInfo.put("gradeName",
												j.get("gradeName").toString());
									}
								}
								handler.sendMessage(handler.obtainMessage(100));
							} else {
								handler.sendMessage(handler.obtainMessage(500));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(500));
						}
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(500));
					}
				}
			}
			}
			/**
			 * 上传头像、性别及同步头像、性别
			 */
			protected final class UploadHeadRunnable implements Runnable {
				/**
				 * Each run builds its own Message and performs one mode, chosen by whatFunction.
				 */
				MyInfoService myInfoService;
				int whatFunction;

				public UploadHeadRunnable(int whatFunction) {
					this.whatFunction = whatFunction;
				}

				@Override
				public void run() {
					Message msg = new Message();
					if (mapInfo==null
							|| mapInfo.get("userId") == null
							|| mapInfo.get("headUrl") == null) {
						// Without userId and headUrl, no mode runs at all.
						msg.what = 2202;
						handler.sendMessage(msg);
					} else {
						// Before any mode runs, the profile fields are copied into GlobalVariables
						// so that other code sees the current user.
						GlobalVariables.USER_ID = mapInfo.get("userId");
						GlobalVariables.USER_HEAD_URL = mapInfo.get("headUrl");
						GlobalVariables.USER_SEX = mapInfo.get("sex");
						GlobalVariables.CHILD_USER_ACCOUNT = mapInfo.get("account");
						String userSex= mapInfo.get("sex");
						myInfoService = new MyInfoService();
						switch (whatFunction) {
						case Biz_UploadHeadPic:
							try {
								// Uploads the file at picPath. A Boolean result is reported as
								// 2000, null as 2500 and an exception as -1000.
								Boolean isSuccess = myInfoService.upLoadImage(picPath);// 上传用户头像
								if (isSuccess != null) {
									msg.what = 2000;//图片更新结果
									msg.obj = isSuccess;
									handler.sendMessage(msg);
								} else {
									msg.what = 2500;//图片更新失败
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								msg.what = -1000;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
							break;
						case Biz_SetHeadPic://同步用户头像
							try {
								MyLog.i("头像地址="+GlobalVariables.USER_HEAD_URL);
								// An empty head URL sends no message, so the current picture
								// stays.
								if(StringHelper.isNotNullOrEmpty(GlobalVariables.USER_HEAD_URL)){
									Bitmap bitmap=ImageHelper.getbitmap(GlobalVariables.USER_HEAD_URL);
									msg.obj=bitmap;
									msg.what=Biz_SetHeadPic;
									handler.sendMessage(msg);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								msg.what=Biz_SetHeadPicError;
								handler.sendMessage(msg);
							}
							break;
						case Biz_SetSex:
							if (StringHelper.isNotNullOrEmpty(userSex)) {
							msg.what=Biz_SetSex;
							msg.obj=userSex;
							handler.sendMessage(msg);
							}else{
								msg.what=Biz_SetSexError;
								handler.sendMessage(msg);
						}
							break;
						case Biz_UploadSex:
							try {
								// Sends the sex text the dialog set just before starting this
								// thread. A code of "0" means success, any other code is an error,
								// and a null code sends no message.
								String code= myInfoService.getUpLoadSexCode(txtSex.getText().toString());
								MyLog.i(code);
								if (code!= null) {
									if(code.equals("0")){//更改成功
									msg.what=Biz_UploadSex;
									handler.sendMessage(msg);	
									}else{
										msg.what=Biz_UploadSexError;
										handler.sendMessage(msg);
									}
								}
							} catch (Exception e) {
								msg.what=Biz_UploadSexError;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
							break;
						}
					}
				}
			}
			
			/**
			 * 升级更新对话框
			 */
			private void showUpdateAlert() {
				final AlertDialog dlg = new AlertDialog.Builder(context).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.yxt_setup_dialog);
				TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
				texttitle.setText("友情提示");
				TextView content = (TextView) window.findViewById(R.id.textcontent);
				content.setText("人人通学生端发现新版本哦，请升级！");
				Button ok = (Button) window.findViewById(R.id.confirmcall);
				Button cancel = (Button) window.findViewById(R.id.cancellcall);
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/* 启动下载服务 */
						if (!NetWorkUtil.isNetworkConnected(context)) {
							Toast.makeText(activity, "亲~请检查您的网络...",Toast.LENGTH_LONG).show();
						} else {
							// isready is set after the first start, so later taps only show the
							// already-downloading toast instead of starting the service again.
							if (!GlobalVariables.isready) {
								GlobalVariables.huancunName = "人人通学生端更新";
								Intent intentUpate = new Intent(context,V2downloadService.class);
								intentUpate.putExtra("huancunName", "人人通学生端更新");
								// The download address comes from a string resource, and the
								// service also receives the display name stored in huancunName.
								intentUpate.putExtra("remoteUrl",context.getResources().getString(R.string.renrentong_student_url));
								context.startService(intentUpate);
								GlobalVariables.isxiaoyituijian = true;
								GlobalVariables.isready = true;
							} else {
								Toast.makeText(context,"人人通学生端正在下载，请稍候...",Toast.LENGTH_SHORT).show();
							}
						}
						dlg.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
			}
			
}
