/*
 * Shows a list of downloadable books, each row with its name, a size label and one of three
 * controls: a download button, a progress bar, or an open button. On each bind the row picks its
 * control: a local zip file on disk gives the open button, a task that DownloadTaskManager holds
 * for the book's URL gives the progress bar, and otherwise the download button shows. One shared
 * click listener starts a download, stops one, or opens the reader. When a download succeeds, the
 * completion listener writes the saved path into the list entry and saves the book through
 * BookDao.
 */
package com.melsarel.learn.resources.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;
import com.melsarel.learn.resources.lib.BookReaderActivity;
import com.melsarel.learn.resources.lib.BookstoreActivity;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.dao.BookDao;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.info.BookInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookstoreAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Backing list for the rows. updateBookEntity treats the download path as the key of an entry.
     */
    private List<BookEntity> bookEntities = new ArrayList<BookEntity>();
    private Context mContext;

    public BookstoreAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends after any existing entries, so callers must call clear() first to replace the list.
     * Neither this method nor clear() refreshes the list view itself.
     */
    public void addBookEntities(List<BookEntity> bookEntities) {
        this.bookEntities.addAll(bookEntities);
    }

    public void clear() {
        bookEntities.clear();
    }

    /**
     * Replaces only the first entry whose download path equals the given one. If no entry matches,
     * the list is left unchanged.
     */
    public void updateBookEntity(BookEntity bookEntity) {
        for (int i = 0; i < this.bookEntities.size(); i++) {
            BookEntity bookEntityAdapter = this.bookEntities.get(i);
            if (bookEntity.getDownloadPath().equals(bookEntityAdapter.getDownloadPath())) {
                this.bookEntities.set(i, bookEntity);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return bookEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return bookEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across clear() or addAll.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder in its tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.bookstore_listitem, null);
            viewHolder.tvBookName = (TextView) view.findViewById(R.id.tv_bookname);
            viewHolder.tvBookSize = (TextView) view.findViewById(R.id.tv_booksize);

            viewHolder.btnDownload = (TextView) view.findViewById(R.id.tv_download);
            viewHolder.btnOpen = (TextView) view.findViewById(R.id.tv_open);
            viewHolder.pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
            viewHolder.rlyDownload = (RelativeLayout) view.findViewById(R.id.rly_download);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BookEntity bookEntity = bookEntities.get(i);
        viewHolder.tvBookName.setText(bookEntity.getName());
        viewHolder.tvBookSize.setText(getBookSize(bookEntity.getSize()));
        // The row's current book is kept in the holder, so the click handlers and the completion
        // check in getCompleteListener can tell which book a recycled row now shows.
        viewHolder.bookEntity = bookEntity;
        showRightView(viewHolder);
        return view;
    }

    private void showRightView(ViewHolder viewHolder) {
        // Each control's tag is set to the holder on every bind, so onClickListener reads the
        // row's current book from the clicked view.
        viewHolder.btnDownload.setTag(viewHolder);
        viewHolder.btnDownload.setOnClickListener(onClickListener);
        viewHolder.pbDownload.setTag(viewHolder);
        viewHolder.pbDownload.setOnClickListener(onClickListener);

        viewHolder.btnOpen.setTag(viewHolder);
        viewHolder.btnOpen.setOnClickListener(onClickListener);

        // Having a stored path is not enough: the file must also still exist, or the row falls
        // back to the download or progress state.
        if (!StringUtil.isEmpty(viewHolder.bookEntity.getLocalZipPath())
                && new File(viewHolder.bookEntity.getLocalZipPath()).exists()) {
            showBtnOpen(viewHolder);
        } else {
            // The task key is Host plus the download path, the same string that download() starts
            // with and the progress-bar click stops with.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath());
            if (downloadTask == null) {
                showBtnDownload(viewHolder);
            } else {
                // The listeners are attached again to a running task, so a row rebound after
                // scrolling still shows progress and completion for it.
                downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener(viewHolder));
                downloadTask.addDownloadTaskCompleteListener(getCompleteListener(viewHolder));
                showPbDownload(viewHolder);
            }
        }
    }

    /**
     * One listener serves every row. It chooses the action by the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_download) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                download(viewHolder);
            } else if (view.getId() == R.id.tv_open) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                open(view.getContext(), viewHolder.bookEntity);
            } else if (view.getId() == R.id.pb_download) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // Tapping the progress bar cancels the download. The row switches back to the
                // download button before the task is stopped.
                showBtnDownload(viewHolder);
                DownloadTaskManager.getInstance(mContext).stopDownload(BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath());
            }
        }
    };

    /**
     * 打开书本
     */
    private void open(Context context, BookEntity bookEntity) {
        if (bookEntity != null) {
            BookDao bookDao = new BookDao(context);
            // 根据服务器端ID获取本地数据
            BookEntity currentBook = bookDao.getBookEntityByServiceId(bookEntity.getServiceId());
            // Opening needs at least one of the unpacked path or the zip path. With neither set,
            // the user only sees a toast.
            if (StringUtil.isEmpty(currentBook.getLocalPath()) && StringUtil.isEmpty(currentBook.getLocalZipPath())) {
                Toast.makeText(context, "本地存储地址为空", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, BookReaderActivity.class);
                intent.putExtra("bookEntity", currentBook);
                context.startActivity(intent);
            }
        }
    }

    private void download(final ViewHolder viewHolder) {
        // The progress bar is shown before the task starts, so the row changes state at once.
        showPbDownload(viewHolder);
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setUrl(BookstoreActivity.Host + viewHolder.bookEntity.getDownloadPath());
        downloadEntity.setDisplayName(viewHolder.bookEntity.getName());
        downloadEntity.setAutoChooseFilePath(DownloadTask.AUTO_CHOOSE_FILE_PATH);
        DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(downloadEntity, getCompleteListener(viewHolder));
        downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener(viewHolder));
    }

    private CompleteListener getCompleteListener(final ViewHolder viewHolder) {
        // The book is captured when the listener is created, so the result applies to that book
        // even if the row is later reused for another.
        final BookEntity bookEntity = viewHolder.bookEntity;
        CompleteListener completeListener = new CompleteListener() {

            @Override
            public void onPostExecute(DownloadFileState downloadFileState) {
                // Any state other than 1 counts as failure: the message is shown and the row
                // returns to the download button.
                if (downloadFileState.state != 1) {
                    Toast.makeText(viewHolder.pbDownload.getContext(), downloadFileState.message, Toast.LENGTH_SHORT).show();
                    showBtnDownload(viewHolder);
                } else {
                    //下载完成，更新udapter本地下载路径
                    if (viewHolder.bookEntity == bookEntity) {
                        showBtnOpen(viewHolder);
                    }
                    bookEntity.setLocalZipPath(downloadFileState.savePath);
                    updateBookEntity(bookEntity);

                    //下载完成,更新/保存数据库到数据库
                    BookDao bookDao = new BookDao(viewHolder.btnDownload.getContext());
                    // Only books of type 1 are reclassified. Their type stays 1 if the name
                    // contains BookInfo.MODEL_EXAM_TYPE[0], and becomes 2 otherwise. Other types
                    // are saved unchanged.
                    if (bookEntity.getType() == 1) {
                        // 模拟考区分
                        if (bookEntity.getName().indexOf(BookInfo.MODEL_EXAM_TYPE[0]) > -1) {
                            bookEntity.setType(1);
                        } else {
                            bookEntity.setType(2);
                        }
                    }
                    bookDao.saveOfUpdate(bookEntity);
                }
            }

        };
        return completeListener;
    }

    /**
     * The three show methods together keep exactly one row state visible. rlyDownload is visible
     * only with the progress bar.
     */
    private void showBtnDownload(ViewHolder viewHolder) {
        viewHolder.btnDownload.setVisibility(View.VISIBLE);
        viewHolder.btnOpen.setVisibility(View.GONE);
        viewHolder.pbDownload.setVisibility(View.GONE);
        viewHolder.rlyDownload.setVisibility(View.GONE);
    }

    private void showPbDownload(ViewHolder viewHolder) {
        viewHolder.btnDownload.setVisibility(View.GONE);
        viewHolder.btnOpen.setVisibility(View.GONE);
        viewHolder.pbDownload.setVisibility(View.VISIBLE);
        viewHolder.rlyDownload.setVisibility(View.VISIBLE);
    }

    private void showBtnOpen(ViewHolder viewHolder) {
        viewHolder.btnDownload.setVisibility(View.GONE);
        viewHolder.btnOpen.setVisibility(View.VISIBLE);
        viewHolder.pbDownload.setVisibility(View.GONE);
        viewHolder.rlyDownload.setVisibility(View.GONE);
    }

    private ProgressUpateListener getProgressUpateListener(final ViewHolder viewHolder) {
        ProgressUpateListener progressUpateListener = new ProgressUpateListener() {

            @Override
            public boolean onProgressUpdate(int percentage, long bytePerSecond) {
                viewHolder.pbDownload.setProgress(percentage);
                // Every update returns true.
                return true;
            }
        };
        return progressUpateListener;
    }

    class ViewHolder {
        TextView tvBookName;
        TextView tvBookSize;
        TextView btnDownload;
        TextView btnOpen;
        ProgressBar pbDownload;
        RelativeLayout rlyDownload;
        BookEntity bookEntity;
    }

    /**
     * Values under 1024 print as KB. Larger ones become MB cut down to one decimal by integer
     * division: 1536 gives 15360/1024 = 15, which prints as "1.5MB", and 2047 gives 19, which
     * prints as "1.9MB".
     */
    private String getBookSize(int bookSize) {
        String showBookSize = "";
        if (bookSize < 1024) {
            showBookSize = bookSize + "KB";
        } else {
            int tempBookSize = bookSize * 10 / 1024;
            float f = tempBookSize * 1.0f / 10f;
            showBookSize = f + "MB";
        }
        return showBookSize;
    }
}
