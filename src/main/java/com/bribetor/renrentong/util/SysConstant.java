/*
 * Holds the app's fixed configuration as static fields: remote endpoint and feed addresses,
 * home-screen icon labels, relative storage folders and file-name prefixes, request-type codes,
 * and the package names and download addresses of companion apps. Most fields are compile-time
 * constants, so callers get the literal copied in when they are compiled. Several endpoints are
 * built by concatenating CUSTOMER_INTERFACE_SERVER with a relative path; this is legal before that
 * field's declaration because the reference is qualified with the class name. The four cache file
 * names at the end are not constants. They call ProductConfiguration.getCacheDirectoryPath() once,
 * when the class is first initialized, and keep that value.
 */
package com.bribetor.renrentong.util;

/**
 * 系统常量
 *
 */
public class SysConstant {

    //从服务器端获取客户自定义xml
    public final static String XmlCustomize_URL = "http://jk.config.example/videozxx.xml";
    /**
     * A second customization XML source, on a different host with an explicit port; nothing in
     * this class chooses between it and XmlCustomize_URL.
     */
    public final static String XmlCustomize_URL_child = "http://test.config.example:8007/sss.xml";
    //首页专题图片存放目录
    public final static String Index_ZhuanTiImg_PATH = "video/index/";
    //记录客户点击行为日志
    public final static String RES_RECORD_INTERFACE = SysConstant.CUSTOMER_INTERFACE_SERVER  + "22/InsertCusHabit22.ashx";



    /**
     * A fixed default icon count that is not computed from the label constants that follow, so
     * adding or removing a label leaves it unchanged.
     */
    public static final int IconCount = 31 ; //默认icon数量
    /**
     * Each ICON_ value is the visible label text itself; where a trailing comment words an entry
     * differently, callers get the string value.
     */
    public final static String ICON_LianXiLaoShi = "联系老师" ; // 联系老师
    public final static String ICON_MyClass = "家长通讯录"; //我的班级
    public final static String ICON_KeBiao ="课表" ; //课表
    public final static String ICON_SchoolNotes ="通知公告" ; //通知便签
    public final static String ICON_PublishSchoolNotes ="发布通知" ; //发布便签
    public final static String ICON_BanJiQuan ="班级圈"; //班级圈
    public final static String ICON_HomeWork ="孩子作业" ; //孩子作业
    public final static String ICON_ChengJiChaXun ="孩子成绩" ; //孩子成绩
    public final static String ICON_HaiZiKaoQing ="孩子考勤" ; //孩子考勤
    public final static String ICON_LiuYan ="留言"; //留言
    public final static String ICON_BanJiXiangCe ="班级相册" ; //班级相册
    public final static String ICON_JiaZhangQuan ="家长圈" ; //家长圈
    public final static String ICON_BanJiChengYuan ="班级成员" ; //班级成员
    public final static String ICON_JiaZhangWeiYuan="家长委员" ; //家长委员

    /**
     * ICON_PubishHomeWork and ICON_HomeWork hold different strings, so the two labels never
     * compare equal.
     */
    public final static String ICON_PubishHomeWork="家庭作业" ; //家庭作业


    public final static String ICON_JiaoShiZhiJia ="教师圈" ; //教师圈
    public final static String ICON_XueShengKaoQing ="出勤记录" ; //学生考勤
    public final static String ICON_TeacherPingYu ="日常表现"; //教师评语
    public final static String ICON_WoDeTongShi ="教师通讯录" ;//我的同事
    public final static String ICON_XueShengPingYu ="孩子评语" ;//学生评语
    public final static String ICON_JiaXiaoWeiBo ="家校微博" ; //家校微博


    public final static String ICON_More="更多" ;//更多

    public final static String ICON_Msdjt="名师大讲堂" ;//名师大讲堂
    public final static String ICON_ABOUT="关于翼校通" ;//关于翼校通

    public final static String ICON_StudentChengJi="成绩信息" ;//成绩信息

