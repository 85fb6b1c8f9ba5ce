/*
 * Runs the app for a person to look at rather than checking behaviour: it starts MainActivity on
 * StubSite with a mounted card, waits for the catalog and prints the title, the update button's
 * text and each row's id and name. Nothing is asserted, so it passes even when nothing loads.
 */
package org.vv.health.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.vv.stubs.StubSite;

/**
 * Starts the app as the launcher would, on the stand-in site, and prints the catalog it shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubSite site = new StubSite(StubSite.PAGES);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_catelog);
		// Up to 100 rounds of 100 ms, about ten seconds, running the main looper each time so the
		// worker's message can set the adapter; on timeout it goes on with no adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + activity.getTitle() + ": "
				+ ((TextView) activity.findViewById(R.id.btn_update)).getText());
		// The null check lets a load that never finished print only the header instead of
		// throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			System.out.println(row.get("id") + "  " + row.get("name"));
		}
		site.stop();
	}
}
