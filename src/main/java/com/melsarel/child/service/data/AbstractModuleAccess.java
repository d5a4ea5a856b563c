package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.library.control.FareCheckControl;

/**
 * 受套餐控制的模块：套餐到期后不再执行管控
 */
public abstract class AbstractModuleAccess {

	/**
	 * @return true 套餐已到期
	 */
	public boolean moduleIsControl(Context context) {
		return FareCheckControl.checkFareExpire(context);
	}
}
