/*
 * Fetches book preview data from the /study/coach/getcontent service and turns it into entities.
 * getContent sends the file path through the inherited download call and lets the JSON parser
 * build a map that the helpers read under ret, msg and content. Each static helper creates a
 * factory and returns null unless ret is 0. It then passes the content string to an XML parser
 * with a path under the app files dir's temp folder, or Base64-decodes it as GBK text. getImg
 * separately downloads one image over HTTP into the cache dir's temp/img folder.
 */
package com.lanveno.study.factory;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.QuestionEntity;
import com.lanveno.study.json.parse.BookContentJsonParse;
import com.lanveno.study.utils.ContentsXMLParser;
import com.lanveno.study.utils.TestXMLParser;
import com.lanveno.study.utils.UnitContentXMLParser;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPreviewFactory extends LibAbstractServiceDataSynch {
	private BookContentJsonParse parser;
	/**
	 * Static and set only by getContents, so every instance shares it and it holds the last value
	 * computed.
	 */
	private static String TMPPATH;

	public BookPreviewFactory() {
		parser = new BookContentJsonParse();
	}

	public Map<String, Object> getContent(Context context, String FilePath) {
		Log.e("filePath", FilePath);
		Map<String, Object> rel = null;
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("file_path", FilePath);
			
			// A state of 0 is parsed as content, and any other state is turned into an error map
			// by the parser; on exception the method returns null.
			RetObj obj = (RetObj) super.downloadServiceDataByFunction(context, "/study/coach/getcontent", params, 2);
			if (obj.getState() == 0) 
				rel = parser.getBookContent(obj);
			else 
				rel = parser.exceptionMessage(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rel;
	}

	public static BookEntity getContents(Context ctx, String urlPath) {
		File preFile = ctx.getFilesDir();
		TMPPATH = preFile.getPath() + "/temp/";
		Log.e("path--->", TMPPATH);
		File file = new File(TMPPATH);
		// Creates files-dir/temp/ if needed before its path is handed to the parser below.
		if (!file.exists()) {
			file.mkdirs();
		}
		String tempPath = preFile.getPath() + "/temp/" + "content.xml";
		
		BookPreviewFactory factory = new BookPreviewFactory();
		Map<String, Object> retMap = factory.getContent(ctx, urlPath);
		if (retMap == null) {
			return null;
		}
		// The map must hold an Integer under ret, since unboxing a missing value throws. ret 0
		// means success; otherwise msg is logged and null returned.
		int ret = (Integer) retMap.get("ret");
		if (ret != 0) {
			Log.e("msg", retMap.get("msg").toString());
			return null;
		}
		String content = (String) retMap.get("content");
		BookEntity bookEntity = ContentsXMLParser.getContents(tempPath, content, false);

		return bookEntity;
	}

	/** 获取单元课程内容*/
	public static BookLessonEntity getUnitLesson(Context ctx, String urlPath) {
		File preFile = ctx.getFilesDir();
		String tempPath = preFile.getPath() + "/temp/" + "lesson.xml";
		
		BookPreviewFactory factory = new BookPreviewFactory();
		Map<String, Object> retMap = factory.getContent(ctx, urlPath);
		if (retMap == null) {
			return null;
		}
		int ret = (Integer) retMap.get("ret");
		if (ret != 0) {
			Log.e("msg", retMap.get("msg").toString());
			return null;
		}
		String content = (String) retMap.get("content");
		BookLessonEntity lessonEntity = UnitContentXMLParser.getUnitContent(tempPath, content, false);

		return lessonEntity;
	}
	
	/**
	 * 获取详细简介的内容
	 * @param ctx
	 * @param urlPath
	 * @return
	 */
	public static String getDetail(Context ctx, String urlPath) {
		File preFile = ctx.getFilesDir();
		String tempPath = preFile.getPath() + "/temp/" + "content.html";
		
		BookPreviewFactory factory = new BookPreviewFactory();
		Map<String, Object> retMap = factory.getContent(ctx, urlPath);
		if (retMap == null) {
			return null;
		}

		int ret = (Integer) retMap.get("ret");
		if (ret != 0) {
			Log.e("msg", retMap.get("msg").toString());
			return null;
		}
		String content = (String) retMap.get("content");

		String body = null;
		try {
			// content is Base64 with default flags, and the decoded bytes are read as GBK text;
			// body stays null if decoding fails.
			body = new String(Base64.decode(content.getBytes(), Base64.DEFAULT), "GBK");
			Log.e("content----->", body);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return body;
	}
	
	/**
	 * 读取测试题预览
	 * @param urlPath
	 * @return
	 */
	public static List<QuestionEntity> getQuestionPreview(Context ctx, String urlPath) {
		File preFile = ctx.getFilesDir();
		String tempPath = preFile.getPath() + "/temp/" + "test.xml";
		
		BookPreviewFactory factory = new BookPreviewFactory();
		Map<String, Object> retMap = factory.getContent(ctx, urlPath);
		if (retMap == null) {
			return null;
		}
		int ret = (Integer) retMap.get("ret");
		if (ret != 0) {
			Log.e("msg", retMap.get("msg").toString());
			return null;
		}
		String content = (String) retMap.get("content");
		
		return TestXMLParser.getTest(tempPath, content, false);
	}

	public static String getImg(Context context, String imgUrl, String imgName) {
		File preFile = DownloadFileUtil.getFileCacheDir(context);
		String tempPath = preFile.getPath() + "/temp/img/";
		
		File f = new File(tempPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		String link = imgUrl;
		URL url = null;
		String path = null;
		link = StringUtil.urlEncode(link);
		try {
			url = new URL(link);
			Log.v("url", url.toString());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
			// Ten-second connect timeout; only an HTTP 200 response writes a file.
			conn.setConnectTimeout(10 * 1000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File file = new File(tempPath + imgName);
				if (!file.exists()) {
					file.createNewFile();
				}
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
				// The whole body is buffered in memory in 10 KB reads and then written in one
				// call. FileOutputStream truncates an existing file of the same name.
				byte[] buffer = new byte[1024 * 10];
				int length = 0;
				try {
				while (true) {
					length = inputStream.read(buffer);
					if (length == -1)
						break;
					byteOutput.write(buffer, 0, length);
				}
				} finally {
					inputStream.close();
				}
				byteOutput.close();
				byte[] b = byteOutput.toByteArray();
				
				FileOutputStream output = new FileOutputStream(file);
				try {
					output.write(b);
				} finally {
					output.close();
				}
				// Returns the folder, not the file path, so callers append imgName themselves; the
				// result is null on a non-200 response or any exception.
				path = tempPath;
			}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
