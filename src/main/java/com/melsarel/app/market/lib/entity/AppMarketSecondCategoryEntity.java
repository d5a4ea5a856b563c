package com.melsarel.app.market.lib.entity;

/**
 * 二级分类（/apklist/categoryget 的列表项）
 */
public class AppMarketSecondCategoryEntity {
}
