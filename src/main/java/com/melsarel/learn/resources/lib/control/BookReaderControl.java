/*
 * Runs the book reader screen for one book. The constructor picks a local reader when the book has
 * a zip or unpacked path, or an online reader when it has only a preview path. Loading is a chain
 * of async tasks: loadBookOutlineList picks an outline and calls loadBookUnitList, which picks a
 * unit and calls loadBookContent. Each background step asks the reader for data, and each post
 * step hands the result to the activity. The class also saves and lists bookmarks, jumps to a
 * chosen bookmark, and unpacks a zipped book, then reloads outlines through the activity.
 */
package com.melsarel.learn.resources.lib.control;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.adapter.BookmarkDialogAdapter;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.dao.BookmarkDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.reader.ReaderInterface;
import com.melsarel.learn.resources.lib.reader.ReaderLocal;
import com.melsarel.learn.resources.lib.reader.ReaderOnline;
import com.melsarel.learn.resources.lib.views.BookListDialog;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookReaderControl {
	
	public static final String CONTEXT_TYPE_QUESTION = "question";
	/**
	 * Content type used when there is no unit but the outline itself has a content path.
	 */
	public static final String CONTEXT_TYPE_HTML = "html";
	public static final String MAP_KEY_QUESTION_ENTITY = "questionEntities";
	public static final String MAP_KEY_QUESTION_DIR = "questionDir";
	public static final String MAP_KEY_LOAD_FILE_PATH = "loadFilePath";
	
	private BookReaderActivity mBookReaderActivity;
	private BookEntity mBookEntity;
	/**
	 * Chosen once in the constructor. It stays null when the book has no zip, local or preview
	 * path.
	 */
	private ReaderInterface mReaderInterface;
	
	/**
	 * Key in the unzip result map; its value is true or false.
	 */
	private String KEY_UNZIP_SUCCESS = "unzipSuccess";
		
	public BookReaderControl(BookReaderActivity bookReaderActivity, BookEntity bookEntity){
		this.mBookReaderActivity = bookReaderActivity;
		this.mBookEntity = bookEntity;
		
		// A zip path alone is enough to pick the local reader. The online reader is picked only
		// when both local paths are empty and a preview path exists.
		if(StringUtil.isEmpty(mBookEntity.getLocalZipPath()) && StringUtil.isEmpty(mBookEntity.getLocalPath())){
			if(!StringUtil.isEmpty(mBookEntity.getPreviewPath())){
				mReaderInterface = new ReaderOnline(mBookEntity, mBookReaderActivity);
			}
		}else{
			mReaderInterface = new ReaderLocal(mBookEntity);
		}
	}
	
	/**
	 * With no preferred outline name, the first top outline is used. If that outline has no path,
	 * its first child is used instead. Otherwise the outline is looked up by name and may come
	 * back null. The outline list and selection are pushed to the activity even when the result is
	 * null or empty.
	 */
	public void loadBookOutlineList(String preOutlineName, String preUnitName){		
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<ArrayList<OutlineEntity>>() {
			@Override
			public ArrayList<OutlineEntity> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return mReaderInterface.getOutlineEntities();
			}
		}, new AsyncTaskEmulate.PostCall<ArrayList<OutlineEntity>>() {
			@Override
			public void handle(ArrayList<OutlineEntity> result) {
				
				OutlineEntity outlineEntity = null;
				if(null != result && !result.isEmpty()){
					if(StringUtil.isEmpty(preOutlineName)){
						outlineEntity = result.get(0);
						// Example: if the first outline has an empty path and children [A, B], A
						// is selected and its units are loaded.
						if(StringUtil.isEmpty(outlineEntity.getPath()) &&
								null != outlineEntity.getChildOutlines() &&
								!outlineEntity.getChildOutlines().isEmpty()){
							outlineEntity = outlineEntity.getChildOutlines().get(0);
						}
						
						loadBookUnitList(outlineEntity, preUnitName);
					}else{
						outlineEntity = getPreOutlineEntity(result, preOutlineName);	
						loadBookUnitList(outlineEntity, preUnitName);
					}
				}
				
				// When the result is empty, this clears the selection by setting it to null.
				mBookReaderActivity.setSelectedOutline(outlineEntity);
				mBookReaderActivity.setOutlineListData(result);
				mBookReaderActivity.refreshOutlineList();
			}
		}, null);
	}
	
	/**
	 * Searches two levels deep: each top outline, then its direct children, and returns the first
	 * name match. preOutlineName must be non-null because equals is called on it.
	 */
	private OutlineEntity getPreOutlineEntity(ArrayList<OutlineEntity> outlineEntities, String preOutlineName){
		if(null != outlineEntities){
			for(OutlineEntity outlineEntity : outlineEntities){
				if(preOutlineName.equals(outlineEntity.getName())){
					return outlineEntity;
				}
				
				ArrayList<OutlineEntity> childOutlineEntities = outlineEntity.getChildOutlines();
				for(OutlineEntity childOutlineEntity : childOutlineEntities){
					if(preOutlineName.equals(childOutlineEntity.getName())){
						return childOutlineEntity;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * A null outline gives a null unit list. An empty preUnitName selects the first unit;
	 * otherwise the unit is matched by name and may be null. Content loading starts from the post
	 * step, so content always follows a unit list load.
	 */
	public void loadBookUnitList(final OutlineEntity outlineEntity, final String preUnitName){
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<ArrayList<UnitEntity>>() {
			@Override
			public ArrayList<UnitEntity> call(AsyncTaskEmulate.IProgressListener progressListener) {
				if(null == outlineEntity){
					return null;
				}
				
				return mReaderInterface.getUnitEntities(outlineEntity);
			}
		}, new AsyncTaskEmulate.PostCall<ArrayList<UnitEntity>>() {
			@Override
			public void handle(ArrayList<UnitEntity> result) {						
				UnitEntity unitEntity = null;
				if(null != result && !result.isEmpty()){		
					if(StringUtil.isEmpty(preUnitName)){
						unitEntity = result.get(0);
					}else{
						unitEntity = getPreUnitEntity(result, preUnitName);
					}
				}								
				
				// 加载Book内容
				loadBookContent(outlineEntity, unitEntity);
				
				mBookReaderActivity.setUnitListData(result);
				mBookReaderActivity.setSelectedUnitEntity(unitEntity);				
				mBookReaderActivity.refreshUnitList();
			}
		}, null);
	}
	

	/**
	 * Exact-name linear search that returns the first match, or null when there is none.
	 */
	private UnitEntity getPreUnitEntity(ArrayList<UnitEntity> unitEntities, String preUnitName){
		for(UnitEntity unitEntity : unitEntities){
			if(preUnitName.equals(unitEntity.getName())){
				return unitEntity;
			}
		}
		
		return null;
	}
	
	/**
	 * The content type comes from the unit when one is given. With no unit, the type is html only
	 * when the outline has a path; otherwise it stays null. A null map from the reader leaves the
	 * current view unchanged.
	 */
	public void loadBookContent(final OutlineEntity outlineEntity, final UnitEntity unitEntity){
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String,Object>>() {
			@Override
			public Map<String,Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				return mReaderInterface.getContent(mBookReaderActivity, outlineEntity, unitEntity);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String,Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				
				if(null != result){
					String contentType = null;
					// Example: unit null and outline path "ch1/index.html" gives type "html". Unit
					// null and an empty outline path passes type null to the reader.
					if(unitEntity == null){
						if(!StringUtil.isEmpty(outlineEntity.getPath())){
							contentType = CONTEXT_TYPE_HTML;
						}
					}else{
						contentType = unitEntity.getType();
					}
										
					mBookReaderActivity.setBookReaderContent(mReaderInterface.getReaderContentView(mBookReaderActivity, contentType, result));
				}
			}
		}, null);
	}
	
	/**
	 * Saves the book id, the outline name, the unit name when present, and the time as an
	 * epoch-millisecond string. Returns without saving when the book or outline is null. DAO
	 * exceptions are printed and swallowed.
	 */
	public void addBookmark(OutlineEntity outlineEntity, UnitEntity unitEntity){
		if(null == mBookEntity || null == outlineEntity){
			return;
		}
		
		BookmarkDao bookmarkDao = new BookmarkDao(mBookReaderActivity);
		BookmarkEntity bookmarkEntity = new BookmarkEntity();
		bookmarkEntity.setBookId(mBookEntity.getId());
		if(null != unitEntity){
			bookmarkEntity.setUnit(unitEntity.getName());
		}
		bookmarkEntity.setOutline(outlineEntity.getName());
		
		Date date = LibCommonUtil.getServiceTimeOfLocal(mBookReaderActivity);
		bookmarkEntity.setAddDatetime(String.valueOf(date.getTime()));
		
		try {
			bookmarkDao.addBookmarkEntity(bookmarkEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads bookmarks on the calling thread. The adapter and dialog are created on first use and
	 * then reused. Only the bookmark data is replaced on each call.
	 */
	public void showBookmarkDialog(){		
		BookmarkDao bookmarkDao = new BookmarkDao(mBookReaderActivity);
		List<BookmarkEntity> bookmarkEntities = bookmarkDao.getBookmarkEntitiesByBookId(mBookEntity.getId());
		if(null != bookmarkEntities){
			if(null == mBookmarkDialogAdapter){
				mBookmarkDialogAdapter = new BookmarkDialogAdapter(mBookReaderActivity);
			}
			
			mBookmarkDialogAdapter.setBookmarkEntities(bookmarkEntities);
			
			if(null == mBookmarkListDialog){
				mBookmarkListDialog = new BookListDialog(mBookReaderActivity, 
						mBookReaderActivity.getString(R.string.str_bookmark), mBookmarkDialogAdapter);
			}
			mBookmarkListDialog.setOnItemClickListener(onBookmarkDialogItemClick);
			mBookmarkListDialog.show();
		}
	}
	
	
	/**
	 * 点击书签item
	 */
	private AdapterView.OnItemClickListener onBookmarkDialogItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The outline is matched by name against the activity's full outline list. The unit is
			// matched only against the unit list currently loaded, so a bookmark on another
			// outline usually resolves to a null unit.
			BookmarkEntity bookmarkEntity = (BookmarkEntity) parent.getItemAtPosition(position);
			
			ArrayList<OutlineEntity> outlineEntities = mBookReaderActivity.getOutlineEntities();
			OutlineEntity outlineEntity = getPreOutlineEntity(outlineEntities, bookmarkEntity.getOutline());
			ArrayList<UnitEntity> unitEntities = mBookReaderActivity.getUnitEntities();
			UnitEntity unitEntity = null;
			if(null != unitEntities && null != bookmarkEntity.getUnit()){
				unitEntity = getPreUnitEntity(unitEntities, bookmarkEntity.getUnit());
			}
			
			// If the bookmarked outline no longer exists, the dialog just closes.
			if(null == outlineEntity){
				mBookmarkListDialog.dismiss();
				return;
			}

			mBookReaderActivity.setSelectedOutline(outlineEntity);
			mBookReaderActivity.setSelectedUnitEntity(unitEntity);
			// A null unit passes null, so loadBookUnitList falls back to the first unit of the
			// outline.
			if(null == unitEntity){
				loadBookUnitList(outlineEntity, null);
			}else{
				loadBookUnitList(outlineEntity, unitEntity.getName());
			}
			
			loadBookContent(outlineEntity, unitEntity);			
			mBookmarkListDialog.dismiss();
		}
	};
	/**
	 * Both are created lazily by showBookmarkDialog and kept for later calls.
	 */
	private BookmarkDialogAdapter mBookmarkDialogAdapter;
	private BookListDialog mBookmarkListDialog;
	
	/**
	 * Shown while unzipping. Dismissed by the post step or by onActityDestroy.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Unzips next to the archive into a folder named after the book. It then stores that folder as
	 * the book's local path and saves the book. Does nothing when the book has no zip path.
	 */
	public void unzipBook(final String preOutline, final String preUnit){
		if(null == mBookEntity || StringUtil.isEmpty(mBookEntity.getLocalZipPath())){
			return;
		}
		
		mProgressDialog = DialogUtil.getProgressDialogCancelIsFalse(mBookReaderActivity, mBookReaderActivity.getString(R.string.str_unzip_ing));
		mProgressDialog.show();
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String,Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
				
				Map<String, Object> result = new HashMap<String, Object>();
				
				try {
					BookDao mBookDao = new BookDao(mBookReaderActivity);
					
					String localZipPath = mBookEntity.getLocalZipPath();
					File file = new File(localZipPath);
					// Example: zip "/sd/books/Math.zip" with book name "Algebra" extracts to
					// "/sd/books/Algebra".
					String unzipPath = new File(file.getParent(), mBookEntity.getName()).getPath();
					
					ZipUtil.getInstance().unzip(localZipPath, unzipPath);
					
					mBookEntity.setLocalPath(unzipPath);
					mBookDao.saveOfUpdate(mBookEntity);
					
					// Any exception from unzipping or saving records false, so the post step shows
					// the failure toast.
					result.put(KEY_UNZIP_SUCCESS, true);
				} catch (Exception e) {
					e.printStackTrace();
					
					result.put(KEY_UNZIP_SUCCESS, false);
				}
				
				return result;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String,Object>>() {
			@Override
			public void handle(Map<String, Object> result) {				
				// If the activity is gone, no UI is touched; the dialog is left for
				// onActityDestroy.
				if(null == mBookReaderActivity || mBookReaderActivity.isFinishing()){
					return;
				}
				
				DialogUtil.dismissProgressDialog(mBookReaderActivity, mProgressDialog);
				
				boolean unzipSuccess = false;
				if(result.containsKey(KEY_UNZIP_SUCCESS)){
					unzipSuccess = (Boolean)result.get(KEY_UNZIP_SUCCESS);
					
					if(unzipSuccess){
						// Reloads through the activity so it can use the newly set local path with
						// the saved outline and unit names.
						mBookReaderActivity.loadBookOutlineList(preOutline, preUnit);
					}
				}
				
				if(!unzipSuccess){
					Toast.makeText(mBookReaderActivity, mBookReaderActivity.getString(R.string.str_unzip_fail), Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}
	
	/**
	 * Dismisses the unzip progress dialog so it does not outlive the activity.
	 */
	public void onActityDestroy(){
		DialogUtil.dismissProgressDialog(mBookReaderActivity, mProgressDialog);
	}
}
