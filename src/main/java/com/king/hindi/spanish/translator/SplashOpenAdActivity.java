/*
 * Shows the splash screen while the app's databases are prepared and the purchase state and ad
 * consent are settled, then opens StartActivity. onCreate reads today's and the last saved date,
 * and SetView starts two async jobs: the billing connection with its purchase queries, and
 * LoadAllDataTask. That task loads the dictionary, picks daily words once per date, and posts a
 * message to data_handler. data_handler waits five seconds, then sends the flow down the no-ads
 * path or into consent and the app open ad. The steps share state through instance fields,
 * FastSave flags such as REMOVE_ADS and EEA_USER, and static fields of EUGeneralHelper.
 */
package com.king.hindi.spanish.translator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.king.hindi.spanish.translator.classes.AllDictionaryWords;
import com.king.hindi.spanish.translator.classes.DailyWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningDataCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLiteProverbsCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLiteQuizCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLiteTalkCopyDB;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as the billing client's purchases listener in SetView, so purchase results that
 * arrive while the splash is open reach onPurchasesUpdated.
 */
public class SplashOpenAdActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    String TAG = "SplashOpenAdActivity :";

    /**
     * Delay used by ContinueWithoutAdsProcess; 5 seconds becomes 5 * 1000 = 5000 ms.
     */
    int waiting_second = 5;
    /**
     * Set by the query in onBillingSetupFinished and read by data_handler five seconds after the
     * data load ends; it stays false if that query has not answered by then.
     */
    boolean in_app_check = false;
    /**
     * Read only by the delayed check in ContinueAdsProcess; while it is false that check does
     * nothing, and the ad callbacks decide when to move on.
     */
    boolean Ad_Show = false;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;
    private BillingClient mBillingClient;

    AppOpenAd app_open_ad;

    SQLiteDictionaryCopyDB SQLite_dictionary_copy_content;
    SQLiteLearningDataCopyDB SQLite_spanish_data_copy_content;
    SQLitePhrasesCopyDB SQLite_phrases_copy_content ;
    SQLiteDictionaryQueries SQLite_dictionary_function_query;
    SQLiteFavouriteQueries SQLite_favourite_queries;
    SQLiteProverbsCopyDB SQLite_idioms_proverbs;
    SQLiteTalkCopyDB SQLite_talkative_copy_db;
    SQLiteQuizCopyDB SQLite_copy_quiz_db;
    ArrayList<AllDictionaryWords> arrayDictionaryWords=new ArrayList<>();
    /**
     * With max_no these bound the random row numbers for daily words: nextInt(max_no - min_no + 1)
     * + min_no gives 1 to 85940 inclusive.
     */
    int min_no=1;//min no for dictionary sql db table
    int max_no=85940;//max no for sql db table
    /**
     * Holds the five row numbers picked for the day; they are saved as JSON alongside the words.
     */
    int[] array_random_no= new int[5];
    DailyWords daily_words;
    /**
     * The two dates are compared case-insensitively in the background task; when they match, no
     * daily words are picked on this launch.
     */
    String last_saved_date="";
    String today_date="";
    ArrayList<DailyWords> array_daily_words = new ArrayList<>();
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    LoadAllDataTask load_all_data_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Reset here, in StartScreen and in onDestroy, so the flag reads false while the splash
        // runs and after it leaves.
        EUGeneralHelper.is_show_open_ad = false;

        // get current Date and Time
        EUGeneralClass.GetCurrentDateTime();
        // Trimmed so that stray whitespace cannot make the date comparison fail and trigger a
        // second pick of daily words.
        today_date = EUGeneralClass.current_date.trim();
        last_saved_date = StoredPreferencesValue.getLastSavedDate(this);
        SetView();

    }

    /**
     * The billing connection and the database task run independently, and either can finish first;
     * the five-second wait in data_handler gives the billing answer time to set in_app_check.
     */
    private void SetView() {

        // Init Billing client
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // start connection
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    // Runs only after setup finishes. in_app_check becomes true when the text of
                    // the returned purchase list contains the remove-ads product id.
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            if (list.toString().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                in_app_check = true;
                            } else {
                                in_app_check = false;
                            }
                        }
                    });
                }catch (Exception e){
                    // On an exception in_app_check keeps its previous value, false on a fresh
                    // start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Issued right after startConnection, separately from the query in onBillingSetupFinished;
        // its answer writes the REMOVE_ADS flag instead of in_app_check.
        queryPurchases();


        load_all_data_task = new LoadAllDataTask();
        // doInBackground runs off the main thread and signals data_handler itself; onPostExecute
        // is left empty.
        load_all_data_task.execute();


    }


    /**
     * Bound to the main looper, so the consent form and ad loading started from here run on the
     * main thread. Message 1 means loading succeeded and 99 that it failed; both take the same
     * path.
     */
    @SuppressLint("HandlerLeak")
    private Handler data_handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 99) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Checks run in this order: a purchase seen by the setup query wins;
                        // otherwise a stored REMOVE_ADS flag skips ads; otherwise an online device
                        // goes through consent and an offline one goes on without ads.
                        if (in_app_check) {
                            // Persisted so that the stored-flag branch skips ads even if
                            // in_app_check is still false when the handler runs.
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                            ContinueWithoutAdsProcess();
                        } else {

                            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                if (EUGeneralClass.isOnline(SplashOpenAdActivity.this)) {
                                    DoConsentProcess();
                                } else {
                                    ContinueWithoutAdsProcess();
                                }
                            } else {
                                ContinueWithoutAdsProcess();
                            }
                        }
                    }
                }, 5000);

            }
        }

    };


    /**
     * Prepares the app's data off the main thread: it builds the database helpers, loads the full
     * dictionary, and refreshes the daily words when the date has changed.
     */
    public class LoadAllDataTask extends AsyncTask<String, Void, String>
    {

        //this method will be running on UI thread
        @Override
        protected void onPreExecute()
        {
        }

        //this method will be running on background thread so don't update UI from here
        @Override
        public String doInBackground(final String... args)
        {

            try {

                // Of the helpers built below, only the favourites and dictionary-query ones get a
                // method call here (openToWrite); the other helpers are only constructed.
                SQLite_favourite_queries = new SQLiteFavouriteQueries(SplashOpenAdActivity.this);
                SQLite_favourite_queries.openToWrite();

                //search word data copy here
                SQLite_spanish_data_copy_content = new SQLiteLearningDataCopyDB(SplashOpenAdActivity.this);
                //Copy phrase here
                SQLite_phrases_copy_content = new SQLitePhrasesCopyDB(SplashOpenAdActivity.this);
                SQLite_dictionary_copy_content = new SQLiteDictionaryCopyDB(SplashOpenAdActivity.this);

                SQLite_dictionary_function_query = new SQLiteDictionaryQueries(SplashOpenAdActivity.this);
                SQLite_dictionary_function_query.openToWrite();
                //copy quiz db
                SQLite_copy_quiz_db = new SQLiteQuizCopyDB(SplashOpenAdActivity.this);


                SQLite_idioms_proverbs = new SQLiteProverbsCopyDB(SplashOpenAdActivity.this);

                SQLite_talkative_copy_db = new SQLiteTalkCopyDB(SplashOpenAdActivity.this);

                Log.e("Dictionary", "Data copied successfully!");


                // The whole dictionary is read into memory and published through a static field of
                // EUGeneralHelper.
                arrayDictionaryWords=(ArrayList<AllDictionaryWords>)SQLite_dictionary_function_query.GetDictAllData();
                EUGeneralHelper.array_dict_words = arrayDictionaryWords;

                // Runs at most once per date value: after this block saves today_date, later
                // launches with the same date skip it.
                if(!today_date.equalsIgnoreCase(last_saved_date)){
                    for (int i=0; i< 5;i++){

                        Random random = new Random();
                        // Example: nextInt(85940) returns 0 to 85939, and adding 1 shifts that to
                        // 1 to 85940. Draws are independent, so the same row can come up twice.
                        int random_no = random.nextInt(max_no-min_no+1)+min_no;
                        array_random_no[i] = random_no;

                        //get Sql data of daily words;
                        daily_words = SQLite_dictionary_function_query.GetDailyWordsData(random_no);
                        // The list is a field that is added to and never cleared inside this task,
                        // so one run collects exactly five entries.
                        array_daily_words.add(daily_words);

                    }
                    EUGeneralHelper.array_random_no=array_random_no;
                    EUGeneralHelper.array_daily_words=array_daily_words;
                    // Both arrays are stored as Gson JSON strings. The date is written last, so an
                    // exception before it keeps the old date and the words are picked again next
                    // launch.
                    StoredPreferencesValue.setRandomNumberArray(new Gson().toJson(EUGeneralHelper.array_random_no), SplashOpenAdActivity.this);
                    StoredPreferencesValue.setDailyWordsArray(new Gson().toJson(EUGeneralHelper.array_daily_words), SplashOpenAdActivity.this);
                    StoredPreferencesValue.setLastSavedDate(today_date, SplashOpenAdActivity.this);
                }

                // Posting to the handler moves the next decision back to the main thread.
                data_handler.sendMessage(data_handler.obtainMessage(1));
            }catch (Exception e){
                e.printStackTrace();
                // 99 follows the same branch as 1, so a database error still continues to the ad
                // or no-ads path.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }

            return null;
        }

        //this method will be running on UI thread
        @Override
        protected void onPostExecute(final String result)
        {

        }

    }

    /**
     * Requests the current consent state from the User Messaging Platform (not under age of
     * consent). Success leads to the consent form or straight to ads; failure goes to
     * ErrorProcess.
     */
    private void DoConsentProcess() {

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        //check status for consent
                        if(mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED){
                            // EEA_USER is false only for NOT_REQUIRED and true for any other
                            // status, including an unknown one.
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        }else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }


                        if (mConsentInformation.isConsentFormAvailable()) {
                            //load consent form
                            Log.e(TAG, "Consent Form needed!");
                            // An available form sets EEA_USER to true even when the status above
                            // was NOT_REQUIRED.
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            LoadConsentForm();


                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                        //error occurred in updating consent info
                        ErrorProcess();

                    }
                });

    }


    /**
     * The form is shown only while the status is REQUIRED. Dismissal stores ADS_CONSENT_SET,
     * starts a reload and continues to the ad process.
     */
    public void LoadConsentForm() {

        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.loadConsentForm(
                SplashOpenAdActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // Only the reload after a dismissed form finds a form already set.
                        boolean reloaded = mConsentForm != null;
                        mConsentForm = consentForm;
                        if(mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // The dismiss listener fires once the user closes the form, whatever
                            // choice they made.
                            consentForm.show(
                                    SplashOpenAdActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            LoadConsentForm();

                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }

                                    }
                            );
                        } else if (!reloaded) {
                            // Covers a first load whose status is not REQUIRED, for example
                            // OBTAINED, so the flow does not stall without a form on screen.
                            ContinueAdsProcess();
                        }

                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error.
                        ErrorProcess();
                    }
                }
        );
    }


    /**
     * Fallback when the consent info or form fails: without the stored REMOVE_ADS flag it still
     * goes to the ad process, otherwise it skips ads.
     */
    private void ErrorProcess() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * digits. Masking with 0xFF stops sign extension, so byte -1 becomes ff, and 0x0A gives a,
     * which is padded to 0a. Returns an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // mark ads as removed if the remove-ads product is owned
                if(list == null){
                   return;
                }
                if(!list.isEmpty()){
                    for(Purchase purchase : list){
                        if(purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles purchases made while this activity is the listener. OK with a list passes each
     * purchase on, cancellation is only logged, and ITEM_ALREADY_OWNED only stores the flag
     * without moving to the next screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
            for(Purchase purchase : list){
                handlePurchase(purchase);
            }
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        }
    }


    /**
     * A purchased but unacknowledged item is acknowledged first, and the flag is set when
     * acknowledgement returns OK, whatever the product. An acknowledged one sets it only if it
     * includes the remove-ads id. A purchase that is not yet PURCHASED does nothing here.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.


        AcknowledgePurchaseResponseListener acknowledge_listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e("result", billingResult.getResponseCode()+"::"+billingResult.getDebugMessage());
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                }
            }
        };


        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is async; its listener above sets the flag and moves on only
                // when the response is OK.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledge_listener);
            }else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                }
            }
        }
    }

    private void ContinueAdsProcess() {

        // The app open ad is tried only when GOOGLE_PLAY_STORE_USER_ONLY is stored as true;
        // otherwise the splash continues without ads.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            // This five-second fallback moves on only when Ad_Show is true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Ad_Show) {
                        StartScreen();
                    }

                }
            }, 5000);
            try {
                // Set to true before loading, and set again by each ad callback below.
                EUGeneralHelper.is_ad_closed = true;
                LoadAppOpenAd();
            } catch (Exception e) {
                Log.e("exception", "" + e.toString());
            }
        } else {
            ContinueWithoutAdsProcess();
        }

    }

    /**
     * Waits waiting_second * 1000 = 5000 ms on the main looper, then opens the start screen. Each
     * caller posts its own delayed StartScreen.
     */
    private void ContinueWithoutAdsProcess() {

        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                StartScreen();

            }
        }, (waiting_second * 1000));

    }

    private void LoadAppOpenAd() {
        // Loads with the application context but shows with this activity, which is needed to
        // display the full-screen ad.
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(
                getApplicationContext(), EUGeneralHelper.ad_mob_open_ads_ad_id,
                request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is shown as soon as it loads. Dismissing it opens the start
                        // screen at once, while a failure to show waits the usual 5 seconds.
                        app_open_ad = ad;
                        app_open_ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        EUGeneralHelper.is_ad_closed = true;
                                        StartScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        EUGeneralHelper.is_ad_closed = true;
                                        ContinueWithoutAdsProcess();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                        // Ad successfully loaded, show it.
                        if (app_open_ad != null) {
                            app_open_ad.show(SplashOpenAdActivity.this);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Ad failed to load.
                        Log.d("LOG_TAG", loadAdError.getMessage());
                        // On a load failure is_show_open_ad is cleared and the splash continues
                        // without ads after the usual delay.
                        EUGeneralHelper.is_ad_closed = true;
                        EUGeneralHelper.is_show_open_ad = false;
                        ContinueWithoutAdsProcess();
                    }
                });
    }

    public void StartScreen() {
        // overridePendingTransition(0, 0) around startActivity and finish turns off both
        // transition animations. finish takes the splash out of the back stack, so back from the
        // start screen does not return here.
        overridePendingTransition(0, 0);
        EUGeneralHelper.is_show_open_ad = false;
        Intent in = new Intent(SplashOpenAdActivity.this, StartActivity.class);
        startActivity(in);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Splash", "Splash Ad destroy called!");
        // Clearing the flag here covers exits that skip StartScreen, such as the back button.
        EUGeneralHelper.is_show_open_ad = false;
    }

    @Override
    public void onBackPressed() {
        // Pressing back during the splash ends the whole process, not only this activity.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp(){
        // moveTaskToBack hides the task and finish closes the activity. killProcess and
        // System.exit then stop the process, so pending handler posts, the data task and billing
        // callbacks do not run.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
