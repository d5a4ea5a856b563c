/*
 * Central table of server endpoint URLs and client settings, all held as static fields. A few base
 * addresses (ServerUrl, path, videoString, Xiaoyuan_ServerUrl) are joined with endpoint file names
 * to build most other URLs. That happens first in the field initializers when the class loads, and
 * again each time initMethodUrl runs. Because the bases are not final, code that reassigns path,
 * videoString or Xiaoyuan_ServerUrl must then call initMethodUrl, or the derived URLs keep
 * pointing at the old base. Final fields, and fields that initMethodUrl does not assign, never
 * pick up such a change.
 */
package com.bribetor.renrentong.util;

public class CommonURl {

	public static final String CLIENT_UPDATE_URL = "http://www.client-update.example/interface/version";
	public static String Xiaoyuan_ServerUrl = "http://shop.campus-resources.example/Res_IFC/";
	public static String Video_cate_Url = "http://203.0.113.10";
	/**
	 * Bare host with no scheme or path, unlike the other entries, so it fits only where a host is
	 * expected and cannot be used as a request URL by itself.
	 */
	public static String banbantong_URL = "203.0.113.10";
	public static final String client_skin_version_property = "2.0.3";
	public static final String client_filePath_property = "/emp";
	public static final String client_GEfilePath_property = "/globleEye";
	/**
	 * Numeric client settings: page size 8 and two timeouts, with the socket value (8000) larger
	 * than the connection value (6000).
	 */
	public static final int client_pagesize_property = 8;
	public static final int client_timeoutSocket_property = 8000;
	public static final int client_timeoutConnection_property = 6000;
	public static String user_auth_ws_url_property = "http://auth.school-portal.example:8081/services/eosp/MclientUserAuthService";
	public static String ServerUrl_property = "http://api.school-portal.example/HST4PhoneV4.asmx";
	public static final String USER_FEEDBACK = "http://files.school-portal.example/rrt/sphone/ashx/UserFeedback.ashx";

	public static final String StudentInfoHeadChange = "http://files.school-portal.example/rrt/sphone/ashx/HeadphotoUpdate.ashx";// 头照片更改

	public static final String StudentInfoSexChange = "http://api.school-portal.example/rrt/sphone/ashx/Public.ashx";// 性别更改

	public static final String studentInfo = "http://api.school-portal.example/rrt/sphone/ashx/PersonCenter.ashx"; // 个人中心

	public static final String pathPublic = "http://api.school-portal.example/phone/ashx/public.ashx";

	public static final String renrentong = "http://staging.school-portal.example:8007/phone/ashx/public.ashx";

	/**
	 * Private, so only this class can change it; every endpoint built from it (contact,
	 * attendance, timetable, video center and others) shares this host and port 8007.
	 */
	private static String ServerUrl = "http://staging.school-portal.example:8007/sphone/ashx/";
	public static String path =  "http://api.school-portal.example/rrt/sphone/ashx/";
	public static String videoString = "http://api.school-portal.example/Phone/ashx/";

	/**
	 * Final and computed only once at class load from path, so unlike Photo_URL it is not rebuilt
	 * by initMethodUrl and keeps the initial path even if path is reassigned later.
	 */
	public static final String infoMsg = path + "Public.ashx";

	public static String updateServerUrl = "http://api.school-portal.example/HST4PhoneV4.asmx";

