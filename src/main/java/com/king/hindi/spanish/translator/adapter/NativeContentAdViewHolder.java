/*
 * Holds one native content ad row by registering six child views of the ad view as its asset
 * views. The binding code later reads these views back through the ad view's getters.
 */
package com.king.hindi.spanish.translator.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.king.hindi.spanish.translator.R;

public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {
  NativeContentAdViewHolder(View view) {
    super(view);

    // The inflated layout's root must be a NativeContentAdView, or this cast throws
    // ClassCastException.
    NativeContentAdView adView = (NativeContentAdView)view;

    adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
    adView.setImageView(adView.findViewById(R.id.contentad_image));
    adView.setBodyView(adView.findViewById(R.id.contentad_body));
    adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
    adView.setLogoView(adView.findViewById(R.id.contentad_logo));
    adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
  }
}
