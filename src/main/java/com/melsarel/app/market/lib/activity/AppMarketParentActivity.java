/*
 * Shows the app market's parent layout on top of the base fragment activity; onResume only calls
 * the superclass.
 */
package com.melsarel.app.market.lib.activity;

import android.os.Bundle;

import com.melsarel.app.market.lib.R;
import com.melsarel.library.BaseFragmentActivity;

public class AppMarketParentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_parent_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
