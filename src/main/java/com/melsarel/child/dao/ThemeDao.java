/*
 * Reads and writes ThemeEntity rows through the base DAO, using the entity's simple class name as
 * the table name. Lookups go by webId, and lists come back sorted by webId descending.
 * addOrUpdateThemeEntities calls getThemeEntityByWebId to choose between inserting and updating
 * each theme.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

public class ThemeDao extends AbstractDataBaseDao<ThemeEntity> {
	
	private static final String tableName = ThemeEntity.class.getSimpleName();

	public ThemeDao(Context context){
		super(tableName,context);
	}
	
	/**
	 * 获取所有主题
	 * @return
	 */
	public List<ThemeEntity> getAllThemeEntities() {
		return query(null, null, null, null, null," webId desc ",null);
	}
	
	public List<ThemeEntity> getAllThemeEntitiesNotInInstalled(String packageNames) {
		// packageNames is placed verbatim inside the IN list, so the caller must pass it already
		// formatted as SQL list items.
		return query(null," PACKAGENAME NOT IN (" + packageNames + ")", null, null, null," webId desc ",null);
	}
	
	public ThemeEntity getThemeEntityByWebId(int webId) {
		List<ThemeEntity> themeList = query(null," webId = ?", new String[] {String.valueOf(webId)}, null, null, null, null);
		return themeList != null && !themeList.isEmpty() ? themeList.get(0) : null;
	}
	
	public int addOrUpdateThemeEntities(List<ThemeEntity> themes) {
		int rowCount = 0;
		for (ThemeEntity themeEntity : themes) {
			ThemeEntity appDb = getThemeEntityByWebId(themeEntity.getWebId());
			if (appDb == null) {
				try {
					// rowCount is overwritten on each pass, so the method returns only the last
					// add or update result, or 0 for an empty list; a failure is printed and
					// leaves the previous value.
					rowCount = (int) add(themeEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					rowCount = update(themeEntity, " webId = " +  themeEntity.getWebId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		return rowCount;
	}

    private String listToString(ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return "";
        }
        StringBuilder strBuilder = new StringBuilder();

        for (String str : arrayList) {
            // Every item gets a comma after it, so [a, b] yields "a,b," with a trailing separator.
            strBuilder.append(str).append(",");
        }

        return strBuilder.toString();
    }

}
