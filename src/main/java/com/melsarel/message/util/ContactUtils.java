/*
 * Static helpers over the shared lists held in ContactInfoEntity: contactListAll for every loaded
 * contact, contactList for the recipients chosen in the send box, contactListForClick for people
 * picked by tapping, and three ContactEntity beans for all, teachers and students. The add methods
 * for contactList and contactListForClick check contains first, so those lists hold no duplicate
 * by equals. changeToWhoText compares the recipient list with the three bean lists to build the
 * label in tvToSend and the comma-joined contactIds string on WriteMessageActivity.
 */
package com.melsarel.message.util;

import com.melsarel.message.R;
import com.melsarel.message.activity.WriteMessageActivity;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactInfoEntity;

import java.util.List;

/**
 * 联系人操作类
 */
public class ContactUtils {

	/******
	 * 把联系人加入所有联系人的List(contactListAll)中
	 * 
	 * @param list
	 *            要加入的联系人List
	 */
	public static void initContactListAllItems(
			List<ContactEntity.NameInfo> list) {
		// Appends without a duplicate check, so adding the same list twice doubles the entries;
		// clearContactListAllItems empties it.
		ContactInfoEntity.contactListAll.addAll(list);
	}

	/***
	 * 清空所有联系人
	 */
	public static void clearContactListAllItems() {
		ContactInfoEntity.contactListAll.clear();
	}

	/***
	 * 获取所有联系人
	 * 
	 * @return
	 */
	public static List<ContactEntity.NameInfo> getContactListAllItems() {
		// Returns the shared list itself, so a caller's changes affect every other user of it.
		return ContactInfoEntity.contactListAll;
	}

	/*****
	 * 记录用户点击时加入的联系人
	 * 
	 * @param info
	 */
	public static void addContactListForClickItem(ContactEntity.NameInfo info) {
		// Membership uses NameInfo equals, so an equal entry already present blocks the add.
		if (!ContactInfoEntity.contactListForClick.contains(info)) {
			ContactInfoEntity.contactListForClick.add(info);
		}
	}

	public static void rmvContactListForClickItem(ContactEntity.NameInfo info) {
		if (ContactInfoEntity.contactListForClick.contains(info)) {
			ContactInfoEntity.contactListForClick.remove(info);
		}
	}

	/********************** 记录发送框选择的收件人列表 **************************************/
	/***
	 * 添加收件人对象
	 * 
	 * @param info
	 */
	public static void addContactListItem(ContactEntity.NameInfo info) {
		if (!isHasCheckedItem(ContactInfoEntity.contactList, info)) {
			ContactInfoEntity.contactList.add(info);
		}

	}

	/***
	 * 移除收件人对象
	 * 
	 * @param info
	 */
	public static void rmvContactListItem(ContactEntity.NameInfo info) {
		if (isHasCheckedItem(ContactInfoEntity.contactList, info)) {
			ContactInfoEntity.contactList.remove(info);
		}
	}

	/**
	 * 获取 收件人列表
	 * 
	 * @return
	 */
	public static List<ContactEntity.NameInfo> getContactListItems() {
		return ContactInfoEntity.contactList;
	}

	/**
	 * 清空收件人列表
	 */
	public static void clearContactListItems() {
		ContactInfoEntity.contactList.clear();
	}

	/************************ 记录发送框选择的收件人列表 **** END ****************************************/

	/********************** 记录点击时提交的人员 **************************************/
	public static List<ContactEntity.NameInfo> getContactListForClickItems() {
		return ContactInfoEntity.contactListForClick;
	}

	public static void clearContactListForClickItems() {
		ContactInfoEntity.contactListForClick.clear();
	}

	/************************ 记录点击时提交的人员 **** END ****************************************/

	/**
	 * 获取联系人id
	 * 
	 * @return
	 */
	public static int[] getContactStrArray() {
		int[] strs = null;
		int count = getContactListItems().size();
		// An empty recipient list gives null rather than an empty array.
		if (count == 0) {
			strs = null;
		} else {
			strs = new int[count];
			for (int i = 0; i < count; i++) {
				strs[i] = getContactListItems().get(i).id;
			}
		}
		return strs;
	}

	/**
	 * 根据一个ID从加载所有通讯录取得在的昵称
	 * 
	 * @param id
	 * @return
	 */
	public static String getNameById(String id) {
		int size = ContactInfoEntity.contactListAll.size();
		// A non-numeric id throws NumberFormatException; when no contact matches, the id string
		// comes back unchanged, so "42" with no match yields "42".
		int intId = Integer.parseInt(id);

		for (int i = 0; i < size; i++) {
			ContactEntity.NameInfo info = ContactInfoEntity.contactListAll
					.get(i);
			if (info.id == intId) {
				id = info.name;
				break;
			}
		}
		return id;
	}

	/**
	 * 根据联系人类型获取ContactEntity
	 * 
	 * @param type
	 *            联系人类型，值：0,1,2
	 * @return ContactEntity
	 */
	public static ContactEntity getBean(int type) {
		ContactEntity mBean = null;
		// Any type other than 0, 1 or 2 returns null.
		switch (type) {
		case 0:
			mBean = ContactInfoEntity.mBeanAll;
			break;
		case 1:
			mBean = ContactInfoEntity.mBeanTeacher;
			break;
		case 2:
			mBean = ContactInfoEntity.mBeanStudent;
			break;
		}
		return mBean;
	}

