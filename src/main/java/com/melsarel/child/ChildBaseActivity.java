package com.melsarel.child;

import com.melsarel.library.BaseFragmentActivity;

/**
 * 孩子端及桌面各界面的基类
 */
public class ChildBaseActivity extends BaseFragmentActivity {
}
