/*
 * Holds a download result: integer state codes that DownloadRunnable sends as Message.what, plus
 * public fields for the save path, the state and a message text, which callers read and write
 * directly.
 */
package com.melsarel.base.utils.download;

/**
 * 下载文件的状态
 */
public class DownloadFileState {

    /** 下载失败 */
    public static final int STATE_FAIL = 0;

    /** 下载成功 */
    public static final int STATE_SUCCESS = 1;

    /** 源数据地址错误 */
    public static final int STATE_URL_ERROR = 2;

    /** 存储卡不存在 */
    public static final int STATE_SD_NOT_EXIST = 3;

    /** 源文件大小不匹配 */
    public static final int STATE_FILE_SIZE_ERROR = 4;

    /** 有足够的空间（SD卡)进行下载 */
    public static final int STATE_ENOUGH_FREE_SPACE_ON_SDCARD = 5;

    /** 有足够的空间（机身内存）进行下载 */
    public static final int STATE_ENOUGH_FREE_SPACE_ON_MEMORY = 6;

    /** 当前网络不可用 */
    public static final int STATE_NOT_NETWORK = 7;

    /** 远程网址为解析 */
    public static final int STATE_UNKNOW_HOST = 8;

    /** socket连接超时 */
    public static final int STATE_SOCKET_TIMEOUT = 9;

    /** 对于其他的错误 */
    public static final int STATE_OTHER = 10;

    /** 暂停状态 */
    public static final int STATE_STOP_BY_SELF = 11;

    public String savePath; // 下载保存文件路径

    public int state; // 下载状态

    public String message; // 下载状态信息
}
