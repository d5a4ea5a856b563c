package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.school.MediaStand;
import com.melsarel.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AttachImageListActivityTest {

	@Test
	public void returnsThePicturesTicked() throws Exception {
		MediaStand.install();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			MediaStand.images.add(f);
		}
		AttachImageListActivity a = Robolectric.buildActivity(AttachImageListActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lvImageList);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("a.png", ((TextView) first.findViewById(R.id.itemChkImageInfo)).getText().toString());
		list.performItemClick(first, 0, 0);
		View third = list.getAdapter().getView(2, null, list);
		list.performItemClick(third, 2, 2);
		a.findViewById(R.id.imlv_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(MediaStand.images.get(0).getPath(), MediaStand.images.get(2).getPath()),
				shadowOf(a).getResultIntent().getStringArrayListExtra("filepath"));
	}
}
