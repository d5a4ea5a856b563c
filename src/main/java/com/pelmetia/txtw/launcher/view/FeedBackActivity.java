/*
 * Shows a feedback form with a content field and a contact field. The confirm button has
 * FeedBackControl check both texts and, if it accepts them, upload them with a type derived from
 * the contact text. The cancel button closes the screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.FeedBackControl;

public class FeedBackActivity extends Activity {

    private EditText edContent;

    private EditText edContentWay;

    private Button btnConfirm;

    private Button btnCancle;

    private FeedBackControl feedBackControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);

        // Views must be found first, because setListener sets click listeners on the buttons found
        // here.
        setView();

        setListener();
    }

    /**
     *  set listener
     */
    private void setListener() {

        btnConfirm.setOnClickListener(new WidgetOnClickListener());
        btnCancle.setOnClickListener(new WidgetOnClickListener());
    }

    /**
     *  set view
     */
    private void setView() {

        // The content field's id comes from com.melsarel.child.R, so the feed_back layout must contain
        // that id.
        edContent = (EditText) findViewById(com.melsarel.child.R.id.content);
        edContentWay = (EditText) findViewById(R.id.contactWay); 
        btnConfirm = (Button) findViewById(R.id.yesBtn);
        btnCancle = (Button) findViewById(R.id.noBtn);

        feedBackControl = new FeedBackControl();
    }

    /**
     * 获取内容输入框输入的内容
     * @return
     */
    private String getContentInput(){
        String contentInput = edContent.getText().toString();
        return contentInput;
    }
    /**
     * 获取联系方式输入框输入的内容
     * @return
     */
    public String getContentWayInput(){
        String contentWayInput = edContentWay.getText().toString();
        return contentWayInput;
    }
    /**
     * One class serves both buttons and tells them apart by view id. Each button gets its own
     * instance.
     */
    private class WidgetOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.noBtn:
                finish();
                break;
            case R.id.yesBtn:
                
                // The fields are read again for each call, so checking and upload both see the
                // text as it is at click time.
                if(feedBackControl.isOKToUpload(getContentInput(), getContentWayInput(), FeedBackActivity.this)){
                    feedBackControl.uploadFeedBackInfo(FeedBackActivity.this, getContentInput(), getContentWayInput(), feedBackControl.contentWayType(getContentWayInput()));
                }
                break;

            default:
                break;
            }
            
        }
        
    }
    
}
