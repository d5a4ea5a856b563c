/*
 * Describes one downloadable wallpaper. Jackson fills it from JSON, ignoring unknown fields, and
 * it travels between Android components as a Parcelable. It implements two list-facing interfaces
 * by delegating to its own getters. Each model maps to four files on external storage, each named
 * with a fixed prefix plus the numeric id. getModelFromFile runs that mapping backwards: it
 * recovers the id from an image file name and rebuilds the model from the matching description
 * JSON. Members marked JsonIgnore are derived values and stay out of the JSON form.
 */
package com.melsarel.launcher.theme;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("wallpaper_info")
public class WallPaperOnlineModel implements Data,Parcelable,ThemeWallpaperRes{

	@JsonIgnore
	public static final String IMG_PREVS_FILENAME = "img_prevs_id_";
	
	@JsonIgnore
	public static final String IMG_PREVL_FILENAME = "img_prevl_id_";
	
	@JsonIgnore
	public static final String IMG_FILENAME = "img_id_";
	
	@JsonIgnore
	public static final String DES_FILENAME = "des_id_";
	
	/**
	 * The four folders are resolved once at class load from the external storage root, and each
	 * pairs with one file-name prefix above.
	 */
	@JsonIgnore
	public static final String IMG_FOLDER = Environment.getExternalStorageDirectory()+"/launcher/wallpaper/img";
	
	@JsonIgnore
	public static final String DES_FOLDER = Environment.getExternalStorageDirectory()+"/launcher/wallpaper/des";
	
	@JsonIgnore
	public static final String IMG_PREVS_FOLDER = Environment.getExternalStorageDirectory()+"/launcher/wallpaper/imgprevs";
	
	@JsonIgnore
	public static final String IMG_PREVL_FOLDER = Environment.getExternalStorageDirectory()+"/launcher/wallpaper/imgprevl";
	
	int id;
	/**
	 * idPrevS is marked JsonIgnore along with its accessors, so JSON input does not set it; it is
	 * set through the constructor, the setter or a parcel. A nonzero value makes isFromLauncher
	 * true.
	 */
	@JsonIgnore
	int idPrevS;
	String title;
	String description;
	String type;
	String owner;
	/**
	 * These three strings are returned unchanged by the matching Host getters, and a null img
	 * makes isFromFile true.
	 */
	String imgprevs;
	String imgprevl;
	String img;
	int downloadCount;
	long size;
	long updateTime;
	long createTime;
	int star;
	
	@JsonIgnore
	public String getImgPrevSKey(){
		return IMG_PREVS_FILENAME+id;
	}
	
	@JsonIgnore
	public String getImgPrevLKey(){
		return IMG_PREVL_FILENAME+id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeInt(idPrevS);
		out.writeString(title);
		out.writeString(description);
		out.writeString(type);
		out.writeString(owner);
		out.writeString(imgprevs);
		out.writeString(imgprevl);
		out.writeString(img);
		out.writeInt(downloadCount);
		out.writeLong(size);
		out.writeLong(updateTime);
		out.writeLong(createTime);
		out.writeInt(star);
	}
	
	public static final Parcelable.Creator<WallPaperOnlineModel> CREATOR = new Parcelable.Creator<WallPaperOnlineModel>() {
	        public WallPaperOnlineModel createFromParcel(Parcel in) {
	            return new WallPaperOnlineModel(in);
	        }
	
	        public WallPaperOnlineModel[] newArray(int size) {
	            return new WallPaperOnlineModel[size];
	        }
	};
	
	
	private WallPaperOnlineModel(Parcel in) {
		this.id = in.readInt();
		this.idPrevS = in.readInt();
		this.title = in.readString();
		this.description = in.readString();
		this.type = in.readString();
		this.owner = in.readString();
		this.imgprevs = in.readString();
		this.imgprevl = in.readString();
		this.img = in.readString();
		this.downloadCount = in.readInt();
		this.size = in.readLong();
		this.updateTime = in.readLong();
		this.createTime = in.readLong();
		this.star = in.readInt();
    }
	
	public WallPaperOnlineModel(int id, int idPrevS, String title,
			String description, String type, String owner, String imgprevs,
			String imgprevl, String img, int downloadCount, long size,
			long updateTime, long createTime,int star) {
		this.id = id;
		this.idPrevS = idPrevS;
		this.title = title;
		this.description = description;
		this.type = type;
		this.owner = owner;
		this.imgprevs = imgprevs;
		this.imgprevl = imgprevl;
		this.img = img;
		this.downloadCount = downloadCount;
		this.size = size;
		this.updateTime = updateTime;
		this.createTime = createTime;
		this.star = star;
	}


	/**
	 * Leaves every field at zero or null; getModelFromFile uses it for its fallback model.
	 */
	public WallPaperOnlineModel() {
		super();
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public int getStar() {
		return star;
	}


	public void setStar(int star) {
		this.star = star;
	}

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getOwner() {
		return owner;
	}


	public void setOwner(String owner) {
		this.owner = owner;
	}


	public String getImgprevs() {
		return imgprevs;
	}


	public void setImgprevs(String imgprevs) {
		this.imgprevs = imgprevs;
	}


	public String getImgprevl() {
		return imgprevl;
	}


	public void setImgprevl(String imgprevl) {
		this.imgprevl = imgprevl;
	}


	public String getImg() {
		return img;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public int getDownloadCount() {
		return downloadCount;
	}


	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}


	public long getSize() {
		return size;
	}


	public void setSize(long size) {
		this.size = size;
	}


	public long getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}


