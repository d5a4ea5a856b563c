package com.bribetor.renrentong.util;

import java.io.File;

/**
 * 上传的文件(multipart 的一部分)
 */
public class FormFile {
	public final String filename;
	public final File file;
	public final String parameterName;
	public final String contentType;

	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType == null || contentType.equals("")
				? "application/octet-stream" : contentType;
	}
}
