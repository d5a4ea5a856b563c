/*
 * Reads device, SIM and network details from the Android telephony, Wi-Fi, network and build APIs.
 * getDeviceID is the main entry point. It returns an ID cached in shared preferences, or builds
 * one from the telephony device ID and falls back to getUniqueID, which MD5-hashes several
 * hardware identifiers. On customised devices of one model family, a check digit from
 * calculateParityBit is appended; that method validates with checkMeid, picks a base through
 * isHexMeid and combines digits using get_odd_parity. getSimState picks between a phone-number
 * test and isSimExist by model.
 */
package com.melsarel.library.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melsarel.base.utils.ReflectUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.Models;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

/**
 * 手机信息工具类
 */
public class PhoneInfoUtil {
	
	/**
	 * 获取设备Id
	 * 
	 * @param context 上下文对象
	 * @return
	 */
	public static String getDeviceID(Context context){
		String strDeviceId = null;
		//获取本地共享首选项记录的手机设备Id
		strDeviceId = LibConstantSharedPreference.getDeviceID(context);
		// Once a non-empty ID has been saved, later calls return it without touching the telephony
		// service.
		if(StringUtil.isEmpty(strDeviceId)){
			//获取电话管理工具实例对象
	        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        // Any exception here falls back to the hashed ID from getUniqueID, for example a
	        // SecurityException or a null device ID failing at toUpperCase.
	        try{
	        	//是否为联想手机A580（获取不到设备信息的机型）
	        	if(Models.isModel("Lenovo A580")){
	        		//获取生成的唯一ID
	        		strDeviceId = PhoneInfoUtil.getUniqueID(context);
	        	}else{
	        		// 获取设备编号
		            strDeviceId = tm.getDeviceId();  
		            // IMEI 大写转换
		            strDeviceId = strDeviceId.toUpperCase();
	        	}
	        }catch(Exception e){
	        	//获取生成的唯一ID
	        	strDeviceId = PhoneInfoUtil.getUniqueID(context);
	        }
	        //针对定制机中的ZTE机型，需在设备Id后追加校验位（如需要）
	        if(CustomMachineUtil.isCustomMachine(context) && Build.MODEL.toLowerCase().contains("zte ")){
	            // Gives "-1" unless the ID is exactly 14 hex characters, so only such IDs get a
	            // digit appended. For example, 00000000000001 gains "8" and becomes 15 characters.
	            String strBit = calculateParityBit(strDeviceId);
	            //判断校验位是否为-1（如为“-1” 不满足条件）
	            if(!strBit.equals("-1")){
	            	//将校验位大写再追加到设备ID上
	            	strDeviceId = strDeviceId + strBit.toUpperCase();
	            }
	        }
	        //保存手机设备Id
			LibConstantSharedPreference.setDeviceID(context, strDeviceId);
		}
		return strDeviceId;
	}
	
	/**
	 * 获取本地IP
	 * 
	 * @return
	 */
	public static String getLocalIpAddress(){
		// Returns the first non-loopback address of either family, in enumeration order. It stays
		// empty when there is none or when listing the interfaces throws.
		String strLocalIpAdress="";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                    	strLocalIpAdress = inetAddress.getHostAddress().toString();
                        return strLocalIpAdress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return strLocalIpAdress;
    }
	
