/*
 * Keeps the local web-filtering rules for a child device: keyword, blacklist, whitelist and
 * URL-to-type tables through DAOs, and the limited type ids in shared preferences. Callers reach
 * it through a process-wide singleton. Each table is edited in batches: comma-separated strings
 * become entity lists, each entity becomes an escaped SQL equality condition, and the DAO deletes
 * or inserts from those conditions. The "contain" methods answer whether a keyword, URL or type id
 * is restricted or allowed, and the "String" getters join stored rows with commas. Any DAO that is
 * still null is created lazily from the most recently supplied context.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.WebBlackLocalDao;
import com.melsarel.child.dao.WebKeywordsLocalDao;
import com.melsarel.child.dao.WebUrlTypeDao;
import com.melsarel.child.dao.WebWhiteLocalDao;
import com.melsarel.child.entity.WebBlackLocalEntity;
import com.melsarel.child.entity.WebKeywordsLocalEntity;
import com.melsarel.child.entity.WebUrlTypeEntity;
import com.melsarel.child.entity.WebWhiteLocalEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class WebLocalControl {
	private static final String TAG = "WebLocalDaoUtil";
	
	/**
	 * Replaced on every getInstance call, so lazily created DAOs and the shared-preference calls
	 * use the latest context given, not the one from construction.
	 */
	private static Context mContext;
	
	/**
	 * Separates items both in the strings callers pass in and in the strings the getters build, so
	 * split and join round-trip.
	 */
	private static final String DIVIDER = ",";
	
	/**
	 * The constructor does not create this one, so it is always built lazily from mContext on
	 * first white-list use.
	 */
	private WebWhiteLocalDao whiteDao;
	
	private WebBlackLocalDao blackDao;
	
	private WebKeywordsLocalDao keywordsDao;
	
	private WebUrlTypeDao urlTypeDao;
	
	
	
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a partly built
	 * instance to another thread.
	 */
	private static volatile WebLocalControl INSTANCE = null;

	/**
	 * Uses only the first caller's context, because later getInstance calls return the existing
	 * instance without rebuilding these DAOs.
	 */
	private WebLocalControl(Context context) {
		
		this.blackDao = new WebBlackLocalDao(context);
		
		this.keywordsDao = new WebKeywordsLocalDao(context);
		
		this.urlTypeDao = new WebUrlTypeDao(context);
	}
	
	public static WebLocalControl getInstance(Context context) {
		mContext = context;
		// The check outside the lock skips synchronization once the instance exists; the check
		// inside the lock stops two racing threads from both constructing one.
		if (INSTANCE == null) {
			synchronized (WebLocalControl.class) {
				if (INSTANCE == null) {
					INSTANCE = new WebLocalControl(context);
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * 转义SQL字符串字面量中的引号
	 */
	private static String escapeSql(String value, String quote) {
		return value == null ? null : value.replace(quote, quote + quote);
	}
	
	/**
	 * 根据关键字判断URL是否应该被限制
	 */
	public boolean containKeywords(String keywords){
		if (keywordsDao == null) {
			keywordsDao = new WebKeywordsLocalDao(mContext);
		}
		
		List<WebKeywordsLocalEntity> list = keywordsDao.getWebKeywords();
		for (WebKeywordsLocalEntity entity : list) {
			// Substring test on the caller's text, so stored keyword "game" matches
			// "minigames.com". Empty stored keywords are skipped because every string contains the
			// empty string and would always match.
			if (!entity.getWebKeywords().isEmpty() && keywords.contains(entity.getWebKeywords())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 删除多个keywords
	 */
	int delWebKeywords(List<WebKeywordsLocalEntity> keywordsList) throws Exception {
		if (keywordsDao == null) {
			keywordsDao = new WebKeywordsLocalDao(mContext);
		}
		List<String> whereClauseList = new ArrayList<String>();
		int keywordSize = keywordsList == null ? 0 : keywordsList.size();
		for (int i = 0; i < keywordSize; i++) {
			// One equality condition per keyword, single-quoted to match the quote that escapeSql
			// doubles.
			String whereClause = "webKeywords =" + "'" + escapeSql(keywordsList.get(i).getWebKeywords(), "'") + "'";
			whereClauseList.add(whereClause);
		}
		// Returns whatever count deleteAll reports for the whole batch; a null or empty list sends
		// an empty condition list.
		return keywordsDao.deleteAll(whereClauseList);
	}
	
	/**
	 * 删除多个keywords，以","分割
	 */
	public int delWebKeywords(String keywords) throws Exception {
		// "a,b" yields two entities. Trailing empty items are dropped by String.split, so "a,b,"
		// also yields two.
		String[] arrays = keywords.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebKeywordsLocalEntity> list = new ArrayList<WebKeywordsLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebKeywordsLocalEntity entity = new WebKeywordsLocalEntity();
				entity.setWebKeywords(arrays[i]);
				list.add(entity);
			}
			return delWebKeywords(list);
		} else {
			return 0;
		}
	}
	
	
	/**
	 * 添加多个keywords，已存在的不重复添加
	 */
	public int addWebKeywords(List<WebKeywordsLocalEntity> keywordsList) throws Exception {
		if (keywordsDao == null) {
			keywordsDao = new WebKeywordsLocalDao(mContext);
		}
		
		List<String> whereClauseList = new ArrayList<String>();
		int keywordSize = keywordsList == null ? 0 : keywordsList.size();
		for (int i = 0; i < keywordSize; i++) {
			// These conditions are passed with the entities, in the same order, so the DAO can
			// check each entity for an existing row before inserting it.
			String whereClause = "webKeywords =" + "'" + escapeSql(keywordsList.get(i).getWebKeywords(), "'") + "'";
			whereClauseList.add(whereClause);
		}
		return  keywordsDao.addNotRepeatAll(keywordsList, whereClauseList);
	}
	
	/**
	 * 添加多个keywords，以","分割，已存在的不重复添加
	 */
	public int addWebKeywords(String keywords) throws Exception {
		String[] arrays = keywords.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebKeywordsLocalEntity> list = new ArrayList<WebKeywordsLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebKeywordsLocalEntity entity = new WebKeywordsLocalEntity();
				entity.setWebKeywords(arrays[i]);
				list.add(entity);
			}
			return addWebKeywords(list);
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取网址关键字列表
	 */
	public List<WebKeywordsLocalEntity> getWebKeywords() {
		
		if (keywordsDao == null) {
			keywordsDao = new WebKeywordsLocalDao(mContext);
		}
		
		// All-null arguments apply no filter, ordering or limit, so every stored keyword is
		// returned.
		return keywordsDao.query(null, null, null, null, null, null, null);
	}
	
	/**
	 * 获取网址关键字列表，以","拼接，没有时返回null
	 */
	public String getWebKeywordsString() {
		List<WebKeywordsLocalEntity> list = getWebKeywords();
		
		int size = list == null ? 0 : list.size();
		if (size > 0) {
			// For keywords "a" and "b" the loop builds "a,b". The separator is skipped after the
			// last item so the result never ends with a comma.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				sb.append(list.get(i).getWebKeywords());
				if (i != size -1) {
					sb.append(DIVIDER);
				}
			}
			
			return sb.toString();
		} else {
			// Null rather than an empty string when nothing is stored, so callers must null-check.
			return null;
		}
		
	}

	/**
	 * 根据类型id判断该类型是否应该被限制
	 */
	public boolean containWebTypes(String typeId){
		
		// A stored value of "3,12" with typeId "1" splits into "3" and "12", neither equals "1",
		// so the result is false. Matching is exact, not substring.
		String webTypesString = ChildConstantSharedPreference.getChildWebTypeLimit(mContext);
		// A stored value with no comma holds a single type id, which must equal the given id.
		boolean webTypesHasDivider = webTypesString.contains(DIVIDER);
		if (!webTypesHasDivider) {
			return webTypesString.equals(typeId);
		}
		// Each item of the split list is matched exactly against the given id.
		for (String webType : webTypesString.split(DIVIDER)) {
			if (webType.equals(typeId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 修改网址类型
	 */
	public void updateWebTypes(String webUrlTypes) throws Exception {
		// Overwrites the whole stored list; callers pass the complete comma-separated set of type
		// ids, not a single addition.
		ChildConstantSharedPreference.setChildWebTypeLimit(mContext, webUrlTypes);
	}
	
	/**
	 * 获取网址类型id集合字符串
	 */
	public String getWebTypesString() {
		return ChildConstantSharedPreference.getChildWebTypeLimit(mContext);
	}
	
	/**
	 * 根据网址判断URL是否应该被限制
	 */
	public boolean containBlackUrl(String blackUrl){
		if (blackDao == null) {
			blackDao = new WebBlackLocalDao(mContext);
		}
		
		// This condition carries its own leading "where" for getCount, unlike the bare conditions
		// given to deleteAll and addNotRepeatAll. It is an exact URL match, so any other spelling
		// of the same address is not found.
		String whereClause = " where blackUrl =" + "\""+escapeSql(blackUrl, "\"")+"\"";
		
		return blackDao.getCount(whereClause) > 0;
	}
	
	/**
	 * 删除多个blackUrl
	 */
	int delWebBlackUrls(List<WebBlackLocalEntity> blackUrlList) throws Exception {
		if (blackDao == null) {
			blackDao = new WebBlackLocalDao(mContext);
		}
		
		List<String> whereClauseList = new ArrayList<String>();
		int blackSize = blackUrlList == null ? 0 : blackUrlList.size();
		for (int i = 0; i < blackSize; i++) {
			// Deletion wraps the URL in double quotes, while addWebBlackUrls uses single quotes.
			// Each condition escapes the quote that wraps it.
			String whereClause = "blackUrl =" + "\"" + escapeSql(blackUrlList.get(i).getBlackUrl(), "\"") + "\"";
			whereClauseList.add(whereClause);
		}
		return blackDao.deleteAll(whereClauseList);
	}
	
	/**
	 * 删除多个blackUrl，以","分割
	 */
	public int delWebBlackUrls(String blackUrls) throws Exception {
		String[] arrays = blackUrls.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebBlackLocalEntity> list = new ArrayList<WebBlackLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebBlackLocalEntity entity = new WebBlackLocalEntity();
				entity.setBlackUrl(arrays[i]);
				list.add(entity);
			}
			return delWebBlackUrls(list);
		} else {
			return 0;
		}
	}
	
	
	/**
	 * 添加多个blackUrl，已存在的不重复添加
	 */
	public int addWebBlackUrls(List<WebBlackLocalEntity> blackUrlList) throws Exception {
		if (blackDao == null) {
			blackDao = new WebBlackLocalDao(mContext);
		}
		
		List<String> whereClauseList = new ArrayList<String>();
		int blackSize = blackUrlList == null ? 0 : blackUrlList.size();
		for (int i = 0; i < blackSize; i++) {
			// Single-quoted, so escapeSql doubles single quotes here.
			String whereClause = "blackUrl =" + "'" + escapeSql(blackUrlList.get(i).getBlackUrl(), "'") + "'";
			whereClauseList.add(whereClause);
		}
		return  blackDao.addNotRepeatAll(blackUrlList, whereClauseList);
	}
	
	/**
	 * 添加多个blackUrl，以","分割，已存在的不重复添加
	 */
	public int addWebBlackUrls(String blackUrls) throws Exception {
		String[] arrays = blackUrls.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebBlackLocalEntity> list = new ArrayList<WebBlackLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebBlackLocalEntity entity = new WebBlackLocalEntity();
				entity.setBlackUrl(arrays[i]);
				list.add(entity);
			}
			return addWebBlackUrls(list);
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取网址黑名单列表
	 */
	private List<WebBlackLocalEntity> getWebBlackUrls() {
		
		if (blackDao == null) {
			blackDao = new WebBlackLocalDao(mContext);
		}
		
		// Unfiltered query returning every blacklist row; kept private, so outside callers see
		// only the joined string.
		return blackDao.query(null, null, null, null, null, null, null);
	}
	
	/**
	 * 获取网址黑名单列表，以","拼接，没有时返回null
	 */
	public String getWebBlackUrlsString() {
		// Joins URLs with commas in the same way as getWebKeywordsString. A stored URL that itself
		// holds a comma would split into two items when the string is split again.
		List<WebBlackLocalEntity> list = getWebBlackUrls();
		int size = list == null ? 0 : list.size();
		if (size > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				sb.append(list.get(i).getBlackUrl());
				if (i != size -1) {
					sb.append(DIVIDER);
				}
			}
			return sb.toString();
		} else {
			return null;
		}
		
	}
	
	/**
	 * 根据网址白名单判断URL是否可以浏览
	 */
	public boolean containWhiteUrl(String whiteUrl){
		if (whiteDao == null) {
			whiteDao = new WebWhiteLocalDao(mContext);
		}
		
		// Same form as containBlackUrl: a leading "where" for getCount and an exact, double-quoted
		// match.
		String whereClause = " where whiteUrl =" + "\""+escapeSql(whiteUrl, "\"")+"\"";
		
		return whiteDao.getCount(whereClause) > 0;
	}
	
	/**
	 * 删除多个whiteUrl
	 */
	int delWebWhiteUrls(List<WebWhiteLocalEntity> whiteUrlList) throws Exception {
		if (whiteDao == null) {
			whiteDao = new WebWhiteLocalDao(mContext);
		}
		
		List<String> whereClauseList = new ArrayList<String>();
		// Counts white-list entries despite its name; zero when the list is null.
		int blackSize = whiteUrlList == null ? 0 : whiteUrlList.size();
		for (int i = 0; i < blackSize; i++) {
			String whereClause = "whiteUrl =" + "\"" + escapeSql(whiteUrlList.get(i).getWhiteUrl(), "\"") + "\"";
			whereClauseList.add(whereClause);
		}
		return whiteDao.deleteAll(whereClauseList);
	}
	
	/**
	 * 删除多个whiteUrl，以","分割
	 */
	public int delWebWhiteUrls(String whiteUrls) throws Exception {
		String[] arrays = whiteUrls.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebWhiteLocalEntity> list = new ArrayList<WebWhiteLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebWhiteLocalEntity entity = new WebWhiteLocalEntity();
				entity.setWhiteUrl(arrays[i]);
				list.add(entity);
			}
			return delWebWhiteUrls(list);
		} else {
			return 0;
		}
	}
	
	
	/**
	 * 添加多个whiteUrl，已存在的不重复添加
	 */
	int addWebWhiteUrls(List<WebWhiteLocalEntity> whiteUrls) throws Exception {
		if (whiteDao == null) {
			whiteDao = new WebWhiteLocalDao(mContext);
		}
		
		List<String> whereClauseList = new ArrayList<String>();
		int blackSize = whiteUrls == null ? 0 : whiteUrls.size();
		for (int i = 0; i < blackSize; i++) {
			// The white-list insert path uses single quotes, like the other add methods.
			String whereClause = "whiteUrl =" + "'" + escapeSql(whiteUrls.get(i).getWhiteUrl(), "'") + "'";
			whereClauseList.add(whereClause);
		}
		return  whiteDao.addNotRepeatAll(whiteUrls, whereClauseList);
	}
	
	/**
	 * 添加多个whiteUrl，以","分割，已存在的不重复添加
	 */
	public int addWebWhiteUrls(String whiteUrls) throws Exception {
		String[] arrays = whiteUrls.split(DIVIDER);
		int size = arrays == null ? 0 : arrays.length;
		if (size > 0) {
			List<WebWhiteLocalEntity> list = new ArrayList<WebWhiteLocalEntity>();
			for (int i = 0; i < size; i++) {
				WebWhiteLocalEntity entity = new WebWhiteLocalEntity();
				entity.setWhiteUrl(arrays[i]);
				list.add(entity);
			}
			return addWebWhiteUrls(list);
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取网址白名单列表
	 */
	private List<WebWhiteLocalEntity> getWebWhiteUrls() {
		
		if (whiteDao == null) {
			whiteDao = new WebWhiteLocalDao(mContext);
		}
		
		// Unfiltered query; every white-list row is returned.
		return whiteDao.query(null, null, null, null, null, null, null);
	}
	
	/**
	 * 获取网址白名单列表，以","拼接，没有时返回null
	 */
	public String getWebWhiteUrlsString() {
		List<WebWhiteLocalEntity> list = getWebWhiteUrls();
		
		int size = list == null ? 0 : list.size();
		if (size > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size; i++) {
				sb.append(list.get(i).getWhiteUrl());
				if (i != size -1) {
					sb.append(DIVIDER);
				}
			}
			
			return sb.toString();
		} else {
			return null;
		}
		
	}
	
	/**
	 * 根据url获取网址类型id
	 */
	public String findTypeIdByUrl(String url){
		
		if (urlTypeDao == null) {
			urlTypeDao = new WebUrlTypeDao(mContext);
		}
		
		String typeId = null;
		
		// Exact match on the stored URL, double-quoted and escaped to match.
		String whereClause = "url ="+"\""+escapeSql(url, "\"")+"\"";
		List<WebUrlTypeEntity> list = urlTypeDao.query(null, 
				whereClause, 
				null, null, null, null, null);
		
		// When more than one row matches, only the first row returned is used; zero rows leave
		// typeId null.
		int size = list.size();
		if (size != 0){
			WebUrlTypeEntity webUrlTypeEntity = list.get(0);
			if(webUrlTypeEntity != null){
				typeId = webUrlTypeEntity.getTypeId();
			}
		}
		
		return typeId;
	}
	
	/**
	 * 添加网址-类型id的映射，
	 * 添加失败（返回-1）时返回false
	 */
	public boolean addMapOfTypeUrl(String url, String typeid) throws Exception {
		WebUrlTypeEntity entity = new WebUrlTypeEntity();
		entity.setUrl(url);
		entity.setTypeId(typeid);
		
		if (urlTypeDao == null) {
			urlTypeDao = new WebUrlTypeDao(mContext);
		}
		// The condition lets addNotRepeat find a mapping already stored for this URL; only the
		// DAO's return value is checked here.
		String whereClause = "url ="+"\""+escapeSql(url, "\"")+"\"";
		// Only a -1 result from the DAO is reported as failure; any other value counts as success.
		return  (urlTypeDao.addNotRepeat(entity, whereClause) != -1);
	}
}
