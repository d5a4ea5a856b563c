/*
 * Downloads one file over HTTP on a worker thread, resuming from bytes already stored, and reports
 * to a Handler with a Message whose what is a DownloadFileState code or
 * DownloadTask.DOWNLOAD_TASK_COMPLETE. run checks the network, requests the remaining byte range
 * and works out the full length. It then gets the cache and progress files from DownloadFileUtil
 * and copies the body into the cache file in 8 KB chunks. After each chunk it rewrites the
 * progress file and the speed, and when the whole percentage rises it saves the entity and sends a
 * progress message. setIsStop ends the copy loop and turns the result into a pause report.
 */
package com.melsarel.base.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadRunnable implements Runnable {


    private static final String TAG = DownloadRunnable.class.getSimpleName();

    private Context mContext;
    private DownloadEntity downloadEntity;
    private Handler handler;

    // 暂停标识判断,true表示执行暂停
    private volatile boolean isStop;
    /**
     * Byte offset into the file: first the resume point, then the count of bytes held so far,
     * which is also what the progress file stores.
     */
    private long readerFileLength;
    /**
     * Starts at -1 so the first computed percentage, even 0, is reported; it only grows, so each
     * whole percent is sent at most once per instance.
     */
    public int percentage = -1;// 百分比信息
    /**
     * Average bytes per second since the copy began, sent with each progress message.
     */
    public long bytePerSecond = 0;
    /** 数据流的接口 */
    private UpdateDownloadBytesInterface updateDownloadBytes;

    public DownloadRunnable(
            Context context,
            DownloadEntity downloadEntity,
            Handler handler) {
        this.mContext = context;
        this.downloadEntity = downloadEntity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // One Message carries the final outcome; every path except the two early returns in the
        // cache-file checks sends it at the end, and if isStop is already true run returns without
        // sending anything.
        Message msg = Message.obtain();

        if (!isStop) {
            if (NetWorkUtil.isNetworkAvailable(this.mContext)) {
                String sourceUrl = downloadEntity.getUrl();
                // Only spaces are percent-encoded; other characters go to HttpGet as they are.
                sourceUrl = sourceUrl.replaceAll(" ", "%20");
                RandomAccessFile saveFileRaf = null;
                RandomAccessFile fileFd = null;
                InputStream is = null;
                HttpClient client = null;


                try {
                    Log.d(TAG, "下载线程开始运行" + sourceUrl);
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载线程开始运行" + sourceUrl);
                    // Both the connect and the socket read timeouts are 10 seconds; a read stalled
                    // longer raises SocketTimeoutException and is reported as
                    // STATE_SOCKET_TIMEOUT.
                    int timeOutConnection = 10000;
                    int timeOutSocket = 10000;

                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);

                    client = new DefaultHttpClient(httpParameters);
                    HttpGet get = new HttpGet(sourceUrl);
                    readerFileLength = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
                    // Steps back one byte from the stored length, so the last saved byte is
                    // fetched again and overwritten; for example 5000 stored bytes give a request
                    // of bytes=4999- and writing starts at offset 4999, while 0 stays 0.
                    readerFileLength = readerFileLength > 0 ? readerFileLength - 1 : readerFileLength;
                    // Asking for the identity encoding keeps the content length and the range
                    // offsets counting the same bytes that end up in the file.
                    get.setHeader("Accept-Encoding", "identity");
                    get.setHeader("RANGE", "bytes=" + readerFileLength + "-"); // 从已下载的位置继续
                    HttpResponse response = client.execute(get);

                    int ret = response.getStatusLine().getStatusCode();

                    // 200 means a full body and 206 a partial one; any other status is reported
                    // with the socket timeout code and nothing is written.
                    if (!(ret == 200 || ret == 206)) {
                        msg.what = DownloadFileState.STATE_SOCKET_TIMEOUT;
                        msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                DownloadFileState.STATE_SOCKET_TIMEOUT);
                        Log.d(TAG, msg.obj.toString());
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                    } else {

                        HttpEntity allData = response.getEntity();
                        long length = allData.getContentLength();

                        // A negative length (unknown) or an empty body is reported as
                        // STATE_FILE_SIZE_ERROR and no file is touched.
                        if (length <= 0) {
                            msg.what = DownloadFileState.STATE_FILE_SIZE_ERROR;
                            msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                    DownloadFileState.STATE_FILE_SIZE_ERROR);
                            Log.d(TAG, msg.obj.toString());
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载开始!");
                            // 这里是数据流长度为空，就是文件有可能下载不下来
                        } else {
                            // A 200 reply ignores the range and carries the whole file, so writing
                            // restarts at offset 0.
                            if (ret == 200) {
                                readerFileLength = 0;
                            }
                            // The content length covers only the bytes still to come; adding the
                            // offset gives the full size, e.g. 5001 remaining from offset 4999
                            // gives 10000.
                            length += readerFileLength;
                            // 在这里设置文件的总长度(包括已下载的部分)
                            downloadEntity.setWebFileLength(length);

                            File saveFile = DownloadFileUtil.createFileCache(mContext, downloadEntity);
                            File fvprog = DownloadFileUtil.getProgressFile(downloadEntity);
                            // A null cache file ends the run with a storage code chosen by
                            // getIsMemory(), and the message is sent here because the return skips
                            // the final send.
                            if (saveFile == null) {

                                if (downloadEntity.getIsMemory() == 1) {
                                    // 有足够的空间（机身内存）进行下载
                                    msg.what = DownloadFileState.STATE_ENOUGH_FREE_SPACE_ON_MEMORY;
                                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                            DownloadFileState.STATE_ENOUGH_FREE_SPACE_ON_MEMORY);
                                    Log.d(TAG, msg.obj.toString());
                                } else {
                                    // 有足够的空间（SD卡)进行下载
                                    msg.what = DownloadFileState.STATE_ENOUGH_FREE_SPACE_ON_SDCARD;
                                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                            DownloadFileState.STATE_ENOUGH_FREE_SPACE_ON_SDCARD);
                                    Log.d(TAG, msg.obj.toString());
                                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载开始!");
                                }
                                handler.sendMessage(msg);
                                return;
                            } else {
                                // 缓存文件不存在
                                if (!saveFile.exists()) {
                                    msg.what = DownloadFileState.STATE_FAIL;
                                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                            DownloadFileState.STATE_FAIL);
                                    Log.d(TAG, msg.obj.toString());
                                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载开始!");
                                    handler.sendMessage(msg);
                                    return;
                                } else {// 存储状态正常的情况下
                                    // 准备下载
                                    downloadEntity.setStatus(12);
                                    // The entity was just set to status 12, and 12 is also sent as
                                    // an empty message and saved through DownloadFileUtil before
                                    // any bytes are copied.
                                    Log.d(TAG, "下载开始!");
                                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载开始!");
                                    handler.sendEmptyMessage(12);
                                    DownloadFileUtil.updateDownloadState(mContext, downloadEntity);

                                    /**
                                     * 开始下载， 用于保存读取到的数据
                                     */

                                    // 在这里用来实现文件的写入
                                    saveFileRaf = new RandomAccessFile(saveFile, "rw");

                                    // After opening the progress file, the cache write position is
                                    // set to the offset where the requested range began, which is
                                    // 0 after a 200 reply.
                                    fileFd = new RandomAccessFile(fvprog, "rw");

                                    is = allData.getContent(); // 获取数据流

                                    // 文件游标设置
                                    saveFileRaf.seek(readerFileLength);

                                    byte[] buffer = new byte[8 * 1024];
                                    int rsz;
                                    int per = 0;

                                    long totalTime = System.currentTimeMillis();
                                    long startLength = readerFileLength;
                                    // The stop flag is tested before each read, so a pause ends
                                    // the loop between chunks; otherwise the loop runs until the
                                    // stream returns -1.
                                    while (!isStop && (rsz = is.read(buffer)) != -1) {
                                        saveFileRaf.write(buffer, 0, rsz);
                                        readerFileLength += rsz;
                                        long l = System.currentTimeMillis() - totalTime;
                                        // Within the first second the speed is fixed at 1; after
                                        // that it is bytes since the start times 1000 over elapsed
                                        // milliseconds, e.g. 300000 bytes in 1500 ms gives 200000.
                                        if (l < 1000) {
                                            bytePerSecond = 1;
                                        } else {
                                            bytePerSecond = (readerFileLength - startLength) * 1000 / l;
                                        }

                                        // The callback receives this chunk's size only, not the
                                        // running total.
                                        if (updateDownloadBytes != null) {
                                            // 回调数据流接口,显示下载速度
                                            updateDownloadBytes.updateBytes(rsz);
                                        }

                                        // Rewrites the first 16 bytes of the progress file on
                                        // every chunk: bytes held so far, then the full length,
                                        // each as an 8-byte long.
                                        fileFd.seek(0);
                                        fileFd.writeLong(readerFileLength);
                                        fileFd.writeLong(length);
                                        // A progress message goes out only when this whole
                                        // percentage exceeds the last one sent, with arg1 as the
                                        // percent and obj as the speed boxed to a Long.
                                        per = DownloadFileUtil.calculateProgressPercentage(readerFileLength, length);

                                        // 百分比增加时才通知进度
                                        if (percentage < per) {

                                            downloadEntity.setPercentage(per);
                                            DownloadFileUtil.updateDownloadState(mContext, downloadEntity);
                                            Message message = Message.obtain();
                                            message.what = DownloadFileState.STATE_SUCCESS;
                                            percentage = per;
                                            message.arg1 = per;
                                            message.obj = bytePerSecond;
                                            handler.sendMessage(message);
                                        }
                                    }
                                    // The stop flag, not the end of the stream, picks between the
                                    // pause and completion reports, so a stop set just as the
                                    // stream ends still reports a pause.
                                    if (isStop) {
                                        // 暂停，当前下载线程的状态改变
                                        msg.what = DownloadFileState.STATE_STOP_BY_SELF;
                                        msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                                DownloadFileState.STATE_STOP_BY_SELF);
                                        Log.d(TAG, msg.obj.toString());
                                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                                    } else {
                                        // 下载成功
                                        msg.what = DownloadTask.DOWNLOAD_TASK_COMPLETE;
                                        msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                                                DownloadTask.DOWNLOAD_TASK_COMPLETE);
                                        Log.d(TAG, msg.obj.toString());
                                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                                    }
                                }
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from any step is reported with STATE_SD_NOT_EXIST,
                    // the same code used for a malformed URL.
                    e.printStackTrace();
                    // 不是http超连接
                    msg.what = DownloadFileState.STATE_SD_NOT_EXIST;
                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext, DownloadFileState.STATE_SD_NOT_EXIST);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // 且未知网络服务
                    msg.what = DownloadFileState.STATE_UNKNOW_HOST;
                    msg.obj = DownloadTaskUtil
                            .getDownloadTip(this.mContext, DownloadFileState.STATE_UNKNOW_HOST);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    msg.what = DownloadFileState.STATE_SD_NOT_EXIST;
                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext, DownloadFileState.STATE_SD_NOT_EXIST);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } catch (SocketTimeoutException e) {
                    // This and the SocketException catch must stay above the IOException catch,
                    // since Java rejects a subclass catch placed after its superclass; both report
                    // STATE_SOCKET_TIMEOUT.
                    e.printStackTrace();
                    // socket连接超时
                    msg.what = DownloadFileState.STATE_SOCKET_TIMEOUT;
                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                            DownloadFileState.STATE_SOCKET_TIMEOUT);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } catch (SocketException e) {
                    e.printStackTrace();
                    // socket异常
                    msg.what = DownloadFileState.STATE_SOCKET_TIMEOUT;
                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext,
                            DownloadFileState.STATE_SOCKET_TIMEOUT);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } catch (IOException e) {
                    // Any other I/O failure, including a write error on the cache or progress
                    // file, reports STATE_OTHER.
                    e.printStackTrace();
                    msg.what = DownloadFileState.STATE_OTHER;
                    msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext, DownloadFileState.STATE_OTHER);
                    Log.d(TAG, msg.obj.toString());
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                } finally {
                    // Each resource is closed in its own try, so a failing close does not skip the
                    // rest; shutting down the connection manager releases the client's connection.
                    if (saveFileRaf != null) {
                        try {
                            saveFileRaf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileFd != null) {
                        try {
                            fileFd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }

            } else {
                // 当前网络不可用
                msg.what = DownloadFileState.STATE_NOT_NETWORK;
                msg.obj = DownloadTaskUtil.getDownloadTip(this.mContext, DownloadFileState.STATE_NOT_NETWORK);
                Log.d(TAG, msg.obj.toString());
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
            }

            // Sends whichever outcome the path set: an error code, the network code, the pause
            // report or the completion report.
            handler.sendMessage(msg);
        }
    }

    /**
     * isStop is volatile, so a call from another thread is seen by the copy loop at its next
     * check; set before run starts, it makes run return without sending anything.
     */
    public void setIsStop(boolean flag) {
        this.isStop = flag;
    }

    /**
     * Optional; when it is null no per-chunk callback is made, and when set it is called on the
     * thread running run.
     */
    public void setUpdateDownloadBytes(UpdateDownloadBytesInterface updateDownloadBytes) {
        this.updateDownloadBytes = updateDownloadBytes;
    }

}
