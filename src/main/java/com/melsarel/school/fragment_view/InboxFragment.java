/*
 * Lists inbox messages, one page at a time, using the paging machinery of MessageRecordFragment.
 * loadRecordFromServer builds a MessageControl with this fragment and requests the inbox for the
 * current page number and size. getAdapter lazily builds a MessageListViewAdapter in mode 0, the
 * inbox mode, over the controller's list. refresh resets the list and also updates the unread
 * message count.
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
 * 
 * @function:收件箱
 * 
 */
public class InboxFragment extends MessageRecordFragment<MessageAttachEntity> {

	private MessageListViewAdapter adapter;

	@Override
	protected void loadRecordFromServer(String date) {

		MessageControl messageControl = new MessageControl(this);
		// The date argument is ignored; only the page number and size are sent.
		messageControl.getInbox(getPageNum(), getPageSize());
	}

	@Override
	protected RefreshAdapter<MessageAttachEntity> getAdapter() {

		// The adapter is built once here and reused until refresh replaces it.
		if (adapter == null) {
			List<MessageAttachEntity> entityList = entityController.getList();
			// 0:收件箱 1:草稿箱 2:发件箱
			adapter = new MessageListViewAdapter(
					(MessageActivity) getActivity(), entityList, 0);
		}
		return adapter;
	}

	public void refresh() {
		// Skipping while the list is already refreshing avoids starting a second, overlapping
		// load.
		if (!plvRecord.isRefreshing()) {
			// A new controller gives an empty list, so the adapter is rebuilt around it.
			entityController = new RefreshEntityController<MessageAttachEntity>();
			entityController.clear();
			adapter = new MessageListViewAdapter(
					(MessageActivity) getActivity(),
					entityController.getList(), 0);
			plvRecord.prepareForRefreshMore();
			plvRecord.setIsNoMore(false);
			loadRecordFromServer(null);
			// The unread count is fetched again on each refresh, so it follows reloads and
			// removals.
			MessageControl.getUnReadMessageCount((MessageActivity)getActivity());
		}
	}

	public void remove(MessageAttachEntity item) {
		if (item != null && entityController.getList() != null) {
			// Removes the item locally, then refresh fetches the list and the count again.
			entityController.getList().remove(item);
		}
		refresh();
	}

	@Override
	protected void loadNewRecordFromServer(String date) {
		refresh();
	}

}
