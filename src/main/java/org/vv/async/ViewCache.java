/*
 * Holds one row's view and looks up its logo, name and intro children on first request, keeping
 * each so later calls for a recycled row skip findViewById.
 */
package org.vv.async;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.vv.health.testing.R;

public class ViewCache {
	private View baseView;
	private ImageView ivLogo;
	private TextView tvName;
	private TextView tvIntro;

	public ViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getIVLogo() {
		if (ivLogo == null) {
			ivLogo = (ImageView) baseView.findViewById(R.id.iv_logo);
		}
		return ivLogo;
	}

	public TextView getTVIntro() {
		if (tvIntro == null) {
			tvIntro = (TextView) baseView.findViewById(R.id.tv_intro);
		}
		return tvIntro;
	}

	public TextView getTVName() {
		if (tvName == null) {
			tvName = (TextView) baseView.findViewById(R.id.tv_name);
		}
		return tvName;
	}
}
