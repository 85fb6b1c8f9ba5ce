/*
 * Tests AsyncImageLoader.loadImageFromUrl against StubSite, with Robolectric shadows for the
 * card's state and free space. The boolean argument says whether the network may be used. A
 * downloaded image is expected under the cache directory, named by the URL without its scheme and
 * with slashes turned into underscores, and checking that file shows whether the loader stored it.
 * Each test starts with a mounted card and a running site.
 */
package org.vv.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.vv.business.SDCardHelper;
import org.vv.stubs.StubSite;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
	private static final String URL = "http://jkcp.yeekang.com/img/t1.png";
	private StubSite site;
	private File stored;

	@Before
	public void setUp() throws Exception {
		site = new StubSite(StubSite.PAGES);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stored = new File(SDCardHelper.getCacheDir(), "jkcp.yeekang.com_img_t1.png");
	}

	@After
	public void tearDown() {
		site.stop();
	}

	/**
	 * Gives the card this many total, free and available blocks; 1000 counts as enough room and
	 * 100 as too little.
	 */
	private static void roomOnTheCard(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	@Test
	public void aStoredFileIsReadEvenWithoutNetwork() throws Exception {
		// With the site stopped, a result can only come from the stored file, here t2.png copied
		// under t1's cache name.
		site.stop();
		Files.copy(new File(StubSite.PAGES, "img/t2.png").toPath(), stored.toPath());

		Drawable d = AsyncImageLoader.loadImageFromUrl(URL, false);
		assertEquals(40, d.getIntrinsicWidth());
	}

	@Test
	public void withRoomOnTheCardTheImageIsDownloadedAndStored() {
		roomOnTheCard(1000);

		Drawable d = AsyncImageLoader.loadImageFromUrl(URL, true);
		assertEquals(40, d.getIntrinsicWidth());
		assertTrue(stored.isFile());
	}

	@Test
	public void withoutAnSDCardOrRoomTheImageIsReadFromItsUrlAndNotStored() {
		roomOnTheCard(100);
		assertEquals(40, AsyncImageLoader.loadImageFromUrl(URL, true).getIntrinsicWidth());
		assertFalse(stored.exists());

		roomOnTheCard(1000);
		// Room alone is not enough: once the card is removed, the image still loads from the
		// network but nothing is stored.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(40, AsyncImageLoader.loadImageFromUrl(URL, true).getIntrinsicWidth());
		assertFalse(stored.exists());
	}

	@Test
	public void withoutNetworkNothingLoads() {
		// With no stored file and no network use allowed, null comes back whether the card is
		// mounted or removed.
		assertNull(AsyncImageLoader.loadImageFromUrl(URL, false));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(AsyncImageLoader.loadImageFromUrl(URL, false));
	}
}
