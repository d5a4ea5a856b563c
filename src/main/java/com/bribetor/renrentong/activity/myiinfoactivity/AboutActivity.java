/*
 * Shows the about screen: the installed version, a background check against the server's latest
 * version, an update download offer and a link to feedback. onCreate reads the version, account
 * and province extras, binds the rows and starts GetUpdateVersion on a new thread. That worker
 * posts to the version endpoint, stores the server's version code and name in fields, and sends
 * the handler 400, 300 or 0. The handler then updates update_tv on the main thread. Tapping the
 * update row compares the codes again; when the server's code is higher, showUpdateAlert lets the
 * user start V2downloadService, guarded by the shared GlobalVariables.isready flag.
 */
package com.bribetor.renrentong.activity.myiinfoactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.activity.feedback.FeedBackActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.service.V2downloadService;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.SocketHttpRequester;

import im.yixin.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rlUpdate;

    RelativeLayout rl_feedback;

    TextView txt_back;

    // 显示版本号
    TextView update_top_tv;
    TextView update_tv;

    // 400: 有新版本, 300: 已是最新版本
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including 0, which matches no case and so leaves update_tv
            // as the layout set it.
            disProgressDialog();
            switch (msg.what) {
                case 400:
                    // For a ver_name of 2.1 this shows 发现新版本 V2.1.
                    update_tv.setText("发现新版本 V" + serverClientNum);
                    break;
                case 300:
                    update_tv.setText("已是最新版本");
                    break;
            }

        };
    };

    /**
     * Holds the server's ver_num, the integer code compared with clientVersion, while
     * serverClientNum holds ver_name, the text shown; the worker thread writes both.
     */
    private String serverClientVersion;
    private String serverClientNum;

    /**
     * Numeric version code from the launching intent, parsed with Integer.parseInt;
     * clientVersionNum is only displayed.
     */
    private String clientVersion;
    private String clientVersionNum;// 用户显示的版本名称

    // 用户反馈时需要用户账号，
    private String loginName;

    // 用户省份
    private String provinceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yxt_activity_about);

        Intent intent = getIntent();
        clientVersionNum = intent.getStringExtra("clientVersionNum");
        clientVersion = intent.getStringExtra("clientVersion");
        loginName = intent.getStringExtra("loginName");
        provinceCode = intent.getStringExtra("provinceCode");

        rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        txt_back = (TextView) findViewById(R.id.txt_back);
        update_tv = (TextView) findViewById(R.id.update_tv);
        update_top_tv = (TextView) findViewById(R.id.update_top_tv);
        update_top_tv.setText("V " + clientVersionNum);

        rlUpdate.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        txt_back.setOnClickListener(this);

        // The check runs once per onCreate, and its result comes back through handler rather than
        // from this thread touching views.
        new Thread(new GetUpdateVersion()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            finish();
        }
        // 如果有新版本，弹出更新提示
        else if (v.getId() == R.id.rl_update) {
            // Both codes are compared as integers, so client 12 against server 13 opens the
            // dialog, while 13 against 13 does nothing.
            if (StringUtil.isNotBlank(clientVersion) && StringUtil.isNotBlank(serverClientVersion)
                    && Integer.parseInt(clientVersion) < Integer.parseInt(serverClientVersion)) {
                showUpdateAlert();
            }
        }
        // 跳转到反馈意见页面
        else if (v.getId() == R.id.rl_feedback) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("userAccount", loginName);
            intent.putExtra("provinceCode", provinceCode);
            startActivity(intent);
        }
    }

    private void showUpdateAlert() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window gets the custom layout, so the layout replaces the
        // content AlertDialog builds on show.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.yxt_setup_dialog);

        TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
        texttitle.setText("友情提示");
        TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
        textcontent.setText("人人通学生端发现新版本哦，请升级！");

        Button ok = (Button) window.findViewById(R.id.confirmcall);
        Button cancel = (Button) window.findViewById(R.id.cancellcall);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 检查网络是否可用，判断是否已在下载，再下载App
                if (!NetWorkUtil.isNetworkConnected(AboutActivity.this)) {
                    Toast.makeText(activity, "亲~请检查您的网络...", Toast.LENGTH_LONG).show();
                } else if (!GlobalVariables.isready) {
                    GlobalVariables.huancunName = "人人通学生端更新";
                    Intent intentUpate = new Intent(AboutActivity.this, V2downloadService.class);
                    intentUpate.putExtra("huancunName", "人人通学生端更新");
                    // The download address comes from the renrentong_student_url string resource,
                    // not from the version response.
                    intentUpate.putExtra("remoteUrl",
                            getResources().getString(R.string.renrentong_student_url));
                    startService(intentUpate);

                    GlobalVariables.isxiaoyituijian = true;// 小易推荐下载更新
                    GlobalVariables.isready = true;
                } else {
                    Toast.makeText(AboutActivity.this, "人人通学生端正在下载，请稍候...", Toast.LENGTH_SHORT).show();
                }

                // Reached on every branch, so the dialog closes whether or not a download started.
                dlg.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    class GetUpdateVersion implements Runnable {
        @Override
        public void run() {
            try {
                // Posts with no parameters and expects a UTF-8 JSON body whose result object
                // carries ver_num and ver_name.
                byte[] bytes = SocketHttpRequester.post(
                        "http://www.school-platform.example/interface/version", null,
                        "UTF-8");
                String jsonString = new String(bytes, "utf-8");
                JSONObject jObject = new JSONObject(jsonString);
                // Without a result key no message is sent, so the handler does not run for this
                // check.
                if (jObject.has("result")) {
                    JSONObject jObjectInner = jObject.getJSONObject("result");
                    serverClientVersion = jObjectInner.getString("ver_num");
                    serverClientNum = jObjectInner.getString("ver_name");

                    // A blank version on either side is not reported as new; its message only ends the
                    // progress dialog. onClick still needs both versions before it offers the update.
                    if (StringUtil.isNotBlank(clientVersion) && StringUtil.isNotBlank(serverClientVersion)) {
                        if (Integer.parseInt(clientVersion) < Integer.parseInt(serverClientVersion))
                            handler.sendMessage(handler.obtainMessage(400));
                        else
                            handler.sendMessage(handler.obtainMessage(300));
                    } else {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Network, JSON or missing-key failures land here; they are only printed and no
                // message is sent, leaving update_tv unchanged.
                e.printStackTrace();
            }
        }
    }
}
