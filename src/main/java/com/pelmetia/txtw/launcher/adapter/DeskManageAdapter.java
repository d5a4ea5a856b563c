/*
 * Lists desk categories as titled tiles, each with an optional top icon and an uninstall marker
 * image. The text colour is read once from the launcher theme at construction and applied when
 * each row is inflated. On every bind the marker is hidden first, then shown only for the browser
 * or touch-reading entry whose backing package is not installed, so recycled rows never keep a
 * stale marker. setData swaps the list but does not refresh the view itself.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;

import java.util.List;

public class DeskManageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the holder of the row bound most recently; it is reassigned on each getView call and
     * carries no state between rows.
     */
    private ViewHolder holder;

    List<ShowControlEntity> showEntitys;
    
    /**
     * Resolved once in the constructor, so a theme change after construction does not reach rows
     * built later.
     */
    private int mTextColor;

    public DeskManageAdapter(Context mContext, List<ShowControlEntity> entitys) {
        this.mContext = mContext;
        this.showEntitys = entitys;
        mTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, R.color.quick_switch_dialog_text_color);
    }

    /**
     * 设置需要显示的分类
     * 
     * @param entitys
     */
    public void setData(List<ShowControlEntity> entitys) {
        // The caller must call notifyDataSetChanged afterwards for the list to redraw with the new
        // entries.
        this.showEntitys = entitys;
    }

    @Override
    public int getCount() {
        return showEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return showEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.pelmetia.txtw.activity.R.layout.child_manage, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
        
            // The colour is set only at inflation because every row uses the same value, and
            // recycled rows keep it.
            holder.tvTitle.setTextColor(mTextColor);
            holder.imgUninstall = (ImageView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.img_uninstall);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset before the checks below, because a recycled row may still show the marker from an
        // entry bound earlier.
        holder.imgUninstall.setVisibility(View.GONE);
        // Entries are identified by comparing their title with a localized string resource; the
        // marker appears only when the title matches and the package lookup reports that package
        // as absent.
        if (showEntitys.get(position).getTitle().equals(mContext.getString(com.pelmetia.txtw.activity.R.string.browser))
                && !ApplicationManageUtil.checkIsIntalledByPkgName(mContext, "com.browser.txtw")) {
            holder.imgUninstall.setVisibility(View.VISIBLE);
        }

        // The same rule applies to the touch-reading entry and its own package, checked
        // independently of the browser check.
        if (showEntitys.get(position).getTitle().equals(mContext.getString(com.pelmetia.txtw.activity.R.string.str_touch_reading))
                && !ApplicationManageUtil.checkIsIntalledByPkgName(mContext, "com.melsarel.touch.reading.lib")) {
            holder.imgUninstall.setVisibility(View.VISIBLE);
        }

        holder.tvTitle.setText(showEntitys.get(position).getTitle());
        Drawable icon = showEntitys.get(position).getIcon();
        // A null icon clears the text's compound drawables.
        if (icon != null) {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else {
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        ImageView imgUninstall;
    }
}
