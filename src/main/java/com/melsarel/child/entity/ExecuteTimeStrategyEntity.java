package com.melsarel.child.entity;

import java.util.Date;

/**
 * 当前需要执行的时间策略：[断网, 锁屏]、结束时间及命中的规则
 */
public class ExecuteTimeStrategyEntity {
	/** [0] 断网，[1] 锁屏 */
	private boolean[] strategy;
	/** 策略结束时间 */
	private Date endDatetime;
	/** 命中的规则实体 */
	private Object obj;

	public boolean[] getStrategy() {
		return strategy;
	}

	public void setStrategy(boolean[] strategy) {
		this.strategy = strategy;
	}

	public Date getEndDatetime() {
		return endDatetime;
	}

	public void setEndDatetime(Date endDatetime) {
		this.endDatetime = endDatetime;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
