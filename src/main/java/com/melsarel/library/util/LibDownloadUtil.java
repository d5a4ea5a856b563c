/*
 * Turns numeric download states into localized messages. The downloadTip callback exposes the same
 * mapping to download code that expects a DownloadTipInterface.
 */
package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.download.interfaces.DownloadTipInterface;
import com.melsarel.library.R;

/**
 * 下载工具类
 *
 */
public class LibDownloadUtil {
    /**
     * 下载提示信息
     */
   public static DownloadTipInterface downloadTip = new DownloadTipInterface() {

        @Override
        public String getDownloadTip(Context context, int state) {
            // The shared callback only delegates, so both entry points always return the same text
            // for a state.
            return getDownloadTipString(context, state);
        }
    };
    

    /**
     * Maps codes 2 through 12 (0xc) to string resources. Any other code, such as 0 or 1, falls to
     * default and returns "" rather than null. Example: state 9 gives str_socket_time_out and
     * state 12 gives str_download_start. Adding a state means adding both a case and its resource.
     */
    public static String getDownloadTipString(Context context, int downloadState) {
        String strMessage = "";
        switch (downloadState) {
        case 2:
            strMessage = context.getString(R.string.str_download_success);
            break;
        case 3:
            strMessage = context.getString(R.string.str_url_is_not_valid);
            break;
        case 4:
            strMessage = context.getString(R.string.str_network_file_error);
            break;
        case 5:
            strMessage = context.getString(R.string.str_not_enough_free_space_on_scard);
            break;
        case 6:
            strMessage = context.getString(R.string.str_not_enough_free_space_on_memory);
            break;
        case 7:
            strMessage = context.getString(R.string.str_no_network_is_currently);
            break;
        case 8:
            strMessage = context.getString(R.string.str_unknow_host);
            break;
        case 9:
            strMessage = context.getString(R.string.str_socket_time_out);
            break;
        case 10:
            strMessage = context.getString(R.string.str_download_error);
            break;
        case 11:
            strMessage = context.getString(R.string.str_cancel_download);
            break;
        case 0xc:
            strMessage = context.getString(R.string.str_download_start);
            break;
        default:
            break;
        }
        return strMessage;
    }
}