	// 客户端介绍及下载地址
	public static String apk_down_path = "\u98deYoung\u4eba\u4eba\u901a\u662f\u9762\u5411\u4e2d\u5c0f\u5b66\u3001\u5b69\u5b50\u3001\u5bb6\u957f\u63d0\u4f9b\u7684\u96c6\u540c\u6b65\u8bfe\u5802\u3001\u5b66\u4e60\u7a7a\u95f4\u3001\u7eff\u8272\u4e0a\u7f51\u3001\u6821\u56ed\u793e\u4ea4\u3001\u4eb2\u60c5\u5b9a\u4f4d\u4e8e\u4e00\u4f53\u7684\u4e92\u8054\u7f51\u5e94\u7528\u3002\u4fbf\u4e8e\u5bb6\u957f\u6709\u6548\u638c\u63a7\u5b69\u5b50\u624b\u673a\u5e94\u7528\u53ca\u4e0a\u7f51\u60c5\u51b5\uff0c\u968f\u65f6\u67e5\u770b\u5b69\u5b50\u6240\u5728\u4f4d\u7f6e\u548c\u8f68\u8ff9\u8def\u7ebf\u3002\u4e3a\u5b66\u751f\u63d0\u4f9b\u968f\u65f6\u968f\u5730\u5b66\u4e60\u3001\u4ea4\u6d41\u3001\u5206\u4eab\u7684\u5e73\u53f0\u548c\u7a7a\u95f4\uff0c\u6709\u6548\u63d0\u9ad8\u5b66\u4e60\u6210\u7ee9\uff0c\u5171\u4eab\u5feb\u4e50\u65f6\u5149\uff0c\u5e73\u8861\u5fc3\u667a\u53d1\u5c55\u3002\u98deYoung\u4eba\u4eba\u901a\uff0c\u638c\u4e0a\u7eff\u8272\u5b66\u4e60\u6cd5\u5b9d\u3002\u5b66\u751f\u7aef\u4e0b\u8f7d\u5730\u5740\uff1ahttp://www.app-downloads.example/client_renrentong/renrentong_student.apk \u5bb6\u957f\u7aef\u4e0b\u8f7d\u5730\u5740\uff1ahttp://www.app-downloads.example/client_renrentong/renrentong_parent.apk";

	/**
	 * Derived fields must be declared after the bases they read, since static initializers run in
	 * textual order. ServerUrl, path and videoString all appear above this point, so these
	 * concatenations see their assigned values.
	 */
	public static String contactpath = ServerUrl + "Contact.ashx";
	public static String LwRegisterAccount = path + "PersonCenter.ashx"; 
	public static String noticeListpath=ServerUrl + "PersonCenter.ashx";
	public static String Photo_URL = path + "UploadPhoto.ashx";
	public static String audiosendpath = path + "UploadFile.ashx";
	public static String homeworkaudiosendpath = path + "SendHomework.ashx";
	public static String shareVideosendpath = path + "PublishShare.ashx";
	public static String videoUpload = path + "PublishVideo.ashx";
	public static String msgsendpath = path + "SendMessageBoard.ashx";
	public static String noticepublishpath = path + "SendBulletin.ashx";

	public static String homework_progress = ServerUrl + "HomeWork.ashx";
	/**
	 * These two are set only here, at class load; initMethodUrl does not reassign them, so they do
	 * not follow any rebuild done through it.
	 */
	public static String validate_stuphone = ServerUrl + "PersonCenter.ashx";
	public static String send_validate = ServerUrl + "public.ashx";
	public static String classtablepath = ServerUrl + "GetTimetableList.ashx";
	public static String OpenClasspath = ServerUrl + "GetVideoOpenClass.ashx";
	public static String OpenClassthirdpath = ServerUrl + "OpenClass.ashx";
	public static String videoKaoqinpath = ServerUrl + "GetVideoAttendance.ashx";
	public static String yixinpath = ServerUrl + "yixinpublic.ashx";
	public static String photo_info = ServerUrl + "Photo.ashx";
	public static String personcenter_info = ServerUrl + "PersonCenter.ashx";
	public static String videocenter_info = ServerUrl + "VideoCenter.ashx";
	public static String attachment_URL = Xiaoyuan_ServerUrl
			+ "GetResList.ashx";
	public static String attachment_click_num_URL = Xiaoyuan_ServerUrl
			+ "phone/res.ashx";
	public static String videoKaoqinthirdpath = ServerUrl + "Attendance.ashx";
	public static String MyInfoUrl = path + "PersionaInfoUpdate.ashx";
	public static String GreenNetProvinceConfig_Url = "http://api.school-portal.example/config/Config_GreenNetProvince.xml";
	public static String FavoriteRestInUrl = ServerUrl + "FavoriteRestIn.ashx";
	public static String VideoCurrLenUrl = ServerUrl + "VideoCurrLen.ashx";
	public static String VoidPlayStateUrl = ServerUrl+"VoidPlayState.ashx";
	public static String GetFavoriteResListUrl =ServerUrl+"GetFavoriteResList.ashx";
	public static String GetStudyHistoryUrl = ServerUrl + "GetStudyHistory.ashx";

