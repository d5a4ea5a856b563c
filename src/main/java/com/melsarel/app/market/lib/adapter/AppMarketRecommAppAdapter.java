/*
 * Binds a list of recommended app entries to list rows, each showing an icon, title, size, install
 * count, a system-recommend badge and a button that toggles the parent recommendation. getView
 * recycles rows through a holder kept in the row's tag, and loads icons through the adapter's
 * image loader. Tapping a row's button runs a three-step async task: the prepare step shows a
 * progress dialog, the background step sends the update through the shared AppMarketControl, and
 * the post step either refreshes the fragment and broadcasts the new state or shows the returned
 * message. The same control instance carries the progress dialog from the prepare step to the post
 * step, which closes it.
 */
package com.melsarel.app.market.lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.fragment_view.AppMarketRecomAppFragment;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.view.AsyncImageListView;

import java.util.List;
import java.util.Map;

public class AppMarketRecommAppAdapter extends AppMarketAppAdapter implements AsyncImageListView.AsyncImageAdapter {
	
	/**
	 * The fragment's host activity, read once in the constructor and then used for resources,
	 * image loading, dialogs, toasts and broadcasts.
	 */
	private Activity mContext;
	
	private AppMarketRecomAppFragment recomFragment;
	
	private List<AppMarketApplicationEntity> entitys;
	
	private AppMarketImageLoader imageLoader;
	
	private LayoutInflater inflater;
	
	private Drawable defaultIcon;
	
	private AppMarketControl control = new AppMarketControl();
	
	/**
	 * The fragment must already be attached to an activity, because its resources are read right
	 * away; the list is kept by reference, so getCount and getView always see its current
	 * contents.
	 */
	public AppMarketRecommAppAdapter(AppMarketRecomAppFragment recomFragment, List<AppMarketApplicationEntity> entitys) {
		this.mContext = recomFragment.getActivity();
		this.recomFragment = recomFragment;
		
		this.entitys = entitys;
		
		imageLoader = new AppMarketImageLoader(mContext);
		inflater = LayoutInflater.from(mContext);
		
		// init default icon
		defaultIcon = mContext.getResources().getDrawable(R.drawable.app_market_ic_widget_app_market_folder);
	}
	
	@Override
	public int getCount() {
		return entitys.size();
	}
	
	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id is not stable once the list is refreshed.
		return position;
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHold hold = null;
		// A new row is inflated and given its click listener only once; a recycled row reuses the
		// holder stored in its tag.
		if (converView == null) {
			hold = new ViewHold();
			converView = inflater.inflate(R.layout.app_market_application_item, null);
			
			hold.tvInstallCount = (TextView) converView.findViewById(R.id.tv_install_count);
			// set a ViewHold object for converView
			converView.setTag(hold);
			
			hold.tvTitle = (TextView) converView.findViewById(R.id.tv_title);
			hold.btnRecommend = (Button) converView.findViewById(R.id.btn_install);
			hold.tvSize = (TextView) converView.findViewById(R.id.tv_size);
			hold.ivIcon = (ImageView)converView.findViewById(R.id.iv_icon);
			hold.ivRecommend = (ImageView)converView.findViewById(R.id.iv_recommend);
			
			// One listener per row is enough because it reads the app from the button's tag at
			// click time, and getView re-tags the button each time the row is bound.
			hold.btnRecommend.setOnClickListener(new ParentOnClickListenter());
			
		} else {
			hold = (ViewHold) converView.getTag();
		}
		
		AppMarketApplicationEntity app = entitys.get(position);
		
		String imageUrl = AppMarketUtil.analyLink(mContext, app.getIconUrl());
		// Tagging the icon view with its URL lets the async loader tell whether a recycled view
		// still wants this image once the load finishes.
		hold.ivIcon.setTag(imageUrl);
		Bitmap bitmap = imageLoader.loadBitmap(hold.ivIcon, imageUrl);
		// A null bitmap means the image is not ready yet, so the default icon fills in until the
		// loader sets the real one.
		if(bitmap == null) {
			hold.ivIcon.setImageDrawable(defaultIcon);
		} else {
			hold.ivIcon.setImageBitmap(bitmap);
		}
		
		hold.tvInstallCount.setText(AppMarketUtil.transCount(app.getInstalledCount(), "人安装"));
		
		hold.tvTitle.setText(app.getTitle());
		hold.tvSize.setText(app.getSize());
		// The listener depends on this tag to know which app the tapped row currently shows.
		hold.btnRecommend.setTag(app);
		
		updateBtnStatus(hold.btnRecommend, app.getRecomParent());
		
		//is system recommend or not
		if(app.getRecomSys() == 1){
			hold.ivRecommend.setVisibility(View.VISIBLE);
		}else{
			hold.ivRecommend.setVisibility(View.GONE);
		}
		return converView;
	}
	
	/**
	 * A value of 1 shows the cancel label on the disabled-style background; any other value shows
	 * the recommend label.
	 */
	private void updateBtnStatus(Button btnInstall, int recommParent) {
		if (recommParent == 1) {
			btnInstall.setText(R.string.str_cancel_recommend);
			btnInstall.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
		} else {
			btnInstall.setText(R.string.str_recommend);
			btnInstall.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
		}
	}
	
	@Override
	public AsyncImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public SyncImageLoader getAsyncImageLoader() {
		return null;
	}

	private class ViewHold {
		
		public TextView tvInstallCount;
		public TextView tvTitle;
		public Button btnRecommend;
		public TextView tvSize;
		public ImageView ivIcon;
		public ImageView ivRecommend;
		
	}
	
	@Override
	public void unregisterBroadCastReceiver() {
		
	}
	
	private class ParentOnClickListenter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final AppMarketApplicationEntity app = (AppMarketApplicationEntity)v.getTag();
            // The new state is worked out from the state before the request: if the app is
            // recommended (1), the new state is 0, and otherwise it is 1.
            final int newRecommState = app.getRecomParent() == 1 ? 0 : 1;
            // The prepare step runs first, so the progress dialog is already showing while the
            // background request runs.
            AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                	
                	control.showProgressDialog(mContext,null);
                	
                    return null;
                }
            };
            AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                    return control.updateAppMarketParentRecommAppStatus(mContext, app);
                }
            };
            AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> results) {
                    // The results map must hold a "ret" entry; only an Integer 0 counts as
                    // success.
                    if (results.get("ret").equals(0)) {
                        // Reloading the fragment's data rebinds the rows, so the button label then
                        // follows the saved state.
                        recomFragment.refreshData();
                        
                        // notify others that the parent recommendation has changed
                        Intent intent = new Intent();  
						intent.setAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
						// Other components get the app id and the new state worked out before the
						// request.
						intent.putExtra("APPLICATION_ID", app.getId());
						intent.putExtra("AppLICATION_PARENT_RECOMMEND_STATE", newRecommState);
						intent.setData(Uri.parse("package://xiaode.xiaode.xiaode"));
						mContext.sendBroadcast(intent);
                    } else {
                    	ToastUtil.ToastLengthShort(mContext, results.get("msg").toString());
                    }
                    // The dialog is closed on both the success path and the failure path.
                    DialogUtil.dismissProgressDialog(mContext,control.progressDialog);
                }
            };
            AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall, null);
        }
    }

}
