package com.pelmetia.txtw.launcher.widgetview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmetia.txtw.launcher.control.WidgetWeatherContorl;
import com.pelmetia.txtw.launcher.entity.CityEntity;

import java.util.ArrayList;

/**
 * 选择天气小部件的城市
 */
public class WidgetCityChooseDialog extends Dialog {

	public WidgetCityChooseDialog(Context context, final WidgetWeather widgetWeather) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final ArrayList<CityEntity> cities = new WidgetWeatherContorl().getCityList(context);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<CityEntity>(context, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				widgetWeather.setCityName(cities.get(position).getCityName());
				dismiss();
			}
		});
		setContentView(listView);
	}
}
