package com.melsarel.child.entity;

import java.io.Serializable;

/**
 * 清理内存的结果
 */
public class CleanMemoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 清理掉的内存 */
	private long cleanMemory;
	/** 清理后占用的内存 */
	private long usedMemory;

	public long getCleanMemory() {
		return cleanMemory;
	}

	public void setCleanMemory(long cleanMemory) {
		this.cleanMemory = cleanMemory;
	}

	public long getUsedMemory() {
		return usedMemory;
	}

	public void setUsedMemory(long usedMemory) {
		this.usedMemory = usedMemory;
	}
}
