/*
 * Login screen that fills the username and password fields from the "app_market_config"
 * preferences and, on button press, builds a UserEntity and opens AppMarketMainActivity. The click
 * handler passes three callbacks to AsyncTaskEmulate: the prepare step shows a progress dialog,
 * fills the entity and saves the typed values; the background step does nothing; the post step
 * starts the market screen, closes the dialog and finishes this activity. The AppMarketControl
 * created per click is shared by the prepare and post steps, because the post step dismisses the
 * dialog that the prepare step opened through it.
 */
package com.melsarel.app.market.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.entity.UserEntity;

public class MainActivity extends Activity {

	private EditText etUsername;
	private EditText etPassword;
	private UserEntity userEntity;
	private Button bt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		bt = (Button) findViewById(R.id.bt);
		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		// An empty string is the default, so a first launch shows blank fields.
		etUsername.setText(SharedPreferenceUtil.getString(this,"app_market_config", "username", ""));
		etPassword.setText(SharedPreferenceUtil.getString(this,"app_market_config", "password", ""));
		bt.setOnClickListener(new View.OnClickListener() {
			private AppMarketControl control;
			
			@Override
			public void onClick(View v) {
				// A fresh control per click means the dialog dismissed in the post step is the one
				// opened by this click.
				control = new AppMarketControl();
				AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
					@Override
					public Void call() {
						control.showProgressDialog(MainActivity.this, "正在登录中...");
						// The entity is rebuilt on every click and replaces any earlier one in the
						// field.
						userEntity = new UserEntity();
						userEntity.setUserName(etUsername.getText().toString());
						// the password is salted with a fixed prefix before hashing
						userEntity.setPassword(StringUtil.MD5Encode("http://www.market-salt.example" + etPassword.getText().toString()));
						// The raw typed text, not the hash, is stored, so onCreate can put it back
						// into the fields next time.
						SharedPreferenceUtil.setStringValue(
								MainActivity.this, "app_market_config","username",etUsername.getText().toString());
						SharedPreferenceUtil.setStringValue(
								MainActivity.this, "app_market_config","password",etPassword.getText().toString());
						userEntity.setMode(0);
						userEntity.setType("TYLW");
						userEntity.setAgeGroup(1);
						return null;
					}
				}, 
				new AsyncTaskEmulate.BackgroundCall<Void>() {
					@Override
					public Void call(AsyncTaskEmulate.IProgressListener iProgressListener) {
						// No background work: the post step follows with a null result.
						return null;
					}
				}, 
				new AsyncTaskEmulate.PostCall<Void>() {
					@Override
					public void handle(Void param) {
						startActivity(new Intent(MainActivity.this,AppMarketMainActivity.class));
						DialogUtil.dismissProgressDialog(MainActivity.this, control.getProgressDialog());
						// Finishing removes the login screen from the back stack, so Back does not
						// return to it.
						MainActivity.this.finish();
					}
				}, null);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
