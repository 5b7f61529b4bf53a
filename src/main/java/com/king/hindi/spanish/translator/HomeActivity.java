/*
 * Hosts the app's home screen: it sends each feature tile to its own activity, runs a switch that
 * starts or stops the floating-window services, and shows ads. SetView builds the screen, creates
 * the shared TTSManager, opens the dictionary database for writing and wires every listener.
 * Turning the switch on checks overlay permission first, then may ask the user to watch a rewarded
 * ad before CustomWindowService starts. The camera tile passes through a permission request, a
 * camera-or-gallery dialog and onActivityResult, which stores the image URI in
 * AppConstants.gallery_pick_uri before opening the crop screen. Each onResume rechecks overlay
 * permission and reloads ads, and the back key may show an interstitial before BackScreen finishes
 * the activity.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.king.hindi.spanish.translator.customwindow.CustomWindowService;
import com.king.hindi.spanish.translator.customwindow.WidgetsWindow;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.rm.rmswitch.RMSwitch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import wei.mark.standout.StandOutWindow;

/**
 * The activity is its own reward listener: show(this, this::onUserEarnedReward) in
 * ShowRewardedInterstitialAd routes the reward back here, where it sets is_interstitial_rewarded.
 */
public class HomeActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    LinearLayout lin_translator,lin_camera_translate,lin_dictionary,lin_learning,lin_phrases,lin_talkative,lin_spell_checker,
            lin_check_pronounce,lin_word_game;
    SQLiteDictionaryQueries SQLite_dictionary_query;
    /**
     * Created during field initialisation with this activity, before onCreate has run.
     */
    PermissionClass mPermissionClass = new PermissionClass(HomeActivity.this);
    /**
     * Set to CHOOSE_DIALOG just before a permission check, so NextProcessScreen knows what to open
     * once permission is granted, even if that happens later in onRequestPermissionsResult.
     */
    String activityName = "";
    String CHOOSE_DIALOG = "choose_dialog";
    /**
     * Request codes that tell the results apart in onActivityResult. They differ from
     * Draw_OnWindow, which is 1.
     */
    private static final int REQUEST_PICK_IMAGE = 10011;
    private static final int REQUEST_SAF_PICK_IMAGE = 10012;
    private static final int CAPTURE_IMAGE_REQUEST = 10013;
    File photoFile = null;
    String mCurrentPhotoPath = null;
    /**
     * For the camera this is set to the FileProvider URI before launch and read back after,
     * because the captured image is written to that URI. For the gallery it comes from the result
     * intent.
     */
    Uri selectedImageUri;
    /**
     * These are public static, so they point at the objects of the most recently created home
     * screen; SetView overwrites them on each create.
     */
    public static TTSManager ttsManager;
    public static Activity home_activity;
    public static final int Draw_OnWindow = 0x01;
    public static RMSwitch switch_floating_service;

    RelativeLayout rel_ad_layout;
    AdRequest rectangle_banner_adRequest;
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    AdRequest reward_ad_request;
    RewardedInterstitialAd reward_interstitial_ad;
    /**
     * Set true by onUserEarnedReward while the rewarded ad is showing, then read and reset in its
     * dismiss callback.
     */
    boolean is_interstitial_rewarded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(HomeActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_home);
        // home_activity must be set before the next lines, which use it for the application
        // context and the database helper.
        home_activity = HomeActivity.this;
        // The open-ad flag is reset to true whenever the home screen is built; it is cleared
        // before the crop screen and during an interstitial.
        EUGeneralHelper.is_show_open_ad = true;
        ttsManager = new TTSManager();
        ttsManager.init(home_activity.getApplicationContext(), "");

        SQLite_dictionary_query = new SQLiteDictionaryQueries(home_activity);
        // The database is opened for writing here and stays in SQLite_dictionary_query.
        SQLite_dictionary_query.openToWrite();

        lin_translator = (LinearLayout) this.findViewById(R.id.home_lin_translator);
        lin_camera_translate = (LinearLayout) this.findViewById(R.id.home_lin_camera_translate);
        lin_dictionary = (LinearLayout) this.findViewById(R.id.home_lin_dictionary);
        lin_learning = (LinearLayout) this.findViewById(R.id.home_lin_learning);
        lin_phrases = (LinearLayout) this.findViewById(R.id.home_lin_phrases);
        lin_talkative = (LinearLayout) this.findViewById(R.id.home_lin_talkative);
        lin_spell_checker = (LinearLayout) this.findViewById(R.id.home_lin_spell_checker);
        lin_check_pronounce = (LinearLayout) this.findViewById(R.id.home_lin_check_pronounce);
        lin_word_game = (LinearLayout) this.findViewById(R.id.home_lin_game);
        switch_floating_service = this.findViewById(R.id.home_switch_floating_service);
        
        // Syncs the switch with a running CustomWindowService. This runs before the observer is
        // added, so the initial sync cannot reach the launch logic below.
        if (isCustomWindowServiceRunning()){
            switch_floating_service.setChecked(true);
        }
        
        switch_floating_service.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
            @Override
            public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
                // From API 23 the overlay permission must be granted at runtime. On older versions
                // the switch goes straight to the launch and stop logic.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(HomeActivity.this)) {
                        
                        // The switch is only forced off when WidgetsWindow is not running, so an
                        // open widget keeps it on. The permission dialog is shown only for
                        // switching on, not for setChecked(false) here or in onResume.
                        if (!isWidgetsWindowRunning()){
                            switch_floating_service.setChecked(false);
                        }
                        if (isChecked) {
                            AllowPopupDialog();
                        }
                        
                    }else {
                        
                        if(isChecked)
                        {
                            // Ad gate: a GOOGLE_PLAY_STORE_USER_ONLY user who has already earned a
                            // reward (stored flag true) gets the window at once. Without a stored
                            // reward the ad dialog is shown. Any other user gets the window with
                            // no ad.
                            if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
                            {
                                if(StoredPreferencesValue.GetIsShowRewardAd(HomeActivity.this))
                                {
                                    LaunchFloatingWindow();
                                }
                                else
                                {
                                    ShowAdDialog();
                                }
                            }
                            else
                            {
                                LaunchFloatingWindow();
                            }
                            
                            
                        }else {
                            
                            // Switching off first closes every WidgetsWindow window and stops its
                            // service if it is running. CustomWindowService is then stopped in
                            // every case.
                            if (isWidgetsWindowRunning()){
                                StandOutWindow.closeAll(HomeActivity.this, WidgetsWindow.class);
                                stopService(new Intent(HomeActivity.this, WidgetsWindow.class));
                            }
                            
                            
                            stopService(new Intent(HomeActivity.this, CustomWindowService.class));
                            
                        }
                        
                        
                        
                    }
                }else {
                    // Same on/off handling as the API 23+ branch with permission granted, without
                    // the overlay check.
                    if (isChecked)
                    {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
                        {
                            if(StoredPreferencesValue.GetIsShowRewardAd(HomeActivity.this))
                            {
                                LaunchFloatingWindow();
                            }
                            else
                            {
                                ShowAdDialog();
                            }
                        }
                        else
                        {
                            LaunchFloatingWindow();
                        }
                        
                        
                    }else {
                        
                        if (isWidgetsWindowRunning()){
                            StandOutWindow.closeAll(HomeActivity.this, WidgetsWindow.class);
                            stopService(new Intent(HomeActivity.this, WidgetsWindow.class));
                        }
                        
                        
                        stopService(new Intent(HomeActivity.this, CustomWindowService.class));
                        
                    }
                }
            }
        });
        
        lin_translator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslatorScreen();
            }
        });


        lin_camera_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the pending action. Permission is then granted or requested, and the
                // request result returns through onRequestPermissionsResult.
                activityName=CHOOSE_DIALOG;
                if (PermissionClass.HasPermission()){
                    NextProcessScreen();
                    
                }else {
                    mPermissionClass.RequestPermissions();
                }
            }
        });

        lin_dictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictionaryScreen();
            }
        });

        lin_learning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningScreen();
            }
        });

        lin_talkative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkativeScreen();
            }
        });

        lin_phrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhrasesScreen();
            }
        });

        lin_word_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordGameScreen();
            }
        });

        lin_spell_checker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpellCheckScreen();
            }
        });

        lin_check_pronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PronunciationScreen();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks after every permission result. If granted, the pending action continues. If
        // not, and the rationale check returns false, a dialog offering the settings screen is
        // shown.
        if (mPermissionClass.HasPermission()){
            NextProcessScreen();
        }else if (!mPermissionClass.checkRequestPermissionRationale()){
            mPermissionClass.openSettingDialog();
        }
    }
    private void NextProcessScreen() {
        // CHOOSE_DIALOG is the only action recognised here. Any other activityName does nothing.
        if (activityName.equalsIgnoreCase(CHOOSE_DIALOG)){
            ChooseFunctionDialog();
        }
    }
    /**
     * Reuses the dialog_rate layout with new header, message and button labels. Watch AD hands off
     * to ShowRewardedInterstitialAd, and Cancel unchecks the switch so it does not stay on with no
     * window started.
     */
    public void ShowAdDialog()
    {
        final Dialog conform_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText(AppConstants.reward_ad_dialog_header.trim());
        txt_message.setText(AppConstants.reward_ad_dialog_message.trim());

        btn_yes.setText("Watch AD");
        btn_no.setText("Cancel");
        
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad is requested before the dialog is dismissed. Its outcome (launch, or
                // unchecking the switch) arrives later through the full-screen callbacks.
                ShowRewardedInterstitialAd();
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch_floating_service.setChecked(false);
                conform_dialog.dismiss();

            }
        });
        conform_dialog.show();
    }
    /**
     * Lets the user choose camera or gallery. Each option plays the push animation, starts its
     * picker and closes the dialog.
     */
    private void ChooseFunctionDialog() {
        final Dialog choose_dialog = new Dialog(this, R.style.TransparentBackground);
        choose_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choose_dialog.setContentView(R.layout.dialog_choose_picker);

        RelativeLayout rel_camera = (RelativeLayout) choose_dialog.findViewById(R.id.dialog_choose_rel_camera);
        RelativeLayout rel_gallery = (RelativeLayout) choose_dialog.findViewById(R.id.dialog_choose_rel_gallery);

        final Animation pushAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

        rel_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                CaptureCameraProcess();
                choose_dialog.dismiss();
            }
        });

        rel_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                PickImageFromGallery();
                choose_dialog.dismiss();
            }
        });
        choose_dialog.show();
    }
    /**
     * The output file is made before the camera opens and exposed as a content URI through
     * FileProvider, whose authority is the package name plus ".file_provider". Because
     * EXTRA_OUTPUT is set, the result intent carries no image, so onActivityResult relies on
     * selectedImageUri. If the file is null or any step throws, nothing launches and the error is
     * swallowed.
     */
    private void CaptureCameraProcess() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            if (photoFile != null) {
                selectedImageUri = FileProvider.getUriForFile(HomeActivity.this, HomeActivity.this.getApplicationContext().getPackageName() + ".file_provider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(intent, CAPTURE_IMAGE_REQUEST);

            }
        } catch(Exception e) {
        }
    }

    private File createImageFile() {
        File image = null;
        try {
            // The name is "JPEG_" plus a day-month-year_hour-minute-second stamp plus "_".
            // createTempFile then adds a unique number and ".jpg", so two captures in the same
            // second still get separate files.
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            // Uses the app's own external Pictures directory. On failure the exception is printed
            // and null is returned, which stops the camera launch.
            File storageDir = HomeActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
            mCurrentPhotoPath = image.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
    private void PickImageFromGallery() {

        // Below KitKat the picker is ACTION_GET_CONTENT for any image type. From KitKat on it is
        // ACTION_PICK on the MediaStore external images collection. The two request codes are
        // handled identically in onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);

        } else {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, REQUEST_SAF_PICK_IMAGE);

        }

    }
    
    /**
     * Yes opens the system overlay permission page for this package with request code
     * Draw_OnWindow. No only closes the dialog.
     */
    private void AllowPopupDialog() {
        final Dialog conform_dialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_overlay_permission);
        
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        
        
        
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                conform_dialog.dismiss();

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, Draw_OnWindow);


            }
        });
        
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
                
            }
        });
        conform_dialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay settings page also triggers onResume, which acts on whatever
        // permission state the user left.
        if (requestCode == Draw_OnWindow) {
            Settings.canDrawOverlays(HomeActivity.this);
        }


        // Gallery results take the URI from the result intent. The crop screen is started with no
        // extras, so the image is passed through AppConstants.gallery_pick_uri, and the open-ad
        // flag is cleared first.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_SAF_PICK_IMAGE) {
                selectedImageUri = data.getData();
                EUGeneralHelper.is_show_open_ad = false;
                AppConstants.gallery_pick_uri = selectedImageUri;
                CropImageScreen();
            }
        }
        // Camera results reuse the URI saved before launch, since the photo was written to
        // EXTRA_OUTPUT.
        if (requestCode == CAPTURE_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK) {

                AppConstants.gallery_pick_uri = selectedImageUri;
                EUGeneralHelper.is_show_open_ad = false;
                CropImageScreen();
            }
        }
    }
    
    
    /**
     * Checks CustomWindowService. isWidgetsWindowRunning below is the same scan for WidgetsWindow.
     * The two are not interchangeable.
     */
    private boolean isCustomWindowServiceRunning() {
        // Asks for up to Integer.MAX_VALUE running services, so the whole list is scanned and
        // matched by fully qualified class name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CustomWindowService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isWidgetsWindowRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WidgetsWindow.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // On every return to this screen, a missing overlay permission tears the floating feature
        // down: WidgetsWindow windows and service when running (the switch is unchecked only in
        // that case), then CustomWindowService in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(HomeActivity.this)) {
                
                if (isWidgetsWindowRunning()){
                    switch_floating_service.setChecked(false);
                    StandOutWindow.closeAll(this, WidgetsWindow.class);
                    stopService(new Intent(HomeActivity.this, WidgetsWindow.class));
                }
                
                stopService(new Intent(HomeActivity.this, CustomWindowService.class));
            }
            
        }
        // Ads are re-evaluated and reloaded on every resume, not just once at create.
        AdMobConsent();
    }
    private void AdMobConsent() {
        // Outcomes: REMOVE_ADS set, or offline, hides the ad area. Online without REMOVE_ADS goes
        // to AdsProcess, which loads all three ads only for GOOGLE_PLAY_STORE_USER_ONLY users and
        // otherwise hides the area.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false))
        {
            if (EUGeneralClass.isOnline(this)) {

                AdsProcess();
            }else {

                HideViews();
            }
        }else
        {
            HideViews();
        }

    }
    private void AdsProcess() {
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
        {
            LoadAdMobBannerRectangleAd();
            LoadAdMobInterstitialAd();
            LoadRewardedInterstitialAd();
        }
        else
        {
            HideViews();
        }

    }
    private void HideViews() {

        // Looked up again here because HideViews can run before any banner load has set
        // rel_ad_layout.
        rel_ad_layout = (RelativeLayout) this.findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * MEDIUM_RECTANGLE is a 300x250 dp banner. A new AdView replaces the one in ad_layout on each
     * call.
     */
    private void LoadAdMobBannerRectangleAd() {
        rectangle_banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout) this.findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView ad_mob_rectangle_banner_view = new AdView(this);
        ad_mob_rectangle_banner_view.setAdSize(AdSize.MEDIUM_RECTANGLE);
        ad_mob_rectangle_banner_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
        ad_mob_rectangle_banner_view.loadAd(rectangle_banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(ad_mob_rectangle_banner_view);
    }
    private void LoadAdMobInterstitialAd() {
        try{
            // A loaded ad is kept in ad_mob_interstitial. A failed load sets it to null, so
            // ShowInterstitialAd falls back to BackScreen.
            interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(HomeActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_home, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void LoadRewardedInterstitialAd() {
        reward_ad_request = new AdRequest.Builder().build();
        // A failed load leaves reward_interstitial_ad as it was (null if none has loaded), and
        // ShowRewardedInterstitialAd then launches the window with no ad.
        RewardedInterstitialAd.load(this,EUGeneralHelper.ad_mob_reward_interstitial_ad_id,reward_ad_request,new RewardedInterstitialAdLoadCallback(){
            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                reward_interstitial_ad = rewardedInterstitialAd;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        });
    }
    /**
     * Each path ends in the window starting except one. If the ad shows but is dismissed without a
     * reward, nothing is launched or stored and the switch is unchecked.
     */
    private void ShowRewardedInterstitialAd() {
        if (reward_interstitial_ad != null) {

            reward_interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // If the ad cannot be shown, the user still gets the window, but no reward is
                    // stored.
                    LaunchFloatingWindow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The reward callback fires before dismissal. A rewarded view is stored
                    // through SetIsShowRewardAd(true), so later switch-ons pass the check in the
                    // observer without the dialog, and the flag is reset for the next ad.
                    if(is_interstitial_rewarded)
                    {
                        try{
                            StoredPreferencesValue.SetIsShowRewardAd(true,HomeActivity.this);
                            LaunchFloatingWindow();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        is_interstitial_rewarded=false;
                    }
                    else
                    {
                        switch_floating_service.setChecked(false);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

            // The callback is set before show() so that every dismissal and show failure reaches
            // the handlers above.
            reward_interstitial_ad.show(this, this::onUserEarnedReward);

        } else {

            // No ad has loaded: the window launches without storing the reward flag, so the ad
            // dialog will appear again next time.
            LaunchFloatingWindow();

        }
    }
    private void LaunchFloatingWindow() {
        // Starts only CustomWindowService. WidgetsWindow is not started here, only closed and
        // stopped by the switch-off and onResume paths.
        startService(new Intent(HomeActivity.this, CustomWindowService.class));
        
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

        is_interstitial_rewarded=true;

    }

    @Override
    public void onBackPressed() {
        // An interstitial is tried only when is_show_interstitial_ad is set, the user is
        // GOOGLE_PLAY_STORE_USER_ONLY and REMOVE_ADS is not set. Every other combination finishes
        // at once through BackScreen.
        if (EUGeneralHelper.is_show_interstitial_ad)
        {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {

                if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false))
                {
                    ShowInterstitialAd();

                }else
                {
                    BackScreen();
                }

            }else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Shows the ad only while the app process is at least STARTED, meaning in the
            // foreground. Otherwise the screen just finishes.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }
    private void DisplayInterstitialAd()
    {

        if(ad_mob_interstitial!=null) {
            // Both dismissal and show failure call BackScreen, so the back action still finishes
            // the screen once the ad is gone.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    BackScreen();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(this);
        // The open-ad flag stays false while the interstitial is up. BackScreen sets it back to
        // true when the ad ends.
        EUGeneralHelper.is_show_open_ad=false;
    }
    private void BackScreen() {
        // Restores the open-ad flag before finishing, then applies the exit transition right after
        // finish().
        EUGeneralHelper.is_show_open_ad = true;
        HomeActivity.this.finish();
        AppConstants.overridePendingTransitionExit(HomeActivity.this);
    }
    protected void TranslatorScreen() {
        startActivity(new Intent( this,TranslatorActivity.class));
        
    }

    private void CropImageScreen() {
        startActivity(new Intent( this,CropImgActivity.class));
        
    }

    protected void DictionaryScreen() {
        startActivity(new Intent( this,DictionarySearchActivity.class));
        
    }

    protected void LearningScreen() {
        startActivity(new Intent( this,LearnEnglishActivity.class));
        
    }

    protected void TalkativeScreen() {
        startActivity(new Intent( this,TalkCategoryActivity.class));
        
    }

    protected void PhrasesScreen() {
        startActivity(new Intent( this,PhrasesCategoryActivity.class));
        
    }

    private void SpellCheckScreen() {
        startActivity(new Intent( this,SpellCheckerActivity.class));
        
    }

    private void PronunciationScreen() {
        startActivity(new Intent( this,PronunciationActivity.class));
        
    }

    private void WordGameScreen() {
        // Clears is_come_from_translator before the quiz opens, because this launch comes from the
        // home screen.
        EUGeneralHelper.is_come_from_translator = false;
        startActivity(new Intent( this,QuizActivity.class));
    }


}
