/*
 * Runs a multiple-choice word quiz. The quiz word list is loaded from SQLite once. Each round,
 * UpdateUIData picks a random entry, shows its question and four options, and locks the options if
 * that word is already stored as correctly answered. Tapping an option compares its text with the
 * answer, ignoring case, and starts a bounce; the animation-end listeners then do the scoring, so
 * a correct answer saves the word, adds a point and loads another word, while a wrong one marks
 * the option and fills a star. Ads follow the lifecycle: onResume decides from saved flags and
 * connectivity whether to load a native and an interstitial ad, and leaving goes through
 * onBackPressed, which may show the interstitial before BackScreen finishes the activity.
 */
package com.king.hindi.spanish.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.king.hindi.spanish.translator.classes.QuizWordsData;
import com.king.hindi.spanish.translator.sqlite.SQLiteQuizQueries;

import java.util.ArrayList;
import java.util.Random;

public class QuizActivity extends AppCompatActivity {
	Activity quiz_activity						= null;

	/**
	 * Arrow buttons, the three wrong-answer stars and the per-option tick or cross images; the
	 * option images stay INVISIBLE until an answer is judged.
	 */
	ImageView img_previous, 
			  img_next,

			  img_star_1,
			  img_star_2,
			  img_star_3,
			  img_ans_option_1,
			  img_ans_option_2,
			  img_ans_option_3,
			  img_ans_option_4;

	/**
	 * Shared animation instances: push for arrow taps, bounce for wrong answers and bounce_slow
	 * for correct ones; each always gets the same listener, so reusing the instance keeps the
	 * right end callback.
	 */
	Animation push_animation,
			  bounce_animation,
			  bounce_animation_slow;

	/**
	 * Tappable containers for the four options; UpdateUIData disables all four when the shown word
	 * is already stored as answered.
	 */
	RelativeLayout rel_ans_option_1,
				   rel_ans_option_2,
				   rel_ans_option_3,
				   rel_ans_option_4;

	TextView txt_word,
			 txt_ans_option_1,
			 txt_ans_option_2,
			 txt_ans_option_3,
			 txt_ans_option_4;

	/**
	 * Opened in SetView before any query; used to load the word list and to save and look up
	 * correctly answered words.
	 */
	SQLiteQuizQueries sqlite_quiz_queries;

	/**
	 * total_question_words bounds the random pick in UpdateUIData; current_question_word_no is the
	 * index of the entry on screen and is overwritten by every pick.
	 */
	int total_question_words					= 0,
		current_question_word_no				= 0;

	ArrayList<QuizWordsData> array_game_words	= new ArrayList<>();

	/**
	 * Trimmed texts of the current entry; word_english is also capitalized, and that form is the
	 * key both saved and looked up in the correct-word store.
	 */
	String word_english,
		   word_spanish_meaning,
		   word_ans_option_1,
		   word_ans_option_2,
		   word_ans_option_3,
		   word_ans_option_4;

	/**
	 * Set for each shown word from the correct-word lookup in UpdateUIData.
	 */
	boolean is_already_answered					= false;

	/**
	 * wrong_ans_count drives the stars and ends the game at 3; score_count is the number of
	 * correct answers shown in the game-over dialog. Only RestartGame resets them.
	 */
	int wrong_ans_count							= 0,
		score_count								= 0;

	/**
	 * Option image recorded by a wrong-answer click so bounce_listener knows which option to mark
	 * once the bounce ends.
	 */
	ImageView current_wrong_view;

	View current_right_view;

	/**
	 * Rebuilt from its layout on every ShowRetryDialog call.
	 */
	Dialog retry_dialog;

	Button retry_dialog_btn_yes,
		   retry_dialog_btn_no;

	String retry_dialog_header,
		   retry_dialog_message;

	TextView retry_dialog_lbl_score,
			 retry_dialog_txt_score,
			 retry_dialog_txt_header,
			 retry_dialog_txt_message;

	RelativeLayout rel_native_ad;

	/**
	 * Kept so onPause and onDestroy can destroy the native ad.
	 */
	NativeAd ad_mob_native_ad;

	/**
	 * Null until a load succeeds, and set back to null when loading fails or once the ad has been
	 * shown; the exit path checks it before showing.
	 */
	InterstitialAd ad_mob_interstitial;

