package com.bribetor.renrentong.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单方式提交 HTTP 请求
 */
public class SocketHttpRequester {

	/**
	 * 以 application/x-www-form-urlencoded 提交 params，返回响应内容；响应码不是 200 时返回 null
	 */
	public static byte[] post(String path, Map<String, String> params, String encoding)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
			}
		}
		byte[] body = sb.toString().getBytes(encoding);
		HttpURLConnection conn = open(path);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		return read(conn);
	}

	/**
	 * 以 multipart/form-data 提交 params 和文件，服务器接收成功(200)返回 true
	 */
	public static Boolean post(String path, Map<String, String> params, FormFile file)
			throws Exception {
		String boundary = "----rrt" + System.currentTimeMillis();
		HttpURLConnection conn = open(path);
		try {
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream os = conn.getOutputStream();
		try {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("--").append(boundary).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
				sb.append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
			}
		}
		sb.append("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append(file.parameterName)
				.append("\"; filename=\"").append(file.filename).append("\"\r\n");
		sb.append("Content-Type: ").append(file.contentType).append("\r\n\r\n");
		os.write(sb.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file.file);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			os.close();
		}
		} catch (Exception ex) {
			conn.disconnect();
			throw ex;
		}
		return read(conn) != null;
	}

	private static HttpURLConnection open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(20 * 1000);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
