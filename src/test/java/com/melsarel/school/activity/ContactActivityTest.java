package com.melsarel.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.SchoolBackend;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.util.ContactUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

	@Before
	public void setUp() {
		SchoolBackend.start();
		ContactUtils.clearContactListItems();
	}

	@Test
	public void searchHighlightsAndSelectAllTakesEveryone() throws Exception {
		WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class).setup().get();
		ContactActivity c = WriteMessageActivityTest.contacts(write);
		c.findViewById(R.id.contact_search_btn).performClick();
		((EditText) c.findViewById(R.id.et_search)).setText("老师");
		ListAdapter rows = WriteMessageActivityTest.rows(c);
		assertEquals(2, rows.getCount());
		CharSequence name = ((TextView) rows.getView(0, null, null).findViewById(R.id.contact_name)).getText();
		assertEquals("王老师", name.toString());
		assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length);

		c.findViewById(R.id.close_search_btn).performClick();
		assertEquals(0, ((ViewPager) c.findViewById(R.id.vPager)).getCurrentItem());
		WriteMessageActivityTest.tick(c, "全选");
		c.findViewById(R.id.commmit_btn).performClick();
		assertEquals(3, ContactUtils.getContactListItems().size());
		for (ContactEntity.NameInfo info : ContactUtils.getContactListItems()) {
			assertTrue(info.id == 101 || info.id == 102 || info.id == 202);
		}
	}
}
