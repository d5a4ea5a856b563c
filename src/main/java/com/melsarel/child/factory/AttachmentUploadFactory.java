/*
 * Uploads a file to the file service as a multipart POST signed with RSA. The public method checks
 * the file and the stored token, and builds a random GUID and the IC address.
 * AttachmentUploadJsonParse turns these into a sign string. Its UTF-8 bytes are encrypted with
 * RSACoder's public key and Base64-encoded, and the private overload then sends file and sign. The
 * response JSON is parsed into a map; null comes back when input is missing or any step fails.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.base.utils.rsautil.RSACoder;
import com.melsarel.child.R;
import com.melsarel.child.json.parse.AttachmentUploadJsonParse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 附件上传
 */

public class AttachmentUploadFactory {

    /**
     * Multipart part names the upload form uses.
     */
    private final String SIGN = "sign";
    private final String FILE = "file";
    /**
     * Used both for the sign string's bytes and for the sign part's charset.
     */
    private final String CHARSET = "utf-8";

    /**
     * 附件上传
     *
     * @param context Context
     * @param file    附件文件
     * @return Map
     */
    public Map<String, Object> attachmentUpload(Context context, File file) {
        Map<String, Object> map = null;
        if (file == null || !file.exists()) {
            return map;
        }
        String token = ConstantSharedPreference.getTokenStringValue(context);
        String guid = UUID.randomUUID().toString();
        String address = "http://" + context.getString(R.string.str_ic_address);

        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(guid) || StringUtil.isEmpty(address)) {
            return map;
        }
        AttachmentUploadJsonParse attachmentUploadJsonParse = new AttachmentUploadJsonParse();
        String sign = null;
        String signString = attachmentUploadJsonParse.generateSignString(token, guid, address);
        if (!StringUtil.isEmpty(signString)) {
            try {
                // If encryption or encoding throws, sign stays null and the upload is skipped,
                // returning null.
                byte[] b = RSACoder.encryptByPublicKey(signString.getBytes(CHARSET));
                sign = Coder.encryptBASE64(b);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtil.isEmpty(sign)) {
                map = attachmentUpload(context, sign, file);
            }
        }
        return map;
    }

    /**
     * 附件上传
     *
     * @param context    Context
     * @param signString 签名字符串
     * @param file       附件文件
     * @return Map
     */
    private Map<String, Object> attachmentUpload(Context context, String signString, File file) {
        try {
            // The URL is built from the port and IP string resources with the path /upload.
            String urlPath = "http://" + context.getString(R.string.str_file_service_ip) + ":"
                    + context.getString(R.string.str_file_service_port) + "/upload";
            org.apache.http.client.methods.HttpPost request = new HttpPost(urlPath);
            request.setHeader("Connection", "keep-alive");
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart(FILE, new FileBody(file));
            try {
                reqEntity.addPart(SIGN, new org.apache.http.entity.mime.content.StringBody(signString, Charset.forName(CHARSET)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request.setEntity(reqEntity);
            // A new client is made per call, and the finally block shuts its connection manager
            // down after the body is read and parsed, even when parsing throws.
            HttpClient httpclient = new DefaultHttpClient();
            try {
            HttpResponse response = httpclient.execute(request);
            HttpEntity resEntity = response.getEntity();
            // The whole body is read as a string and logged to the SD card before parsing.
            String string = EntityUtils.toString(resEntity);
            FileUtil.FileLogUtil.writeLogtoSdcard(this.getClass().getSimpleName(), string, true);
            AttachmentUploadJsonParse attachmentUploadJsonParse = new AttachmentUploadJsonParse();
            // 解析json
            Map<String, Object> map = attachmentUploadJsonParse.uploadFile(string);
            return map;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after a protocol, parse or I/O failure; other runtime exceptions are not caught.
        return null;
    }
}
