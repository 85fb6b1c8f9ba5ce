/*
 * Loads image drawables for list rows. loadDrawable first answers from an in-memory map of soft
 * references keyed by URL. On a miss it starts a thread that runs loadImageFromUrl, caches the
 * result and posts it to a Handler, which calls the caller's ImageCallback on the Handler's
 * thread. loadImageFromUrl prefers a file already stored in the external-storage cache directory.
 * Otherwise it downloads into that directory when the card is mounted with more than 1 MB free, or
 * streams straight from the URL without storing.
 */
package org.vv.async;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.ClientProtocolException;
import org.vv.business.DownloadService;
import org.vv.business.SDCardHelper;

/**
 * 图片异步加载工具类
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the runtime reclaim drawables under memory pressure; a cleared entry
	 * stays in the map and is simply reloaded. A concurrent map is used because loader threads put
	 * entries while the calling thread reads them.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String url);
	}

	/**
	 * Returns null when networkState is false and no stored file exists, or when the direct stream
	 * throws.
	 */
	static public Drawable loadImageFromUrl(String url, boolean networkState) {
		InputStream stream = null;
		Drawable d = null;
		DownloadService ds = new DownloadService();
		// The whole address after the scheme, flattened to one file name with a leading slash, e.g.
		// "http://host/img/b.png" gives "/host_img_b.png", which is then appended to the cache dir.
		String filePath = "/" + url.substring(url.indexOf("//") + 2).replaceAll("[^\\w.-]", "_");
		if (SDCardHelper.hasSDCard()) {
			String storePath = SDCardHelper.getCacheDir() + filePath;
			File localFile = new File(storePath);
			if (localFile.exists()) {
				d = new BitmapDrawable(BitmapFactory.decodeFile(storePath));
			} else {
				if(networkState) {
					// 判断SD卡是否有足够的空间
					boolean isAvaiable = SDCardHelper
							.isAvaiableSpace(1 * 1024 * 1024);
					// 如果空间不足，直接读取url，不做存储
					if (!isAvaiable) {
						try {
							stream = (InputStream) new URL(url).getContent();
							d = Drawable.createFromStream(stream, "src");
						} catch (MalformedURLException e) {
							return null;
						} catch (IOException e) {
							return null;
						} finally {
							try {
								if (stream != null) {
									stream.close();
								}
							} catch (IOException e) {
							}
						}
					}
					else {
						// 下载文件
						try {
							ds.downloadFile(url, SDCardHelper.getCacheDir(), filePath);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Reads back through the same storePath the exists() check uses, so later
						// calls for this URL find the stored copy.
						d = new BitmapDrawable(BitmapFactory.decodeFile(storePath));
					}
				}
			}
		} else {
			if(networkState) {
				try {
					stream = (InputStream) new URL(url).getContent();
					d = Drawable.createFromStream(stream, "src");
				} catch (MalformedURLException e) {
					return null;
				} catch (IOException e) {
					return null;
				} finally {
					try {
						if (stream != null) {
							stream.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
		return d;
	}

	/**
	 * Returns the cached drawable at once when its soft reference still holds one; otherwise
	 * returns null and delivers the image later through imageCallback, so callers need a
	 * placeholder for null. The Handler binds to the calling thread, which must therefore have a
	 * Looper.
	 */
	public Drawable loadDrawable(final String imageUrl, final boolean networkState, final ImageCallback imageCallback) {
		// 如果缓存过就会从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable d = softReference.get();
			if (d != null) {
				return d;
			}
		}

		// 缓存中没有图像，则从网络上取出数据，并将取出的数据缓存到内存中
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};

		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl, networkState);
				// A null result is cached too; on the next call it reads like a cleared reference
				// and triggers another load.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		
		return null;
	}
}
