/*
 * Downloads one URL over HTTP with a fresh HttpClient and writes the response body to dir +
 * fileName, throwing IOException for any status other than 200.
 */
package org.vv.business;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class DownloadService {
	/**
	 * 下载文件，保存为 dir + fileName
	 */
	public void downloadFile(String url, String dir, String fileName)
			throws ClientProtocolException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		// Routes through the JVM's proxy settings, as java.net.URL does.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client
				.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			// The status is checked before the file is opened, so an error response never creates
			// or truncates the target file.
			if (status != 200) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			FileOutputStream out = new FileOutputStream(dir + fileName);
			try {
				response.getEntity().writeTo(out);
			} finally {
				out.close();
			}
		} finally {
			// Shutting down the connection manager releases the connection on success and on every
			// exception alike.
			client.getConnectionManager().shutdown();
		}
	}
}
