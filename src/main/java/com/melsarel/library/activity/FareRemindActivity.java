package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.FareCheckControl;

/**
 * 套餐到期提醒：到期前提示剩余天数并可继续进入，已到期时不能进入
 */
public class FareRemindActivity extends BaseActivity {
	public static final String KEY_SURPLUS_DATE = "surplus_date";
	public static final String KEY_INTENT = "intent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fare_remind);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);

		final Intent target = getIntent().getParcelableExtra(KEY_INTENT);
		int surplusDate = getIntent().getIntExtra(KEY_SURPLUS_DATE, 0);
		final boolean expired = FareCheckControl.checkFareExpire(this);
		if (expired) {
			tvContent.setText(R.string.str_fare_expire);
		} else {
			tvContent.setText(getString(R.string.str_fare_remind_days, surplusDate));
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!expired && target != null) {
					startActivity(target);
				}
				finish();
			}
		});
	}
}
