/*
 * Uploads local files over HTTP PUT, streaming the body through a counting stream that reports
 * throttled progress to an UploadObserver. The resumable path queries the status of an existing
 * upload id, sends only the bytes the server lacks under a range header, then commits with a
 * separate request. The one-shot path PUTs the whole file with folder, name and MD5 headers and
 * parses the file record from the reply. Both paths use the session, the inherited HTTP client and
 * the throttle fields, call onCommitFile, then throw CancellationException if the inherited
 * mbAborted flag is set.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.net.Uri;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;

/**
 * @class UploadServiceAgent
 * 
 * Implement of UploadService
 */
public final class UploadServiceAgent extends AbstractECloudService<BasicServiceParams> implements UploadService{
	
	private static final String ACTION_NAME = "uploadFile.action";
	/**
	 * Fixed endpoint for the one-shot upload; its path component is what the session header is
	 * built from.
	 */
	private static final String REQUEST_URI = "https://upload.cloud.189.cn/uploadFile.action";
	private Session mSession;
	
	private static final int DEFAULT_CONN_TIME_OUT		= ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;		///< Default connection timeout.
	private static final int DEFAULT_SEND_TIME_OUT		= ECloudConfig.DEFAULT_SEND_TIMEOUT;			///< Default timeout of send data.
	private static final int DEFAULT_RECV_TIME_OUT		= ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;			///< Default timeout of receive data.
	
	/**
	 * Progress is published once at least 16*1024 = 16384 bytes have passed since the last
	 * publish, or once UPLOAD_PUBLISH_INTERVAL (1500 ms) has elapsed, whichever comes first.
	 */
	private static final long UPLOAD_BYTES_TO_PUBLISH	= 16 * 1024; 	///< Publish every time uploaded this much bytes.
	private static final long UPLOAD_PUBLISH_INTERVAL = 1500;
	
