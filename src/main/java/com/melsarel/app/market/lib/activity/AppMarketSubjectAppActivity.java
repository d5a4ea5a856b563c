/*
 * Shows one subject's apps: a header with the subject's image, description, app count and download
 * count, above a paged list of its applications. The subject is picked by the position from
 * CUR_SUBJECT_INDEX out of the subjects cached by AppMarketSubjectDao. If that position is out of
 * range, setValue and setListener are skipped and nothing is loaded. setValue fills the header and
 * requests the first page, and the load-more listener requests each next page. dataCallBack
 * appends results to mPageEntitys and calls setAdapter, which picks the child or parent adapter
 * from ACTION_FROM on first use and sets no-more once everything is loaded.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapter;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForChild;
import com.melsarel.app.market.lib.adapter.AppMarketAppAdapterForParent;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.dao.AppMarketSubjectDao;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.AsyncImageListView;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppMarketSubjectAppActivity extends BaseActivity implements AsyncImageListView.AsyncImageAdapter {

	private LayoutInflater inflater;
	
	private AsyncImageLoader imageLoader;
	
	private PageListView mPageListView;
	private LinearLayout emptyView;
	private AppMarketAppAdapter mAdapter;
	private PageEntity<AppMarketApplicationEntity> mPageEntitys;
	private AppMarketControl control;
	/**
	 * Source from ACTION_FROM, 0 for the student edition and 1 for the parent edition; it chooses
	 * the adapter and the title bar background.
	 */
	private int mActionFrom;
	/**
	 * 上一次搜索
	 */
	private String previousKeywords = "";
	
	private ImageView ivArrowLeft;
	private Button btnTitleBarMainRight;
	private ImageView ivTitleBarMainSearch;
	private TextView tvTitleBarMainTitle;
	private RelativeLayout rlTitleBg;
	
	private AppMarketSubjectEntity subject;
	
	private int index = 0;
	
	/**
	 * Header row added to the list in setValue, so list positions in the click handler are offset
	 * by it.
	 */
	private View headerView;
	private ImageView ivSubject;
	private TextView tvCount;
	private TextView tvDownloadCount;
	private TextView tvDesc;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //设置共用titlebar样式
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        //设置内容区域
        setContentView(R.layout.app_market_subject_detail);
        //设置标题栏为公用titlebar
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);
        
		// Both must exist before setView, which inflates the header with the inflater; setValue
		// uses the loader for the subject image.
		imageLoader = new AsyncImageLoader(getApplicationContext());
        inflater = LayoutInflater.from(this);
        
        //查找容器
        setView();
        
        // Defaults to 0 when the extra is missing, which selects the first cached subject.
        index = getIntent().getIntExtra(AppMarketSubjectActivity.CUR_SUBJECT_INDEX, 0);
        
        List<AppMarketSubjectEntity> subjects = new AppMarketSubjectDao(this).getAllApp();
        // With 3 cached subjects, an index of 3 or more leaves subject null and skips setValue and
        // setListener, so nothing loads and the back arrow gets no listener.
        if(subjects.size() > index){
        	subject = new AppMarketSubjectDao(this).getAllApp().get(index);
            
            //初始化容器中的数据
            setValue();
            
            //初始化每个组件的监听
            setListener();
        }

    }
 
    private void setView(){
    	// The header's views are looked up inside headerView itself, while the title bar views
    	// come from the custom title layout set in onCreate.
    	headerView = inflater.inflate(R.layout.app_market_subject_header, null);
    	ivSubject = (ImageView) headerView.findViewById(R.id.iv_subject_image);
    	tvCount = (TextView) headerView.findViewById(R.id.tv_subject_count);
    	tvDownloadCount = (TextView) headerView.findViewById(R.id.tv_subject_download_count);
    	tvDesc = (TextView) headerView.findViewById(R.id.tv_subject_desc);
    	ivArrowLeft = (ImageView) findViewById(R.id.img_title_bar_main_back);
    	
    	btnTitleBarMainRight = (Button) findViewById(R.id.btn_title_bar_main_right);
    	ivTitleBarMainSearch = (ImageView) this.findViewById(R.id.img_title_bar_main_right);
    	tvTitleBarMainTitle = (TextView) this.findViewById(R.id.txt_title_bar_main_title);
    	rlTitleBg = (RelativeLayout) this.findViewById(R.id.content_title_bar);
    	
        mPageListView = (PageListView) findViewById(R.id.pagelistview);
        emptyView = (LinearLayout) findViewById(R.id.lly_no_info);
    }
    
    private void setValue(){
    	//获取跳转该页面的源，1：家长版；0：学生版
    	mActionFrom = getIntent().getIntExtra("ACTION_FROM", 0);
    	if(mActionFrom == 1){
    		rlTitleBg.setBackgroundResource(R.drawable.title_bar_bg_black);
    	}
    	
    	// Added before any adapter is set, since older ListView versions accept header views only
    	// before setAdapter.
    	mPageListView.addHeaderView(headerView);
        mPageEntitys = new PageEntity<AppMarketApplicationEntity>();
        
        ivArrowLeft.setImageResource(R.drawable.app_market_go_back);
        tvTitleBarMainTitle.setText(subject.getTitle());
        
        //隐藏titlebar中右侧按钮
        btnTitleBarMainRight.setVisibility(TextView.GONE);
        
        //隐藏titlebar中搜索按钮
        ivTitleBarMainSearch.setVisibility(TextView.GONE);

        tvDesc.setText(subject.getDesc());
        String url = AppMarketUtil.analyLink(this, subject.getIconUrl());
        ivSubject.setTag(url);
        ivSubject.setImageDrawable(imageLoader.loadDrawable(ivSubject, url));
        
        tvCount.setText(subject.getCount() + "款应用");
        
        tvDownloadCount.setText(AppMarketUtil.transCount(subject.getDownloadCount(), "人下载"));

    	control = new AppMarketControl();
    	// A progress dialog is shown before the first request, which uses the subject's id and the
    	// PageEntity's initial page number and size.
    	control.showProgressDialog(this, null);
		control.downloadAppMarketAppEntitysBySubject(this, subject.getId(), mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), dataCallBack, previousKeywords);
    }
    
    private void setListener(){
    	WidgetOnClickListener listener = new WidgetOnClickListener();
    	ivArrowLeft.setOnClickListener(listener);
    	ivTitleBarMainSearch.setOnClickListener(listener);
    	
    	mPageListView.setOnLoadMoreListener(new PageListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Unlike the subject list, this sends a request without checking getIsNoMore and
				// relies on setAdapter marking the list as having no more.
				control.downloadAppMarketAppEntitysBySubject(AppMarketSubjectAppActivity.this, subject.getId(), mPageEntitys.getPageNum(), mPageEntitys.getPageSize(), dataCallBack, previousKeywords);
			}
    		
    	});
        mPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(final AdapterView<?> parent, final View view, 
                    final int position, final long id) {
        		// position counts header rows: with one header, position 0 is the header and is
        		// ignored, and position 3 maps to entity 2.
        		if(position - mPageListView.getHeaderViewsCount() >= 0){
                    AppMarketApplicationEntity appInfo = mPageEntitys.getEntitys().get(position - mPageListView.getHeaderViewsCount());
                
                    
            		Intent intent = new Intent(getApplicationContext(), AppMarketAppDetailsActivity.class);
            		intent.putExtra("ACTION_FROM", mActionFrom);
            		intent.putExtra("APPLICATION_ID", appInfo.getId());
            		startActivity(intent);
        		} 
        	}
        });
    }

    /**
     * titlebar按钮点击事件监听器
     */
    private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v == ivArrowLeft){
				AppMarketSubjectAppActivity.this.finish();
				
			}else if(v == ivTitleBarMainSearch){
				Intent intent = new Intent(getApplicationContext(), AppMarketAppSearchActivity.class);
				intent.putExtra("ACTION_FROM", mActionFrom);
				startActivity(intent);
			}
		}
    }
    
    /**
     * 设置Adapter
     */
	private void setAdapter() {

		// The adapter is created once over the PageEntity's entity list, which dataCallBack
		// appends to, so later pages need only notifyDataSetChanged.
		if(mAdapter == null){
			//如果是学生版
			if(mActionFrom == 0){
				mAdapter = new AppMarketAppAdapterForChild(this, mPageEntitys.getEntitys());
			
				//如果是家长版
			}else if(mActionFrom ==  1){
				mAdapter = new AppMarketAppAdapterForParent(this, mPageEntitys.getEntitys());
				
			}
			mPageListView.setAdapter(mAdapter);
		}else{	
			mAdapter.notifyDataSetChanged();
		}
		
		// Ends paging once the adapter holds at least the server's total: with a count of 12 and
		// 12 rows loaded, no-more is set and the footer is hidden.
		if(mPageEntitys.getCount() <= mAdapter.getCount()){
			mPageListView.setIsNoMore(true);
			mPageListView.hideFotterMoreView();
		}
		
		if(mPageEntitys.getCount() == 0){
			mPageListView.setEmptyView(emptyView);
		}
	}
	
	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack(){

		public void callBack(Map<String, Object> map) {
			if(map != null && map.size() > 0){
				// On a non-zero ret the message is toasted and the page number stays, so the next
				// load-more asks for the same page again.
				if (map.get("ret").equals(0)) {
					// 加载列表数据
					int count = (Integer) map.get("count");
					mPageEntitys.setCount(count);
					ArrayList<AppMarketApplicationEntity> entitys = (ArrayList<AppMarketApplicationEntity>) map.get("list");
					// Appends straight into the list the adapter was built over, then advances the
					// page number for the next request.
					mPageEntitys.getEntitys().addAll(entitys);
					mPageEntitys.setPageNum(mPageEntitys.getPageNum()+1);
					
					setAdapter();	
				} else {
					ToastUtil.ToastLengthShort(AppMarketSubjectAppActivity.this, map.get("msg").toString());
				}
			}
			// Called whether the response succeeded, failed or was empty, so the footer leaves its
			// loading state.
			mPageListView.onLoadMoreComplete();
		}
		
	};

	@Override
	protected void onDestroy() {
		// The adapter exists only after a successful response, and its broadcast receiver is
		// unregistered before the activity is destroyed.
		if (mAdapter != null){
			mAdapter.unregisterBroadCastReceiver();
		}
		super.onDestroy();
	}

	/**
	 * Hands the activity's async loader to AsyncImageListView through the AsyncImageAdapter
	 * interface.
	 */
	public AsyncImageLoader getImageLoader() {
		return imageLoader;
	}

	public SyncImageLoader getAsyncImageLoader() {
		return null;
	}
}
