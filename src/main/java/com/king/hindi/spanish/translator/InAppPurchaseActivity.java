/*
 * Shows a server-supplied list of character packs, sells the tapped one through Google Play
 * Billing, and on success stores the new daily character limit and, for combo packs, an ad-removal
 * flag. SetView starts InAppItemsTask, which fetches and parses JSON off the main thread and posts
 * result codes to data_handler, which fills the ListView on the UI thread. A row tap records the
 * pack's sku, characters and combo flag in fields, then InAppPurchase launches the billing flow.
 * Results return through onPurchasesUpdated, handlePurchase and updateViews, which read those
 * fields, so a tap must come first. onResume decides from FastSave flags whether to show a banner
 * ad.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.king.hindi.spanish.translator.adapter.InAppItemsAdapter;
import com.king.hindi.spanish.translator.classes.InAppItemsClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing PurchasesUpdatedListener lets the activity register itself with the billing client,
 * so every purchase result arrives in onPurchasesUpdated.
 */
public class InAppPurchaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    String TAG = "InAppPurchaseActivity ::";
    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;
    AVLoadingIndicatorView av_loadingview;
    public static TextView txt_no_data;
    ArrayList<InAppItemsClass> array_inapp_items = new ArrayList<>();
    ListView in_app_items_list;
    InAppItemsAdapter inapp_items_adapter;
    InAppItemsTask in_app_items_task;
    InAppItemsClass inapp_items_data;

    /**
     * These three fields hold the most recently tapped row; billing callbacks arrive later and
     * apply whatever pack these describe at that moment.
     */
    String character_item_sku;
    int item_characters;
    boolean is_combo = false;

    //------------------------------------------------------------------------------//
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    //------------------------------------------------------------------------------//
    public static Activity in_app_purchase_activity;

    int characters = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_inapp_puchase);
        in_app_purchase_activity=InAppPurchaseActivity.this;
        // The font is loaded before setUpActionBar and the no-data label, because both apply
        // font_type.
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);
        setUpActionBar();
        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        in_app_items_list=(ListView)findViewById(R.id.inapp_list);

        // The item list loads independently of billing setup; a tap can only happen after
        // data_handler has attached the adapter.
        in_app_items_task = new InAppItemsTask();
        in_app_items_task.execute();

        // The builder requires enablePendingPurchases, and setListener(this) routes purchase
        // results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Reads already-owned in-app purchases; owning the remove-ads product sets REMOVE_ADS,
        // which AdMobConsent checks when onResume runs after this.
        queryPurchases();

        in_app_items_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes array_inapp_items, the same list handed to the adapter, so
                // row positions line up with entries.
                String item_price = array_inapp_items.get(position).item_price.trim();
                String item_name = array_inapp_items.get(position).item_name.trim();
                character_item_sku = array_inapp_items.get(position).item_sku.trim();
                String item_combo=array_inapp_items.get(position).item_combo.trim();
                item_characters = array_inapp_items.get(position).item_characters;
                String item_discount=array_inapp_items.get(position).item_discount.trim();
                // Only the exact text "yes", after trimming, marks a combo; an empty or any other
                // value gives false.
                if(item_combo.equals("yes")){
                    is_combo=true;
                }else{
                    is_combo=false;
                }
                Log.e("Item ::",item_name+"\n"+item_price+"\n"+character_item_sku+"\n"+item_characters);
                InAppPurchase(character_item_sku);
            }
        });
    }

    /**
     * Queries details for the single tapped in-app sku and starts the purchase only for the
     * returned entry whose sku matches; a null details list ends the attempt with no message to
     * the user.
     */
    private void InAppPurchase(String characterItemSKU) {
        List<String> skuList = new ArrayList<>();
        skuList.add(characterItemSKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList == null) {
                    return;
                }
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    if (characterItemSKU.equals(sku)) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        // The response code is discarded here; the purchase outcome is delivered
                        // to onPurchasesUpdated instead.
                        mBillingClient.launchBillingFlow(InAppPurchaseActivity.this, billingFlowParams).getResponseCode();
                    }
                }
            }
        });
    }

    private BillingClient mBillingClient;

    /**
     * Only the remove-ads product changes state here; purchased character packs are not re-applied
     * by this query.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryPurchase != null) {
            List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
            if (queryPurchases == null) {
                return;
            }
            if (!queryPurchases.isEmpty()) {
                for (Purchase purchase : queryPurchases) {
                    if(purchase.getSku().equals(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID) ){
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                    }
                }
            }
        }
    }

    /**
     * OK with a list hands each purchase to handlePurchase, USER_CANCELED does nothing, and
     * ITEM_ALREADY_OWNED applies the last tapped pack through updateViews; other codes are
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            updateViews();
        }
    }

    /**
     * Only PURCHASED purchases are handled, so pending ones change nothing. An unacknowledged
     * purchase is acknowledged first and applied only when that succeeds; an already acknowledged
     * one is applied only if its sku matches the last tapped row.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        updateViews();
                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else if (purchase.getSku().equals(character_item_sku)) {
                updateViews();
            }
        }
    }

    private void updateViews() {
        // The limit comes from the tapped row: a pack with item_characters 5000 shows "maximum
        // 5000 character" and stores 5000 under MAX_CHARACTER_COUNT.
        EUGeneralClass.ShowSuccessToast(this,"You can translate maximum "+item_characters+" character in a day now.");
        StoredPreferencesValue.setMaxCharecterTranslate("MAX_CHARACTER_COUNT", item_characters, this);
        // A combo pack also removes ads, both for later AdMobConsent checks through REMOVE_ADS and
        // immediately by hiding the ad container.
        if(is_combo){
            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
        // BackScreen reads this flag to decide whether to restart the screen the user came from.
        EUGeneralHelper.is_purchased=true;
    }

    //SET UP ACTION BAR
    private void setUpActionBar() {
        // The built-in title is hidden so the custom TextView shows the title; the enabled up
        // arrow is handled in onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Character Purchase");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //MENU OPTIONS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back button, so it also goes through BackScreen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //OTHER METHODS
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    //CLASS TO GET IN APP PURCHASES ITEMS LIST
    private class InAppItemsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The shared list is cleared before refilling, so a rerun does not duplicate rows.
                array_inapp_items.clear();
                RestClient client = new RestClient(EUGeneralHelper.in_app_list_url);
                client.execute(RestClient.GET);
                String response = client.getResponse();
                JSONObject main_object = null;
                try {
                    // A response that does not parse is logged and leaves main_object null, and
                    // code 99 is sent to stop the spinner.
                    main_object = new JSONObject(response);
                } catch (Exception ex) {
                    Log.e("JSON", ex.toString());
                }
                if (main_object == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                // Expects a top-level array under "inapp_puchases"; missing keys in an element
                // fall back to the opt defaults, 0 for ints and "" for strings.
                JSONArray data_array = main_object.optJSONArray("inapp_puchases");
                if (data_array == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject data_object = data_array.optJSONObject(i);
                    // A fresh object per element keeps each list entry distinct even though the
                    // field is reused.
                    inapp_items_data = new InAppItemsClass();
                    inapp_items_data.id = data_object.optInt("id");
                    inapp_items_data.item_name = data_object.optString("item_name");
                    inapp_items_data.item_price = data_object.optString("item_price");
                    inapp_items_data.item_sku = data_object.optString("item_sku");
                    inapp_items_data.item_characters = data_object.optInt("item_characters");
                    inapp_items_data.item_combo = data_object.optString("item_combo");
                    inapp_items_data.item_discount = data_object.optString("item_discount");
                    array_inapp_items.add(inapp_items_data);
                }
                // Code 0 is sent only after every element is parsed; any exception sends 99, which
                // hides the spinner but does not show the no-data label.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /**
     * Constructed with the activity on the main thread, so handleMessage runs on the UI thread and
     * may touch views. Code 0 shows the list or the no-data label; 1 and 99 only hide the spinner.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // An empty list, such as a response with an empty array, shows the no-data
                    // label instead of an adapter.
                    if (array_inapp_items.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        inapp_items_adapter = new InAppItemsAdapter(InAppPurchaseActivity.this, R.layout.inapp_row_layout, array_inapp_items);
                        in_app_items_list.setAdapter(inapp_items_adapter);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
                default:
            }
        }
    };

    //------------------------------------------------------------------------------//
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the banner reflects a REMOVE_ADS change made since the last
        // check.
        AdMobConsent();
    }

    //CALLED FUNCTION FOR ADMOB
    private void AdMobConsent() {
        // REMOVE_ADS set or no connection hides the banner; an EEA user without stored consent
        // goes through the consent process; every other case continues to AdsProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, in_app_purchase_activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // The banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the container
        // stays hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The "npa" = "1" extra asks AdMob for non-personalized ads and is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Clearing the container before adding keeps repeated onResume calls from stacking several
        // banners.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size; for example 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    //------------------------------------------------------------------------------//

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * After a purchase, the older instance of the calling screen is finished and a new one started
     * in its place, chosen by is_come_from_translator and then is_come_from_home. Without a
     * purchase, only this screen closes with the fade transition.
     */
    private void BackScreen() {
        if (EUGeneralHelper.is_purchased) {
            if (EUGeneralHelper.is_come_from_translator) {
                if (SpanishTranslatorActivity.spanish_translator_activity != null) {
                    SpanishTranslatorActivity.spanish_translator_activity.finish();
                }
                startActivity(new Intent(InAppPurchaseActivity.this, SpanishTranslatorActivity.class));
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            } else if (EUGeneralHelper.is_come_from_home) {
                if (HomeActivity.home_activity != null) {
                    HomeActivity.home_activity.finish();
                }
                startActivity(new Intent(InAppPurchaseActivity.this, HomeActivity.class));
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        } else {
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }
}
