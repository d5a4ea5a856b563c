package com.melsarel.library.json.parse;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.entity.OrderListEntity;
import com.melsarel.library.entity.OrderPriceEntity;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资费相关的返回解析
 */
public class FareJsonParse extends RetStatus {

	/** 套餐开关保存的终端类型：儿童端 */
	private static final int CLIENT_TYPE = 2;

	/**
	 * 资费列表：list为FareEntity列表，每个套餐取第一个价格
	 */
	public Map<String, Object> fareListJsonParse(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = head(retObj, map);
			ArrayList<FareEntity> list = new ArrayList<FareEntity>();
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				FareEntity fare = toFare(item);
				JSONArray prices = item.optJSONArray("price_list");
				if (prices != null && prices.length() > 0) {
					OrderPriceEntity price = toPrice(prices.getJSONObject(0));
					fare.setMoney(price.getAmount());
					fare.setAmountUnit(price.getAmountUnit());
					fare.setValidTime(price.getValidTime());
					fare.setTimeUnit(price.getTimeUnit());
				}
				list.add(fare);
			}
			map.put("list", list);
		} catch (JSONException e) {
			return parseFail(retObj);
		}
		return map;
	}

	/**
	 * 可订购套餐列表：list为OrderListEntity列表
	 */
	public Map<String, Object> orderListJsonParse(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = head(retObj, map);
			ArrayList<OrderListEntity> list = new ArrayList<OrderListEntity>();
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				OrderListEntity entity = new OrderListEntity();
				entity.setPackageId(item.optInt("package_id"));
				entity.setPackageName(item.optString("package_name"));
				entity.setRemark(item.optString("remark"));
				ArrayList<OrderPriceEntity> prices = new ArrayList<OrderPriceEntity>();
				JSONArray priceArray = item.optJSONArray("price_list");
				for (int j = 0; priceArray != null && j < priceArray.length(); j++) {
					prices.add(toPrice(priceArray.getJSONObject(j)));
				}
				entity.setOrderPriceList(prices);
				list.add(entity);
			}
			map.put("list", list);
		} catch (JSONException e) {
			return parseFail(retObj);
		}
		return map;
	}

	/**
	 * 用户当前的资费：fare为FareEntity，未订购时为空
	 */
	public Map<String, Object> fareQueryJsonParse(Context ctx, RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = head(retObj, map);
			JSONObject fare = json.optJSONObject("fare");
			if (fare != null) {
				map.put("fare", toFare(fare));
			}
		} catch (JSONException e) {
			return parseFail(retObj);
		}
		return map;
	}

	/**
	 * 套餐详情：保存套餐包含的功能开关
	 */
	public Map<String, Object> fareDetailQueryJsonParse(Context ctx, RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = head(retObj, map);
			JSONObject detail = json.optJSONObject("detail");
			if (detail != null) {
				int haveDesk = detail.optInt("have_desk", OemConstantSharedPreference.getHaveDeskSate(ctx));
				OemConstantSharedPreference.setChangeDeskState(ctx, haveDesk != OemConstantSharedPreference.getHaveDeskSate(ctx));
				OemConstantSharedPreference.setHaveDeskSate(ctx, haveDesk);
				OemConstantSharedPreference.setHaveExitSate(ctx, detail.optInt("have_exit", 1));
				OemConstantSharedPreference.setApkMarketSate(ctx, detail.optInt("apk_market", 1));
				OemConstantSharedPreference.setApkRecommendSate(ctx, detail.optInt("apk_recommend", 1), CLIENT_TYPE);
				OemConstantSharedPreference.setBibleStudySate(ctx, detail.optInt("bible_study", 1), CLIENT_TYPE);
				OemConstantSharedPreference.setMsgNoticeSate(ctx, detail.optInt("msg_notice", 0));
				OemConstantSharedPreference.setWisdomTeachingSate(ctx, detail.optInt("wisdom_teaching", 0));
				OemConstantSharedPreference.setTouchReading(ctx, detail.optInt("touch_reading", 0));
				OemConstantSharedPreference.setLoadOemDetailComplete(ctx, true);
			}
		} catch (JSONException e) {
			return parseFail(retObj);
		}
		return map;
	}

	/**
	 * 学校开通的功能：保存作业、课件、成绩的开关
	 */
	public Map<String, Object> schoolFareDetailQueryJsonParse(Context ctx, RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = head(retObj, map);
			JSONObject power = json.optJSONObject("power");
			if (power != null) {
				OemConstantSharedPreference.setHomeWorkState(ctx, power.optInt("home_work", 1));
				OemConstantSharedPreference.setCoursewareState(ctx, power.optInt("courseware", 1));
				OemConstantSharedPreference.setScoreState(ctx, power.optInt("score", 1));
			}
		} catch (JSONException e) {
			return parseFail(retObj);
		}
		return map;
	}

	private JSONObject head(RetObj retObj, Map<String, Object> map) throws JSONException {
		if (retObj.getObj() == null) {
			throw new JSONException("no content");
		}
		JSONObject json = new JSONObject(retObj.getObj().toString());
		map.put(RESULT, json.getInt(RESULT));
		map.put(MESSAGE, json.optString(MESSAGE));
		return json;
	}

	private Map<String, Object> parseFail(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(RESULT, DataParseFail);
		map.put(MESSAGE, retObj.getMsg());
		return map;
	}

	private static FareEntity toFare(JSONObject item) {
		FareEntity fare = new FareEntity();
		fare.setFareId(item.optInt("package_id"));
		fare.setFareMetaType(item.optString("package_name"));
		fare.setFareRemark(item.optString("remark"));
		fare.setFareEndTime(item.optString("end_time", null));
		fare.setState(item.optInt("state"));
		fare.setEnabled(item.optInt("enabled", 1));
		fare.setMoney(item.optDouble("money", 0));
		fare.setValidTime(item.optInt("valid_time"));
		fare.setTimeUnit(item.optInt("time_unit"));
		fare.setAmountUnit(item.optString("amount_unit"));
		fare.setOriginalPid(item.optInt("original_pid"));
		return fare;
	}

	private static OrderPriceEntity toPrice(JSONObject item) {
		OrderPriceEntity price = new OrderPriceEntity();
		price.setAmount(item.optDouble("amount", 0));
		price.setAmountUnit(item.optString("amount_unit"));
		price.setValidTime(item.optInt("valid_time"));
		price.setTimeUnit(item.optInt("time_unit"));
		price.setExpandPid(item.optInt("expand_pid"));
		return price;
	}
}
