package com.melsarel.child.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melsarel.child.R;
import com.melsarel.child.adapter.ScreenLockContactEListAdapter;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.entity.FamilyNumberEntity;
import com.melsarel.child.entity.ScreenContactExpandEntity;
import com.melsarel.child.util.ChildCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏时的联系人：家人与学校号码（学校号码带可通话时间段），以及紧急号码，点击即拨打
 */
public class ScreenLockContactActivity extends ScreenLockBaseActivity {

	private static ScreenLockContactActivity mScreenLockContactActivity;

	/** 读取号码的最大条数 */
	private static final int PAGE_SIZE = 200;

	private ViewPager mViewPager;
	private ExpandableListView mFamilyListView;
	private ScreenLockContactEListAdapter mAdapter;

	public static ScreenLockContactActivity getmScreenLockContactActivity() {
		return mScreenLockContactActivity;
	}

	/**
	 * 是否有家人或学校号码（有则按号码过滤通话，否则只允许绑定的家长号码）
	 */
	public static boolean showFamilyNumber(Context context) {
		List<FamilyNumberEntity> list = new FamilyNumberDao(context).getFamilyNumberList(1, 1);
		return list != null && !list.isEmpty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenLockContactActivity = this;
		setContentView(R.layout.screen_lock_contact);
		mViewPager = (ViewPager) findViewById(R.id.vp_contact);
		mFamilyListView = (ExpandableListView) getLayoutInflater().inflate(R.layout.screen_lock_contact_elist, null);
		mAdapter = new ScreenLockContactEListAdapter(this);
		mFamilyListView.setAdapter(mAdapter);
		mFamilyListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				FamilyNumberEntity entity = (FamilyNumberEntity) mAdapter.getChild(groupPosition, childPosition);
				if (entity != null) {
					ChildCommonUtil.startSystemCallActivity(ScreenLockContactActivity.this, entity.getNumber());
				}
				return true;
			}
		});
		final String[] urgentNumbers = getResources().getStringArray(R.array.arr_urgent_number);
		ListView urgentListView = (ListView) getLayoutInflater().inflate(R.layout.screen_lock_contact_listview, null);
		urgentListView.setAdapter(new ArrayAdapter<String>(this, R.layout.screen_lock_contact_listitem, R.id.tv_number, urgentNumbers));
		urgentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChildCommonUtil.startSystemCallActivity(ScreenLockContactActivity.this, urgentNumbers[position]);
			}
		});
		final View[] pages = { mFamilyListView, urgentListView };
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_contact);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mViewPager.setCurrentItem(checkedId == R.id.radio_index_urgent ? 1 : 0);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				radioGroup.check(position == 1 ? R.id.radio_index_urgent : R.id.radio_index_fimaly);
			}
		});
		refreshContactListView();
	}

	/**
	 * 重新读取家人与学校号码
	 */
	public void refreshContactListView() {
		FamilyNumberDao dao = new FamilyNumberDao(this);
		ArrayList<ScreenContactExpandEntity> groups = new ArrayList<ScreenContactExpandEntity>();
		int[] types = { ScreenLockContactEListAdapter.FAMILY_INDEX, ScreenLockContactEListAdapter.SCHOOL_INDEX };
		for (int type : types) {
			List<FamilyNumberEntity> list = dao.getFamilyNumberListByType(type, 1, PAGE_SIZE);
			if (list != null && !list.isEmpty()) {
				ScreenContactExpandEntity group = new ScreenContactExpandEntity();
				group.setType(type);
				group.setExpandEntities(new ArrayList<FamilyNumberEntity>(list));
				groups.add(group);
			}
		}
		mAdapter.setContactEntites(groups);
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < groups.size(); i++) {
			mFamilyListView.expandGroup(i);
		}
	}

	@Override
	protected void onDestroy() {
		if (mScreenLockContactActivity == this) {
			mScreenLockContactActivity = null;
		}
		super.onDestroy();
	}
}
