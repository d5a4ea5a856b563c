/*
 * Submits a homework answer in two chained background tasks. submitWorkAttachCommit checks
 * attachment sizes with setMap and uploads the attachment files. On success it passes the returned
 * ids in a SendRet to submitWorkToServer, which posts the work itself. The size check communicates
 * through the static fileOverFlow flag, which setMap resets and sets and the first post-call
 * reads. openChooseAttachWindow is a separate static helper that builds the popup from which the
 * user picks an attachment, on either the answer screen or the message-writing screen.
 */
package com.melsarel.school.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.R;
import com.melsarel.school.activity.WorkAnswerCommitActivity;
import com.melsarel.school.activity.WriteMessageActivity;
import com.melsarel.school.adapter.AttachPopupListAdapter;
import com.melsarel.school.entity.WorkAttachCommitEntity;
import com.melsarel.school.entity.WorkAttachCommitEntity.SendRet;
import com.melsarel.school.entity.WorkCommitEntity;
import com.melsarel.school.factory.WorkAnswerCommitFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkAnswerCommitControl{
	
	/**
	 * Passed to setResult after an upload attempt that got a server reply, and again when a work
	 * submit succeeds.
	 */
	public static final int RESULT_CODE = 1;
	
	/**
	 * Static, so it holds the most recently built popup across all instances and activities.
	 */
	private static PopupWindow pWindow;
	
	private Map<String, Object> mapForSend;
	private ProgressDialog progressDialog;

	/**
	 * Static and shared by all instances; it is set only in setMap and read in the post-call of
	 * submitWorkAttachCommit.
	 */
	static boolean fileOverFlow = false;


	public static PopupWindow openChooseAttachWindow(Activity context)
	{
		
		View mVGroup = LayoutInflater.from(context).inflate(R.layout.score_popup_listview_layout, null);
		TextView tv = (TextView) mVGroup.findViewById(R.id.tv_title_text);
		tv.setText(R.string.str_work_commit_popup_titile);
		ListView lv = (ListView) mVGroup.findViewById(R.id.lv_choose);

			// Exact class names are compared, so only WriteMessageActivity itself takes the first
			// branch; any other activity is cast to WorkAnswerCommitActivity, which throws
			// ClassCastException if it is not one.
			if (context.getClass().getName().equals(WriteMessageActivity.class.getName())) {
				lv.setAdapter(new AttachPopupListAdapter((WriteMessageActivity)context));
			}else {
				lv.setAdapter(new AttachPopupListAdapter((WorkAnswerCommitActivity)context));
			}

		lv.setSelector(new ColorDrawable(0));
		
		// The popup is created but not shown; its width comes from ScreenUtil.getSizeOfDip for 250
		// and its height wraps the list.
		pWindow = new PopupWindow(mVGroup, ScreenUtil.getSizeOfDip(context, 250), LayoutParams.WRAP_CONTENT);
		
		return pWindow;
	}
	
	/**
	 * 提交作业答案
	 */
	public void submitWorkAttachCommit(WorkAnswerCommitActivity workAnswerCommitActivity, WorkCommitEntity entity){

		progressDialog = DialogUtil.getProgressDialogCancelIsFalse(workAnswerCommitActivity, workAnswerCommitActivity.getResources().getString(R.string.str_work_commit_sending_attach));
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>(){

			@Override
			public Void call() {

				progressDialog.show();

				return null;
			}
		}, 
				new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>(){

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener)
					{
						// When setMap rejects the attachments the task returns null, so the
						// post-call only dismisses the dialog and shows the size toast, and the
						// activity stays open.
						if (setMap(workAnswerCommitActivity, entity)) {
							
							ArrayList<String> list = new ArrayList<String>();
							
							if (entity.attach_list != null && !entity.attach_list.isEmpty()) {
							
								for (WorkAttachCommitEntity workAttachCommitEntity : entity.attach_list) {
									
									list.add(workAttachCommitEntity.path);
									
								}
							
							}
							
							return new WorkAnswerCommitFactory().commitAttach(workAnswerCommitActivity, list);
						}
						
						
						return null;
					}}
				, 
				new AsyncTaskEmulate.PostCall<Map<String, Object>>(){

					@Override
					public void handle(Map<String, Object> result) {
						
						progressDialog.dismiss();
						
						// Checked before the result, so the size warning appears even though the
						// null result then skips everything else.
						if (fileOverFlow) {
							
							ToastUtil.ToastLengthLong(workAnswerCommitActivity, workAnswerCommitActivity.getString(R.string.str_attach_size));
					    
						} 
						
						 // A null or empty map ends the task with no further action.
						 if (result != null && result.size() > 0) {
							
							if (Integer.valueOf(result.get("ret").toString()) == 0) 
							{
						
								SendRet sendRet = new SendRet();
								// The map must hold the ids list and an Integer under ret; a ret
								// stored as text would pass the check above but fail this cast.
								sendRet.id = (List) result.get("ids");
								sendRet.msg = (String) result.get("msg");
								sendRet.ret = (Integer) result.get("ret");
								
								submitWorkToServer(workAnswerCommitActivity, entity, sendRet);
								
							}else{	
								
								ToastUtil.ToastLengthLong(workAnswerCommitActivity, result.get("msg").toString());
								
								ToastUtil.ToastLengthLong(workAnswerCommitActivity, workAnswerCommitActivity.getString(R.string.str_work_commit_send_fail));

							}
							
							// Runs whether the upload succeeded or not. On success
							// submitWorkToServer has only been started, and its post-call toasts
							// and finishes the activity again later.
							workAnswerCommitActivity.setResult(RESULT_CODE);
							workAnswerCommitActivity.finish();
							
						}				
					}}
				, null);
		
	}
	
		/**
		 * 提交作业答案
		 */
		public void submitWorkToServer(final WorkAnswerCommitActivity workAnswerCommitActivity, final WorkCommitEntity entity, final SendRet sendRet){
			
			
			AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>(){

				@Override
				public Void call() {

					return null;
				}
			}, 
					new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>(){

						@Override
						public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener)
						{
							
							return new WorkAnswerCommitFactory().commitWork(workAnswerCommitActivity, entity, sendRet);
						}}
					, 
					new AsyncTaskEmulate.PostCall<Map<String, Object>>(){

						@Override
						public void handle(Map<String, Object> result) {
						
							// Success sets RESULT_CODE and toasts completion; failure shows the
							// server message and a failure notice without setting a result; both
							// paths close the activity.
							if (Integer.valueOf(result.get("ret").toString()) == 0) 
							{
								
								workAnswerCommitActivity.setResult(RESULT_CODE);
								
								ToastUtil.ToastLengthLong(workAnswerCommitActivity, workAnswerCommitActivity.getString(R.string.str_work_commit_send_finish));

							}else{	
								
								ToastUtil.ToastLengthLong(workAnswerCommitActivity, result.get("msg").toString());
								
								ToastUtil.ToastLengthLong(workAnswerCommitActivity, workAnswerCommitActivity.getString(R.string.str_work_commit_send_fail));

							}
							
							workAnswerCommitActivity.finish();
							
						}}
					, null);
			
		}
	

	/**
	 * Walks every attachment and records its name, its size in KB, its extension and, for small
	 * files, its content, while adding up the total bytes; bean.attach_list must be non-null.
	 * Returns false and raises fileOverFlow when the total reaches 10 MB. The collected lists stay
	 * local to this method.
	 */
	public boolean setMap(WorkAnswerCommitActivity workAnswerCommitActivity, WorkCommitEntity bean){
		
		
		boolean flag = true;
			
			long totalSize = 0;
			
			ListObject list = new ListObject();

			
			fileOverFlow = false;
			
			 for (int i = 0; i < bean.attach_list.size(); i++) {
			
				 WorkAttachCommitEntity info = bean.attach_list.get(i);
				 
				 // File.length() returns 0 for a path that does not exist, so such an entry adds
				 // nothing to the total.
				 File file = new File(info.path);
				 
				 list.name.add(info.name);
	                     
				 Log.v("totalSize", "file.length()" + file.length());

				 // only files under 1 MB get their content attached
				 if (file.length() < 1024*1024) {
					 list.tmp.add(FileUtil.getFileDataStr(info.path));
				 }
				 // Integer division truncates: a 1536-byte file records "1" and a 500-byte file
				 // records "0".
				 list.size.add(String.valueOf(file.length()/1024));
				 totalSize += file.length();

				 Log.v("totalSize", "totalSize=====" + totalSize);
	                     
				 String fileName = info.name;

				 String extName = "";

				 if ((fileName != null) && (fileName.length() > 0)) {
					 // The extension is the text after the last dot. It is empty when there is no
					 // dot or the dot is the final character: "notes.tar.gz" gives "gz" and
					 // "report." gives "".
					 int pointDex = fileName.lastIndexOf(".");
					 if ((pointDex > -1) && (pointDex < (fileName.length() - 1))) {
						 extName = fileName.substring(pointDex + 1);
					 }
				 }
				    
				 list.ext.add(extName);
	                     
	             }						 
					 	
			// Both divisions truncate, so 10485759 bytes gives 9 and passes, while 10485760 gives
			// 10 and is rejected.
			if (totalSize/1024/1024 >= 10) {
				
				fileOverFlow = true;
			
				flag = false;
				
			}
		 return flag;
	}
	
	/**
	 * Parallel lists built by setMap. name, size and ext get one entry per attachment, but tmp
	 * skips files of 1 MB or more, so its positions need not match the others.
	 */
	class ListObject{
		ListObject(){
			name = new ArrayList<String>();
			tmp = new ArrayList<String>();
			size = new ArrayList<String>();
			ext = new ArrayList<String>();
			
		}
		List<String> name;
		List<String> tmp;
		List<String> size;
		List<String> ext;	
	}

}
