/*
 * Binds a list of category entities to rows that show an icon and a title, reusing each row's view
 * holder through the view tag. A null list yields zero rows. Each icon view is tagged with its
 * resolved url and gets whatever bitmap the image loader returns.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;

import java.util.List;

public class AppMarketCategoryAdapter extends BaseAdapter {

	private List<AppMarketCategoryEntity> entitys;
	private LayoutInflater inflater;
	private AppMarketImageLoader imageLoader;
	private Context mContext;
	
	public AppMarketCategoryAdapter(Context ctx,List<AppMarketCategoryEntity> entitys){
		this.entitys = entitys;
		this.mContext = ctx;
		this.imageLoader = new AppMarketImageLoader(ctx);
		this.inflater=LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position in that case.
		return entitys == null ? 0:entitys.size();
	}

	@Override
	public Object getItem(int item) {
		return entitys == null ? 0:entitys.get(item);
	}

	@Override
	public long getItemId(int itemid) {
		return itemid;
	}

	@Override
	public View getView(int itemid, View view, ViewGroup convertView) {
		
		ViewHold hold;
		// New rows get a holder stored as the view tag; recycled rows read it back and skip the
		// view lookups.
		if(view==null){
			hold=new ViewHold();
			view = inflater.inflate(R.layout.app_market_category, null);
			hold.ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
			hold.tvTitle = (TextView)view.findViewById(R.id.tv_title);
			
			view.setTag(hold);
		}else{
			hold=(ViewHold)view.getTag();
		}
		
		//从集合中取出当前应用分类的对象
		AppMarketCategoryEntity category = entitys.get(itemid);
		String url =  AppMarketUtil.analyLink(mContext, category.getIconUrl());
		// No default drawable is used here: whatever loadBitmap returns, null included, is set
		// directly.
		hold.ivIcon.setTag(url);
		hold.ivIcon.setImageBitmap(imageLoader.loadBitmap(hold.ivIcon, url));
		hold.tvTitle.setText(category.getTitle());
		return view;
	}
	
	
	
	private static class ViewHold{
		
		/** 分类应用图标 */
		public ImageView ivIcon;
		/** 分类应用名称 */
		public TextView tvTitle;
		
	}

}
