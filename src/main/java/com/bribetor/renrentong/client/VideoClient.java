/*
 * Builds a JSON query and posts it to "/ecp/client_video" through one of two static POST helpers.
 * The query holds a StreamingNo from getCharAndNumr(32), a timestamp, filter fields and paging
 * fields. Each element of the reply's "res" array is then mapped to a V2VideoInfo. A null or empty
 * reply throws a bare Exception. A reply without "res", or with an empty array, yields an empty
 * list. One MyLittleTools instance serves every call on a client.
 */
package com.bribetor.renrentong.client;

import com.bribetor.renrentong.activity.videoResource.VideoDoucumentResHttpCliet;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.ReadPropertiesByVideo;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoClient {
	private MyLittleTools myLittleTools=new MyLittleTools();
	
	public List<VideoInfo> getDataByCateId(String cateCode) throws Exception {

		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		cipherTextObj.put("Column_id", cateCode);
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		cipherTextObj.put("Limit", "6");
		// Page_num is sent as the number 1 here, while the other queries send strings.
		cipherTextObj.put("Page_num", 1);
		String jsonString=DoucumentResHttpCliet.getPostMethod("/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if(jsonString==null||"".equals(jsonString)){
			throw new Exception();
		}
		return videoList;
	}
	
	/**
	 * 查询年级特有视频
	 * @param cateCode
	 * @throws Exception
	 */
	public List<V2VideoInfo> getVideoInfoBySpcCate(String cateCode)
			throws Exception {

		List<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		
		// Short codes "1" to "4" expand to fixed species lists, e.g. "2" becomes "T11,T022;". Any
		// other value is sent unchanged.
		if("1".equals(cateCode)){
			cateCode="T11,T027;";
		}else if("2".equals(cateCode)){
			cateCode="T11,T022;";
		}else if("3".equals(cateCode)){
			cateCode="T11,T030;";
		}else if("4".equals(cateCode)){
			cateCode="T11,T029;";
		}
		
		cipherTextObj.put("Resource_species_id", cateCode);
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		// Limit "6" and Page_num "1" are fixed, so callers cannot page this query.
		cipherTextObj.put("Limit", "6");
		cipherTextObj.put("Page_num", "1");
		String jsonString=DoucumentResHttpCliet.getPostMethod("/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if(jsonString==null||"".equals(jsonString)){
			// The thrown Exception carries no message, so callers cannot tell a transport failure
			// from an empty body.
			throw new Exception();
		}
		JSONObject obj = new JSONObject(jsonString);
		// Without a "res" key the method returns the empty list built above.
		if(obj.has("res")){
			JSONArray arr =obj.getJSONArray("res");
			if(arr!=null && arr.length()>0){
				for (int i = 0; i < arr.length(); i++) {
					// Every field is read with getString, so a missing key throws and aborts the
					// whole list.
					JSONObject jObject =arr.getJSONObject(i);
					V2VideoInfo videoInfoObj = new V2VideoInfo();
					videoInfoObj.setVideoId(jObject.getString("Resource_id"));
					videoInfoObj.setVideoLength(jObject.getString("Res_length"));
					videoInfoObj.setVideoName(jObject.getString("ResourceName"));
					// Prefers the m3u8 address when it is non-blank and not the text "null";
					// otherwise it uses Res_address.
					if(StringUtil.isNotBlank(jObject.getString("Res_address_m3u8")) &&  !"null".equals(jObject.getString("Res_address_m3u8")))
						videoInfoObj.setVideoPath(jObject.getString("Res_address_m3u8"));
					    else
					    videoInfoObj.setVideoPath(jObject.getString("Res_address"));
					// The thumbnail follows the same rule: Res_image_m3u8 when usable, else
					// Res_image.
					if(StringUtil.isNotBlank(jObject.getString("Res_image_m3u8")) && !"null".equals(jObject.getString("Res_image_m3u8")))
						videoInfoObj.setVideoPicPath(jObject.getString("Res_image_m3u8"));
					    else
					    videoInfoObj.setVideoPicPath(jObject.getString("Res_image"));
					// Play count is kept as the server's string, not parsed to a number.
					videoInfoObj.setVideoPlayCount(jObject.getString("Browse_count"));
					videoList.add(videoInfoObj);
				}
			}
		}
		
		return videoList;
	}

	/**
	 * Runs a paged, keyword-filtered query; pageNum and pageSize go as strings, e.g. 3 and 20
	 * become "3" and "20".
	 */
	public ArrayList<V2VideoInfo> selectVideoListByTypeAndKeyWord(int pageNum,int pageSize,String resId,String keyword)
			throws Exception {

		ArrayList<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		
		// The species filter is left out entirely when resId is null or blank, rather than sent
		// empty.
		if(StringUtil.isNotBlank(resId)){
			cipherTextObj.put("Resource_species_id", resId);
		}
		
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		cipherTextObj.put("Limit", pageSize+"");
		cipherTextObj.put("Page_num", pageNum+"");
		cipherTextObj.put("Key_word", keyword);
		
		// Uses the fixed-IP helper, while getTopVideoInfo posts through VideoDoucumentResHttpCliet
		// to CommonURl.Video_URL.
		String jsonString=DoucumentResHttpCliet.getPostMethod("/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if(jsonString==null||"".equals(jsonString)){
			throw new Exception();
		}
		JSONObject obj = new JSONObject(jsonString);
		if(obj.has("res")){
			JSONArray arr =obj.getJSONArray("res");
			if(arr!=null && arr.length()>0){
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jObject =arr.getJSONObject(i);
					V2VideoInfo videoInfoObj = new V2VideoInfo();
					videoInfoObj.setVideoId(jObject.getString("Resource_id"));
					videoInfoObj.setVideoLength(jObject.getString("Res_length"));
					videoInfoObj.setVideoName(jObject.getString("ResourceName"));
					if(StringUtil.isNotBlank(jObject.getString("Res_address_m3u8")) &&  !"null".equals(jObject.getString("Res_address_m3u8")))
						videoInfoObj.setVideoPath(jObject.getString("Res_address_m3u8"));
					    else
					    videoInfoObj.setVideoPath(jObject.getString("Res_address"));
					if(StringUtil.isNotBlank(jObject.getString("Res_image_m3u8")) && !"null".equals(jObject.getString("Res_image_m3u8")))
						videoInfoObj.setVideoPicPath(jObject.getString("Res_image_m3u8"));
					    else
					    videoInfoObj.setVideoPicPath(jObject.getString("Res_image"));
					videoInfoObj.setVideoPlayCount(jObject.getString("Browse_count"));
					videoList.add(videoInfoObj);
				}
			}
		}
		
		return videoList;
	}
	
	/**
	 * 获取浏览量最高的前topNum条视频
	 * @param topNum
	 * @throws Exception
	 */
	public List<V2VideoInfo> getTopVideoInfo(String topNum)
			throws Exception {

		ArrayList<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo", myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		// 视频资源编号值
		cipherTextObj.put("Resource_species_id", "T11,T027;");
		// 视频清晰度
		cipherTextObj.put("Res_defination", ReadPropertiesByVideo.getPropertyByStr("video_definition", "video_common"));
		// 视频比例
		cipherTextObj.put("Aspect", ReadPropertiesByVideo.getPropertyByStr("video_scale", "video_common"));
		// Top_video_num takes the place of Limit and Page_num in this query, passed through as the
		// caller's string.
		cipherTextObj.put("Top_video_num",topNum);
		// Posts through the helper whose host comes from CommonURl.Video_URL.
		String jsonString=VideoDoucumentResHttpCliet.getPostMethod("/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if(jsonString==null||"".equals(jsonString)){
			throw new Exception();
		}
		JSONObject obj = new JSONObject(jsonString);
		if(obj.has("res")){
			JSONArray arr =obj.getJSONArray("res");
			if(arr!=null && arr.length()>0){
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jObject =arr.getJSONObject(i);
					V2VideoInfo videoInfoObj = new V2VideoInfo();
					videoInfoObj.setVideoId(jObject.getString("Resource_id"));
					videoInfoObj.setVideoLength(jObject.getString("Res_length"));
					videoInfoObj.setVideoName(jObject.getString("ResourceName"));
					if(StringUtil.isNotBlank(jObject.getString("Res_address_m3u8")) &&  !"null".equals(jObject.getString("Res_address_m3u8")))
						videoInfoObj.setVideoPath(jObject.getString("Res_address_m3u8"));
					    else
					    videoInfoObj.setVideoPath(jObject.getString("Res_address"));
					if(StringUtil.isNotBlank(jObject.getString("Res_image_m3u8")) && !"null".equals(jObject.getString("Res_image_m3u8")))
						videoInfoObj.setVideoPicPath(jObject.getString("Res_image_m3u8"));
					    else
					    videoInfoObj.setVideoPicPath(jObject.getString("Res_image"));
					videoInfoObj.setVideoPlayCount(jObject.getString("Browse_count"));
					videoList.add(videoInfoObj);
				}
			}
		}
		
		return videoList;
	}

}
