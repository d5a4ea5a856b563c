/*
 * Forwards to LauncherSettingsActivity: it starts that screen on creation and finishes itself at
 * once.
 */
package com.pelmetia.txtw.activity;

import android.os.Bundle;

import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.ChildBaseActivity;

public class SettingsActivity extends ChildBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StartActivityUtil.startActivity(this, LauncherSettingsActivity.class);
    finish();
  }

}
