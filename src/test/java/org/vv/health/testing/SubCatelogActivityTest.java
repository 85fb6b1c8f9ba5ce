/*
 * Opens category screens as a user would: MainActivityTest.start loads the catalog, a row click
 * records an intent, and that intent starts SubCatelogActivity, whose list is awaited and laid
 * out. Rows are read back from their views, and the image test follows a row's picture from
 * placeholder to the downloaded image and its cached file.
 */
package org.vv.health.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.vv.business.SDCardHelper;
import org.vv.stubs.StubSite;

@RunWith(RobolectricTestRunner.class)
public class SubCatelogActivityTest {
	private StubSite site;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		site = new StubSite(StubSite.PAGES);
	}

	@After
	public void tearDown() {
		site.stop();
	}

	private static SubCatelogActivity open(int row) throws InterruptedException {
		MainActivity main = MainActivityTest.start();
		// The click only records the intent on the shadow; the new activity is built from that
		// intent explicitly.
		shadowOf(MainActivityTest.list(main)).performItemClick(row);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final SubCatelogActivity activity = Robolectric.buildActivity(SubCatelogActivity.class, intent)
				.setup().get();
		Wait.until(() -> list(activity).getAdapter() != null);
		// Robolectric does not lay out list children by itself, so populateItems creates the row
		// views that rows and the image test read.
		shadowOf(list(activity)).populateItems();
		return activity;
	}

	private static ListView list(SubCatelogActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_catelog);
	}

	/**
	 * Joins each row's name and intro text with a space, e.g. "压力测试 你的压力有多大？".
	 */
	private static List<String> rows(SubCatelogActivity activity) {
		List<String> rows = new ArrayList<String>();
		ListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tv_intro)).getText());
		}
		return rows;
	}

	@Test
	public void aCatalogRowOpensItsCategory() throws Exception {
		// Each open starts a fresh MainActivity, so the second screen does not depend on the
		// first.
		SubCatelogActivity first = open(0);
		assertEquals("心理测试", first.getTitle());
		assertEquals(List.of("压力测试 你的压力有多大？", "睡眠测试 你睡得好吗？"), rows(first));

		SubCatelogActivity second = open(1);
		assertEquals("身体测试", second.getTitle());
		assertEquals(List.of("视力测试 看看你的视力"), rows(second));
	}

	@Test
	public void rowImagesShowThePlaceholderThenTheSiteImage() throws Exception {
		// Enough free blocks for the loader to store the image.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		SubCatelogActivity activity = open(0);
		final ImageView logo = (ImageView) list(activity).getChildAt(0).findViewById(R.id.iv_logo);
		// Right after layout the row shows the R.drawable.empty placeholder; the 40-pixel-wide
		// site image replaces it once the background load ends.
		assertEquals(R.drawable.empty, shadowOf(logo.getDrawable()).getCreatedFromResId());

		Wait.until(() -> logo.getDrawable().getIntrinsicWidth() == 40);
		// The first row's image, img/t1.png on the site, must now be saved under its cache name.
		assertTrue(new File(SDCardHelper.getCacheDir(), "jkcp.yeekang.com_img_t1.png").isFile());
	}
}
