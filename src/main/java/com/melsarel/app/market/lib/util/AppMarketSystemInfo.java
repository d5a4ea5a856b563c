/*
 * Static configuration for the market client: the server address, the relative API paths appended
 * to it, and the rank and recommendation type codes. Most paths start with GET_URL_ROOT;
 * URL_APPEND_FEED_BACK is rooted directly at the server. The class holds no instance state, and
 * every member is read statically.
 */
package com.melsarel.app.market.lib.util;

/**
 * Only constants and two mutable static fields live here, so any class can read them without
 * creating an instance.
 */
public class AppMarketSystemInfo {

	/**
	 * ip and post are declared before ServiceAddress, so static initialization already sees their
	 * values. ServiceAddress is computed once when the class loads, so assigning ip or post later
	 * leaves it unchanged.
	 */
	public static String ip = "test.market.example";
	public static int post = 9080;
	/**
	 * 服务器请求地址
	 */
	public static final String ServiceAddress = "http://" + ip + ":" + post;
	/**
	 * 地址拼接根域名
	 */
	public static final String GET_URL_ROOT = "/appmarket3";
	
	/**
	 * 首页层尾部请求api
	 */
	public static final String URL_APPEND_APP_MAREKT_APPLICATION_FOR_LAUNCHER = GET_URL_ROOT +"/softlist/getfilter";
	
	/**
	 * 获取应用分类
	 * */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_CATEGORY_GET = GET_URL_ROOT + "/apklist/categoryget";
	
	/**
	 * 按分类或关键字获取应用
	 * */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_BY_CATEGORY_OR_KEYWORDS_GET = GET_URL_ROOT + "/apklist/get";
	
	/**
	 * 增加软件安装次数
	 */
	public static final String URL_APPEND_APP_MARKET_ADD_INSTALL_COUNT = GET_URL_ROOT + "/details/addcount";
	
	/**
	 * 家长推荐或取消软件 parent
	 */
	public static final String URL_APPEND_APP_MARKET_PARENT_RECOMMEND_UPDATE = GET_URL_ROOT + "/recom/parent";
	
	/**
	 * 反馈 feed back
	 */
	public static final String URL_APPEND_FEED_BACK = "/api/feedback/add";
	
	/**
	 * 获取二级分类应用
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_BY_SUB_CATEGORY_GET = GET_URL_ROOT + "/apklist/cursubcategoryget";
	
	/**
	 * 获取应用详细信息get
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_DETAILS_GET = GET_URL_ROOT + "/details/get";
	
	
	/**
	 * 广告图片获取api
	 */
	public static final String URL_APPEND_APP_MARKET_ADVERT_GET = GET_URL_ROOT + "/ad/get";
	
	/**
	 * 获取绿网专题列表api
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_SUBJECT_GET = GET_URL_ROOT+"/topic/get";
	
	/**
	 * 获取绿网专题应用列表
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_SUBJECT_APP_GET = GET_URL_ROOT + "/topic/curtopic";
	
	/**
	 * 移动绿网客户端统计已安装软件获取
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_INSTALL_GET = GET_URL_ROOT + "/softinstall/installget";
	
	/***
	 * 移动绿网客户端统计已安装软件可升级信息更新建议
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_UPDATE_GET = GET_URL_ROOT + "/softinstall/updateget";
	
	/***
	 * 获取推荐软件
	 */
	public static final String URL_APPEND_APP_MARKET_RECOMMEND_APPLICATION = GET_URL_ROOT+"/softlist/getparent";
	
	/**
	 * 获取绿网客户端以apklist分类展示的应用
	 */
	public static final String URL_APPEND_APP_MARKET_APP_CATEGORY_GET = GET_URL_ROOT+"/apklist/categoryget2";
	
	/**
	 * 获取绿网客户端以apklist分类展示 全部 应用
	 */
	public static final String URL_APPEND_APP_MARKET_APP_CATEGORY_ALL = GET_URL_ROOT+"/apklist/categorygetall";
	
	/**
	 * 按分类获取绿网客户端以apklist分类展示的应用
	 */
	public static final String URL_APPEND_APP_MARKET_APP_GET_BY_CATEGORY = GET_URL_ROOT+"/apklist/cursubcategoryget2";
	

	/**
	 * 系统当前和前一天排行类型：超人气 新鲜热品 下载排行 强力推荐
	 */
	public static final String[] TYPE_ID_RANK = new String[]{"ph01","ph02","ph03","ph04"};
	
	/**
	 * 系统当前和前一天推荐类型：联网绿网专享 热门搜索 安全推荐
	 */
	public static final String[] TYPE_ID_COMMEND = new String[]{"tj01","tj02","tj03"};
	
	/**
	 * 绿网市场包名
	 */
	public static final String GreenMarketPackageName="com.melsarel.app.market.lib";
}
