/*
 * Shows a filter drawer of three linked grids (grade, course, version) and launches a courseware
 * search for the chosen combination. onCreateView builds the shared lists and adapters, then a
 * background MRunnable fetches the grade tree and posts it to the handler, which restores the last
 * confirmed indices from shared preferences and fills all three grids. A click in a grid rebuilds
 * every grid below it, so a grade click resets course and version, and a course click resets
 * version. The confirm button saves the current indices and ids to preferences, closes the menu
 * and starts CoursewareSearchListActivity with the ids.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.entity.filterEntity.Course;
import com.bribetor.renrentong.entity.filterEntity.Grade;
import com.bribetor.renrentong.entity.filterEntity.Version;
import com.bribetor.renrentong.service.SyncCourseFliterService;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.StringHelper;
import com.bribetor.renrentong.util.V2SharedPreferences;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handler is an anonymous inner class holding a reference to the fragment, which is what the
 * lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class FilterDrawerFragment extends Fragment{
	protected Context context;
	/**
	 * Each grid is bound to one adapter, and each adapter wraps the matching list field below.
	 */
	GridView gradeGridView, courseGridView, versionGridView;//右边三个grid( 年级, 课程, 版本 )
	View layoutView;
	
	Button setting_confirm;

	/**
	 * These three lists are handed to the adapters by reference in initData, so the code refills
	 * them with clear and addAll and never reassigns them; a new list object would not reach the
	 * adapter.
	 */
	List<Grade> gradeList; //年级
	List<Course> courseList; //课程
	List<Version> versionList; //版本
	
	GradeListAdapter gradeListAdapter;
	CourseListAdapter courseListAdapter;
	VersionListAdapter versionListAdapter;
	
	/**
	 * All three positions are overwritten from preferences in setGradeDefalutPosition, so the zero
	 * here only holds until the first successful fetch.
	 */
	int gradeDefaultPosition = 0;//默认选中的年级索引
	int courseDefalutPosition = 0;//默认选中的课程索引
	int versionDefalutPosition = 0;//默认选中的版本索引
	
	/**
	 * The worker thread posts these values as msg.what, and the handler switches on the same
	 * numbers.
	 */
	final int Success = 200; //获取筛选信息成功
	final int Fail = 500; //获取筛选信息失败.
	final int NetError = 404; //网络未连接
	final int NetSlow = 403; //网络访问速度缓慢
	final int ClientException = -100; //客户端异常
	final int ServerException = -200; //服务器访问异常
	final String FailHint = "获取筛选信息失败.";
	final String NetErrorHint = "网络未连接";
	final String NetSlowHint = "网络访问速度缓慢";
	final String ClientExceptionHint = "客户端获取筛选信息异常.";
	final String ServerExceptionHint = "服务器访问异常.";
	
	/**
	 * The current selection, written by setGradeDefalutPosition and the three click listeners and
	 * read by the confirm listener; the indices are Integer objects, so they stay null until data
	 * has loaded or a grade is clicked.
	 */
	private String versionId,courseId,gradeId;
	private Integer versionIndex,courseIndex,gradeIndex;
	
	/**
	 * The order matters: initData must create the adapters before initView attaches them, and the
	 * fetch starts last so the grids exist when the handler fills them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		this.context = getActivity();
		layoutView = inflater.inflate(R.layout.yxt_fragment_filterdrawer, null);
		initData();
		initView();
		doGetDataFromNet();
		return layoutView;
	}

	/**
	 * The adapters start out wrapping empty lists, so the grids draw nothing until the fetch
	 * result arrives.
	 */
	private void initData() {
		gradeList = new ArrayList<Grade>();
		courseList = new ArrayList<Course>();
		versionList = new ArrayList<Version>();
		
		gradeListAdapter = new GradeListAdapter(context, gradeList);
		courseListAdapter = new CourseListAdapter(context, courseList);
		versionListAdapter = new VersionListAdapter(context, versionList);
	}

	/**
	 * The confirm listener and the three item listeners are attached here, and each grid gets its
	 * adapter.
	 */
	private void initView() {
		//======对GridView设置======
		setting_confirm = (Button)layoutView.findViewById(R.id.setting_confirm);
		setting_confirm.setOnClickListener(new SettingConfireClickListener());
		
		gradeGridView = (GridView)layoutView.findViewById(R.id.gdv_grade);
		courseGridView = (GridView)layoutView.findViewById(R.id.gdv_course);
		versionGridView = (GridView)layoutView.findViewById(R.id.gdv_version);
		
		//设置GridView点击事件,重新设置GridView的高度
		gradeGridView.setOnItemClickListener(new GradeItemClickListener());
		courseGridView.setOnItemClickListener(new CourseItemClickListener());
		versionGridView.setOnItemClickListener(new VersionItemClickListener());
		
		gradeGridView.setAdapter(gradeListAdapter);
		courseGridView.setAdapter(courseListAdapter);
		versionGridView.setAdapter(versionListAdapter);
	}

	/**
	 * Without a connection no thread is started, so the grids stay empty and the user only sees a
	 * toast.
	 */
	private void doGetDataFromNet() {
		if(NetWorkUtil.isNetworkConnected(context)){
			new Thread(new MRunnable()).start();
		}
		else{
			showToast("网络未连接");
		}	
	}
	
	/**
	 * The handler is created with the fragment, on the main thread, so handleMessage runs on the
	 * UI thread; this is how the worker's result reaches the views safely.
	 */
	@SuppressWarnings("unused")
	Handler handler = new Handler(){		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				// On success msg.obj carries the grade list, already trimmed by MRunnable.
				case Success:
					@SuppressWarnings("unchecked")
					List<Grade> gradeList = (List<Grade>) msg.obj;
					doUIThreadUpdate(gradeList);
				break;
				case -200:
					showToast("服务器访问异常.");
				break;
				case -100:
					showToast("客户端获取筛选信息异常.");
				break;
				case 500:
					showToast("获取筛选信息失败.");
				break;
				// Any other code shows nothing.
				default:
					
			}
		}
	};
	
	/**
	 * The position passed in is not used for selection, because setGradeDefalutPosition reads the
	 * saved indices itself.
	 */
	private void doUIThreadUpdate(List<Grade> gradeList) {
		setGradeDefalutPosition(gradeList,  gradeDefaultPosition);//更新UI		
	}
	
	 /**
     * 初始化年级选中界面
     * 
     * @param gradeList
     *            数据
     * @param defaultPosition
     *            要设定的第几项
     */
	private void setGradeDefalutPosition(List<Grade> gradeList,int defaultPosition) {
		
		// Restores the indices saved by the last confirm, with 0 for any missing key; for example,
		// after choosing grade 2, course 1 and version 3, reopening the drawer checks those same
		// items again.
		gradeDefaultPosition=V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("gradeIndex_xtjx", 0);
		courseDefalutPosition=V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("courseIndex_xtjx", 0);
		versionDefalutPosition=V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("versionIndex_xtjx", 0);
		
		removeAllCheckList(gradeList);//初始化,所有对象的IsChecked设为false
		// Assumes the saved grade index still falls inside the fetched list; the same holds for
		// the course and version indices below.
		gradeList.get(gradeDefaultPosition).setIsChecked(true);//设置默认项为true
		
		// Copies the fetched grades into the field list the grade adapter holds, and
		// getAllVersionList must run after this because it reads that field.
		this.gradeList.clear();
		this.gradeList.addAll(gradeList);
		setGridViewHeight(gradeGridView); //设置GridView的高度
		gradeListAdapter.notifyDataSetChanged(); //适配器,告知对象数据集已经改变
		
		//默认选中年级的状态
		courseList.clear();
		// A synthetic "全部" (all) entry with an empty id is always placed at index 0, so course
		// index 0 means every course and real courses start at index 1.
		Course courseObject = new Course();
		courseObject.setCourseId("");
		courseObject.setCourseName("全部");
		List<Version> versionAllList = getAllVersionList(gradeDefaultPosition);
		courseObject.setVersionList(versionList);
		courseList.add(courseObject);
		courseList.addAll(this.gradeList.get(gradeDefaultPosition).getCourseList());	
		courseList.get(courseDefalutPosition).setIsChecked(true);
		setGridViewHeight(courseGridView);
		courseListAdapter.notifyDataSetChanged();
		
		versionList.clear();
		// Index 0 ("全部") shows the merged versions of the whole grade; any other index shows only
		// that course's versions.
		versionList.addAll(courseDefalutPosition == 0 ? versionAllList : courseList.get(courseDefalutPosition).getVersionList());
		versionList.get(versionDefalutPosition).setIsChecked(true);
		setGridViewHeight(versionGridView);
		versionListAdapter.notifyDataSetChanged();
		
		// The ids sent on confirm are taken from the same restored positions, so ids and indices
		// stay in step.
		gradeId=this.gradeList.get(gradeDefaultPosition).getGradeId();
		courseId=courseList.get(courseDefalutPosition).getCourseId();
		versionId=versionList.get(versionDefalutPosition).getVersionId();
		
		gradeIndex=gradeDefaultPosition;
		courseIndex=courseDefalutPosition;
		versionIndex=versionDefalutPosition;
		
	}
	
	/**
	 * 汇总该年级下所有课程的版本,按版本编号去重
	 */
	private List<Version> getAllVersionList(int gradeClickPosition) {
		// Merges the versions of every course in the grade and drops repeated version ids, keeping
		// the first object seen in course order; for example, courses with versions [v1, v2] and
		// [v2, v3] give [v1, v2, v3].
		List<Version> versionAllList = new ArrayList<Version>();
		// Maps each version id already added to itself, so a lookup that returns a blank value
		// means the id is new.
		Map<String,String> checkVersion = new HashMap<String,String>();
		
		// Both branches return the same list, so a grade with no courses yields an empty list.
		if(gradeList.get(gradeClickPosition).getCourseList().size() > 0){
			for(Course courseObjectTemp : gradeList.get(gradeClickPosition).getCourseList()){				
				if(courseObjectTemp.getVersionList().size() > 0){
					for(Version versionObjectTemp : courseObjectTemp.getVersionList()){					
						if(StringUtil.isBlank(checkVersion.get(versionObjectTemp.getVersionId()))){
							checkVersion.put(versionObjectTemp.getVersionId(), versionObjectTemp.getVersionId());
							versionAllList.add(versionObjectTemp);
						}
					}				
				}				
			}
			return versionAllList;
		}else{
			return versionAllList;
		}
		
	}
	
	private void showToast(String toastString){
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 根据不同的对象取消掉List里所有的IsChecked属性
	 * 
	 * @param classList
	 */
	@SuppressWarnings("unchecked")
	private void removeAllCheckList(@SuppressWarnings("rawtypes") List classList) {
		// An empty argument list clears nothing.
		if(!classList.isEmpty()){
			// The element type of the argument's first item decides which field list is cleared
			// (grades, courses or versions), and every item in that field list is unchecked.
			if(Grade.class.isInstance(classList.get(0))){
				for( Grade gradeObject : gradeList){
					gradeObject.setIsChecked(false);
				}				
			}else if(Course.class.isInstance(classList.get(0))){
				for( Course courseObject : courseList){
					courseObject.setIsChecked(false);
				}
			}else if(Version.class.isInstance(classList.get(0))){
				for(Version versionObject : versionList){
					versionObject.setIsChecked(false);
				}
			}			
		}		
	}
	
	/**
     * 按每行两项重新设置girdView的高度
     * 
     * @param girdView
     */
    public void setGridViewHeight(GridView girdView){
    	// The grids are sized by hand from a fixed row height instead of being measured, which
    	// assumes two columns in the layout.
    	ListAdapter listAdapter = girdView.getAdapter(); 
    	if (listAdapter != null) {
    		int totalHeight = 0;    		
    		// Rows are (count+1)/2 at a fixed 38dp each. For example, 5 items give 3 rows (114dp),
    		// and 4 items give 2.
    		for (int i = 0; i < (listAdapter.getCount()+1)/2; i++) {    			
    			// listAdapter.getCount() 返回数据项的数目
    			totalHeight += Dp2Px(context, 38); //固定为38dp高度,转换为Px
			} 
            // The computed height is written back into the grid's layout params, so the grid is
            // sized to show all its rows.
            ViewGroup.LayoutParams params = girdView.getLayoutParams();
            // params.height最后得到整个GridView完整显示需要的高度
            params.height = totalHeight;
            girdView.setLayoutParams(params);
        }
    }
    /**
     * Converts dp to pixels with round-half-up; for example, 38dp at density 1.5 gives 57 + 0.5 =
     * 57.5, cast to 57, and at density 2.75 gives 104.5 + 0.5 = 105.
     */
    public int Dp2Px(Context context, float dp){
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int) (dp * scale + 0.5f);
    }
    
	/**
	 * Runs the network request off the main thread and reports back only through handler messages,
	 * never by touching views.
	 */
	protected class MRunnable implements Runnable{
		@Override
		public void run() {
			
			SyncCourseFliterService syncCourseFliterService = new SyncCourseFliterService();
			Message msg = new Message();
			try {
				//Service接口的T01, T003 Json数据信息
				String jsonString = syncCourseFliterService.getJsonString( "T01,T003;" );
				if(StringHelper.isNotNullOrEmpty(jsonString)){
					//获取状态信息
					String code = syncCourseFliterService.getCode(jsonString);
					// A null code, or a code other than "0" or "1", sends no message, so the
					// drawer stays as it was.
					if(code != null){
						//获取年级信息成功, 0-成功 , 1-信息错误或者无信息。
						if (code.equals("0")) {
							List<Grade> gradeList = syncCourseFliterService.getGradeList(jsonString);
							//过滤掉前面6个年级数据
							gradeList = gradeList.subList(6, gradeList.size());
							msg.what = Success;
							msg.obj = gradeList;
							handler.sendMessage(msg);
						}
						//获取年级信息失败
						else if(code.equals("1")){
							msg.what = Fail;
							handler.sendMessage(msg);
						}					
					}
				}
				//service请求返回值为空
				else{
					// An empty or null response string is reported as a server error rather than
					// as a failed lookup.
					msg.what = ServerException;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				msg.what = ClientException;
				handler.sendMessage(msg);
			}
		}		
	} 
	
	/**
	 * Caches the two child views of a grid cell in the cell's tag, so recycled cells skip
	 * findViewById.
	 */
	public class ItemHolder{
		TextView txtItem;
		ImageView imgItem;
	}
	
	//===================================================================
	//================================右边GRID一=========================
	public class GradeListAdapter extends BaseAdapter{
		Context context;
		List<Grade> gradeList;
		LayoutInflater lInflater;
		
		
		/**
		 * The adapter keeps the list passed in, the same object as the fragment's gradeList field,
		 * so clear and addAll on the field show up here after notifyDataSetChanged.
		 */
		public GradeListAdapter(Context context, List<Grade> gradeList){
			this.context = context;
			this.gradeList = gradeList;
			this.lInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return gradeList.size();
		}

		@Override
		public Object getItem(int position) {
			return gradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}	
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;
			// A null convertView means a new cell must be inflated; otherwise the cell is reused
			// and its holder is read from its tag.
			if(convertView == null){
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list, null);
				itemHolder = new ItemHolder();
				itemHolder.txtItem = (TextView)convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView)convertView.findViewById(R.id.item_imageView_sync);
				convertView.setTag(itemHolder);
			} else{
				itemHolder = (ItemHolder)convertView.getTag();	
			}
			
			// The arrow icon is shown only when isChecked is non-null and true, so a null flag
			// counts as unchecked.
			if(gradeList != null && gradeList.size() > 0){
				Grade grade = gradeList.get(position);
				if(grade != null){
					String gradeName = grade.getGradeName();
					Boolean isChecked = grade.getIsChecked();
					if(StringHelper.isNotNullOrEmpty(gradeName)){
						itemHolder.txtItem.setText(gradeName);//设置年级名字
					}		
					//假如isChecked不为空,用它的值来判断该年级名称前,是否显示小箭头
					if(isChecked != null && isChecked)
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					else
						itemHolder.imgItem.setVisibility(View.GONE);
				}
			}			
			return convertView;
		}		
	}
	
	/**
	 * A grade click rebuilds both lower grids: the course grid gets "全部" plus that grade's
	 * courses, the version grid gets the merged versions of the grade, and both selections go back
	 * to index 0.
	 */
	class GradeItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			//选中 gradeOBject.ischecked=true
			removeAllCheckList(gradeList);//初始化,所有对象的IsChecked设为false
			gradeList.get(arg2).setIsChecked(true);//设置默认项为true
			setGridViewHeight(gradeGridView); //设置GridView的高度
			gradeListAdapter.notifyDataSetChanged(); //适配器,告知对象数据集已经改变
			
			//更新右侧的CourseGridView
			removeAllCheckList(courseList);
			courseList.clear();
			Course courseObject = new Course();
			courseObject.setCourseId("");
			courseObject.setCourseName("全部");
			// "全部" is checked directly here, unlike on startup, where the saved course index picks
			// the checked item.
			courseObject.setIsChecked(true);			
			List<Version> versionAllList = getAllVersionList(arg2);
			courseObject.setVersionList(versionAllList);
			courseList.add(courseObject);
			
			courseList.addAll(gradeList.get(arg2).getCourseList());	
			setGridViewHeight(courseGridView);
			courseListAdapter.notifyDataSetChanged();
			
			//更新右侧的VersionGridView
			removeAllCheckList(versionList);
			versionList.clear();
			versionList.addAll(versionAllList);
			// Checking index 0 needs at least one version in the grade; an empty merged list would
			// throw here.
			versionList.get(0).setIsChecked(true);
			setGridViewHeight(versionGridView);
			versionListAdapter.notifyDataSetChanged();	
			
			gradeId=gradeList.get(arg2).getGradeId();
			courseId=courseList.get(0).getCourseId();
			versionId=versionList.get(0).getVersionId();
			
			gradeIndex=arg2;
			courseIndex=0;
			versionIndex=0;
		}	
	}
	
	//===================================================================
	//================================右边GRID二=========================
	public class CourseListAdapter extends BaseAdapter{
		Context context;
		List<Course> courseList;
		LayoutInflater lInflater;
		
		public CourseListAdapter(Context context, List<Course> courseList){
			this.context = context;
			this.courseList = courseList;
			this.lInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return courseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;
			if(convertView == null){
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list, null);
				itemHolder = new ItemHolder();
				itemHolder.txtItem = (TextView)convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView)convertView.findViewById(R.id.item_imageView_sync);
				convertView.setTag(itemHolder);
			} else{
				itemHolder = (ItemHolder)convertView.getTag();	
			}
			
			if(courseList!= null && courseList.size() > 0){
				Course course = courseList.get(position);
				if(course != null){
					String courseName = course.getCourseName();
					Boolean isChecked = course.getIsChecked();
					if(StringHelper.isNotNullOrEmpty(courseName)){
						itemHolder.txtItem.setText(courseName);
					}
					
					if(isChecked != null && isChecked)
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					else
						itemHolder.imgItem.setVisibility(View.GONE);
				}
			}	
			return convertView;
		}	
	}
	
	/**
	 * A course click keeps the grade and only rebuilds the version grid, so gradeIndex from the
	 * earlier restore or grade click decides which grade's versions are merged.
	 */
	class CourseItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			//将所有IsChecked = true 的置为false
			removeAllCheckList(courseList);
			//选中的设为true
			courseList.get(arg2).setIsChecked(true);
			// The course grid keeps its items, so its height is not recomputed here.
			courseListAdapter.notifyDataSetChanged();
			
			removeAllCheckList(versionList);
			versionList.clear();
			// Index 0 is the synthetic "全部" entry, which stands for the merged versions of the
			// whole grade.
			if(arg2 == 0){
				List<Version> versionAllList = getAllVersionList(gradeIndex);
				versionList.addAll(versionAllList);
			}else{
				versionList.addAll(courseList.get(arg2).getVersionList());
			}
			// Every course change resets the version choice to the first version in the new list.
			versionList.get(0).setIsChecked(true);
			setGridViewHeight(versionGridView);
			versionListAdapter.notifyDataSetChanged();
			
			courseId=courseList.get(arg2).getCourseId();
			versionId=versionList.get(0).getVersionId();
			
			courseIndex=arg2;
			versionIndex=0;
		}
	}
	
	
	//===================================================================
	//================================右边GRID三=========================
	public class VersionListAdapter extends BaseAdapter{
		Context context;
		List<Version> versionList;
		LayoutInflater lInflater;
		
		public VersionListAdapter(Context context, List<Version> versionList){
			this.context = context;
			this.versionList = versionList;
			this.lInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return versionList.size();
		}

		@Override
		public Object getItem(int position) {
			return versionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;
			if(convertView == null){
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list, null);
				itemHolder = new ItemHolder();
				itemHolder.txtItem = (TextView)convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView)convertView.findViewById(R.id.item_imageView_sync);
				convertView.setTag(itemHolder);
			} else{
				itemHolder = (ItemHolder)convertView.getTag();	
			}
			
			if(versionList != null && versionList.size() > 0){
				Version version = versionList.get(position);
				if(version != null){
					String versionName = version.getVersionName();
					Boolean isChecked = version.getIsChecked();
					if(StringHelper.isNotNullOrEmpty(versionName)){
						itemHolder.txtItem.setText(versionName);
					}
					
					if(isChecked != null && isChecked)
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					else
						itemHolder.imgItem.setVisibility(View.GONE);
				}
			}	
			return convertView;
		}
	}
	
	/**
	 * A version click only moves the check mark and the version id, since no grid sits below it.
	 */
	class VersionItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			//将所有IsChecked = true 的置为false
			removeAllCheckList(versionList);
			//选中的设为true
			versionList.get(arg2).setIsChecked(true);
			versionListAdapter.notifyDataSetChanged();
			
			versionId=versionList.get(arg2).getVersionId();
			
			versionIndex=arg2;
		}		
	}
	
	/**
	 * Saving the indices lets the next load restore the same checks in setGradeDefalutPosition,
	 * and the ids are saved alongside them for the search.
	 */
	class SettingConfireClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A failure while saving is only printed, and the search still starts with the
			// in-memory ids.
			try{
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeIndex_xtjx" , gradeIndex);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX" , "courseIndex_xtjx" , courseIndex);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX" , "versionIndex_xtjx" , versionIndex);
				V2SharedPreferences.putData( context, "SYNC_CONDITION_INDEX" , "gradeId_xtjx" , gradeId);
				V2SharedPreferences.putData( context, "SYNC_CONDITION_INDEX" , "courseId_xtjx" , courseId);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX" , "versionId_xtjx" , versionId);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// The menu is a static field of XtjxActivity and is only toggled when it has been set.
			if(XtjxActivity.menu != null)
				XtjxActivity.menu.toggle();//关闭菜单
			
			// The search screen receives the three ids as string extras; course id is empty when
			// "全部" was chosen.
			Intent intent = new Intent(context, CoursewareSearchListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("gradeId", gradeId);//选择的年纪编号
			bundle.putString("courseId", courseId);//课程编号
			bundle.putString("versionId", versionId);//版本编号
			bundle.putString("functionType", "2");//2-同步课堂.					
			intent.putExtras(bundle);			
			startActivity(intent);
		}		
	};
}
