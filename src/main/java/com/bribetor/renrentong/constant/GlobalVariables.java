/*
 * Keeps process-wide app state as public static fields that any class reads and overwrites
 * directly: login and user identity, class and child selections, client update info, screen size,
 * unread notice counts, cached images and assorted UI flags. Nothing here sets or resets the
 * values, and many stay null, 0 or their initial value until other code assigns them, so callers
 * must set a field before relying on it. The maps and lists are plain unsynchronized collections
 * shared by reference, so every reader sees every writer's changes, and any use across threads
 * must be coordinated outside this class. The image cache holds SoftReference entries, so a key
 * that is present can still yield a cleared, null Drawable after garbage collection.
 */
package com.bribetor.renrentong.constant;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.bribetor.renrentong.entity.UserInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalVariables {

    public static String USER_ROLE_HOMEWORK_AND_NOTION = "4";
    /**
     * These flags are Boolean objects that are unboxed wherever they meet an if or a logical
     * operator, so assigning null makes such a use throw NullPointerException.
     */
    public static Boolean isNetWorkGood = true;
    public static Boolean initdata = true;
    public static String SKIN_ID = "zh";
    public static String APP_ID = "10";
    /**
     * Starts empty and is shared by reference, so anything put here stays visible to every class
     * until it is removed.
     */
    public static Map<String, String> USER_ROLES = new HashMap<String, String>();

    public static String Realcustcode = "YOUR_CUST_CODE";
    public static String WIDTH_FLAG = "0";
    public static Boolean isready = false;
    public static Boolean isxiaoyituijian = false;
    public static Boolean ISVIS = false;
    public static String knowledgeAttach = "";
    public static String knowledgeclassToclassAttach = "";
    public static BaseAdapter adapter;
    public static boolean RADIO_FLAG = true;
    public static boolean SETTING_FLAG = true;
    /**
     * WIDTH and HIGH default to 0 until assigned, so sizes computed from them before then come out
     * as zero.
     */
    public static int WIDTH = 0;
    public static int HIGH = 0;
    public static HashMap<String, String> VERSIONFLAG = new HashMap<String, String>();
    public static String infoType;
    public static Bitmap bitmapchild = null;
    public static Bitmap bitmapkid = null;
    public static int setPosition;
    public static String appcode = "YOUR_APP_CODE";
    public static Boolean SDCARD = false;
    public static Boolean ICONNUMBERFLAG = true;
    /** share */
    public static String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    /**
     * Like LOGIN_ACCOUNT above, each of these strings holds its own field name as its value, and
     * that value, not the field name, is what reading code receives.
     */
    public static String AddressTeacherXML = "AddressTeacherXML";
    public static String AddressParentXML = "AddressParentXML";
    public static String MsgCenterXML = "MsgCenterXML";
    public static String UserAccountXML = "UserAccountXML";
    public static String CLASS_CODE_ADDRES = "CLASS_CODE_ADDRES";
    public static String STUDENT_CODE_ADDRES = "STUDENT_CODE_ADDRES";

    /** 用户缓存图片数据 */
    public static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    /** 学习中心* */
    public static String downLoadUrl; // 下载地址
    public static String courseID; // 科目Id（选择科目查询章节）
    // 视频查询条件
    public static String categoryID; // 分类(讲堂，章节，知识点，一比一,大师讲堂)

    public static String gradeID; // 年级code(初)

    public static String RESTYPE = "1";
    public static String leverVersion; // 掌上终端OEM版本名称

    public static String CACHECHILDNAME;
    public static String huancunName;

    public static Boolean isYXinstalling = false;
    
    /** 后台服务正在运行*/
    public static boolean isMenuNumRunService = false;
    
    
    /** 是否删除相册信息、视频信息*/
    public static boolean isDeletePhoto = false;
    public static boolean isDeleteVideo = false;
    /**
     * Both maps start empty and nothing here clears them, so their entries persist for the life of
     * the process unless a caller removes them.
     */
    public static Map<Integer, String> mapPhotoInfo = new HashMap<Integer, String>();
    public static Map<Integer, String> mapPhotoVideo = new HashMap<Integer, String>();
    
    /** 通知个数相关参数*/
    public static int NotifierUnReadMsgCount = 0;
    /**
     * Starts as an empty string rather than null, so it can be compared or appended to before the
     * first notice arrives.
     */
    public static String NotifierUnReadMsgId = "";
    /**
     * Unlike the count and id above, this starts at a fixed non-zero value, and as a non-final
     * static it can still be reassigned anywhere.
     */
    public static int NOTIFICATION_ID = 10001;
    
    
    /** 作业*/
     public static String USER_ID;
     public static String USER_ACCOUNT;
     public static String USER_ACCOUNT_BINGDING;
     public static String USER_PASSWORD;
     public static String USER_SEX;
     public static String USER_IMAGE_FILEPATH;
     public static String USER_HEAD_URL;
     public static String ROLE_TYPE;
     public static String CLASS_CODE;
     public static String CLASS_NAME;
     public static String COURSE_INDEX;
     public static String CHILD_ACCOUNT;
     /**设置kid昵称*/
     public static Map<String, String> mapChangeInfo = new HashMap<String, String>();
     /**孩子账号*/
     public static String CHILD_USER_ACCOUNT;
     /**家长账号*/
     public static String PARENT_USER_ACCOUNT;
     public static String STUDENT_CODE;
     /**孩子姓名*/
     public static String STUDENT_NAME;
     public static String TEXT_NAME;
     public static String CACHENAME;
     public static String cachename;
     public static String cacheposition;
     public static String cachehomeworkprogress;
     public static String CACHE_CLAEN_FLAG;
     public static String YXT_USER_ID;
     public static String YXT_USER_IDPARENT;
     public static String YXT_USER_USERHEAD;
     public static String COURSE_SELECT_ID;
     public static String VERSION_SELECT_ID;
     public static String GRADE_SELECT_ID;
     public static String PROVINCE_CODE;
     public static String PROVINCE_CODE1;
     /**孩子列表*/
     public static List CLASSLIST;
     /**
      * CLASSLIST above and ITEMTEXT below are raw List types, so their element type is unchecked
      * and every reader must cast the elements it takes out.
      */
     public static String VERSION_INDEX;
     public static String GRADE_INDEX;
     public static String CustCode;
     public static String CACHENAMETEACHER;
     public static List ITEMTEXT;
     public static String CurrentCheckedName;
     public static String CustId;
     public static String CLIENT_MODEL;
     public static String CLIENT_SYS;
     public static String CLIENT_VER;
     public static String CLIENT_UPD_LX;
     public static String CLIENT_UPD_DESC;
     public static String CLIENT_UPD_URL;
     public static String CLIENT_UPD_VER;
     public static String ACTION_FLAG;
     public static String APNMSGCOUNT;
     public static String Authentication_Token;
     public static String USER_ROLE;
     public static UserInfo userInfo;
     public static String[] CODES;
     public static String[] NAMES;
     public static String PWD;
     public static String loginaccount;
     public static String loginprovince;
     /**
      * Starts as an empty list, unlike addiconsList and addiconsListChild below, which stay null
      * until a caller assigns them.
      */
     public static List<Map<String,String>> MUTI_MSG_LIST = new ArrayList<Map<String,String>>();
     public static ArrayList<HashMap<String, Object>> addiconsList;
     public static ArrayList<HashMap<String, Object>> addiconsListChild;
    
}
