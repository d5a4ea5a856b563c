package com.bribetor.renrentong.activity.shareFriend.shareEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容：类型(txt)与文字
 */
public class ShareObject implements Parcelable {
	private String type;
	private String words;

	public void setType(String type) {
		this.type = type;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(words);
	}

	public static final Parcelable.Creator<ShareObject> CREATOR = new Parcelable.Creator<ShareObject>() {
		@Override
		public ShareObject createFromParcel(Parcel in) {
			ShareObject o = new ShareObject();
			o.type = in.readString();
			o.words = in.readString();
			return o;
		}

		@Override
		public ShareObject[] newArray(int size) {
			return new ShareObject[size];
		}
	};
}
