package com.melsarel.child.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏应用网格的一页
 */
public class DragDropGridEntity {
	private List<ScreenLockShowAppEntity> items = new ArrayList<ScreenLockShowAppEntity>();

	public List<ScreenLockShowAppEntity> getItems() {
		return items;
	}

	public void addItem(ScreenLockShowAppEntity item) {
		items.add(item);
	}
}
