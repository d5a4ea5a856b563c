/*
 * Holds one attachment's source URL, save name, update time and size, all as strings.
 */
package com.melsarel.school.entity;

/**
 * 附件实体类
 */
public class AttachEntity {
	/**附加来源***/
	public String attachUrl;
	
	/**附加将要保存的名字***/
	public String attachName;
	
	/**更新时间***/
	public String updateTime;
	
	/**大小***/
	public String attachSize;
	
	public AttachEntity(){
		super();
	}
}