	public long getCreateTime() {
		return createTime;
	}


	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@JsonIgnore
	public int getIdPrevS() {
		return idPrevS;
	}

	@JsonIgnore
	public void setIdPrevS(int idPrevS) {
		this.idPrevS = idPrevS;
	}

	@JsonIgnore
	public String getImgFileName(){
		return IMG_FILENAME+id;
	}
	
	@JsonIgnore
	public String getDesFileName(){
		return DES_FILENAME+id;
	}
	
	@JsonIgnore
	public String getImgPrevSFileName(){
		return IMG_PREVS_FILENAME+id;
	}
	
	@JsonIgnore
	public String getImgPrevLFileName(){
		return IMG_PREVL_FILENAME+id;
	}

//返回图片的路径
	@JsonIgnore
	public File getImgFile(){
		// For id 42 this is IMG_FOLDER/img_id_42, which is exactly the kind of name
		// getModelFromFile accepts.
		return new File(IMG_FOLDER,getImgFileName());
	}
	
	@JsonIgnore
	public File getDesFile(){
		return new File(DES_FOLDER,getDesFileName());
	}
	@JsonIgnore
	public File getImgPrevSFile(){
		return new File(IMG_PREVS_FOLDER,getImgPrevSFileName());
	}
	
	@JsonIgnore
	public File getImgPrevLFile(){
		return new File(IMG_PREVL_FOLDER,getImgPrevLFileName());
	}
	
	@JsonIgnore
	public boolean isFromLauncher() {
		// True only when idPrevS holds a nonzero value.
		return getIdPrevS() != 0;
	}
	@JsonIgnore
	public boolean isFromFile() {
		// A model without an img value counts as coming from a file, and that includes the
		// fallback built in getModelFromFile.
		return getImg() == null;
	}
	
	@JsonIgnore
	public static WallPaperOnlineModel getModelFromFile(File file){
		
		String fileName = file.getName();
		WallPaperOnlineModel wallPaperModel = null;
		// Only names with the img_id_ prefix are accepted, so preview and description files return
		// null. The rest must parse as an int: img_id_42 gives 42, while img_id_abc or a bare
		// img_id_ throws NumberFormatException and also yields null.
		if(fileName.startsWith(WallPaperOnlineModel.IMG_FILENAME)){
			try{
				int id = Integer.parseInt(fileName.substring(WallPaperOnlineModel.IMG_FILENAME.length()));
				// The description file shares the id, so img_id_42 is paired with
				// DES_FOLDER/des_id_42.
				File desFile = WallPaperOnlineModel.getDesFileFromId(id);
				if(desFile.exists()){
					String json = readDes(desFile);
					if(json != null) {
						wallPaperModel = JsonMapperUtils.readSliently(json, WallPaperOnlineModel.class);
					}
				}
				// When the description is missing or unreadable, or parsing yields null, the
				// result is a bare model carrying only the parsed id. A parsed model keeps the id
				// from its JSON; it is not overwritten with the id from the file name.
				if(wallPaperModel == null) {
					wallPaperModel = new WallPaperOnlineModel();
					wallPaperModel.setId(id);
				}
			}catch(NumberFormatException e){
				wallPaperModel = null;
			}
			
		}
		
		return wallPaperModel;
	}
	
	@JsonIgnore
	public String getKey(){
		return getImgFileName();
	}
	@JsonIgnore
	public String getImgPrevSHost() {
		return this.getImgprevs();
	}
	@JsonIgnore
	public String getImgPrevLHost() {
		return this.getImgprevl();
	}
	@JsonIgnore
	public String getImgHost() {
		return this.getImg();
	}
	
	/**
	 * Static counterpart of getDesFile for when only an id is known, and both must build the same
	 * path.
	 */
	public static File getDesFileFromId(int id) {
		return new File(DES_FOLDER,DES_FILENAME+id);
	}

	@JsonIgnore
	public static String readDes(File file) {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			fis = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len = -1;
			while((len =fis.read(buf,0,buf.length)) != -1) {
				baos.write(buf, 0, len);
			}
			return baos.toString();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}finally {
			try {
				baos.close();
			} catch (IOException e) {}
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {}
			}
		}
	}
	@Override
	@JsonIgnore
	public String toString() {
		return "WallPaperOnlineModel [id=" + id + ", idPrevS=" + idPrevS
				+ ", title=" + title + ", description=" + description
				+ ", type=" + type + ", owner=" + owner + ", imgprevs="
				+ imgprevs + ", imgprevl=" + imgprevl + ", img=" + img
				+ ", downloadCount=" + downloadCount + ", size=" + size
				+ ", updateTime=" + updateTime + ", createTime=" + createTime
				+ ", star=" + star + "]";
	}

	@Override
	public String getTitleLine() {
		return this.getTitle();
	}
	@Override
	public long getSizeLine(Context c) {
		return this.getSize();
	}
	@Override
	public int getDownloadCountLine(Context c) {
		return this.getDownloadCount();
	}
	@Override
	public String getAppIconLine() {
		return this.getImgPrevSHost();
	}
	@Override
	public String getResTitle() {
		return getTitle();
	}
	@Override
	public long getResId() {
		return getId();
	}
	
}
