/*
 * Reads a book straight from the bookstore host. Every URL is BookstoreActivity.Host plus the
 * directory of the book's preview path plus a relative path taken from the parsed XML.
 * getOutlineEntities parses the preview file into outlines, getUnitEntities parses one outline
 * file into units, getContent resolves an outline or unit to a content map, and
 * getReaderContentView turns that map into a view. For question content served over http it
 * collects image names from bmp tags, starts a background download into a folder on the SD card,
 * and points the question view at that folder.
 */
package com.melsarel.learn.resources.lib.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.ImageDownloadFromHttp;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookReaderWebView;
import com.melsarel.learn.resources.lib.BookstoreActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.ReaderQuestionView;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.factory.BookInfoFactory;
import com.melsarel.learn.resources.lib.xml.BookReaderXMLParse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReaderOnline implements ReaderInterface {

    private BookReaderXMLParse mBookReaderXMLParse;
    private BookEntity mBookEntity;
    private BookInfoFactory mBookInfoFactory;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The inflater is taken from the constructor's context and later builds the question view,
     * even when getReaderContentView receives a different context.
     */
    public ReaderOnline(BookEntity bookEntity, Context context) {
        this.mBookEntity = bookEntity;
        this.mBookReaderXMLParse = new BookReaderXMLParse();
        this.mContext = context;
        this.mBookInfoFactory = new BookInfoFactory();
        this.mLayoutInflater 
        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ArrayList<OutlineEntity> getOutlineEntities() {
        ArrayList<OutlineEntity> outlineEntities = new ArrayList<OutlineEntity>();
        // The preview path itself is the outline index. Empty content or a parse exception both
        // leave the empty list made above, so an unreachable or malformed index gives an empty
        // list.
        String indexPath = BookstoreActivity.Host + mBookEntity.getPreviewPath();
        try {
            String strContent = mBookInfoFactory.getBookTextContent(mContext, indexPath);
            if (StringUtil.isEmpty(strContent)) {
                return outlineEntities;
            }
            outlineEntities = mBookReaderXMLParse.parseOutlineEntities(strContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outlineEntities;
    }

    @Override
    public ArrayList<UnitEntity> getUnitEntities(OutlineEntity outlineEntity) {
        ArrayList<UnitEntity> unitEntities = new ArrayList<UnitEntity>();

        // Unit files sit under the preview file's parent directory: preview path
        // /books/math/index.xml with outline path u1/unit.xml gives Host +
        // /books/math/u1/unit.xml. The preview path must have a parent, since getParentFile is
        // dereferenced here, outside the try.
        String indexPath = BookstoreActivity.Host + new File(mBookEntity.getPreviewPath()).getParentFile().getAbsolutePath()
                + "/" + outlineEntity.getPath();
        try {
            String strContent = mBookInfoFactory.getBookTextContent(mContext, indexPath);
            if (StringUtil.isEmpty(strContent)) {
                return unitEntities;
            }
            unitEntities = mBookReaderXMLParse.parseUnitEntities(strContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unitEntities;
    }

    @Override
    public Map<String, Object> getContent(Context context, OutlineEntity outlineEntity, UnitEntity unitEntity) {
        // Without an outline there is nothing to resolve, so null is returned rather than an empty
        // map.
        if (outlineEntity == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        String path = null;
        String type = null;
        // With no unit, the outline file itself is shown as html. If the outline has no path, type
        // stays null and the empty map is returned.
        if (unitEntity == null) {
            if (!StringUtil.isEmpty(outlineEntity.getPath())) {

                type = "html";
                path = BookstoreActivity.Host + new File(mBookEntity.getPreviewPath()).getParentFile().getAbsolutePath()
                        + "/" + outlineEntity.getPath();
            } 
        } else {

            // Unit paths are relative to the outline's own directory: outline u1/unit.xml and unit
            // p1.html under /books/math give Host + /books/math/u1/p1.html. An outline path
            // without a directory puts the unit directly in the book directory.
            String outlineDir = new File(outlineEntity.getPath()).getParent();
            path = BookstoreActivity.Host + new File(mBookEntity.getPreviewPath()).getParentFile().getAbsolutePath()
                    + "/" + (outlineDir == null ? "" : outlineDir + "/") + unitEntity.getPath();
            type = unitEntity.getType();
        }

        // Only html and question produce entries; any other unit type yields an empty map.
        if ("html".equals(type)) {
            map.put("loadFilePath", path);
        } else if ("question".equals(type)) {

            // Questions are parsed from the remote file. questionDir is that file's URL with its
            // last segment removed and is used later to resolve image names.
            ArrayList<QuestionEntity> questionEntities = getWebQuestionEntities(path);
            String questionF = getContentPath(path);
            map.put("questionEntities", questionEntities);
            map.put("questionDir", questionF);
        }
        return map;
    }

    @Override
    public View getReaderContentView(Context context, String type, Map<String, Object> map) {
        View view = null;
        if ("html".equals(type)) {
            // The map must come from getContent with the same type, since the keys are read
            // without checks and toString on a missing key throws.
            String loadFilePath = map.get("loadFilePath").toString();
            BookReaderWebView readerDetail = new BookReaderWebView(context, loadFilePath);
            view = readerDetail;
        } else if ("question".equals(type)) {

            ReaderQuestionView readerQuestionView = (ReaderQuestionView) mLayoutInflater
                    .inflate(R.layout.reader_question, null);
            ArrayList<QuestionEntity> questionEntities 
            = (ArrayList<QuestionEntity>) map.get("questionEntities");
            String questionFile = map.get("questionDir").toString();
            if (!StringUtil.isEmpty(questionFile) && questionFile.startsWith("http://")) {
                ArrayList<String> listPath = getImagePathFromQuestion(questionEntities, questionFile);

                // getLocalDirPath returns null without mounted SD storage. In that case no
                // download starts and the view keeps the remote directory.
                String localDir = getLocalDirPath(questionFile);
                if (localDir != null) {
                    // The download runs in the background, so the view is given the local
                    // directory before its img folder is necessarily filled.
                    downloadImageForQuestion(context, listPath, localDir + "/img/");
                    questionFile = localDir;
                }
                System.out.println("questionDir == " + questionFile);
            }
            readerQuestionView.setQuestionEntities(questionEntities, questionFile);
            view = readerQuestionView;
        }
        return view;
    }

    private String getContentPath(String questionPath) {
        if (!StringUtil.isEmpty(questionPath)) {
            int point = questionPath.lastIndexOf("/");
            if (point > -1) {
                questionPath = questionPath.substring(0, point);
            } else {
                questionPath = "";
            }
        }
        return questionPath;
    }

    /**
     * 从questionEntities里获取图片路径
     * 
     * @param questionEntities
     * @param filepath
     *            路径
     * @return list的路径名
     */
    private ArrayList<String> getImagePathFromQuestion(ArrayList<QuestionEntity> questionEntities, String filepath) {
        // A trailing slash is ensured so image names join cleanly. The answer, content and
        // description of every question are scanned, in that order.
        ArrayList<String> listPathNet = new ArrayList<String>();
        if (!StringUtil.isEmpty(filepath)) {

            if (!filepath.endsWith("/")) {
                filepath += "/";
            }

            for (QuestionEntity qe : questionEntities) {
                listPathNet.addAll(getImagePath(qe.getAnswer(), filepath));
                listPathNet.addAll(getImagePath(qe.getContent(), filepath));
                listPathNet.addAll(getImagePath(qe.getDescription(), filepath));
            }

            for (String path : listPathNet) {
                System.out.println(path);
            }
            return listPathNet;
        } else {
            return listPathNet;
        }
    }

    private ArrayList<String> getImagePath(String str, String filepath) {
        ArrayList<String> listPath = new ArrayList<String>();
        Pattern pPhoto = Pattern.compile("<bmp>([^<]+)");
        Matcher mPhoto = pPhoto.matcher(str);
        while (mPhoto.find()) {
            String temp = mPhoto.group(0);
            temp = temp.replace("<bmp>", "");
            listPath.add(filepath + temp);
        }
        return listPath;
    }

    /**
     * 启动一个后台线程下载题目图片
     */
    private void downloadImageForQuestion(Context context, final ArrayList<String> imagePaths,
            final String localDirPath) {
        if (StringUtil.isEmpty(localDirPath)) {
            return;
        }
        // The prepare and post steps do nothing. All the work is in the background call, and its
        // result is ignored.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                ImageDownloadFromHttp imageDownload = new ImageDownloadFromHttp(context);
                File createDir = new File(localDirPath);
                if (!createDir.exists()) {
                    createDir.mkdirs();
                }
                for (String path : imagePaths) {
                    // Local files are named by the last URL segment only, so an existing file of
                    // that name is kept and the image is not fetched again.
                    String imageName = new File(path).getName();
                    String filepath = new File(localDirPath, imageName).getPath();
                    // 跳过已下载的图片
                    if (new File(filepath).exists()) {
                        continue;
                    }
                    // The URL is encoded by StringUtil.urlEncode before download. A failed
                    // download yields null and is skipped without retry.
                    Bitmap bmp = imageDownload.downloadBitmap(StringUtil.urlEncode(path));
                    if (bmp != null) {
                        BitmapUtils.saveBitmap(bmp, filepath);
                        // The bitmap is recycled right after saving, so its pixel memory is freed
                        // before the next image is fetched.
                        BitmapUtils.recycleBitmap(bmp);
                    }
                }
                return null;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> result) {
            }
        }, null);
    }

    /**
     * 根据net路径生成本地的路径表示图片的存放目录
     * 
     * @return 图片的存放目录路径
     */
    private String getLocalDirPath(String netPath) {
        String questionPath = null;
        // Without mounted SD storage the result is null, and callers skip the download.
        if (FileUtil.isSdcardMounted()) {
            // 当前path
            String bookFilePpwFile = new File(mBookEntity.getPreviewPath()).getName();
            // 不带自己的path
            String bookParentFilePpwFile = mBookEntity.getPreviewPath().substring(0,
                    mBookEntity.getPreviewPath().indexOf(bookFilePpwFile) - 1);
            String oldFileName = bookParentFilePpwFile.substring(bookParentFilePpwFile.lastIndexOf("/") + 1);

            if (netPath.indexOf(oldFileName) > -1) {
                oldFileName = netPath.substring(netPath.indexOf(oldFileName));
            }
            File rootDir = FileUtil.getRootFolder("txtw/book/" + oldFileName);
            questionPath = rootDir.getPath();
        }
        return questionPath;
    }

    /**
     * Download failure and parse failure are caught separately, but both end with the empty list
     * made above.
     */
    private ArrayList<QuestionEntity> getWebQuestionEntities(String filePath) {
        ArrayList<QuestionEntity> questionEntities = new ArrayList<QuestionEntity>();
        String strContent = null;
        try {
            strContent = mBookInfoFactory.getBookTextContent(mContext, filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (StringUtil.isEmpty(strContent)) {
            return questionEntities;
        }

        try {
            questionEntities = mBookReaderXMLParse.parseQuestionEntities(strContent);
        } catch (Exception e1) {

            e1.printStackTrace();
        }

        return questionEntities;
    }
}
