package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告附件
 */
public class AttachmentDao extends AbstractDataBaseDao<AttachmentEntity> {
	private static final String tableName = AttachmentEntity.class.getSimpleName();

	public AttachmentDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 查询某公告的附件，没有时返回空列表
	 */
	public List<AttachmentEntity> queryAttachmentByAnnouncementId(int announcementId) {
		List<AttachmentEntity> list = query(null, "announcementId=?", new String[]{String.valueOf(announcementId)}, null, null, null, null);
		return list == null ? new ArrayList<AttachmentEntity>() : list;
	}
}
