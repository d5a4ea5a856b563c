/*
 * Desktop widget with one icon: a tap calls ChildCommonUtil.startOrInstallLWBroswser with the
 * view's context, and a long press is consumed with no action.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.school.R;

public class WidgetGreenNet extends LinearLayout {

	private Context mContext;
	private ImageView ivGreenNet;
	
	public WidgetGreenNet(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public WidgetGreenNet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// setView must run first because setListener attaches to ivGreenNet.
		setView();
		setListener();
	}
	
	private void setView() {
		// R here is com.melsarel.school.R, so iv_icon resolves from that package.
		ivGreenNet = (ImageView)findViewById(R.id.iv_icon);
	}
	
	private void setListener() {
		ivGreenNet.setOnClickListener(new WidgetOnClickListener());
		ivGreenNet.setOnLongClickListener(new WidgetOnLongClick());
	}
	
	private class WidgetOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        	ChildCommonUtil.startOrInstallLWBroswser(mContext);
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
