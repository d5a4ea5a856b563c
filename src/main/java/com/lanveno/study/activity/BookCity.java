/*
 * Shows a paged, filterable catalogue of books and opens a chosen book in ReadDetailActivity,
 * either from local files or from its catalogue entry. onCreate builds the views, a three-page
 * ViewPager of grade, subject and version lists, and the listeners; getMsgFromService then fetches
 * the grade list stage by stage, loads the first book page and arms a 15-second timeout. Filter
 * clicks, keyword search and load-more each prepare a QueryEntity, run query() on an AsyncTask and
 * pass the result back through the shared mInfoMap field before swapping the adapter's entities.
 * After each new list, initDownloadState writes a code for every row into
 * StudySystemInfo.mBookState, and the book row click reads that code to choose between local
 * reading and the catalogue entry.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.adapter.BookCityAdapter;
import com.lanveno.study.adapter.BookCityPopupGradeAdapter;
import com.lanveno.study.adapter.BookCityPopupSubjectAdapter;
import com.lanveno.study.adapter.BookCityPopupVersionAdapter;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookGradeEntity;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.entity.BookSubjectEntity;
import com.lanveno.study.entity.BookVersionEntity;
import com.lanveno.study.face.NetWorkListenner;
import com.lanveno.study.factory.BookGradeFactory;
import com.lanveno.study.factory.BookInfoFactory;
import com.lanveno.study.factory.BookSubjectFactory;
import com.lanveno.study.factory.BookVersionFactory;
import com.lanveno.study.receiver.NetWorkChangeReceiver;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.library.view.PageListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class BookCity extends Activity {

	/**
	 * Wildcard value. It is the stage of the default first page, and search sends it as stage,
	 * grade, subject and version. The subject and version requests also swap it in for the grade
	 * when a stage header row is picked.
	 */
	protected static final int ALL_STAGE = -1;
	/**
	 * Resource type that query() passes with every book request.
	 */
	protected static final int RESTYPE = 1;
	/**
	 * Key under which the book factory's result map carries the resource host; query() copies that
	 * value into StudySystemInfo.URL_BOOK_RES_HOST.
	 */
	public static String RES_HOST = "res_host";
	/**
	 * Key under which every factory result map carries its entity list; each onPostExecute casts
	 * the value it reads with this key to the expected list type.
	 */
	public static final String ENTITY = "entity";
	/**
	 * Rows in a first page, and also the step by which load-more grows reFreshSize.
	 */
	private static int DEFAULT_SIZE = 8;

	private ImageView mBackArrow;
	private ImageView mSelector;
	private View mNormalTitle;
	private View mSearchTitle;
	private Button mSearchBtn;
	private View mPrompt;
	private EditText mSearchEdt;
	private ImageView mCancelFork;
	private View mGradeSelector;
	private View mSubjectSelector;
	private View mVersionSelector;
	private View mSort;
	private ProgressBar mRoundBar;

	private ViewPager mViewpager;
	private PageListView mListView;
	private ListView mGradeList;
	private ListView mSubjectList;
	private ListView mVersionList;
	private BookCityAdapter mBookCityAdapter;
	private BookCityPopupGradeAdapter mGradeAdapter;
	private BookCityPopupSubjectAdapter mSubjectAdapter;
	private BookCityPopupVersionAdapter mVersionAdapter;

	/**
	 * True while the search box holds text. WidgetTextChanged keeps it current, and it decides
	 * whether the search button runs a search or cancels.
	 */
	private boolean mTitleState = false;
	/**
	 * The three selector pages in the order grade, subject, version, so a pager index, an mArrows
	 * index and a selectorNames index all name the same tab.
	 */
	private ArrayList<View> mPagerViews = new ArrayList<View>();
	/**
	 * Arrow icons of the three tabs, indexed like selectorNames and selectorState.
	 */
	private LinkedList<ImageView> mArrows = new LinkedList<ImageView>();

	/**
	 * Result maps, each written in a doInBackground and read in the matching onPostExecute; every
	 * task of a kind overwrites the same field.
	 */
	private Map<String, Object> mGradeMap;
	private Map<String, Object> mSubjectMap;
	private Map<String, Object> mVerisonMap;
	private Map<String, Object> mInfoMap;
	/**
	 * Grade rows for each stage, each list headed by a stage row that getMsgFromService inserts.
	 * allGradeEntities is their concatenation, and both the grade list and the grade click handler
	 * index into it.
	 */
	private List<BookGradeEntity> primaryGradeEntities = new LinkedList<BookGradeEntity>();
	private List<BookGradeEntity> juniorGradeEntities = new LinkedList<BookGradeEntity>();
	private List<BookGradeEntity> seniorGradeEntities = new LinkedList<BookGradeEntity>();
	private List<BookGradeEntity> allGradeEntities = new LinkedList<BookGradeEntity>();
	private List<BookSubjectEntity> subjectEntities = new LinkedList<BookSubjectEntity>();
	private List<BookVersionEntity> versionEntities = new LinkedList<BookVersionEntity>();
	/**
	 * Rows shown in the book list. Each query replaces the list rather than appending to it, and
	 * the book row click and unzipFile index it by list position.
	 */
	private List<BookInfoEntity> infoEntities = new ArrayList<BookInfoEntity>();
	/**
	 * Copy of the browse rows taken when a search starts; the cancel button or Back restores it.
	 */
	private List<BookInfoEntity> tmpInfoEntities = new ArrayList<BookInfoEntity>();

	private TextView[] selectorNames = new TextView[3];
	/**
	 * Open state of the grade, subject and version tabs. Every toggle clears the other two
	 * entries, so at most one is true.
	 */
	private boolean[] selectorState = new boolean[3];
	/**
	 * Grade preselected from the launching intent; the grade tab label and the first page both use
	 * it.
	 */
	private int mDefaultGradeId;
	String[] allStr = { "所有年级", "所有科目", "所有版本" };

	/**
	 * Row count the list is expected to hold. A filter or search that starts a new list resets it
	 * to DEFAULT_SIZE, and load-more raises it.
	 */
	int reFreshSize = DEFAULT_SIZE;
	/**
	 * Filter state for browsing. Filter clicks update it field by field, so grade, stage, subject
	 * and version carry over from one click to the next.
	 */
	private QueryEntity mQueryEntity = new QueryEntity();
	/**
	 * Non-null while search results are shown, so that load-more pages the search instead of the
	 * browse filter.
	 */
	private QueryEntity mSearchQueryEntity;

	private BookInfoDao mDao = new BookInfoDao(this);
	private NetWorkChangeReceiver netWorkChangeReceiver;
	private Handler handler;
	/**
	 * Set once the first page has come back. The 15-second timeout checks this flag before
	 * cancelling anything.
	 */
	private boolean isGotMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only fill that title after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_book_city);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_book_city);

		// The order matters: setValues and setListener use the views, lists and adapters that
		// setView and initPagerView create.
		setView();
		setValues();
		setListener();
	}

	/**
	 * 异步获取网络数据
	 */
	private void getMsgFromService() {
		// With no network, the method only shows a toast. Otherwise it starts two chains at once.
		// The grade chain fetches stages 0, 1 and 2 one after another, each from the previous
		// task's onPostExecute, then merges the lists and loads the first book page. The second
		// task fetches subjects and versions for the current grade. Within this class, the method
		// runs only from onNetWorkChange.
		if (!NetWorkUtil.isNetworkAvailable(this)) {
			ToastUtil.ToastLengthLong(this, this.getResources().getString(R.string.no_network_prompt));
		} else {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Stage 0 comes first. The next stage is requested only from this task's
					// onPostExecute, so the three grade lists fill in order.
					mGradeMap = new BookGradeFactory().getBookGradeInfo(BookCity.this, 0);
					return null;
				}

				protected void onPostExecute(Void result) {
					primaryGradeEntities = (List<BookGradeEntity>) mGradeMap.get(ENTITY);
					// When this list is null, nothing nested below runs: not the other two stages,
					// the merge, the first book page or the timeout.
					if (primaryGradeEntities != null) {
						for (int i = 0; i < primaryGradeEntities.size(); i++) {
							primaryGradeEntities.get(i).setStage(0);
						}
						// Header row for the stage, put at index 0. Its grade id equals the stage
						// number (0 here) and its isGrade is false, which sets it apart from the
						// fetched grade rows.
						final BookGradeEntity primaryGradeEntity = new BookGradeEntity();
						primaryGradeEntity.setGradeId(0);
						primaryGradeEntity.setGradeName(getResources().getString(R.string.primary_stage));
						primaryGradeEntity.setStage(0);
						primaryGradeEntity.setIsGrade(false);
						if (primaryGradeEntities != null) {
							primaryGradeEntities.add(0, primaryGradeEntity);
						}
						new AsyncTask<Void, Void, Void>() {
							protected Void doInBackground(Void... params) {
								mGradeMap = new BookGradeFactory().getBookGradeInfo(BookCity.this, 1);
								return null;
							}

							protected void onPostExecute(Void result) {
								juniorGradeEntities = (List<BookGradeEntity>) mGradeMap.get(ENTITY);
								// This loop checks for null, so a null junior list leaves that
								// stage out and the chain still goes on to stage 2.
								for (int i = 0; juniorGradeEntities != null && i < juniorGradeEntities.size(); i++) {
									juniorGradeEntities.get(i).setStage(1);
								}
								BookGradeEntity juniorGradeEntity = new BookGradeEntity();
								juniorGradeEntity.setGradeId(1);
								juniorGradeEntity.setGradeName(BookCity.this.getResources().getString(R.string.junior_stage));
								juniorGradeEntity.setStage(1);
								juniorGradeEntity.setIsGrade(false);
								if (juniorGradeEntities != null) {
									juniorGradeEntities.add(0, juniorGradeEntity);
								}
								new AsyncTask<Void, Void, Void>() {
									protected Void doInBackground(Void... params) {
										mGradeMap = new BookGradeFactory().getBookGradeInfo(BookCity.this, 2);
										return null;
									}

									protected void onPostExecute(Void result) {
										seniorGradeEntities = (List<BookGradeEntity>) mGradeMap.get(ENTITY);
										for (int i = 0; seniorGradeEntities != null && i < seniorGradeEntities.size(); i++) {
											seniorGradeEntities.get(i).setStage(2);
										}
										BookGradeEntity highGradeEntity = new BookGradeEntity();
										highGradeEntity.setGradeId(2);
										highGradeEntity.setGradeName("高中阶段");
										highGradeEntity.setStage(2);
										highGradeEntity.setIsGrade(false);
										if (seniorGradeEntities != null) {
											seniorGradeEntities.add(0, highGradeEntity);
										}

										// Concatenation order is primary, junior, senior, and this
										// fixes the positions the grade click handler reads. For
										// example, a header plus 6 primary grades fill positions 0
										// to 6, so the junior header lands at position 7.
										if (primaryGradeEntities != null) {
											for (int j = 0; j < primaryGradeEntities.size(); j++) {
												allGradeEntities.add(primaryGradeEntities.get(j));
											}
										}
										if (juniorGradeEntities != null) {
											for (int j = 0; j < juniorGradeEntities.size(); j++) {
												allGradeEntities.add(juniorGradeEntities.get(j));
											}
										}
										if (seniorGradeEntities != null) {
											for (int j = 0; j < seniorGradeEntities.size(); j++) {
												allGradeEntities.add(seniorGradeEntities.get(j));
											}
										}
										// The adapter now holds this same list object, so clearing
										// allGradeEntities in onNetWorkChange empties the
										// adapter's rows too.
										mGradeAdapter.entities = allGradeEntities;
										mGradeAdapter.notifyDataSetChanged();
										for (int j = 0; j < allGradeEntities.size(); j++) {
											// Only a row whose getIsGrade() is null and whose
											// grade id equals mDefaultGradeId renames the grade
											// tab. The three stage headers built above set the
											// flag to false.
											if (allGradeEntities.get(j).getIsGrade() == null && allGradeEntities.get(j).getGradeId() == mDefaultGradeId) {
												selectorNames[0].setText(allGradeEntities.get(j).getGradeName());
											}
										}
										// Loads the first 8 books of the preselected grade across
										// all stages, with no subject, version or keyword filter.
										// The task is kept in a final local so the timeout can
										// cancel it.
										final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

											@Override
											protected Void doInBackground(Void... params) {
												QueryEntity queryEntity = new QueryEntity();
												queryEntity.setCurPage(1);
												queryEntity.setKeyword("");
												queryEntity.setStage(ALL_STAGE);
												queryEntity.setGradeId(mDefaultGradeId);
												// mQueryEntity is set to the same grade with
												// ALL_STAGE, so later subject and version clicks
												// keep this grade.
												mQueryEntity.setGradeId(mDefaultGradeId);
												mQueryEntity.setStage(ALL_STAGE);
												queryEntity.setSubjectId(-1);
												queryEntity.setVersionId(-1);
												queryEntity.setPageSize(DEFAULT_SIZE);
												mInfoMap = query(queryEntity);
												return null;
											}

											@Override
											protected void onPostExecute(Void result) {
												// Set before anything else so the timeout, if it
												// fires later, leaves this result alone.
												isGotMsg = true;
												infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
												// The adapter is created here or by the timeout. The
												// filter, search and load-more handlers use
												// mBookCityAdapter, and initDownloadState reads its
												// uncompressMap, so this step has to happen before
												// them.
												setAdapter();
												if (infoEntities != null) {
													mBookCityAdapter.entities = infoEntities;
													initDownloadState(mDao, infoEntities);
													mBookCityAdapter.notifyDataSetChanged();
													// Fewer rows than the page size ends paging. For
													// example, 5 rows against a page size of 8 set
													// no-more and hide the footer.
													if (infoEntities.size() < mQueryEntity.pageSize) {
														mListView.setIsNoMore(true);
														mListView.hideFotterMoreView();
													}
												} else {
													// A null list only produces a toast here; the
													// spinner and the load-more state are still reset
													// below.
													ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.get_msg_error));
												}
												mRoundBar.setVisibility(View.INVISIBLE);
												mListView.onLoadMoreComplete();
												super.onPostExecute(result);
											}
										}.execute();

										// 15秒钟没有加载完成，取消异步获取数据
										handler = new Handler();
										// After 15000 ms with no result, the first-page task is
										// cancelled. AsyncTask then skips its onPostExecute, and
										// the screen is left with an adapter that has no rows, the
										// spinner hidden and a retry toast.
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												if (!isGotMsg && asyncTask != null) {
													if (!asyncTask.isCancelled()) {
														asyncTask.cancel(true);
														mRoundBar.setVisibility(View.INVISIBLE);
														mListView.onLoadMoreComplete();
														setAdapter();
														ToastUtil.ToastLengthLong(BookCity.this, "加载失败，请重试");
													}
												}
											}
										}, 15000);
										super.onPostExecute(result);
									}
								}.execute();
								super.onPostExecute(result);
							}
						}.execute();
						super.onPostExecute(result);
					}
				}
			}.execute();
			// Runs alongside the grade chain. Both factories read mQueryEntity's grade id, which
			// setValues set to the launch grade. Versions are not narrowed by subject here.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					mSubjectMap = new BookSubjectFactory().getExperimentSubjectInfo(BookCity.this, mQueryEntity.getGradeId());
					mVerisonMap = new BookVersionFactory().getBookVersionInfo(BookCity.this, mQueryEntity.getGradeId(), ALL_STAGE);
					return null;
				}

				protected void onPostExecute(Void result) {
					subjectEntities = (List<BookSubjectEntity>) mSubjectMap.get(ENTITY);
					versionEntities = (List<BookVersionEntity>) mVerisonMap.get(ENTITY);
					// Each list gets an "all" row with id -1 at position 0, so in the subject and
					// version click handlers the first row clears that filter.
					BookSubjectEntity firstBooksSubjectEntity = new BookSubjectEntity();
					firstBooksSubjectEntity.setSubjectId(-1);
					firstBooksSubjectEntity.setSubjectName(getResources().getString(R.string.all_subject));
					if (subjectEntities != null) {
						subjectEntities.add(0, firstBooksSubjectEntity);
					}

					BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
					firstBookVersionEntity.setVersionId(-1);
					firstBookVersionEntity.setVersionName(getResources().getString(R.string.all_version));
					if (versionEntities != null) {
						versionEntities.add(0, firstBookVersionEntity);
					}

					if (subjectEntities != null) {
						mSubjectAdapter.entities = subjectEntities;
						mSubjectAdapter.notifyDataSetChanged();
					}
					if (versionEntities != null) {
						mVersionAdapter.entities = versionEntities;
						mVersionAdapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			}.execute();
		}
	}

	private void setView() {
		// Finds every widget used elsewhere; selectorNames and mArrows are filled in tab order 0,
		// 1, 2.
		mListView = (PageListView) findViewById(R.id.lt_book_city_book_list);
		mBackArrow = (ImageView) findViewById(R.id.iv_book_city_title_arrow);
		mSelector = (ImageView) findViewById(R.id.iv_book_city_title_selector);
		mNormalTitle = findViewById(R.id.rl_normal);
		mSearchTitle = findViewById(R.id.rl_search);
		mSearchBtn = (Button) findViewById(R.id.bt_book_city_search);
		mSearchEdt = (EditText) findViewById(R.id.et_book_city_search_box);
		mCancelFork = (ImageView) findViewById(R.id.iv_book_city_clear);
		mPrompt = findViewById(R.id.rl_book_city_prompt);
		mSort = findViewById(R.id.ll_sort);

		selectorNames[0] = (TextView) findViewById(R.id.tv_book_city_tab_name0);
		selectorNames[1] = (TextView) findViewById(R.id.tv_book_city_tab_name1);
		selectorNames[2] = (TextView) findViewById(R.id.tv_book_city_tab_name2);
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down0));
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down1));
		mArrows.add((ImageView) findViewById(R.id.iv_book_city_arrow_down2));
		mGradeSelector = findViewById(R.id.rl_book_city_select_by_grade);
		mSubjectSelector = findViewById(R.id.rl_book_city_select_by_subject);
		mVersionSelector = findViewById(R.id.rl_book_city_select_by_version);
		mViewpager = (ViewPager) findViewById(R.id.vp_book_city);
		mRoundBar = (ProgressBar) findViewById(R.id.pb_book_city_round);

		// Has to run here, because setValues and setListener attach listeners to the pager and the
		// three lists that it creates.
		initPagerView();
	}

	/**
	 * 设置viewpager所展示的界面
	 */
	private void initPagerView() {
		// Inflated without a parent. The PagerAdapter adds and removes these same view objects, so
		// each page is reused rather than inflated again.
		View gradeView = getLayoutInflater().inflate(R.layout.book_city_grade_selector, null);
		View subjectView = getLayoutInflater().inflate(R.layout.book_city_subject_selector, null);
		View versionView = getLayoutInflater().inflate(R.layout.book_city_version_selector, null);
		mGradeList = (ListView) gradeView.findViewById(R.id.lt_book_grade_selector);
		mSubjectList = (ListView) subjectView.findViewById(R.id.lt_book_subject_selector);
		mVersionList = (ListView) versionView.findViewById(R.id.lt_book_version_selector);

		mGradeAdapter = new BookCityPopupGradeAdapter(this);
		mSubjectAdapter = new BookCityPopupSubjectAdapter(this);
		mVersionAdapter = new BookCityPopupVersionAdapter(this);

		mGradeList.setAdapter(mGradeAdapter);
		mSubjectList.setAdapter(mSubjectAdapter);
		mVersionList.setAdapter(mVersionAdapter);

		mPagerViews.add(gradeView);
		mPagerViews.add(subjectView);
		mPagerViews.add(versionView);
		// instantiateItem returns the page view itself, which is why isViewFromObject compares by
		// identity.
		mViewpager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mPagerViews.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View child = mPagerViews.get(position);
				((ViewPager) container).addView(child);
				return child;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(mPagerViews.get(position));
			}
		});
		// Stays hidden until a tab is opened; the tab toggles switch visibility between the pager
		// and the book list.
		mViewpager.setVisibility(View.GONE);
	}

	/**
	 * 设置起始值
	 */
	private void setValues() {
		// All filters start at -1. The grade is then replaced by the intent's gradeId extra, or by
		// 7 when the extra is absent.
		mQueryEntity.setGradeId(-1);
		mQueryEntity.setSubjectId(-1);
		mQueryEntity.setVersionId(-1);
		mQueryEntity.setPageSize(DEFAULT_SIZE);
		mDefaultGradeId = this.getIntent().getIntExtra("gradeId", 7);
		mQueryEntity.setGradeId(mDefaultGradeId);
		mListView.prepareForRefreshMore();
		mListView.setOnItemClickListener(new WidgetOnItemClickListenner());
		mViewpager.setOnPageChangeListener(new WidgetOnPageChangeListenner());
		// Registered here and unregistered in onDestroy; this receiver's listener is the caller of
		// getMsgFromService.
		registerNetWorkReceiver();
	}

	private void setAdapter() {
		// Creates the list adapter once and binds it to the list; later calls only ask it to
		// redraw. Callers set entities on the existing adapter either before or after calling
		// this.
		if (mBookCityAdapter == null) {
			mBookCityAdapter = new BookCityAdapter(this, mListView);
			mListView.setAdapter(mBookCityAdapter);
		} else {
			mBookCityAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Each widget gets its own listener instance; every instance dispatches on the clicked
		// view's id.
		mBackArrow.setOnClickListener(new WidgetOnClickListener());
		mSelector.setOnClickListener(new WidgetOnClickListener());
		mSearchEdt.addTextChangedListener(new WidgetTextChanged());
		mSearchBtn.setOnClickListener(new WidgetOnClickListener());
		mCancelFork.setOnClickListener(new WidgetOnClickListener());
		mGradeSelector.setOnClickListener(new WidgetOnClickListener());
		mSubjectSelector.setOnClickListener(new WidgetOnClickListener());
		mVersionSelector.setOnClickListener(new WidgetOnClickListener());
		mGradeList.setOnItemClickListener(new WidgetOnItemClickListenner());
		mSubjectList.setOnItemClickListener(new WidgetOnItemClickListenner());
		mVersionList.setOnItemClickListener(new WidgetOnItemClickListenner());

		mListView.setOnLoadMoreListener(new PageListView.OnRefreshListener() {
			public void onRefresh() {
				// 刷新一次固定增加8条记录
				reFreshSize += DEFAULT_SIZE;
				// Search takes precedence. The chosen entity is changed in place, so its page size
				// stays enlarged until a filter click resets mQueryEntity or a new search builds a
				// fresh entity.
				final QueryEntity loadQueryEntity = mSearchQueryEntity != null ? mSearchQueryEntity : mQueryEntity;
				loadQueryEntity.setPageSize(reFreshSize + DEFAULT_SIZE);
				loadQueryEntity.setCurPage(1);
				// Nothing is fetched once a short page has set no-more, although reFreshSize and
				// the page size were still raised above.
				if (!mListView.getIsNoMore()) {
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mInfoMap = query(loadQueryEntity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							List<BookInfoEntity> loadedEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
							if (loadedEntities != null) {
								infoEntities = loadedEntities;
								mListView.setVisibility(View.VISIBLE);
								mBookCityAdapter.entities = infoEntities;
								initDownloadState(mDao, infoEntities);
								setAdapter();
								// For example, 20 rows for a page size of 24 set no-more and hide
								// the footer.
								if (infoEntities.size() < loadQueryEntity.pageSize) {
									mListView.setIsNoMore(true);
									mListView.hideFotterMoreView();
								}
							} else {
								ToastUtil.ToastLengthLong(BookCity.this, BookCity.this.getResources().getString(R.string.get_msg_error));
							}
							mListView.onLoadMoreComplete();
						}
					}.execute();
				}
			}
		});
	}

	/**
	 * 解压文件
	 */
	private void unzipFile(int position) {
		// The URL is the row's own host plus its zip path. DownloadDao must hold a record for it,
		// because the save directory below comes from that record.
		final String url = infoEntities.get(position).getResHost() + infoEntities.get(position).getZipPath();
		DownloadEntity downloadEntityByUrl = new DownloadDao(this).getDownloadEntityByUrl(url);
		// Path of the cached zip: the file cache dir, "/", then the name from getFileNameByUrl,
		// which itself starts with "/".
		final String localZipPath = DownloadFileUtil.getFileCacheDir(this).getAbsolutePath() + "/" + getFileNameByUrl(url);
		final String localFilePath = downloadEntityByUrl.getSaveDirPath() + "/" + infoEntities.get(position).bookName;
		// An index.xml inside saveDir/bookName counts as an already extracted book, which opens
		// without unzipping.
		File file = new File(localFilePath + "/index.xml");
		if (file.exists()) {
			Intent intent = new Intent(this, ReadDetailActivity.class);
			intent.putExtra("localZipPath", localFilePath);
			startActivityForResult(intent, 0);
		} else {
			// Indeterminate and not cancelable, so the dialog stays up until the unzip task
			// dismisses it.
			final Dialog dialog = ProgressDialog.show(BookCity.this, getString(R.string.prompt), getString(R.string.unZip_file), true, false);
			File proFile = new File(localZipPath);
			if (proFile.exists()) {
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// Extraction errors are printed. The reader is opened in onPostExecute
						// only when extraction succeeded.
						try {
							ZipUtil.getInstance().unzip(localZipPath, localFilePath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return false;
						} catch (ZipException e) {
							e.printStackTrace();
							return false;
						} catch (IOException e) {
							e.printStackTrace();
							return false;
						}
						return true;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						// The dialog is dismissed on both outcomes; the reader opens only on
						// success.
						dialog.dismiss();
						if (!result) {
							ToastUtil.ToastLengthLong(BookCity.this, "加载失败，请重试");
							return;
						}
						Intent intent = new Intent(BookCity.this, ReadDetailActivity.class);
						intent.putExtra("localZipPath", localFilePath);
						startActivity(intent);
					}
				}.execute();
			} else {
				// Neither an extracted folder nor a cached zip exists. The record is dropped from
				// BookInfoDao and the row's code is set to 1, the same code initDownloadState
				// gives a book with no local record, task or pending unzip.
				ToastUtil.ToastLengthLong(this, getResources().getString(R.string.error_book_has_been_deleted));
				mDao.deleteBookInfoEntity(infoEntities.get(position));
				StudySystemInfo.mBookState.put(position, 1);
				mBookCityAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 根据下载路径，获取文件名
	 */
	private String getFileNameByUrl(String filePath) {
		// The result keeps the last "/": "a/b/c.zip" gives "/c.zip". A string with no "/" gives
		// index -1, and substring then throws StringIndexOutOfBoundsException.
		int index = filePath.lastIndexOf("/");
		String newFilePath = filePath.substring(index);
		return newFilePath;
	}

	/**
	 * Runs on a background thread in every caller. It unpacks the entity into positional factory
	 * arguments, sending the version id as producerId. It also records the returned resource host
	 * globally, so that initDownloadState can build download keys for the rows.
	 */
	private Map<String, Object> query(QueryEntity s) {
		int stage = s.getStage();
		int gradeId = s.getGradeId();
		int subjectId = s.getSubjectId();
		int producerId = s.getVersionId();
		String keyword = s.getKeyword();
		int curPage = s.getCurPage();
		int pageSize = s.getPageSize();
		Map<String, Object> infoMap = new BookInfoFactory().getBookInfo(BookCity.this, RESTYPE, stage, gradeId, subjectId, producerId, keyword, curPage, pageSize);
		StudySystemInfo.URL_BOOK_RES_HOST = (String) infoMap.get(RES_HOST);
		return infoMap;
	}

	/**
	 * 初始化下载状态
	 */
	public void initDownloadState(BookInfoDao dao, List<BookInfoEntity> entities) {
		// Writes one code per row position into StudySystemInfo.mBookState, checking these cases
		// in order. The code is 0 when BookInfoDao has the book by name with a non-empty file
		// path, or by zip path. It is 2 when DownloadTaskManager holds a task for host plus zip
		// path, and 4 when the adapter's uncompressMap has that key. Otherwise it is 1. Positions
		// refer to the list passed in, so the method runs again after every list swap.
		for (int i = 0; i < entities.size(); i++) {
			BookInfoEntity entityByZipPath = dao.getByZipPath(entities.get(i).getZipPath());
			BookInfoEntity entityByName = dao.getByBookName(entities.get(i).getBookName());
			String filePath = "";
			if (entityByName != null) {
				filePath = entityByName.getFilePath();
			}
			if (!"".equals(filePath) || entityByZipPath != null) {
				StudySystemInfo.mBookState.put(i, 0);
			} else {
				// The key joins the host saved by the last query() with the row's zip path; the
				// task lookup and uncompressMap both use this same string.
				String key = StudySystemInfo.URL_BOOK_RES_HOST + entities.get(i).getZipPath();
				DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(key);
				if (downloadTask != null) {
					StudySystemInfo.mBookState.put(i, 2);
				} else {
					if (mBookCityAdapter.uncompressMap.get(key) != null) {
						StudySystemInfo.mBookState.put(i, 4);
					} else {
						StudySystemInfo.mBookState.put(i, 1);
					}
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		// Recomputes the row codes on return, for example from the reader, so each row reflects
		// the DAO and download manager as they are now.
		if (infoEntities != null) {
			initDownloadState(mDao, infoEntities);
		}
		if (mBookCityAdapter != null) {
			mBookCityAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	/**
	 * 注册网络变更广播
	 */
	private void registerNetWorkReceiver() {
		// 网络变更广播
		IntentFilter netWorkFilter = new IntentFilter();
		// Listens for the connectivity-change broadcast; the priority only orders delivery among
		// receivers of an ordered broadcast.
		netWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		netWorkFilter.setPriority(1000);
		netWorkChangeReceiver = new NetWorkChangeReceiver(this);
		netWorkChangeReceiver.setNetWorkListenner(new WdigetNetWorkListenner());
		registerReceiver(netWorkChangeReceiver, netWorkFilter);
	}

	/**
	 * 广播变更监听器
	 */
	class WdigetNetWorkListenner implements NetWorkListenner {

		@Override
		public void onNetWorkChange() {
			// Fetches again only while the book list is empty, judged by the adapter's entities
			// once the adapter exists and by infoEntities before that. The grade lists are cleared
			// first, because the grade chain appends to allGradeEntities, which would otherwise
			// hold every grade twice.
			if (mBookCityAdapter != null) {
				if (mBookCityAdapter.entities.size() == 0) {
					primaryGradeEntities.clear();
					juniorGradeEntities.clear();
					seniorGradeEntities.clear();
					allGradeEntities.clear();
					mGradeAdapter.entities.clear();
					getMsgFromService();
				}
			} else {
				if (infoEntities != null) {
					if (infoEntities.size() == 0) {
						primaryGradeEntities.clear();
						juniorGradeEntities.clear();
						seniorGradeEntities.clear();
						allGradeEntities.clear();
						mGradeAdapter.entities.clear();
						getMsgFromService();
					}
				}
			}
		}

	}

	/**
	 * Mutable filter bundle passed to query(); BookCity also reads its pageSize field directly. A
	 * value of -1 for grade, subject or version means no filter, as the "all" rows and search use
	 * it.
	 */
	private class QueryEntity {

		private int stage;
		private int gradeId;
		private int subjectId;
		private String keyword;
		private int curPage;
		private int versionId;
		private int pageSize;

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getVersionId() {
			return versionId;
		}

		public void setVersionId(int versionId) {
			this.versionId = versionId;
		}

		public int getStage() {
			return stage;
		}

		public void setStage(int stage) {
			this.stage = stage;
		}

		public int getGradeId() {
			return gradeId;
		}

		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}

		public int getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(int subjectId) {
			this.subjectId = subjectId;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public int getCurPage() {
			return curPage;
		}

		public void setCurPage(int curPage) {
			this.curPage = curPage;
		}

		@Override
		public String toString() {
			return "QueryEntity [stage=" + stage + ", gradeId=" + gradeId + ", subjectId=" + subjectId + ", keyword=" + keyword + ", curPage=" + curPage
					+ ", versionId=" + versionId + "]";
		}

	}

	/**
	 * 点击事件监听器
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches on the view id; the three tab branches follow one pattern with their
			// indexes swapped.
			if (v.getId() == R.id.iv_book_city_title_arrow) {
				BookCity.this.finish();
			} else if (v.getId() == R.id.iv_book_city_title_selector) {
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
				}
				mNormalTitle.setVisibility(View.INVISIBLE);
				mSearchTitle.setVisibility(View.VISIBLE);
				mSort.setVisibility(View.GONE);
				mViewpager.setVisibility(View.GONE);
				mListView.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.bt_book_city_search) {
				// mTitleState is true when the box has text, so the same button searches when
				// there is text and cancels when the box is empty.
				if (mTitleState) {

					if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
						ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					} else {
						// Input that is only whitespace counts as empty.
						if (mSearchEdt.getText().toString().trim().equals("") || mSearchEdt.getText().toString() == null) {
							ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.error_keyword));
						} else {
							// Saves the browse rows so that cancel or Back can put them back.
							tmpInfoEntities.addAll(infoEntities);
							mListView.showFooterMoreView();
							reFreshSize = DEFAULT_SIZE;
							// Search ignores every filter: grade, stage, subject and version are
							// all ALL_STAGE with page size 8. The entity is kept in
							// mSearchQueryEntity for load-more.
							final QueryEntity queryEntity = new QueryEntity();
							queryEntity.setCurPage(1);
							queryEntity.setGradeId(ALL_STAGE);
							queryEntity.setStage(ALL_STAGE);
							queryEntity.setSubjectId(ALL_STAGE);
							queryEntity.setKeyword(mSearchEdt.getText().toString().trim());
							queryEntity.setVersionId(ALL_STAGE);
							queryEntity.setPageSize(DEFAULT_SIZE);
							mSearchQueryEntity = queryEntity;
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									mInfoMap = query(queryEntity);
									// Here infoEntities is assigned on the background thread,
									// whereas the filter handlers assign it in onPostExecute.
									infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									if (infoEntities != null) {
										if (infoEntities.size() > 0) {
											// reFreshSize was reset to 8 above, so fewer than 8
											// hits hide the footer.
											if (reFreshSize > infoEntities.size()) {
												mListView.hideFotterMoreView();
											}
											mListView.setVisibility(View.VISIBLE);
											// setAdapter runs before entities is set, because the
											// adapter may not exist yet, and runs again afterwards
											// to redraw with the new rows.
											setAdapter();
											mBookCityAdapter.entities = infoEntities;
											initDownloadState(mDao, infoEntities);
											setAdapter();
											mPrompt.setVisibility(View.INVISIBLE);
										} else {
											mPrompt.setVisibility(View.VISIBLE);
											mListView.hideFotterMoreView();
											mListView.setVisibility(View.INVISIBLE);
										}
									} else {
										mPrompt.setVisibility(View.VISIBLE);
										mListView.hideFotterMoreView();
									}
								}
							}.execute();
						}
					}
				} else {
					// Cancel path. The search query is dropped so that load-more returns to
					// mQueryEntity. The saved browse rows come back as a copy before the saved
					// list is cleared.
					mSearchQueryEntity = null;
					if (tmpInfoEntities.size() > 0) {
						infoEntities = new ArrayList<BookInfoEntity>(tmpInfoEntities);
						tmpInfoEntities.clear();
						mBookCityAdapter.entities = infoEntities;
						initDownloadState(mDao, infoEntities);
						setAdapter();
					}
					mNormalTitle.setVisibility(View.VISIBLE);
					mSearchTitle.setVisibility(View.INVISIBLE);
					mSort.setVisibility(View.VISIBLE);
					mViewpager.setVisibility(View.INVISIBLE);
					mPrompt.setVisibility(View.INVISIBLE);
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
			} else if (v.getId() == R.id.iv_book_city_clear) {
				mSearchEdt.setText("");
			} else if (v.getId() == R.id.rl_book_city_select_by_grade) {
				// Tapping the tab of the page already shown toggles the pager. Tapping another tab
				// only moves the pager, and onPageSelected then runs the same toggle for the new
				// page.
				if (mViewpager.getCurrentItem() == 0) {
					if (selectorState[0]) {
						mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[0].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(0).setImageResource(R.drawable.book_city_arrow_up);
						mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
						mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[0].setTextColor(getResources().getColor(R.color.blue_book_city));
						selectorNames[1].setTextColor(getResources().getColor(R.color.black));
						selectorNames[2].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					// Flips this tab and closes the other two, which keeps at most one tab open.
					selectorState[0] = !selectorState[0];
					selectorState[1] = false;
					selectorState[2] = false;
				} else {
					mViewpager.setCurrentItem(0);
				}
			} else if (v.getId() == R.id.rl_book_city_select_by_subject) {
				if (mViewpager.getCurrentItem() == 1) {
					if (selectorState[1]) {
						mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[1].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(1).setImageResource(R.drawable.book_city_arrow_up);
						mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
						mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[1].setTextColor(getResources().getColor(R.color.blue_book_city));
						selectorNames[0].setTextColor(getResources().getColor(R.color.black));
						selectorNames[2].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					selectorState[1] = !selectorState[1];
					selectorState[0] = false;
					selectorState[2] = false;
				} else {
					mViewpager.setCurrentItem(1);
				}
			} else if (v.getId() == R.id.rl_book_city_select_by_version) {
				if (mViewpager.getCurrentItem() == 2) {
					if (selectorState[2]) {
						mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[2].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mArrows.get(2).setImageResource(R.drawable.book_city_arrow_up);
						mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
						mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
						selectorNames[2].setTextColor(getResources().getColor(R.color.blue_book_city));
						selectorNames[0].setTextColor(getResources().getColor(R.color.black));
						selectorNames[1].setTextColor(getResources().getColor(R.color.black));
						mViewpager.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
					selectorState[2] = !selectorState[2];
					selectorState[0] = false;
					selectorState[1] = false;
				} else {
					mViewpager.setCurrentItem(2);
				}
			}
		}
	}

	/**
	 * ListView条目点击事件监听器
	 */
	private class WidgetOnItemClickListenner implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

			// One listener serves all four lists and tells them apart by the row view's id.
			// Position indexes allGradeEntities, subjectEntities, versionEntities or infoEntities,
			// depending on the list.
			if (view.getId() == R.id.rl_item_grade) {
				// Without network, the tab just closes and every filter stays as it was.
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorState[0] = false;
				} else {
					// A new grade restarts paging: no-more is cleared, reFreshSize goes back to 8,
					// the footer shows, and subject and version return to their "all" rows and
					// labels.
					mListView.setIsNoMore(false);
					reFreshSize = DEFAULT_SIZE;
					mListView.showFooterMoreView();
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					selectorNames[1].setText(getResources().getString(R.string.all_subject));
					selectorNames[2].setText(getResources().getString(R.string.all_version));
					String gradeName = allGradeEntities.get(position).getGradeName();
					int gradeId = allGradeEntities.get(position).getGradeId();
					int stage = allGradeEntities.get(position).getStage();
					mQueryEntity.setPageSize(DEFAULT_SIZE);

					mQueryEntity.setGradeId(gradeId);
					mQueryEntity.setStage(stage);
					mQueryEntity.setCurPage(1);
					mQueryEntity.setKeyword("");
					mQueryEntity.setSubjectId(-1);
					mQueryEntity.setVersionId(-1);

					// The book list, the subject list and the version list are fetched by three
					// independent tasks, and each one updates its own list when it finishes.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mInfoMap = query(mQueryEntity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
							if (infoEntities != null) {
								// With reFreshSize at 8, a result of, for example, 3 rows hides
								// the footer.
								if (infoEntities.size() < reFreshSize) {
									mListView.hideFotterMoreView();
								}
								mBookCityAdapter.entities = infoEntities;
								initDownloadState(mDao, infoEntities);
								mBookCityAdapter.notifyDataSetChanged();
							} else {
								mListView.hideFotterMoreView();
							}
						}
					}.execute();

					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							// A stage header row sends its stage number as the grade id, which only
							// the book list reads as the whole stage. The subject and version lists
							// know grades only, so a header asks them for every grade.
							mSubjectMap = new BookSubjectFactory().getExperimentSubjectInfo(BookCity.this,
									mQueryEntity.getGradeId() == mQueryEntity.getStage() ? ALL_STAGE : mQueryEntity.getGradeId());
							return null;
						}

						protected void onPostExecute(Void result) {
							subjectEntities = (List<BookSubjectEntity>) mSubjectMap.get(ENTITY);
							if (subjectEntities != null) {
								mSubjectAdapter.entities = subjectEntities;

								// Puts the "all subjects" row at position 0, matching what
								// getMsgFromService builds.
								BookSubjectEntity firstBooksSubjectEntity = new BookSubjectEntity();
								firstBooksSubjectEntity.setSubjectId(-1);
								firstBooksSubjectEntity.setSubjectName(getResources().getString(R.string.all_subject));
								if (subjectEntities != null) {
									subjectEntities.add(0, firstBooksSubjectEntity);

								}
								mSubjectAdapter.notifyDataSetChanged();
							}
							super.onPostExecute(result);
						}
					}.execute();

					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mVerisonMap = new BookVersionFactory().getBookVersionInfo(BookCity.this,
									mQueryEntity.getGradeId() == mQueryEntity.getStage() ? ALL_STAGE : mQueryEntity.getGradeId(), ALL_STAGE);
							return null;
						}

						protected void onPostExecute(Void result) {
							versionEntities = (List<BookVersionEntity>) mVerisonMap.get(ENTITY);
							if (versionEntities != null) {
								mVersionAdapter.entities = versionEntities;
								BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
								firstBookVersionEntity.setVersionId(-1);
								firstBookVersionEntity.setVersionName(getResources().getString(R.string.all_version));
								if (versionEntities != null) {
									versionEntities.add(0, firstBookVersionEntity);
								}
								mVersionAdapter.notifyDataSetChanged();
							}
							super.onPostExecute(result);
						}

					}.execute();

					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					selectorState[0] = false;
					selectorNames[0].setText(gradeName);
				}
			}

			if (view.getId() == R.id.rl_item_subject) {
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorState[1] = false;
				} else {
					// A subject change keeps grade and stage but resets the version filter and its
					// label.
					mListView.setIsNoMore(false);
					mListView.showFooterMoreView();
					reFreshSize = DEFAULT_SIZE;
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					selectorNames[2].setText(getResources().getString(R.string.all_version));
					String subjectName = subjectEntities.get(position).getSubjectName();
					int subjectId = subjectEntities.get(position).getSubjectId();
					mQueryEntity.setPageSize(DEFAULT_SIZE);
					mQueryEntity.setCurPage(1);
					mQueryEntity.setSubjectId(subjectId);
					mQueryEntity.setKeyword("");
					mQueryEntity.setVersionId(-1);
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mInfoMap = query(mQueryEntity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);
							if (infoEntities != null) {
								mBookCityAdapter.entities = infoEntities;
								initDownloadState(mDao, infoEntities);
								mBookCityAdapter.notifyDataSetChanged();
								if (infoEntities.size() < reFreshSize) {
									mListView.hideFotterMoreView();
								}
							} else {
								mListView.hideFotterMoreView();
							}
							// Versions are fetched only after the book list returns, narrowed by
							// grade (ALL_STAGE for a stage header) and by the chosen subject.
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									mVerisonMap = new BookVersionFactory().getBookVersionInfo(BookCity.this,
											mQueryEntity.getGradeId() == mQueryEntity.getStage() ? ALL_STAGE : mQueryEntity.getGradeId(),
											mQueryEntity.getSubjectId());
									return null;
								}

								protected void onPostExecute(Void result) {
									versionEntities = (List<BookVersionEntity>) mVerisonMap.get(ENTITY);
									if (versionEntities != null) {
										mVersionAdapter.entities = versionEntities;
										BookVersionEntity firstBookVersionEntity = new BookVersionEntity();
										firstBookVersionEntity.setVersionId(-1);
										firstBookVersionEntity.setVersionName(getResources().getString(R.string.all_version));
										if (versionEntities != null) {
											versionEntities.add(0, firstBookVersionEntity);
										}
										mVersionAdapter.notifyDataSetChanged();
									}
									super.onPostExecute(result);
								}

							}.execute();
						}
					}.execute();
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					selectorState[1] = false;
					selectorNames[1].setText(subjectName);
				}
			}
			if (view.getId() == R.id.rl_item_version) {
				if (!NetWorkUtil.isNetworkAvailable(BookCity.this)) {
					ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorState[2] = false;
				} else {
					// A version change keeps grade, stage and subject.
					mListView.setIsNoMore(false);
					mListView.showFooterMoreView();
					reFreshSize = DEFAULT_SIZE;
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					String verisonName = versionEntities.get(position).getVersionName();
					int versionId = versionEntities.get(position).getVersionId();
					mQueryEntity.setPageSize(DEFAULT_SIZE);
					mQueryEntity.setCurPage(1);
					mQueryEntity.setVersionId(versionId);
					mQueryEntity.setKeyword("");
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							mInfoMap = query(mQueryEntity);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							infoEntities = (List<BookInfoEntity>) mInfoMap.get(ENTITY);

							if (infoEntities != null) {
								mBookCityAdapter.entities = infoEntities;
								initDownloadState(mDao, infoEntities);
								mBookCityAdapter.notifyDataSetChanged();
								if (infoEntities.size() < reFreshSize) {
									mListView.hideFotterMoreView();
								}
							} else {
								mListView.hideFotterMoreView();
							}
						}
					}.execute();
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selectorState[2] = false;
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[2].setText(verisonName);
				}
			}
			if (view.getId() == R.id.rl_item_book_city) {
				// Code 0 from initDownloadState means a local record matched, so the book opens
				// from disk. Any other code opens the reader with the catalogue entity and
				// bookState 0, which needs the network.
				if (StudySystemInfo.mBookState.get(position) == 0) {
					BookInfoEntity entityByBookName = new BookInfoDao(BookCity.this).getByBookName(infoEntities.get(position).getBookName());
					// A record whose file path still exists opens directly, passing that path with
					// "/index.xml" removed. Otherwise unzipFile looks for an extracted folder or
					// the cached zip.
					if (entityByBookName != null && !"".equals(entityByBookName.getFilePath())) {
						String filePath = entityByBookName.getFilePath();
						File zipFile = new File(filePath);
						if (zipFile.exists()) {
							Intent intent = new Intent(BookCity.this, ReadDetailActivity.class);
							intent.putExtra("localZipPath", filePath.replaceAll("/index.xml", ""));
							startActivity(intent);
						} else {
							unzipFile(position);
						}
					} else {
						unzipFile(position);

					}
				} else {
					if (NetWorkUtil.isNetworkAvailable(BookCity.this)) {
						Intent intent = new Intent(BookCity.this, ReadDetailActivity.class);
						intent.putExtra("bookInfoEntity", (Serializable) infoEntities.get(position));
						intent.putExtra("bookState", 0);
						startActivity(intent);
					} else {
						ToastUtil.ToastLengthLong(BookCity.this, getResources().getString(R.string.no_network_prompt));
					}
				}
			}
		}
	}

	/**
	 * 输入框文字变化监听器
	 */
	private class WidgetTextChanged implements TextWatcher {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			// Empty text turns the button into cancel and hides the clear icon; any text turns it
			// back into search.
			if (s.length() == 0) {
				mSearchBtn.setText(R.string.cancel);
				mCancelFork.setVisibility(View.INVISIBLE);
				mTitleState = false;
			} else {
				mSearchBtn.setText(R.string.search);
				mCancelFork.setVisibility(View.VISIBLE);
				mTitleState = true;
			}
		}

	}

	/**
	 * Viewpager页面变化监听器
	 */
	private class WidgetOnPageChangeListenner implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int index) {
			// Runs the same toggle as a tab click for the newly selected page, so selecting a page
			// marks it open and the other two closed.
			switch (index) {
			case 0:
				if (selectorState[0]) {
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[0].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[0] = !selectorState[0];
				selectorState[1] = false;
				selectorState[2] = false;
				break;
			case 1:
				if (selectorState[1]) {
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[1].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[1] = !selectorState[1];
				selectorState[0] = false;
				selectorState[2] = false;
				break;
			case 2:
				if (selectorState[2]) {
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[2].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mArrows.get(2).setImageResource(R.drawable.book_city_arrow_up);
					mArrows.get(0).setImageResource(R.drawable.book_city_arrow_down);
					mArrows.get(1).setImageResource(R.drawable.book_city_arrow_down);
					selectorNames[2].setTextColor(getResources().getColor(R.color.blue_book_city));
					selectorNames[0].setTextColor(getResources().getColor(R.color.black));
					selectorNames[1].setTextColor(getResources().getColor(R.color.black));
					mViewpager.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.INVISIBLE);
				}
				selectorState[2] = !selectorState[2];
				selectorState[0] = false;
				selectorState[1] = false;
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves the activity only from the normal title. From search, Back does the same restore
		// as the cancel button.
		if (mNormalTitle.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		} else {
			mSearchQueryEntity = null;
			if (tmpInfoEntities.size() > 0) {
				infoEntities = new ArrayList<BookInfoEntity>(tmpInfoEntities);
				tmpInfoEntities.clear();
				mBookCityAdapter.entities = infoEntities;
				initDownloadState(mDao, infoEntities);
				setAdapter();
			}
			mNormalTitle.setVisibility(View.VISIBLE);
			mSearchTitle.setVisibility(View.INVISIBLE);
			mSort.setVisibility(View.VISIBLE);
			mViewpager.setVisibility(View.INVISIBLE);
			mPrompt.setVisibility(View.INVISIBLE);
			mViewpager.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in registerNetWorkReceiver, which setValues calls during
		// onCreate.
		unregisterReceiver(netWorkChangeReceiver);
		super.onDestroy();
	}

}
