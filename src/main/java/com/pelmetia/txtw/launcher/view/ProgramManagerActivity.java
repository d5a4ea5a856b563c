/*
 * Hosts a two-tab screen, an application page and an installation-package page, held in a
 * ViewPager that is kept in step with a RadioGroup in both directions. A custom title bar supplies
 * a back button and a delete button that is shown only while the package page is selected. Delete
 * requests are forwarded to the package fragment, whose reference the pager adapter keeps current.
 * onCreate wires everything in the order views, values, adapter, listeners, because each later
 * step uses the fields found by setView.
 */
package com.pelmetia.txtw.launcher.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.fragment.ApplicationManagerFragment;
import com.pelmetia.txtw.launcher.fragment.InstallationPackageManagerFragment;
import com.melsarel.base.utils.ScreenUtil;

/**
 * 
 * @Description:程序管理 包含，应用程序管理和安装包管理
 * 
 */
public class ProgramManagerActivity extends FragmentActivity {
    /** 应用程序管理 */
    private static final int APPLICATION_MANAGE = 0;
    /** 安装包管理 */
    private static final int INSTALLATION_PACKAGE_MANAGE = 1;

    /** title bar text */
    private TextView tvTitleBarMainTitle;
    /** title bar back */
    private ImageView ivTitleBarMainBack;
    /** title bar 删除按钮 */
    private Button btnTitleBarMainDelete;
    /** 菜单选中Group */
    private RadioGroup mRadioGroup;
    /** view pager */
    private ViewPager mViewPager;
    /** 安装包管理Fragment */
    public InstallationPackageManagerFragment installationPackageFragment;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom-title feature must be requested before setContentView, and the title layout
        // can only be installed after it, so these three calls keep this order.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.program_manage);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
        // The title-bar lookups in setView depend on the title layout installed just above.
        setView();
        setValue();
        setAdapter();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void setView() {
        tvTitleBarMainTitle = (TextView) this.findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
        ivTitleBarMainBack = (ImageView) this.findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
        mRadioGroup = (RadioGroup) this.findViewById(com.melsarel.child.R.id.radiogroup);
        mViewPager = (ViewPager) this.findViewById(com.melsarel.child.R.id.viewPager);
        btnTitleBarMainDelete = (Button) this.findViewById(com.melsarel.message.R.id.btn_title_bar_main_right);
    }

    /**
     * 设置数据
     */
    private void setValue() {
        // title
        tvTitleBarMainTitle.setText(R.string.str_program_manage);

        // delete button
        btnTitleBarMainDelete.setText(com.melsarel.child.R.string.str_delete);
        // 默认隐藏
        btnTitleBarMainDelete.setVisibility(View.GONE);
        btnTitleBarMainDelete.setTextColor(Color.WHITE);
        btnTitleBarMainDelete.setBackgroundResource(com.melsarel.child.R.drawable.btn_right_arrow_bg);
        // Padding is 5 dip on the left and 10 dip on the right, converted to pixels for this
        // screen.
        btnTitleBarMainDelete.setPadding(ScreenUtil.getSizeOfDip(this, 5), 0, ScreenUtil.getSizeOfDip(this, 10), 0);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 应用程序管理
                if (R.id.rb_app_manage == checkedId) {
                    // Checking a radio button turns the pager, and the delete button follows the
                    // tab: hidden for applications, shown for packages.
                    mViewPager.setCurrentItem(APPLICATION_MANAGE);
                    btnTitleBarMainDelete.setVisibility(View.GONE);
                } else if (R.id.rb_installation_package_manage == checkedId) {
                    mViewPager.setCurrentItem(INSTALLATION_PACKAGE_MANAGE);
                    // 安装包管理
                    btnTitleBarMainDelete.setVisibility(View.VISIBLE);
                }
            }

        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe is mirrored by clicking the radio button at the same index, which relies
                // on the group's children being in page order. The click runs the checked-change
                // listener above, whose setCurrentItem targets the page already shown. Positions
                // beyond the child count are ignored.
                if (mRadioGroup != null && mRadioGroup.getChildCount() > position) {
                    // 模拟点击事件
                    ((RadioButton) mRadioGroup.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // One listener serves both title-bar buttons and tells them apart by reference.
        WidgetOnClickListener listener = new WidgetOnClickListener();
        btnTitleBarMainDelete.setOnClickListener(listener);
        ivTitleBarMainBack.setOnClickListener(listener);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        TabFragmentPagerAdapter mViewPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Supplies page 0 as the application fragment and page 1 as the package fragment; getCount
     * limits the pager to these two pages.
     */
    private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            switch (position) {
                case APPLICATION_MANAGE:
                    // 应用程序管理页面
                    ft = new ApplicationManagerFragment();
                    break;
                case INSTALLATION_PACKAGE_MANAGE:
                    // 安装包管理
                    ft = installationPackageFragment = new InstallationPackageManagerFragment();
                    break;
                default:
                    break;
            }
            return ft;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. The field is
            // therefore also set here from whichever instance is returned.
            Object item = super.instantiateItem(container, position);
            if (position == INSTALLATION_PACKAGE_MANAGE) {
                installationPackageFragment = (InstallationPackageManagerFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private class WidgetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btnTitleBarMainDelete) {
                // Reached only while the package tab shows the delete button. It relies on
                // instantiateItem having assigned the fragment.
                installationPackageFragment.deleteIntallationPackage();
            } else if (v == ivTitleBarMainBack) {
                finish();
            }
        }
    }
}
