/*
 * Loads the parent settings from MoreSetFactory, fills in the location fields from
 * FamilyLocationFactory, and stores the result through ParentSetDao. synchParentSet runs download
 * and store in order and reports a "success" flag and the age group. The instance is created
 * lazily and keeps the Context of the first getInstance call; that context is used for every later
 * database write.
 */
package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.child.dao.ParentSetDao;
import com.melsarel.child.entity.LocationConfigEntity;
import com.melsarel.child.entity.ParentSetEntity;
import com.melsarel.child.factory.FamilyLocationFactory;
import com.melsarel.child.factory.MoreSetFactory;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

public class ParentSetDataSynch extends LibAbstractServiceDataSynch {

	public static final String SYNCH_SUCCESS = "success"; //同步是否成功
	public static final String AGE_GROUP = "ageGroup";
	private static ParentSetDataSynch mParentSetDataSynch;
	private Context mContext;

	private ParentSetDataSynch(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Later calls return the existing instance and ignore their ctx argument.
	 */
	public static ParentSetDataSynch getInstance(Context ctx) {
		if (mParentSetDataSynch == null) {
			mParentSetDataSynch = new ParentSetDataSynch(ctx);
		}
		return mParentSetDataSynch;
	}



	@Override
	public void operateDatabase(Object obj) {
	}


	/**
	 * A null entity, which means a failed download, gives {success=false} and leaves stored
	 * settings as they are; otherwise the old settings are cleared before the new entity is
	 * written.
	 */
	private Map<String, Object> updateDatebase(ParentSetEntity parentSetEntity) {
		Map<String, Object> newMap = new HashMap<String, Object>();

		if (parentSetEntity == null) {
			newMap.put(SYNCH_SUCCESS, false);
		} else {
			newMap.put(SYNCH_SUCCESS, true);

			//存入共享参数
			ParentSetDao parentSetDao = new ParentSetDao(mContext);
			parentSetDao.getParentSetEntity();
			parentSetDao.clear();
			parentSetDao.updateParentSetEntity(parentSetEntity);
			newMap.put(AGE_GROUP, parentSetEntity.getAgeGroup());
		}
		return newMap;
	}


	/**
	 * Returns null unless both the settings request and the location request report ret 0; the
	 * location request is made only after the settings succeed.
	 */
	public ParentSetEntity downloadParentSetData(Context ctx) {
		ParentSetEntity parentSetEntity = null;
		Map<String, Object> mapMoreSet = null;
		MoreSetFactory moreSetFactory = new MoreSetFactory();
		mapMoreSet =  moreSetFactory.getMoreSetConfig(ctx);

		if (Integer.valueOf( mapMoreSet.get("ret").toString()) == 0) {
			parentSetEntity = (ParentSetEntity)mapMoreSet.get("moreSetConfig");
		}

		if(parentSetEntity != null){
			FamilyLocationFactory familyLocationFactory = new FamilyLocationFactory();
			Map<String,Object> mapLocation = familyLocationFactory.getChildLocationConfig(ctx);

			// equals(0) compares with an Integer, so this branch needs the stored "ret" to be an
			// Integer of value 0, while the settings check above parses the value's text.
			if(mapLocation.get("ret").equals(0)){
				LocationConfigEntity locationEntity = (LocationConfigEntity) mapLocation.get("locationConfig");
				parentSetEntity.setLocationSwitch(locationEntity.getLocationSwitch());
				parentSetEntity.setLocationSpacing(locationEntity.getLocationSpacingTime());
				parentSetEntity.setLocationType(locationEntity.getLocationType());
			}else{
				parentSetEntity = null;
			}
		}

		return parentSetEntity;
	}


	/**
	 * Any exception in download or storage is printed and null is returned, so callers must handle
	 * a null map as well as success=false.
	 */
	public synchronized Map<String, Object> synchParentSet(Context ctx) {
		Map<String, Object> map = null;
		try {
			map = updateDatebase(downloadParentSetData(ctx));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
