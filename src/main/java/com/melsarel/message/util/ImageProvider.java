/*
 * Builds the list of local images that the picker screens show, read from the MediaStore external
 * images table, and finds the newest image added to that table. getList works in two modes: with
 * an empty parent it returns one entry per folder (first-row path, folder path, image count), and
 * otherwise one entry per existing image whose path contains parent. Both modes fill
 * ApplicationInfo with a pinyin sort key, a size in KB, the file's modification time and a 72dip
 * thumbnail icon. The shared defaultDrawable, built once in the constructor, stands in whenever
 * MediaStore returns no thumbnail.
 */
package com.melsarel.message.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.school.util.MediaProviderInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ImageProvider
 * @Description: 图片操作
 */
public class ImageProvider implements MediaProviderInterface {

    private Context mContext;
    /**
     * Blank 72x72 dip RGB_565 drawable, made once and shared by every entry that has no thumbnail.
     */
    private Drawable defaultDrawable;

    public ImageProvider(Context context) {
        mContext = context;
        defaultDrawable = BitmapUtils.getBitmapToDrawable(mContext, Bitmap.createBitmap(
                ScreenUtil.getSizeOfDip(mContext, 72),
                ScreenUtil.getSizeOfDip(mContext, 72), Bitmap.Config.RGB_565));
    }