	AdRequest native_ad_request,
			  interstitial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry transition for this screen; BackScreen applies the matching exit transition.
		AppConstants.overridePendingTransitionEnter(this);
		SetView();
	}
	
	/**
	 * Inflates the layout, opens the database, loads animations, binds views, loads the words and
	 * wires the listeners inside one try block. An exception is printed and skips every later
	 * step, so a failure partway leaves the remaining views unwired.
	 */
	private void SetView() {
		try {
			setContentView(R.layout.activity_quiz);
			quiz_activity					= this;
			// Sets the shared open-ad flag while this screen is up; DisplayInterstitialAd clears
			// it and BackScreen sets it again.
			EUGeneralHelper.is_show_open_ad	= true;
			push_animation					= AnimationUtils.loadAnimation(this,R.anim.buttonpush);
			sqlite_quiz_queries				= new SQLiteQuizQueries(this);
			// The database must be open before getGameWordsList and the later insert and lookup
			// calls.
			sqlite_quiz_queries.open();
			bounce_animation				= AnimationUtils.loadAnimation(this, R.anim.bounce);
			bounce_animation_slow			= AnimationUtils.loadAnimation(this, R.anim.bounce_slow);
			// setUpActionBar looks up the toolbar, so it must run after setContentView.
			setUpActionBar();
			img_previous					= (ImageView) findViewById(R.id.word_game_img_previous);
			img_next						= (ImageView) findViewById(R.id.word_game_img_next);
			img_star_1						= (ImageView) findViewById(R.id.word_game_img_star_1);
			img_star_2						= (ImageView) findViewById(R.id.word_game_img_star_2);
			img_star_3						= (ImageView) findViewById(R.id.word_game_img_star_3);
			rel_ans_option_1				= (RelativeLayout) findViewById(R.id.word_game_rel_option_1);
			rel_ans_option_2				= (RelativeLayout) findViewById(R.id.word_game_rel_option_2);
			rel_ans_option_3				= (RelativeLayout) findViewById(R.id.word_game_rel_option_3);
			rel_ans_option_4				= (RelativeLayout) findViewById(R.id.word_game_rel_option_4);
			txt_word						= (TextView) findViewById(R.id.word_game_txt_question);
			txt_ans_option_1				= (TextView) findViewById(R.id.word_game_lbl_option_1);
			txt_ans_option_2				= (TextView) findViewById(R.id.word_game_lbl_option_2);
			txt_ans_option_3				= (TextView) findViewById(R.id.word_game_lbl_option_3);
			txt_ans_option_4				= (TextView) findViewById(R.id.word_game_lbl_option_4);
			img_ans_option_1				= (ImageView) findViewById(R.id.word_game_img_true_false_option_1);
			img_ans_option_2				= (ImageView) findViewById(R.id.word_game_img_true_false_option_2);
			img_ans_option_3				= (ImageView) findViewById(R.id.word_game_img_true_false_option_3);
			img_ans_option_4				= (ImageView) findViewById(R.id.word_game_img_true_false_option_4);
			array_game_words				= (ArrayList<QuizWordsData>) sqlite_quiz_queries.getGameWordsList();
			// UpdateUIData draws nextInt of the list size, so it is called only when the list has
			// at least one word.
			if (array_game_words.size() > 0) {
				current_question_word_no	= 0;
				total_question_words		= array_game_words.size();
				UpdateUIData();
			}
			// Both arrows behave the same: each draws another random word, so "previous" does not
			// step back to the earlier one.
			img_previous.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					UpdateUIData();
				}
			});
			
			img_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					UpdateUIData();
				}
			});
			
			// On a correct answer, only this option's tick is shown and scoring waits for
			// slow_bounce_listener. On a wrong answer, the option is recorded and bounce_listener
			// shows the cross after the bounce. Setting the listener right after startAnimation
			// still works because onAnimationEnd fires on a later frame.
			rel_ans_option_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Case-insensitive match, so an option "Casa" counts as correct for the answer
					// "casa".
					if (word_ans_option_1.equalsIgnoreCase(word_spanish_meaning)) {
						current_right_view = img_ans_option_1;
						v.startAnimation(bounce_animation_slow);
						bounce_animation_slow.setAnimationListener(slow_bounce_listener);
						img_ans_option_1.setVisibility(View.VISIBLE);
						img_ans_option_2.setVisibility(View.INVISIBLE);
						img_ans_option_3.setVisibility(View.INVISIBLE);
						img_ans_option_4.setVisibility(View.INVISIBLE);
						img_ans_option_1.setImageResource(R.drawable.ic_answer_true);
					} else {
						current_wrong_view = img_ans_option_1;
						v.startAnimation(bounce_animation);
						bounce_animation.setAnimationListener(bounce_listener);
					}
				}
			});
			
			// Same flow as option 1, but only option 2's tick is made visible.
			rel_ans_option_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (word_ans_option_2.equalsIgnoreCase(word_spanish_meaning)) {
						current_right_view = img_ans_option_2;
						v.startAnimation(bounce_animation_slow);
						bounce_animation_slow.setAnimationListener(slow_bounce_listener);
						img_ans_option_1.setVisibility(View.INVISIBLE);
						img_ans_option_2.setVisibility(View.VISIBLE);
						img_ans_option_3.setVisibility(View.INVISIBLE);
						img_ans_option_4.setVisibility(View.INVISIBLE);
						img_ans_option_2.setImageResource(R.drawable.ic_answer_true);
					} else {
						current_wrong_view = img_ans_option_2;
						v.startAnimation(bounce_animation);
						bounce_animation.setAnimationListener(bounce_listener);
					}
				}
			});
			
			// Same flow as option 1, but only option 3's tick is made visible.
			rel_ans_option_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (word_ans_option_3.equalsIgnoreCase(word_spanish_meaning)) {
						current_right_view = img_ans_option_3;
						v.startAnimation(bounce_animation_slow);
						bounce_animation_slow.setAnimationListener(slow_bounce_listener);
						img_ans_option_1.setVisibility(View.INVISIBLE);
						img_ans_option_2.setVisibility(View.INVISIBLE);
						img_ans_option_3.setVisibility(View.VISIBLE);
						img_ans_option_4.setVisibility(View.INVISIBLE);
						img_ans_option_3.setImageResource(R.drawable.ic_answer_true);
					} else {
						current_wrong_view = img_ans_option_3;
						v.startAnimation(bounce_animation);
						bounce_animation.setAnimationListener(bounce_listener);
					}
				}
			});
			
			// Same flow as option 1, but only option 4's tick is made visible.
			rel_ans_option_4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (word_ans_option_4.equalsIgnoreCase(word_spanish_meaning)) {
						current_right_view = img_ans_option_4;
						v.startAnimation(bounce_animation_slow);
						bounce_animation_slow.setAnimationListener(slow_bounce_listener);
						img_ans_option_1.setVisibility(View.INVISIBLE);
						img_ans_option_2.setVisibility(View.INVISIBLE);
						img_ans_option_3.setVisibility(View.INVISIBLE);
						img_ans_option_4.setVisibility(View.VISIBLE);
						img_ans_option_4.setImageResource(R.drawable.ic_answer_true);
					} else {
						current_wrong_view = img_ans_option_4;
						v.startAnimation(bounce_animation);
						bounce_animation.setAnimationListener(bounce_listener);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs when a correct answer's slow bounce ends: stores the word pair, adds a point and loads
	 * a new random word, and that load hides the tick again.
	 */
	Animation.AnimationListener slow_bounce_listener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				// A failed insert is printed only; the point below is still added.
				sqlite_quiz_queries.InsertCorrectWordData(word_english, word_spanish_meaning);
			} catch (Exception e) {
				e.printStackTrace();
			}
			score_count += 1;
			UpdateUIData();
		}
	};
	
	/**
	 * Runs when a wrong answer's bounce ends. Options stay enabled after a wrong tap, so tapping
	 * the same wrong option again counts again.
	 */
	Animation.AnimationListener bounce_listener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			wrong_ans_count += 1;
			current_wrong_view.setImageResource(R.drawable.ic_answer_false);
			current_wrong_view.setVisibility(View.VISIBLE);
			// Worked count: the first wrong answer makes the count 1 and fills star 1, the second
			// fills star 2, and the third fills star 3 and opens the game-over dialog.
			if (wrong_ans_count == 1) 
				img_star_1.setImageResource(R.drawable.ic_star_fill);
			else if (wrong_ans_count == 2) 
				img_star_2.setImageResource(R.drawable.ic_star_fill);
			if (wrong_ans_count == 3) {
				img_star_3.setImageResource(R.drawable.ic_star_fill);
				ShowRetryDialog();
			}
		}
	};

	
	/**
	 * Builds the game-over dialog with fixed texts and the current score_count. "Home" leaves
	 * through onBackPressed, which may show the interstitial, and "Restart" calls RestartGame;
	 * each button dismisses the dialog after its action.
	 */
	public void ShowRetryDialog() {
		retry_dialog = new Dialog(QuizActivity.this,R.style.TransparentBackground);
		retry_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		retry_dialog.setContentView(R.layout.dialog_retry_game);

		retry_dialog_lbl_score 	 = (TextView)retry_dialog.findViewById(R.id.dialog_retry_lbl_score);
		retry_dialog_txt_score 	 = (TextView)retry_dialog.findViewById(R.id.dialog_retry_txt_score);

		retry_dialog_txt_header  = (TextView)retry_dialog.findViewById(R.id.dialog_retry_txt_header);
		retry_dialog_txt_message = (TextView)retry_dialog.findViewById(R.id.dialog_retry_txt_message);

		retry_dialog_btn_yes	 = (Button)retry_dialog.findViewById(R.id.dialog_retry_btn_yes);
		retry_dialog_btn_no		 = (Button)retry_dialog.findViewById(R.id.dialog_retry_btn_no);

		retry_dialog_btn_yes.setText("Home");
		retry_dialog_btn_no.setText("Restart");
		retry_dialog_header	  	  = "Game Over";
		retry_dialog_lbl_score.setText("Your Score is :");
		retry_dialog_txt_score.setText(String.valueOf(score_count));
		retry_dialog_message = "Your game is over because of 2 or more wrong attempt.\nNow you can restart game or Go to Home.";

		retry_dialog_txt_header.setText(retry_dialog_header);
		retry_dialog_txt_message.setText(retry_dialog_message);

		retry_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				retry_dialog.dismiss();
			}
		});

		retry_dialog_btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RestartGame();
				retry_dialog.dismiss();
			}
		});
		retry_dialog.show();
	}
	
	/**
	 * Resets the counters and empties the stars, then draws a word from the list already in
	 * memory. The list is not reloaded and stored correct words remain, so words answered before
	 * the restart stay locked.
	 */
	private void RestartGame() {
		wrong_ans_count = 0;
		score_count		= 0;
		img_star_1.setImageResource(R.drawable.ic_star_empty);
		img_star_2.setImageResource(R.drawable.ic_star_empty);
		img_star_3.setImageResource(R.drawable.ic_star_empty);
		if (array_game_words.size() > 0) {
			current_question_word_no = 0;
			total_question_words	 = array_game_words.size();
			UpdateUIData();
		}
	}
	
	/**
	 * Draws the index as nextInt(high - low + 1) + low, which reduces to nextInt(total): with 10
	 * words it yields 0 to 9, and repeats are possible. It requires at least one loaded word.
	 */
	private void UpdateUIData() {
		int low 					= 0,
			high 					= total_question_words-1;
		Random r 					= new Random();
		current_question_word_no	= r.nextInt(high-low+1)+low;
		word_english 				= array_game_words.get(current_question_word_no).quiz_question.trim();
		word_spanish_meaning 			= array_game_words.get(current_question_word_no).question_answer.trim();
		word_ans_option_1 			= array_game_words.get(current_question_word_no).word_option_1.trim();
		word_ans_option_2 			= array_game_words.get(current_question_word_no).word_option_2.trim();
		word_ans_option_3 			= array_game_words.get(current_question_word_no).word_option_3.trim();
		word_ans_option_4 			= array_game_words.get(current_question_word_no).word_option_4.trim();
		// Capitalizes the first character, so "house" becomes "House"; this needs a non-empty
		// trimmed question. The same capitalized text is displayed, looked up below and later
		// inserted, so saved keys match lookups.
		word_english 				= Character.toUpperCase(word_english.charAt(0)) + word_english.substring(1);
		txt_word.setText(word_english);
		txt_ans_option_1.setText(word_ans_option_1);
		txt_ans_option_2.setText(word_ans_option_2);
		txt_ans_option_3.setText(word_ans_option_3);
		txt_ans_option_4.setText(word_ans_option_4);
		// An already answered word gets its options disabled and its correct option painted green,
		// with the other options in the toolbar color. Otherwise all options are enabled and the
		// selector background is restored, which clears any earlier highlight.
		is_already_answered 		= sqlite_quiz_queries.CheckCorrectWordExist(word_english);
		if (is_already_answered) {
			rel_ans_option_1.setEnabled(false);
			rel_ans_option_2.setEnabled(false);
			rel_ans_option_3.setEnabled(false);
			rel_ans_option_4.setEnabled(false);
			// Only the first option that matches the answer is highlighted; if none match, the
			// backgrounds are left as they were.
			if (word_ans_option_1.equalsIgnoreCase(word_spanish_meaning)) {
				rel_ans_option_1.setBackgroundColor(getResources().getColor(R.color.material_green));
				rel_ans_option_2.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_3.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_4.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
			} else if (word_ans_option_2.equalsIgnoreCase(word_spanish_meaning)) {
				rel_ans_option_1.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_2.setBackgroundColor(getResources().getColor(R.color.material_green));
				rel_ans_option_3.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_4.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
			} else if (word_ans_option_3.equalsIgnoreCase(word_spanish_meaning)) {
				rel_ans_option_1.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_2.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_3.setBackgroundColor(getResources().getColor(R.color.material_green));
				rel_ans_option_4.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
			} else if (word_ans_option_4.equalsIgnoreCase(word_spanish_meaning)) {
				rel_ans_option_1.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_2.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_3.setBackgroundColor(getResources().getColor(R.color.tool_bar_color));
				rel_ans_option_4.setBackgroundColor(getResources().getColor(R.color.material_green));
			}
		} else {
			rel_ans_option_1.setEnabled(true);
			rel_ans_option_2.setEnabled(true);
			rel_ans_option_3.setEnabled(true);
			rel_ans_option_4.setEnabled(true);
			rel_ans_option_1.setBackgroundResource(R.drawable.game_menu_back_selector);
			rel_ans_option_2.setBackgroundResource(R.drawable.game_menu_back_selector);
			rel_ans_option_3.setBackgroundResource(R.drawable.game_menu_back_selector);
			rel_ans_option_4.setBackgroundResource(R.drawable.game_menu_back_selector);
		}
		// Clears any tick or cross left from the previous word.
		img_ans_option_1.setVisibility(View.INVISIBLE);
		img_ans_option_2.setVisibility(View.INVISIBLE);
		img_ans_option_3.setVisibility(View.INVISIBLE);
		img_ans_option_4.setVisibility(View.INVISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void setUpActionBar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		TextView txt_header = (TextView) findViewById(R.id.toolbar_title);
		txt_header.setText(getResources().getString(R.string.lbl_header_word_game));
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false); // disable the default title element
		ab.setDisplayHomeAsUpEnabled(true); // show the up button
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow takes the same ad-aware exit as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so each return to the screen reloads both ads when they are
		// allowed.
		super.onResume();
		AdMobConsent();
	}

	/**
	 * Ads are attempted only when REMOVE_ADS is false and EUGeneralClass.isOnline returns true;
	 * every other case hides the ad container.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (EUGeneralClass.isOnline(this)) {
				AdsProcess();
			} else {
				HideViews();
			}
		} else {
			HideViews();
		}
	}

	private void AdsProcess() {
		// GOOGLE_PLAY_STORE_USER_ONLY must also be true. Both flags default to false when unset,
		// so by default the ad container is hidden and no ads load.
		if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
			LoadAdMobNativeAd();
			LoadAdMobInterstitialAd();
		} else {
			HideViews();
		}
	}

	/**
	 * Looks up the ad container on each call and removes it from the layout with GONE.
	 */
	private void HideViews() {
		rel_native_ad				= (RelativeLayout) findViewById(R.id.ad_layout);
		rel_native_ad.setVisibility(View.GONE);
	}

	/**
	 * Loads one native ad asynchronously. On success it inflates layout_native_ad, fills it and
	 * replaces whatever native_ad_layout held. Video starts muted, and a failure is only logged,
	 * leaving the container as it was.
	 */
	private void LoadAdMobNativeAd() {
		AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
		builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
				FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
				@SuppressLint("InflateParams")
				NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
				PopulateAdMobNativeAdView(nativeAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
			}
		});

		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				Log.e("Unified Native:", "Failed to load native ad!");
			}
		}).build();

		native_ad_request = new AdRequest.Builder().build();

		adLoader.loadAd(native_ad_request);
	}

	/**
	 * Registers each asset view with the ad view, fills the text assets and hides any null asset.
	 * The closing block then sets fixed visibilities, and setNativeAd runs last, once every view
	 * is bound.
	 */
	private void PopulateAdMobNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
		ad_mob_native_ad = nativeAd;

		View iconView = adView.findViewById(R.id.ad_app_icon);
		View headlineView = adView.findViewById(R.id.ad_headline);
		View bodyView = adView.findViewById(R.id.ad_body);
		View starRatingView = adView.findViewById(R.id.ad_stars);
		View priceView = adView.findViewById(R.id.ad_price);
		View storeView = adView.findViewById(R.id.ad_store);
		View advertiserView = adView.findViewById(R.id.ad_advertiser);
		View callToActionView = adView.findViewById(R.id.ad_call_to_action);

		adView.setIconView(iconView);
		adView.setHeadlineView(headlineView);
		adView.setBodyView(bodyView);
		adView.setStarRatingView(starRatingView);
		adView.setPriceView(priceView);
		adView.setStoreView(storeView);
		adView.setAdvertiserView(advertiserView);
		adView.setCallToActionView(callToActionView);
		adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

		((TextView) headlineView).setText(nativeAd.getHeadline());
		((TextView) bodyView).setText(nativeAd.getBody());
		((Button) callToActionView).setText(nativeAd.getCallToAction());

		// If the app's icon is null, hide the icon view
		if (nativeAd.getIcon() == null) {
			iconView.setVisibility(View.GONE);
		} else {
			((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
			iconView.setVisibility(View.VISIBLE);
		}

		// If the price is null, hide the price view
		if (nativeAd.getPrice() == null) {
			priceView.setVisibility(View.INVISIBLE);
		} else {
			priceView.setVisibility(View.VISIBLE);
			((TextView) priceView).setText(nativeAd.getPrice());
		}

		// If the store is null, hide the store view
		if (nativeAd.getStore() == null) {
			storeView.setVisibility(View.INVISIBLE);
		} else {
			storeView.setVisibility(View.VISIBLE);
			((TextView) storeView).setText(nativeAd.getStore());
		}

		// If the star rating is null, hide the rating view
		if (nativeAd.getStarRating() == null) {
			starRatingView.setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
			starRatingView.setVisibility(View.VISIBLE);
		}

		// If the advertiser is null, hide the advertiser view
		if (nativeAd.getAdvertiser() == null) {
			advertiserView.setVisibility(View.INVISIBLE);
		} else {
			((TextView) advertiserView).setText(nativeAd.getAdvertiser());
			advertiserView.setVisibility(View.VISIBLE);
		}

		// These unconditional settings override the null checks above, so body, store and price
		// are always hidden while rating and advertiser are always shown.
		bodyView.setVisibility(View.GONE);
		starRatingView.setVisibility(View.VISIBLE);
		advertiserView.setVisibility(View.VISIBLE);
		storeView.setVisibility(View.GONE);
		priceView.setVisibility(View.GONE);
		adView.setNativeAd(nativeAd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native ad when the activity is destroyed; onPause does the same.
		if (ad_mob_native_ad != null)
			ad_mob_native_ad.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ad_mob_native_ad  != null)
			ad_mob_native_ad.destroy();
	}

	/**
	 * Loads asynchronously; on success the ad is stored for the exit path, and on failure the
	 * field is cleared so leaving skips the ad.
	 */
	private void LoadAdMobInterstitialAd() {
		try {
			interstitial_adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id_quiz, interstitial_adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					ad_mob_interstitial = interstitialAd;
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					ad_mob_interstitial = null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exit path: the interstitial is tried only when GOOGLE_PLAY_STORE_USER_ONLY is true and
	 * REMOVE_ADS is false; otherwise it goes straight to BackScreen. The superclass method is not
	 * called, so finishing always happens through BackScreen.
	 */
	@Override
	public void onBackPressed() {
		if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
			if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
				// show ad mob interstitial ad
				ShowAdMobInterstitialAd();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	private void ShowAdMobInterstitialAd() {
		if (ad_mob_interstitial != null) {
			// Shows the ad only while the app process is at least STARTED; otherwise the activity
			// leaves without it.
			if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
				DisplayInterstitialAd();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	/**
	 * The callback defers leaving until the ad ends. Dismissal clears the interstitial flag and
	 * calls BackScreen, a failure to show calls BackScreen, and a successful show nulls the field
	 * so the same ad is not shown twice.
	 */
	private void DisplayInterstitialAd() {
		if (ad_mob_interstitial != null) {
			ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					EUGeneralHelper.is_show_interstitial_ad = false;
					BackScreen();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					BackScreen();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					ad_mob_interstitial = null;
				}
			});
		}
		ad_mob_interstitial.show(this);
		// Both shared flags are cleared right after show is called, while the ad is on screen.
		EUGeneralHelper.is_show_open_ad         = false;
		EUGeneralHelper.is_show_interstitial_ad = false;
	}

	/**
	 * Restores the open-ad flag, finishes the activity and applies the exit transition right after
	 * finish.
	 */
	private void BackScreen() {
		EUGeneralHelper.is_show_open_ad = true;
		QuizActivity.this.finish();
		AppConstants.overridePendingTransitionExit(QuizActivity.this);
	}
}
