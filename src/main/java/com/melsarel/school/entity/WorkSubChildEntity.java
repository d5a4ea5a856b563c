package com.melsarel.school.entity;

import java.util.List;

/**
 * <p>
 * Title:WorkSubChildEntity
 * </p>
 * <p>
 * Description:作业的二级集合（作业子集）（包括第三级）
 * </p>
 */

public class WorkSubChildEntity {

    public String subGroupName; //作业子集名称
    /**
     * Recursive: a second-level entry may hold third-level entries of this same type.
     */
    public List<WorkSubChildEntity> workSubBeanList; // 作业三级集合
    public List<SubChildEntity> subChildBeanList; // 作业二级、三级共用

    /**
     * Inner class, so every instance needs an enclosing WorkSubChildEntity.
     */
    public class SubChildEntity {

        public String workId; // 作业Id
        public int isAttach; // 作业是否有附加
        public String int_time; // 作业提交时间
        public String handle_time; // 老师处理时间
        public int commitStatus; // 作业提交状态
        public String workTitle; // 作业标题
        public String workDate; // 作业日期
        public String workTime; // 作业截止时间
    }
}
