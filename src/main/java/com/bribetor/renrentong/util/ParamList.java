/*
 * Holds the numeric string codes that name modules, operations and parameters in request and
 * response packets. The codes nest: a five-digit module id, an operation id that adds three digits
 * to it, and a parameter id that adds three more to the operation. For example, module 10112 has
 * operation 10112103, which has parameter 10112103104. Public parameters use module 10100 with a
 * 000 middle part.
 */
package com.bribetor.renrentong.util;

public class ParamList {

    
    public static final String MODULE_PUBLIC="10100";       //公共模块  其中的API兼容所有模块
    public static final String APP_ID="10";  //应用编号 10
    
    public static final String PARAM_PUBLIC_PROVINCES="10100000110"; //省平台参数标识
    public static final String  PARAM_PUBLIC_USERID="10100000111"; //用户ID参数标识
    /**
     * Same value as PARAM_PUBLIC_USERID, so both names produce the same ParamId.
     */
    public static final String PARAM_USER_ID_YXT ="10100000111"; //用户ID参数标识
    public static final String PARAM_USER_ROLE_ID ="10100000112"; //角色
    public static final String  PARAM_PHOTO_USER_PAGEINDEX ="10100000113"; //分页的页号
    public static final String  PARAM_PHOTO_USER_TOTALCOUNT ="10100000115"; //总记录数
    public static final String  PARAM_PHOTO_USER_PAGESIZE ="10100000114"; //分页大小
    public static final String PARAM_PHOTO_USER_TIME ="10100000118"; //时间
    
    
    
    /**
     * Codes starting with 10115 belong to this module, including the favourite and recent-study
     * deletes listed further down.
     */
    public static final String    MODULE_SHAREPLACE = "10115";  //和校园
    public static final String    OPT_PHOTO_APPRAISE = "10115112";  //和校园点击评论后，直接评论标志
    public static final String    OPT_PHOTO_COMMENT ="10115114";  //和校园点击评论后，弹框的评论后，评论标志
    public static final String    OPT_PHOTO_COMMENT_CONTEXT ="10115113";  //和校园评论我发表的全部评论
    public static final String    opt_myinfo ="10115108";  //和校园   个人信息修改
    public static final String    PARAM_PHOTO_UOLOAD_USERHEADPHOTO = "10115106101";  //和校园    头像
    public static final String    PARAM_PHOTO_USERHEAD = "10115107101";  //和校园   头像编号
    
    public static final String    MODULE_NOTICEPN="10113";//通知短信       //网通项目通知短信模块
    public static final String    OPT_NOTICEPN_LIST="10113101";  //网通项目通知短信获取用户短信列表
    public static final String    OPT_NOTICEPN_LIST_DETIAL="10113102";  //短信
    public static final String    OPT_Message_List="10113103";  //留言列表
    /**
     * A parameter of public operation 10100115, not of the message-list operation 10113103 above
     * it.
     */
    public static final String    param_message_classId="10100115101";  //留言列表classid
    /**
     * An operation under public module 10100, even though it is listed with the notice module.
     */
    public static final String    opt_isClassManager="10100114";  //判断用户是否班级管理员
    public static final String    param_class_id="10100114101";  //判断用户是否班级管理员ID参数
    
    public static final String    opt_delete_favorite="10115110";  //删除收藏点击事件
    public static final String    param_delete_video_resId="10115110101";  //点击收藏的资源的Id
    public static final String    opt_delete_laststudy="10115111";  //删除我的最近学习点击事件
    
    
    public static final String    MODULE_PHOTO="10112";//照片 
    /**
     * List operation; the codes starting with 10112101 are its parameters.
     */
    public static final String    OPT_PHOTO_LIST="10112101";  //照片分享
    public static final String    PARAM_PHOTO_USER_TYPE="10112101101";  //分享照片类型 （我的分享，或者学校分享）
    public static final String    param_photo_searchtime="10112101102";  //查询开始时间（下拉刷新，比如，第一次拿到了20条数据，里面最新时间是3月10日，那么向服务器查询比3月10日更新的数据，目的是去除重复数据）
    public static final String    PARAM_PHOTO_USER_THEME="10112101203";  //主题
    public static final String    PARAM_PHOTO_USER_URL="10112101202";  //照片地址
    public static final String    PARAM_PHOTO_USER_ID="10112101201";  //用户ID
    public static final String    PARAM_PHOTO_Class_ID="10112101205";  //班级ID
    public static final String    PARAM_PHOTO_USER_AUTHOR="10112101204";  //拍摄者
    /**
     * Upload operation; the parameter codes starting with 10112103 extend it with suffixes 101 to
     * 108.
     */
    public static final String    OPT_PHOTO_Add="10112103";  //照片分享
    public static final String    PARAM_PHOTO_UOLOAD_TYPE="10112103101";  //图片上传对象 （分享到班级时，这个是班级类型，分享到年级时，这个是年级类型）
    public static final String    PARAM_PHOTO_UOLOAD_THEME="10112103103";  //上传图片主题
    public static final String    PARAM_PHOTO_UOLOAD_PHOTO="10112103104";  //上传图片
    public static final String    PARAM_PHOTO_UOLOAD_PUBLISH="10112103105";  //上传图片发布平台，0是手机，1是平板
    public static final String    PARAM_PHOTO_UOLOAD_BEAN="10112103106";  //上传图片javabean，表明照片类型，转码需要
    public static final String    PARAM_PHOTO_UsersID="10112103107";  //上传图片照片主人的ID
    public static final String    PARAM_PHOTO_UOLOAD_PHOTOID="10112103102";  //上传图片照片主人的ID
    /**
     * Same value as PARAM_PHOTO_UOLOAD_THEME, so both names produce the same ParamId.
     */
    public static final String    PARAM_PHOTO_UOLOAD_PHOTOTITLE="10112103103";  //上传图片照片主人的名字
    public static final String    OPT_PHOTO_INFO="10112104";  //照片分享
    /**
     * Belongs to public operation 10100113, not to the photo module.
     */
    public static final String    param_photo_isClassManager="10100113201";  //判断是否班级管理员参数
    public static final String    param_photo_upload_type="10112103108";  //上传照片类型，学校大屏（typeid18）还是班级大屏幕（typeid为 19）
}
