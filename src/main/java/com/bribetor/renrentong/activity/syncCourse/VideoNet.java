/*
 * Builds query URLs for the video search, study-history and favorites endpoints, fetches XML with
 * INet.httpRequest, parses it into a VideoHandler with INet.parseXmlString and returns that
 * handler's VideoInfo list. Each list method starts from an empty ArrayList and returns it
 * unchanged when the request or parse throws, so callers get an empty list rather than an
 * exception. The two delete methods instead send a protocol map holding the current user's id
 * through ProtocolHelper and return the parsed ResInfo. The fields are read only by createUrl,
 * which assembles a query string from them with defaults.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.util.Log;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.ResInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.bribetor.renrentong.util.ProtocolHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoNet {
	private String act;
	private String tpl;
	private String aid;
	private String cat;
	private String keyword;
	private int offset;
	private int limit;

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding. UTF-8 is a
	 * charset every Java platform must support, so the catch branch returns the raw text only as a
	 * fallback.
	 */
	private static String encodeParam(String value) {
		String s = String.valueOf(value);
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	
	/**
	 * 按关键词查询视频列表
	 * @param offset  当前页
	 * @param limit   每页n条数据
	 * @param keyWord       关键词
	 * @return
	 */
	public ArrayList<VideoInfo> searchVideoList(int offset,int limit,String keyWord){
		// The offset parameter is sent as requestPage, so it is a page number, not a row offset.
		// Values are concatenated as given (the keyword URL-encoded), and a null argument becomes
		// the text "null" in the query.
		String url = CommonURl.ViedoSearchUrl+"?Keyword="+encodeParam(keyWord)+"&pageSize="+limit+"&requestPage="+offset;
		// This instance is replaced by the parse result; the empty list created next is what gets
		// returned if any step in the try block throws.
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>() ;
		try{
			String xml = INet.httpRequest(url);
			 Log.d("aaaaaaaaaa",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist;  
	}
	
	/**
	 * 按关键词和学段查询视频列表
	 * @param offset  当前页
	 * @param limit   每页n条数据
	 * @param keyWord
	 * @param schoolStage
	 * @return
	 */
	public ArrayList<VideoInfo> searchChildVideoList(int offset,int limit,String keyWord,String schoolStage){
		// Only the keyword is URL-encoded; schoolStage is appended as given. For example, offset 2
		// and limit 10 give "&pageSize=10&requestPage=2".
		String url = CommonURl.ViedoSearchUrl+"?Keyword="+encodeParam(keyWord)+"&pageSize="+limit+"&requestPage="+offset+"&schoolStage="+schoolStage;
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>() ;
		try{
			String xml = INet.httpRequest(url);
			 Log.d("aaaaaaaaaa",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist;  
	}
	
	/**
	 * 最近观看列表
	 * @param offset
	 * @param limit
	 * @param userid
	 * @return
	 */
	public ArrayList<VideoInfo> lastStudyVideoList(int offset,int limit,String userid){
		// userid is appended without encoding, and AreaCode is read from
		// GlobalVariables.PROVINCE_CODE at call time, so it reflects whatever province is set when
		// the call is made.
		String url =CommonURl.GetStudyHistoryUrl+"?UserID="+userid +"&pageSize="+limit+"&requestPage="+offset+"&AreaCode="+GlobalVariables.PROVINCE_CODE;
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>() ;
		try{
			String xml = INet.httpRequest(url);
			 Log.d("bbbb",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist;  
	}
	
	
	/**
	 * 我的收藏列表
	 * @param offset
	 * @param limit
	 * @param userid
	 * @return
	 */
	public ArrayList<VideoInfo> FavoriteVideoList(int offset,int limit,String userid){
		// Same query shape as the study-history call, sent to the favorites endpoint instead.
		String url = CommonURl.GetFavoriteResListUrl+"?UserID="+userid  +"&pageSize="+limit+"&requestPage="+offset+"&AreaCode="+GlobalVariables.PROVINCE_CODE;
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>();
		try{
			String xml = INet.httpRequest(url);
			
			 Log.d("ccc",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist;  
		
	}

	/**
	 * 按课程、年级查询视频列表
	 * @param offset
	 * @param limit
	 * @param courseid
	 * @param gradeid
	 * @return
	 */
	public ArrayList<VideoInfo> SelectVideoList(int offset,
			int limit, String courseid, String gradeid) {
		// No keyword is sent here; courseID and gradeID go into the query unencoded, and a null id
		// becomes the text "null".
		String url =CommonURl.ViedoSearchUrl+"?courseID="+courseid+"&pageSize="+limit+"&requestPage="+offset+"&gradeID="+gradeid;
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>();
		try{
			String xml = INet.httpRequest(url);
			
			 Log.d("ccc",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist; 
	}

	/**
	 * 按课程、年级、学段、分类查询视频列表
	 * @param offset  页数
	 * @param limit   每页n条数据
	 * @param courseid    课程
	 * @param gradeid     年级
	 * @param schoolStage   学段
	 * @param categoryID     分类
	 * @return
	 */
	public ArrayList<VideoInfo> SelectChildVideoList(int offset, int limit,
			String courseid, String gradeid, String schoolStage,
			String categoryID) {
		// All filters are appended unencoded and unconditionally, so a null filter is sent as the
		// text "null" rather than being left out.
		String url =CommonURl.ViedoSearchUrl+"?courseID="+courseid+"&pageSize="+limit+"&requestPage="+offset+"&gradeID="+gradeid+"&schoolStage="+schoolStage+"&categoryID="+categoryID;
		
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>();
		try{
			String xml = INet.httpRequest(url);
			 Log.d("ccc",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist; 
	}


	/**
	 * 删除收藏视频
	 * @param resIds
	 * @return
	 */

	public ResInfo deleteVideoFavorite(String resIds){
		// GlobalVariables.userInfo must be set before this call, or getUserId throws a
		// NullPointerException. Unlike the list methods there is no catch here, so failures from
		// ProtocolHelper reach the caller.
		ResInfo resInfo = null;
		Map<String,Object> req = new HashMap<String, Object>();
		req.put("10100000111", GlobalVariables.userInfo.getUserId());
		req.put("10115110101", resIds);
		String reqProXml = ProtocolHelper.createReqProXml(
				"10115", "10115110", req);

		String resXml = ProtocolHelper.getResXml(reqProXml);
		resInfo = ProtocolHelper.parserResProXml(resXml);
		return resInfo;
		
	}
	
	/**
	 * 删除最近观看列表
	 * @param resIds
	 * @return
	 */
	public ResInfo deleteVideoLastStudy(String resIds){
		// Builds the same request map as deleteVideoFavorite; the only difference is the second
		// code passed to createReqProXml.
		ResInfo resInfo = null;
		Map<String,Object> req = new HashMap<String, Object>();
		req.put("10100000111", GlobalVariables.userInfo.getUserId());
		req.put("10115110101", resIds);
		String reqProXml = ProtocolHelper.createReqProXml(
				"10115", "10115111", req);

		String resXml = ProtocolHelper.getResXml(reqProXml);
		resInfo = ProtocolHelper.parserResProXml(resXml);
		return resInfo;
	}
	
	/**
	 * Null act, tpl and aid fall back to fixed defaults. cat and keyword are added only when
	 * non-empty, and keyword is not encoded. offset and limit are added when they are 0 or more;
	 * because int fields start at 0, both are sent as 0 unless set to a negative value.
	 */
	private String createUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append("203.0.113.10/top/");
		sb.append("search/").append("get?");
		sb.append("act=").append(act == null ? "realtime" : act);
		sb.append("&tpl=").append(tpl == null ? "video-common" : tpl);
		sb.append("&aid=").append(aid == null ? "YOUR_AID" : aid);
		if (cat != null && cat.length() > 0) {
			sb.append("&cat=").append(cat);
		}
		if (keyword != null && keyword.length() > 0) {
			sb.append("&q=").append(keyword);
		}
		if (offset > -1) {
			sb.append("&offset=").append(offset);
		}
		if (limit > -1) {
			sb.append("&limit=").append(limit);
		}
		sb.append("&client=").append("android");
		sb.append("&order=").append("ext.playtime-desc");
		
		return sb.toString();
	}


	/**
	 * 按视频类型、学段、年级、学科查询，获取视频资源列表
	 * @param offset
	 * @param limit
	 * @param videotype
	 * @param gradeId
	 * @param courseId
	 * @param schoolStage 
	 * @param keyword
	 * @param categoryID
	 * @return
	 */
	public ArrayList<VideoInfo> SelectVideoListByTypeAndKeyWord(
			int offset, int limit, String videotype, String gradeId,
			String courseId, String schoolStage, String keyword, String categoryID) {
		
		// The keyword is appended last, and only when it is non-null and non-empty. The other
		// filters are always present, so a null value is sent as "null".
		String url =CommonURl.ViedoSearchUrl+"?pageSize="+limit+"&requestPage="+offset+"&gradeID="+gradeId+"&courseID="+courseId+"&schoolStage="+schoolStage+"&videotype="+videotype+"&categoryID="+categoryID;
		if(keyword!=null&&!"".equals(keyword)){
			url+="&Keyword="+encodeParam(keyword);
		}
		VideoHandler handler =new VideoHandler();
		ArrayList<VideoInfo> videolist =new ArrayList<VideoInfo>();
		try{
			String xml = INet.httpRequest(url);
			 Log.d("ccc",xml);
			 handler=(VideoHandler) INet.parseXmlString(xml, VideoHandler.class);
			 videolist=handler.getValueList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return videolist; 
	}


	

}
