package com.bribetor.renrentong.util.imageCacheUtil;

/**
 * SD 卡缓存中的一个文件；按最后修改时间排序(最旧在前)
 */
class CachedFile implements Comparable<CachedFile> {
	private final String name;
	private final long length;
	private final long lastModified;

	CachedFile(String name, long length, long lastModified) {
		this.name = name;
		this.length = length;
		this.lastModified = lastModified;
	}

	String getName() {
		return name;
	}

	long getLength() {
		return length;
	}

	@Override
	public int compareTo(CachedFile other) {
		return lastModified < other.lastModified ? -1 : (lastModified == other.lastModified ? 0 : 1);
	}
}
