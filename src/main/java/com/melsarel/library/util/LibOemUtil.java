/*
 * Holds OEM identifier strings for comparison, with no logic. The "LSSW" value also exists as
 * LibSystemInfo.OEM_TYPE_STR_LSSW.
 */
package com.melsarel.library.util;

public class LibOemUtil {

    /**
     * oem的值：LWXB
     */
    public static final String OEM_TYPE_LWXB = "LWXB";
    /**
     * oem的值：GZYXT
     */
    public static final String OEM_TYPE_GZYXT = "GZYXT";
    /**
     * oem的值：GZRRT
     */
    public static final String OEM_TYPE_GZRRT = "GZRRT";
    /**
     * oem的值：LSSW
     */
    public static final String OEM_TYPE_STR_LSSW = "LSSW";
    /**
     * oem 辽宁联通互联网管家
     */
    public static final String OEM_TYPE_LNLWGJ = "LNLT";
}
