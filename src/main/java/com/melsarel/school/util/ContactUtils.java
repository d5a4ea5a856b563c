/*
 * Static helpers over three shared lists held in ContactInfoEntity: contactListAll, contactList
 * and contactListForClick. Add methods skip an item the list already contains, and remove methods
 * act only on a present item; both checks use the list's contains. Other helpers turn contactList
 * into an id array, look up a name by id in contactListAll, pick one of three stored ContactEntity
 * beans, and compare lists.
 */
package com.melsarel.school.util;

import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactEntity.NameInfo;
import com.melsarel.school.entity.ContactInfoEntity;

import java.util.List;

/**
 * 常用联系人管理
 */
public class ContactUtils {

	public static void initContactListAllItems(
			List<NameInfo> contactItems) {
		ContactInfoEntity.contactListAll.addAll(contactItems);
	}
	
	public static void clearContactListAllItems(){
		ContactInfoEntity.contactListAll.clear();
	}
	
	public static List<NameInfo> getContactListAllItems(){
		return ContactInfoEntity.contactListAll;
	}
	
	public static void addContactListForClickItem(NameInfo item){
		if (!ContactInfoEntity.contactListForClick.contains(item)) {
			ContactInfoEntity.contactListForClick.add(item);
		}
	}
	
	public static void rmvContactListForClickItem(NameInfo item){
		if (ContactInfoEntity.contactListForClick.contains(item)) {
			ContactInfoEntity.contactListForClick.remove(item);
		}
	}
	
	public static void addContactListItem(NameInfo item){
		if (!isHasCheckedItem(ContactInfoEntity.contactList, item)) {
			ContactInfoEntity.contactList.add(item);
		}
	}
	
	public static void rmvContactListItem(NameInfo item){
		if (isHasCheckedItem(ContactInfoEntity.contactList, item)) {
			ContactInfoEntity.contactList.remove(item);
		}
	}
	
	public static List<NameInfo> getContactListItems() {
		return ContactInfoEntity.contactList;
	}

	public static void clearContactListItems() {
		ContactInfoEntity.contactList.clear();
	}
	
	public static List<NameInfo> getContactListForClickItems() {
		return ContactInfoEntity.contactListForClick;
	}

	public static void clearContactListForClickItems() {
		ContactInfoEntity.contactListForClick.clear();
	}
	
	/**
	 * @description 获取常用联系人id数组
	 */
	public static int[] getContactStrArray() {
		// Returns null, not an empty array, when contactList is empty; otherwise it returns the
		// ids in list order.
		int count = getContactListItems().size();
		int[] strArray =null ;
		if(count == 0){
			strArray = null;
		}else{
			strArray = new int[count]; 
			for(int i=0; i<count; i++){ 
				strArray[i]= getContactListItems().get(i).id; 
			} 
		}
		return strArray;
	}
	/**
	 * 根据id获取性名
	 * @return
	 */
	public static String getNameById(String id) {
		int counts = ContactInfoEntity.contactListAll.size();
		// Integer.parseInt throws NumberFormatException for non-numeric input. When no contact has
		// the id, the id string itself is returned, so "42" with no match returns "42".
		int idForPre  = Integer.parseInt(id);
			for(int i = 0; i < counts; i ++) {
				NameInfo item = ContactInfoEntity.contactListAll.get(i);
				if(item.id == idForPre) {
					id = item.name;
					break;
				}
			}
		return id;
	}
	
	public static ContactEntity getBean(int index) {
		ContactEntity mBean = null;
		// 0, 1 and 2 pick mBeanAll, mBeanTeacher and mBeanStudent; any other index returns null.
		switch (index) {
		case 0:
			mBean = ContactInfoEntity.mBeanAll;
			break;
		case 1:
			mBean = ContactInfoEntity.mBeanTeacher;
			break;
		case 2:
			mBean = ContactInfoEntity.mBeanStudent;
			break;
		default:
			break;
		}
		return mBean;
	}
	public static boolean isHasCheckedItem(List<NameInfo> listItem, NameInfo item) {
		boolean checked = false;
		if (listItem.contains(item)) {
			checked = true;
		}
		return checked;
	}
	
	public static boolean isequals(List<NameInfo> list1, List<NameInfo> list2){
		boolean b = false;
		if (list1.size() == list2.size()) {
			int len =0;
			while (len < list1.size()) {
				// Elements are compared by reference and in order, so lists holding the same
				// elements in a different order, or equal but distinct objects, give false.
				if((list1.get(len) != list2.get(len))) {
					return b; 
				}
				len++;
			}
			b = true;
		}
		return b;
	}
	
	public static boolean isContains(List<NameInfo> listItem,List<NameInfo> list){
		boolean b = true;
		for(int i = 0;i<list.size();i++){
			// Items named "全选" are skipped, and an empty list gives true.
			if (!list.get(i).name.equals("全选")) {
				if (!listItem.contains(list.get(i))) {
					b = false;
					return b; 
				}
			}
		}
		return b;
	}
}
