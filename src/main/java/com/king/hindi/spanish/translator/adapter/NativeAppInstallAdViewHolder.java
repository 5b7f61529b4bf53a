/*
 * Registers, once when the holder is created, which child view of a NativeAppInstallAdView holds
 * each ad asset, so that later populate calls can reach them through the adView getters. The view
 * passed in must itself be a NativeAppInstallAdView whose layout contains the appinstall ids.
 */
package com.king.hindi.spanish.translator.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.king.hindi.spanish.translator.R;

public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

    NativeAppInstallAdViewHolder(View view) {
        super(view);

        // The cast requires the inflated root to be the ad view itself, as in the
        // nativead_app_install layout.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }
}
