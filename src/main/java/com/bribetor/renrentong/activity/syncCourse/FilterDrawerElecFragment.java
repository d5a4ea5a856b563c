/*
 * Builds the drawer filter for the electronic courseware module, where a grade, then a course,
 * then a textbook version is chosen from three stacked GridViews. onCreateView fetches the filter
 * tree on a worker thread. The result is posted back through the handler, and
 * setGradeDefalutPosition fills the three lists, restoring the last confirmed selection from
 * SharedPreferences. Each click listener rewrites the lists below its level and updates the
 * current ids and indices. The confirm button saves those ids and indices and opens
 * CoursewareSearchListActivity with them.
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
 * 侧滑菜单-电子课件模块使用
 */
@SuppressLint("HandlerLeak")
public class FilterDrawerElecFragment extends Fragment {
	/**
	 * Taken from getActivity() in onCreateView, so it is only valid once the view has been
	 * created.
	 */
	protected Context context;
	View layoutView;
	Button setting_confirm;

	/**
	 * These list instances are handed to the adapters in initData, so the code always refills them
	 * with clear/addAll and never reassigns them; a new list would not reach the adapter.
	 */
	List<Grade> gradeList;
	List<Course> courseList;
	List<Version> versionList;

	/* 年级 课程 教材 适配器 */
	GradeListAdapter gradeListAdapter;
	CourseListAdapter courseListAdapter;
	VersionListAdapter versionListAdapter;

	/* 用户点击的年级、课程、版本下标 */
	private Integer gradeIndex;
	/**
	 * The indices stay null until a successful load or a grade click assigns them, and the confirm
	 * button caches them as they are.
	 */
	private Integer courseIndex;
	private Integer versionIndex;

	/* 用户当前所在的 年级、课程、版本 的 ID号 */
	private String gradeId;
	/**
	 * For the "全部" course entry courseId is the empty string, and that value is passed on as is.
	 */
	private String courseId;
	private String versionId;

	/* 年级, 课程, 课本 选项GridView */
	GridView gradeGridView;
	GridView courseGridView;
	GridView versionGridView;

	/* 初始化展示的年级/课程/课本，下标从0开始 */
	int gradeDefaultPosition = 0;
	/**
	 * These start at 0 but are overwritten from SharedPreferences before use, so the cached
	 * indices decide the initial selection.
	 */
	int courseDefalutPosition = 0;
	int versionDefalutPosition = 0;

	/**
	 * These values travel as Message.what from MRunnable to the handler, and the hint strings
	 * below are the toast texts for them.
	 */
	final int Success = 200;
	final int Fail = 500;
	final int NetError = 404;
	final int NetSlow = 403;
	final int ClientException = -100;
	final int ServerException = -200;
	final String FailHint = "获取筛选信息失败.";
	final String NetErrorHint = "网络未连接";
	final String NetSlowHint = "网络访问速度缓慢";
	final String ClientExceptionHint = "客户端获取筛选信息异常.";
	final String ServerExceptionHint = "服务器访问异常.";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before initData, because the adapters and LayoutInflater.from need the context.
		context = getActivity();
		layoutView = inflater.inflate(R.layout.yxt_fragment_filterdrawer, null);

		// The order matters: adapters must exist before initView attaches them, and the fetch
		// starts last so the reply finds the GridViews already bound.
		initData();
		initView();
		doGetDataFromNet();

