/*
 * Small stateless helpers for random codes, time stamps and file-type labels, so calls may come in
 * any order. getCharAndNumr builds a random mix of letters and digits, getTimeStamp formats the
 * current time, and loadImage and compareFileType classify a file by substrings of its name.
 */
package com.bribetor.renrentong.util;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyLittleTools {
	/**
	 * Each of the length positions is a letter or a digit with even odds; a length of 0 or less
	 * returns an empty string.
	 */
	public String getCharAndNumr(int length) {
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
			if ("char".equalsIgnoreCase(charOrNum)) // 字符串
			{
				// 65 is 'A' and 97 is 'a', so adding 0..25 gives one letter; for example 97 + 2
				// gives 'c'.
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; //取得大写字母还是小写字母
				val += (char) (choice + random.nextInt(26)); 
			} 
			else if ("num".equalsIgnoreCase(charOrNum)) // 数字
			{
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public String getTimeStamp() {
		String timeStamp="";
		// The pattern has no separator between day and hour, giving 16 characters. A new formatter
		// per call means no SimpleDateFormat is shared between threads.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-ddHHmmss");    
		timeStamp = sDateFormat.format(new java.util.Date());  
		return timeStamp;

	}
	
	public String getFileType() {
		// Upper-case extensions joined by '|'.
		String fileType="DOC|DOCX|PPT|PPTX|XLS|XLSX|TXT|PDF|WMA|MP3|JPG|JPEG|PNG|BMP";
		return fileType;
	}
	
	public void loadImage(TextView attachment_type,String fileType) { 
		// Keeps the text after the last dot, lower-cased. With no dot, lastIndexOf gives -1, so
		// the whole string is kept. Example: "Report.DOCX" becomes "docx".
		fileType = fileType.substring(fileType.lastIndexOf(".") + 1, fileType.length()).toLowerCase();
		attachment_type.setText(" "+fileType+" ");
		// Branches test by substring in this order and the first hit wins, so "docx" shows " DOC "
		// and "xlsx" shows " Excel ". Other matched types show the extension upper-cased, for
		// example "jpeg" shows " JPEG ".
		if (fileType.contains("doc")) {
			attachment_type.setText(" DOC ");
		} else if (fileType.contains("ppt")) {
			attachment_type.setText(" PPT ");
		} else if (fileType.contains("xls")) {
			attachment_type.setText(" Excel ");
		}else if (fileType.contains("txt")) {
			attachment_type.setText(" TXT ");
		} else if (fileType.contains("jpg") || fileType.contains("jpeg")
				|| fileType.contains("png") || fileType.contains("gif")
				|| fileType.contains("bmp")) {
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		} else if (fileType.equals("zip") || fileType.equals("rar")
				|| fileType.equals("cab") || fileType.equals("7z")) {
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		} else if (fileType.contains("mpg") || fileType.contains("mpeg")
				|| fileType.contains("avi") || fileType.contains("wmv")
				|| fileType.contains("mp4") || fileType.contains("rm")
				|| fileType.contains("rmvb") || fileType.contains("3gp")
				|| fileType.contains("asf")) {
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		} else if (fileType.contains("swf") || fileType.contains("flv")) {
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		} else if (fileType.contains("pdf")) { 
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		}  else if (fileType.contains("wma") || fileType.contains("mp3")
				|| fileType.contains("ra")) {
			attachment_type.setText(" "+fileType.toUpperCase()+" ");
		} else {
			attachment_type.setText(" 未知 ");
		} 
	}
	
	public Boolean compareFileType(String fileType) {
		Boolean flag=false;
		// Matches substrings anywhere in the argument, not just its extension, and only in
		// all-lower or all-upper spelling. GIF and the video types match only in upper case, so
		// "song.MP3" returns true but "clip.mp4" returns false.
		if(fileType.contains("zip") || fileType.contains("rar")
				|| fileType.contains("cab") || fileType.contains("7z")
				|| fileType.contains("wma") || fileType.contains("mp3")
				|| fileType.contains("ra")
				|| fileType.contains("ZIP") || fileType.contains("RAR")
				|| fileType.contains("CAB") || fileType.contains("7Z")
				|| fileType.contains("WMA") || fileType.contains("MP3")
				|| fileType.contains("RA") || fileType.contains("GIF") 
				|| fileType.contains("MPG") || fileType.contains("MPEG")
				|| fileType.contains("AVI") || fileType.contains("WMV")
				|| fileType.contains("MP4") || fileType.contains("RM")
				|| fileType.contains("RMVB") || fileType.contains("3GP")
				|| fileType.contains("ASF")|| fileType.contains("SWF") 
				|| fileType.contains("FLV")) {
			flag = true;
		} 
		return flag;
	}
}
