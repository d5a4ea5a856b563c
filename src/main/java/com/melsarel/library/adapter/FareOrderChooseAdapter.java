package com.melsarel.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsarel.library.R;
import com.melsarel.library.entity.OrderPriceEntity;
import com.melsarel.library.secure.PaymentAlipay;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐价格单选列表
 */
public class FareOrderChooseAdapter extends BaseAdapter {
	private final Context mContext;
	private List<OrderPriceEntity> entities = new ArrayList<OrderPriceEntity>();
	private int choosePosition = -1;

	public FareOrderChooseAdapter(Context context) {
		mContext = context;
	}

	public void setEntities(List<OrderPriceEntity> entities) {
		this.entities = entities == null ? new ArrayList<OrderPriceEntity>() : entities;
		choosePosition = -1;
	}

	/**
	 * 选中的价格，未选择时为null
	 */
	public OrderPriceEntity getChooseEntity() {
		return choosePosition >= 0 && choosePosition < entities.size() ? entities.get(choosePosition) : null;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fare_order_listitem, parent, false);
		}
		OrderPriceEntity entity = entities.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		tvName.setText(entity.getAmount() + PaymentAlipay.getAmountUnit(mContext, entity.getValidTime(), entity.getTimeUnit()));
		cb.setChecked(position == choosePosition);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePosition = position;
				notifyDataSetChanged();
			}
		};
		convertView.setOnClickListener(listener);
		cb.setOnClickListener(listener);
		return convertView;
	}
}
