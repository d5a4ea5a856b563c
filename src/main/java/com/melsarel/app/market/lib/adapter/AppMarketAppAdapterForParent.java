/*
 * Binds a list of application entities to list rows where a parent can toggle each app's
 * recommendation, and keeps other adapter instances in step through a broadcast. getView fills a
 * recycled row from the entity at its position and tags the row's button with that entity. A click
 * reads that tag and runs the status update through AsyncTaskEmulate's prepare, background and
 * post steps. On success it flips the entity's recomParent, restyles the button and broadcasts the
 * new state. Each instance registers a receiver when constructed; the receiver applies such
 * broadcasts from other instances to matching entities and refreshes the list, and
 * unregisterBroadCastReceiver releases it.
 */
package com.melsarel.app.market.lib.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.List;
import java.util.Map;

public class AppMarketAppAdapterForParent extends AppMarketAppAdapter {

    // TAG for the class
    private static final String TAG = "AppMarketAppAdapterForParent";

    /**
     * Shared by every click: it shows the progress dialog before the background call, and its
     * progressDialog field is dismissed after the result is handled.
     */
    private AppMarketControl control = new AppMarketControl();

    private Activity mContext;
    private LayoutInflater inflater;
    private AppMarketImageLoader imageLoader;
    /**
     * The list passed to the constructor is kept as is; getCount, getView and the receiver all
     * read it or change its entities in place, and getCount does not check for null.
     */
    private List<AppMarketApplicationEntity> entitys;
    /**
     * Used whenever the image loader returns no bitmap for a row's icon.
     */
    private Drawable defaultIcon;

    /** True for show rating View */
    private boolean isShowRating = false;

    /**
     * Registers the broadcast receiver before the instance is returned, so the caller holds a
     * registration that lasts until unregisterBroadCastReceiver or finalization.
     */
    public AppMarketAppAdapterForParent(Activity ctx, List<AppMarketApplicationEntity> entitys){
        this.mContext = ctx;
        this.entitys = entitys;
        this.imageLoader = new AppMarketImageLoader(ctx);
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive();
        this.defaultIcon = mContext.getResources()
        		.getDrawable(R.drawable.app_market_ic_widget_app_market_folder);
    }
    
