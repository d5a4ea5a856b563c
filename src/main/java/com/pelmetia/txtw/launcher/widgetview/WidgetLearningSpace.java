/*
 * Desktop widget with one icon. A tap asks the hosting Launcher to download an app and passes it a
 * URL, display name, package name and class name from string resources. A long press is consumed
 * with no action.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.txtw.activity.Launcher;
import com.melsarel.school.R;

public class WidgetLearningSpace extends LinearLayout {
	
	private Context mContext;
	private ImageView ivLearningSpace;
	
	public WidgetLearningSpace(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public WidgetLearningSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// setView must run first because setListener attaches to ivLearningSpace.
		setView();
		setListener();
	}
	
	private void setView() {
		ivLearningSpace = (ImageView)findViewById(R.id.iv_icon);
	}
	
	private void setListener() {
		ivLearningSpace.setOnClickListener(new WidgetOnClickListener());
		ivLearningSpace.setOnLongClickListener(new WidgetOnLongClick());
	}
	
	private class WidgetOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        	
        	// The view must be inflated with a Launcher context, or this cast throws
        	// ClassCastException.
        	Launcher launcher = (Launcher)mContext;
        	
        	// The package name comes from com.melsarel.school.R, while the URL, label and class
        	// name come from com.melsarel.child.R.
        	launcher.downloadAppByUrl(mContext.getString(com.melsarel.child.R.string.str_learning_space_apk_url),
        			mContext.getString(com.melsarel.child.R.string.str_learning_space), 
        			mContext.getString(R.string.str_learning_space_packagename), 
        			mContext.getString(com.melsarel.child.R.string.str_learning_space_classname));
        }
	}
	
	class WidgetOnLongClick implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so it goes no further.
			return true;
		}
	}

}
