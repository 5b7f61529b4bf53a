/*
 * Shows the word list of the selected learning category: the rows are read from SQLite on a
 * background task and handed to the main thread through a Handler. The task fills two lists held
 * in EUGeneralHelper with the same category rows. The plain ListView shows one list, and the
 * RecyclerView shows the other, which may get native ads inserted among its rows. FastSave flags
 * for removed ads, EEA region and consent, together with whether the device is online, decide
 * which view is visible; onResume applies this choice again and can start the consent flow. The
 * database is opened in setview and closed in onDestroy.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.adapter.LearnDataAdapter;
import com.king.hindi.spanish.translator.adapter.LearnDataUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.LearnData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LearnDataUnifiedActivity extends AppCompatActivity {	
	String TAG = "LearnActivity ::";
	SQLiteLearningQueries sqlite_function_query;
	
	ListView learn_data_list;
	RecyclerView mRecyclerView;
	/**
	 * Local copies of the EUGeneralHelper lists; after each query the task points the static
	 * fields at these same objects.
	 */
	ArrayList<LearnData> array_learn_data = new ArrayList<LearnData>();
	ArrayList<Object> array_learn_data_ads = new ArrayList<Object>();

	RecyclerView.Adapter learn_adapter_ads;
	LearnDataAdapter learn_adapter;
	Typeface font_type;
	GetAllDataTask get_data_task;
	/**
	 * Static handle to the current instance, set in setview and passed to the consent process in
	 * AdMobConsent.
	 */
	public static Activity learn_data_activity;
	TextView txt_actionTitle,txt_no_data;
	ActionBar actionBar;
	AVLoadingIndicatorView av_loadingview;

	private AdLoader adLoader;
	/**
	 * How many native ads loadNativeAds requests. It is static, so a value computed for one
	 * category stays for later loads unless it is computed again.
	 */
	public static int NUMBER_OF_ADS = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	/**
	 * Order matters here: the font is created before setUpActionBar and the text views use it, and
	 * the database is opened for reading before the task that queries it starts.
	 */
	private void setview() {
		setContentView(R.layout.activity_learn_data_ads);
		learn_data_activity = this;
		font_type=Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);

		sqlite_function_query=new SQLiteLearningQueries(LearnDataUnifiedActivity.this);
		sqlite_function_query.openToRead();

		setUpActionBar();

		txt_no_data= (TextView) findViewById(R.id.lbl_nodata);
		txt_no_data.setVisibility(View.GONE);
		txt_no_data.setTypeface(font_type);

		av_loadingview=(AVLoadingIndicatorView) findViewById(R.id.av_loading);
		av_loadingview.setVisibility(View.GONE);

		learn_data_list = (ListView) findViewById(R.id.learn_data_list);

		mRecyclerView = (RecyclerView) findViewById(R.id.learn_data_recyclerview);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		get_data_task = new GetAllDataTask();
		get_data_task.execute();
	}

	/**
	 * Loads Native Ads into a List of Objects. When all Ads are loaded,
	 * it inserts (if any) Ad objects into the List,
	 * and populate the Adapter with all the objects (Menu Item objects and Ad Objects)
	 */
	private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
	/**
	 * Loads ads one at a time. Each success or failure callback calls this again with the count
	 * plus one, so NUMBER_OF_ADS requests are made before the list is rebuilt with the ads that
	 * did arrive.
	 */
	private void loadNativeAds(final int adLoadCount) {
		// With more than 5 rows there is one ad per 5 rows, so 23 rows give 4 ads. With 5 rows or
		// fewer, the current value is kept, which is 2 at start.
		if (EUGeneralHelper.array_learn_data_ads.size()>5) {
			NUMBER_OF_ADS = EUGeneralHelper.array_learn_data_ads.size() / 5;
		}

		if (adLoadCount >= NUMBER_OF_ADS) {
			//We've reached the maximum number of ads we wish to insert.
			insertAdsInMenuItems();
			if (learn_adapter_ads != null)
				learn_adapter_ads=null;

			// A new adapter is built on the list that now holds the ads and replaces the ad-free
			// one the handler set. The progress indicator is hidden once the chain ends.
			learn_adapter_ads = new LearnDataUnifiedAdapter(LearnDataUnifiedActivity.this, EUGeneralHelper.array_learn_data_ads);
			mRecyclerView.setAdapter(learn_adapter_ads);
			DismissProgressBar();
			return;
		}

		AdLoader.Builder builder = new AdLoader.Builder(this,  EUGeneralHelper.ad_mob_native_ad_id);
		adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
				// A native ad loaded successfully; keep it and load the next one.
				mNativeAds.add(ad);
				loadNativeAds(adLoadCount + 1);
			}
		}).withAdListener(
				new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
								+ " load another.");
						// A failed request still counts toward the total, so a run of failures
						// ends the chain instead of retrying without end.
						loadNativeAds(adLoadCount + 1);
					}
				}).build();

		Bundle extras = new Bundle();
		// The npa extra asks AdMob for non-personalized ads. It is attached only when
		// SHOW_NON_PERSONALIZE_ADS is set.
		extras.putString("npa", "1");

		AdRequest adRequest = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) ?
				new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build()
				: new AdRequest.Builder().build();

		adLoader.loadAd(adRequest);
	}

	/**
	 * Inserts Ad items into the list of learn data items (array_learn_data_ads).
	 */
	private void insertAdsInMenuItems() {
		// With no loaded ad there is nothing to insert, and returning here also keeps the offset
		// below from dividing by zero.
		if (mNativeAds.size() <= 0) {
			return;
		}

		// Spreads the ads evenly. With 20 rows and 4 ads the offset is 6, and because each insert
		// grows the list, the ads land at 0, 6, 12 and 18 with five rows between them.
		int offset = (EUGeneralHelper.array_learn_data_ads.size() / mNativeAds.size()) + 1;
		int index = 0;
		for (UnifiedNativeAd ad : mNativeAds) {
			EUGeneralHelper.array_learn_data_ads.add(index, ad);
			index = index + offset;
		}
	}

	private void setUpActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle=(TextView)findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);

		if (EUGeneralHelper.selected_learn_category_name.length()>0) {
			txt_actionTitle.setText(EUGeneralHelper.selected_learn_category_name);
		}else{
			txt_actionTitle.setText("Vocabulary Data");
		}

		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		// The toolbar's own title is hidden because the custom TextView shows the category name
		// instead.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow leaves the screen the same way the back key does.
		if (item.getItemId() == android.R.id.home) BackScreen();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The Handler is created as a field while the activity is built on the main thread, so it is
	 * bound to the main looper and handleMessage can change views even though messages come from
	 * doInBackground.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Log.e("List Handler Download:-", "Download Success !");
					
					// Ads removed or offline: the plain ListView shows array_learn_data. Otherwise
					// the RecyclerView shows array_learn_data_ads, except for an EEA user without
					// consent, where the lists are filled but not shown.
					if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
						if (EUGeneralClass.isOnline(LearnDataUnifiedActivity.this)) {
							// The plain list gets the rows too, for a resume while offline.
							learn_adapter = new LearnDataAdapter(LearnDataUnifiedActivity.this, EUGeneralHelper.array_learn_data);
							learn_data_list.setAdapter(learn_adapter);
							if (FastSave.getInstance().getBoolean("EEA_USER",false)) {
								if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
									learn_data_list.setVisibility(View.GONE);
									mRecyclerView.setVisibility(View.VISIBLE);

									if (EUGeneralHelper.array_learn_data_ads.size()>0) {
										txt_no_data.setVisibility(View.GONE);

										learn_adapter_ads=new LearnDataUnifiedAdapter(LearnDataUnifiedActivity.this, EUGeneralHelper.array_learn_data_ads);
										mRecyclerView.setAdapter(learn_adapter_ads);
										// Ad loading starts only for users flagged
										// GOOGLE_PLAY_STORE_USER_ONLY. Until it finishes, the
										// adapter set just above shows the rows without ads.
										if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
											loadNativeAds(0);
									}else{
										txt_no_data.setVisibility(View.VISIBLE);
									}
								} else {
									learn_adapter_ads = new LearnDataUnifiedAdapter(LearnDataUnifiedActivity.this, EUGeneralHelper.array_learn_data_ads);
									mRecyclerView.setAdapter(learn_adapter_ads);
								}
							}else{
								learn_data_list.setVisibility(View.GONE);
								mRecyclerView.setVisibility(View.VISIBLE);

								if (EUGeneralHelper.array_learn_data_ads.size()>0) {
									txt_no_data.setVisibility(View.GONE);

									learn_adapter_ads=new LearnDataUnifiedAdapter(LearnDataUnifiedActivity.this, EUGeneralHelper.array_learn_data_ads);
									mRecyclerView.setAdapter(learn_adapter_ads);
									if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
										loadNativeAds(0);
								}else{
									txt_no_data.setVisibility(View.VISIBLE);
								}
							}
						}else{
							learn_data_list.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);

							if (EUGeneralHelper.array_learn_data.size()>0) {
								txt_no_data.setVisibility(View.GONE);

								learn_adapter = new LearnDataAdapter(LearnDataUnifiedActivity.this,EUGeneralHelper.array_learn_data);
								learn_data_list.setAdapter(learn_adapter);
							}else{
								txt_no_data.setVisibility(View.VISIBLE);
							}
							DismissProgressBar();
						}
					}else{
						learn_data_list.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);

						if (EUGeneralHelper.array_learn_data.size()>0) {
							txt_no_data.setVisibility(View.GONE);

							learn_adapter = new LearnDataAdapter(LearnDataUnifiedActivity.this,EUGeneralHelper.array_learn_data);
							learn_data_list.setAdapter(learn_adapter);
						}else{
							txt_no_data.setVisibility(View.VISIBLE);
						}
						DismissProgressBar();
					}
					
					// Runs on every success path, including the EEA-without-consent path, which
					// shows no list.
					DismissProgressBar();
					
					break;
				case 1:
					Log.e("List Handler Download:-", "Download Failed !");
					DismissProgressBar();
					break;
				
				// Sent by the task when reading the data throws. Only the progress indicator is
				// hidden, and no adapter is set.
				case 99:
					DismissProgressBar();
					break;
			}
			
		}
	};
	
	public class GetAllDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			ShowProgressBar();
		}
		
		@Override
		public String doInBackground(String... f_url) {
			try {
				// All four lists are emptied first so rows from a category viewed earlier never
				// remain, and both size checks below then pass.
				EUGeneralHelper.array_learn_data.clear();
				array_learn_data.clear();
				EUGeneralHelper.array_learn_data_ads.clear();
				array_learn_data_ads.clear();

				if (EUGeneralHelper.array_learn_data.size() == 0){
					// The category id is trimmed before the query, and each of the two lists is
					// filled by its own query for the same id.
					array_learn_data=(ArrayList) sqlite_function_query.getLearnDataList(EUGeneralHelper.selected_learn_category_id.trim());
					EUGeneralHelper.array_learn_data=array_learn_data;
				}

				if (EUGeneralHelper.array_learn_data_ads.size() == 0){
					array_learn_data_ads=(ArrayList) sqlite_function_query.getLearnDataList(EUGeneralHelper.selected_learn_category_id.trim());
					EUGeneralHelper.array_learn_data_ads=array_learn_data_ads;
				}

				// The view update is posted to the Handler rather than done here, because
				// doInBackground runs off the main thread.
				listHandler.sendMessage(listHandler.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
				listHandler.sendMessage(listHandler.obtainMessage(99)); // Error Occurred !
			}
			return null;
		}
		
		protected void onPostExecute(String args) {
		
		}
	}
	
	public void ShowProgressBar() {
		av_loadingview.setVisibility(View.VISIBLE);
	}

	public void DismissProgressBar() {
		av_loadingview.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the choice of view is
		// applied again from the current flags and connectivity.
		AdMobConsent();
	}

	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
			if (EUGeneralClass.isOnline(LearnDataUnifiedActivity.this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER",false)) {
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
						learn_data_list.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);
					}else{
						// EEA users with no stored consent are sent to the consent process, and
						// the visibility of both lists is left unchanged.
						EUGeneralClass.DoConsentProcess(LearnDataUnifiedActivity.this,learn_data_activity);
					}
				}else{
					learn_data_list.setVisibility(View.GONE);
					mRecyclerView.setVisibility(View.VISIBLE);
				}
			}else{
				HideViews();
			}
		}else{
			HideViews();
		}
	}
	
	/**
	 * Switches to the ad-free layout by showing the plain ListView and hiding the RecyclerView.
	 */
	private void HideViews() {
		learn_data_list.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database connection that setview opened for reading.
		sqlite_function_query.close();
	}

	@Override
    public void onBackPressed(){
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Stops any speech still playing from the shared HomeActivity TTS manager before closing the
     * screen, then applies the fade transitions.
     */
    private void BackScreen(){
    	if (HomeActivity.ttsManager != null) { HomeActivity.ttsManager.stop(); }
        this.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
