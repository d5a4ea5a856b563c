/*
 * Lists the files in the attachment directory and lets the user open or delete them. onCreate
 * starts a background Runnable that reads the directory into a list of maps keyed by "fileName".
 * The Runnable posts that list to a Handler created with the activity on the main thread, which
 * hides the progress bar and binds the list to an adapter. Each row shows a shortened title and a
 * type icon. Tapping a row opens the file through FileOpenHelper, and the delete button asks for
 * confirmation, then removes the file from disk, from the adapter's list and from
 * GlobalVariables.knowledgeAttach.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.FileOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewareDownloadActivity extends BaseActivity
{

	/**
	 * Created in onCreate, but the adapter keeps and edits the separate list that the loader
	 * thread posts.
	 */
	private ArrayList<HashMap<String, String>> attachList; // 待选附件列表

	private static final int FIRST = 100;
	private static final int SECOND = 200;
	private static final int ERROR = 300;
	/**
	 * The only message code the handler acts on; the loader thread sends it together with the file
	 * list.
	 */
	private static final int MYATTACH = 500;

	private static final int EMPTY = 400;

	private Button top_btn_return;

	private ListView attach_search_list;
	private AttachmentMyAttachAdapter myAttachAdapter;
	/* 加载圈 */
	private ProgressBar pbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_v2_knowledge_attach_classtoclass_searchlist);

		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);

		attachList = new ArrayList<HashMap<String, String>>();
		attach_search_list = (ListView) findViewById(R.id.attach_search_list);
		// Started only after pbLoading and attach_search_list are assigned, because the handler
		// uses both when the result arrives.
		new Thread(new MyAttachBtnClickThread()).start();

		top_btn_return = (Button) findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

	}

	/* 处理附件列表加载结果 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				super.handleMessage(msg);
				// The progress bar is hidden for every message, whatever its code.
				pbLoading.setVisibility(View.GONE);
				switch (msg.what)
				{
				case MYATTACH: // 我的附件
					// The unchecked cast relies on the loader posting an ArrayList of maps; any
					// exception in this block shows the network toast from the catch.
					ArrayList<Map<String, String>> tempList = (ArrayList<Map<String, String>>) msg.obj; // 返回结果
					// The adapter uses this list directly, so deletions made through it change the
					// rows shown.
					myAttachAdapter = new AttachmentMyAttachAdapter(
							CoursewareDownloadActivity.this,
							tempList);
					attach_search_list.setAdapter(myAttachAdapter);

					myAttachAdapter.notifyDataSetChanged();
					break;
				}
			}
			catch (Exception e)
			{
				showToast("亲~您的网络出现异常，请退出重试！", Toast.LENGTH_SHORT);
			}
		}
	};

	/* 我的附件适配器 */
	class AttachmentMyAttachAdapter extends BaseAdapter
	{
		private List<Map<String, String>> attachList;
		private LayoutInflater inflater;

		private Context context;

		/**
		 * Keeps the row position captured when getView built the row and uses it to remove that
		 * entry after confirmation.
		 */
		class DeleteAttachmentFileListener implements View.OnClickListener
		{
			private int position;

			public DeleteAttachmentFileListener(int position)
			{
				super();
				this.position = position;
			}

			@Override
			public void onClick(final View v)
			{
				// 构造对话框
				final Dialog dialog = new Dialog(
						CoursewareDownloadActivity.this,
						R.style.loading_dialog);
				dialog.setContentView(R.layout.yxt_dialog_green);

				Window window = dialog.getWindow();
				Button cancelBtn = (Button) window
						.findViewById(R.id.cancel_btn);
				Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
				TextView title = (TextView) window.findViewById(R.id.title);
				TextView dialog_content = (TextView) window
						.findViewById(R.id.dialog_content);

				title.setText("友情提示");
				dialog_content.setText("亲~确认删除该文件吗？");

				// 取消
				cancelBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						dialog.cancel();
					}
				});
				// 确认
				yesBtn.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// The delete button's tag holds the file name, which getView sets.
						String fileName = v.getTag().toString();
						File path = new File(FileHelper
								.getAttachmentFilesDir()
								+ "/" + fileName);
						deleteFile(path);
						// Here attachList is the adapter's list, so removing this position drops
						// the row once notifyDataSetChanged runs.
						attachList.remove(position);
						// The leading comma lets the first name match as well. Example: with
						// "a.doc,b.ppt", removing "a.doc" turns ",a.doc,b.ppt" into ",b.ppt" and
						// substring(1) leaves "b.ppt". A name is removed only where a comma
						// follows it.
						GlobalVariables.knowledgeAttach = ("," + GlobalVariables.knowledgeAttach)
								.replace("," + fileName + ",", ",").substring(1);
						myAttachAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.show();
			}

			// 递归删除文件
			public void deleteFile(File file)
			{
				// A file is deleted directly. A directory has its contents removed recursively,
				// then the directory itself is deleted. A missing path only shows a toast.
				if (file.exists())
				{
					if (file.isFile())
					{
						file.delete();
					}
					else if (file.isDirectory())
					{
						File files[] = file.listFiles();
						for (int i = 0; i < files.length; i++)
						{
							deleteFile(files[i]);
						}
						// The directory is deleted after its children because File.delete does not
						// remove a non-empty directory.
						file.delete();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "文件不存在！",
							Toast.LENGTH_LONG).show();
				}
			}
		}

		public AttachmentMyAttachAdapter(Context context,
				List<Map<String, String>> attachList)
		{
			// Stores the caller's list reference, so the delete listener's removals show on the
			// next refresh.
			this.attachList = attachList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return attachList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return attachList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position also serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{

			View view = inflater.inflate(R.layout.yxt_myattachment_list_item,
					null);
			RelativeLayout open_file_rl = (RelativeLayout) view
					.findViewById(R.id.open_file_rl);
			TextView attachment_title_tv = (TextView) view
					.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView) view
					.findViewById(R.id.attachment_type);
			Button delete_btn = (Button) view.findViewById(R.id.delete_btn);

			Map<String, String> attachMap = attachList.get(position);

			// A fileName without a dot is used whole as the title. Example: "lesson.docx"
			// gives the title "lesson" and the type "docx".
			String name = attachMap.get("fileName");
			int dotIndex = name.lastIndexOf(".");
			String fileTitle = dotIndex < 0 ? name : name.substring(0, dotIndex);
			// Titles longer than 13 characters keep their first 13 plus "...", so
			// "chapter-one-review" shows as "chapter-one-r...".
			if (fileTitle.length() > 13)
			{
				fileTitle = fileTitle.substring(0, 13) + "...";
			}
			// The type is everything after the last dot, lowercased, so "Lesson.PPTX" gives
			// "pptx"; a name without a dot becomes its own type. Types outside the three pairs
			// below keep the layout's default background.
			String fileType = attachMap.get("fileName").substring(
					attachMap.get("fileName").lastIndexOf(".") + 1,
					attachMap.get("fileName").length()).toLowerCase();
			if ("ppt".equals(fileType) || "pptx".equals(fileType))
			{
				attachment_type.setBackgroundResource(R.drawable.ppt);
			}
			else if ("doc".equals(fileType) || "docx".equals(fileType))
			{
				attachment_type.setBackgroundResource(R.drawable.word);
			}
			else if ("xls".equals(fileType) || "xlsx".equals(fileType))
			{
				attachment_type.setBackgroundResource(R.drawable.excel);
			}
			attachment_title_tv.setText(fileTitle);

			// Both listeners take the name from this row's map; the delete listener also gets the
			// position so it can remove the row.
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(
					attachMap.get("fileName")));
			delete_btn.setOnClickListener(new DeleteAttachmentFileListener(
					position));
			delete_btn.setTag(attachMap.get("fileName"));

			return view;
		}

		class OpenAttachmentFileClickListener implements View.OnClickListener
		{
			private String fileName;

			public OpenAttachmentFileClickListener(String fileName)
			{
				this.fileName = fileName;
			}

			@Override
			public void onClick(View v)
			{
				// Shown while the opener runs and hidden again after startActivity or after any
				// exception.
				pbLoading.setVisibility(View.VISIBLE);
				// Unlike in getView, this type is not lowercased before it goes to FileOpenHelper.
				String fileType = fileName.substring(
						fileName.lastIndexOf(".") + 1, fileName.length());

				try
				{
					FileOpenHelper fo = FileOpenHelper.getInstance();
					Intent it = fo.open(fileType, FileHelper
							.getAttachmentFilesDir()
							+ "/" + fileName);
					startActivity(it);
					pbLoading.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					pbLoading.setVisibility(View.GONE);
				}
			}
		}
	}

	/* 读取附件目录中的文件列表 */
	private class MyAttachBtnClickThread implements Runnable
	{

		@Override
		public void run()
		{

			File path = new File(FileHelper.getAttachmentFilesDir().toString());

			// If the directory is missing, no message is posted, so the list stays empty and the
			// progress bar stays visible.
			if (path.exists())
			{
				File[] file = path.listFiles();

				List<Map<String, String>> attachList = new ArrayList<Map<String, String>>();
				// Every entry, file or subdirectory, becomes one row with its name under
				// "fileName".
				for (File f : file)
				{
					Map<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("fileName", f.getName());
					attachList.add(tempMap);
				}
				// Posting through the handler moves the result to the main thread, where views can
				// be changed.
				handler.sendMessage(handler.obtainMessage(MYATTACH, attachList));
			}
		}
	}
}
