package com.melsarel.school.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:WorkCommitEntity
 * </p>
 * <p>
 * Description:作业提交
 * </p>
 */

public class WorkCommitEntity {
	public String work_id; // 作业ID
	/**
	 * Starts as an empty list, so it is not null unless reassigned.
	 */
	public List<WorkAttachCommitEntity> attach_list = new ArrayList<WorkAttachCommitEntity>(); // 附件列表
	public int bind_id; // 绑定关系ID
	/**
	 * Static, so one value is shared by every instance rather than kept per submission.
	 */
	public static int attach_type; // 附件类型
	public String answer_str; // 答案
}
