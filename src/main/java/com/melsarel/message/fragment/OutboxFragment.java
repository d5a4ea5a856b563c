package com.melsarel.message.fragment;

import com.melsarel.library.adapter.RefreshAdapter;
import com.melsarel.library.control.RefreshEntityController;
import com.melsarel.message.activity.MessageActivity;
import com.melsarel.message.adapter.MessageListViewAdapter;
import com.melsarel.message.control.MessageControl;
import com.melsarel.school.entity.MessageAttachEntity;

/**
 * 发件箱
 */
public class OutboxFragment extends MessageRecordFragment<MessageAttachEntity> {

	@Override
	protected void loadRecordFromServer(String date) {
		new MessageControl(this).getOutbox(getPageNum(), getPageSize());
	}

	@Override
	protected RefreshAdapter<MessageAttachEntity> getAdapter() {
		// 0:收件箱 1:草稿箱 2:发件箱
		return new MessageListViewAdapter((MessageActivity) getActivity(), entityController.getList(), 2);
	}

	public void refresh() {
		if (!plvRecord.isRefreshing()) {
			entityController = new RefreshEntityController<MessageAttachEntity>();
			plvRecord.prepareForRefreshMore();
			plvRecord.setIsNoMore(false);
			loadRecordFromServer(null);
		}
	}

	public void remove(MessageAttachEntity item) {
		if (item != null && entityController.getList() != null) {
			entityController.getList().remove(item);
		}
		refresh();
	}

	@Override
	protected void loadNewRecordFromServer(String date) {
		refresh();
	}
}