    /**
     * Same setup as the two-argument constructor, but lets rows show a star rating in place of the
     * install count.
     */
    public AppMarketAppAdapterForParent(Activity ctx, List<AppMarketApplicationEntity> entitys, boolean isShowRating){
    	this.mContext = ctx;
        this.entitys = entitys;
        this.imageLoader = new AppMarketImageLoader(ctx);
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive();
        this.isShowRating = isShowRating;
        this.defaultIcon = mContext.getResources()
        		.getDrawable(R.drawable.app_market_ic_widget_app_market_folder);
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHold hold;
        // Only a freshly inflated row gets a holder and a click listener; a recycled row reuses
        // both through its tag, so the listener must read the entity from the button's tag rather
        // than capture it.
        if(view == null){
            hold = new ViewHold();
            view = inflater.inflate(R.layout.app_market_application_item, null);
            view.setTag(hold);
            
            hold.tvTitle = (TextView)view.findViewById(R.id.tv_title);
            hold.tvInstallCount = (TextView)view.findViewById(R.id.tv_install_count);
            hold.btnRecommend = (Button)view.findViewById(R.id.btn_install);
            hold.tvSize = (TextView)view.findViewById(R.id.tv_size);
            hold.ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
            hold.ivRecommend = (ImageView) view.findViewById(R.id.iv_recommend);
            hold.btnRecommend.setOnClickListener(new ParentOnClickListenter());
            hold.rbStar = (RatingBar)view.findViewById(R.id.rb_star);
        }else{
            hold = (ViewHold)view.getTag();
        }

        AppMarketApplicationEntity app = entitys.get(position);
        
        // Only the true case changes visibility here, so when ratings are off the install count
        // and rating bar keep whatever the layout sets.
        if(isShowRating){
        	hold.tvInstallCount.setVisibility(View.GONE);
        	hold.rbStar.setRating(app.getRatings());
        	hold.rbStar.setVisibility(View.VISIBLE);
        }

        // The icon view is tagged with the resolved url before loading, and the tag is replaced
        // each time a recycled row is rebound; a null bitmap falls back to the default folder
        // drawable.
        String url = AppMarketUtil.analyLink(mContext, app.getIconUrl());
        hold.ivIcon.setTag(url);
        Bitmap bitmap = imageLoader.loadBitmap(hold.ivIcon, url);
        if(bitmap == null){
        	hold.ivIcon.setImageDrawable(defaultIcon);
        }else{
        	hold.ivIcon.setImageBitmap(bitmap);
        }

        hold.tvTitle.setText(app.getTitle());
        hold.tvInstallCount.setText(AppMarketUtil.transCount(app.getInstalledCount(), "人安装"));
        hold.tvSize.setText(app.getSize());
        // The click listener reads this tag, so it must be refreshed on every bind for a recycled
        // row to act on its current entity.
        hold.btnRecommend.setTag(app);
        
        // Redrawn on each bind, so the list refresh after a broadcast shows the new recommendation
        // state.
        updateBtnStatus(hold.btnRecommend, app.getRecomParent());
        
        // The system recommendation badge shows only for a value of 1.
        if(app.getRecomSys() == 1){
            hold.ivRecommend.setVisibility(View.VISIBLE);
        }else{
            hold.ivRecommend.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    /**
     * update the btn status
     * @param btnInstall the btn to update
     * @param recommParent the recomm state in parent
     */
    private void updateBtnStatus(Button btnInstall, int recommParent){
        // A value of 1 means the parent already recommends the app, so the button offers cancel
        // with the disabled-style background; 0 or any other value offers recommend.
        if(recommParent == 1){
            btnInstall.setText(R.string.str_cancel_recommend);
            btnInstall.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
        }else{
            btnInstall.setText(R.string.str_recommend);
            btnInstall.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
        }
    }

    private ButtonChangedBroadCastReceiver receiver;
    /**
     * Because the filter has a data scheme, only intents carrying a package-scheme data URI match,
     * which is why the click handler sets one; the flag copied from getFlag() lets the receiver
     * recognise broadcasts sent by this same instance.
     */
    private void registerButtonChangedBroadCastReceive(){
        receiver = new ButtonChangedBroadCastReceiver();
        receiver.flag = this.getFlag();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(receiver, intentFilter);
    }
    
    /**
	 * unregisterBroadCastReceiver 注销广播
	 */
	@Override
	public void unregisterBroadCastReceiver(){
		// Nulling the field makes later calls, finalize and the outgoing broadcast skip the
		// receiver, so a second call does nothing.
		if(receiver != null){
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

    @Override
    protected void finalize() throws Throwable {
        // Same release as unregisterBroadCastReceiver, for instances dropped without it; the null
        // check avoids unregistering twice.
        if(receiver != null){
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.finalize();
    }

    /**
     * the dataholder for view
     */
    private class ViewHold{
        public Button btnRecommend;
        public TextView tvTitle;
        public TextView tvInstallCount;
        public TextView tvSize;
        public ImageView ivRecommend;
        public ImageView ivIcon;
        public RatingBar rbStar;
    }

    /**
     * the button onclick listener for parent
     */
    private class ParentOnClickListenter implements View.OnClickListener{

        @Override
        public void onClick(final View v) {
            // The entity comes from the button's tag, set in getView for the row's current
            // position.
            final AppMarketApplicationEntity appInfo = (AppMarketApplicationEntity)v.getTag();
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

                @Override
                public Void call() {
                    // Runs before the background call, showing the progress dialog on mContext.
                    control.showProgressDialog(mContext, null);
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progress) {
                    // Sends the status change for this entity and returns a result map whose ret
                    // and msg entries are read in the post step.
                    return control.updateAppMarketParentRecommAppStatus(mContext, appInfo);
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

                @Override
                public void handle(Map<String, Object> result) {
                    // Succeeds only when ret equals the Integer 0; an Integer 1 or a Long 0 takes
                    // the message branch. Example: recomParent 1 becomes 0, the button switches to
                    // recommend, and the broadcast carries 0.
                    if(result.get("ret").equals(0)){

                        // Change view Status and Object data
                        appInfo.setRecomParent((appInfo.getRecomParent() == 1)? 0 : 1);
                        updateBtnStatus((Button)v, appInfo.getRecomParent());
                        
                        // The action and package-scheme data match the filter every instance
                        // registers, so every registered instance, this one included, receives it.
                        Intent intent = new Intent();
                        intent.setAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
                        intent.putExtra("APPLICATION_ID", appInfo.getId());
                        intent.setData(Uri.parse("package://xiaode.xiaode.xiaode"));
                        intent.putExtra("AppLICATION_PARENT_RECOMMEND_STATE", appInfo.getRecomParent());
                        if(receiver != null){
                            // The sender's flag lets this instance's own receiver skip the event,
                            // since its entity and button are already updated.
                            intent.putExtra("BROADCAST_ACTION_FROM_FLAG", receiver.flag);
                        }
                        mContext.sendBroadcast(intent);
                        
                    }else{
                        ToastUtil.ToastLengthShort(mContext, result.get("msg").toString());
                    }
                    // Dismissed in both branches, after the outcome has been shown.
                    DialogUtil.dismissProgressDialog(mContext, control.progressDialog);
                }
            }, null);
        }
    }
    
    private class ButtonChangedBroadCastReceiver extends BroadcastReceiver{
        /**
         * Set from getFlag() at registration and compared with the sender's flag extra to drop
         * self-sent broadcasts.
         */
        public int flag;
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive(Context context, Intent intent)");
            // A broadcast without the flag extra reads as -1 here.
            if(flag == intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1)){
                // it's sent from the current ListView, ignore the event
                return;
            }
            if(!"com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED".equals(intent.getAction())){
                // if not the broadcast we waiting for, ignore the event
                return;
            }
            // A missing id reads as -1 and a missing state as 0; every entity with a matching id
            // is updated, so duplicates in the list all change.
            int appId = intent.getIntExtra("APPLICATION_ID", -1);
            int recomParent = intent.getIntExtra("AppLICATION_PARENT_RECOMMEND_STATE", 0);

            int hasChanged = 0;
            for(AppMarketApplicationEntity appInfo : entitys){
                if(appInfo.getId() == appId){
                    // Change view Status and Object data
                    appInfo.setRecomParent(recomParent);
                    hasChanged++;
                }
            }
            // One refresh after the loop, and none when no entity matched, so unrelated broadcasts
            // don't rebind the list.
            if(hasChanged > 0){
                notifyDataSetChanged();
            }
        }
    }

}
