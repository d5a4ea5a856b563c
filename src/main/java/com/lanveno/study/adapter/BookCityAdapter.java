/*
 * Lists downloadable books in a paged list, each row showing a name, a size in megabytes, a cover
 * picture and one button whose label and action follow that row's entry in
 * StudySystemInfo.mBookState, keyed by list position. getView draws a row from that state and from
 * any running download task, and WidegetOnclick acts on a press: state 1 starts a download, 2
 * cancels it, 4 cancels unzipping and 0 opens or unzips the book. startDownloadBook hands the zip
 * to DownloadTaskManager and, when the download reports success, unzips it on a background task
 * kept in uncompressMap, saves the book's record through BookInfoDao and marks the row openable.
 * Failures after a download or during opening go through dropBook, which clears the records and
 * puts the row back to state 1.
 */
package com.lanveno.study.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.study.Listener.BookCityProgressUpateListener;
import com.lanveno.study.R;
import com.lanveno.study.activity.ReadDetailActivity;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.DialogConfirm.DialogConfirmConfig;
import com.melsarel.library.view.PageListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class BookCityAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Books shown, one per row; a book's index here is the key used in mBookState, in button tags
	 * and in progress listeners.
	 */
	public List<BookInfoEntity> entities = new ArrayList<BookInfoEntity>();
	private BookInfoDao dao;
	/**
	 * Read from the button's default padding in getView and reapplied after every background
	 * change, since setting a background drawable replaces a view's padding with the drawable's
	 * own.
	 */
	private int paddingTop;
	private int paddingLeft;
	/**
	 * Unzip tasks started after a download finishes, keyed by URL string; getView and the click
	 * handler look up resHost plus zipPath here to tell whether a row is still unzipping.
	 */
	public Map<String, AsyncTask<Void, Void, Void>> uncompressMap = new HashMap<String, AsyncTask<Void, Void, Void>>();
	/**
	 * Set by unzipFile and read later by its background task and onPostExecute, so both hold the
	 * paths of the most recent unzipFile call.
	 */
	private String localZipPath;
	private String localFilePath;
	private ImageView mBookPic;
	/**
	 * Covers are picked by position modulo 9, so position 9 shows book01 again and position 10
	 * shows book02.
	 */
	int[] drawables = new int[]{R.drawable.book01,R.drawable.book02,R.drawable.book03,R.drawable.book04,R.drawable.book05,R.drawable.book06,R.drawable.book07,R.drawable.book08,R.drawable.book09};
	private Map<Integer, Integer> mProgresses = new HashMap<Integer, Integer>();
	/**
	 * Used to test whether a position is on screen before callbacks touch that row's views, and
	 * handed to the progress listeners.
	 */
	private PageListView mListView;
	
	/**
	 * mContext is cast to Activity in getView, so the context passed here must be an Activity.
	 */
	public BookCityAdapter(Context context, PageListView listView) {
		this.mContext = context;
		this.mListView = listView;
		dao = new BookInfoDao(context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call and convertView is not reused, so each row gets its
		// own views and listeners.
		View view = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_book_city, null);

		TextView mBookName = (TextView) view
				.findViewById(R.id.tv_book_city_book_name);
		TextView mBookSize = (TextView) view
				.findViewById(R.id.tv_book_city_book_size);
		mBookPic = (ImageView) view.findViewById(R.id.iv_book_city_book_picture);
		final ProgressBar pb = (ProgressBar) view
				.findViewById(R.id.pb_book_city_item);
		final View progressBarBack = view.findViewById(R.id.rl_pb_back_book_city_item);
		final Button btnDownload = (Button) view
				.findViewById(R.id.bt_book_city_download);
		// The position travels with the button as its tag; onClick reads it back to find the
		// entity and its state.
		btnDownload.setTag(position);

		// 获取按钮的默认padding值
		paddingLeft = btnDownload.getPaddingLeft();
		paddingTop = btnDownload.getPaddingTop();

		mBookName.setText(entities.get(position).getBookName());
		// zipSize is in kilobytes; 2560 becomes 2.5 and, after rounding half up to two places, is
		// shown as 2.50MB.
		double zipSize = kbToMb(entities.get(position).getZipSize());
		BigDecimal bigDecimal = new BigDecimal(zipSize).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		mBookSize.setText(bigDecimal + "MB");
		mBookPic.setImageResource(drawables[position%9]);

		// Same URL that startDownloadBook builds, so a row redrawn while downloading finds its
		// running task again.
		String url = StudySystemInfo.URL_BOOK_RES_HOST
				+ entities.get(position).getZipPath();
		DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext)
				.getDownloadTask(url);
		// For a running download the bar starts at the task's current percentage, and listeners
		// for this row's new views are added; each redraw adds another pair to the task.
		if (downloadTask != null) {
			final int tmpPosition = position;
			int percentage = downloadTask
					.getDownloadEntity().getPercentage();
			pb.setProgress(percentage);
			final Button btn = btnDownload;
			final ProgressBar bar = pb;
			downloadTask
					.addDownloadTaskProgressUpdateListener(new BookCityProgressUpateListener(pb, mListView, tmpPosition));
			downloadTask.addDownloadTaskCompleteListener(new CompleteListener() {

				@Override
				public void onPostExecute(DownloadFileState downLoadState) {
					// States 1 and 12 are the two handled as a finished download, as in
					// startDownloadBook.
					switch (downLoadState.state) {
					case 1:
					case 12:

						int firstVisiblePosition = mListView
								.getFirstVisiblePosition();
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						// Views change only if the row is still on screen; the state is set to 0
						// either way so the next redraw shows Open.
						if (tmpPosition >= firstVisiblePosition
								&& tmpPosition <= lastVisiblePosition) {
							btn.setText(mContext.getResources().getString(
									R.string.open));
							btn.setBackgroundDrawable(mContext.getResources()
									.getDrawable(
											R.drawable.book_city_btn_pressed));
							btn.setPadding(paddingLeft, paddingTop, paddingLeft,
									paddingTop);
							btn.setTextColor(Color.WHITE);
							bar.setVisibility(View.INVISIBLE);
							progressBarBack.setVisibility(View.INVISIBLE);
						}
						StudySystemInfo.mBookState.put(tmpPosition, 0);
						break;

					default:
						break;
					}
				}
			});
		} else {
			pb.setProgress(0);
		}
		// Button look per state: 0 shows Open, 1 Download, 2 Cancel with the progress bar, and 4
		// depends on whether an unzip task is recorded.
		switch (StudySystemInfo.mBookState.get(position)) {
		case 0:
			btnDownload
					.setText(mContext.getResources().getString(R.string.open));
			btnDownload.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.book_city_btn_pressed));
			btnDownload.setPadding(paddingLeft, paddingTop, paddingLeft,
					paddingTop);
			btnDownload.setTextColor(Color.WHITE);
			pb.setVisibility(View.INVISIBLE);
			progressBarBack.setVisibility(View.INVISIBLE);
			break;
		case 1:
			btnDownload.setText(mContext.getResources().getString(
					R.string.download));
			btnDownload.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.book_city_btn_item_unpressed));
			btnDownload.setPadding(paddingLeft, paddingTop, paddingLeft,
					paddingTop);
			btnDownload.setTextColor(Color.BLUE);
			pb.setVisibility(View.INVISIBLE);
			progressBarBack.setVisibility(View.INVISIBLE);
			break;

		case 2:
			btnDownload.setText(mContext.getResources().getString(
					R.string.cancel));
			btnDownload.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.book_city_btn_item_unpressed));
			btnDownload.setPadding(paddingLeft, paddingTop, paddingLeft,
					paddingTop);
			btnDownload.setTextColor(Color.BLUE);
			pb.setVisibility(View.VISIBLE);
			progressBarBack.setVisibility(View.VISIBLE);
			break;

		case 4:
			String url1 = entities.get(position).getResHost()
					+ entities.get(position).getZipPath();
			AsyncTask<Void, Void, Void> asyncTask = uncompressMap.get(url1);
			if (asyncTask != null) {
				btnDownload.setText(mContext.getResources().getString(
						R.string.cancel));
				btnDownload.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.book_city_btn_item_unpressed));
				btnDownload.setPadding(paddingLeft, paddingTop, paddingLeft,
						paddingTop);
				btnDownload.setTextColor(Color.BLUE);
				pb.setVisibility(View.VISIBLE);
				progressBarBack.setVisibility(View.VISIBLE);
				// While unzipping, the bar is set full for a visible row, since the download part
				// has ended.
				int fPosition = mListView.getFirstVisiblePosition();
				int lPosition = mListView.getLastVisiblePosition();
				if (position >= fPosition && position <= lPosition) {
					pb.setProgress(100);
				}
			} else {
				// No unzip task under this key, so the row offers Download again.
				btnDownload.setText(mContext.getResources().getString(
						R.string.download));
				btnDownload.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.book_city_btn_item_unpressed));
				btnDownload.setPadding(paddingLeft, paddingTop, paddingLeft,
						paddingTop);
				btnDownload.setTextColor(Color.BLUE);
				pb.setVisibility(View.INVISIBLE);
				progressBarBack.setVisibility(View.INVISIBLE);
			}

			break;
		default:
			break;
		}

		// The listener receives this row's views so it can change them directly when pressed.
		btnDownload.setOnClickListener(new WidegetOnclick(btnDownload, pb, progressBarBack));

		return view;
	}

	/**
	 * Click handler for one row's button; it holds that row's views and the confirm dialog it may
	 * show.
	 */
	private class WidegetOnclick implements OnClickListener {
		private Button btn;
		private ProgressBar proBar;
		private View progressBarBack;
		private DialogConfirm mDialogConfirm;

		public WidegetOnclick(Button btn, ProgressBar proBar, View progressBarBack) {
			this.btn = btn;
			this.proBar = proBar;
			this.progressBarBack = progressBarBack;
		}

		@Override
		public void onClick(View v) {
			// State is read at click time rather than when the row was drawn, so a change since
			// the last redraw is routed correctly.
			final int position = (Integer) v.getTag();
			final Button button = (Button) v;
			switch (StudySystemInfo.mBookState.get(position)) {
			case 0:

				// A book is opened only if its saved record has a file path that still exists;
				// otherwise it is unzipped again from the cached zip.
				BookInfoEntity bookInfoEntity = new BookInfoDao(mContext).getByBookName(entities.get(position).getBookName());
				if (bookInfoEntity == null || "".equals(bookInfoEntity.getFilePath())) {
					unzipFile(position);
				} else {
					String filePath = bookInfoEntity.getFilePath();
					File f = new File(filePath);
					if (!f.exists()) {
						unzipFile(position);
						return;
					}
					Intent intent = new Intent(mContext,
							ReadDetailActivity.class);
					// A trailing /index.xml is stripped to pass the book folder, as unzipFile
					// does; /a/Book/index.xml becomes /a/Book.
					intent.putExtra("localZipPath",
							filePath.replaceAll("/index.xml", ""));
					mContext.startActivity(intent);
				}
				break;
			case 1:
				boolean wifiEnabled = NetWorkUtil
						.getWifiEnabled(mContext);
				// zipSize is in kilobytes, so dividing by 1024 gives megabytes: 15360 gives 15,
				// which needs confirmation off Wi-Fi, while 5120 gives 5 and starts at once.
				Double zipSize = entities.get(position)
						.getZipSize();
				Double numberOfME = zipSize / 1024;
				// Any saved record for this book is removed before downloading it again.
				dao.deleteBookInfoEntity(entities.get(position));
				// The confirm dialog appears only when Wi-Fi is off and the zip is 10 MB or
				// larger.
				if (!wifiEnabled && !(numberOfME < 10)) {
					if (NetWorkUtil.isNetworkAvailable(mContext)) {
						OnClickListener onSubmitClickListener = new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Network is checked again when Download is pressed, as it may
								// have dropped while the dialog was open.
								boolean networkAvailable = NetWorkUtil
										.isNetworkAvailable(mContext);
								if (networkAvailable) {
									button.setText(mContext.getResources()
											.getString(R.string.cancel));
									button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.book_city_btn_item_unpressed));
									button.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
									button.setTextColor(Color.BLUE);
									proBar.setVisibility(View.VISIBLE);
									progressBarBack.setVisibility(View.VISIBLE);
									// State 2 is set before starting so a redraw during the
									// download shows Cancel.
									StudySystemInfo.mBookState.put(position,
											2);
									// mDialogConfirm is assigned below before show, so it is set
									// by the time this listener can run.
									mDialogConfirm.dismiss();
									startDownloadBook(btn, proBar, progressBarBack,
											position);
								} else {
									ToastUtil.ToastLengthLong(mContext,
											mContext.getResources().getString(
													R.string.no_network_prompt));
									mDialogConfirm.dismiss();
								}
							}
						};
						DialogConfirmConfig dialogConfirmConfig = new DialogConfirmConfig(
								null, null, null);
						dialogConfirmConfig.setTitle(mContext.getResources()
								.getString(R.string.friendly_prompt));
						// Message puts the size in MB, rounded half up to two places, between the
						// not_wifi and confirm_download strings.
						Double zipSize2 = entities.get(position).getZipSize();
						Double numberOfME2 = zipSize2 / 1024;
						BigDecimal bd = new BigDecimal(numberOfME2);
						BigDecimal zSize = bd.setScale(2,
								BigDecimal.ROUND_HALF_UP);
						dialogConfirmConfig.setMessage(mContext.getResources()
								.getString(R.string.not_wifi)
								+ zSize
								+ mContext.getResources().getString(
										R.string.confirm_download));
						dialogConfirmConfig.setLeftButtonText(mContext
								.getResources().getString(R.string.download));
						dialogConfirmConfig.setRightButtonText(mContext
								.getResources().getString(R.string.cancel));
						dialogConfirmConfig
								.setOnSubmitClickListener(onSubmitClickListener);

						mDialogConfirm = new DialogConfirm(mContext,
								dialogConfirmConfig);
						mDialogConfirm.show();
					} else {
						ToastUtil.ToastLengthLong(mContext, mContext
								.getResources().getString(
										R.string.no_network_prompt));
					}
				} else {
					if (NetWorkUtil.isNetworkAvailable(mContext)) {
						((Button) v).setText(mContext.getResources().getString(
								R.string.cancel));
						v.setBackgroundDrawable(mContext.getResources()
								.getDrawable(R.drawable.book_city_btn_item_unpressed));
						v.setPadding(paddingLeft, paddingTop, paddingLeft,
								paddingTop);
						((Button) v)
								.setTextColor(Color.BLUE);
						proBar.setVisibility(View.VISIBLE);
						progressBarBack.setVisibility(View.VISIBLE);
						StudySystemInfo.mBookState.put(position, 2);
						startDownloadBook(btn, proBar, progressBarBack, position);
					} else {
						ToastUtil.ToastLengthLong(mContext, mContext
								.getResources().getString(
										R.string.no_network_prompt));
					}

				}
				break;
			// Cancelling an unzip stops its task and then falls through to case 2, which resets
			// the row and deletes the download just as for a cancelled download.
			case 4:
				String resPath = entities.get(position).getResHost() + entities.get(position).getZipPath();
				AsyncTask<Void, Void, Void> asyncTask = uncompressMap.get(resPath);
				if (asyncTask != null) {
					asyncTask.cancel(true);
				}
			case 2:
				((Button) v).setText(mContext.getResources().getString(
						R.string.download));
				((Button) v).setTextColor(Color.BLUE);
				((Button) v).setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.book_city_btn_item_unpressed));
				((Button) v).setPadding(paddingLeft, paddingTop, paddingLeft,
						paddingTop);
				// The download record is found by the same URL startDownloadBook uses, then
				// removed through the task manager.
				String url = StudySystemInfo.URL_BOOK_RES_HOST
						+ entities.get(position).getZipPath();
				DownloadDao downloadDao = new DownloadDao(mContext);
				DownloadEntity downloadEntity = downloadDao
						.getDownloadEntityByUrl(url);

				DownloadTaskManager.getInstance(mContext)
						.deleteDownloadFileTask(mContext, downloadEntity);
				StudySystemInfo.mBookState.put(position, 1);
				proBar.setVisibility(View.INVISIBLE);
				progressBarBack.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}

		}

		/**
		 * Opens the book at once if index.xml is already in its folder. Otherwise it unzips the
		 * cached zip behind a dialog that cannot be cancelled and opens the reader when done. If
		 * the zip is gone or unzipping fails, the records are dropped and the row goes back
		 * to state 1.
		 */
		private void unzipFile(final int position) {
			String resPath = entities.get(position).getResHost() + entities.get(position).getZipPath();
			DownloadDao downloadDao = new DownloadDao(mContext);
			final DownloadEntity downloadEntity = downloadDao
					.getDownloadEntityByUrl(resPath);
			// getFileNameByUrl keeps its leading slash, so this joins as cache dir + "/" +
			// "/b.zip".
			localZipPath = DownloadFileUtil.getFileCacheDir(mContext)
					.getAbsolutePath() + "/" + getFileNameByUrl(resPath);
			// Book folder is named after the book, under the save directory of its download
			// record.
			localFilePath = downloadEntity.getSaveDirPath() + "/"
					+ entities.get(position).bookName;
			File f = new File(localFilePath + "/index.xml");

			if (f.exists()) {
				Intent intent = new Intent(mContext, ReadDetailActivity.class);
				intent.putExtra("localZipPath", localFilePath);
				mContext.startActivity(intent);
			} else {

				// Indeterminate and not cancellable, so the user waits until onPostExecute or the
				// missing-zip branch ends it.
				final Dialog dialog = ProgressDialog
						.show(mContext, mContext
								.getString(R.string.prompt), mContext
								.getString(R.string.unZip_file), true, false);

				File file = new File(localZipPath);
				if (file.exists()) {
					new AsyncTask<Void, Void, Void>() {
						// Set only when unzip returns without an exception; read on the UI thread
						// after doInBackground ends.
						private boolean unzipped;

						@Override
						protected Void doInBackground(Void... params) {
							try {
								ZipUtil.getInstance().unzip(localZipPath,
										localFilePath);
								unzipped = true;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (ZipException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							dialog.dismiss();
							if (!unzipped) {
								dropBook(R.string.error_book_has_been_deleted, entities.get(position), downloadEntity, position);
								return;
							}
							Intent intent = new Intent(mContext,
									ReadDetailActivity.class);
							intent.putExtra("localZipPath", localFilePath);
							mContext.startActivity(intent);
						}

					}.execute();
				} else {
					dropBook(R.string.error_book_has_been_deleted, entities.get(position), downloadEntity, position);
				}
			}
		}

	}

	/** Shows message, drops the book's record and its download, and sets its row back to state 1. */
	private void dropBook(int message, BookInfoEntity book, DownloadEntity downloadEntity, int position) {
		ToastUtil.ToastLengthLong(mContext, mContext.getResources().getString(message));
		dao.deleteBookInfoEntity(book);
		DownloadTaskManager.getInstance(mContext).deleteDownloadFileTask(mContext, downloadEntity);
		StudySystemInfo.mBookState.put(position, 1);
		// Redraw so the row shows Download again.
		notifyDataSetChanged();
	}

	/**
	 * Starts downloading a row's zip and attaches its listeners; callers set state 2 and the
	 * Cancel look first, and on success the zip is unzipped, the record saved and the row set to
	 * 0.
	 */
	private void startDownloadBook(final Button btn, final ProgressBar bar,
			final View progressBarBack, final int position) {
		final DownloadEntity downloadEntity = new DownloadEntity();
		final String address = StudySystemInfo.URL_BOOK_RES_HOST+entities.get(position).getZipPath();
		bar.setTag(address);
		downloadEntity.setUrl(address);
		downloadEntity.setAutoChooseFilePath(DownloadTask.AUTO_CHOOSE_FILE_PATH);
		CompleteListener completeListener = new CompleteListener() {

			@Override
			public void onPostExecute(DownloadFileState downLoadState) {
				switch (downLoadState.state) {

				case 1:
				case 12:
					final BookInfoDao dao = new BookInfoDao(mContext);
					final BookInfoEntity bookInfoEntity = entities.get(position);
					// Record is saved now with download state 0 and given its file path once
					// unzipping succeeds.
					bookInfoEntity.setDownloadState(0);
					dao.addBookInfoEntity(bookInfoEntity);
					final String url = bookInfoEntity.getResHost()+ bookInfoEntity.getZipPath();
					DownloadDao downloadDao = new DownloadDao(mContext);
					// This lookup uses resHost plus zipPath; the stored download entity supplies
					// the save directory for the book folder.
					final DownloadEntity downloadEntity = downloadDao.getDownloadEntityByUrl(url);
					final String localZipPath = DownloadFileUtil.getFileCacheDir(mContext).getAbsolutePath()+ "/" + getFileNameByUrl(url);
					final String localFilePath = downloadEntity.getSaveDirPath()+ "/"+ bookInfoEntity.getBookName();

					final File zipFile = new File(localZipPath);
					if (zipFile.exists()) {

						// execute returns the task itself, so the map stores the running task
						// under the download URL.
						uncompressMap.put(address, new AsyncTask<Void, Void, Void>() {
							private boolean unzipped;

							@Override
							protected Void doInBackground(Void... params) {
								try {
									// State 4 is set from the background thread as unzipping
									// begins, so a redraw in that time shows the unzipping look.
									StudySystemInfo.mBookState.put(position, 4);
									ZipUtil.getInstance().unzip(localZipPath,
											localFilePath);
									unzipped = true;
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (ZipException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								// Runs only after unzipping ends. If extraction failed, the
								// records are dropped and the row goes back to state 1;
								// otherwise the zip is deleted and the book marked openable.
								if (!unzipped) {
									dropBook(R.string.download_fail, bookInfoEntity, downloadEntity, position);
									return;
								}
								File file = new File(localZipPath);
								file.delete();
								bookInfoEntity.setFilePath(localFilePath);
								dao.updata(bookInfoEntity, bookInfoEntity.getBookId());
								StudySystemInfo.mBookState.put(position, 0);
								notifyDataSetChanged();
							}

						}.execute());
					} else {
						dropBook(R.string.download_fail, entities.get(position), downloadEntity, position);
					}

					break;
				// Listed failure states only show a message and leave the row's state unchanged.
				case 9:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.error_connect_timeout));
					break;
				// Any state not listed resets the row to 1, redraws the list and stops the
				// download.
				default:
					StudySystemInfo.mBookState.put(position, 1);
					notifyDataSetChanged();
					DownloadTaskManager.getInstance(mContext)
							.stopDownload(address);
					break;
				case 7:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.no_network));
					break;
				case 2:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.error_url));
					break;
				case 3:
					// no sdCard
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.error_no_sdcard));
					break;
				case 8:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.error_host));
					break;
				case 0:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.download_fail));
					break;
				case 4:
					ToastUtil.ToastLengthLong(mContext, mContext.getResources()
							.getString(R.string.action_settings));
					break;
				case 5:
					ToastUtil.ToastLengthLong(
							mContext,
							mContext.getResources().getString(
									R.string.no_enough_free_space_on_sdcard));
					break;
				case 6:
					ToastUtil.ToastLengthLong(
							mContext,
							mContext.getResources().getString(
									R.string.no_enough_free_space_on_memory));
					break;
				}
			}

		};
		DownloadTaskManager downloadTaskManager = DownloadTaskManager
				.getInstance(mContext);
		// Progress goes to the bar drawn when the download started; a later redraw attaches its
		// own listener in getView.
		DownloadTask downloadTask = downloadTaskManager.startDownloadEntitys(
				downloadEntity, completeListener);
		downloadTask
				.addDownloadTaskProgressUpdateListener(new BookCityProgressUpateListener(bar, mListView, position));
	}

	/**
	 * Divides by 1024, so 2048 kilobytes gives 2.0.
	 */
	private double kbToMb(double number) {
		return number / 1024;
	}

	/**
	 * Returns the part from the last slash with the slash kept: files/d/b.zip gives /b.zip. With
	 * no slash lastIndexOf is -1 and substring throws.
	 */
	private String getFileNameByUrl(String url) {
		int index = url.lastIndexOf("/");
		String substring = url.substring(index);
		return substring;
	}
}
