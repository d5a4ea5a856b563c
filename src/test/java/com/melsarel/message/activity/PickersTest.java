package com.melsarel.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melsarel.message.R;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.school.MediaStand;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.util.SchoolSystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The contact picker, the gallery picker and the voice recorder that the compose screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
		ContactUtils.clearContactListItems();
	}

	private static ContactEntity.NameInfo contact(int id, String name) {
		ContactEntity.NameInfo info = new ContactEntity.NameInfo();
		info.id = id;
		info.name = name;
		return info;
	}

	@Test
	public void contactsKeepTheGivenRecipientsSearchAndSelectAll() throws Exception {
		ContactUtils.addContactListItem(contact(101, "王老师"));
		ContactUtils.addContactListItem(contact(102, "张老师"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("contactIds", "101");
		final ContactActivity c = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		assertEquals(1, ContactUtils.getContactListItems().size());
		assertEquals(101, ContactUtils.getContactListItems().get(0).id);
		SchoolBackend.waitFor(() -> WriteMessageActivityTest.contacts(c).getCount() == 4);

		c.findViewById(R.id.contact_search_btn).performClick();
		((EditText) c.findViewById(R.id.et_search)).setText("小");
		assertEquals(1, WriteMessageActivityTest.contacts(c).getCount());
		c.findViewById(R.id.close_search_btn).performClick();

		c.findViewById(R.id.text2).performClick();
		assertEquals(1, ((ViewPager) c.findViewById(R.id.vPager)).getCurrentItem());
		ListView teachers = (ListView) ((ViewPager) c.findViewById(R.id.vPager)).getChildAt(1).findViewById(R.id.contact_list);
		teachers.getAdapter().getView(0, null, null).findViewById(R.id.checkbox_contact).performClick();
		c.findViewById(R.id.commmit_btn).performClick();
		assertEquals(2, ContactUtils.getContactListItems().size());
		assertEquals(100, shadowOf(c).getResultCode());
	}

	@Test
	public void galleryReturnsTheTickedPictures() throws Exception {
		MediaStand.install();
		MediaStand.images.addAll(Arrays.asList(WriteMessageActivityTest.image("a.png"), WriteMessageActivityTest.image("b.png")));
		final AttachImageListActivity a = Robolectric.buildActivity(AttachImageListActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.lvImageList);
		SchoolBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		list.performItemClick(second, 1, 1);
		a.findViewById(R.id.imlv_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(MediaStand.images.get(1).getPath()), shadowOf(a).getResultIntent().getStringArrayListExtra(AttachImageListActivity.FILEPATH));
	}

	@Test
	public void recorderReturnsTheRecordedFile() throws Exception {
		RecordSoundActivity a = Robolectric.buildActivity(RecordSoundActivity.class).setup().get();
		a.findViewById(R.id.record).performClick();
		java.lang.reflect.Field sound = RecordSoundActivity.class.getDeclaredField("soundFile");
		sound.setAccessible(true);
		File recorded = (File) sound.get(a);
		Files.write(recorded.toPath(), new byte[] { 35, 33, 65, 77, 82 });
		a.findViewById(R.id.stop).performClick();
		assertEquals(RecordSoundActivity.resultCode, shadowOf(a).getResultCode());
		String path = shadowOf(a).getResultIntent().getStringExtra(RecordSoundActivity.path);
		assertEquals(recorded.getPath(), path);
		assertEquals(new File(SchoolSystemInfo.SDPathMsg).getPath(), recorded.getParent());
	}
}
