/*
 * Binds the shared paged list type to MessageAttachEntity items for announcement and message
 * lists.
 */
package com.melsarel.school.entity;

import com.melsarel.library.entity.CommonListEntity;

/**
 * 公告通知/家校留言列表
 */
public class MessageListEntity extends
        CommonListEntity<MessageAttachEntity> {
    private static final long serialVersionUID = 1L;

}
