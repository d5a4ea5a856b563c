/*
 * Fetches one page of the bookstore list from the "/study/booklist" service and hands back the map
 * built by BookstoreJsonParse. Each query value goes through nullToEmpty so none is sent as null,
 * and the subject is sent by its Chinese name. When the reply parses with ret 0, each listed book
 * gets a subject id from its name and a type from the requested type string. It is then replaced
 * by the local database record with the same service id if one exists. A non-zero download state
 * yields the parser's error map, and any exception yields null.
 */
package com.melsarel.learn.resources.lib.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;
import com.melsarel.learn.resources.lib.json.parse.BookstoreJsonParse;
import com.melsarel.learn.resources.lib.util.BookUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.List;
import java.util.Map;

public class BookstoreFactory extends LibAbstractServiceDataSynch{

    /** 年级             */
    private static final String GRADE = "grade";
    /** 关键字           */
    private static final String KEYWORD = "keyword";
    /** 当前页          */
    private static final String PAGE_INDEX = "page_index";
    /** 页面大小          */
    private static final String PAGE_SIZE = "page_size";
    /** 类型            */
    private static final String TYPE = "type";
    /** 等级            */
    private static final String LEVEL = "level";
    /** 科目             */
    private static final String SUBJECT = "subject";

    private BookstoreJsonParse mBookstoreJsonParse = new BookstoreJsonParse();


    /**
     * pageNum is sent as page_index. The result is null when anything throws or when the reply
     * carries no data object, so callers must check it before reading ret or list.
     */
    public Map<String, Object> getBookEntities(Context context, int pageNum, int pageSize,
            String keyword, String grade, SubjectEntity subject, String level, String type) {

        Map<String, Object> mapParameter = LibCommonUtil.getHttpMapParameter(context);
        mapParameter.put(KEYWORD, nullToEmpty(keyword));
        mapParameter.put(GRADE, nullToEmpty(grade));
        mapParameter.put(PAGE_INDEX, pageNum);
        mapParameter.put(PAGE_SIZE, pageSize);
        mapParameter.put(TYPE, nullToEmpty(type));
        mapParameter.put(LEVEL, nullToEmpty(level));
        if (subject == null) {
            mapParameter.put(SUBJECT, nullToEmpty(""));
        } else {
            mapParameter.put(SUBJECT, nullToEmpty(subject.getChinese()));
        }

        try {
            RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/study/booklist",
                    mapParameter, 1);
            // State 0 takes the parse path. Any other state is not parsed; exceptionMessage turns
            // it into a message map instead.
            if (retObj.getState() == 0) {
                Map<String, Object> mapBookstore = mBookstoreJsonParse.bookListJsonParse(retObj);
                // Books are post-processed only when ret parses to 0. A map without ret, or with
                // another ret, is returned as the parser built it, and a null from the parser is
                // passed through unchanged.
                if (mapBookstore != null
                        && mapBookstore.get("ret") != null
                        && Integer.valueOf(mapBookstore.get("ret")
                                .toString()) == 0) {

                    Object objEntities = mapBookstore.get(BookstoreJsonParse.LIST);
                    if (objEntities != null) {
                        List<BookEntity> listBook = (List<BookEntity>) objEntities;
                        BookDao bookDao = new BookDao(context);
                        for (int i = 0; i < listBook.size(); i++) {
                            BookEntity entity = listBook.get(i);
                            // The parser fills no subject, so the subject id is looked up from the
                            // book title.
                            entity.setSubjectId(BookUtil.getInstance(context)
                                    .getSubjectIdByBookName(entity.getName()));
                            // The numeric type follows which BookInfo.MODEL_CHINESE entry the
                            // requested type equals: index 0 gives 0 and index 1 gives 1. Anything
                            // else, null included, leaves the entity's type untouched.
                            if (BookInfo.MODEL_CHINESE[0].equals(type)) {
                                entity.setType(0);
                            } else if (BookInfo.MODEL_CHINESE[1].equals(type)) {
                                entity.setType(1);
                            }

                            // 本地已有的书优先使用数据库中的记录
                            BookEntity bookDbEntity 
                            = bookDao.getBookEntityByServiceId(entity.getServiceId());
                            if (bookDbEntity != null) {
                                // The stored record replaces the freshly parsed one wholesale. For
                                // that slot the subject id and type just set are dropped, and the
                                // database values are returned instead.
                                listBook.set(i, bookDbEntity);
                            }
                        }
                        mapBookstore.put(BookstoreJsonParse.LIST, listBook);
                        return mapBookstore;
                    }
                }
                return mapBookstore;
            } else {
                // 错误消息
                Map<String, Object> mapBookstore = mBookstoreJsonParse.exceptionMessage(retObj);
                return mapBookstore;
            }
        } catch (Exception e) {
            // Failures in download, parsing or casting are printed and fall through to return
            // null.
            e.printStackTrace();
        }

        return null;
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