    @Override
    public List<?> getList(String parent) {
        List<ApplicationInfo> imageInfo = new ArrayList<ApplicationInfo>();
        // 首先获取所有的包含图片的文件夹下第一张图片
        if (StringUtil.isEmpty(parent)) {
            // Fixed indices matching the order of the columns array below; reordering either one
            // breaks the reads in the loop.
            int titleColumn = 0;
            int countColumn = 1;
            int directoryColumn = 2;
            int pathColumumIndex = 3;
            int imgIdColumnIndex = 4;
            int sizeColumumIndex = 5;

            String[] columns = new String[]{
                    ImageColumns.TITLE,
                    "count(" + ImageColumns._ID + ")",
                    "substr(" + ImageColumns.DATA + ", 0, length(" + ImageColumns.DATA
                            + ") - length(" + ImageColumns.DISPLAY_NAME + "))",
                    ImageColumns.DATA,
                    ImageColumns._ID,
                    ImageColumns.SIZE
                    };

            // The text after "1 == 1" closes the parenthesis the provider puts around the
            // selection, so the rest becomes a GROUP BY on the folder expression, and the
            // provider's own closing parenthesis ends it; the result is one row per folder.
            String selectionStr = "1 == 1) GROUP BY substr(" + ImageColumns.DATA + ",0,length("
                    + ImageColumns.DATA + ")-length(" + ImageColumns.DISPLAY_NAME;
            Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    selectionStr, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ApplicationInfo data = new ApplicationInfo();
                    data.path = cursor.getString(pathColumumIndex); // 图片的路径
                    data.dirPath = cursor.getString(directoryColumn); // 图片所在文件夹的路径
                    String title = new File(data.dirPath).getName();
                    if (StringUtil.isEmpty(title)) {
                        title = new File(data.dirPath).getName();
                    }
                    // In folder mode imageId carries the folder's image count, not an id; for a
                    // folder named photos with 12 images the title becomes "photos(12)".
                    data.imageId = cursor.getInt(countColumn) + "";
                    data.title = title + "(" + data.imageId + ")";
                    // Integer division truncates, so 5000 bytes shows as " 4KB".
                    data.imageInfo = " " + cursor.getLong(sizeColumumIndex) / 1024 + "KB";
                    data.sortKey = Pinyin4j.getChinesePinyin(mContext, data.title);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                            mContext.getContentResolver(),
                            cursor.getInt(imgIdColumnIndex),
                            MediaStore.Images.Thumbnails.MINI_KIND, options);
                    // The thumbnail is scaled to 72x72 dip and wrapped as a drawable, then
                    // recycled; a missing thumbnail falls back to the shared blank drawable.
                    if (bitmap != null) {
                        data.icon = BitmapUtils.getBitmapToDrawable(mContext, BitmapUtils.zoomBitmap(bitmap, ScreenUtil.getSizeOfDip(mContext, 72),
                                ScreenUtil.getSizeOfDip(mContext, 72)));
                        bitmap.recycle();

                    } else {
                        data.icon = defaultDrawable;
                    }
                    data.datetime = new File(data.path).lastModified();
                    imageInfo.add(data);
                }
                cursor.close();
                // Called only after the loop, once every getChinesePinyin call for this list is
                // done; with a null cursor it is never reached.
                Pinyin4j.release();
            }
        } else {
            String[] columns = new String[]{ImageColumns.DATA, ImageColumns.DISPLAY_NAME, ImageColumns._ID, ImageColumns.SIZE};
            Cursor cursor = null;
            try {
                // LIKE with wildcards on both sides matches any path containing parent, so images
                // in subfolders of parent are included too.
                cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, ImageColumns.DATA + " LIKE ?",
                        new String[]{"%" + parent + "%"}, null);
            } catch (Exception e) {
                // A failed query leaves cursor null, and the method then returns the empty list.
                e.printStackTrace();
            }

            if (cursor != null) {
                int imagePathINdex = cursor.getColumnIndex(ImageColumns.DATA);
                int imageNameIndex = cursor.getColumnIndex(ImageColumns.DISPLAY_NAME);
                int idImageIndex = cursor.getColumnIndex(ImageColumns._ID);
                int sizeIndex = cursor.getColumnIndex(ImageColumns.SIZE);
                while (cursor.moveToNext()) {
                    String data = cursor.getString(imagePathINdex);
                    // Rows whose file no longer exists on disk are skipped, so the list can be
                    // shorter than the cursor.
                    if (new File(data).exists()) {
                        ApplicationInfo model = new ApplicationInfo();
                        model.path = data;
                        model.title = new File(model.path).getName();
                        model.sortKey = Pinyin4j.getChinesePinyin(
                                mContext, model.title);
                        model.dirPath = new File(model.path).getParent();
                        model.datetime = new File(model.path).lastModified();
                        model.imageInfo = " " + cursor.getLong(sizeIndex) / 1024 + "KB";
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                mContext.getContentResolver(), cursor.getInt(idImageIndex),
                                MediaStore.Images.Thumbnails.MINI_KIND, options);
                        if (bitmap != null) {
                            model.icon = BitmapUtils.getBitmapToDrawable(mContext, BitmapUtils
                                    .zoomBitmap(bitmap, ScreenUtil.getSizeOfDip(mContext, 72),
                                    		ScreenUtil.getSizeOfDip(mContext, 72)));
                            bitmap.recycle();
                        } else {
                            model.icon = defaultDrawable;
                        }
                        imageInfo.add(model);
                    }
                }
                cursor.close();
                Pinyin4j.release();
            }
        }
        return imageInfo;
    }

    /**
     * 检查拍照文件在哪
     */
    public File getLastCameraPicFile(long editDate) {
        String[] colum = new String[]{"substr(" + ImageColumns.DATA + ", 0, length(" + ImageColumns.DATA
                + ") - length(" + ImageColumns.DISPLAY_NAME + "))", ImageColumns.DATA}; // 列
        // Appending "limit 0,1" to the sort order limits the result to the single most recently
        // added image.
        String order = ImageColumns.DATE_ADDED + " desc limit 0,1";
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colum, null, null,
                order);
        // If the cursor is null or empty this placeholder is what the date check below compares
        // against.
        ApplicationInfo model = new ApplicationInfo();
        if (cursor != null) {
            int dirImagePathINdex = 0;
            int imagePathINdex = 1;
            while (cursor.moveToNext()) {
                model = new ApplicationInfo();
                model.path = cursor.getString(imagePathINdex);
                model.dirPath = cursor.getString(dirImagePathINdex);
                model.datetime = new File(model.path).lastModified();
            }
            cursor.close();
        }
        // Returns the newest image only if its file was modified after editDate, meaning a picture
        // was added since that time; otherwise null.
        if (editDate < model.datetime) {
            // The remainder after the folder prefix, such as "/a.jpg", is joined back onto the
            // folder, giving the image's full path again.
            String filePath = model.path.substring(model.dirPath.length());
            return new File(model.dirPath, filePath);
        } else {
            return null;
        }
    }
}
