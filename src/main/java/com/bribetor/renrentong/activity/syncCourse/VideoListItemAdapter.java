package com.bribetor.renrentong.activity.syncCourse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.bribetor.renrentong.util.DownloadPlayer;
import com.bribetor.renrentong.util.ImageHelper;

import im.yixin.sdk.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class VideoListItemAdapter extends BaseAdapter {

	Activity context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read live by getCount and getView, so whoever changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	List<V2VideoInfo> list = null;
	
	/**
	 * Directory that MyTask passes to ImageHelper.getPath when resolving a thumbnail URL to a
	 * local file.
	 */
	private File cache;
	
	private String firstDesc;
	private String secondeDesc;
	
	public VideoListItemAdapter(Activity context,List<V2VideoInfo> list,File cachedir,
			String firstDesc,String secondeDesc) {
		
		this.list = list;
		
		this.context = context;
		this.cache = cachedir;
		
		this.firstDesc = firstDesc;
		this.secondeDesc = secondeDesc;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids do not stay with an entry across inserts or
		// removals.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {				
		
		ImageView video_iv = null;
		TextView nameView = null;
		TextView duration_iv = null;
		TextView first_tv = null;
		TextView second_tv = null;
		RelativeLayout all_rl = null;
		
		// A fresh row is inflated and its child views looked up once; a recycled row takes them
		// from its CacheView tag instead, which avoids findViewById on every bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yxt_video_item, null);
			video_iv = (ImageView) convertView.findViewById(R.id.video_iv);
			nameView = (TextView) convertView.findViewById(R.id.bookName);
			duration_iv = (TextView) convertView.findViewById(R.id.duration_iv);
			first_tv = (TextView) convertView.findViewById(R.id.first_tv);
			second_tv = (TextView) convertView.findViewById(R.id.second_tv);
			all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
			
			CacheView cacheView = new CacheView();
			cacheView.nameView = nameView;
			cacheView.video_iv = video_iv;
			cacheView.duration_iv = duration_iv;
			cacheView.first_tv = first_tv;
			cacheView.second_tv = second_tv;
			cacheView.all_rl = all_rl;
			
			convertView.setTag(cacheView);
		}else{
			CacheView cacheView = (CacheView)convertView.getTag();
			nameView = cacheView.nameView;
			video_iv = cacheView.video_iv;
			duration_iv = cacheView.duration_iv;
			first_tv = cacheView.first_tv;
			second_tv = cacheView.second_tv;
			all_rl = cacheView.all_rl;
		}
		
		// These lines are only ever made visible here; with a null or empty description the view
		// keeps the visibility set in the layout.
		if(firstDesc != null && !"".equals(firstDesc)){
			first_tv.setVisibility(View.VISIBLE);
			first_tv.setText(firstDesc);
		}
		
		if(secondeDesc != null && !"".equals(secondeDesc)){
			second_tv.setVisibility(View.VISIBLE);
			second_tv.setText(secondeDesc);
		}
		
		
		V2VideoInfo videoInfo = list.get(position);
		
		String imagepath = videoInfo.getVideoPicPath();
		
		duration_iv.setText(videoInfo.getVideoLength());
		
		// Tagging the container with the entry lets the shared click listener find the tapped
		// video without tracking positions.
		all_rl.setTag(videoInfo);
		
		//adapter的图片加载
		if(imagepath != null && imagepath.startsWith("http://")){
			CommonImageLoader.getInstance(context).loaderImage(imagepath, video_iv);
		}else{
			Bitmap bitmap = ImageHelper.getBitmapFromResources(context,R.drawable.videoplaydefaultview);
			video_iv.setImageBitmap(bitmap);
		}
		
		// A new listener is made on each bind; it holds no row state, since the entry is read from
		// the tag.
		all_rl.setOnClickListener(new VideoClickListener());
		
		nameView.setText(videoInfo.getVideoName());
		
		return convertView;
	}
	
	/**
	 * Transparent placeholder (color 0) that links an image view back to its loading task; the
	 * link is weak, so it does not keep a finished or dropped task alive.
	 */
	public static class LoadedDrawable extends ColorDrawable {
		
	    private final WeakReference<MyTask> loadImageTaskReference;
	    
	    public LoadedDrawable(MyTask loadImageTask) {
	        
	        super(0);
	        
	        loadImageTaskReference =new WeakReference<MyTask>(loadImageTask);
	        
	    }
	    public MyTask getLoadImageTask() {
	        
	        return loadImageTaskReference.get();
	    }
	}
	
	private final class MyTask extends AsyncTask<String, Integer, String> {
		
		private ImageView iv;
		private String url = null;
		
		public MyTask(ImageView iv) {
			imageViewReference =new WeakReference<ImageView>(iv);
		}
		private final WeakReference<ImageView> imageViewReference;
		
		@Override
		protected String doInBackground(String... params) {
		String path=null;
			try {
				// Recorded first so cancelPotentialLoad can compare it; until this runs the task's
				// url is null.
				url = params[0];
			// Any failure is printed and yields a null path.
			path=ImageHelper.getPath(url, cache);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}
		@Override
		protected void onPostExecute(String result) {				
			try{
			if (isCancelled()) {
				result = null;
			}
			// If the view has been collected, get returns null, getAsyncLoadImageTask returns null
			// and the identity check fails, so nothing is set.
			if (imageViewReference != null) {			
			ImageView imageview =imageViewReference.get();
			MyTask loadImageTask = getAsyncLoadImageTask(imageview);
			// only the task still bound to this view may set its image
			if (this == loadImageTask) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 1 decodes the file at full resolution.
				opts.inSampleSize = 1;
				Bitmap bitmap = BitmapFactory.decodeFile(result, opts);
				imageview.setImageBitmap(bitmap);
			}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	class CacheView{
		TextView nameView;
		ImageView video_iv;
		TextView duration_iv;
		TextView first_tv;
		TextView second_tv;
		
		RelativeLayout all_rl;
	}
	
	/**
	 * 取消图片上不同url的加载任务，若已在加载同一url则返回false
	 * @param url
	 * @param imageview
	 * @return
	 */
	private boolean cancelPotentialLoad(String url, ImageView imageview) {

		// Result true means a new load should start. For example, a view bound to a task for url A
		// asked for A returns false; asked for B, the A task is cancelled and true is returned. A
		// task that has not yet run has a null url, so it is always cancelled.
		boolean load =true;
		
		MyTask loadImageTask = getAsyncLoadImageTask(imageview);
		if (loadImageTask != null) {
			
			String bitmapUrl = loadImageTask.url;
			
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				
				loadImageTask.cancel(true);
				
			}else{
				
				load =false;
				
			}
		}
		return load;
	}

	
	private MyTask getAsyncLoadImageTask(ImageView imageview) {
		
		if (imageview != null) {
			
			// Only a LoadedDrawable placeholder identifies a task; any other drawable, no
			// drawable, or a collected task yields null.
			Drawable drawable =imageview.getDrawable();
			
			if (drawable instanceof LoadedDrawable) {
				
				LoadedDrawable loadedDrawable =(LoadedDrawable) drawable;
				
				return loadedDrawable.getLoadImageTask();
				
			}
		}
		return null;
	}
	
	class VideoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			V2VideoInfo videoInfo = (V2VideoInfo)v.getTag();
			
			// Path and name must both be non-blank; otherwise the empty-path toast is shown.
			if(videoInfo != null && StringUtil.isNotBlank(videoInfo.getVideoPath()) && StringUtil.isNotBlank(videoInfo.getVideoName())){
				try{
				// Any exception while creating the player is reported as a missing player path.
				new DownloadPlayer(context,videoInfo.getVideoPath(),videoInfo.getVideoName());	
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "未找到播放器路径~", Toast.LENGTH_LONG).show();
				}
				
			}else{
				
				Toast.makeText(context, "所播放视频路径为空~", Toast.LENGTH_LONG).show();
				
			}
		}
		
	}


	}
