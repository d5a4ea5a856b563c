/*
 * Pages through screenshot URLs, one full-size ImageView per page, showing a loading placeholder
 * until AppMarketImageLoader reports a bitmap. A bitmap is applied only if the view's tag still
 * matches its URL, and landscape bitmaps are rotated 90 degrees so every page shows upright. Taps
 * on any page go to one optional IOnClick listener.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;

import java.util.ArrayList;

public class ImageSwicherAdapter extends PagerAdapter{

	private AppMarketImageLoader imageLoader;
	private Context mContext;
	/**
	 * The initial empty list is replaced by the constructor argument, which must not be null.
	 */
	private ArrayList<String> mUrls = new ArrayList<String>();
	private IOnClick iOnClickListener;
	
	public ImageSwicherAdapter(Context context,ArrayList<String> urls){
		imageLoader = new AppMarketImageLoader(context);
		mContext = context;
		mUrls = urls;
	}
	
	@Override
	public int getCount() {
		return mUrls.isEmpty() ? 0 : mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object instanceof ImageView) {
			ImageView image = (ImageView)object;
			// Dropping the drawable before removal lets the page release its bitmap.
			image.setImageDrawable(null);  
			container.removeView(image);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The modulo keeps the index in range; since getCount equals the list size, it yields
		// position itself.
		String link = mUrls.get(position % mUrls.size());
		image.setImageResource(R.drawable.app_market_image_loading);
		image.setTag(link);
		imageLoader.loadBitmap(image, link, shotImgLoadListener);	
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iOnClickListener != null) {
					iOnClickListener.onClick();
				}
			}
		});
		container.addView(image,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}
	
	/**
	 * One listener serves all pages; the tag check tells them apart.
	 */
	private AppMarketImageLoader.OnImageLoadListener shotImgLoadListener = new AppMarketImageLoader.OnImageLoadListener() {

		@Override
		public void onSuccess(ImageView iv,String url, Bitmap bitmap) {
			if(bitmap != null){
				if(url.equals(iv.getTag())){
					// Width greater than height triggers rotation: 800x480 becomes 480x800, while
					// square images stay as they are.
					iv.setImageBitmap(bitmap.getWidth() > bitmap.getHeight() ? 
							AppMarketUtil.rotateImage(bitmap,90f) : bitmap);			
				}
			}
		}
	};
	
	/**
	 * Replaces any earlier listener; passing null turns tap forwarding off.
	 */
	public void setOnClickLitener(IOnClick iListener) {
		iOnClickListener = iListener;
	}
	
	public interface IOnClick {
		public void onClick();
	}
}
