package com.melsarel.base.utils.httputil;

import android.content.Context;

import com.melsarel.base.utils.NetWorkUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * 文件上传：multipart/form-data 的 POST，表单项 file（文件）、title_path 和 file_type，
 * 请求头带令牌。结果与 HttpUtils.conn 相同，最多试 connectTime 次（至少一次）。
 */
public class FileUploadUtil {

	public static RetObj upload(String url, String filePath, String titlePath, int fileType, Context context,
			int connectTimeout, int readTimeout, int connectTime) {
		RetObj obj = new RetObj();
		File file = new File(filePath);
		if (!file.isFile()) {
			obj.setState(HttpRetStatus.Fail);
			obj.setMsg("上传的文件不存在！");
			return obj;
		}
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			obj.setState(HttpRetStatus.NetFail);
			obj.setMsg("您的手机不存在网络连接，请进行网络连接的设置！");
			return obj;
		}
		ContentType text = ContentType.create("text/plain", Charset.forName("utf-8"));
		// RFC6532: the part headers (the file name) are sent in UTF-8
		HttpEntity entity = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532)
				.addBinaryBody("file", file, ContentType.APPLICATION_OCTET_STREAM, file.getName())
				.addTextBody("title_path", titlePath == null ? "" : titlePath, text)
				.addTextBody("file_type", String.valueOf(fileType), text).build();
		for (int i = 0; i < Math.max(1, connectTime); i++) {
			HttpURLConnection hc = null;
			try {
				hc = NetWorkUtil.BestNetConnection(context, url);
				hc.setDoOutput(true);
				hc.setRequestMethod(HttpUtils.POST);
				hc.setConnectTimeout(connectTimeout == 0 ? 60000 : connectTimeout);
				hc.setReadTimeout(readTimeout == 0 ? 60000 : readTimeout);
				hc.setRequestProperty("token", ConstantSharedPreference.getTokenStringValue(context));
				hc.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream os = hc.getOutputStream();
				entity.writeTo(os);
				os.close();
				if (hc.getResponseCode() != 200) {
					obj.setState(HttpRetStatus.ServiceFail);
					obj.setMsg("无法连接服务！");
					continue;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				InputStream is = hc.getInputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1) {
					bos.write(buffer, 0, n);
				}
				is.close();
				if (bos.size() == 0) {
					obj.setState(HttpRetStatus.ServiceRetNull);
					obj.setMsg("服务器没有返回值！");
					continue;
				}
				obj.setState(HttpRetStatus.Success);
				obj.setMsg("与服务器交互成功！");
				obj.setRets(bos.toByteArray());
				obj.setObj(new String(bos.toByteArray(), "utf-8"));
				return obj;
			} catch (Exception e) {
				e.printStackTrace();
				obj.setState(HttpRetStatus.ServiceException);
				obj.setMsg("网络连接不可用，请稍后重试");
			} finally {
				if (hc != null) {
					hc.disconnect();
				}
			}
		}
		return obj;
	}
}