	public UploadServiceAgent(Session session) {		
		mSession = session;
		
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	public void resetSession(Session session) {
		reset();
		this.mSession = session;
	}

	/**
	 * Upload file. Firstly create upload request, then send the real file upload request,
	 * send a request to commit after upload done.
	 * 
	 * @param uploadID
	 * @param localFile
	 * @param fileMD5
	 * @param callback
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	public File uploadFile(long uploadID, 
				java.io.File localFile,
				String fileMD5,
				UploadObserver callback)
	throws ECloudResponseException, IOException, CancellationException {
				
		// 得到上传状态
		UploadFileStatus status = getUploadFileStatus(uploadID);	
		long fileLength = localFile.length();
		
		// Data is sent only when the server has no copy, the file is non-empty and the server
		// holds fewer bytes than the local length; otherwise control goes straight to the commit.
		if (!status.fileDataExists && fileLength > 0 && status.size < fileLength) {
			// Upload file.
			// The real file upload request.
	        HttpPut req = new HttpPut(status.fileUploadUrl);
	        
	        // The session header is computed from the path of the status-provided upload URL, not
	        // from the whole URL.
	        Uri uri = Uri.parse(status.fileUploadUrl);
	        if(uri != null){
	        	String reqUri = uri.getPath();
	        	DLog.d("Upload", "reqUri=" + reqUri);
	        	HelperUtil.addSessionHeader(req, mSession, reqUri);
	        }else{
				throw new IllegalArgumentException("url format error!");
	        }
	        
	        req.setHeader("Edrive-UploadFileId", String.valueOf((uploadID)));
	        req.setHeader("Edrive-UploadFileRange", 
	        		new StringBuilder()
	        			.append(String.valueOf(status.size))
	        			.append("-")
	        			.append(String.valueOf(fileLength - 1))
	        			.append("/*")
	        			.toString());
	        // Starts the throttle baseline at the resume offset, so the 16 KB threshold is
	        // measured from where this transfer begins.
	        mLastPublishBytes = status.size;
        	
	        RandomAccessFile raf = new RandomAccessFile(localFile, "r");
	        // The FileInputStream below wraps this same descriptor and so shares its position,
	        // which makes reads begin at the resume offset.
	        raf.seek(status.size);
            // The counter starts at status.size, so progress values and readTotal are absolute
            // file offsets rather than bytes sent in this request.
            InternalFileStream fs = new InternalFileStream(new FileInputStream(raf.getFD()), status.size, callback);
            // The entity length is only the remainder: 1000 - 400 = 600 bytes in the example
            // above.
            InputStreamEntity entity = new InputStreamEntity(fs, fileLength - status.size);
    		req.setEntity(entity);
	        
	        try {
				HttpResponse response = mHttpClient.execute(req);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode < 200 || statusCode >= 300) {
					throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
				}

				// Compared with the full file length because the counter began at the resume
				// offset.
				long readTotal = fs.mBytesRead;
				if (readTotal != fileLength) {
					DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:" 
							+ readTotal + " file length:" + fileLength);
					// NOT throw exception, just finish the upload
				}
				
				// To mark all bytes read finished.
				if (callback != null) {
					callback.onProgress(this, readTotal);
				}
	        } finally {
	        	// abort releases the request and raf.close closes the descriptor the stream reads
	        	// through, whether execute succeeded or threw.
	        	req.abort();
	        	raf.close();
	        }	        
		}
        
        // Commit
        if(callback != null) {
        	// onCommitFile fires before the cancellation check, so observers hear of the commit
        	// step even when mbAborted then stops it.
        	callback.onCommitFile(this);
        }
        // 判断是否手工
		if (mbAborted) {
			throw new CancellationException();
		}
	       
        // The commit URL comes from the status fetched at the start, so the commit runs even when
        // no bytes were sent.
        return commitUploadFile(uploadID, status.fileCommitUrl);
	}
	
	/**
	 * Callback from stream
	 * 
	 * @param bytesRead
	 * @param readLen
	 * @param observer
	 */
	protected void onBytesRead(long bytesRead, long readLen, UploadObserver observer) {
		// 显示进度

		if (observer != null) {
			long newTime = System.currentTimeMillis();
			// mLastPublishTime starts at 0, so the first read always publishes; after that, either
			// threshold triggers a publish.
			if (bytesRead - mLastPublishBytes >= UPLOAD_BYTES_TO_PUBLISH || newTime - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL) {
				// The reported value is the count before the chunk just read, and the call after
				// execute reports the final total.
				observer.onProgress(this, bytesRead);
				DLog.d("Upload", "Bytes upload: " + bytesRead);
				mLastPublishBytes = bytesRead;
				mLastPublishTime = newTime;
			}
		}
	}
	
	/**
	 * Shared by both upload paths and by onBytesRead; each upload resets the byte baseline at its
	 * start.
	 */
	long mLastPublishBytes, mLastPublishTime;
	/**
	 * Counts bytes as the HTTP entity pulls them and forwards each read to onBytesRead; mBytesRead
	 * is read back after execute to check the total.
	 */
	private class InternalFileStream extends FilterInputStream {
		public UploadObserver mObserver;
		public long mBytesRead;
		
		protected InternalFileStream(InputStream in, long lastCompletedBytes, UploadObserver observer) {
			super(in);
			mObserver = observer;
			mBytesRead = lastCompletedBytes;
		}
		
	    @Override
		public int read() throws IOException {
	    	int num = super.read();
	    	if (num >= 0) {
	    		// The post-increment passes the count before this byte, then advances it.
	    		onBytesRead(mBytesRead++, 1, mObserver);
	    	}
	    	return num;
	    }
	    
	    @Override
	    public int read(byte[] buffer, int offset, int count) throws IOException {
	    	int num = super.read(buffer, offset, count);
	    	// End of stream (-1) neither reports progress nor changes the count.
	    	if (num >= 0) {
	    		onBytesRead(mBytesRead, num, mObserver);
	    		mBytesRead += num;
	    	}
	    	return num;
	    }
	    
	    @Override
	    public int read(byte[] buffer) throws IOException {
	    	// Routed through the three-argument read so that each byte is counted exactly once.
	    	return read(buffer, 0, buffer.length);
	    }
	}
	
	/**
	 * Get the uploading status.
	 * 
	 * @param uploadID
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	private UploadFileStatus getUploadFileStatus(long uploadID)
	throws ECloudResponseException, IOException, CancellationException {
		// Sent with the inherited HTTP client and this agent's session.
		return new GetUploadFileStatusRequest(uploadID).setHttpClient(mHttpClient).send(mSession);
	}
	
	/**
	 * Set the uploading file operation commit.
	 * 
	 * @param uploadID
	 * @param commitUri
	 * @return
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	private File commitUploadFile(long uploadID, String commitUri)
	throws ECloudResponseException, IOException, CancellationException {
		return new CommitUploadFileRequest(uploadID, commitUri).setHttpClient(mHttpClient).send(mSession);
	}

	@Override
	public File uploadFile(String fileName, java.io.File localFile,
			String fileMD5, Long parentFolderId, Long baseFileId,
			UploadObserver callback) throws ECloudResponseException,
			IOException, CancellationException {
		long fileLength = localFile.length();
        // The whole file goes in one PUT to the fixed endpoint, with no status query or separate
        // commit request; the server's reply carries the created file.
        HttpPut req = new HttpPut(REQUEST_URI);
        
        Uri uri = Uri.parse(REQUEST_URI);
        if(uri != null){
        	String reqUri = uri.getPath();
        	DLog.d("Upload", "reqUri=" + reqUri);
        	HelperUtil.addSessionHeader(req, mSession, reqUri);
        }else{
			throw new IllegalArgumentException("url format error!");
        }
        // A null folder or base file id becomes an empty header value; otherwise the header holds
        // the number's decimal text.
        req.setHeader("Edrive-ParentFolderId", String.valueOf(parentFolderId == null ? "" : parentFolderId));
        req.setHeader("Edrive-BaseFileId", String.valueOf(baseFileId == null ? "" : baseFileId));
        // The file name is URI-encoded so that reserved and non-ASCII characters fit in a header.
        req.setHeader("Edrive-FileName", Uri.encode(fileName));
        req.setHeader("Edrive-FileMD5", fileMD5);
        mLastPublishBytes = 0;
        RandomAccessFile raf = new RandomAccessFile(localFile, "r");
        // The counter starts at 0, matching the full-length entity.
        InternalFileStream fs = new InternalFileStream(new FileInputStream(raf.getFD()), 0, callback);
        InputStreamEntity entity = new InputStreamEntity(fs, fileLength);
		req.setEntity(entity);
		File file = null;
        try {
			HttpResponse response = mHttpClient.execute(req);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
			}

			long readTotal = fs.mBytesRead;
			if (readTotal != fileLength) {
				DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:" 
						+ readTotal + " file length:" + fileLength);
				// NOT throw exception, just finish the upload
			}
			
			// To mark all bytes read finished.
			if (callback != null) {
				callback.onProgress(this, readTotal);
			}
			// 分析服务器返回结构
			InputStream is = response.getEntity().getContent();
			if(is == null){
				throw new ECloudResponseException("No response content!");
			}
			FileAnalysis analysis = new FileAnalysis();
			Analysis.parser(analysis, is);
			is.close();
			
			if(analysis.succeeded()){
				file = analysis._file;
			}else {
				throw new ECloudResponseException(analysis._error._code, analysis._error._message);
			}
        } finally {
        	// Runs on both success and exception, releasing the request and closing the file.
        	req.abort();
        	raf.close();
        }	        
        
        // Commit
        if(callback != null){
        	callback.onCommitFile(this);
        }
        // 判断是否手工
		if (mbAborted) {
			throw new CancellationException();
		}
		
		return file;
	}
}
