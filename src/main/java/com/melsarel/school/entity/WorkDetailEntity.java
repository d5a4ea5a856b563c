package com.melsarel.school.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:WorkDetailEntity
 * </p>
 * <p>
 * Description:作业详细信息
 * </p>
 */

public class WorkDetailEntity {

    public static final int COMMIT_STATE_UNCOMMIT = 0;// 未提交
    public static final int COMMIT_STATE_COMMITED = 1;// 已提交

    /**
     * Compare against COMMIT_STATE_UNCOMMIT and COMMIT_STATE_COMMITED. The default 0 means not yet
     * committed.
     */
    public int commitStatus = 0; // 状态：0：未提交，1：已提交
    public int status;

    public String title; // 作业标题
    public String subject; // 作业科目
    public String end_time; // 作业截止时间
    public String date; // 日期
    public String detailText; // 作业Text
    public int level; // 作业难易程度
    public String handle_time; // 作业处理时间
    public String reply; // 老师回复内容
    public String score; // 老师给出的分数
    public String in_time; // 学生提交作业时间

    public List<AttachEntity> attachList; // 作业附加
    
    /**回答的内容***/
    public String answer_content;
    
    /**老师姓名***/
	public String teacherName;

    /**
     * attachList starts empty, so callers can add to it without a null check.
     */
    public WorkDetailEntity() {
        attachList = new ArrayList<AttachEntity>();
    }

}
