/*
 * Validates and submits user feedback. isOKToUpload checks that the content and contact are
 * non-empty and that the contact looks like a phone number, e-mail or QQ number. contentWayType
 * maps the contact to a type code. uploadFeedBackInfo shows a progress dialog, sends the feedback
 * through FeedBackFactory in the background, toasts the outcome and finishes the activity; it does
 * no validation itself.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.factory.FeedBackFactory;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.Map;

public class FeedBackControl {
    
    public boolean isOKToUpload(String Content,String way,Context context){
	boolean flag = false;
	// Checks run in order and stop at the first failure, so at most one toast is shown per call.
	if(!StringUtil.isEmpty(Content)){
	    
	    if(!StringUtil.isEmpty(way)){
		if(StringUtil.isCellphone(way) || StringUtil.checkEmail(way) || StringUtil.isQQ(way)){
		    flag = true;
		}else{
		    ToastUtil.ToastLengthLong(context, context.getString(R.string.str_pattern_wrong));
		}
	    }else {
		ToastUtil.ToastLengthLong(context, context.getString(R.string.str_feed_back_way_null));
	    }
	}else {
	    ToastUtil.ToastLengthLong(context, context.getString(R.string.str_feed_back_content_null));
	}
	return flag;
    }
    
    // 0 = phone, 1 = e-mail
    public int contentWayType(String way){
	// A contact that is neither a cellphone nor an e-mail, such as one accepted only by isQQ, also
	// yields 0.
	int type = 0;
	if(StringUtil.isCellphone(way)){
	    type = 0;
	}else if(StringUtil.checkEmail(way)){
	    type = 1;
	}
	return type;
    }
    
    public void uploadFeedBackInfo(final Activity context,final String contentMessage, final String wayMessage, final int type){
	final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
	AsyncTaskEmulate
		.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
		    @Override
		    public Void call() {
			progressDialog.show();
			return null;
		    }
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
		    @Override
		    public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
			FeedBackFactory feedBackFactory = new FeedBackFactory();
			return feedBackFactory.uploadFeedBack(context,contentMessage,wayMessage,type);
		    }
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
		    @Override
		    public void handle(Map<String, Object> result) {
			// The "ret" value is parsed as an integer; 0 shows the success text, and any other
			// value shows the "msg" text from the result.
			if(Integer.valueOf(result.get("ret").toString()) == 0){
			    ToastUtil.ToastLengthLong(context,context.getString(R.string.str_commit_feed_back_successed));
			}else{
			    ToastUtil.ToastLengthLong(context,result.get("msg").toString());
			}
			// The dialog is dismissed and the activity finished on either outcome, so the screen
			// closes even after a failed upload.
			DialogUtil.dismissProgressDialog(context, progressDialog);
			context.finish();
		    }
		}, null);
    }
}
