/*
 * Shows a list of choices fetched from the server and returns the chosen or typed entry to the
 * calling activity, with optId choosing the mode for every step. onCreate reads optId and related
 * extras, shows a progress dialog and runs MyAsy on a new thread. MyAsy posts a request shaped by
 * optId, turns the JSON array for that mode into one map per row and hands the rows to handler,
 * which installs a ListAdatper. Row clicks move the radio icon through ChangeRadioImg and store
 * the id and name of the row, and the close and commit buttons call finishmethod. finishmethod
 * copies the selection or typed text into the result Intent and GlobalVariables.mapChangeInfo,
 * then either finishes with result code 20 or refuses a typed name that repeats a listed one.
 */
package com.bribetor.renrentong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从网络获取数据，使用listview填充数据
 */
@SuppressLint("HandlerLeak")
public class ListViewActivity extends BaseActivity{

	/**
	 * Assigned only when handler receives message 100; rows, and so clicks that reach
	 * ChangeRadioImg, exist only after that.
	 */
	private ListAdatper listAdatper;
	private EditText mEditText;
	private ListView mlist;
	/**
	 * Selects the request fields, JSON array name, row keys and result extras; the handled values
	 * are 20100102, 20100103, 20100104 and 20100105.
	 */
	private String optId;
	private LinearLayout mqufu;
	/**
	 * Hold the id and name of the row last clicked for the current mode; schoolId and gradeId are
	 * also preloaded from the intent for 20100105 and sent with the request.
	 */
	private String classId,schoolId,className,gradeName,gradeId,schoolName,AreasCode,AreasName;
	private String areaCode;
	/**
	 * Position of the previously selected row, starting at 0, so the first click resets row 0's
	 * icon before marking the new row.
	 */
	private int balanceIndex = 0;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Names from the server response, filled only for 20100103 and 20100105 on the worker thread
	 * and read by finishmethod to reject a typed name that is already listed.
	 */
	private List<String> listValue = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android only accepts window features before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_common_list);
		Intent intent = getIntent();
		optId = intent.getStringExtra("optId");
		mqufu = (LinearLayout) findViewById(R.id.qufen);
		mEditText = (EditText) findViewById(R.id.editText);
		// The text entry area is shown only in the two modes whose finishmethod branch reads
		// mEditText.
		if(optId.equals("20100103")||optId.equals("20100105")){
			mqufu.setVisibility(View.VISIBLE);
		}
		// Every mode except 20100104 needs areaCode, matching MyAsy, which sends it in those same
		// modes.
		if(!optId.equals("20100104")){
			areaCode = intent.getStringExtra("areaCode");
		}
		if(optId.equals("20100105")){
			schoolId = intent.getStringExtra("schoolId");
			gradeId = intent.getStringExtra("gradeId");
		}
		mlist = (ListView) findViewById(R.id.listView);
		Button commit = (Button) findViewById(R.id.commit);
		View colseBtn = findViewById(R.id.colseBtn);
		colseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishmethod();
			}
		});
		// Close and commit both go through finishmethod, so closing also returns the current
		// selection or typed text.
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishmethod();
				
			}
		});
		showProgressDialog("请稍候", "亲，正在玩命加载中，请稍后…");
		// The request runs off the main thread; its result reaches the UI only through handler,
		// which also dismisses the dialog.
		new Thread(new MyAsy()).start();
		mlist.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	/**
	 * Builds the result Intent for the current mode. In modes 20100103 and 20100105 an empty text
	 * box returns the clicked row, while typed text returns that text with an empty id. If the
	 * typed text equals a listed name, a toast is shown and the field cleared, but the activity
	 * stays open. Otherwise it sets result code 20 and finishes.
	 */
	private void finishmethod(){
		boolean isReturn = false;
		Intent data = new Intent();
		if(optId.equals("20100102")){
			// mapChangeInfo is updated only when a row was clicked, so a missing selection leaves
			// any earlier value in place.
			if(AreasCode!=null){
				GlobalVariables.mapChangeInfo.put("areaCode", AreasCode);
			}
			data.putExtra("AreasCode", AreasCode);
			data.putExtra("AreasName", AreasName);
		}else if(optId.equals("20100103")){
			if(mEditText.getText().toString().trim().equals("")){
				if(schoolId!=null){
					GlobalVariables.mapChangeInfo.put("schoolId", schoolId);
				}
				data.putExtra("schoolName", schoolName);
				data.putExtra("schoolId", schoolId);
			}else{
				data.putExtra("schoolName", mEditText.getText().toString().trim());
				data.putExtra("schoolId", "");
				// Compares the trimmed text with each listed name exactly; typing "  Class A "
				// matches a listed "Class A".
				for(String value:listValue){
					if(value.equals(mEditText.getText().toString().trim())){
						isReturn = true;
					}
				}
				// For schools the stored schoolId is removed only when the typed name is new,
				// whereas the class branch below removes classInfoId before its duplicate check.
				if(!isReturn && GlobalVariables.mapChangeInfo.get("schoolId")!=null){
					GlobalVariables.mapChangeInfo.remove("schoolId");
				}
			}
		}else if(optId.equals("20100104")){
			// This mode has no text path; if no row was clicked, both extras are null.
			data.putExtra("gradeId", gradeId);
			data.putExtra("gradeName", gradeName);
		}else if(optId.equals("20100105")){
			if(mEditText.getText().toString().trim().equals("")){
				if(classId!=null){
					GlobalVariables.mapChangeInfo.put("classInfoId", classId);
				}
				data.putExtra("className", className);
				data.putExtra("classId", classId);
			}else{
				if(GlobalVariables.mapChangeInfo.get("classInfoId")!=null){
					GlobalVariables.mapChangeInfo.remove("classInfoId");
				}
				data.putExtra("className", mEditText.getText().toString().trim());
				data.putExtra("classId", "");
				for(String value:listValue){
					if(value.equals(mEditText.getText().toString().trim())){
						isReturn = true;
					}
				}
			}
		}
		// A typed duplicate keeps the screen open so the user can pick the existing row instead.
		if(isReturn){
			Toast.makeText(ListViewActivity.this, "不可填写重复信息！", Toast.LENGTH_LONG).show();
			mEditText.setText("");
		}else{
			mEditText.setText("");
			data.putExtra("optId", optId);
			// Result code 20 plus the optId extra tell the caller which field the returned extras
			// belong to.
			setResult(20,data);
			finish();
		}
	}
	
	/**
	 * Reads the id from the TextView tag and the name from its text, both set by getView for the
	 * current mode.
	 */
	final class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.list_text);
			// The old row is cleared before the new one is set; in the reverse order, clicking the
			// already selected row would leave it unselected.
			ChangeRadioImg(balanceIndex, false);
			ChangeRadioImg(position, true);
			balanceIndex = position;
			if(optId.equals("20100102")){
				AreasCode = tv.getTag().toString();
				AreasName = tv.getText().toString();
			}else if(optId.equals("20100103")){
				schoolId = tv.getTag().toString();
				schoolName = tv.getText().toString();
			}else if(optId.equals("20100104")){
				gradeName = tv.getText().toString();
				gradeId = tv.getTag().toString();
			}else if(optId.equals("20100105")){
				className = tv.getText().toString();
				classId = tv.getTag().toString();
			}
		}
	}

	/**
	 * Records the icon for one position and redraws the list, since getView reads each icon from
	 * map.
	 */
	private void ChangeRadioImg(int selectedItem,boolean b){
        if(b){
        	map.put(selectedItem,R.drawable.common_radio_btn_selected);
        }else{
        	map.put(selectedItem,R.drawable.common_radio_btn_normal);
        }
        listAdatper.notifyDataSetChanged();
	}
	
	
	/**
	 * Finishes without setting a result when given the commit view, unlike the commit listener
	 * from onCreate, which goes through finishmethod.
	 */
	public void forClick(View v) {
		if(v.getId() == R.id.commit)
			finish();
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	

	/**
	 * Adapts one map per row; which keys it reads depends on optId, matching the keys MyAsy
	 * stored.
	 */
	final class ListAdatper extends BaseAdapter {
        private List<HashMap<String, String>> list;
        private Context context;
        public ListAdatper(List<HashMap<String, String>> list,
        		Context context) {
            this.list = list;
            this.context = context;
        }
        public int getCount() {
            return list.size();
        }
        public Object getItem(int position) {
            return list.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            ImageView iv  = null;
            // A new row view is inflated once and its views cached in a ViewBean tag; recycled
            // views reuse that cache instead of searching again.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.yxt_common_item, null);
                tv = (TextView) convertView.findViewById(R.id.list_text);
                iv = (ImageView) convertView.findViewById(R.id.list_radioImg);
                ViewBean vb = new ViewBean(tv,iv);
                convertView.setTag(vb);
            } else {
                ViewBean cache = (ViewBean) convertView.getTag();
                tv = cache.tv;
                iv = cache.iv;
            }
            
            // Rows shown for the first time default to the normal icon, so map grows as rows
            // scroll into view.
            if(map.get(position)==null){
            	map.put(position,R.drawable.common_radio_btn_normal);
            }
            iv.setBackgroundDrawable(context.getResources().getDrawable(map.get(position)));
            // Text holds the visible name and the tag holds the id, which onItemClick later reads
            // back.
            if(optId.equals("20100102")){
            	tv.setText(list.get(position).get("AreasName").toString());
            	tv.setTag(list.get(position).get("AreasCode").toString());
            }else if(optId.equals("20100103")){
            	tv.setText(list.get(position).get("schoolName").toString());
            	tv.setTag(list.get(position).get("schoolId").toString());
            }else if(optId.equals("20100104")){
            	tv.setText(list.get(position).get("gradeName").toString());
            	tv.setTag(list.get(position).get("gradeId").toString());
            }else if(optId.equals("20100105")){
            	tv.setText(list.get(position).get("className").toString());
            	tv.setTag(list.get(position).get("classId").toString());
            }
            return convertView;
        }
        /**
         * 将需要图片类型的控件的声明在此,提高效率
         */
        class ViewBean{
            TextView tv = null;
            ImageView iv  = null;
            public ViewBean(TextView tv,ImageView iv){
                this.tv = tv;
                this.iv = iv;
            }
        }
	}
	
	/**
	 * Runs on the main thread. Message 100 carries the parsed row list, and 500 means the server
	 * returned an empty body or the request or parsing failed. The dialog is dismissed in both cases.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disProgressDialog();
			switch (msg.what) {
			case 100:
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// msg.obj is the list built by MyAsy; an empty list gives an empty ListView, not
				// the failure toast.
				list = (List<HashMap<String, String>>) msg.obj;
				listAdatper = new ListAdatper(list, ListViewActivity.this);
				mlist.setAdapter(listAdatper);
				break;
			case 500:
				Toast.makeText(ListViewActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Posts the request, parses the JSON and hands the rows to handler. Any exception, including a
	 * missing JSON key, is printed and handler receives message 500.
	 */
	public final class MyAsy implements Runnable{
		public void run() {
			try{
				ArrayList<HashMap<String, String>> list =null;
				list = new ArrayList<HashMap<String, String>>();
				Map<String, String> req = new HashMap<String, String>();
				req.put("optId", optId);
				// Request fields depend on mode; for example, 20100105 sends optId, areaCode,
				// schoolId and gradeId, while 20100104 sends only optId and an empty gradeId.
				if(optId.equals("20100104")){
					req.put("gradeId", "");
				}
				if(!optId.equals("20100104")){
					req.put("areaCode",areaCode);
				}
				if(optId.equals("20100105")){
					req.put("schoolId", schoolId);
					req.put("gradeId", gradeId);
				}
				if(optId.equals("20100102")){
					req.put("flag", "0");
				}
				System.out.println(req.toString());
				byte[] by = SocketHttpRequester.post(CommonURl.infoMsg, req, "UTF-8");
				// Decodes with the same charset passed to post.
				String jsonString =new String(by,"utf-8");
				System.out.println(jsonString);
				// An empty body is reported as failure without any parsing.
				if (!jsonString.equals(""))
				{
					JSONObject obj=new JSONObject(jsonString);
					System.out.println("=============="+obj);
					JSONArray arr = null;
					// Each mode reads a differently named array from the response object.
					if(optId.equals("20100102")){
						arr = obj.getJSONArray("AreasList");
					}else if(optId.equals("20100103")){
						arr = obj.getJSONArray("schoolList");
					}else if(optId.equals("20100104")){
						arr = obj.getJSONArray("gradeList");
					}else if(optId.equals("20100105")){
						arr = obj.getJSONArray("classList");
					}
					// An empty array still leads to message 100 with an empty list.
					if(arr.length() > 0){
						for(int i = 0; i < arr.length(); i++){
							HashMap<String, String> hm = new HashMap<String, String>();
							JSONObject j = arr.getJSONObject(i);
							if(optId.equals("20100102")){
								hm.put("AreasCode", j.getString("AreasCode"));
								hm.put("AreasName", j.getString("AreasName"));
							}else if(optId.equals("20100103")){
								hm.put("schoolId", j.getString("schoolId"));
								hm.put("schoolName", j.getString("schoolName"));
								// Only school and class names go into listValue, since only those
								// two modes accept typed entries that finishmethod checks.
								listValue.add(j.getString("schoolName"));
							}else if(optId.equals("20100104")){
								hm.put("gradeId", j.getString("gradeId"));
								hm.put("gradeName", j.getString("gradeName"));
							}else if(optId.equals("20100105")){
								hm.put("className", j.getString("className"));
								hm.put("classId", j.getString("classId"));
								listValue.add(j.getString("className"));
							}
							list.add(hm);
						}
					}
					handler.sendMessage(handler.obtainMessage(100, list));

				}else{
					handler.sendMessage(handler.obtainMessage(500));
				}
			}catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(500));
			}
		}
	}
	private StringBuilder strObj(){
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("{'code':0,'msg':'交易成功','Extension':'','desc':'',");
		sBuilder.append("'classList':[");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f848b420006','className':'一班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f84eb430007','className':'二班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f855c860008','className':'三班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f85a6580009','className':'四班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f85dd72000a','className':'五班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f8624c1000b','className':'六班'},");
				sBuilder.append("{'classId':'8a9291d1427f7d0b01427f8bdd12000c','className':'七班'},");
				sBuilder.append("{'classId':'8a9291d14288fd4e014289083c710003','className':'八班'},");
				sBuilder.append("{'classId':'8a9291d14288fd4e01428908bf150004','className':'九班'},");
				sBuilder.append("{'classId':'3246336E28BA4F13B9EAFE208D661125','className':'十班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十一班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十二班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十三班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十四班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十五班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十六班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十七班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十八班'},");
				sBuilder.append("{'classId':'20A1A0D169B04E5098E63A08A5AB8A43','className':'十九班'},");
				sBuilder.append("{'classId':'0D2792A843714801B0E153A77CF66E2B','className':'二十班'}]}");
		return sBuilder;
	}
}