	// 返回64位
	public static String getUniqueID(Context context){
		// Builds a 16-character uppercase hex ID by concatenating several identifiers, hashing
		// them with MD5 and keeping half of the digest. A null IMEI, also the result when the
		// permission check throws, enters the text as "null".
		TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		 
		String m_szImei = null;
		try {
			m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE 
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Fifteen characters: "35" followed by 13 digits, each the length modulo 10 of one build
		// property.
		String m_szDevIDShort = "35" + (Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + (Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + (Build.DISPLAY.length()%10) + (Build.HOST.length()%10)+ (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + (Build.TAGS.length()%10) + (Build.TYPE.length()%10) + (Build.USER.length()%10) ; //13 位
		 
		String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		 
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		 
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress(); 

		String m_szBTMAC = "";
		try {
			// Bluetooth is reached by reflection, and any failure there just leaves its MAC empty.
			Class c = Class.forName("android.bluetooth.BluetoothAdapter");
			Object m_BluetoothAdapter = ReflectUtil.invoke(c, null, "getDefaultAdapter", new Class[0], new Object[0]);
			if(m_BluetoothAdapter != null){
				m_szBTMAC = (String) ReflectUtil.invoke(m_BluetoothAdapter, "getAddress", new Class[0], new Object[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		 
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC; 
		MessageDigest m=null;
		 
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {  
			e.printStackTrace();
		} 
		m.update(m_szLongID.getBytes(),0,m_szLongID.length()); // get md5 bytes 
		byte p_md5Data[] = m.digest(); // create a hex string from the digest bytes 
		String m_szUniqueID = new String(); 
		for (int i=0;i<p_md5Data.length;i++) 
		{ 
			// The mask maps the signed byte to 0..255, and a leading zero keeps two digits per
			// byte, so 0x0A becomes "0a".
			int b= (0x000000FF & p_md5Data[i]); 
			// if it is a single digit, make sure it have 0 in front (proper padding) 
			if (b<=0xF)
				m_szUniqueID+="0"; 
			m_szUniqueID+=Integer.toHexString(b); 
		}  // hex string to uppercase 
		
		// The 16-byte digest gives 32 hex characters, so substring(16) keeps the last 16, which is
		// 64 bits.
		if(m_szUniqueID.toUpperCase().length() >= 32){
			m_szUniqueID = m_szUniqueID.toUpperCase().substring(16);
		}else{
			m_szUniqueID = m_szUniqueID.toUpperCase();
		}
		
		return m_szUniqueID;
	}
	
	/**
	 * Returns "-1" for anything that is not 14 hex characters. Otherwise it returns a Luhn-style
	 * check digit, in base 16 when isHexMeid accepts the first character and in base 10 otherwise.
	 */
	public static String calculateParityBit(String meid) {
        if (!checkMeid(meid)){
            return "-1";
        }
 
        if (isHexMeid(meid)){
            return calculateParityBit(meid, 16);
        }
        else{
            return calculateParityBit(meid, 10);
        }
    }
	
    public static boolean isHexMeid(String meid) {
        boolean isHex = false;
        // Only the first character decides: anything at or above 'A', lowercase letters included,
        // selects hex.
        char firstNum = meid.charAt(0);
 
        if (firstNum >= 'A'){
            isHex = true;
        }
        else{
            isHex = false;
        }
 
        return isHex;
    }
 
 
    public static boolean checkMeid(String meid) {
        // Null, any length other than 14, or any character outside 0-9, A-F and a-f fails.
        if (null == meid || (14 != meid.length())){
            return false;
        }
 
        for (int i = 0; i < meid.length(); ++ i){
            char one = meid.charAt(i);
            if ((('0' <= one) && (one <= '9')) || (('A' <= one) && (one <= 'F')) || (('a' <= one) && (one <= 'f'))) {
                continue;
            }
            else{
                return false;
            }
        }
 
        return true;
    }
 
 
    /**
     * Adds the even-position digits as they are and the odd-position digits doubled, splitting
     * each doubled value into its two radix digits. It then returns the amount that lifts the sum
     * to a multiple of the radix. For 00000000000001: sum 2, result 10-2=8. For A0000000000001 in
     * hex: 10+2=12, result 16-12=4. An invalid ID gives "0" here.
     */
    public static String calculateParityBit(String meid, int radix) {
        if (!checkMeid(meid))
            return "0";
 
        int res = 0;
        int[] odd_parity = get_odd_parity(meid, radix);
        int count = 0;
        for (int i = 0; i < meid.length();) {
            int tmp = 0;
            try {
                // A character that does not parse in this radix counts as 0.
                tmp = Integer.valueOf(meid.substring(i, i + 1), radix);
            } catch (NumberFormatException localNumberFormatException) {
            }
 
            res = res + tmp + (odd_parity[count] / radix) + (odd_parity[count] % radix);
 
            i += 2;
            count++;
        }
 
        if (res % radix == 0) {
            return "0";
        }
        // final_sum is 1..radix-1, and toHexString prints lowercase hex, which equals decimal for
        // 1..9.
        int final_sum = radix - (res % radix);
 
        return Integer.toHexString(final_sum);
    }
 
    public static int[] get_odd_parity(String meid, int radix) {
        // Fourteen characters give 7 doubled values, at most 30 in hex, which the caller splits
        // into 1 and 14.
        int[] odd_parity_array = new int[meid.length() / 2];
        int count = 0;
        for (int i = 1; i < meid.length();) {
            int tmp = 0;
            try {
                tmp = Integer.valueOf(meid.substring(i, i + 1), radix);
            } catch (NumberFormatException localNumberFormatException) {
            }
            odd_parity_array[count] = (tmp * 2);
 
            i += 2;
            count++;
        }
        return odd_parity_array;
    }
	
	/**
	 * 是否有SIM卡
	 * 
	 * @param mContext 上下文对象
	 * @return
	 */
	public static boolean isSimExist(Context mContext){
		// True only for SIM_STATE_READY; every other state counts as no SIM.
		boolean blnExist = true;
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        /**取得相关系统服务*/
        int simState = mTelephonyManager.getSimState();
        if (simState != TelephonyManager.SIM_STATE_READY){
        	/**未就绪*/
        	blnExist = false;
        }
        return blnExist;
	}
	
	/**
	 * 获取手机号码
	 * 
	 * @param context 上下文对象
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		String mPhoneNumber = mTelephonyMgr.getLine1Number();
		return mPhoneNumber;
	}
	
	/**
	 * 获取IMSI
	 * 
	 * @param context 上下文对象
	 * @throws IvalidImsiException 自定义无效IMSI异常
	 * @return
	 */
	public static String getImsi(Context context) throws IvalidImsiException{
		TelephonyManager tpm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);     //获取电话管理工具实例对象
		String imsi = tpm.getSubscriberId();    //获取IMSI
		// An empty IMSI, or one shorter than 15 characters, is rejected rather than returned.
		if(StringUtil.isEmpty(imsi) || imsi.length() < 15){
			throw new IvalidImsiException();
		}
		return imsi;
	}
	
	/**
	 * 获取手机型号信息（去掉空格，或者去掉连接字符“-”）
	 * 
	 * @return 
	 * 		返回手机型号信息字符数组。
	 */
	public static String[] getPhoneModeInfo(){
		// With neither a space nor a hyphen, slot 0 stays null and slot 1 holds the model.
		// Otherwise there is one element per part, and spaces are tested first, so "AB CD-1" gives
		// ["AB","CD-1"].
		String[] modeArray = new String[2];
		modeArray[1] = Build.MODEL;
		//检测是否含有空格，如有则根据空格分隔
		if(Build.MODEL.contains(" ")){
			modeArray = Build.MODEL.split(" ");//根据空格分隔获取手机型号
		}else if(Build.MODEL.contains("-")){
			modeArray = Build.MODEL.split("-");//根据连接字符分隔获取手机型号
		}
		return modeArray;
	}
	
	/**
	 * 判断SIM卡是否插入
	 * 
	 * @param ctx 上下文对象
	 * @return true - 插入，false - 未插入
	 */
	public static boolean getSimState(Context ctx) {
		boolean isExist;
		// For this one model, a non-null getLine1Number means a SIM is present; every other model
		// uses isSimExist.
		if(Build.MODEL.equals("HUAWEI P6-C00")){
			if(PhoneInfoUtil.getPhoneNumber(ctx)==null){
				isExist = false;
			}else{
				isExist = true;
			}
		}else{
			isExist = PhoneInfoUtil.isSimExist(ctx);
		}
		return isExist;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return 
	 * 		系统版本
	 */
	public static String getTelSdk() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 是否不低于sdk15版本
	 * 
	 * @return 
	 * 		不低于sdk15版本返回true,否则返回false
	 */
	public static boolean getSDK15(){
		// The string SDK field is parsed to an int and compared with API level 15.
		int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		return sdk >= 15 ? true : false;
	}
	
	/**
	 * IMSI无效异常类
	 */
	public static class IvalidImsiException extends Exception{

		/** serialVersionUID*/
		private static final long serialVersionUID = 1L;
		
	}
	
	
}
