/*
 * Shows a grid of installed applications for the user to pick from for a folder, then returns the
 * picks to the caller. onCreate runs setView, setValue and setListener in that order, because the
 * later two use the widgets that setView finds. The grid lists what
 * ChildSystemInfo.SysApplicationHashMap holds after LauncherModel.setSysApplicationLinkMap runs.
 * The adapter also receives the static existApplicationList, which stays null unless other code
 * assigns it. On confirm, the adapter's selection is copied into the static
 * choosedApplicationInfos and RESULT_OK is returned with an empty Intent, so the caller reads the
 * choice from that static field and not from extras.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.ChooseApplicationForUserfolderAdapter;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collection;

public class ChooseApplicationForUserFolderActivity extends Activity {
	
	public static final String INTENT_EXIST_APPLICATION_LIST = "existApplicationList";
	public static final String INTENT_NAME_TITLE = "title";
	/**
	 * Boolean extra read in setValue and passed to the adapter as its singleChoose flag; when the
	 * extra is absent it defaults to false.
	 */
	public static final String INTENT_SINGLE_CHOOSE = "singleChoose";
    
	private TextView	tvFolderName;
	private GridView	gvAppList;
	private Button 		btnConfirm;
	private Button 		btnCancel;
	private RelativeLayout rllFolderContent;
	private LinearLayout llyUserFolderHeader;

	private ChooseApplicationForUserfolderAdapter userFolderAdapter;
	/**
	 * Static, so every instance shares it and it outlives the activity; it goes to the adapter as
	 * it stands and may be null.
	 */
	public static ArrayList<ApplicationInfo> existApplicationList = null;
	/**
	 * Static result holder, written only by setContents on confirm and left unchanged on cancel;
	 * it is null until a first confirm in this process.
	 */
	public static ArrayList<ApplicationInfo> choosedApplicationInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_application_user_folder);
       
       	setView();
    	setValue();
    	setListener();
    } 
    
    private void setView() {
    	tvFolderName 			= (TextView) findViewById(R.id.tv_folder_name);
    	gvAppList 				= (GridView) findViewById(R.id.gv_app_list);
    	btnConfirm				= (Button) findViewById(com.melsarel.child.R.id.btn_confirm);
    	btnCancel				= (Button) findViewById(com.melsarel.child.R.id.btn_cancel);
    	rllFolderContent		= (RelativeLayout) findViewById(R.id.rll_folder_content);
    	// Integer division runs before the multiply, so a 1285 px screen gives 1285/10 = 128,
    	// times 7 = 896 px instead of 899.5.
    	rllFolderContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtil.getScreenHeight(this)/10*7));
    	
    	llyUserFolderHeader		= (LinearLayout) findViewById(R.id.lly_userfolder_header);
    	llyUserFolderHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    private void setValue() {
    	boolean singleChoose = getIntent().getBooleanExtra(INTENT_SINGLE_CHOOSE,false);
   
    	tvFolderName.setText(getResources().getString(R.string.choose_application_please));
    	LauncherModel launcherModel = new LauncherModel();
    	// Must run before the map is read below, since the grid shows whatever the map holds after
    	// this call.
    	launcherModel.setSysApplicationLinkMap(this);
    	
    	Collection<ApplicationInfo> values = ChildSystemInfo.SysApplicationHashMap.values();
    	// Copies the map's values into a new list, so the adapter holds its own list and not a
    	// live view of the map.
    	ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>(values);
    	
    	
    	userFolderAdapter = new ChooseApplicationForUserfolderAdapter(this,applicationInfos,existApplicationList,singleChoose);
    	gvAppList.setAdapter(userFolderAdapter);
    	
    	// Set popup view
    	llyUserFolderHeader.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.dialog_common_use_bkg));
    	rllFolderContent.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.dialog_common_use_bkg2));
    	btnConfirm.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.btn_left_universal));
    	btnCancel.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,com.melsarel.child.R.drawable.btn_right_universal));
    	tvFolderName.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(this,com.melsarel.child.R.color.widget_title_text_color));
    	
    	btnConfirm.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(this,com.melsarel.child.R.color.default_common_btn_text_color));
    	btnCancel.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(this,com.melsarel.child.R.color.default_common_btn_text_color));
    }

    private void setListener() {
    	btnConfirm.setOnClickListener(new WidgetOnClickListener());
    	btnCancel.setOnClickListener(new WidgetOnClickListener());
    }
    
    private class WidgetOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// These ids come from com.melsarel.child.R, the same package used in setView.
			case com.melsarel.child.R.id.btn_confirm:
				// Confirm path: stores the selection, then closes with RESULT_OK.
				complateChoose();
				break;
			case com.melsarel.child.R.id.btn_cancel:
				// Finishing without setResult leaves the result as RESULT_CANCELED and the static
				// selection as it was.
				finish();
				break;
			}
		}
	}
    
    public ArrayList<ApplicationInfo> getContents() {
    	return choosedApplicationInfos;
    }
    
    public void setContents() {
    	// Replaces the static selection with the adapter's current contents, which getContents
    	// then returns.
    	choosedApplicationInfos = userFolderAdapter.getContents();
    }
    
    private void complateChoose() {
    	setContents();
		Intent mIntent = new Intent();
		// setContents has already run, so the static list is current by the time the caller
		// receives RESULT_OK.
		setResult(RESULT_OK, mIntent);
		finish();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
