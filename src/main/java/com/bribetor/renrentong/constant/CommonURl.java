/*
 * Holds the server endpoints and related strings that other code reads, built at class
 * initialization by joining two base paths with handler file names. Java initializes these static
 * fields in textual order and rejects a simple-name forward reference in an initializer, so each
 * base path must stay declared above the fields that concatenate it. Each joined value is computed
 * once, so reassigning path or serverpath later does not change any endpoint already built from
 * it.
 */
package com.bribetor.renrentong.constant;

public class CommonURl {
	public static final String client_GEfilePath_property = "/globleEye";
	public static final String jiaoxueyunUrl = "203.0.113.10";

	public static final String pathPublic = "http://staging.example:8007/phone/ashx/public.ashx";

	public static String ServerUrl_property = "http://api.example/HST4PhoneV4.asmx";

	private static String path = "http://api.example/rrt/sphone/ashx/";

	public static String serverpath = "http://portal.example:8002/Public/";

	public static String serverUpdateUrl = "http://api.example/config/stuPhone.xml"; // 升级配置

	/**
	 * Resolves to the same address as personcenter_info and noticeListpath below, so all three
	 * reach one handler.
	 */
	public static final String loginPath = path + "PersonCenter.ashx"; // 登录
	public static final String changeStudentInfo = serverpath + "PersionaInfoUpdate.ashx";

	public static String method_property = "bizOperation";

	public static final String contactPath = path + "Contact.ashx"; // 通讯录

	public static final String chatPath = serverpath + "SPhonePublishMsg.ashx";// 群聊请求地址
	
	public static final String privateChatPath = serverpath + "SPhoneMsg.ashx";//私信请求地址
	

	public static final String infoMsg = path + "Public.ashx";// 通知消息请求地址

	public static String yixinpath = path + "yixinpublic.ashx";// 易信

	public static final String chatlistPath = path + "SPhoneGroup.ashx"; // 群聊成员列表

	/**
	 * Identical to chatlistPath, since both join path with the same group handler.
	 */
	public static final String createChatGroup = path + "SPhoneGroup.ashx";// 创建群
	public static String Photo_URL = serverpath + "UploadPhoto.ashx"; // 上传头像
	public static String photo_info = path + "Photo.ashx";// 相册
	public static String personcenter_info = path + "PersonCenter.ashx";// 个人信息中心
	public static String ViedoSearchUrl = path + "GetResList.ashx";// 获取视频资源
	public static String GetStudyHistoryUrl = path + "GetStudyHistory.ashx";// 获取学习历史
	public static String GetFavoriteResListUrl = path + "GetFavoriteResList.ashx";// 我的收藏
	public static String noticeListpath = path + "PersonCenter.ashx";// 通知列表
	/**
	 * Adds the scheme to the host-only jiaoxueyunUrl. banbantong_URL and Video_URL below carry no
	 * scheme, so callers must supply one.
	 */
	public static String Video_cate_Url = "http://" + jiaoxueyunUrl;// 视频分类请求
	public static String banbantong_URL = "203.0.113.20";// 班班通播放Url
	public static String Video_URL = "203.0.113.20";// 班班通播放Url

	public static String initloginPic = "http://portal.example/NewFileToUpload/UserPhoto/201303/8c9eda94-dd35-4898-92ab-d78898a736e7.png";
	/**
	 * A share message made of fixed promotional text followed by a download link, with a space on
	 * each side of the link.
	 */
	public static String apk_down_path = "中国电信“翼校通”这款软件非常不错哦，随时随地听名师讲课，海量学习资源尽在“掌”中，“翼校通”助学生快乐学习，安全成长。小伙伴们还在等什么，赶快下载体验吧."
			+ " http://files.example/plat/DXPhone_yxt.apk ";
}
