/*
 * Lists image entries for a path through ImageProvider and posts them, sorted, to the handler with
 * what = 11 and arg1 = flag, only while AllAppsSlidingView.flag still equals the constructed flag.
 * For an empty path each icon is first layered over a folder background drawable and the entry is
 * marked filtered.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.AllAppsSlidingView;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.activity.Utilities;
import com.pelmetia.txtw.launcher.util.media.ImageProvider;
import com.melsarel.school.util.MediaProviderInterface;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;

public class PictureRunnable implements Runnable {
    private Context mCtx;
    private int flag;
    private Handler handler;
    private String path;

    public PictureRunnable(Context context, int flag, Handler handler, String path) {
        this.mCtx = context;
        this.flag = flag;
        this.handler = handler;
        this.path = path;
    }


    public void run() {
        if (AllAppsSlidingView.flag == flag) {
            MediaProviderInterface imageProvider = new ImageProvider(mCtx);
            // The raw cast requires getList to return an ArrayList, otherwise ClassCastException
            // is thrown.
            ArrayList<ApplicationInfo> infos = (ArrayList) imageProvider.getList(path);
            // Only an empty path, as judged by StringUtil.isEmpty, triggers the decoration;
            // entries for a non-empty path keep their icons unchanged and are not marked filtered.
            if (StringUtil.isEmpty(path)) {
                for (ApplicationInfo info : infos) {
                    info.icon = Utilities.combineDrawables(mCtx, info.icon,
                            mCtx.getResources().getDrawable(R.drawable.imagefilebackground));
                    info.filtered = true;
                }
            }
            Collections.sort(infos, AllAppsSlidingView.getComparator(mCtx));
            Message msg = handler.obtainMessage();
            msg.what = 11;
            msg.arg1 = flag;
            msg.obj = infos;
            handler.sendMessage(msg);
        }
    }
}