		return layoutView;
	}

	/**
	 * Creates empty lists and their adapters; the lists fill only when the server reply arrives.
	 */
	private void initData() {
		/* 设置数据，初始化 年级、课程、版本 数据 */
		gradeList = new ArrayList<Grade>();
		courseList = new ArrayList<Course>();
		versionList = new ArrayList<Version>();

		gradeListAdapter = new GradeListAdapter(context, gradeList);
		courseListAdapter = new CourseListAdapter(context, courseList);
		versionListAdapter = new VersionListAdapter(context, versionList);
	}

	/**
	 * Binds the confirm button, the three GridViews, their click listeners and the shared-list
	 * adapters.
	 */
	private void initView() {
		setting_confirm = (Button) layoutView.findViewById(R.id.setting_confirm);
		setting_confirm.setOnClickListener(new SettingConfireClickListener());

		/* ----初始化 年级/课程/版本 信息---- */
		gradeGridView = (GridView) layoutView.findViewById(R.id.gdv_grade);
		courseGridView = (GridView) layoutView.findViewById(R.id.gdv_course);
		versionGridView = (GridView) layoutView.findViewById(R.id.gdv_version);

		gradeGridView.setOnItemClickListener(new GradeItemClickListener());
		courseGridView.setOnItemClickListener(new CourseItemClickListener());
		versionGridView.setOnItemClickListener(new VersionItemClickListener());

		gradeGridView.setAdapter(gradeListAdapter);
		courseGridView.setAdapter(courseListAdapter);
		versionGridView.setAdapter(versionListAdapter);
	}
	/****************************************************** 点 击 响 应 事 件 *********************************************************/

	/*------------------------------------------------------------------------------
	*点击 年级 事件响应
	*----------------------------------------------------------------------------*/
	class GradeItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * A grade click resets everything below it: the course list becomes "全部" plus that grade's
		 * courses, and the version list becomes the merged versions of all its courses, with the
		 * first entry of each level selected.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			removeAllCheckList(gradeList);
			gradeList.get(position).setIsChecked(true);
			setGridViewHeight(gradeGridView);
			gradeListAdapter.notifyDataSetChanged();
			
			// Clears the flags before the list is emptied, so the course objects held inside
			// gradeList do not keep a stale checked state for the next time they are shown.
			removeAllCheckList(courseList);
			/* 课程列表清空 */
			courseList.clear();
			/*
			 * 课程列表添加 全部 选项 ， 对应的版本列表显示 年级对应的 所有课程的版本
			 */
			Course courseObject = new Course();
			// The synthetic "全部" entry carries an empty id and the grade's merged version list, so
			// choosing it later shows every version of the grade.
			courseObject.setCourseId("");
			courseObject.setCourseName("全部");
			courseObject.setIsChecked(true);
			/* 获取 全部 年级的版本 */
			List<Version> versionAllList = getAllVersionList(position);
			/* 架构该版本 容器 */
			courseObject.setVersionList(versionAllList);
			courseList.add(courseObject);

			/* 该课程 选项的课程列表加入GridView的课程列表容器 */
			courseList.addAll(gradeList.get(position).getCourseList());
			setGridViewHeight(courseGridView);
			courseListAdapter.notifyDataSetChanged();

			// 给版本列表赋值
			removeAllCheckList(versionList);
			versionList.clear();
			versionList.addAll(versionAllList);
			// Relies on the grade having at least one version, since index 0 is selected right
			// away.
			versionList.get(0).setIsChecked(true);

			setGridViewHeight(versionGridView);
			versionListAdapter.notifyDataSetChanged();

			// Ids and indices are set together so that the confirm button stores a matching pair
			// for each level.
			gradeId = gradeList.get(position).getGradeId();
			courseId = courseList.get(0).getCourseId();
			versionId = versionList.get(0).getVersionId();

			gradeIndex = position;
			courseIndex = 0;
			versionIndex = 0;
		}
	}

	/*------------------------------------------------------------------------------
	 * 点击 课程 事件响应
	 *----------------------------------------------------------------------------*/
	class CourseItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * A course click keeps the grade and refills only the versions: index 0 is the "全部" entry
		 * and gets the merged versions again through gradeIndex, while any other position uses
		 * that course's own version list.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/* 将课程设置为点中状态 */
			removeAllCheckList(courseList);
			courseList.get(position).setIsChecked(true);
			courseListAdapter.notifyDataSetChanged();

			removeAllCheckList(versionList);
			versionList.clear();

			// Position 0 is always the synthetic "全部" entry, because both the grade click and the
			// initial load add it first.
			if (position == 0) {
				/* 获取 全部 年级的版本 */
				List<Version> versionAllList = getAllVersionList(gradeIndex);
				versionList.addAll(versionAllList);
			} else {
				versionList.addAll(courseList.get(position).getVersionList());
			}

			/* 该版本 默认选中第一个版本 */
			versionList.get(0).setIsChecked(true);
			// The grid height is recomputed because the number of versions, and with it the number
			// of rows, can change.
			setGridViewHeight(versionGridView);
			versionListAdapter.notifyDataSetChanged();

			courseId = courseList.get(position).getCourseId();
			versionId = versionList.get(0).getVersionId();

			courseIndex = position;
			versionIndex = 0;
		}
	}

	/*------------------------------------------------------------------------------
	 * 点击 版本 事件响应
	 *----------------------------------------------------------------------------*/
	class VersionItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * A version click only moves the check mark and records the version's id and index; the
		 * other levels are left as they are.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/* 将版本设置为点中状态 */
			removeAllCheckList(versionList);
			versionList.get(position).setIsChecked(true);
			versionListAdapter.notifyDataSetChanged();

			versionId = versionList.get(position).getVersionId();
			versionIndex = position;
		}
	}

	/*------------------------------------------------------------------------------
	 * 点击 确认 事件响应
	 *----------------------------------------------------------------------------*/
	class SettingConfireClickListener implements View.OnClickListener {
		/**
		 * Saves the current selection under the "_elec" keys in the "SYNC_CONDITION_INDEX"
		 * preferences, which setGradeDefalutPosition reads back on the next load. It then closes
		 * the drawer and opens the search list.
		 */
		@Override
		public void onClick(View v) {
			// A failure while writing preferences is only printed, so navigation still goes ahead.
			try {
				// 设置年级、课程、教材选中信息，缓存起来
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeIndex_elec", gradeIndex);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseIndex_elec", courseIndex);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionIndex_elec", versionIndex);

				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "gradeId_elec", gradeId);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "courseId_elec", courseId);
				V2SharedPreferences.putData(context, "SYNC_CONDITION_INDEX", "versionId_elec", versionId);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The drawer menu is a static field on ElecCoursewareActivity and may not be set,
			// hence the null check before toggling.
			if (ElecCoursewareActivity.menu != null) {
				ElecCoursewareActivity.menu.toggle();
			}

			/* 将当前年级、课程、教材信息传递到 课件搜索列表页面 */
			Intent intent = new Intent(context, CoursewareSearchListActivity.class);
			// The three ids go out as strings under the keys gradeId, courseId and versionId; an
			// empty courseId means "全部".
			Bundle bundle = new Bundle();
			bundle.putString("gradeId", gradeId);
			bundle.putString("courseId", courseId);
			bundle.putString("versionId", versionId);
			// functionType is passed as the constant "1" for every search started from this
			// drawer.
			bundle.putString("functionType", "1");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/*------------------------------------------------------------------------------
	 * 初始化 年级、课程、版本数据 GridView
	 *----------------------------------------------------------------------------*/
	/* 从服务器获取 年级、课程、版本 信息，初始化选项 */
	private void doGetDataFromNet() {
		// With no connection only a toast is shown and no retry follows, so the grids stay empty
		// until the fragment view is created again.
		boolean flag = NetWorkUtil.isNetworkConnected(context);
		if (flag) {
			// 开启子线程获取数据
			new Thread(new MRunnable()).start();
		} else {
			showToast(NetErrorHint);
		}
	}

	/* 刷新UI界面 */
	private void doUIThreadUpdate(List<Grade> gradeList) {
		// Runs on the handler's thread with the list that MRunnable delivered.
		setGradeDefalutPosition(gradeList, gradeDefaultPosition);
	}

	/* 设置GridView适配器数据 */
	@SuppressWarnings("unchecked")
	private void setGradeDefalutPosition(List<Grade> gradeList, int defaultPosition) {
		/* 读取缓存的选中下标，下标从0开始 */
		gradeDefaultPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("gradeIndex_elec", 0);
		// Each index defaults to 0 when nothing has been cached yet, for example on first use.
		// Every cached index has to fall inside the newly loaded lists, because each one is used
		// directly with get().
		courseDefalutPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("courseIndex_elec", 0);
		versionDefalutPosition = V2SharedPreferences.getShp(context, "SYNC_CONDITION_INDEX").getInt("versionIndex_elec", 0);
		
		/* 年级列表加入到Adapter中，并设置默认选项 */
		removeAllCheckList(gradeList);
		// The server list is copied into the adapter's list in place, so the adapter keeps seeing
		// the same instance.
		gradeList.get(gradeDefaultPosition).setIsChecked(true);
		this.gradeList.clear();
		this.gradeList.addAll(gradeList);
		/* 设置GridView的高度 */
		setGridViewHeight(gradeGridView);
		gradeListAdapter.notifyDataSetChanged();

		/*
		 * 课程列表添加 全部 选项 ， 对应的版本列表显示 年级对应的 所有课程的版本
		 */
		courseList.clear();
		// Builds the "全部" course entry again, as the grade click does, so that course index 0
		// keeps the same meaning in both paths.
		Course courseObject = new Course();
		courseObject.setCourseId("");
		courseObject.setCourseName("全部");

		/* 获取 全部 年级的版本 */
		List<Version> versionAllList = getAllVersionList(gradeDefaultPosition);
		/* 架构该版本 容器 */
		courseObject.setVersionList(versionList);
		courseList.add(courseObject);

		/* 课程列表加入 GridView 中，并设置模版默认选定的选项 */
		courseList.addAll(this.gradeList.get(gradeDefaultPosition).getCourseList());
		// Example: with cached courseIndex 2, the "全部" entry sits at 0 and the grade's second real
		// course at 2, which gets checked.
		courseList.get(courseDefalutPosition).setIsChecked(true);
		setGridViewHeight(courseGridView);
		courseListAdapter.notifyDataSetChanged();

		/* 版本列表加入 GridView 中，并设置模版默认选定的选项 */
		versionList.clear();
		// Course index 0 maps to the merged versions of the grade; any other index maps to that
		// course's own versions. This is the same choice the course click makes.
		versionList.addAll(courseDefalutPosition == 0 ? versionAllList : courseList.get(courseDefalutPosition).getVersionList());
		versionList.get(versionDefalutPosition).setIsChecked(true);
		setGridViewHeight(versionGridView);
		versionListAdapter.notifyDataSetChanged();

		// 初始化 年级、课程、版本 ID号
		gradeId = this.gradeList.get(gradeDefaultPosition).getGradeId();
		// The ids are read from the lists just built, so they match the restored indices.
		courseId = courseList.get(courseDefalutPosition).getCourseId();
		versionId = versionList.get(versionDefalutPosition).getVersionId();

		// 给 年级、课程、版本的 下标赋值
		gradeIndex = gradeDefaultPosition;
		courseIndex = courseDefalutPosition;
		versionIndex = versionDefalutPosition;

	}

	@SuppressWarnings("unchecked")
	private void removeAllCheckList(List classList) {
		if (classList.isEmpty()) {
			return;
		}
		if (Grade.class.isInstance(classList.get(0))) {
			for (Grade gradeObject : gradeList) {
				gradeObject.setIsChecked(false);
			}
			return;
		}
		if (Course.class.isInstance(classList.get(0))) {
			for (Course courseObject : courseList) {
				courseObject.setIsChecked(false);
			}
			return;
		}
		if (Version.class.isInstance(classList.get(0))) {
			for (Version versionObject : versionList) {
				versionObject.setIsChecked(false);
			}
			return;
		}
	}

	/* 子线程请求服务器年级/科目/教材信息 */
	protected class MRunnable implements Runnable {
		/**
		 * Runs off the UI thread and reports every outcome through a single Message. A code other
		 * than "0" or "1" sends nothing, and the grids then stay unchanged.
		 */
		@Override
		public void run() {
			SyncCourseFliterService syncCourseFliterService = new SyncCourseFliterService();
			String jsonString;
			Message msg = new Message();
			try {
				// The request is made with the literal parameter "T01,T002;". An empty or null
				// reply is reported as ServerException.
				jsonString = syncCourseFliterService.getJsonString("T01,T002;");
				if (StringHelper.isNotNullOrEmpty(jsonString)) {
					String code = syncCourseFliterService.getCode(jsonString);
					if (code != null) {
						if (code.equals("0")) { // 服务器端返回数据ok
							List<Grade> gradeList = syncCourseFliterService.getGradeList(jsonString);
							// 截去前六个年级的数据
							gradeList = gradeList.subList(6, gradeList.size());

							// The first six grades are dropped. If the reply holds fewer than six,
							// subList throws, and the catch below reports ClientException.
							msg.what = Success;
							msg.obj = gradeList;
							handler.sendMessage(msg);
						} else if (code.equals("1")) {
							// Code "1" means the server refused the request, and it is shown with
							// FailHint.
							msg.what = Fail;
							handler.sendMessage(msg);
						}
					}
				} else {
					// 用于显示给用户错误提示信息
					msg.what = ServerException;
					// An empty body is handled apart from an unparseable one, so the user sees the
					// server hint instead of the client hint.
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception from fetching or parsing ends here, so a failure always produces
				// some toast.
				msg.what = ClientException;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * builds the fragment, and the UI updates in handleMessage run there rather than on the worker
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only Success carries a payload: msg.obj is the trimmed grade list.
			case Success:
				@SuppressWarnings("unchecked")
				List<Grade> gradeList = (List<Grade>) msg.obj;
				doUIThreadUpdate(gradeList);
				break;
			case Fail:
				showToast(FailHint);
				break;
			case ServerException:
				showToast(ServerExceptionHint);
				break;
			case ClientException:
				showToast(ClientExceptionHint);
			}
		}
	};

	/* 获取当前年级的所有版本号 */
	private List<Version> getAllVersionList(int gradeClickPosition) {
		// Merges the versions of all courses in one grade, removing duplicates by versionId and
		// keeping the first one met in course order. Example: course A with v1, v2 and course B
		// with v2, v3 give v1, v2, v3, with v2 taken from A. A grade without courses gives an
		// empty list.
		List<Version> versionAllList = new ArrayList<Version>();
		Map<String, String> checkVersion = new HashMap<String, String>();

		// 若该年级下有课程
		if (gradeList.get(gradeClickPosition).getCourseList().size() > 0) {
			for (Course courseObjectTemp : gradeList.get(gradeClickPosition).getCourseList()) {
				// 若该课程下有版本
				if (courseObjectTemp.getVersionList().size() > 0) {
					for (Version versionObjectTemp : courseObjectTemp.getVersionList()) {
						// A versionId missing from the map returns null, which counts as blank, so
						// only the first occurrence of each id is added.
						if (StringUtil.isBlank(checkVersion.get(versionObjectTemp .getVersionId()))) {
							checkVersion.put(versionObjectTemp.getVersionId(), versionObjectTemp.getVersionId());
							versionAllList.add(versionObjectTemp);
						}
					}
				}
			}
			return versionAllList;
		}
		return versionAllList;
	}

	private void showToast(String toastString) {
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fixes the GridView height to its row count so that the three grids can be stacked inside one
	 * scrolling drawer. Rows are counted as two items each, so the layout is expected to show two
	 * columns.
	 */
	public void setGridViewHeight(GridView girdView) {
		ListAdapter listAdapter = girdView.getAdapter();

		/**
		 * 设置每行的高度
		 */
		int itemHeight = 38;

		// A GridView without an adapter keeps its current height.
		if (listAdapter != null) {
			int totalHeight = 0;
			// Counts two items per row, rounded up, at 38dp each. For example, 5 items give
			// (5+1)/2 = 3 rows, and 4 items give 2 rows.
			for (int i = 0; i < ((listAdapter.getCount() + 1) / 2); i++) {
				totalHeight += Dp2Px(context, itemHeight);
			}
			ViewGroup.LayoutParams params = girdView.getLayoutParams();
			params.height = totalHeight;
			girdView.setLayoutParams(params);
		}
	}

	/**
	 * 将dp转换成px（带四舍五入）
	 * 
	 * @param context
	 * @param dp
	 *            dp值
	 * @return 换算后的px值
	 */
	public int Dp2Px(Context context, float dp) {
		// Rounds half up by adding 0.5 before truncating. Example: at density 1.5, 38dp gives 57 +
		// 0.5 = 57.5, which becomes 57px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/*------------------------------------------------------------------------------
	 * GRIDVIEW 适配器
	 *----------------------------------------------------------------------------*/
	/* 数据的适配器 */
	public class GradeListAdapter extends BaseAdapter {
		/**
		 * Shows one row per grade with its name and a check image that is visible only for the
		 * checked grade; it reads the fragment's gradeList directly.
		 */
		Context context;
		List<Grade> gradeList;
		LayoutInflater lInflater;

		@SuppressWarnings("unchecked")
		public GradeListAdapter(Context context, List<Grade> gradeList) {
			this.context = context; // 把上下文内各东西赋给成员变量
			this.gradeList = gradeList;
			lInflater = LayoutInflater.from(context);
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
			// The position doubles as the item id, so ids are not stable across refills.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			// Only forwards to BaseAdapter; callers invoke it after changing the shared list in
			// place.
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder;

			// Rows are inflated once and reused, with the ItemHolder kept as the view tag so
			// findViewById is not repeated.
			if (convertView == null) {
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list,	null);
				itemHolder = new ItemHolder();

				itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView) convertView.findViewById(R.id.item_imageView_sync);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			if (gradeList != null && gradeList.size() > 0) {

				Grade grade = gradeList.get(position);
				if (grade != null) {
					String gradeName = grade.getGradeName();
					Boolean isChecked = grade.getIsChecked();

					if (StringHelper.isNotNullOrEmpty(gradeName)) {
						itemHolder.txtItem.setText(gradeName);
					}

					// A null flag counts as unchecked, so items that were never touched show no
					// check image.
					if (isChecked != null && isChecked) {
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					} else {
						itemHolder.imgItem.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Renders courses the same way as the grade adapter, including the synthetic "全部" entry at
	 * position 0.
	 */
	public class CourseListAdapter extends BaseAdapter {
		Context context;
		List<Course> courseList;
		LayoutInflater lInflater;

		@SuppressWarnings("unchecked")
		public CourseListAdapter(Context context, List<Course> courseList) {
			this.context = context; // 把上下文内各东西赋给成员变量
			this.courseList = courseList;
			lInflater = LayoutInflater.from(context);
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

			if (convertView == null) {
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list,	null);
				itemHolder = new ItemHolder();

				itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView) convertView.findViewById(R.id.item_imageView_sync);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			if (courseList != null && courseList.size() > 0) {

				Course course = courseList.get(position);
				if (course != null) {
					String courseName = course.getCourseName();
					Boolean isChecked = course.getIsChecked();

					if (StringHelper.isNotNullOrEmpty(courseName)) {
						itemHolder.txtItem.setText(courseName);
					}

					if (isChecked != null && isChecked) {
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					} else {
						itemHolder.imgItem.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Renders the current version list the same way as the other two adapters; it shares
	 * versionList with the fragment.
	 */
	public class VersionListAdapter extends BaseAdapter {
		Context context;
		List<Version> versionList;
		LayoutInflater lInflater;

		@SuppressWarnings("unchecked")
		public VersionListAdapter(Context context, List<Version> versionList) {
			this.context = context; // 把上下文内各东西赋给成员变量
			this.versionList = versionList;
			lInflater = LayoutInflater.from(context);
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

			if (convertView == null) {
				convertView = lInflater.inflate(R.layout.yxt_settingtopic_list,	null);
				itemHolder = new ItemHolder();

				itemHolder.txtItem = (TextView) convertView.findViewById(R.id.item_textview_sync);
				itemHolder.imgItem = (ImageView) convertView.findViewById(R.id.item_imageView_sync);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			if (versionList != null && versionList.size() > 0) {

				Version version = versionList.get(position);
				if (version != null) {
					String versionName = version.getVersionName();
					Boolean isChecked = version.getIsChecked();

					if (StringHelper.isNotNullOrEmpty(versionName)) {
						itemHolder.txtItem.setText(versionName);
					}

					if (isChecked != null && isChecked) {
						itemHolder.imgItem.setVisibility(View.VISIBLE);
					} else {
						itemHolder.imgItem.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}
	}

	/* 每一项布局 */
	public class ItemHolder {
		/**
		 * Holds the row's label and check image for a recycled row view.
		 */
		TextView txtItem;
		ImageView imgItem;
	}
}
