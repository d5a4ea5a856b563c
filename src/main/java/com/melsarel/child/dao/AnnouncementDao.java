/*
 * Stores announcements and reads them back with their attachments, which live in AttachmentDao's
 * table and are linked by the announcement's serviceId. getAnnouncementList and
 * getAnnouncementEntityByServiceId both use isPicture to split each announcement's attachments
 * into picture paths and other files. Writes insert only announcements whose serviceId is not yet
 * stored. Deletes take a list of serviceIds.
 */
package com.melsarel.child.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.database.PageUtil;
import com.melsarel.child.entity.AnnouncementEntity;
import com.melsarel.child.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：通知表DAO
 */
public class AnnouncementDao extends AbstractDataBaseDao<AnnouncementEntity>{
	private static final String tableName = AnnouncementEntity.class.getSimpleName();
		
	public AnnouncementDao(Context context) {
		super(tableName, context);
	}

	/**
	 * 方法功能描述：分页查询通知表
	 *
	 * @param context
	 * @param page 页
	 * @param pageSize 每页显示行数
	 * @return
	 */
	public List<AnnouncementEntity> getAnnouncementList(Context context, int page, int pageSize){
		// The two values from PageUtil are joined with a comma to form the LIMIT text, and rows
		// come newest DATETIME first.
		int[] lim = PageUtil.getlimit(page, pageSize);
		List<AnnouncementEntity> list = new ArrayList<AnnouncementEntity>();
		try {
			List<AnnouncementEntity> queryList = query(null, null, null, null, null, "DATETIME desc", lim[0]+","+lim[1]);
			for (AnnouncementEntity announcementEntity : queryList) {
				AttachmentDao attachmentDao = new AttachmentDao(context);
				List<AttachmentEntity> queryAttachmentList = attachmentDao
						.queryAttachmentByAnnouncementId(announcementEntity.getServiceId());
				
				List<AttachmentEntity> picAttachments = new ArrayList<AttachmentEntity>();
				List<String> picList = new ArrayList<String>();
				for (AttachmentEntity attachmentEntity : queryAttachmentList) {
					if (isPicture(attachmentEntity.getPath())) {
						picList.add(attachmentEntity.getPath());
						picAttachments.add(attachmentEntity);
					}
				}
				// The picture entries are the same objects that were read, so removing them leaves
				// only the non-picture files in attachments, while their paths go to pictures.
				queryAttachmentList.removeAll(picAttachments);
				announcementEntity.setPictures(picList);
				announcementEntity.setAttachments(queryAttachmentList);
			}
			return queryList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 方法功能描述：批量插入通知表
	 *
	 * @param context
	 * @param list
	 * @return
	 */
	public int addAnnouncementList(Context context, List<AnnouncementEntity> list) {
		int count = 0;
		AttachmentDao attachmentDao = new AttachmentDao(context);
		for (AnnouncementEntity entity : list) {
			// When a row with this serviceId already exists, the announcement and all its
			// attachments are skipped, so repeated syncs add nothing twice. count tallies only the
			// announcements that were inserted.
			AnnouncementEntity entityDB = getAnnouncementEntityByServiceId(context, entity.getServiceId());
			if(entityDB == null){
				try {
					add(entity);
					count++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				List<AttachmentEntity> attachments = entity.getAttachments();
				if (attachments != null && !attachments.isEmpty()) {
					for (AttachmentEntity attachment : attachments){
						// Attachments are keyed by the announcement's serviceId, which is the
						// value later passed to queryAttachmentByAnnouncementId.
						attachment.setAnnouncementId(entity.getServiceId());
						try {
							attachmentDao.add(attachment);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * 方法功能描述：根据服务号查询通知
	 *
	 * @param serviceId
	 */
	public AnnouncementEntity getAnnouncementEntityByServiceId(Context context, int serviceId) {
		List<AnnouncementEntity> list = query(null, "SERVICEID=?", new String[]{String.valueOf(serviceId)}, null, null, null, null);
		if (list != null && !list.isEmpty()) {
			AnnouncementEntity ann = list.get(0);
			List<AttachmentEntity> queryAttachmentList = new AttachmentDao(context)
					.queryAttachmentByAnnouncementId(ann.getServiceId());
			
			List<AttachmentEntity> picAttachments = new ArrayList<AttachmentEntity>();
			List<String> picList = new ArrayList<String>();
			for (AttachmentEntity attachmentEntity : queryAttachmentList) {
				if (isPicture(attachmentEntity.getPath())) {
					picList.add(attachmentEntity.getPath());
					picAttachments.add(attachmentEntity);
				}
			}
			queryAttachmentList.removeAll(picAttachments);
			ann.setPictures(picList);
			ann.setAttachments(queryAttachmentList);
			return ann;
		}
		return null;
	}

	/**
	 * 方法功能描述：根据服务号批量删除通知
	 *
	 * @param serviceIds
	 */
	public int deleteAnnouncementListByServiceId(String... serviceIds) {
		int delNun = 0;
		try {
			// Each id is escaped and quoted by sqlEscapeString, and the substring call drops the
			// trailing comma. For ids "3" and "7" the clause becomes " serviceId in('3','7' )".
			String sp = " serviceId in(";
			for(int i = 0; i < serviceIds.length; i++){
				sp = sp + DatabaseUtils.sqlEscapeString(String.valueOf(serviceIds[i])) + ",";
			}
			sp = sp.substring(0, sp.length() - 1);
			sp += " )";
			delNun+=delete(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delNun;
	}
	
	/**
	 * 方法功能描述：判断通知附件是否为.jpg .png .jpeg 结尾的图片
	 *
	 * @param url
	 * @return true:是图片  false:不是图片。
	 */
	private boolean isPicture(String url) {
		boolean result = false;
		if (!StringUtil.isEmpty(url)) {
			String strSuffix = "";
			if (url.indexOf(".") > -1) {
				// The suffix runs from the last dot and is compared case-insensitively. "a/b.JPG"
				// gives ".JPG" and counts as a picture, but "host.com/img" gives ".com/img" and
				// does not.
				strSuffix = url.substring(url.lastIndexOf("."), url.length());
			}
			if (".jpg".equalsIgnoreCase(strSuffix)
					|| ".png".equalsIgnoreCase(strSuffix)
					|| ".jpeg".equalsIgnoreCase(strSuffix)) {
				result = true;
			}
		}
		return result;
	}
}
