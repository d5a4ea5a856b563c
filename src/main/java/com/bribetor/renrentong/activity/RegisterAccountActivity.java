/*
 * Registers a parent and student account pair. submit() checks the form locally and stops at the
 * first bad field, showing an error on that field. If every check passes, it shows a loading
 * dialog and starts a worker thread running submitRegisterAccount. The worker posts the form to
 * CommonURl.LwRegisterAccount, reads the JSON "code" and turns it into one of the VALIDATE_*
 * message codes for handler. On the main thread, handler closes the dialog and shows a toast; on
 * success it opens IntentAcceptActivity with the account details and finishes.
 */
package com.bribetor.renrentong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.util.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_tel;
	private EditText edit_password;
	private EditText edit_confirm_password;
	private EditText edit_valid_code;
	private EditText edit_tel_stu;
	private Button btn_confirm;
	/**
	 * Message "what" codes that the worker thread sends to handler; each value selects one branch
	 * of handleMessage's switch.
	 */
	private final static int VALIDATE_SUCCESS = 0; 
	private final static int VALIDATE_ERROR = 1; 
	private final static int VALIDATE_PARENT_ERROR = 2; 
	private final static int VALIDATE_STU_ERROR = 3; 
	private final static int VALIDATE_PARENT_WRONG = 4; 
	private final static int VALIDATE_STU_WRONG = 5; 
	private final static int VALIDATE_NET_ERROR = 6; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rrt_registered_main);
		// initview must run before initOnClickListener, because btn_confirm is null until
		// findViewById binds it.
		initview();
		initOnClickListener();
	}

	private void initOnClickListener() {

		btn_confirm.setOnClickListener(this);
		
	}
	
	private void initview() {
		edit_tel = (EditText)this.findViewById(R.id.edit_tel);//家长手机号
		edit_password = (EditText)this.findViewById(R.id.edit_password);//密码
		edit_confirm_password = (EditText)this.findViewById(R.id.edit_confirm_password);//重复密码
		edit_valid_code = (EditText)this.findViewById(R.id.edit_valid_code);//验证码
		btn_confirm = (Button)this.findViewById(R.id.btn_confirm);//提交
		edit_tel_stu =(EditText)this.findViewById(R.id.stu_edit_tel);//学生手机号
		
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_confirm) {
			submit();
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure sets an error and focus, so no request is
	 * sent. The password must be 6 to 32 characters with no spaces, so "abc 12" passes the length
	 * checks but fails the space check. The confirmation must match it exactly.
	 */
	private void submit() {
		if(edit_tel.getText().toString().equals("")){
			edit_tel.setError("家长号码不能为空！");
			edit_tel.requestFocus();
		}else if(edit_tel_stu.getText().toString().equals("")){
			edit_tel_stu.setError("学生号码不能为空！");
			edit_tel_stu.requestFocus();
		}else if(edit_password.getText().toString().equals("")) {
			edit_password.setError("密码不能为空！");
			edit_password.requestFocus();
		} else if(edit_password.getText().toString().length() < 6) {
			edit_password.setError("密码长度不能小于6位！");
			edit_password.requestFocus();
		} else if(edit_password.getText().toString().length() > 32) {
			edit_password.setError("密码长度不能大于32位！");
			edit_password.requestFocus();
		} else if(edit_password.getText().toString().contains(" ")) {
			edit_password.setError("密码不能包含空格！");
			edit_password.requestFocus();
		}else if(edit_confirm_password.getText().toString().equals("")) {
			edit_confirm_password.setError("密码不能为空！");
			edit_confirm_password.requestFocus();
		} else if(!edit_confirm_password.getText().toString().equals(edit_password.getText().toString())) {
			edit_confirm_password.setError("两次输入密码不一致！");
			edit_confirm_password.requestFocus();
		} else {
			// Every message the worker sends reaches handleMessage, which calls cancelDialog
			// first, so each branch of the worker closes this dialog.
			createLoadingDialog(RegisterAccountActivity.this,"请稍后，正在提交请求...").show();
			// The field texts are read into plain strings here, on the main thread, and handed to
			// the Runnable, so run() never reads the views.
			new Thread(new submitRegisterAccount(edit_password.getText().toString(),edit_tel.getText().toString(),edit_tel_stu.getText().toString())).start();
		}
	}
	
	/**
	 * This Handler is built with the no-argument constructor while the activity is constructed, so
	 * it is bound to the main looper and handleMessage runs on the UI thread, where touching views
	 * and starting activities is allowed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//关闭进度条
			cancelDialog();
			// A "what" value that matches no case only closes the dialog and shows nothing.
			switch(msg.what){
			case VALIDATE_SUCCESS:
				Toast.makeText(RegisterAccountActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
				// 注册成功后跳转
				Intent intent = new Intent(RegisterAccountActivity.this,IntentAcceptActivity.class);
				Bundle bundle = new Bundle();
				// The account values passed on are read again from the views at the moment the
				// success message arrives, not taken from the strings the worker sent.
				bundle.putString("actionFlag", "10005");
				bundle.putString("parentUserAccount", edit_tel.getText().toString());
				bundle.putString("childUserAccount", edit_tel_stu.getText().toString());
				bundle.putString("parentPwd", edit_password.getText().toString());
			    bundle.putString("provinceCode", "");
			    bundle.putString("clientVersion", "");
			    bundle.putString("clientVersionNum", "");
				intent.putExtras(bundle);
				startActivity(intent);
                finish();
				break;
			case VALIDATE_ERROR:
				Toast.makeText(RegisterAccountActivity.this, "注册失败！",Toast.LENGTH_LONG).show();
				break;
			case VALIDATE_PARENT_ERROR:
				Toast.makeText(RegisterAccountActivity.this, "您的家长手机号码已被注册，请重新输入！",Toast.LENGTH_LONG).show();
				break;
			case VALIDATE_STU_ERROR:
				Toast.makeText(RegisterAccountActivity.this, "您的孩子手机号码已被注册，请重新输入！",Toast.LENGTH_LONG).show();
				break;
			case VALIDATE_PARENT_WRONG:
				Toast.makeText(RegisterAccountActivity.this, "您得家长号码输入有误，请重新输入",Toast.LENGTH_LONG).show();
				break;
			case VALIDATE_STU_WRONG:
				Toast.makeText(RegisterAccountActivity.this, "您得孩子号码输入有误，请重新输入",Toast.LENGTH_LONG).show();
				break;
			case VALIDATE_NET_ERROR:
				Toast.makeText(RegisterAccountActivity.this, "您得网络没有连接哦，请连接网络~",Toast.LENGTH_LONG).show();
				break;
			}
			
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	/**
	 * Holds the three form values captured in submit(), so the background thread works only from
	 * these copies.
	 */
	private class submitRegisterAccount implements Runnable {
		private String password;
		private String parTel;
		private String stuTel;
		public submitRegisterAccount(String password,String parTel,String stuTel) {
			this.password = password;
			this.parTel = parTel;
			this.stuTel = stuTel;
		}
		/**
		 * Builds the request map, posts it with UTF-8 and sends exactly one message to handler on
		 * every path, whether the request succeeds, is refused or throws.
		 */
		public void run() {
			//设置参数
			Map<String, String> req = new HashMap<String, String>();
			req.put("optId", "20101101");
			req.put("parTel", parTel);
			req.put("stuTel", stuTel);
			req.put("password", password);
			req.put("appCode", "YOUR_APP_CODE");
			req.put("schoolId", "");
			req.put("classId", "");
			req.put("provinceCode", "");
			req.put("appId", "0002");
			try {
				byte[] data = SocketHttpRequester.post(CommonURl.LwRegisterAccount, req, "utf-8");
				// 解析JSON
				if (data != null) {
					String str = new String(data);
					if (str != null && !str.equals("")) {
						JSONObject json = new JSONObject(str);
						// getString throws if "code" is missing, and new JSONObject throws on a
						// body that is not JSON; both fall into the catch below and are reported
						// as VALIDATE_NET_ERROR, not VALIDATE_ERROR.
						String resCode = json.getString("code");
						// Known codes map one-to-one: "200" to success, "505" and "506" to the
						// parent or student number already taken, "-195" and "-196" to a wrong
						// parent or student number; any other value, such as "500", gives
						// VALIDATE_ERROR.
						if ("200".equals(resCode)) {
							handler.sendMessage(handler.obtainMessage(VALIDATE_SUCCESS));
						}else if ("505".equals(resCode)) {
							handler.sendMessage(handler.obtainMessage(VALIDATE_PARENT_ERROR));
						}else if ("506".equals(resCode)) {
							handler.sendMessage(handler.obtainMessage(VALIDATE_STU_ERROR));
						}else if ("-195".equals(resCode)) {
							handler.sendMessage(handler.obtainMessage(VALIDATE_PARENT_WRONG));
						}else if ("-196".equals(resCode)) {
							handler.sendMessage(handler.obtainMessage(VALIDATE_STU_WRONG));
						}else{
							handler.sendMessage(handler.obtainMessage(VALIDATE_ERROR));
						}
						 
					} else{
						// An empty response body is treated as a general registration failure.
						handler.sendMessage(handler.obtainMessage(VALIDATE_ERROR));
					}
				} else{
					handler.sendMessage(handler.obtainMessage(VALIDATE_ERROR));
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(VALIDATE_NET_ERROR));
			}
		}
		
	}

}
