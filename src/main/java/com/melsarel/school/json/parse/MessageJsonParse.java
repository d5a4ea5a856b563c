/*
 * Parses a message-list reply by handing a Gson TypeToken for MessageListEntity and the key
 * MESSAGE_INFO to the inherited abstractJsonParse, which builds the returned map.
 */
package com.melsarel.school.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.school.entity.MessageListEntity;

import java.lang.reflect.Type;
import java.util.Map;

public class MessageJsonParse extends ReflectTypeJsonParse {

	public static final String MESSAGE_INFO = "message_info";

	public Map<String, Object> getMessageInfo(RetObj retObj) {
		Type type = new TypeToken<MessageListEntity>() {
		}.getType();
		return abstractJsonParse(retObj, type, MESSAGE_INFO);
	}
}
