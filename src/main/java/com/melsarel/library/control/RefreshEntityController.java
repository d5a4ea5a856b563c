/*
 * Holds one CommonListEntity for paged list loading. clear empties the list and resets the page
 * number to 1, addPageNum advances the page, addAll appends one page of results, and setAll
 * replaces the contents. Both addAll and setAll take the total count from the result, and the
 * remaining getters delegate to the entity.
 */
package com.melsarel.library.control;

import com.melsarel.library.entity.CommonListEntity;

import java.util.ArrayList;
import java.util.List;

public class RefreshEntityController<T> {
    protected CommonListEntity<T> listEntity = new CommonListEntity<T>();

    /**
     * 清空实体
     */
    public void clear() {
        // The existing list object is emptied rather than replaced, so any holder of its reference
        // sees it empty.
        List<T> list = getList();
        if (list != null) {
            list.clear();
        }
        listEntity.setPageNum(1);
    }

    public List<T> getList() {
        return listEntity == null ? null : listEntity.getList();
    }
    
    public CommonListEntity<T> getListEntity() {
        return listEntity;
    }

    /**
     * Creates the entity and then its list when either is missing, before returning the list.
     */
    public List<T> getListIfNullCreated() {
        if (listEntity == null) {
            listEntity = new CommonListEntity<T>();
        }
        if (listEntity.getList() == null) {
            List<T> list = new ArrayList<T>();
            listEntity.setList(list);
        }

        return getList();
    }

    /**
     * 添加列表至实体
     */
    public void addAll(CommonListEntity<T> result) {
        // A null result is ignored. The total is replaced rather than summed, and the list is
        // created on first use before a page is appended.
        if (result != null) {
            listEntity.setTotalNumber(result.getTotalNumber());
            if (listEntity.getList() == null) {
                List<T> list = new ArrayList<T>();
                listEntity.setList(list);
            }
            listEntity.getList().addAll(result.getList());
        }
    }
    
    /**
     * 更新全部实体信息
     */
    public void setAll(CommonListEntity<T> result) {
        // Clears and refills the same list object, so references to it stay valid.
        listEntity.setTotalNumber(result.getTotalNumber());
        if (listEntity.getList() == null) {
            List<T> list = new ArrayList<T>();
            listEntity.setList(list);
        }
        listEntity.getList().clear();
        listEntity.getList().addAll(result.getList());
    }
    
    /**
     * 返回集合的大小，如果集合为空，返回0
     */
    public int sizeOf(List list) {
        // Takes a raw List and treats null as size 0.
        return list == null ? 0 : list.size();
    }
    
    public int getPageSize() {
        return listEntity.getPageSize();
    }
    
    public int getPageNum() {
        return listEntity.getPageNum();
    }
    
    public void addPageNum() {
        listEntity.addPageNum(1);
    }
    
    public int getTotalNumber() {
        return listEntity.getTotalNumber();
    }
    
    public void setTotalNumber(int totalNumber) {
        listEntity.setTotalNumber(totalNumber);
    }
    
    public int getListSize() {
        return listEntity.getListSize();
    }
    
}