	public static String videocenter_URL = videoString+""+"GetNewResList.ashx";
	/**
	 * Same endpoint as videocenter_URL with a fixed schoolStage=2 query string already attached,
	 * so callers adding further parameters must join them with & rather than ?.
	 */
	public static String videocenterchild_URL = videoString+""+"GetNewResList.ashx?schoolStage=2";
	
	public static String ViedoSearchUrl = videoString+""+"GetResList.ashx";

	public static String initloginPic = "http://static.school-portal.example/NewFileToUpload/UserPhoto/201303/8c9eda94-dd35-4898-92ab-d78898a736e7.png";
	// 推荐优课url
	public static String xiaoyituijian = "http://api.school-portal.example/HST4PhoneV4.asmx";

	// 打卡接口1
	public static String vidoeCheck = ServerUrl + "GetVideoAttendance.ashx";
	// 打卡接口2
	public static String IndexKaoqinCheck = ServerUrl + "Attendance.ashx";
	//教育云接口
	public static String EducationCloud = ServerUrl + "public.ashx";
	/**
	 * Plain parameter name rather than a URL; initMethodUrl resets it to this same value.
	 */
	public static String method_property = "bizOperation";
	// 绿网单点登录
	public static String greenNetTokenUrl = "http://api.school-portal.example/phone/ashx/ExtApp4HST.ashx";

	/**
	 * Recomputes the mutable derived URLs from the current values of ServerUrl, path, videoString
	 * and Xiaoyuan_ServerUrl, using the same concatenations as the field initializers; call it
	 * after changing a base. It also resets method_property and greenNetTokenUrl to their fixed
	 * literals, undoing any change made to them.
	 */
	public static void initMethodUrl() {
		contactpath = ServerUrl + "Contact.ashx";
		LwRegisterAccount = path + "PersonCenter.ashx";
		noticeListpath=ServerUrl + "PersonCenter.ashx";

		Photo_URL = path + "UploadPhoto.ashx";
		audiosendpath = path + "UploadFile.ashx";
		homeworkaudiosendpath = path + "SendHomework.ashx";
		shareVideosendpath = path + "PublishShare.ashx";
		videoUpload = path + "PublishVideo.ashx";
		msgsendpath = path + "SendMessageBoard.ashx";
		noticepublishpath = path + "SendBulletin.ashx";

		homework_progress = ServerUrl + "HomeWork.ashx";

		classtablepath = ServerUrl + "GetTimetableList.ashx";
		OpenClasspath = ServerUrl + "GetVideoOpenClass.ashx";
		OpenClassthirdpath = ServerUrl + "OpenClass.ashx";
		videoKaoqinpath = ServerUrl + "GetVideoAttendance.ashx";
		yixinpath = ServerUrl + "yixinpublic.ashx";

		photo_info = ServerUrl + "Photo.ashx";
		personcenter_info = ServerUrl + "PersonCenter.ashx";

		videocenter_info = ServerUrl + "VideoCenter.ashx";

		attachment_URL = Xiaoyuan_ServerUrl + "GetResList.ashx";
		attachment_click_num_URL = Xiaoyuan_ServerUrl + "phone/res.ashx";

		videoKaoqinthirdpath = ServerUrl + "Attendance.ashx";
		MyInfoUrl = path + "PersionaInfoUpdate.ashx";
		FavoriteRestInUrl = ServerUrl + "FavoriteRestIn.ashx";
		VideoCurrLenUrl = ServerUrl + "VideoCurrLen.ashx";
		VoidPlayStateUrl = ServerUrl+"VoidPlayState.ashx";
		GetFavoriteResListUrl =ServerUrl+"GetFavoriteResList.ashx";
		GetStudyHistoryUrl = ServerUrl + "GetStudyHistory.ashx";

		videocenter_URL = videoString+""+"GetNewResList.ashx";
		videocenterchild_URL = videoString+""+"GetNewResList.ashx?schoolStage=2";
		
		ViedoSearchUrl = videoString+""+"GetResList.ashx";

		vidoeCheck = ServerUrl + "GetVideoAttendance.ashx";
		IndexKaoqinCheck = ServerUrl + "Attendance.ashx";
		EducationCloud = ServerUrl + "public.ashx";

		method_property = "bizOperation";
		greenNetTokenUrl = "http://api.school-portal.example/phone/ashx/ExtApp4HST.ashx";
	}

}
