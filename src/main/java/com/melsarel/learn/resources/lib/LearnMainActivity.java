/*
 * Home screen with a two-cell grid leading to the sync-tutoring and exam screens. setValue fills
 * the grid and starts BookInfoInitControl. When that reports completion, the "which" extra can
 * open one of those screens directly and close this one. The back icon finishes the activity.
 */
package com.melsarel.learn.resources.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.learn.resources.lib.adapter.LearnRescourceModelsAdapter;
import com.melsarel.learn.resources.lib.control.BookInfoInitControl;
import com.melsarel.library.BaseActivity;

/**
 * 
 * 主页
 */
public class LearnMainActivity extends BaseActivity {

    public static final String EXTRA_KEY_WHICH = "which";
    public static final String WHICH_SYNC_TUTORIAL = "syncTutorial";  // 同步辅导
    public static final String WHICH_WIN_EXAM = "winExam";  // 赢考试
    private GridView gvModels;
    private ImageView ivBack = null;
    /**
     * Grid positions; they follow the order of modelResources and modelTitle, so position 0 opens
     * sync tutoring and position 1 opens exams.
     */
    private static final int syncTeach = 0;
    private static final int winExam = 1;
    /**
     * The icons and titles are given by index, so both arrays must stay the same length and in the
     * same order.
     */
    private int[] modelResources = 
        {R.drawable.ic_sync_teach, R.drawable.ic_win_exam};
    private int[] modelTitle = 
        {R.string.str_sync_teach, R.string.str_win_exam};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_resource_main);
        setView();
        setValue();
        setListener();
    }
    
    private void setView(){
        gvModels = (GridView) findViewById(R.id.gv_learn_resource_model);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }
    
    private void setValue(){
        LearnRescourceModelsAdapter adapter = 
                new LearnRescourceModelsAdapter(this, modelResources, modelTitle);
        gvModels.setAdapter(adapter);
        // 初始化资源库
        new BookInfoInitControl().init(this, new BookInfoInitControl.BookInfoComplete() {
            @Override
            public void onComplete() {
                // The extra is read only after initialisation completes, so a direct jump happens
                // once the resource library is ready; a missing or unknown value leaves the home
                // grid showing.
                String which = getIntent().getStringExtra(EXTRA_KEY_WHICH);
                if(WHICH_SYNC_TUTORIAL.equals(which)){
                    //同步辅导
                    StartActivityUtil.startActivity(LearnMainActivity.this, SyncTutorialsActivity.class);
                    // Finishing removes the home screen, so going back from the target screen does
                    // not return to it.
                    finish();
                }else if(WHICH_WIN_EXAM.equals(which)){
                    //赢考试
                    StartActivityUtil.startActivity(LearnMainActivity.this, WinExamActivity.class);
                    finish();
                }
            }
        });
    }
    
    private void setListener(){
        gvModels.setOnItemClickListener(new GvOnItemClickListener());
        ivBack.setOnClickListener(new WigetOnClickListener());
    }
    
    private class GvOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions other than 0 and 1 do nothing.
            switch (position) {
                case syncTeach:
                    StartActivityUtil.startActivity(LearnMainActivity.this, SyncTutorialsActivity.class);
                    break;
                case winExam:
                    StartActivityUtil.startActivity(LearnMainActivity.this, WinExamActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
    
    private class WigetOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the back icon is handled here; the id check ignores any other view.
            if(v.getId() == R.id.iv_back){
                LearnMainActivity.this.finish();
            }
        }
    }
    
}
