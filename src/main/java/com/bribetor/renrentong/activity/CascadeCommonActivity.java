/*
 * Collects a child's location, school, grade and class through a chain of pickers, then submits
 * them to the server. Each picker button opens ListViewActivity for a result, and onActivityResult
 * stores the chosen name as the button text and the code as the view tag. Choosing a level clears
 * every level below it. The Ok button checks each level in cascade order, then starts a worker
 * thread that posts the request and reports back through a Handler on the UI thread. In edit mode
 * (info_type "3") the form is prefilled from a serialized map, and three chained area lookups fill
 * in the province, city and county names.
 */
package com.bribetor.renrentong.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CascadeCommonActivity extends BaseActivity implements
		View.OnClickListener {
	private final int duration = 1;
	private Button msheng, mshi, mxian, mnianji, mclassClick;
	private FrameLayout mshishow;
	private TextView mschoolClick, mTopText;
	private Button mbtnCancal, mbtnOk;
	/**
	 * Which picker the last click opened: 0 province, 1 city, 2 county, 3 school, 4 grade, 5
	 * class. onActivityResult reads it to decide which view takes the result and which lower
	 * levels to clear.
	 */
	private int type = 1;
	/**
	 * Parent code for the province picker ("0" at the top level), and the code queried by each
	 * step of the edit-mode lookup chain. It is set back to "0" when that chain ends.
	 */
	private String areaCode = "0";
	private String schoolName = " ";
	/**
	 * Area code from the latest area pick; it is copied into the province, city or county tag
	 * depending on type.
	 */
	private String AreasCode = "", info_type;

	private String phone;
	private String parentUserAccount, parentPwd;
	private String classId = "";
	private String className = "";
	/**
	 * When true, the city row is hidden, its tag is never required, and the county picker uses the
	 * province code as its parent.
	 */
	private boolean isZhiXiaShi = false;// true:直辖市
	/**
	 * Province codes that skip the city level; both setViewValue and onActivityResult compare the
	 * province code against them.
	 */
	private final static String[] SPECIAL_CITY = { "11000000", "12000000",
			"31000000", "50000000" };
	/**
	 * Only built when info_type is "3" and null otherwise, so setViewValue and the lookup chain
	 * depend on edit mode.
	 */
	private Map<String, String> mapInfo = null;
	/**
	 * Step of the edit-mode name lookup: 1 province, 2 city, 3 county; the handler advances it
	 * after each successful reply.
	 */
	private int typeArearCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initdata must run before CascadeView, because CascadeView branches on info_type.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_cascade_item);
		initdata();
		CascadeView();
		if ("3".equals(info_type)) {
			showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
			// The lookup chain starts from the province code; the handler then moves on to the
			// city and county codes.
			areaCode = mapInfo.get("proCode");
			typeArearCode = 1;
			new Thread(new MyAsy(2)).start();// 连接网络的操作比较耗时，所以需要开启线程处理
		}

	}

	/**
	 * Reads the launch extras; if the intent or its extras are missing, this only logs, and
	 * info_type stays unset.
	 */
	private void initdata() {
		Intent intent = this.getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (extras != null)
				initExtras(extras);
			else
				Log.e("RenRenTong",
						"IntentAcceptActivity: Bundle extras = intent.getExtras(); extras is null.");
		} else {
			Log.e("RenRenTong", "IntentAcceptActivity: intent is null!");
		}
	}

	private void initExtras(Bundle extras) {
		// The handler treats "1", "2" and "3" differently on success; "3" also switches on prefill
		// and edit mode.
		info_type = extras.getString("info_type");
		phone = extras.getString("childUserAccount");// 孩子手机号

		parentUserAccount = extras.getString("parentUserAccount");// 家长账号和密码
		if (info_type.equals("1")) {
			parentPwd = extras.getString("parentPwd");
		}

		// 当修改资料的时候用到的
		if (info_type.equals("3")) {
			mapInfo = new HashMap<String, String>();
			mapInfo = getData(extras.getString("mapInfo"));
		}
	}

	public void CascadeView() {
		msheng = (Button) findViewById(R.id.sheng);
		mshi = (Button) findViewById(R.id.shi);
		mxian = (Button) findViewById(R.id.xian);
		mnianji = (Button) findViewById(R.id.nianji);
		mclassClick = (Button) findViewById(R.id.classClick);
		mschoolClick = (TextView) findViewById(R.id.schoolClick);
		mshishow = (FrameLayout) findViewById(R.id.shishow);
		mbtnCancal = (Button) findViewById(R.id.btnCancal);
		mbtnOk = (Button) findViewById(R.id.btnOk);
		mTopText = (TextView) findViewById(R.id.rrt_info_tv);

		// The edit title and cancel background apply only for "3"; every other value gets the
		// supplement layout.
		if (info_type.equals("3")) {
			mTopText.setText("编辑信息");
			mbtnCancal.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cascad_cancel_1_btn));
			setViewValue();
		} else {
			mTopText.setText("补充信息");
			mbtnCancal.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cascad_cancel_btn));
		}

		msheng.setOnClickListener(this);
		mshi.setOnClickListener(this);
		mxian.setOnClickListener(this);
		mschoolClick.setOnClickListener(this);
		mnianji.setOnClickListener(this);
		mclassClick.setOnClickListener(this);
		mbtnCancal.setOnClickListener(this);
		mbtnOk.setOnClickListener(this);
	}

	/**
	 * 用传入的资料为各控件设置值
	 */
	private void setViewValue() {
		// Only codes go into tags here; the province, city and county texts arrive later from the
		// lookup chain.
		msheng.setTag(mapInfo.get("proCode"));
		for (String city : SPECIAL_CITY) {// 如果是直辖市
			if (city.equals(mapInfo.get("proCode"))) {
				isZhiXiaShi = true;
				mshishow.setVisibility(View.GONE);
			}
		}
		mshi.setTag(mapInfo.get("cityCode"));
		// The county tag takes the value under the key provinceCode, the same key the handler
		// queries at lookup step 3.
		mxian.setTag(mapInfo.get("provinceCode"));

		mschoolClick.setText(mapInfo.get("schoolName"));
		mschoolClick.setTag(mapInfo.get("schoolId"));
		mnianji.setText(mapInfo.get("gradeName"));
		mnianji.setTag(mapInfo.get("gradeInfoId"));
		mclassClick.setText(mapInfo.get("classInfoName"));
		mclassClick.setTag(mapInfo.get("classId"));
	}

	/**
	 * Each picker checks that the level above has a tag, records type, and starts ListViewActivity
	 * with request code 100. optId selects the list: 20100102 areas, 20100103 schools, 20100104
	 * grades, 20100105 classes, and onActivityResult reads the reply by the same optId.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sheng) {
			type = 0;
			Intent intent = new Intent(CascadeCommonActivity.this,
					ListViewActivity.class);
			// The province list is requested with the current areaCode, normally "0".
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("optId", "20100102");
			startActivityForResult(intent, 100);

		} else if (v.getId() == R.id.shi) {
			if (msheng.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请选择【省】",
						Toast.LENGTH_LONG).show();
				return;
			}
			type = 1;
			Intent intent = new Intent(CascadeCommonActivity.this,
					ListViewActivity.class);
			intent.putExtra("areaCode", msheng.getTag().toString());
			intent.putExtra("optId", "20100102");
			startActivityForResult(intent, 100);

		} else if (v.getId() == R.id.xian) {
			// For a direct-controlled city the city tag stays null, so the check is skipped.
			if (!isZhiXiaShi && mshi.getTag() == null) {// 非直辖市且市未选中
				Toast.makeText(CascadeCommonActivity.this, "请先选择【市】",
						Toast.LENGTH_LONG).show();
				return;
			}
			type = 2;
			Intent intent = new Intent(CascadeCommonActivity.this,
					ListViewActivity.class);
			// The county list's parent is the city code, or the province code when there is no
			// city level.
			if (!isZhiXiaShi) {
				intent.putExtra("areaCode", mshi.getTag().toString());
			} else {
				intent.putExtra("areaCode", msheng.getTag().toString());
			}
			intent.putExtra("optId", "20100102");
			startActivityForResult(intent, 100);
		} else if (v.getId() == R.id.schoolClick) {
			// 弹出学校列表，可供输入
			if (mxian.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请先选择【县/区】",
						Toast.LENGTH_LONG).show();
			} else {

				type = 3;
				Intent intent = new Intent(CascadeCommonActivity.this,
						ListViewActivity.class);
				intent.putExtra("areaCode", mxian.getTag().toString());
				intent.putExtra("optId", "20100103");
				startActivityForResult(intent, 100);
			}
		} else if (v.getId() == R.id.nianji) {
			// 弹出年级列表，直接选
			if (mschoolClick.getText().toString().trim()
					.equals("请选择或填写学校名：")
					|| mschoolClick.getText().toString().trim().equals("")) {
				Toast.makeText(CascadeCommonActivity.this, "请先选择或填写【学校】",
						Toast.LENGTH_LONG).show();
			} else {
				type = 4;
				Intent intent = new Intent(CascadeCommonActivity.this,
						ListViewActivity.class);
				intent.putExtra("optId", "20100104");
				startActivityForResult(intent, 100);
			}
		} else if (v.getId() == R.id.classClick) {
			if (mnianji.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请先选择【年级】",
						Toast.LENGTH_LONG).show();
			} else {
				if (mxian.getTag() == null) {
					Toast.makeText(CascadeCommonActivity.this, "【区/线】未选择",
							Toast.LENGTH_LONG).show();
				} else {
					type = 5;
					Intent intent = new Intent(CascadeCommonActivity.this,
							ListViewActivity.class);
					intent.putExtra("optId", "20100105");
					intent.putExtra("areaCode", mxian.getTag().toString());
					if (schoolName == null) {
						schoolName = "";
					}
					// With no school id, an empty schoolId is sent, and the class list relies on
					// areaCode and gradeId.
					if (null == mschoolClick.getTag()) {
						intent.putExtra("schoolId", "");
					} else {
						intent.putExtra("schoolId", mschoolClick.getTag()
								.toString());
					}
					intent.putExtra("gradeId", mnianji.getTag().toString());
					startActivityForResult(intent, 100);
				}
			}
		} else if (v.getId() == R.id.btnOk) {

			// 判断是否输入完成
			if (msheng.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请选择【省/直辖市】",
						Toast.LENGTH_LONG).show();
				return;
			} else if (!isZhiXiaShi && mshi.getTag() == null) {// 如果不是直辖市且市没选择
				Toast.makeText(CascadeCommonActivity.this, "请选择【市】",
						Toast.LENGTH_LONG).show();
				return;
			} else if (mxian.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请选择【县/区】",
						Toast.LENGTH_LONG).show();
				return;

			} else if (mschoolClick.getText().toString().trim()
					.equals("请选择或填写学校名：")
					|| mschoolClick.getText().toString().trim().equals("")) {
				Toast.makeText(CascadeCommonActivity.this, "请选择或填写【学校名】",
						Toast.LENGTH_LONG).show();
				return;
			} else if (mnianji.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请选择【所在年级】",
						Toast.LENGTH_LONG).show();
				return;
			} else if (mclassClick.getTag() == null) {
				Toast.makeText(CascadeCommonActivity.this, "请选择或填写【所在班级】",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The progress dialog is dismissed by the handler on message 200 or 500.
			showProgressDialog("请稍候", "亲，正在玩儿命加载中，请稍后…");
			new Thread(new MyAsy(1)).start();// 连接网络的操作比较耗时，所以需要开启线程处理

		} else if (v.getId() == R.id.btnCancal) {
			// Clears the shared change map so the next screen does not resend edits that were not
			// saved.
			GlobalVariables.mapChangeInfo.clear();
			if (info_type.equals("1")) {
				// For info_type "1" an external login activity is started by explicit component
				// name, with the parent account and password from the extras.
				Intent vIntent = new Intent();
				vIntent.setComponent(new ComponentName(
						"com.pelmetia.txtw.activity",
						"com.melsarel.child.activity.LoginActivity"));
				Bundle mBundle = new Bundle();
				mBundle.putString("parentUserAccount", parentUserAccount);
				mBundle.putString("parentPwd", parentPwd);
				vIntent.putExtras(mBundle);
				this.startActivity(vIntent);
				finish();
			} else {

				finish();
			}
		}
	}

	/**
	 * super.onBackPressed already finishes the activity; the login hand-off below still runs
	 * because it only starts a new activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GlobalVariables.mapChangeInfo.clear();
		if (info_type.equals("1")) {
			Intent vIntent = new Intent();
			vIntent.setComponent(new ComponentName("com.pelmetia.txtw.activity",
					"com.melsarel.child.activity.LoginActivity"));
			Bundle mBundle = new Bundle();
			mBundle.putString("parentUserAccount", parentUserAccount);
			mBundle.putString("parentPwd", parentPwd);
			vIntent.putExtras(mBundle);
			this.startActivity(vIntent);
			finish();
		} else {

			finish();
		}
	}

	/**
	 * Only resultCode 20 is handled, and its extras must carry optId. The extras are first read
	 * into fields or locals by optId, and then type decides where they go.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (20 == resultCode) {
			String AreasName = "";
			String gradeId = "";
			String schoolId = "", gradeName = "";
			// Area picks set AreasCode, a field, while school, grade and class values go to locals
			// or fields read only in the matching type branch.
			if (data.getExtras().getString("optId").equals("20100102")) {
				AreasName = data.getExtras().getString("AreasName");
				AreasCode = data.getExtras().getString("AreasCode");
			} else if (data.getExtras().getString("optId")
					.equals("20100103")) {
				schoolName = data.getExtras().getString("schoolName");
				schoolId = data.getExtras().getString("schoolId");
			} else if (data.getExtras().getString("optId")
					.equals("20100104")) {
				gradeId = data.getExtras().getString("gradeId");
				gradeName = data.getExtras().getString("gradeName");
			} else if (data.getExtras().getString("optId")
					.equals("20100105")) {
				className = data.getExtras().getString("className");
				classId = data.getExtras().getString("classId");
			}

			// 省
			if (type == 0) {

				// Reset first so that choosing an ordinary province after a direct-controlled one
				// shows the city row again.
				isZhiXiaShi = false;
				mshishow.setVisibility(View.VISIBLE);

				// 清空所有选择的数据
				mxian.setText(null);
				mxian.setTag(null);
				mshi.setText(null);
				mshi.setTag(null);
				mnianji.setText(null);
				mnianji.setTag(null);
				mclassClick.setText(null);
				mclassClick.setTag(null);
				mschoolClick.setText(null);
				mschoolClick.setTag(null);

				msheng.setText(AreasName);
				msheng.setTag(AreasCode);// 存id，处理代码时候用到
				// Example: picking a code listed in SPECIAL_CITY sets isZhiXiaShi and hides the
				// city row, so the next step is the county.
				for (String city : SPECIAL_CITY) {// 如果是直辖市
					if (city.equals(AreasCode)) {
						isZhiXiaShi = true;
						mshishow.setVisibility(View.GONE);
					}
				}
			} else if (type == 1) {
				// 清空所有选择的数据
				mxian.setText(null);
				mxian.setTag(null);
				mnianji.setText(null);
				mnianji.setTag(null);
				mclassClick.setText(null);
				mclassClick.setTag(null);
				mschoolClick.setText(null);
				mschoolClick.setTag(null);

				mshi.setText(AreasName);
				mshi.setTag(AreasCode);
			} else if (type == 2) {
				mxian.setText(AreasName);
				mxian.setTag(AreasCode);
				mschoolClick.setText(null);
				mschoolClick.setTag(null);
				mnianji.setText(null);
				mnianji.setTag(null);
				mclassClick.setText(null);
				mclassClick.setTag(null);

				System.out.println("onActivityResult=====>" + AreasName
						+ "======" + AreasCode);

			} else if (type == 3) {
				// 学校
				mnianji.setText(null);
				mnianji.setTag(null);
				mclassClick.setText(null);
				mclassClick.setTag(null);

				mschoolClick.setText(schoolName);
				mschoolClick.setTag(schoolId);
			} else if (type == 4) {
				// 年级
				mclassClick.setText(null);
				mclassClick.setTag(null);
				mnianji.setText(gradeName);
				mnianji.setTag(gradeId);
			} else if (type == 5) {
				// 班级
				mclassClick.setText(className);
				mclassClick.setTag(classId);
			}
		}
	}

	/**
	 * 将字符串转换成Map
	 * 
	 * @param str
	 */
	private Map<String, String> getData(String str) {
		// Parses a flat string of "key":"value" pairs without a JSON parser. The outer braces and
		// their quotes are dropped, entries are split on "," between quotes, and each entry is split on ":" between
		// quotes. Keys and values must not contain those sequences. An entry without ":" maps to
		// an empty value.
		String mapStr = str;
		// 去掉开头{"和最后的"}
		String newInfo = mapStr.substring(2, mapStr.length() - 2);

		// 将里面所有提取出来
		String[] infoArray = newInfo.split("\\\",\\\"");
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < infoArray.length; i++) {
			String s = infoArray[i];
			String newS[] = s.split("\\\":\\\"");

			// Example: for input {"a":"1","b":""} the entries are a":"1 and b":". The second
			// splits to just b, because String.split drops trailing empty strings, so b maps to an
			// empty value.
			if (newS.length == 1) {
				map.put(newS[0], "");
			} else {
				map.put(newS[0], newS[1]);
			}
		}
		return map;
	}

	/**
	 * Builds {"key":"value",...} from the map with no escaping of quotes inside keys or values,
	 * then URL-encodes it as UTF-8. Example: {a=1} becomes {"a":"1"} and then
	 * %7B%22a%22%3A%221%22%7D. An empty map gives {} and %7B%7D. If encoding fails, an empty
	 * string is returned.
	 */
	public String tojSon(Map<String, String> map) {
		StringBuffer json = new StringBuffer();
		json.append("{");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			json.append("\"" + key + "\":\"" + value + "\"" + ",");
		}
		// Removes the comma after the last entry; an empty map has no comma, so nothing is
		// removed.
		int lastCommaIndex = json.lastIndexOf(",");
		if (lastCommaIndex != -1)
			json.deleteCharAt(lastCommaIndex);
		json.append("}");

		String mapStr = "";
		try {
			System.out.println(json);
			mapStr = URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println(mapStr);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return mapStr;

	}

	private String simpleMapToJsonStr(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "null";
		}

		String json = "{";

		Set<?> keys = map.keySet();
		for (Object key : keys) {
			json = json + "\"" + key + "\"" + ":" + "\"" + map.get(key) + "\""
					+ ",";

		}
		json = json.substring(1, json.length() - 2);
		json = json + "}";
		return json;
	}

	/**
	 * 创建线程异步提交信息或获取地址信息
	 * 
	 */
	public final class MyAsy implements Runnable {
		private int type; // type==1>>确定按钮
		// type==2>>查询区域地址

		public MyAsy(int type) {
			this.type = type;
		}

		public void run() {
			if (type == 1) {
				byte[] by;
				String jsonString;
				try {
					// The submit sends codes from the view tags and names from the view texts, so
					// a school or class typed without an id is flagged for creation.
					Map<String, String> req = new HashMap<String, String>();
					req.put("optId", "20100108");
					req.put("appId", "0002");
					if (mxian.getTag() != null
							&& !mxian.getTag().toString().trim().equals("")) {
						req.put("areaCode", mxian.getTag().toString());
					} else {
						req.put("areaCode", "");
					}
					// With a school id, isCreatschool is "0" and the id is sent; without one, it
					// is "1" with an empty id and only the name.
					if (mschoolClick.getTag() != null
							&& !mschoolClick.getTag().toString().trim()
									.equals("")) {
						req.put("isCreatschool", "0");// 0已存在
						req.put("schoolId", mschoolClick.getTag().toString()
								.trim());
						req.put("schoolName", mschoolClick.getText().toString()
								.trim());
					} else {
						req.put("isCreatschool", "1");// 1创建
						req.put("schoolId", "");
						req.put("schoolName", mschoolClick.getText().toString()
								.trim());
					}

					if (null == className) {
						className = "";
					}
					// Same rule for the class: a tag means an existing class ("0"), and no tag
					// means create ("1").
					if (mclassClick.getTag() != null
							&& !mclassClick.getTag().toString().trim()
									.equals("")) {
						req.put("isCreatClass", "0");// 0 存在
						req.put("classId", mclassClick.getTag().toString()
								.trim());
						req.put("className", mclassClick.getText().toString()
								.trim());
					} else {
						req.put("isCreatClass", "1");// 1 创建
						req.put("classId", "");
						req.put("className", mclassClick.getText().toString()
								.trim());
					}

					if (mnianji.getTag() != null
							&& !mnianji.getTag().toString().trim().equals("")) {
						req.put("gradeId", mnianji.getTag().toString().trim());
					} else {
						req.put("gradeId", "");
					}
					req.put("phone", phone);
					// jsonStr carries the shared change map, URL-encoded by tojSon; the map is
					// cleared only on success, cancel or back.
					req.put("jsonStr", tojSon(GlobalVariables.mapChangeInfo));
					System.out.println(req);
					by = SocketHttpRequester.post(CommonURl.infoMsg, req,
							"UTF-8");
					// The reply must be a JSON object with an integer code. A parse error or a
					// non-Integer code falls into the catch and becomes message 500.
					jsonString = new String(by, "utf-8");
					System.out.println(jsonString);
					// An empty reply is a failure; code 0 means success.
					if (!jsonString.equals("")) {
						JSONObject obj = new JSONObject(jsonString);
						System.out.println(obj.get("code"));
						Integer result = (Integer) obj.get("code");
						if (result == 0) { // 0表示成功
							handler.sendMessage(handler.obtainMessage(200));
						} else {
							handler.sendMessage(handler.obtainMessage(500));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(500));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(500));
				}
			} else if (type == 2) {
				try {
					// Looks up one area code. flag "1" is sent only on this path, while the picker
					// path uses the same optId without it.
					Map<String, String> req = new HashMap<String, String>();
					req.put("optId", "20100102");
					req.put("flag", "1");
					req.put("areaCode", areaCode);

					byte[] by = SocketHttpRequester.post(CommonURl.infoMsg,
							req, "UTF-8");
					String jsonString = new String(by, "utf-8");
					System.out.println(jsonString);
					// 如果传过来是null则提取地址失败
					if (jsonString.equals("null")) {
						handler.sendMessage(handler.obtainMessage(500));
					} else if (!jsonString.equals("")) {
						JSONObject obj = new JSONObject(jsonString);
						System.out.println(obj.get("code"));
						Integer result = (Integer) obj.get("code");
						if (result == 0) {// 传回空或数据
							// Each entry overwrites the same key, so with several entries the last
							// name wins. An empty list still sends 100, leaving the key absent and
							// the view text null.
							JSONArray arr = obj.getJSONArray("AreasList");
							if (arr.length() > 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject j = arr.getJSONObject(i);
									if (typeArearCode == 1) {
										mapInfo.put("shenName", j
												.get("AreasName").toString());
									} else if (typeArearCode == 2) {
										mapInfo.put("shiName", j
												.get("AreasName").toString());
									} else if (typeArearCode == 3) {
										mapInfo.put("xianName", j
												.get("AreasName").toString());
									}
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
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(500));
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Advances the edit-mode chain: step 1 shows the province name and queries cityCode,
			// step 2 shows the city name and queries provinceCode, and step 3 shows the county
			// name and ends the chain. A 500 at any step stops the chain.
			case 100:// 查询地址信息
				if (typeArearCode == 1) {
					msheng.setText(mapInfo.get("shenName"));
					areaCode = mapInfo.get("cityCode");
					typeArearCode = 2;
					new Thread(new MyAsy(2)).start();// 连接网络的操作比较耗时，所以需要开启线程处理
				} else if (typeArearCode == 2) {
					mshi.setText(mapInfo.get("shiName"));
					areaCode = mapInfo.get("provinceCode");
					typeArearCode = 3;
					new Thread(new MyAsy(2)).start();// 连接网络的操作比较耗时，所以需要开启线程处理
				} else if (typeArearCode == 3) {
					disProgressDialog();
					areaCode = "0";
					mxian.setText(mapInfo.get("xianName"));
				}

				break;
			// Success: how the screen closes depends on info_type. "3" returns resultCode 20 to
			// the caller, the same code this activity accepts in onActivityResult.
			case 200:
				disProgressDialog();
				GlobalVariables.mapChangeInfo.clear();
				// For "1" the same login hand-off as cancel runs, after a toast about the sync
				// delay.
				if (info_type.equals("1")) {
					Toast.makeText(CascadeCommonActivity.this, "您的用户信息需要10-20分钟的同步过程哦！",
							Toast.LENGTH_LONG).show();
					// com.pelmetia.txtw.activity 包名，
					// com.melsarel.child.activity.LoginActivity 登录Activity
					// parentUserAccount 家长账号 parentPwd 密码
					Intent vIntent = new Intent();
					vIntent.setComponent(new ComponentName(
							"com.pelmetia.txtw.activity",
							"com.melsarel.child.activity.LoginActivity"));
					Bundle mBundle = new Bundle();
					mBundle.putString("parentUserAccount", parentUserAccount);
					mBundle.putString("parentPwd", parentPwd);
					vIntent.putExtras(mBundle);
					CascadeCommonActivity.this.startActivity(vIntent);
					finish();
				} else if (info_type.equals("2")) {
					finish();
				} else if (info_type.equals("3")) {
					Intent data = new Intent();
					CascadeCommonActivity.this.setResult(20, data);
					finish();
				}
				break;
			// Any failure, from a submit or a lookup, closes the dialog and shows a toast; the
			// form keeps its values so the user can retry.
			case 500:
				disProgressDialog();
				Toast.makeText(CascadeCommonActivity.this, "数据提取失败！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

}
