/*
 * Drives MainActivity under Robolectric against StubSite and the catalog cache catelog.xml. The
 * first start downloads the catalog, shows it and writes the cache. Later starts show the cache
 * instead, and the update button fetches again, replacing the cache only when the fetch yields
 * rows. Also covers the no-network prompt, which still lets the cached list load, and the
 * three-button exit dialog on back. The helpers start and list are reused by the other activity
 * tests.
 */
package org.vv.health.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.vv.business.CacheService;
import org.vv.stubs.StubSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String[] KEYS = {"id", "name", "url"};
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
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

	/**
	 * Builds and resumes the activity, then runs the main looper until the catalog list has been
	 * given an adapter.
	 */
	static MainActivity start() throws InterruptedException {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> list(activity).getAdapter() != null);
		return activity;
	}

	static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_catelog);
	}

	/**
	 * Renders each adapter item, a map, as "id name", e.g. "1 心理测试".
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("id") + " "
					+ ((Map<?, ?>) list.getAdapter().getItem(i)).get("name"));
		}
		return names;
	}

	private static List<Map<String, String>> cached() {
		return CacheService.read("catelog.xml", KEYS);
	}

	/**
	 * Writes a one-row cache with id 1 and the given name, so a list showing that name must come
	 * from the cache.
	 */
	private static void writeCache(String name) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", "1");
		row.put("name", name);
		row.put("url", "http://jkcp.yeekang.com/list/21");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row);
		CacheService.write(rows, "catelog.xml");
	}

	@Test
	public void firstStartFetchesTheCatalogAndCachesIt() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The progress dialog is captured right after setup, before Wait lets the worker's result
		// dismiss it.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("读取目录", shadowOf(progress).getTitle());
		Wait.until(() -> list(activity).getAdapter() != null);

		assertEquals(List.of("1 心理测试", "2 身体测试", "3 营养 & 饮食"), names(list(activity)));
		assertFalse(progress.isShowing());
		assertEquals(3, cached().size());
		// The third row keeps its query string with the & intact after the XML round trip.
		assertEquals("http://jkcp.yeekang.com/list/23?sort=new&page=1", cached().get(2).get("url"));
	}

	@Test
	public void nextStartReadsTheCacheAndNotTheSite() throws Exception {
		writeCache("缓存中的目录");

		// The site is running and serves other names, so seeing the cached name shows the site was
		// not used.
		assertEquals(List.of("1 缓存中的目录"), names(list(start())));
	}

	@Test
	public void updateFetchesAgainAndKeepsTheCacheWhenTheSiteIsDown() throws Exception {
		MainActivity activity = start();
		site.stop();
		// The catalog is fetched from /list/20, so a new root whose list/20 holds one nav link
		// changes what update finds.
		File changed = new File(folder.getRoot(), "list/20");
		changed.getParentFile().mkdirs();
		Files.write(changed.toPath(), "<div class=\"nav\"><a href=\"/list/30\">新的目录</a></div>"
				.getBytes(StandardCharsets.UTF_8));
		// A new StubSite sets the proxy port system properties to its own server.
		site = new StubSite(folder.getRoot());

		activity.findViewById(R.id.btn_update).performClick();
		Wait.until(() -> list(activity).getAdapter().getCount() == 1);
		assertEquals(List.of("1 新的目录"), names(list(activity)));
		assertEquals("新的目录", cached().get(0).get("name"));
		assertEquals(1, cached().size());

		site.stop();
		activity.findViewById(R.id.btn_update).performClick();
		// With the site down the list empties, yet the cache keeps the last good catalog.
		Wait.until(() -> list(activity).getAdapter().getCount() == 0);
		assertEquals("新的目录", cached().get(0).get("name"));

		// A page without nav links parses to zero rows and also leaves the cache untouched.
		Files.write(changed.toPath(), "<p>页面不存在</p>".getBytes(StandardCharsets.UTF_8));
		site = new StubSite(folder.getRoot());
		activity.findViewById(R.id.btn_update).performClick();
		// Waits on the dialog rather than the count, since the count is already 0 from the
		// previous step.
		Wait.until(() -> !activity.progressDialog.isShowing());
		assertEquals(0, list(activity).getAdapter().getCount());
		assertEquals("新的目录", cached().get(0).get("name"));
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsAndTheCacheStillLoads() throws Exception {
		writeCache("缓存中的目录");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkDetector.detect return false inside the app.
		shadowOf(manager).setActiveNetworkInfo(null);

		MainActivity activity = start();
		AlertDialog dialog = findDialog("提示");
		assertEquals("网络不可用，是否现在设置网络？", shadowOf(dialog).getMessage());
		assertEquals(List.of("1 缓存中的目录"), names(list(activity)));
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// A second activity raises its own prompt; its instance is not kept, so the settings
		// intent is looked up on the application's shadow.
		start();
		click(findDialog("提示"), AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, intent.getAction());
	}

	/**
	 * The dialog's dismissal and button callback are posted to the main looper, so it is idled
	 * before anything is asserted.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only dialogs still showing match, so a title reused by a later dialog finds the newest one
	 * rather than one already dismissed.
	 */
	private static AlertDialog findDialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && title.equals(shadowOf(dialog).getTitle())) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	@Test
	public void backOpensTheExitDialog() throws Exception {
		MainActivity activity = start();
		// The buttons are tried in an order where only the last one finishes the activity, so one
		// instance serves all three checks.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(findDialog("退出选项"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(findDialog("退出选项"), AlertDialog.BUTTON_NEUTRAL);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=org.vv.health.testing", market.getDataString());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(findDialog("退出选项"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
