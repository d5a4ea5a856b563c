/*
 * Binds subject entities to rows showing an image, a hot label, a title, a download count and an
 * app count, with a button that opens the subject's app list. Each bind tags the button with the
 * row's position and attaches a fresh listener. On click the listener reads that position back and
 * launches the subject activity with it as cur_subject_index, along with the main activity's
 * actionFrom value.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.activity.AppMarketSubjectAppActivity;
import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;

import java.util.List;

public class AppMarketSubjectAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<AppMarketSubjectEntity> entitys;
	private AppMarketImageLoader imageLoader;
	/**
	 * The value of getIsHot() that shows the hot label; any other value hides it.
	 */
	private static final int HOT =0;

	public AppMarketSubjectAdapter(Context ctx,List<AppMarketSubjectEntity> entitys){
		this.ctx = ctx;
		this.entitys = entitys;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = new AppMarketImageLoader(ctx);
	}

	@Override
	public int getCount() {
		// Unlike the category adapter, there is no null check, so the list must be non-null.
		return entitys.size();
	}

	@Override
	public Object getItem(int item) {
		return entitys.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int itemId, View view, ViewGroup parent) {
		ViewHold hold;
		if(view==null){
			hold=new ViewHold();
			view = inflater.inflate(R.layout.app_market_subject_item, null);
			hold.tvIsHot = (TextView) view.findViewById(R.id.tv_is_hot);
			hold.ivImage = (ImageView) view.findViewById(R.id.iv_subject_image);
			hold.tvTitle = (TextView) view.findViewById(R.id.tv_subject_title);
			hold.tvDownloadCount = (TextView) view.findViewById(R.id.tv_subject_download_count);
			hold.tvAppCount = (TextView) view.findViewById(R.id.tv_subject_app_count);
			hold.btCheck = (Button) view.findViewById(R.id.btn_check);
			view.setTag(hold);
		}else{
			hold=(ViewHold)view.getTag();
		}

		AppMarketSubjectEntity subject = entitys.get(itemId);
		String url =  AppMarketUtil.analyLink(ctx, subject.getIconUrl());
		hold.ivImage.setTag(url);
		// The image view is tagged with its url and given the loader's result directly, with no
		// default for null.
		hold.ivImage.setImageBitmap(imageLoader.loadBitmap(hold.ivImage, url));
		
		if(subject.getIsHot()==HOT){
			hold.tvIsHot.setVisibility(View.VISIBLE);
		}else{
			hold.tvIsHot.setVisibility(View.GONE);
		}
		
		hold.tvTitle.setText(subject.getTitle());
		hold.tvDownloadCount.setText(AppMarketUtil.transCount(subject.getDownloadCount(), "人下载"));
		hold.tvAppCount.setText(subject.getCount()+"款应用");
		// The position is stored on the button so the listener reads it at click time; a new
		// listener replaces the old one on every bind, recycled rows included.
		hold.btCheck.setTag(itemId);
		hold.btCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the Integer position and is parsed back through its string form.
				// Example: the row at position 2 opens the subject activity with cur_subject_index
				// 2.
				int pos = Integer.parseInt(v.getTag().toString());
				Intent intent  = new Intent(ctx, AppMarketSubjectAppActivity.class);
				intent.putExtra("ACTION_FROM", AppMarketMainActivity.actionFrom);
				intent.putExtra("cur_subject_index", pos);
				// NEW_TASK is needed because ctx may be a non-Activity Context, and Android
				// refuses to start an activity from one without this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});
		return view;
	}

	private static class ViewHold{
		public ImageView ivImage;
		public TextView tvIsHot;
		public TextView tvTitle;
		public TextView tvDownloadCount;
		public TextView tvAppCount;
		public Button btCheck;
	}

}
