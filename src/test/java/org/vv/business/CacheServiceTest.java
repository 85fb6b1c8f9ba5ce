/*
 * Round-trips rows through CacheService on a shadowed SD card. rows builds numbered maps whose
 * names hold & and apostrophes and whose URLs hold <, > and quotes, so equality after reading
 * shows that the XML escaping is undone. The second write has as many rows as the first but
 * different contents, so an equal result also shows the file was replaced rather than appended to.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {
	private static final String[] KEYS = {"id", "name", "url"};

	private static List<Map<String, String>> rows(String... names) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("id", (i + 1) + "");
			row.put("name", names[i]);
			// For i = 0 this gives id 1 and a url whose query is a=<1>&b="2".
			row.put("url", "http://jkcp.yeekang.com/list/2" + i + "?a=<1>&b=\"2\"");
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void writtenRowsComeBackUnchangedAndReplaceWhatWasThere() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CacheService.write(rows("旧的", "多余的"), "catelog.xml");
		CacheService.write(rows("营养 & 饮食", "心理测试 'A'"), "catelog.xml");

		assertEquals(rows("营养 & 饮食", "心理测试 'A'"), CacheService.read("catelog.xml", KEYS));
	}

	@Test
	public void aMissingFileReadsAsEmpty() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		assertTrue(CacheService.read("none.xml", KEYS).isEmpty());
	}

	@Test
	public void withoutAnSDCardNothingIsWrittenOrRead() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CacheService.write(rows("心理测试"), "catelog.xml");
		// With the card removed, write returns early and read gives an empty list, leaving the
		// earlier file in place for the mounted read below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CacheService.write(rows("新的"), "catelog.xml");

		assertTrue(CacheService.read("catelog.xml", KEYS).isEmpty());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(rows("心理测试"), CacheService.read("catelog.xml", KEYS));
		assertTrue(new File(SDCardHelper.getCacheDir(), "catelog.xml").isFile());
	}
}
