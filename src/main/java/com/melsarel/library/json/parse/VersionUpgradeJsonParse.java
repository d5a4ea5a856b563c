package com.melsarel.library.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.entity.VersionEntity;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Description:版本升级解析json类
 *
 */
public class VersionUpgradeJsonParse extends ReflectTypeJsonParse {
	
	public final static String MAP_KEY_VERSION_UPGRADE = "versionUpgradeConfig";
	
	/**
	 * The TypeToken carries VersionEntity's type to abstractJsonParse. The parsed entity is stored
	 * in the result under MAP_KEY_VERSION_UPGRADE.
	 */
	public Map<String, Object> versionUpgradeJsonParse(RetObj retObj) {
		Type listType  = new TypeToken<VersionEntity>() { }.getType();
		return abstractJsonParse(retObj, listType, MAP_KEY_VERSION_UPGRADE);
	}
}
