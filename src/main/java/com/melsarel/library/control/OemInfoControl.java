/*
 * Looks up a user's OEM type on a background task while a progress dialog is shown. When the
 * lookup succeeds, it saves the type and then fetches that type's OEM info. The post step
 * dismisses the dialog and shows the "msg" entry in a toast when the final map's ret is not 0.
 */
package com.melsarel.library.control;

import android.app.ProgressDialog;
import android.content.Context;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.factory.OemInfoFactory;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

public class OemInfoControl {
    public void getOemType(final Context context, final String username) {
        final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                // The dialog is shown in the prepare step, before the background call starts, and
                // is dismissed in the post step.
                progressDialog.show();
                return null;
            }

        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                Map<String, Object> rMap = null;
                rMap = new OemInfoFactory().getOemType(context, username);
                // The ret value is parsed through toString, so both an Integer and a String "0"
                // count as success.
                if (Integer.valueOf(rMap.get("ret").toString()) == 0) {
                    String oemType = rMap.get("oem_type").toString();
                    OemConstantSharedPreference.setOemType(context, oemType);
                    rMap = new OemInfoFactory().getOemInfo(context, oemType);
                }
                return rMap;
            }

        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> rMap) {
                progressDialog.dismiss();

                // This checks whichever map came last: the failed type lookup or the info fetch.
                if (Integer.valueOf(rMap.get("ret").toString()) != 0) {
                    ToastUtil.ToastLengthLong(context, rMap.get("msg").toString());
                }
            }
        }, null);
    }
}
