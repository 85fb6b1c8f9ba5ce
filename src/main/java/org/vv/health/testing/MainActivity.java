/*
 * Home screen listing a scraped catalogue. On start a worker thread fills list from the cache
 * file, falling back to fetching the page with jsoup and writing non-empty results back; the
 * refresh button fetches without reading the cache. Both threads post SHOW and CLOSE messages to
 * one Handler, which opens the progress dialog and, on close, binds list to the ListView and
 * dismisses it. Tapping a row opens SubCatelogActivity with its name and URL.
 */
package org.vv.health.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.vv.business.CacheService;
import org.vv.business.DialogUtils;
import org.vv.business.NetworkDetector;

public class MainActivity extends Activity {
	private static final String cacheFileName = "catelog.xml";
	private static final int SHOW_PROGRESS_DIALOG = 4096;
	private static final int CLOSE_PROGRESS_DIALOG = 4097;
	Button btnUpdate;
	ListView lvCatelog;
	ProgressDialog progressDialog;
	/**
	 * Written by worker threads, read by the Handler; CLOSE_PROGRESS_DIALOG is sent only after the
	 * write.
	 */
	List<Map<String, String>> list;
	// 创建Handler对象，用于处理子线程发布的消息
	Handler handler;
	
	@SuppressWarnings("unchecked")
	private List<Map<String, String>> fetchCatelog() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>(); 
		Document doc = null;
		try {
			doc = Jsoup
					.connect("http://jkcp.yeekang.com/list/20")
					.userAgent("Mozilla").get();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (doc == null) {
			return data;
		}
		
		Elements divNav = doc.getElementsByClass("nav");
		Element divNavfirst = divNav.first();
		if (divNavfirst == null) {
			return data;
		}
		Elements aEles = divNavfirst.getElementsByTag("a");
		// Ids start at 1 in link order, e.g. the third link gets "3"; they are strings because the
		// maps hold only strings.
		int i=1;
		for(Element e : aEles) {
			// A relative href such as "/a/b" is joined to the site root.
			String url = "http://jkcp.yeekang.com" + e.attr("href");
			String txt = e.text();
			
			System.out.println(txt);
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("id", i + "");
			temp.put("name", txt);
			temp.put("url", url);
			data.add(temp);
			i++;
		}
		return data;
	}
	
	/**
	 * 获取目录
	*/
	@SuppressWarnings("unchecked")
	private void getCatelog() {
		// The network is used only when the cache yields no rows, and an empty fetch is not
		// written, so a later start tries again.
		list = CacheService.read(cacheFileName, new String[]{"id", "name", "url"});
		if(list.size()<=0){
			list = fetchCatelog();
			if(list.size()>0){
				// 将目录信息写入缓存
				CacheService.write(list, cacheFileName);
			}
		}
	}
	
	private void showCatelogListView(List<Map<String, String>> data) {
		// Shows id and name; the url key stays in each map for the click listener.
		SimpleAdapter adapter = new SimpleAdapter(MainActivity.this,
				data,
				R.layout.catelog_list_item,
				new String[] { "id", "name" },
				new int[] {R.id.tv_id, R.id.tv_name });
		lvCatelog.setAdapter(adapter);
	}
	
	protected void dialog() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		 builder.setTitle("退出选项");
		 builder.setMessage("确定要退出吗？ 如果觉得应用不错，请帮助评价给星，谢谢。"); 
	
		 builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
	
		 @Override
		 public void onClick(DialogInterface dialog, int which) { 
			 dialog.dismiss(); 
			 
			 finish();
		 	}
		 });
		 
		 builder.setNeutralButton("支持", new DialogInterface.OnClickListener() {  
			 public void onClick(DialogInterface dialog, int whichButton) {  
				 dialog.dismiss();
				 
				 // 打开应用市场的评价页面
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				    try {
				        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				        startActivity(intent);
				    } catch (ActivityNotFoundException anfe) {
				        
				    }
	         }  
		 });
		 
		 builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {  
	     public void onClick(DialogInterface dialog, int whichButton) {  
				 dialog.dismiss();
			 }  
		 });  
		 
		 AlertDialog alert = builder.create();
		 alert.show();
	
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// 插屏广告
		int adChance = new Random().nextInt(8);
		if(adChance==1){
			final InterstitialAd interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest();
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onDismissScreen(Ad ad) {
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				}

				@Override
				public void onLeaveApplication(Ad ad) {
				}

				@Override
				public void onPresentScreen(Ad ad) {
				}

				@Override
				public void onReceiveAd(Ad ad) {
					interstitial.show();
				}
			});

			interstitial.loadAd(adRequest);
		}

		// Only prompts; loading still proceeds, so a cached catalogue can appear offline.
		if(!NetworkDetector.detect(this)) {
			DialogUtils.showConfirmDialog(this, "提示", "网络不可用，是否现在设置网络？");
		}
		
		btnUpdate = (Button) findViewById(R.id.btn_update);
		lvCatelog = (ListView) findViewById(R.id.lv_catelog);

		findViewById(R.id.ll_bmi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, TurnTableActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
		
		// 为按钮设置监听器
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
				// 启动子线程，在子线程中读取目录
				new Thread(new Runnable() {
					@Override
					public void run() {
						// An empty fetch still replaces list and is shown, while the cache file is
						// left as it was.
						list = fetchCatelog();
						if(list.size()>0){
							// 将目录信息写入缓存
							CacheService.write(list, cacheFileName);
						}
						handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
					}
				}).start();
			}
		});
		
		lvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// 获取被点击的项
				Map<String,String> item = (Map<String,String>)adapter.getItemAtPosition(position);
				String name = item.get("name");
				String url = item.get("url");
				
				Intent intent = new Intent(MainActivity.this, SubCatelogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("url", url);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}
		});
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_PROGRESS_DIALOG:
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setTitle("读取目录");
					progressDialog.setMessage("正在努力加载目录");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					break;
				case CLOSE_PROGRESS_DIALOG:
					showCatelogListView(list);
					progressDialog.dismiss();
					break;
				}
			}
		};
		
		// 刚进入，则读取缓存
		handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 优先加载缓存中的
				MainActivity.this.getCatelog();
				
				handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
			}
		}).start();
	}

	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		boolean flag = false;
	  	// A repeat count of 0 reacts only to the first event of a held key, so holding back does
	  	// not stack dialogs; returning true consumes the key.
	  	if(keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {// 判断按下键代码
	  		dialog();
	  		flag = true;
	  	} 
		else {
	  		flag = super.onKeyDown(keyCode, event);
	  	}
	  	return flag;
	}
}
