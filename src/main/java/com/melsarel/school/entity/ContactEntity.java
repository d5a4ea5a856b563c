/*
 * Wraps a list of NameInfo people whose equality and ordering use only id, so names are ignored;
 * sorting puts larger ids first, e.g. 5 before 3.
 */
package com.melsarel.school.entity;

import java.util.ArrayList;
import java.util.List;

public class ContactEntity {

	public List<NameInfo> list = new ArrayList<NameInfo>();

	/**
	 * <p>
	 * Title:NameInfo
	 * </p>
	 * <p>
	 * Description:姓名信息
	 * </p>
	 */
	public static class NameInfo implements Comparable<NameInfo>{
		public int id = -1; //老师/学生Id
		public String name = ""; //老师/学生名字
		
		@Override
		public boolean equals(Object o) {
			return id == ((NameInfo) o).id;
		}
		
		@Override
		public int compareTo(NameInfo another) {
			return (id > another.id ? -1 : (id == another.id ? 0 : 1));
		}
	}
}
