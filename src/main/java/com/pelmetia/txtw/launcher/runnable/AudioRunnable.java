/*
 * Lists the audio entries for a path through AudioProvider and posts them, sorted, to the handler
 * with what = 12 and arg1 = flag. run sends nothing when AllAppsSlidingView.flag no longer equals
 * the flag given at construction.
 */
package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.activity.AllAppsSlidingView;
import com.pelmetia.txtw.launcher.util.media.AudioProvider;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;

public class AudioRunnable implements Runnable {
    private Context mCtx;
    private int flag;
    private Handler handler;
    private String path;

    public AudioRunnable(Context context, int flag, Handler handler, String path) {
        this.mCtx = context;
        this.flag = flag;
        this.handler = handler;
        this.path = path;
    }


    public void run() {
        if (AllAppsSlidingView.flag == flag) {
            AudioProvider audioProvider = new AudioProvider(mCtx);
            // The raw cast requires getList to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<ApplicationInfo> infos = (ArrayList) audioProvider.getList(path);
            Collections.sort(infos, AllAppsSlidingView.getComparator(mCtx));
            Message msg = handler.obtainMessage();
            msg.what = 12;
            msg.arg1 = flag;
            msg.obj = infos;
            handler.sendMessage(msg);
        }
    }
}
