/*
 * Lists sent messages, one page at a time, using the paging machinery of MessageRecordFragment.
 * loadRecordFromServer builds a MessageControl with this fragment and requests the outbox for the
 * current page number and size. getAdapter lazily builds a MessageListViewAdapter in mode 2, the
 * outbox mode, over the controller's list. refresh, remove and loadNewRecordFromServer all start a
 * full reload.
 */
package com.melsarel.school.fragment_view;

import com.melsarel.library.adapter.RefreshAdapter;
import com.melsarel.library.control.RefreshEntityController;
import com.melsarel.school.activity.MessageActivity;
import com.melsarel.school.adapter.MessageListViewAdapter;
import com.melsarel.school.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;

import java.util.List;

/**
 * 发件箱
 *  
 */
public class OutboxFragment extends MessageRecordFragment<MessageAttachEntity> {
	
	private MessageListViewAdapter adapter;
	@Override
	protected void loadRecordFromServer(String date) {
		 
		MessageControl messageControl = new MessageControl(this);
		// The date argument is unused; only the page number and size are sent.
		messageControl.getOutbox(getPageNum(), getPageSize()); 

	}
	
	@Override
	protected RefreshAdapter<MessageAttachEntity> getAdapter() {
        if(adapter == null){
        	List<MessageAttachEntity> entityList = entityController.getList();
        	// 0:收件箱 1:草稿箱 2:发件箱
			adapter = new MessageListViewAdapter((MessageActivity)getActivity(), entityList, 2);
        }
        return adapter;
	}

	public void refresh(){
		
		// Skipping while the list is already refreshing avoids starting a second, overlapping
		// load.
		if(!plvRecord.isRefreshing()){
			// Replacing the controller empties the list. The adapter is rebuilt to point at the
			// new list rather than the old one.
			entityController = new RefreshEntityController<MessageAttachEntity>();
			entityController.clear();
			adapter = new MessageListViewAdapter((MessageActivity)getActivity(), entityController.getList(),2);
			plvRecord.prepareForRefreshMore();
			plvRecord.setIsNoMore(false);
			loadRecordFromServer(null);
		}
	}
	
	public void remove(MessageAttachEntity item){
		if(item != null && entityController.getList() != null){
			// Removes the item locally first; refresh then reloads from the server.
			entityController.getList().remove(item);
		}
		refresh();
	}
	public  void clear(){
		if(entityController != null){
			// Clears the list with no reload and no new adapter.
			entityController.clear();
		}
	}

	@Override
	protected void loadNewRecordFromServer(String date) {
	refresh();
		
	}
}
