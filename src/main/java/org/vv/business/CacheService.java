/*
 * Stores a list of string maps as an XML file in the SD card's cache directory and reads it back.
 * write writes a list root with one item element per map and one attribute per entry. read walks
 * the file with a pull parser and rebuilds one map per item from the attribute names the caller
 * passes. Both return at once when SDCardHelper reports no card, so a read then gives an empty
 * list and an earlier file stays untouched.
 */
package org.vv.business;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 缓存：每行数据存为缓存目录中一个 XML 文件里的一个 item 元素，键值为其属性。
 */
public class CacheService {
	/**
	 * Returns an empty list when there is no SD card, no such file, or the file can't be read.
	 */
	public static List<Map<String, String>> read(String fileName, String[] keys) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (!SDCardHelper.hasSDCard()) {
			return data;
		}
		// The name is appended to getCacheDir() by string concatenation, so the path lands inside
		// that directory only if the directory string ends with a separator.
		File file = new File(SDCardHelper.getCacheDir() + fileName);
		if (!file.exists()) {
			return data;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					Map<String, String> row = new HashMap<String, String>();
					// A key the item lacks gets a null value, and attributes not named in keys are
					// dropped.
					for (String key : keys) {
						row.put(key, parser.getAttributeValue(null, key));
					}
					data.add(row);
				}
			}
		} catch (IOException e) {
			// A parse error partway through still returns the rows added before it, so the result
			// can be a partial list.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return data;
	}

	/**
	 * Replaces the file with the given rows. Nothing is written when there is no SD card.
	 */
	public static void write(List<Map<String, String>> data, String fileName) {
		if (!SDCardHelper.hasSDCard()) {
			return;
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so rows from an earlier, longer write
			// do not survive.
			out = new FileOutputStream(SDCardHelper.getCacheDir() + fileName);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "list");
			for (Map<String, String> row : data) {
				serializer.startTag(null, "item");
				for (Map.Entry<String, String> entry : row.entrySet()) {
					// The serializer escapes &, < and quotes in attribute values, and the parser
					// undoes this, which lets URLs with query strings round-trip unchanged.
					serializer.attribute(null, entry.getKey(), entry.getValue());
				}
				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "list");
			serializer.endDocument();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
