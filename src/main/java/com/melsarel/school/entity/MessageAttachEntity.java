/*
 * Models one announcement or home-school message, mapped from server JSON by Gson through the
 * SerializedName keys, with nested attachment and chat record types. Identity rests on msgId
 * alone: equals and hashCode both use it, so hash sets and maps collapse entries that share an id.
 * Fields start as empty strings or empty lists rather than null, except toWhoId, which stays null
 * until set. The getters and setters read and write the same public fields.
 */
package com.melsarel.school.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告通知/家校留言
 */
public class MessageAttachEntity implements Serializable {

	/**
	 * 未读
	 */
	public static final int NO_READ = 0;
	/**
	 * 已读
	 */
	public static final int IS_READ = 1;

	/**
	 * Fixes the serialized form's version, so instances written by Java serialization can be read
	 * back while this field is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each SerializedName gives the JSON key Gson reads or writes, e.g. the from_name key fills
	 * fromWho.
	 */
	@SerializedName("from_name")
	public String fromWho = "";// 留言发送者
	@SerializedName("from_id")
	public String fromWhoId = "";// 留言发送者ID
	@SerializedName("to_name")
	public String toWho = "";// 留言接收者
	@SerializedName("to_id")
	public int[] toWhoId;// 留言接受人ID
	@SerializedName("title")
	public String msgTitle = ""; // 标题
	@SerializedName("update_time")
	public String msgAddTime = "";// 时间
	/**
	 * Starts as read (IS_READ, 1), so an entry whose JSON lacks read_flag is shown as already
	 * read.
	 */
	@SerializedName("read_flag")
	public int isRead = IS_READ;//是否已读(0、未读1、已读)
	/**
	 * -1 marks an entry with no server id; all such entries compare equal to one another.
	 */
	@SerializedName("id")
	public int msgId = -1;// 查看Id
	@SerializedName("content")
	public String msgContent = "";// 内容
	/**
	 * attachment, attachment_id and chat carry no SerializedName, so Gson uses the field names
	 * themselves as the JSON keys.
	 */
	public List<AttachInfoBean> attachment = new ArrayList<MessageAttachEntity.AttachInfoBean>();//附件集合
	public List<Integer> attachment_id = new ArrayList<Integer>();
	public String chat = "";//聊天信息
	
	/**
	 * 附件信息
	 */
	public class AttachInfoBean implements Serializable {
		@SerializedName("id")
		public int attachId = -1;// 附加Id
		@SerializedName("name")
		public String attachName = "";// 附加名字
		@SerializedName("path")
		public String attachPath = "";// 服务器附加路径
		@SerializedName("size")
		public String attachSize = "";// 附加大小
	}
	
	/**
	 * 聊天记录
	 */
	public class ChatInfoBean implements Serializable {
		@SerializedName("from")
		public String fromWho = "";//发送者
		@SerializedName("to")
		public String toWho = "";//接收者
		@SerializedName("send_time")
		public String chatSendTime = "";//时间
		@SerializedName("content")
		public String chatContent = "";//内容
	}

	@Override
	public boolean equals(Object o) {
		// Two messages with msgId 7 are equal even when title or content differ; a
		// non-MessageAttachEntity argument, null included, gives false.
		if (o instanceof MessageAttachEntity) {
			MessageAttachEntity compareEntity = (MessageAttachEntity) o;
			if (msgId == compareEntity.msgId) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Returns msgId directly, which keeps hashCode consistent with equals.
		return msgId;
	}

	public String getFromWho() {
		return fromWho;
	}

	public void setFromWho(String fromWho) {
		this.fromWho = fromWho;
	}

	public String getFromWhoId() {
		return fromWhoId;
	}

	public void setFromWhoId(String fromWhoId) {
		this.fromWhoId = fromWhoId;
	}

	public String getToWho() {
		return toWho;
	}

	public void setToWho(String toWho) {
		this.toWho = toWho;
	}
	
	public int[] getToWhoId() {
		return toWhoId;
	}
	
	public void setToWhoId(int[] toWhoId) {
		this.toWhoId = toWhoId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgAddTime() {
		return msgAddTime;
	}

	public void setMsgAddTime(String msgAddTime) {
		this.msgAddTime = msgAddTime;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
	public String getMsgContent() {
		return msgContent;
	}
	
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public List<AttachInfoBean> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<AttachInfoBean> attachment) {
		this.attachment = attachment;
	}
	
	public List<Integer> getAttachment_id() {
		return attachment_id;
	}
	
	public void setAttachment_id(List<Integer> attachment_id) {
		this.attachment_id = attachment_id;
	}
	
	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

}
