/*
 * Brings the local family-number table in line with the list downloaded by FamilyNumberFactory.
 * Enabled entries are saved or updated through FamilyNumberDao and the others are deleted by
 * number, so rows the server does not mention are kept. Callers get a new map holding only a
 * "success" flag, not the downloaded data. The download and database overrides just pass to the
 * base class, and the interaction hook does nothing.
 */
package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.entity.FamilyNumberEntity;
import com.melsarel.child.factory.FamilyNumberFactory;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 进入亲情号码列表查询下载数据与本地数据同步类
 */

public class FamilyPhoneNumDataSynch extends LibAbstractServiceDataSynch {

    public static final String SYNCH_SUCCESS = "success"; //同步是否成功
    /**
     * Compared with each entity's enable value to choose between saving and deleting; both
     * constants are also passed to the download request.
     */
    public static final int FAMILY_NUMBER_ENABLE = 1;
    public static final int FAMILY_NUMBER_DISABLE = 0;
    private static FamilyPhoneNumDataSynch mFamilyPhoneNumDataSynch = new FamilyPhoneNumDataSynch();
    private FamilyPhoneNumDataSynch() {

    }

    public static FamilyPhoneNumDataSynch getInstance() {
        return mFamilyPhoneNumDataSynch;
    }


    @Override
    public Object downloadServiceDataByFunction(Context ctx,
                                                String action, Map<String, Object> jsonparam,
                                                int connectionType) {
        return super.downloadServiceDataByFunction(ctx, action, jsonparam, connectionType);
    }

    @Override
    public void operateDatabase(Object obj) {
        super.operateDatabase(obj);
    }

    @Override
    public void serviceDataInteraction(Context ctx) {
    }

    /**
     * synchronized on the singleton, so two syncs never interleave their saves and deletes;
     * strDate is not used, because the request always goes out with the fixed arguments below.
     */
    public synchronized Map<String, Object> synchFamilyPhoneNumber(Context ctx,
                                                                   String strDate) {
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Starts as false so that a null map or a non-zero ret both report failure without further
        // work.
        newMap.put(SYNCH_SUCCESS, false);
        Map<String, Object> map = null;
        FamilyNumberFactory familyNumberFactory = new FamilyNumberFactory();
        map = familyNumberFactory.downloadFamilyNumbers(ctx, 1, 200,
                FAMILY_NUMBER_DISABLE, FAMILY_NUMBER_ENABLE,
                "1970-01-01 01:01:01");
        if (map == null) {
            return newMap;
        }
        Object ret = map.get("ret");

        if (ret != null && Integer.parseInt(ret.toString()) == 0) {
            newMap.put(SYNCH_SUCCESS, true);

            Object obj = map.get("list");
            if (obj == null) {
                return newMap;
            }
            ArrayList<FamilyNumberEntity> listNotParent = (ArrayList<FamilyNumberEntity>) obj;
            FamilyNumberDao familyNumberDao = new FamilyNumberDao(ctx);
            // The list is walked from its last element to its first; a number that appears twice
            // ends up in the state of its earlier entry.
            for (int i = listNotParent.size() - 1; i >= 0; i--) {
                FamilyNumberEntity familyNumberEntity = listNotParent.get(i);

                if (familyNumberEntity.getEnable() == FAMILY_NUMBER_ENABLE) {
                    familyNumberDao.saveOrUpdateFamilyEntity(familyNumberEntity);
                } else {
                    familyNumberDao.deleteFamilyEntityByNumber(familyNumberEntity);
                }
            }
            return newMap;
        } else
            return newMap;
    }

}
