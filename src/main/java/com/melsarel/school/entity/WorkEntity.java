package com.melsarel.school.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: WorkEntity
 * </p>
 * <p>
 * Description:作业实体
 * </p>
 */
public class WorkEntity {

    public int workCompleteStatus = -1; // 作业完成状态：-1：默认
    public String workDate = ""; // 作业日期
    /**
     * The type nests itself, so each entry can hold a further dataList of its own.
     */
    public List<WorkEntity> dataList; // 作业集合

    public WorkEntity() {
        dataList = new ArrayList<WorkEntity>();
    }
}
