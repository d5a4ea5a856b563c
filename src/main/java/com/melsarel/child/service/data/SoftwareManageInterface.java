package com.melsarel.child.service.data;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.List;
import java.util.Map;

/**
 * 安装应用的上传、查询、新增与更新
 */
public interface SoftwareManageInterface {
	public Map<String, Object> uploadApplicationInfoList(List<ApplicationInfo> listApplictionInfo, int isFirst);

	public List<ApplicationInfo> getInstallApplicationByType(int type);

	public int addApplicationInfoList(List<ApplicationInfo> applicationInfos);

	public int updateApplicationInfoList(List<ApplicationInfo> applicationInfos, int bindId);
}
