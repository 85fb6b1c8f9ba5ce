/*
 * Row record for the image list: a link, the image URL the adapter hands to the async loader, and
 * the name and intro texts shown in each row.
 */
package org.vv.async;

public class ImageAndText {
	private String url;
	private String imageUrl;
	private String txtName;
	private String txtIntro;

	public ImageAndText(String url, String imageUrl, String txtName,
			String txtIntro) {
		this.url = url;
		this.imageUrl = imageUrl;
		this.txtName = txtName;
		this.txtIntro = txtIntro;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTxtIntro() {
		return txtIntro;
	}

	public String getTxtName() {
		return txtName;
	}

	public String getUrl() {
		return url;
	}
}