    public final static String ICON_TongBanJiaZhang="同班家长" ;//同班家长


    public final static String ICON_YiLiao="翼聊" ;//翼聊


    public static final int CONNECTION_TIMEOUT = 15000;

    /**
     * The gap between Platform and Android is a full-width ideographic space, not an ASCII space,
     * so any exact match on this header value must use the same character.
     */
    public static final String USER_AGENT = "tvm/Platform　Android";

    /**
     * Storage folders are relative paths ending in a slash, so a file name can be appended
     * directly; the download and cover folders sit inside VIDEO_FOLDER_PATH.
     */
    public static final String VIDEO_TEMP_PATH = "temp/";       //缓存文件根目录

    public static final String VIDEO_CACHE_PATH = "cache/";     //缓存文件存放目录

    public static final String VIDEO_DOWNLOAD_PATH = "video/download/";     //视频下载文件存放目录

    public static final String VIDEO_FOLDER_PATH = "video/";     //视频下载根目录

    public static final String VIDEO_COVER_PATH = "video/cover/";     //视频下载封面目录


    /**
     * Includes the leading dot, so a base name plus this suffix is a complete file name, for
     * example abc plus .mp4 gives abc.mp4.
     */
    public static final String VIDEO_SUFFIX = ".mp4";           //视频文件后缀名

    /**
     * This is a qualified forward reference to CUSTOMER_INTERFACE_SERVER, which is a constant, so
     * the concatenation is itself a compile-time constant: the server base followed by
     * 22/GetPlayprogress22.ashx.
     */
    public static final String VIDEO_PROGRESS_QUERY_INTERFACE =SysConstant.CUSTOMER_INTERFACE_SERVER + "22/GetPlayprogress22.ashx";

    /**
     * Uses the same base as the query endpoint; only the handler name differs, Set instead of Get.
     */
    public static final String VIDEO_PROGRESS_RECORD_INTERFACE =SysConstant.CUSTOMER_INTERFACE_SERVER + "22/SetPlayprogress22.ashx";

    /**
     * Each IMAGE_PROFIX_ prefix ends in an underscore, and the small and big cover prefixes
     * differ, so names stay apart when the same key follows either one.
     */
    public static final String IMAGE_PROFIX_COVER_UserIcon = "userIcon_";  //用户头像

    public static final String IMAGE_PROFIX_COVER_SMALL = "scover_";		//视频截图前缀

    public static final String IMAGE_PROFIX_COVER_BIG = "bcover_";		//视频截图前缀

    //客户接口服务器地址
    public final static String CUSTOMER_INTERFACE_SERVER = "http://sv.portal.example/";

    //舆情WAP页面地址
    public final static String CUSTOMER_YuQing_WapUrl = "http://sv.portal.example/OpinionView.aspx";

    //获取舆情图文
     public static final String CUSTOMER_YuQing_TuWen = "http://htm.portal.example/";

    //获取栏目URL
    public static final String CHANNEL_URL = "http://203.0.113.10/top/cat/?aid=hljtv&renode=hlj&client=android&parentcid=3&method=cat.list&weight=1";

    //获取新闻栏目
    public static final String NewsLanMu_URL = "http://203.0.113.10/top/cat/?aid=hljtv&renode=hlj&client=android&parentcid=21&method=cat.list&weight=1";

    //获取专题栏目
    public static final String TOPICS_URL = "http://203.0.113.10/top/cat/?aid=hljtv&renode=hlj&client=android&parentcid=1&method=cat.list&weight=1";

    //获取热搜地址
    public static final String HotkeyUrl = "http://cms.portal.example/top/hotwords?aid=hljtv&client=android&method=hotwords.list&offset=0&limit=15";

    //时讯服务器地址
    public final static String SHIXUN_SERVER = "http://203.0.113.10/top/";

    //视频服务器地址
    public final static String TVM_SERVER = "http://service.media.example/";

    public final static int Page_Size = 10; //列表页大小

