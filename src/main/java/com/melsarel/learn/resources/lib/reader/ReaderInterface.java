package com.melsarel.learn.resources.lib.reader;

import android.content.Context;
import android.view.View;

import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 教材阅读: 本地（已下载）或在线预览
 */
public interface ReaderInterface {

	/** 大纲列表 */
	ArrayList<OutlineEntity> getOutlineEntities();

	/** 大纲下的单元列表 */
	ArrayList<UnitEntity> getUnitEntities(OutlineEntity outlineEntity);

	/** 单元内容, 没有大纲时为null */
	Map<String, Object> getContent(Context context, OutlineEntity outlineEntity, UnitEntity unitEntity);

	/** 按内容类型生成显示内容的view */
	View getReaderContentView(Context context, String type, Map<String, Object> map);
}
