/*
 * Shows one category's tests. onCreate reads the title and page URL from the intent extras and
 * posts a message that shows a spinner. A worker thread then fetches and parses the page with
 * jsoup, stores the rows in list and posts a second message. The main-thread handler builds the
 * ImageAndTextListAdapter from that field and dismisses the spinner, so list is read only after
 * the worker has set it.
 */
package org.vv.health.testing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.vv.async.ImageAndText;
import org.vv.async.ImageAndTextListAdapter;
import org.vv.business.NetworkDetector;

/**
 * One category's tests, each with its picture, read from the category page at the url extra.
 */
public class SubCatelogActivity extends Activity {
	private static final int SHOW_PROGRESS_DIALOG = 4096;
	private static final int CLOSE_PROGRESS_DIALOG = 4097;
	ListView lvSubCatelog;
	ProgressDialog progressDialog;
	List<ImageAndText> list;
	Handler handler;
	String url;

	/**
	 * Each li of the ul class="list" holds an a href around an img src, an h3 (name) and a p
	 * (intro).
	 */
	private List<ImageAndText> fetchSubCatelog() {
		List<ImageAndText> data = new ArrayList<ImageAndText>();
		Document doc = null;
		// A network or HTTP error leaves doc null, and the method returns an empty list, which the
		// screen shows as no rows.
		try {
			doc = Jsoup.connect(url).userAgent("Mozilla").get();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (doc == null) {
			return data;
		}

		for (Element li : doc.select("ul.list > li")) {
			// The page's links and image paths are site-relative, so the site's host is prefixed
			// to both.
			String href = "http://jkcp.yeekang.com" + li.getElementsByTag("a").attr("href");
			String src = "http://jkcp.yeekang.com" + li.getElementsByTag("img").attr("src");
			data.add(new ImageAndText(href, src, li.getElementsByTag("h3").text(),
					li.getElementsByTag("p").text()));
		}
		return data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		setTitle(bundle.getString("name"));
		url = bundle.getString("url");
		setContentView(R.layout.sub_catelog);
		lvSubCatelog = (ListView) findViewById(R.id.lv_catelog);

		// The handler is created on the main thread, so both messages are handled there even when
		// sent from the worker.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_PROGRESS_DIALOG:
					progressDialog = new ProgressDialog(SubCatelogActivity.this);
					progressDialog.setTitle("读取目录");
					progressDialog.setMessage("正在努力加载目录");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					break;
				case CLOSE_PROGRESS_DIALOG:
					lvSubCatelog.setAdapter(new ImageAndTextListAdapter(SubCatelogActivity.this,
							list, lvSubCatelog, NetworkDetector.detect(SubCatelogActivity.this),
							R.layout.sub_catelog_list_item));
					progressDialog.dismiss();
					break;
				}
			}
		};

		// Sent before the worker starts and handled in queue order, so the dialog exists before
		// the close message dismisses it.
		handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = fetchSubCatelog();
				handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
			}
		}).start();
	}
}
