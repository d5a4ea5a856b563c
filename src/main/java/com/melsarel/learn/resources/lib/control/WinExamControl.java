/*
 * Loads the exam subjects for one book type into WinExamActivity. A background call turns
 * SubjectDao's row maps into a plain list of SubjectEntity, and a post call passes that list to
 * the activity, with the same type, to store and redraw.
 */
package com.melsarel.learn.resources.lib.control;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.Map;

public class WinExamControl {

    public WinExamActivity mWinExamActivity;
    
    public WinExamControl(WinExamActivity winExamActivity)
    {
        this.mWinExamActivity = winExamActivity;
    }
    
    /**
     * type goes both into the query and back to the activity, so results are stored and refreshed
     * under the type they were loaded for.
     */
    public void loadWinExamSubject(final int type)
    {
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        
        }, new AsyncTaskEmulate.BackgroundCall<ArrayList<SubjectEntity>>() {
        
            @Override
            public ArrayList<SubjectEntity> call(
                    AsyncTaskEmulate.IProgressListener progressListener)
            {
                return getWinExamSubject(type);
            }
            
        }, new AsyncTaskEmulate.PostCall<ArrayList<SubjectEntity>>() {
            
            @Override
            public void handle(ArrayList<SubjectEntity> result)
            {
                mWinExamActivity.setSubjectListData(result,type);
                mWinExamActivity.refreshSubjectList(type);
            }
            
        }, null);
    }
    

    
    /**
     * 获取考试科目
     * */
    public ArrayList<SubjectEntity> getWinExamSubject(int type)
    {
        // Never returns null: a null query result gives an empty list. Only each row's ENTITY is
        // kept; the per-subject book counts in the maps are dropped.
        ArrayList<SubjectEntity> subjectEntities = null;
        SubjectDao subjectDao = new SubjectDao(mWinExamActivity);
        ArrayList<Map<String, Object>> listMaps = subjectDao.getSubjectEntities(mWinExamActivity, type);
        subjectEntities = new ArrayList<SubjectEntity>();
        if(listMaps != null)
        {
            for(Map<String, Object> subjectMap : listMaps)
            {
                subjectEntities.add((SubjectEntity)subjectMap.get(SubjectDao.ENTITY));
            }
        }
        return subjectEntities;
        
    }
}
