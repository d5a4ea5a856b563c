/*
 * Feeds a ViewPager of advert images that pages without end: whenever adverts exist the page count
 * is huge, and each page position wraps onto the list, so scrolling cycles through the same
 * adverts. Each page is a new ImageView. Its picture comes from AppMarketImageLoader, or a loading
 * placeholder stands in. Tapping it opens the app details screen with that advert's id.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.activity.AppMarketAppDetailsActivity;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.entity.AdvertEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;

import java.util.ArrayList;

/**
 * 类<code>AdvertAdapter</code>
 * <p/>
 * 广告
 *
 */
public class AdvertAdapter extends PagerAdapter {

    private ArrayList<AdvertEntity> advertList = new ArrayList<AdvertEntity>();
    private Context mCtx;
    private AppMarketImageLoader imageLoader;
    private Drawable defaultDrawable;

    /**
     * 构造一个<code>AdvertAdapter</code>实例
     */
    public AdvertAdapter(ArrayList<AdvertEntity> list, Context ctx) {
        imageLoader = new AppMarketImageLoader(ctx);
        mCtx = ctx;
        defaultDrawable = ctx.getResources().getDrawable(R.drawable.app_market_image_loading);
        // A null list leaves the empty list in place, so getCount returns 0 and the pager never
        // asks for a page.
        if (list != null) {
            advertList = list;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView) {
            ImageView imageview = (ImageView) object;
            // Clearing the drawable before removing the view drops the view's reference to the
            // loaded bitmap.
            imageview.setImageDrawable(null);
            container.removeView(imageview);
        }
    }

    @Override
    public int getCount() {

        // Integer.MAX_VALUE lets the pager scroll practically without end. An empty list must
        // report 0, because instantiateItem takes the position modulo the list size, which would
        // divide by zero.
        return advertList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
          ImageView imageView = new ImageView(mCtx);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Wraps the endless position onto the list: with 3 adverts, page 7 shows advert 7 % 3 = 1.
        final AdvertEntity advertEntity = advertList.get(position % advertList.size());
        String adUrl = AppMarketUtil.analyLink(mCtx, advertEntity.getAdUrl());
        imageView.setTag(adUrl);
        Bitmap bitmap = imageLoader.loadBitmap(imageView, adUrl);
        if (bitmap == null) {
            imageView.setImageDrawable(defaultDrawable);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mCtx, AppMarketAppDetailsActivity.class);
                i.putExtra("ACTION_FROM", AppMarketMainActivity.actionFrom);
                i.putExtra("APPLICATION_ID", advertEntity.getId());
                mCtx.startActivity(i);
            }
        });

        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
