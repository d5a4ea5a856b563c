package com.melsarel.app.market.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;

import java.util.List;

/**
 * 已安装应用列表：图标、名称、版本、卸载按钮；被家长禁用的应用（reviewStatus为-1）显示禁用提示
 */
public class AppMarketInstalledAppAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<AppMarketInstalledAppEntity> entitys;

	public AppMarketInstalledAppAdapter(Context context, List<AppMarketInstalledAppEntity> entitys) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.entitys = entitys;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.app_market_application_item, null);
			hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			hold.tvVersion = (TextView) convertView.findViewById(R.id.tv_size);
			hold.tvReviewStatus = (TextView) convertView.findViewById(R.id.tv_verify_review_status);
			hold.btnUninstall = (Button) convertView.findViewById(R.id.btn_install);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		final AppMarketInstalledAppEntity item = entitys.get(position);
		hold.ivIcon.setImageDrawable(item.getIcon());
		hold.tvTitle.setText(item.getTitle());
		hold.tvVersion.setText(item.getCurrentVersionCode());
		if (item.getReviewStatus() == -1) {
			hold.tvReviewStatus.setText(mContext.getString(R.string.msg_app_disable, item.getTitle()));
			hold.tvReviewStatus.setVisibility(View.VISIBLE);
		} else {
			hold.tvReviewStatus.setVisibility(View.GONE);
		}
		hold.btnUninstall.setText(R.string.str_uninstall);
		hold.btnUninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHold {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvVersion;
		public TextView tvReviewStatus;
		public Button btnUninstall;
	}
}
