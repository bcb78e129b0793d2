/*
 * Modal popup for one AdEntry passed as the "item_show_ad" extra. It loads the icon and an
 * optional banner image, sets the app name and description, and gives the save and cancel buttons
 * PopupAdsClickListener codes 0 and 1. Back presses are swallowed, and touches outside the window
 * do not close it.
 */
package com.elvetra.libs.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.v_2;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.AdEntry;

import app.popup.PopupAdsClickListener;

public class PopupAdsActivity extends Activity {

	public ImageView bannerView;
	/**
	 * Replaced in onCreate by the extra, which can leave it null.
	 */
	public AdEntry ad =new AdEntry();

	@Override
	public final void finish(){
		super.finish();
	}

	@Override
	public final void onBackPressed() {}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_item_show_ads);
		setFinishOnTouchOutside(false);

		bannerView =findViewById(R.id.banner);
		final ImageView iconView  =findViewById(R.id.icon);
		final TextView appNameView=findViewById(R.id.appname);
		final TextView description=findViewById(R.id.des);

		ad = (AdEntry) getIntent().getSerializableExtra("item_show_ad");

		// Without the extra, the screen keeps the layout's defaults and neither button gets a
		// listener.
		if(ad == null)  return;

		// A length of 0 or 1 counts as no image. The icon path is appended directly to the
		// download host, while banner names go under its banner folder.
		if(ad.getIcon().length() > 1)
			v_2.loadImage(PopupAdsActivity.this, "http://download.example" + ad.getIcon(), iconView, null);

		if(ad.getBanner().length() > 1) {
			v_2.loadImage(PopupAdsActivity.this, "http://download.example/ad/banner/" + ad.getBanner(), bannerView, null);
			// The banner is shown only when a name exists; otherwise GONE removes it so it takes
			// no space in the layout.
			bannerView.setVisibility(View.VISIBLE);
		}
		else
			bannerView.setVisibility(View.GONE);

		appNameView.setText(ad.getAppname());
		description.setText(ad.getDes());

		findViewById(R.id.save).setOnClickListener(new PopupAdsClickListener(PopupAdsActivity.this, 0));
		findViewById(R.id.cancel_button).setOnClickListener(new PopupAdsClickListener(PopupAdsActivity.this, 1));
	}
}
