/*
 * Downloads the family-number time periods for a date through FamilyNumberTimePeriodFactory and
 * replaces the local FamilyNumberTimePeriodDao table with the enabled ones. The shared instance is
 * created eagerly, and the factory's own result map is returned to the caller.
 */
package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.child.dao.FamilyNumberTimePeriodDao;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;
import com.melsarel.child.factory.FamilyNumberTimePeriodFactory;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Map;

/**
 * 亲情号码时间时间段下载数据与本地数据同步类
 */

public class FamilyNumberTimeDataSynch extends LibAbstractServiceDataSynch {

    public static final String SYNCH_SUCCESS = "success"; //同步是否成功

    private static FamilyNumberTimeDataSynch mFamilyNumberTimeDataSynch = new FamilyNumberTimeDataSynch();
    private FamilyNumberTimeDataSynch() {

    }

    public static FamilyNumberTimeDataSynch getInstance() {
        return mFamilyNumberTimeDataSynch;
    }

    /**
     * Returns the factory map itself, or null when the factory gave null; "success" is put only
     * when "ret" is 0, so on any other ret the map has no "success" key at all.
     */
    public Map<String, Object> synchFamilyNumberTime(Context ctx, String strDate) {
        Map<String, Object> map = null;
        FamilyNumberTimePeriodFactory familyNumberTimePeriodFactory = new FamilyNumberTimePeriodFactory();
        map = familyNumberTimePeriodFactory.getFamilyNumberTimePeriod(ctx, strDate);

        if (map == null) {
            return map;
        }

        Object ret = map.get("ret");
        if (ret != null && Integer.parseInt(ret.toString()) == 0) {
            map.put(SYNCH_SUCCESS, true);
            // The table is cleared as soon as ret is 0, before the list is checked, so a missing
            // or empty "list" still leaves the table empty.
            FamilyNumberTimePeriodDao familyNumberTimePeriodDao = new FamilyNumberTimePeriodDao(ctx);
            familyNumberTimePeriodDao.clear();
            Object obj = map.get("list");
            if (obj == null) {
                return map;
            }
            ArrayList<FamilyNumberTimePeriodEntity> list = (ArrayList<FamilyNumberTimePeriodEntity>)obj;
            if (list == null || list.isEmpty()) {
                return map;
            }
            // Only entries whose enable is 1 are stored; disabled ones are dropped. An add that
            // throws is printed and skipped, so one bad entry does not stop the rest.
            for (FamilyNumberTimePeriodEntity entity : list) {
                if (entity.getEnable() == 1) {
                    try {
                        familyNumberTimePeriodDao.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }
}