	/**
	 * 检查原来是否选择过
	 * 
	 * @param listSource
	 *            source list
	 * @param listTarget
	 *            target list
	 * @return boolean
	 */
	public static boolean isHasCheckedItem(
			List<ContactEntity.NameInfo> listSource,
			ContactEntity.NameInfo listTarget) {
		return listSource.contains(listTarget);
	}

	/***
	 * 判断两个列表是否相等
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static boolean isequals(List<ContactEntity.NameInfo> list1,
			List<ContactEntity.NameInfo> list2) {
		if (list1.size() == list2.size()) {// true一样长，但是内容可能不同
			for (int i = 0; i < list1.size(); i++) {
				// Compares elements by reference and in order, so the same contacts in another
				// order, or equal but distinct objects, make the lists unequal.
				if (list1.get(i) != list2.get(i)) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/*****
	 * 判断 sourList 是否包括 targetList
	 * 
	 * @param sourList
	 *            代判断的列表
	 * @param targetList
	 *            必须重复的列表
	 * @return
	 */
	public static boolean isContains(List<ContactEntity.NameInfo> sourList,
			List<ContactEntity.NameInfo> targetList) {

		// An empty targetList yields true, which is why changeToWhoText also checks that a group
		// list is non-empty.
		for (int i = 0; i < targetList.size(); i++) {
			if (!targetList.get(i).name.equals("全选")) {// 排除全选项
				if (!sourList.contains(targetList.get(i))) {
					return false;
				}
			}
		}

		return true;
	}

	/***
	 * 根据条件改变收信人的文字
	 * 
	 * @param context
	 */
	public static void changeToWhoText(WriteMessageActivity context) {
		// 收信人列表
		List<ContactEntity.NameInfo> contactListItems = getContactListItems();
		// 全部人的列表
		List<ContactEntity.NameInfo> contactListAll = ContactUtils
				.getBean(0).list;
		// 老师全部的列表
		List<ContactEntity.NameInfo> contactListT = ContactUtils
				.getBean(1).list;
		// 学生全部的列表
		List<ContactEntity.NameInfo> contactListS = ContactUtils
				.getBean(2).list;
		String toNames = "";
		// contactIds is cleared before any check, so it stays empty when there are no recipients
		// or when the bean 0 list (not the ContactInfoEntity field of the same name) is empty.
		context.contactIds = "";

		int size = contactListItems.size();
		if (contactListItems.size() == 0) {
			context.tvToSend.setText(toNames);
		} else if (contactListAll.size() != 0) {
			// 判断所有收件列表是否是发送列表的，sign: 0 所有人，1 全部老师，2 全部学生
			int sign = -1;
			// Only the first matching group applies: everyone needs equal sizes plus containment,
			// while teachers or students need only containment; a match puts every recipient id
			// into contactIds at once.
			if (contactListItems.size() == contactListAll.size()
					&& isContains(contactListItems, contactListAll)) {
				toNames = context.getString(R.string.str_to_all);
				sign = 0;
				setContactIds(context);
			} else if (isContains(contactListItems, contactListT)
					&& contactListT.size() != 0) {
				toNames = context.getString(R.string.str_to_all_teacher);
				sign = 1;
				setContactIds(context);
			} else if (isContains(contactListItems, contactListS)
					&& contactListS.size() != 0) {
				toNames = context.getString(R.string.str_to_all_student);
				sign = 2;
				setContactIds(context);
			}
			// 除开sign之外的附加上去
			for (int i = 0; i < size; i++) {
				// Group members are left out of the names because the group label covers them.
				// Example: teacher T(5) plus student S(9) with sign 1 give "<all teachers
				// label>,S" and contactIds ",5,9"; with no group match, A(1) and B(2) give "A,B"
				// and "1,2".
				if (sign != 0) {// sign不为0则不是所有人
					ContactEntity.NameInfo nameInfo = getContactListItems().get(i);
					if (sign == 1
							&& contactListT.contains(nameInfo)) {
						continue;
					} else if (sign == 2
							&& contactListS.contains(nameInfo)) {
						continue;
					} else {
						if (!toNames.equals("")) {
							toNames += "," + nameInfo.name;
							// Ids are only appended for sign -1, because setContactIds has already
							// added them all for a group match.
							if (sign == -1) {
								context.contactIds += "," + nameInfo.id;
							}
						} else {
							toNames = nameInfo.name;
							context.contactIds = "" + nameInfo.id;
						}
					}
				}

			}

			context.tvToSend.setText(toNames);

		}
	}

	/**
	 * 设置联系人
	 * 
	 * @param context
	 *            上下文
	 */
	private static void setContactIds(WriteMessageActivity context) {
		for (int i = 0; i < getContactListItems().size(); i++) {
			// Each id is added with a leading comma, so starting from an empty string the result
			// begins with a comma, e.g. ",5,9".
			context.contactIds += "," + getContactListItems().get(i).id;
		}
	}

}
