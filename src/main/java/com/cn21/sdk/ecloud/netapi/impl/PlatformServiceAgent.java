/*
 * Implements the cloud-drive platform operations (user info, listing, search, folder and file
 * create/rename/move/copy/delete, download and share links, upload bookkeeping and head
 * portraits). Each call builds one request object and hands it, with the stored session, to the
 * inherited send method, which returns the parsed result. One session field serves every call, and
 * resetSession swaps it after resetting the inherited state. Timeouts are set once in the
 * constructor from the shared defaults. The only local logic is in the head-portrait uploads,
 * which turn an image file into the required 140x140 bitmap before sending.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.BatchGetHeadPortraitRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CopyFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateShareLinkRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DeleteFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFileInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoExtRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUserInfoRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.ListFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.MoveFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameFolderRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.SearchFilesRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.UploadUserHeadPortraitRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class PlatformServiceAgent extends AbstractECloudService<BasicServiceParams> implements PlatformService{		
	
	/**
	 * Session passed to every request; resetSession replaces it, so calls made after a reset use
	 * the new one.
	 */
	private Session mSession;
	
	/**
	 * Connection, send and receive timeouts all take the shared defaults from ECloudConfig, and
	 * the constructor writes them into mParams.
	 */
	private static final int DEFAULT_CONN_TIME_OUT		= ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;		///< 默认连接超时时间
	private static final int DEFAULT_SEND_TIME_OUT		= ECloudConfig.DEFAULT_SEND_TIMEOUT;			///< 默认发送超时时间
	private static final int DEFAULT_RECV_TIME_OUT		= ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;			///< 默认接收超时时间
	
	public PlatformServiceAgent(Session session) {		
		mSession = session;
		// The params are built and filled before applyServiceParams, so the inherited service
		// starts with these default timeouts.
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	public void resetSession(Session session) {
		// The inherited reset runs first, and only then is the new session stored.
		reset();
		this.mSession = session;
	}
	
	@Override
	public UserInfo getUserInfo() throws ECloudResponseException, IOException, CancellationException {
		return send(new GetUserInfoRequest(),mSession);
	}

	@Override
	public ListFiles listFiles(Long folderId, int fileType, int iconOption,
			int mediaType, int mediaAttr, String orderBy, Boolean descending, Integer pageNum, Integer pageSize) 
				throws ECloudResponseException, IOException,CancellationException {
        // The second ListFilesRequest argument is fixed at 0 here and callers cannot set it; the
        // nullable ordering and paging arguments are passed through unchanged.
        return send(new ListFilesRequest(folderId, 0, fileType, iconOption, mediaType,
                mediaAttr, orderBy, descending, pageNum, pageSize), mSession);
	}

	@Override
	public String getFileDownloadUrl(long fileId) throws ECloudResponseException,
			IOException,CancellationException {
		return send(new GetFileDownloadUrlRequest(fileId),mSession);
	}

	@Override
	public Folder createFolder(Long parentFolderId, String folderName)
			throws ECloudResponseException, IOException,CancellationException {
		// Same request as the three-argument overload, with null given as the relative path.
		return send(new CreateFolderRequest(parentFolderId, null, folderName), mSession);
	}
	
	@Override
	public Folder createFolder(Long parentFolderId, String relativePath,
			String folderName) throws ECloudResponseException, IOException,
			CancellationException {
		return send(new CreateFolderRequest(parentFolderId, relativePath, folderName),mSession);
	}

	@Override
	public UploadFile createUploadFile(long parentFolderId, Long baseFileId, String fileName,
			long size, String md5, long lastWriteTime, String localPath)
			throws ECloudResponseException, IOException, CancellationException {
		// The returned upload record starts the upload flow, and getUploadFileStatus and
		// commitUploadFile then take its upload id.
		return send(new CreateUploadFileRequest(parentFolderId, baseFileId, fileName, size, md5, lastWriteTime, localPath),mSession);
	}

	@Override
	public UploadFileStatus getUploadFileStatus(long uploadFileId)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new GetUploadFileStatusRequest(uploadFileId),mSession);
	}

	@Override
	public File commitUploadFile(long uploadFileId, String commitUrl)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new CommitUploadFileRequest(uploadFileId, commitUrl),mSession);
	}

	@Override
	public Folder renameFolder(long folderId, String destFolderName)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new RenameFolderRequest(folderId, destFolderName),mSession);
	}

	@Override
	public File renameFile(long fileId, String destFileName)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new RenameFileRequest(fileId, destFileName),mSession);
	}

	@Override
	public Folder moveFolder(long folderId, String destFolderName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new MoveFolderRequest(folderId, destFolderName, destParentFolderId),mSession);
	}

	@Override
	public File moveFile(long fileId, String destFileName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new MoveFileRequest(fileId, destFileName, destParentFolderId),mSession);
	}

	@Override
	public File copyFile(long fileId, String destFileName,
			long destParentFolderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new CopyFileRequest(fileId, destFileName, destParentFolderId),mSession);
	}

	@Override
	public void deleteFolder(long folderId) throws ECloudResponseException,
			IOException, CancellationException {
		// The request's result is discarded, so a failure shows only as a thrown exception.
		send(new DeleteFolderRequest(folderId),mSession);
	}

	@Override
	public void deleteFile(long fileId) throws ECloudResponseException,
			IOException, CancellationException {
		send(new DeleteFileRequest(fileId),mSession);
	}

	@Override
	public UserInfoExt getUserInfoExt() throws ECloudResponseException,
			IOException, CancellationException {
		return send(new GetUserInfoExtRequest(), mSession);
	}

	@Override
	public Folder getFolderInfo(long folderId) throws ECloudResponseException,
			IOException, CancellationException {
		return send(new GetFolderInfoRequest(folderId),mSession);
	}

	@Override
	public Folder getFolderInfo(String folderPath)
			throws ECloudResponseException, IOException, CancellationException {
		// Same request type as the id overload, built from a path instead.
		return send(new GetFolderInfoRequest(folderPath),mSession);
	}

	@Override
	public File getFileInfo(long fileId, int mediaAttr, int iconOptions) throws ECloudResponseException, IOException,
			CancellationException {
		// mediaAttr and iconOptions are passed through unchanged; the path overload below differs
		// only in how the file is identified.
		return send(new GetFileInfoRequest(fileId, mediaAttr, iconOptions),mSession);
	}

	@Override
	public File getFileInfo(String filePath,int mediaAttr, int iconOptions) throws ECloudResponseException, IOException,
			CancellationException {
		return send(new GetFileInfoRequest(filePath, mediaAttr, iconOptions),mSession);
	}

	@Override
	public FileDownloadUrlList batchGetFileDownloadUrl(long[] fileIdList,
			boolean shortUrl) throws ECloudResponseException, IOException,
			CancellationException {
		// All ids go in one request, and shortUrl is forwarded as given.
		return send(new BatchGetFileDownloadUrlRequest(fileIdList, shortUrl), mSession);
	}

	@Override
	public ShareLinkList createShareLink(long[] fileIdList)
			throws ECloudResponseException, IOException, CancellationException {
		return send(new CreateShareLinkRequest(fileIdList), mSession);
	}

	@Override
	public UserInfoExt uploadUserHeadPortrait(java.io.File file) throws ECloudResponseException,
			IOException, CancellationException {
		// Checks run before any decoding: a missing file, or one over 128*1024 = 131072 bytes, is
		// rejected with IllegalArgumentException.
		if(file == null || !file.exists()){
			throw new IllegalArgumentException("file is null or file is not exist");
		}
		if(file.length() > 128*1024){
			throw new IllegalArgumentException("the size of file too large and must < 128KB");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode with inJustDecodeBounds only fills outWidth and outHeight without
		// allocating pixels, so the sample size can be picked from the real dimensions.
		options.inJustDecodeBounds = true;
		@SuppressWarnings("unused")
		Bitmap tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
		int wRatio = options.outWidth / 140;
		int hRatio = options.outHeight / 140;
		// The sample size is the mean of the width and height ratios to 140, rounded down by
		// integer division. For example, a 700x560 image gives ratios 5 and 4, so sampleSize is
		// (5+4)/2 = 4 and the image decodes to about 175x140 before scaling.
		int sampleSize = (wRatio + hRatio)/2;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
		// createScaledBitmap with filtering forces the exact 140x140 that the Bitmap overload
		// demands, whatever aspect ratio the decoded image had.
		Bitmap out = Bitmap.createScaledBitmap(tempBitmap, 140, 140, true);
		// Only the scaled copy is uploaded, so the decoded bitmap is freed here, unless it already
		// was 140x140 and is itself the copy.
		if (out != tempBitmap) {
			tempBitmap.recycle();
		}
		// Delegates so that the size check and the sending live in one place.
		return uploadUserHeadPortrait(out);
	}

	@Override
	public UserInfoExt uploadUserHeadPortrait(Bitmap bitmap)
			throws ECloudResponseException, IOException, CancellationException {
		if(bitmap == null){
			throw new IllegalArgumentException("bitmap is null");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		DLog.i("uploadUserHeadPortrait", "width=" + width + " height="+height);
		// Only exactly 140x140 bitmaps are sent; the file overload produces that size, but a
		// bitmap passed in directly must already have it.
		if(width != 140 || height != 140){
			throw new IllegalArgumentException("the resolution of bitmap must 140x140 and size <= 128KB");
		}
		return send(new UploadUserHeadPortraitRequest(bitmap), mSession);
	}

	@Override
	public ListFiles searchFiles(Long folderId, String fileName, Integer recursive, Integer fileType,
			Integer mediaType, Integer mediaAttr, Integer iconOption, 
			String orderBy, boolean descending, 
			Integer pageNum, Integer pageSize) throws ECloudResponseException, IOException,
			CancellationException {
		// descending is a primitive here, so a sort direction is always passed, unlike listFiles,
		// where it may be null.
		return send(new SearchFilesRequest(folderId, fileName, recursive, fileType, mediaType, 
				mediaAttr, iconOption, orderBy, descending, pageNum, pageSize), mSession);
	}

	@Override
	public UserExtList batchGetHeadPortrait(String[] loginNames)
			throws ECloudResponseException, IOException, CancellationException {
		// All login names go in a single request.
		return send(new BatchGetHeadPortraitRequest(loginNames), mSession);
	}
}