    public final static String CLIENT_FLAG = "22"; //客户端标示

    //客户端类型
    public final static String CLIENT = "android";

    //获取广告地址
    public static final String Adverty_SET = "http://cms.portal.example/GS_YiXiaoTong/Advertising.xml";

    //客户端发新微博链接
    public static final String SendNewWeibo_URL ="http://sv.blog.example/MicroBlog/MicroBlogInput.ashx";

    //公众号发短信
    public final static String SendNotice_Sms = "Sms" ;

    //公众号发校园公告
    public final static String SendNotice_SchoolNotice = "SchoolNotice" ;

    //发送学校通告给舆情测试的方法
    public final static String SendNotice_SchoolNoticeYq = "SchoolNoticeYq" ;

    //家长发送校园公告
    public final static String SendNotice_SchoolNoticeChild = "SchoolNoticeChild" ;

    //家长发送教师作业
    public final static String SendNotice_Homework = "Homework" ;

    //家长发送教师签到
    public final static String SendNotice_Attendance = "Attendance" ;

    //消息列表
    public final static String SendNotice_MSG = "MsgList";

    //家长发送考试接口信息
    public final static String SendNotice_Exam = "Exam";

    //家长发送教师评语接口信息
    public final static String SendNotice_TeacherPingYu = "TeacherPingYu";

    //获取微博公用链接
    public static final String weiboground_URL ="http://sv.blog.example/MicroBlog/MicroBlogList.ashx";

    //获取微博个人链接
    public static final String weibopersonal_URL ="http://sv.blog.example/MicroBlog/MicroBlogList.ashx";

    //获取微博全回复链接
    public static final String weiboquhuifu_URL ="http://sv.blog.example/MicroBlog/ReplyList.ashx";

    //回复微博
    public static final String SendweiboMessageReply_URL ="http://sv.campus.example/MicroBlog/MicroBlogComment.ashx";

    //应用中心下载地址
    public final static String AppCenterDownloadurl="http://edu.189.cn/eip-platform-file-server/repo/apkfile/yxt/appcenter.apk";

    //应用中心的包名
    public final static String AppCenterPackName="cn.eshore.istudy.android";

    //应用中心的启动Activity
    public final static String AppCenterPackStartActivit="cn.eshore.istudy.android.activity.FlashActivity";

    //一点通下载地址
    public final static String YidianDownloadurl="http://edu.189.cn/eip-platform-file-server/repo/apkfile/yxt/ydtyx.apk";

    //一点通包名
    public final static String YidianPackName="air.com.nenglong.ydt";

    //一点通 启动Activity
    public final static String YidianPackStartActivit="air.com.nenglong.ydt.AppEntry";

    //微博下载地址
    public final static String WeiboDownloadurl="http://edu.189.cn/eip-platform-file-server/repo/apkfile/yxt/yxtEx.apk";

    //微博的包名
    public final static String WeiboPackName="cn.eshore.weibo";

    //微博的启动Activity
    public final static String WeiboPackStartActivit="cn.eshore.LoginActivity";

    //易信下载地址
    public final static String yixinurl="http://yixin.dl.126.net/update/installer/yixin.apk";

    //易信的包名
    public final static String yixinurlPackage="im.yixin";

    //天翼云下载地址
    public final static String tianyiyunurl="http://download.cloud.189.cn/download/client/android/cloud189_v3.3.2.1.apk";


    /**
     * 时讯频道cache文件保存的文件名
     */
    public static final String CHANNEL_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() +"channel.db";

    /**
     * 新闻栏目cache文件保存的文件名
     */
    public static final String NewsLanMu_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() +"newslanmu.db";

    /**
     * 专题cache文件保存的文件名
     */
    public static final String TOPICS_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() +"topics.db";

    /**
     * 新闻搜索关键字cache文件保存的文件名
     */
    public static final String NEWS_KEYWORD_FILE_NAME = ProductConfiguration.getCacheDirectoryPath() + "news.db";

}
