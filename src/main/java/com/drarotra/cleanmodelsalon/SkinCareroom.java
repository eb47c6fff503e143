/*
 * Runs one timed cleaning round as an activity. The player drags 19 loose items from the floor
 * onto shelf, towel or drawer zones, then sweeps four dirt spots with a broom and wipes four
 * stains with a sponge, for 27 points within 45 seconds. onCreate builds the screen, binds
 * billing, loads ads unless the full version is stored, and starts a Handler tick that shrinks the
 * time bar. Each finished action raises total_Item_Ctn and calls show_Complete_Dialog, which
 * unlocks the broom, then the sponge, then the result dialog. timer_Flag is shared by the tick,
 * the dialogs and the purchase flow: 0 runs, 1 pauses, 3 stops.
 */
package com.drarotra.cleanmodelsalon;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SkinCareroom extends SharingPanda {

	/**
	 * background_Dialog hosts layout_Dialog, into which the exit and result dialogs add their
	 * views. layout_Character holds the room and every draggable item, layout_Buttons the score,
	 * time bar and buttons, and layout_Top_Buttons the pop-out menu.
	 */
	RelativeLayout background_Dialog, layout_Dialog, layout_Character, layout_Buttons, layout_Background, layout_Top_Buttons,
			background_Photo, background_Album, layout_InApp_Purchase_Dialog, layout_Purchase_Dialog;
	/**
	 * Shared scratch params, reassigned by many methods and by the touch handlers, so no code may
	 * rely on its value surviving from one call to the next.
	 */
	RelativeLayout.LayoutParams RLParams;

	DisplayMetrics display;
	/**
	 * Scale factors passed to every sizing helper (setImageView, getResourceSize), so all images
	 * are sized for this screen.
	 */
	float[] ratio;

	/**
	 * Banner and interstitial are created only when the full version is not recorded; when it is,
	 * both stay null and every use is guarded by purchased_full != 1.
	 */
	AdView mAdView;
	private InterstitialAd interstitial;

	/**
	 * Set to 1 just before an interstitial is shown from the home or exit buttons.
	 */
	int i= 0;
	/**
	 * total_Item_Ctn is the score shown in txt_Score and compared against complete_Cnt; _xDelta
	 * and _yDelta are recorded on each touch-down.
	 */
	int _xDelta, _yDelta, total_Item_Ctn = 0, height;
	/**
	 * purchased_full is 1 when the database records the full version. ads_height is 0 when
	 * ad-free, otherwise the banner height in pixels, and lifts the hint button above the banner.
	 */
	int purchased_full, ads_height;
	/**
	 * Counts down 0.45 per tick, and a tick comes every 450 ms, so it reaches about 0 after 100
	 * ticks, which is 45 seconds.
	 */
	float remain_Time = 45.0f;
	boolean btn_spk_flag, btn_menu_flag;
	MediaPlayer back_Mp;
	/**
	 * 0 means the tick reschedules itself, 1 means paused (a pending tick still runs once but does
	 * not reschedule), 3 means stopped (ticks do nothing).
	 */
	int timer_Flag = 0;
	/**
	 * Tick number passed to progressBar; at 100 the round is lost.
	 */
	int length = 1;
	/**
	 * Counts blink steps of the hint overlay; setHint stops rescheduling itself at 5.
	 */
	int hint_cnt = 0;
	boolean hint_on;
	
	/**
	 * 19 placed items plus 4 broom spots plus 4 sponge stains make 27, the score at which
	 * show_Complete_Dialog declares success.
	 */
	static final int complete_Cnt = 27;
	/**
	 * One flag for all four drawers, so at most one drawer is drawn open at a time;
	 * check_Door_Move and check_Door_Up flip it.
	 */
	boolean door_opened;
	/**
	 * Set once a drawer item is stored, so opening its drawer later also shows that item and
	 * closing it hides the item again.
	 */
	boolean pin1_placed, pin2_placed, cotton_placed, brush1_placed, brush2_placed, mirror_placed, scissors_placed, extractor_placed;
	
	/**
	 * Marks a spot as cleaned, so a later drag over the same region neither restarts its animation
	 * nor scores again.
	 */
	boolean[] dirt_Complete = new boolean[8];		//0=dirt1, 1=dirt2, 2=splash1, 3=splash2, 4=trash1, 5=trash2, 6=foam1, 7=foam2
	/**
	 * Hit areas for the eight dirt and foam views, built in setViews from each view's margins and
	 * size.
	 */
	Region[] region_Dirt = new Region[8];
	/**
	 * sponge_cnt hides the sponge after its fourth stain; broom_cnt counts swept spots.
	 */
	int broom_cnt, sponge_cnt;
	
	DBManager dbManager;
	
	/**
	 * Runs on the UI thread. Each message takes 0.45 off remain_Time, redraws the bar for the
	 * current tick, then advances length. It posts the next tick 450 ms later only while
	 * timer_Flag is 0, so one message keeps one chain going. Example: after tick 40, remain_Time
	 * is 45 - 40*0.45 = 27 and the bar shows 60% of its width.
	 */
	private Handler handler = new Handler() { // Handler 객체
		public void handleMessage(Message msg) {
			// 타이머에서 보낸 메시지 수신
			if (timer_Flag != 3) {
				// Skipped when timer_Flag is 3, so a message still queued after the round ends or
				// the activity is destroyed changes nothing.
				remain_Time = remain_Time - 0.45f;
				progressBar(length);
				length++;
				// With timer_Flag 1 this tick still counts, but the chain stops until a dialog
				// closes and sends a fresh message.
				if (timer_Flag == 0)
					handler.sendEmptyMessageDelayed(0, 450);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below; the action bar is hidden and the
		// window made fullscreen so the screen-fraction positions cover the whole display.
		setContentView(R.layout.activity_skin_careroom);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Screen size used for every margin in this class; nearly all positions are fractions of
		// widthPixels and heightPixels.
		display = getDisplaySpec();

		ratio = getLayoutSizeRatio(display, R.drawable.bg_skincare);

		// Holds the speaker flag, the purchase flag and the app lists read by the exit dialog;
		// closed in onDestroy.
		dbManager = new DBManager(getApplicationContext(), "FINGER.db",null,1);
		
		
		// Binds the in-app billing service. mService is filled only when onServiceConnected fires,
		// and Buy and AlreadyPurchaseItems call through it; their catch blocks handle any failure.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);

		//	Base64 Encoded Public Key
		String base64EncodedPublicKey = getString(R.string.app_license_key);
		// The same license key string is decoded again in isSignedPurchase to check purchase
		// signatures.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
	  
		// 디버깅 활성화
		mHelper.enableDebugLogging(true);
	  
		// IAB를 초기화
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	      	public void onIabSetupFinished(IabResult result) {
	    	  
	      		// IAB setup 완료
	      		if (!result.isSuccess()) {
	        	  
	        	  // IAB setup 실패
	      		}
	      		
	      		// Runs whether setup succeeded or not; AlreadyPurchaseItems catches its own
	      		// failures.
	      		AlreadyPurchaseItems();
	      	}
		});
		
		// Read before the ad setup below, because it decides whether any ad views are made.
		purchased_full = dbManager.getPurchaseFullFlag();
		
		ads_height = 0;
		if (purchased_full != 1){
			mAdView = (AdView) findViewById(R.id.adView);
			// Built once and reused by the banner's failure listener for every retry.
			final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					
					// Every banner failure starts a new load at once, with no delay or retry
					// limit.
					mAdView.loadAd(adRequest);
				}
			});
			
			// Converts 50 dp to pixels, e.g. 100 px at density 2.0; the banner spans the full
			// width at the bottom.
			ads_height 	= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
			RLParams = getRLParams(display.widthPixels, ads_height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
			mAdView.setLayoutParams(RLParams);
			
			// The first load is skipped when offline; the banner then stays empty until some later
			// load succeeds.
			if (this.isOnline())
				mAdView.loadAd(adRequest);
			

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.full_ad_unit_id));
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// A failed interstitial asks again through requestNewInterstitial, which does
					// nothing while offline.
					requestNewInterstitial();
				}
				
			});
			
			// Preloads the first interstitial so the home, exit or result dialogs can show it when
			// isLoaded is true.
			requestNewInterstitial();
		}
			
		// Looping background track at 20% volume; it starts here only if the stored speaker flag
		// is nonzero, and onWindowFocusChanged later pauses or resumes it.
		back_Mp = MediaPlayer.create(this, R.raw.candy_valley_short);
		back_Mp.setVolume(0.2f, 0.2f);
		back_Mp.setLooping(true);
		
		// Created up front so the isPlaying checks in the drawer and cleaning code have a player
		// to ask before they release and replace it.
		effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
		effect_Mp.setLooping(false);
		effect_Mp.setVolume(1f, 1f);
		
		if (dbManager.getSpkFlag() == 0){
			btn_spk_flag = false;
		}
		else {
			btn_spk_flag = true;
			back_Mp.start();
		}
		
		layout_Background = (RelativeLayout) findViewById(R.id.layout_Background);
		layout_Character = (RelativeLayout) findViewById(R.id.layout_Character);
		layout_Buttons = (RelativeLayout) findViewById(R.id.layout_Buttons);
		layout_Top_Buttons = (RelativeLayout) findViewById(R.id.layout_Top_Buttons);

		// 다이얼로그 호출
		background_Dialog = (RelativeLayout) findViewById(R.id.background_Dialog);
		// The dialog host stays hidden until the exit or result dialog fills layout_Dialog.
		background_Dialog.setVisibility(View.INVISIBLE);
		layout_Dialog = new RelativeLayout(this);
		RLParams = getRLParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		// layout_Dialog fills the host, so dialog children can be placed by screen-fraction
		// margins.
		background_Dialog.addView(layout_Dialog, RLParams);
		
		background_Photo = (RelativeLayout) findViewById(R.id.background_photo);
		background_Photo.setVisibility(View.INVISIBLE);
		background_Album = (RelativeLayout) findViewById(R.id.background_Album);
		background_Album.setVisibility(View.INVISIBLE);
		
		layout_Purchase_Dialog = (RelativeLayout) findViewById(R.id.layout_Purchase_Dialog);
		layout_Purchase_Dialog.setVisibility(View.INVISIBLE);
		layout_InApp_Purchase_Dialog = (RelativeLayout) findViewById(R.id.layout_InApp_Purchase_Dialog);
		layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
		
		// The empty listeners make these overlays clickable, so taps on a visible overlay are
		// consumed instead of reaching the room and buttons beneath.
		layout_InApp_Purchase_Dialog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		layout_Purchase_Dialog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		background_Album.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		background_Photo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
	
			}
		});
		background_Dialog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		// Must run before setViews, because setViews hands these region objects to the drop
		// listeners when it wires them; run later, those listeners would hold null regions.
		getRegions();
		
		setViews();
		
		// Laid out with the hint drawable, then cleared, so the overlay keeps its place but shows
		// nothing until the hint button makes it blink.
		imgV_Hint = new ImageView(this);
		setImageView(imgV_Hint, layout_Buttons, R.drawable.skincareroom_clean, ratio, (int) (display.widthPixels*0), 0);
		imgV_Hint.setImageResource(0);
		
		imgV_Top_Menu = new ImageView(this);
		setImageView(imgV_Top_Menu, layout_Buttons, R.drawable.btn_top_menu, ratio, (int) (display.widthPixels*0.02), (int) (display.heightPixels*0.02));
		imgV_Top_Menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Toggles the pop-out menu: the second press removes every view set_Top_Buttons
				// added, the next press builds them again.
				if (btn_menu_flag)
				{
					layout_Top_Buttons.removeAllViews();
					layout_Top_Buttons.invalidate();
					
					btn_menu_flag = false;
				}
				else
				{
					set_Top_Buttons();
					btn_menu_flag = true;
				}
			}
		});
		
		
		ImageView imgV_Bg_Score = new ImageView(this);
		setImageView(imgV_Bg_Score, layout_Buttons, R.drawable.bg_score, ratio, (int)(display.widthPixels*0.17), (int)(display.heightPixels*0.04));

		// Size[0] and Size[1] are the scaled width and height of the score background; both score
		// texts are placed against it.
		int[] Size = getResourceSize(R.drawable.bg_score, ratio);
		
		// Text height is 47% of the background height and its box 80% of it, so the count fits
		// inside the background.
		txt_Score = new FontFitTextView(this, "height", (int)(Size[1]*0.47));
		RLParams = getRLParams(LayoutParams.WRAP_CONTENT, (int)(Size[1]*0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
		// With right alignment the text's right edge sits at width - rightMargin = 0.18*width +
		// 0.5*bgWidth, just past the background's middle. Example: width 1280 and bgWidth 200 give
		// rightMargin 949, so the edge is at x 331.
		RLParams.rightMargin = (int) (display.widthPixels*0.82 - Size[0]*0.5);
		RLParams.topMargin = (int) (display.heightPixels*0.04 + Size[1]*0.1);
		
		layout_Buttons.addView(txt_Score, RLParams);
		txt_Score.setText(String.valueOf(total_Item_Ctn));
		txt_Score.setSingleLine();
		txt_Score.setTextColor(Color.BLACK);
		txt_Score.setGravity(Gravity.CENTER);
		
		Size = getResourceSize(R.drawable.bg_score, ratio);

		FontFitTextView txt_Total_Score = new FontFitTextView(this, "height", (int)(Size[1]*0.45));
		RLParams = getRLParams(LayoutParams.WRAP_CONTENT, (int)(Size[1]*0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
		// Same method with 0.85 of the background width, so " / 27" ends near the background's
		// right side, after the live count.
		RLParams.rightMargin = (int) (display.widthPixels*0.82 - Size[0]*0.85);
		RLParams.topMargin = (int) (display.heightPixels*0.04 + Size[1]*0.1);
		
		layout_Buttons.addView(txt_Total_Score, RLParams);
		txt_Total_Score.setText(" / " + String.valueOf(complete_Cnt));
		txt_Total_Score.setSingleLine();
		txt_Total_Score.setGravity(Gravity.CENTER);
		

		ImageView imgV_Time_Bg = new ImageView(this);
		setImageView(imgV_Time_Bg, layout_Buttons, R.drawable.bg_time_remaining, ratio, (int)(display.widthPixels*0.46), (int)(display.heightPixels*0.04));

		ImageView imgV_TimeBar_Bg = new ImageView(this);
		setImageView(imgV_TimeBar_Bg, layout_Buttons, R.drawable.bg_time_remaining_bar, ratio, (int)(display.widthPixels*0.557), (int)(display.heightPixels*0.053));

		// Only this view changes during play; progressBar swaps its bitmap and width on every
		// tick.
		imgV_Remaining_Bar = new ImageView(this);
		setImageView(imgV_Remaining_Bar, layout_Buttons, R.drawable.time_remaining, ratio, (int)(display.widthPixels*0.558), (int)(display.heightPixels*0.053));

		ImageView imgV_Btn_Cart = new ImageView(this);
		setImageView(imgV_Btn_Cart, layout_Buttons, R.drawable.btn_cart, ratio, (int)(display.widthPixels*0.85), (int)(display.heightPixels*0.02));
		imgV_Btn_Cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opening the store dialog pauses the timer through show_InApp_Purchase_Dialog.
				show_InApp_Purchase_Dialog();
			}
		});
		
		Size = getResourceSize(R.drawable.btn_hint, ratio);
		imgV_Btn_Hint = new ImageView(this);
		// Bottom-right corner, lifted by 1.2 banner heights. Example: height 720, ads_height 100
		// and a button 80 px high give top 720 - 120 - 80 = 520; with no ads it sits on the bottom
		// edge.
		setImageView(imgV_Btn_Hint, layout_Buttons, R.drawable.btn_hint, ratio, display.widthPixels-Size[0], (int)(display.heightPixels-ads_height*1.2-Size[1]));

		imgV_Btn_Hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Resets the blink count and shows the hint; setHint then toggles it every 500 ms,
				// and the overlay ends hidden.
				hint_cnt = 0;
				imgV_Hint.setImageResource(R.drawable.skincareroom_clean);
				hint_on = true;
				setHint();
						
			}
		});

		// Source bitmap that progressBar crops on every tick; it must exist before the first tick
		// below is handled.
		originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_remaining);
		
		// Starts the tick chain; each message schedules the next while timer_Flag is 0.
		handler.sendEmptyMessage(0);
	}

	ImageView imgV_Top_Menu, imgV_Top_Speaker, imgV_Top_Home, imgV_Top_Exit;
	/**
	 * Each item has a *_Floor view the player drags and a placed view at its shelf or drawer spot
	 * that becomes visible once the drop lands in its region.
	 */
	ImageView imgV_Remaining_Bar, imgV_Bottle1, imgV_Bottle2, imgV_Brush1, imgV_Cleanser, imgV_Extractor, imgV_Cotton, imgV_Foam1, imgV_Foam2,
			imgV_Pin1, imgV_Pin2, imgV_Scissors, imgV_Mirror, imgV_Pebble, imgV_Sponge, imgV_Candle_Blue, imgV_Drawer1, imgV_Drawer2, imgV_Drawer3, imgV_Drawer4,
			imgV_Towel1, imgV_Towel2, imgV_Bottle3, imgV_Bottle4, imgV_Bottle5, imgV_Brush2, imgV_Candle_Yellow, imgV_Bottle1_Floor, imgV_Bottle2_Floor,
			imgV_Brush1_Floor, imgV_Cleanser_Floor, imgV_Extractor_Floor, imgV_Cotton_Floor, imgV_Mirror_Floor, imgV_Pebble_Floor, imgV_Candle_Blue_Floor, imgV_Sponge_Floor,
			imgV_Pin1_Floor,imgV_Pin2_Floor,imgV_Scissors_Floor, imgV_Towel1_Floor, imgV_Towel2_Floor,imgV_Bottle3_Floor, imgV_Bottle4_Floor, imgV_Bottle5_Floor,
			imgV_Brush2_Floor, imgV_Btn_Hint, imgV_Dust_Pan, imgV_Broom, imgV_Sponge_Swipe;
	
	ImageView imgV_Hint;
	
	Bitmap originalBmp;

	FontFitTextView txt_Score;
	
	/**
	 * Builds the pop-out menu: speaker, home and exit buttons on a background panel. Offsets come
	 * from screen fractions, with home at 1.5 and exit at 2 times the speaker's vertical offset.
	 */
	public void set_Top_Buttons(){

		ImageView imgV_Top_Btn_Bg = new ImageView(this);
		setImageView(imgV_Top_Btn_Bg, layout_Top_Buttons, R.drawable.bg_top_menu, ratio, (int)(display.widthPixels*0.042), (int)(display.heightPixels*0.05), 0.7f, 1f);
		
		// Re-read from the database each time the menu opens, so the icon matches the stored
		// setting and not a stale field.
		int spk = dbManager.getSpkFlag();
		
		int width 	= (int)(display.widthPixels*0.06);
		int height 	= (int)(display.heightPixels*0.105);
		
		imgV_Top_Speaker = new ImageView(this);
		if (spk == 0){
			btn_spk_flag = false;
			setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_off, ratio, width, height);
		}
		else{
			btn_spk_flag = true;
			setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_on, ratio, width, height);
		}
		imgV_Top_Speaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each press flips the music and its icon and stores the new state, so the next
				// launch and the next menu build start from it.
				if (btn_spk_flag){
					btn_spk_flag = false;
					back_Mp.pause();
					imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_off);
					
		    		dbManager.update("update SPEAKER_FLAG set flag = 0 where filename = 'SPEAKER_FLAG';");
				}
				else{
					btn_spk_flag = true;
					back_Mp.start();
					imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_on);
					
		    		dbManager.update("update SPEAKER_FLAG set flag = 1 where filename = 'SPEAKER_FLAG';");
				}
			}
		});
		
		imgV_Top_Home = new ImageView(this);
		setImageView(imgV_Top_Home, layout_Top_Buttons, R.drawable.btn_home, ratio, (int) (width*0.9), (int) (height*1.5), 0.8f, 0.8f);
		imgV_Top_Home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v){
				// The dialog is shown first, so a loaded interstitial appears on top of it.
				show_Home_Dialog();
				if (purchased_full != 1){
					i= 1;
					if(interstitial.isLoaded()){
						interstitial.show();
					}
				}
			}
		});

		imgV_Top_Exit = new ImageView(this);
		setImageView(imgV_Top_Exit, layout_Top_Buttons, R.drawable.btns_exit, ratio, (int)(width*0.9), height*2);
		imgV_Top_Exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				show_Exit_Dialog();
			}
		});
	}
	
	/**
	 * Toggles the hint overlay each call and reschedules itself every 500 ms until hint_cnt
	 * reaches 5. Trace from the hint button, which leaves it shown: calls 1 to 5 hide, show, hide,
	 * show, hide, so it blinks twice and ends hidden about 2 seconds later.
	 */
	public void setHint(){
		
		hint_cnt++;
		
		if (hint_on)
		{
			imgV_Hint.setImageResource(0);
			hint_on = false;
		}
		else
		{
			imgV_Hint.setImageResource(R.drawable.skincareroom_clean);
			hint_on = true;
		}
		
		// Each tap on the hint button starts a new chain; a chain already running keeps toggling
		// the same overlay until its own count runs out.
		if (hint_cnt < 5){
			Handler tHandler1 = new Handler();
			tHandler1.postDelayed(new Runnable() {public void run() {setHint();}}, 500);
		}
	}
	
	/**
	 * Asks for confirmation before leaving the round for the main screen.
	 */
	public void show_Home_Dialog()
	{

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage("Do you really want to go main page?").setCancelable(
				false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// This activity is finished before Main is started, so back from the main
						// screen does not return to this round.
						finish();
						System.gc();
						Intent intent_Reset = new Intent(SkinCareroom.this, Main.class);
						startActivity(intent_Reset);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						if (purchased_full != 1){
							// Loads a fresh interstitial, since the home button may just have
							// shown one, so the next home or exit press has an ad ready.
							requestNewInterstitial();
						}
						
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("Reset Game");
		alert.show();
	}
	
	/**
	 * Drop zones for the floor items; several items share one zone, e.g. bottles 1 and 3 both use
	 * region_Bottle1_3, and both left-drawer items use region_Drawer_Left.
	 */
	Region region_Bottle5, region_Bottle2_4, region_Bottle1_3, region_Towel, region_Pebble, region_Drawer_Left, region_Drawer_Right,
		region_Foam, region_Sponge_Cleanser_Candle;
	/**
	 * Builds each drop zone from fixed fractions of the screen, passing left, right, top and
	 * bottom to getPath. Example: on a 1280x720 screen region_Bottle5 spans x 0 to 300 and y 120
	 * to 231. Some bands overlap, e.g. Bottle5 and Bottle2_4 both cover y 0.3 to 0.321 of the
	 * height.
	 */
	public void getRegions(){

		Path p = getPath(display.widthPixels*0, (int)(display.widthPixels*0.235),
				(int)(display.heightPixels*0.167), (int)(display.heightPixels*0.321));
		region_Bottle5 = getRegion(p);
		
		p = getPath(display.widthPixels*0, (int)(display.widthPixels*0.235) ,
				(int)(display.heightPixels*0.3), (int)(display.heightPixels*0.425));
		region_Bottle2_4 = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.727), display.widthPixels*1,
				(int)(display.heightPixels*0.167), (int)(display.heightPixels*0.321));
		region_Bottle1_3 = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.727), display.widthPixels*1 ,
				(int)(display.heightPixels*0.3), (int)(display.heightPixels*0.425));
		region_Towel = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.065), (int)(display.widthPixels*0.321),
				(int)(display.heightPixels*0.437), (int)(display.heightPixels*0.565));
		region_Pebble = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.214), (int)(display.widthPixels*0.672),
				(int)(display.heightPixels*0.437), (int)(display.heightPixels*0.565));
		region_Foam = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.550), 	display.widthPixels*1,
				(int)(display.heightPixels*0.401), (int)(display.heightPixels*0.565));
		region_Sponge_Cleanser_Candle = getRegion(p);

		p = getPath(display.widthPixels*0, (int)(display.widthPixels*0.335),
				(int)(display.heightPixels*0.516), (int)(display.heightPixels*0.805));
		region_Drawer_Left = getRegion(p);

		p = getPath((int)(display.widthPixels*0.64), 	display.widthPixels*1,
				(int)(display.heightPixels*0.516), (int)(display.heightPixels*0.805));
		region_Drawer_Right = getRegion(p);
		
	}
	
	/**
	 * Shows the full-version panel and pauses the timer with timer_Flag 1; the close button, a
	 * failed Buy or onActivityResult resumes it.
	 */
	public void show_InApp_Purchase_Dialog()
	{

		timer_Flag = 1;
		layout_InApp_Purchase_Dialog.setVisibility(View.VISIBLE);
		
		int[] Size = getResourceSize(R.drawable.bg_full_version, ratio);
		
		ImageView imgV_Bg_InApp = new ImageView(this);
		// Centres the panel: left = width/2 - panelWidth/2, top = height/2 - panelHeight/2.
		setImageView(imgV_Bg_InApp, layout_InApp_Purchase_Dialog, R.drawable.bg_full_version, ratio, (int) (display.widthPixels*0.5 - Size[0]*0.5), 
				(int) (display.heightPixels*0.5 - Size[1]*0.5));

		ImageView imgV_Btn_Close = new ImageView(this);
		setImageView(imgV_Btn_Close, layout_InApp_Purchase_Dialog, R.drawable.btn_close, ratio, (int)(display.widthPixels*0.84), 
				(int)(display.heightPixels*0.325));
		imgV_Btn_Close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
				// Pending ticks are removed before one is sent, so exactly one tick chain runs
				// after resuming.
				timer_Flag = 0;
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
			}
		});

		Size = getResourceSize(R.drawable.btn_price_full_sale, ratio);
		ImageView imgV_Btn_Full = new ImageView(this);

		// When already bought, the button image changes and no listener is attached, so tapping it
		// does nothing.
		if (purchased_full == 1)
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_purchased, ratio, 
					(int)(display.widthPixels*0.5 - Size[0]*0.5), (int)(display.heightPixels*0.6));
		else{
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_price_ad, ratio, 
					(int)(display.widthPixels*0.5 - Size[0]*0.5), (int)(display.heightPixels*0.6));
			imgV_Btn_Full.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// timer_Flag stays 1 here; onActivityResult, or Buy's catch block on failure,
					// decides when the timer resumes.
					Buy("full_version");
					layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
					layout_InApp_Purchase_Dialog.removeAllViews();
				}
			});
		}

	}
	
	/**
	 * Records the purchase, then restarts the round ad-free: rebuilds the room, clears item,
	 * drawer and counter state, removes the banner, drops the hint button's bottom margin and
	 * restarts the timer.
	 */
	public void setBuy() {
		
		dbManager.update("update PURCHASE_FULL set flag  = 1 where purchase_full = 'PURCHASE_FULL';");
		purchased_full = dbManager.getPurchaseFullFlag();
		
		layout_Character.removeAllViews(); // the round starts again in a room laid out anew
		door_opened = pin1_placed = pin2_placed = cotton_placed = brush1_placed = brush2_placed = mirror_placed = scissors_placed = extractor_placed = false;
		broom_cnt = 0;
		// setViews also clears dirt_Complete and rebuilds region_Dirt and the local dirt views, so
		// the cleaning stage starts fresh.
		setViews();
		mAdView.destroy();
		RLParams = (RelativeLayout.LayoutParams) imgV_Btn_Hint.getLayoutParams();
		RLParams.bottomMargin = 0;
		imgV_Btn_Hint.setLayoutParams(RLParams);
		
		// timer_Flag is 1 while the purchase dialog is up, so it must be set to 0 here or the tick
		// sent below would not reschedule itself.
		remain_Time = 45.0f;
		length = 1;
		timer_Flag = 0;
		total_Item_Ctn = 0;
		sponge_cnt = 0;
		refresh_txt_Score();
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Lays out the room in order (background, placed items, drawers, foam, dirt, floor items,
	 * broom and sponge), each added above the last. Also wires every drag listener and resets the
	 * cleaning state.
	 */
	public void setViews()
	{
		ImageView imgV_Bg = new ImageView(this);
		setImageView(imgV_Bg, layout_Character, R.drawable.bg_skincare, ratio, (int) (display.widthPixels*0), (int) (display.heightPixels*0));
		
		// Placed-item views at their final shelf or drawer spots; the drop listeners set their
		// image and make them visible.
		imgV_Bottle1 = new ImageView(this);
		setImageView(imgV_Bottle1, layout_Character, R.drawable.skincare_bottle1_org, ratio, (int) (display.widthPixels*0.803), 
				(int) (display.heightPixels*0.191), 3);
		
		imgV_Bottle2 = new ImageView(this);
		setImageView(imgV_Bottle2, layout_Character, R.drawable.skincare_bottle2_org, ratio, (int) (display.widthPixels*0.135), 
				(int) (display.heightPixels*0.335), 3);
		
		imgV_Bottle3 = new ImageView(this);
		setImageView(imgV_Bottle3, layout_Character, R.drawable.skincare_bottle3_org, ratio, (int) (display.widthPixels*0.937), 
				(int) (display.heightPixels*0.221), 3);
		
		imgV_Bottle4 = new ImageView(this);
		setImageView(imgV_Bottle4, layout_Character, R.drawable.skincare_bottle4_org, ratio, (int) (display.widthPixels*0.029), 
				(int) (display.heightPixels*0.341), 3);
		
		imgV_Bottle5 = new ImageView(this);
		setImageView(imgV_Bottle5, layout_Character, R.drawable.skincare_bottle5_org, ratio, (int) (display.widthPixels*0.065), 
				(int) (display.heightPixels*0.236), 3);
		
		imgV_Candle_Blue = new ImageView(this);
		setImageView(imgV_Candle_Blue, layout_Character, R.drawable.skincare_candle_org, ratio, (int) (display.widthPixels*0.807), 
				(int) (display.heightPixels*0.499), 3);
		
		imgV_Candle_Yellow = new ImageView(this);
		setImageView(imgV_Candle_Yellow, layout_Character, R.drawable.candle_yellow, ratio, (int) (display.widthPixels*0.854), 
				(int) (display.heightPixels*0.506));
		
		// Open-drawer images start hidden; check_Door_Move shows one while an item for that drawer
		// is dragged over the drawer region.
		imgV_Drawer1 = new ImageView(this);
		setImageView(imgV_Drawer1, layout_Character, R.drawable.skincare_drawer2, ratio, (int) (display.widthPixels*0.018), 
				(int) (display.heightPixels*0.569));
		imgV_Drawer1.setVisibility(View.INVISIBLE);
		
		imgV_Drawer2 = new ImageView(this);
		setImageView(imgV_Drawer2, layout_Character, R.drawable.skincare_drawer2, ratio, (int) (display.widthPixels*0.753), 
				(int) (display.heightPixels*0.569));
		imgV_Drawer2.setVisibility(View.INVISIBLE);
		
		imgV_Drawer3 = new ImageView(this);
		setImageView(imgV_Drawer3, layout_Character, R.drawable.skincare_drawer1, ratio, (int) (display.widthPixels*0.018), 
				(int) (display.heightPixels*0.689));
		imgV_Drawer3.setVisibility(View.INVISIBLE);
		
		imgV_Drawer4 = new ImageView(this);
		setImageView(imgV_Drawer4, layout_Character, R.drawable.skincare_drawer1, ratio, (int) (display.widthPixels*0.753), 
				(int) (display.heightPixels*0.689));
		imgV_Drawer4.setVisibility(View.INVISIBLE);
		
		imgV_Brush1 = new ImageView(this);
		setImageView(imgV_Brush1, layout_Character, R.drawable.skincare_brush1_org, ratio, (int) (display.widthPixels*0.783), 
				(int) (display.heightPixels*0.690), 3);
		
		imgV_Brush2 = new ImageView(this);
		setImageView(imgV_Brush2, layout_Character, R.drawable.skincare_brush2_org, ratio, (int) (display.widthPixels*0.111), 
				(int) (display.heightPixels*0.569), 3);
		
		imgV_Cleanser = new ImageView(this);
		setImageView(imgV_Cleanser, layout_Character, R.drawable.skincare_cleanser1_org, ratio, (int) (display.widthPixels*0.665), 
				(int) (display.heightPixels*0.439), 3);
		
		imgV_Extractor = new ImageView(this);
		setImageView(imgV_Extractor, layout_Character, R.drawable.skincare_extractor_org, ratio, (int) (display.widthPixels*0.766), 
				(int) (display.heightPixels*0.569), 3);
		
		imgV_Cotton = new ImageView(this);
		setImageView(imgV_Cotton, layout_Character, R.drawable.skincare_cotton_org, ratio, (int) (display.widthPixels*0.811), 
				(int) (display.heightPixels*0.570), 3);
		
		imgV_Foam1 = new ImageView(this);
		RLParams = setImageView(imgV_Foam1, layout_Character, R.drawable.skincare_foam1, ratio, (int) (display.widthPixels*0.262), 
				(int) (display.heightPixels*0.508), 1);
		// Foam hit area from the view's own margin and size; foam is index 6 and 7 in region_Dirt,
		// after the six dirt views.
		Path p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[6] = getRegion(p);

		imgV_Foam2 = new ImageView(this);
		RLParams = setImageView(imgV_Foam2, layout_Character, R.drawable.skincare_foam2, ratio, (int) (display.widthPixels*0.476), 
				(int) (display.heightPixels*0.477), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[7] = getRegion(p);
		
		imgV_Mirror = new ImageView(this);
		setImageView(imgV_Mirror, layout_Character, R.drawable.skincare_mirror_org, ratio, (int) (display.widthPixels*0.029), 
				(int) (display.heightPixels*0.568), 3);
		
		imgV_Pebble = new ImageView(this);
		setImageView(imgV_Pebble, layout_Character, R.drawable.skincare_pebble_org, ratio, (int) (display.widthPixels*0.185), 
				(int) (display.heightPixels*0.519), 3);

		imgV_Pin2 = new ImageView(this);
		setImageView(imgV_Pin2, layout_Character, R.drawable.skincare_pin2_org, ratio, (int) (display.widthPixels*0.104), 
				(int) (display.heightPixels*0.690), 3);
		
		imgV_Scissors = new ImageView(this);
		setImageView(imgV_Scissors, layout_Character, R.drawable.skincare_scissors_org, ratio, (int) (display.widthPixels*0.033), 
				(int) (display.heightPixels*0.689), 3);
		
		imgV_Pin1 = new ImageView(this);
		setImageView(imgV_Pin1, layout_Character, R.drawable.skincare_pin1_org, ratio, (int) (display.widthPixels*0.151), 
				(int) (display.heightPixels*0.689), 3);
		
		imgV_Sponge = new ImageView(this);
		setImageView(imgV_Sponge, layout_Character, R.drawable.skincare_sponge_org, ratio, (int) (display.widthPixels*0.619), 
				(int) (display.heightPixels*0.506), 3);
		
		imgV_Towel1 = new ImageView(this);
		setImageView(imgV_Towel1, layout_Character, R.drawable.skincare_towel1_org, ratio, (int) (display.widthPixels*0.835), 
				(int) (display.heightPixels*0.329), 3);
		
		imgV_Towel2 = new ImageView(this);
		setImageView(imgV_Towel2, layout_Character, R.drawable.skincare_towel2_org, ratio, (int) (display.widthPixels*0.939), 
				(int) (display.heightPixels*0.336), 3);
		

		// Local array captured by the broom and sponge listeners below; each call to setViews
		// makes a new one.
		ImageView[] imgV_Dirt = new ImageView[6];
		imgV_Dirt[0] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[0], layout_Character, R.drawable.dirt1, ratio, (int) (display.widthPixels*0.833), 
				(int) (display.heightPixels*0.809), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[0] = getRegion(p);
		
		imgV_Dirt[1] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[1], layout_Character, R.drawable.dirt2, ratio, (int) (display.widthPixels*0.617), 
				(int) (display.heightPixels*0.883), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[1] = getRegion(p);

		imgV_Dirt[2] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[2], layout_Character, R.drawable.splash1, ratio, (int) (display.widthPixels*0.566), 
				(int) (display.heightPixels*0.198), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[2] = getRegion(p);

		imgV_Dirt[3] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[3], layout_Character, R.drawable.splash2, ratio, (int) (display.widthPixels*0.550), 
				(int) (display.heightPixels*0.597), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[3] = getRegion(p);

		imgV_Dirt[4] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[4], layout_Character, R.drawable.trash1, ratio, (int) (display.widthPixels*0.272), 
				(int) (display.heightPixels*0.879), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[4] = getRegion(p);
		
		imgV_Dirt[5] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[5], layout_Character, R.drawable.trash2, ratio, (int) (display.widthPixels*0.342), 
				(int) (display.heightPixels*0.804), 1);
		p = getPath(RLParams.leftMargin,  RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[5] = getRegion(p);

		// Floor ---------------------------------------------------------------------------------------------------------------------------------------
		imgV_Bottle1_Floor = new ImageView(this);
		setImageView(imgV_Bottle1_Floor, layout_Character, R.drawable.skincare_bottle1, ratio, (int) (display.widthPixels*0.261), 
				(int) (display.heightPixels*0.752), 1);
		// The last two numbers are the item's home position, where a drop outside region snaps it
		// back.
		setTouchEvent(imgV_Bottle1_Floor, imgV_Bottle1, R.drawable.skincare_bottle1, R.drawable.skincare_bottle1_org, region_Bottle1_3, 
				(int) (display.widthPixels*0.261), (int) (display.heightPixels*0.752808));
		
		imgV_Bottle2_Floor = new ImageView(this);
		setImageView(imgV_Bottle2_Floor, layout_Character, R.drawable.skincare_bottle2, ratio, (int) (display.widthPixels*0.272), 
				(int) (display.heightPixels*0.789), 1);
		setTouchEvent(imgV_Bottle2_Floor, imgV_Bottle2, R.drawable.skincare_bottle2, R.drawable.skincare_bottle2_org, region_Bottle2_4, 
				(int) (display.widthPixels*0.272), (int) (display.heightPixels*0.789));
		
		imgV_Bottle3_Floor = new ImageView(this);
		setImageView(imgV_Bottle3_Floor, layout_Character, R.drawable.skincare_bottle3, ratio, (int) (display.widthPixels*0.207), 
				(int) (display.heightPixels*0.774), 1);
		setTouchEvent(imgV_Bottle3_Floor, imgV_Bottle3, R.drawable.skincare_bottle3, R.drawable.skincare_bottle3_org, region_Bottle1_3, 
				(int) (display.widthPixels*0.207), (int) (display.heightPixels*0.774));
		
		imgV_Bottle4_Floor = new ImageView(this);
		setImageView(imgV_Bottle4_Floor, layout_Character, R.drawable.skincare_bottle4, ratio, (int) (display.widthPixels*0.135), 
				(int) (display.heightPixels*0.773), 1);
		setTouchEvent(imgV_Bottle4_Floor, imgV_Bottle4, R.drawable.skincare_bottle4, R.drawable.skincare_bottle4_org, region_Bottle2_4, 
				(int) (display.widthPixels*0.135), (int) (display.heightPixels*0.773));
		
		imgV_Bottle5_Floor = new ImageView(this);
		setImageView(imgV_Bottle5_Floor, layout_Character, R.drawable.skincare_bottle5, ratio, (int) (display.widthPixels*0), 
				(int) (display.heightPixels*0.770), 1);
		setTouchEvent(imgV_Bottle5_Floor, imgV_Bottle5, R.drawable.skincare_bottle5, R.drawable.skincare_bottle5_org, region_Bottle5, 
				(int) (display.widthPixels*0), (int) (display.heightPixels*0.770));
		
		imgV_Candle_Blue_Floor = new ImageView(this);
		setImageView(imgV_Candle_Blue_Floor, layout_Character, R.drawable.skincare_candle, ratio, (int) (display.widthPixels*0.061), 
				(int) (display.heightPixels*0.824), 1);
		setTouchEvent(imgV_Candle_Blue_Floor, imgV_Candle_Blue, R.drawable.skincare_candle, R.drawable.skincare_candle_org, 
				region_Sponge_Cleanser_Candle, (int) (display.widthPixels*0.061), (int) (display.heightPixels*0.824));
		
		imgV_Brush1_Floor = new ImageView(this);
		setImageView(imgV_Brush1_Floor, layout_Character, R.drawable.skincare_brush1, ratio, (int) (display.widthPixels*0.444), 
				(int) (display.heightPixels*0.768), 1);
		// Drawer items also pass the flag name set when placed and the drawer whose image opens
		// while dragging.
		setTouchEvent(imgV_Brush1_Floor, imgV_Brush1, R.drawable.skincare_brush1, R.drawable.skincare_brush1_org, region_Drawer_Right, 
				(int) (display.widthPixels*0.444), (int) (display.heightPixels*0.768), "brush1", "drawer4");
		
		imgV_Brush2_Floor = new ImageView(this);
		setImageView(imgV_Brush2_Floor, layout_Character, R.drawable.skincare_brush2, ratio, (int) (display.widthPixels*0.420), 
				(int) (display.heightPixels*0.799), 1);
		setTouchEvent(imgV_Brush2_Floor, imgV_Brush2, R.drawable.skincare_brush2, R.drawable.skincare_brush2_org, region_Drawer_Left, 
				(int) (display.widthPixels*0.420), (int) (display.heightPixels*0.799), "brush2", "drawer1");
		
		imgV_Cleanser_Floor = new ImageView(this);
		setImageView(imgV_Cleanser_Floor, layout_Character, R.drawable.skincare_cleanser1, ratio, (int) (display.widthPixels*0.642), 
				(int) (display.heightPixels*0.765), 1);
		setTouchEvent(imgV_Cleanser_Floor, imgV_Cleanser, R.drawable.skincare_cleanser1, R.drawable.skincare_cleanser1_org, 
				region_Sponge_Cleanser_Candle, (int) (display.widthPixels*0.642), (int) (display.heightPixels*0.765));

		imgV_Cotton_Floor = new ImageView(this);
		setImageView(imgV_Cotton_Floor, layout_Character, R.drawable.skincare_cotton, ratio, (int) (display.widthPixels*0.380), 
				(int) (display.heightPixels*0.831), 1);
		setTouchEvent(imgV_Cotton_Floor, imgV_Cotton, R.drawable.skincare_cotton, R.drawable.skincare_cotton_org, region_Drawer_Right, 
				(int) (display.widthPixels*0.380), (int) (display.heightPixels*0.831), "cotton", "drawer2");
				
		imgV_Extractor_Floor = new ImageView(this);
		setImageView(imgV_Extractor_Floor, layout_Character, R.drawable.skincare_extractor, ratio, (int) (display.widthPixels*0.485), 
				(int) (display.heightPixels*0.752), 1);
		setTouchEvent(imgV_Extractor_Floor, imgV_Extractor, R.drawable.skincare_extractor, R.drawable.skincare_extractor_org, region_Drawer_Right, 
				(int) (display.widthPixels*0.485), (int) (display.heightPixels*0.752), "extractor", "drawer2");
		
		imgV_Mirror_Floor = new ImageView(this);
		setImageView(imgV_Mirror_Floor, layout_Character, R.drawable.skincare_mirror, ratio, (int) (display.widthPixels*0.397), 
				(int) (display.heightPixels*0.867), 1);
		setTouchEvent(imgV_Mirror_Floor, imgV_Mirror, R.drawable.skincare_mirror, R.drawable.skincare_mirror_org, region_Drawer_Left, 
				(int) (display.widthPixels*0.397), (int) (display.heightPixels*0.867), "mirror", "drawer1");
				
		imgV_Pebble_Floor = new ImageView(this);
		setImageView(imgV_Pebble_Floor, layout_Character, R.drawable.skincare_pebble, ratio, (int) (display.widthPixels*0.721), 
				(int) (display.heightPixels*0.779), 1);
		setTouchEvent(imgV_Pebble_Floor, imgV_Pebble, R.drawable.skincare_pebble, R.drawable.skincare_pebble_org, region_Pebble, 
				(int) (display.widthPixels*0.721), (int) (display.heightPixels*0.779));

		imgV_Pin1_Floor = new ImageView(this);
		setImageView(imgV_Pin1_Floor, layout_Character, R.drawable.skincare_pin1, ratio, (int) (display.widthPixels*0.643), 
				(int) (display.heightPixels*0.884), 1);
		setTouchEvent(imgV_Pin1_Floor, imgV_Pin1, R.drawable.skincare_pin1, R.drawable.skincare_pin1_org, region_Drawer_Left, 
				(int) (display.widthPixels*0.643), (int) (display.heightPixels*0.884), "pin1", "drawer3");
		
		imgV_Pin2_Floor = new ImageView(this);
		setImageView(imgV_Pin2_Floor, layout_Character, R.drawable.skincare_pin2, ratio, (int) (display.widthPixels*0.328), 
				(int) (display.heightPixels*0.794), 1);
		setTouchEvent(imgV_Pin2_Floor, imgV_Pin2, R.drawable.skincare_pin2, R.drawable.skincare_pin2_org, region_Drawer_Left, 
				(int) (display.widthPixels*0.328), (int) (display.heightPixels*0.794), "pin2", "drawer3");
				
		imgV_Scissors_Floor = new ImageView(this);
		setImageView(imgV_Scissors_Floor, layout_Character, R.drawable.skincare_scissors, ratio, (int) (display.widthPixels*0.136), 
				(int) (display.heightPixels*0.847), 1);
		setTouchEvent(imgV_Scissors_Floor, imgV_Scissors, R.drawable.skincare_scissors, R.drawable.skincare_scissors_org, region_Drawer_Left, 
				(int) (display.widthPixels*0.136), (int) (display.heightPixels*0.847), "scissors", "drawer3");
		
		imgV_Sponge_Floor = new ImageView(this);
		setImageView(imgV_Sponge_Floor, layout_Character, R.drawable.skincare_sponge, ratio, (int) (display.widthPixels*0.840), 
				(int) (display.heightPixels*0.770), 1);
		setTouchEvent(imgV_Sponge_Floor, imgV_Sponge, R.drawable.skincare_sponge, R.drawable.skincare_sponge_org, 
				region_Sponge_Cleanser_Candle, (int) (display.widthPixels*0.840), (int) (display.heightPixels*0.770));
		
		imgV_Towel1_Floor = new ImageView(this);
		setImageView(imgV_Towel1_Floor, layout_Character, R.drawable.skincare_towel1, ratio, (int) (display.widthPixels*0), 
				(int) (display.heightPixels*0.858), 1);
		setTouchEvent(imgV_Towel1_Floor, imgV_Towel1, R.drawable.skincare_towel1, R.drawable.skincare_towel1_org, region_Towel, 
				(int) (display.widthPixels*0), (int) (display.heightPixels*0.858));
		
		imgV_Towel2_Floor = new ImageView(this);
		setImageView(imgV_Towel2_Floor, layout_Character, R.drawable.skincare_towel2, ratio, (int) (display.widthPixels*0.830), 
				(int) (display.heightPixels*0.808), 1);
		setTouchEvent(imgV_Towel2_Floor, imgV_Towel2, R.drawable.skincare_towel2, R.drawable.skincare_towel2_org, region_Towel, 
				(int) (display.widthPixels*0.830), (int) (display.heightPixels*0.808));
		// Floor ---------------------------------------------------------------------------------------------------------------------------------------
		
		for(int i=0 ; i< 8 ; i++)
			dirt_Complete[i] = false;
		
		// Dust pan and broom start at the same spot and stay hidden until show_Complete_Dialog
		// reaches 19.
		imgV_Dust_Pan = new ImageView(this);
		setImageView(imgV_Dust_Pan, layout_Character, R.drawable.dust_pan, ratio, (int) (display.widthPixels*0.45), 
				(int) (display.heightPixels*0.6), 1);
		
		imgV_Broom = new ImageView(this);
		setImageView(imgV_Broom, layout_Character, R.drawable.broom, ratio, (int) (display.widthPixels*0.45), 
				(int) (display.heightPixels*0.6), 1);
		imgV_Broom.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    // Masking again is harmless; getActionMasked already strips the pointer index.
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: {
			            RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
			            _xDelta = X - LParams.leftMargin;
			            _yDelta = height - Y - LParams.topMargin;
			            break; 
			        }
			            
			        case MotionEvent.ACTION_UP: 
			        	break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE: {
			        	
			        	// Broom follows the finger, centred across and with the finger at 90% of
			        	// its height. Example: broom 100x200 and finger at (500, 600) give left
			        	// 450 and top 420.
			        	int[] Size = getResourceSize(R.drawable.broom, ratio);
			        	RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
			        	LParams.leftMargin = X - (int) (Size[0]*0.5);
			        	LParams.topMargin = Y - (int) (Size[1]*0.9);
			        	imgV_Broom.setLayoutParams(LParams);
			        	
			        	// The pan gets the broom's margins, so the two move as one while dragging.
			        	RelativeLayout.LayoutParams LParams1 = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
			        	LParams1.leftMargin = X - (int) (Size[0]*0.5);
			        	LParams1.topMargin = Y - (int) (Size[1]*0.9);
			        	imgV_Dust_Pan.setLayoutParams(LParams1);
			        	
			        	// Only the first matching spot in the order 0, 1, 4, 5 is handled per
			        	// move; these are the dirt and trash views, while splashes and foam go to
			        	// the sponge.
			        	if (region_Dirt[0].contains(X, Y)){
			        		if (dirt_Complete[0] == false){
					        	// A disabled view does not receive its touch listener, so no
					        	// second spot can start until the dirt animation's end handler
					        	// enables the broom again.
					        	imgV_Broom.setEnabled(false);
			        			setBroom_Ani(imgV_Dirt[0]);
			        			dirt_Complete[0] = true;
			        		}
			        	}
			        	else if (region_Dirt[1].contains(X, Y)){
			        		if (dirt_Complete[1] == false){
					        	imgV_Broom.setEnabled(false);
			        			setBroom_Ani(imgV_Dirt[1]);
			        			dirt_Complete[1] = true;
			        		}
			        	}
			        	else if (region_Dirt[4].contains(X, Y)){
			        		if (dirt_Complete[4] == false){
					        	imgV_Broom.setEnabled(false);
			        			setBroom_Ani(imgV_Dirt[4]);
			        			dirt_Complete[4] = true;
			        		}
			        	}
			        	else if (region_Dirt[5].contains(X, Y)){
			        		if (dirt_Complete[5] == false){
					        	imgV_Broom.setEnabled(false);
			        			setBroom_Ani(imgV_Dirt[5]);
			        			dirt_Complete[5] = true;
			        		}
			        	}
			        	
			            break;
			        }
			    }
			    
				return true;
			}
		});
		
		imgV_Sponge_Swipe = new ImageView(this);
		setImageView(imgV_Sponge_Swipe, layout_Character, R.drawable.sponge_cleaning, ratio, (int) (display.widthPixels*0.45), 
				(int) (display.heightPixels*0.7), 1);
		imgV_Sponge_Swipe.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: {
			            RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
			            _xDelta = X - LParams.leftMargin;
			            _yDelta = height - Y - LParams.topMargin;
			            break; 
			        }
			            
			        case MotionEvent.ACTION_UP: 
			        	break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE: {
			        	
			        	// Sponge is centred on the finger, unlike the broom.
			        	int[] Size = getResourceSize(R.drawable.sponge_cleaning, ratio);
			        	RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
			        	LParams.leftMargin = X - (int) (Size[0]*0.5);
			        	LParams.topMargin = Y - (int) (Size[1]*0.5);
			        	imgV_Sponge_Swipe.setLayoutParams(LParams);
			        	
			        	// Sponge spots are the two splashes (2, 3) and the two foams (6, 7); foam
			        	// entries animate imgV_Foam1 and imgV_Foam2, not an imgV_Dirt entry.
			        	if (region_Dirt[2].contains(X, Y)){
			        		if (dirt_Complete[2] == false){
					        	imgV_Sponge_Swipe.setEnabled(false);
			        			setSponge_Ani(imgV_Dirt[2]);
			        			dirt_Complete[2] = true;
			        		}
			        	}
			        	else if (region_Dirt[3].contains(X, Y)){
			        		if (dirt_Complete[3] == false){
					        	imgV_Sponge_Swipe.setEnabled(false);
			        			setSponge_Ani(imgV_Dirt[3]);
			        			dirt_Complete[3] = true;
			        		}
			        	}
			        	else if (region_Dirt[6].contains(X, Y)){
			        		if (dirt_Complete[6] == false){
					        	imgV_Sponge_Swipe.setEnabled(false);
			        			setSponge_Ani(imgV_Foam1);
			        			dirt_Complete[6] = true;
			        		}
			        	}
			        	else if (region_Dirt[7].contains(X, Y)){
			        		if (dirt_Complete[7] == false){
					        	imgV_Sponge_Swipe.setEnabled(false);
			        			setSponge_Ani(imgV_Foam2);
			        			dirt_Complete[7] = true;
			        		}
			        	}
			        	
			            break;
			        }
			    }
			    
				return true;
			}
		});
		
		// Hidden until total_Item_Ctn reaches 19 (broom) or 23 (sponge).
		imgV_Dust_Pan.setVisibility(View.INVISIBLE);
		imgV_Broom.setVisibility(View.INVISIBLE);
		imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);

	}

	/**
	 * Places the pan to the left and the broom to the right of the dirt view, half their widths
	 * away, then plays the sweep. The dirt view's end handler scores the spot.
	 */
	public void setBroom_Ani(ImageView imgV){

		RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();

		RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
		LParams.leftMargin = RLParams.leftMargin - (int) (LParams.width*0.5);
		LParams.bottomMargin = RLParams.bottomMargin;
		imgV_Dust_Pan.setLayoutParams(LParams);
		
		imgV_Dust_Pan.bringToFront();
		
		RelativeLayout.LayoutParams LParams1 = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
		LParams1.leftMargin = RLParams.leftMargin + (int) (LParams1.width*0.5);
		LParams1.bottomMargin = RLParams.bottomMargin;
		imgV_Broom.setLayoutParams(LParams1);
		
		// Dirt is raised above the pan and the broom above both, so the sweep is drawn over the
		// dirt.
		imgV.bringToFront();
		imgV_Broom.bringToFront();
		
		// Plays the sweep sound only with the speaker on; a player still sounding is left alone
		// instead of being cut off.
		if (btn_spk_flag && effect_Mp == null){
			effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_open);
			effect_Mp.setLooping(false);
			effect_Mp.start();
		}
		else{
			if (btn_spk_flag && !effect_Mp.isPlaying()){
				effect_Mp.release();
				effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_open);
				effect_Mp.setLooping(false);
				effect_Mp.setVolume(1f, 1f);
				effect_Mp.start();
			}
		}
		
		Animation ani_broom = AnimationUtils.loadAnimation(this, R.anim.ani);  
	    ani_broom.setAnimationListener(new Animation.AnimationListener() {            
	            @Override
				public void onAnimationStart(Animation animation) {
	            }            
	            @Override
				public void onAnimationRepeat(Animation animation) {
	            }            
	            @Override
				public void onAnimationEnd(Animation animation) {
	            } 
	    });        
	    
		// Completion is tied to the dirt's animation, not the broom's.
		Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_left);  
	    ani_dirt.setAnimationListener(new Animation.AnimationListener() {            
	            @Override
				public void onAnimationStart(Animation animation) {
	            }            
	            @Override
				public void onAnimationRepeat(Animation animation) {
	            }            
	            @Override
				public void onAnimationEnd(Animation animation) {
	            	
	            	// Parks the broom at the pan's left edge and enables it again for the next
	            	// spot.
	            	RLParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
	            	RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
	            	LParams.leftMargin = RLParams.leftMargin;
		        	imgV_Broom.setEnabled(true);
		        	imgV_Broom.setLayoutParams(LParams);
	            	
	            	imgV.setImageResource(0);
	            	imgV.setVisibility(View.INVISIBLE);
	            	
	            	// Each spot adds one point; show_Complete_Dialog checks the new total against
	            	// 23 and 27.
	            	total_Item_Ctn ++;
	            	broom_cnt++;
	            	
	            	refresh_txt_Score();
	                show_Complete_Dialog();
	            } 
	    });        
	    
	    
		imgV_Broom.setAnimation(ani_broom);
		ani_broom.start();
		
		// The broom's animation is set first, so both animations run together.
		imgV.setAnimation(ani_dirt);
		ani_dirt.start();
	}

	/**
	 * Places the sponge just over the stain (10% of its width left, 30% of its height down), plays
	 * the wipe and fades the stain out over 800 ms; the fade's end handler scores the spot.
	 */
	public void setSponge_Ani(ImageView imgV){
		
		RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();

		RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
		LParams.leftMargin = RLParams.leftMargin - (int) (LParams.width*0.1);
		LParams.topMargin = RLParams.topMargin + (int) (LParams.height*0.3);
		imgV_Sponge_Swipe.setLayoutParams(LParams);
		imgV_Sponge_Swipe.bringToFront();
		
		// Same sound rule as the broom: nothing plays while the speaker is off, and a player still
		// sounding is kept.
		if (btn_spk_flag && effect_Mp == null){
			effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.sponge_sound);
			effect_Mp.setLooping(false);
			effect_Mp.start();
		}
		else{
			if (btn_spk_flag && !effect_Mp.isPlaying()){
				effect_Mp.release();
				effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.sponge_sound);
				effect_Mp.setLooping(false);
				effect_Mp.setVolume(1f, 1f);
				effect_Mp.start();
			}
		}
		
		Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_swipe);  
	    ani_dirt.setAnimationListener(new Animation.AnimationListener() {            
	            @Override
				public void onAnimationStart(Animation animation) {        
	            }            
	            @Override
				public void onAnimationRepeat(Animation animation) {            
	            }            
	            @Override
				public void onAnimationEnd(Animation animation) {	      
	            } 
	    });        
	    
	    // Scoring waits for this fade, not for the sponge's swipe animation.
	    Animation fadeOut = new AlphaAnimation(1, 0);
	    fadeOut.setDuration(800);
	    fadeOut.setAnimationListener(new Animation.AnimationListener() {            
	            @Override
				public void onAnimationStart(Animation animation) {        
	            }            
	            @Override
				public void onAnimationRepeat(Animation animation) {            
	            }            
	            @Override
				public void onAnimationEnd(Animation animation) {
	            	
	            	sponge_cnt++;
	            	
	            	// The fourth stain is the last sponge spot, so the sponge is hidden then.
	            	if (sponge_cnt == 4)
	            		imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);

	            	imgV_Sponge_Swipe.setEnabled(true);
	            	imgV.setImageResource(0);
	            	imgV.setVisibility(View.INVISIBLE);
	            	
	            	total_Item_Ctn ++;
	            	
	            	refresh_txt_Score();
	                show_Complete_Dialog();
	            } 
	    });   
		// No explicit start: both animations use the default start time and so begin when the
		// views are next drawn.
		imgV_Sponge_Swipe.setAnimation(ani_dirt);
		imgV.setAnimation(fadeOut);
	}
	
		/**
		 * Loads a new interstitial only while online; called after a failed load and after the
		 * home or exit dialog is dismissed.
		 */
		public void requestNewInterstitial() {
			if (this.isOnline()){
				final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				
				interstitial.loadAd(adRequest);
			}
		}

	@Override
	public void onBackPressed() {

		// Back never leaves directly; it opens the same exit dialog as the menu button.
		show_Exit_Dialog();
	}

	@Override
	public void onDestroy() {

		// mAdView exists only when the full version was not stored at start; setBuy destroys it
		// itself and sets purchased_full to 1, so it is skipped then.
		if (purchased_full != 1)
			mAdView.destroy();
		back_Mp.stop();
		back_Mp.release();
		effect_Mp.release();
		dbManager.close();
		
		// Makes any tick still in the queue a no-op, since that tick would use the bitmap recycled
		// below.
		timer_Flag = 3;
		
		originalBmp.recycle();
		originalBmp = null;
		
		 if (mServiceConn != null) {
	           unbindService(mServiceConn);
	        }
		
		System.gc();
		super.onDestroy();
	}

	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
	  
	  // Music plays only while the window has focus and the speaker is on; losing focus always
	  // pauses it.
	  if( hasFocus )
	  {
	   if (btn_spk_flag){
	    back_Mp.start();
	   }
	   else if (!btn_spk_flag){
	    back_Mp.pause();
	   }
	  }
	  else{
	   back_Mp.pause();
	  }
	    
	 }
	
	
	/**
	 * Draws the time bar for tick id by keeping the left (100 - id)% of the source bitmap and
	 * sizing the view to match. Example: id 30 on a 400 px wide bar keeps 280 px. Tick 100 ends
	 * the round instead, before the crop width would reach zero.
	 */
	public void progressBar(int id){

		if (id == 100)
		{
			// showDialog_S sets timer_Flag to 3 right after, so the timer is stopped for good.
			timer_Flag = 1;		//Game Over 
			imgV_Remaining_Bar.setVisibility(View.INVISIBLE);

			showDialog_S(false);
			
		}
		else
		{
			Bitmap croppedBmp = Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth()-(int)(originalBmp.getWidth()*0.01*id) ,
					originalBmp.getHeight());

			// Uses the scaled bar size so the view width shrinks by the same fraction as the
			// cropped bitmap.
			int[] Size_l = getResourceSize(R.drawable.time_remaining, ratio[0], ratio[1]);
			RLParams = getRLParams((int)(Size_l[0]-(Size_l[0]*0.01*id)), Size_l[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
			RLParams.leftMargin = (int) (display.widthPixels *0.558);
			RLParams.topMargin = (int) (display.heightPixels *0.053);

			imgV_Remaining_Bar.setImageBitmap(croppedBmp);
			imgV_Remaining_Bar.setLayoutParams(RLParams);
		}
	}
	
	/**
	 * Adds the exit dialog to layout_Dialog: yes, no, rate and resume buttons plus two app links,
	 * over whatever dialog is already there.
	 */
	public void show_Exit_Dialog()
	{
		final int under = layout_Dialog.getChildCount(); // a result dialog already shown stays under this one
		
		int[] icon;
		String[] appname_short, url;
		// Database lists of app names, icons and store links; used only when the name list has at
		// least 7 entries.
		List<String> list_appName_Short = dbManager.get_appname_Short();
		List<String> list_Icon = dbManager.get_Icon_More();
		List<String> list_Url = dbManager.get_StoreUrl();
		
		// Built-in fallback icons, links and names for the two link slots, used when the database
		// list is short.
		icon				= new int[2];
		icon[0]				= R.drawable.logo_android_wedding_salon;
		icon[1]				= R.drawable.logo_android_nail_salon;
		
		url				= new String[2];
		url[0] 				= "market://details?id=com.drarotra.weddingsalon";		// Wedding Salon
		url[1] 				= "market://details?id=com.drarotra.dew";				// Nail Salon
		
		appname_short = new String[2];
		appname_short[0] 	= "Wedding Salon";
		appname_short[1] 	= "Nail Salon";

		ImageView imgV_Dialog = new ImageView(this);
		int[] Size = getResourceSize(R.drawable.bg_quit, ratio[0], ratio[1]);
		setImageView(imgV_Dialog, layout_Dialog, R.drawable.bg_quit, ratio, 
				(int) ((display.widthPixels-Size[0])*0.5), (int) (display.heightPixels*0.5 - Size[1]*0.5));
		
		ImageView img_btn_positive = new ImageView(this);
		img_btn_positive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Ends the whole process, not just this activity.
				finish();
				System.gc();
				
				System.exit(0);
			}
		});
		setImageView(img_btn_positive, layout_Dialog, R.drawable.btn_yes, ratio, (int) (display.widthPixels*0.52), (int) (display.heightPixels*0.323));
		
		ImageView img_btn_negative = new ImageView(this);
		img_btn_negative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (purchased_full != 1){
					requestNewInterstitial();
				}
				// Removes only the views this dialog added. Example: over a result dialog of 10
				// views, under is 10, the exit dialog adds 7, and views from index 10 on are
				// removed, leaving the result dialog.
				layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
				if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
			}
		});
		Size = getResourceSize(R.drawable.btn_no, ratio);
		setImageView(img_btn_negative, layout_Dialog, R.drawable.btn_no, ratio, (int) (display.widthPixels*0.48 - Size[0]), 
				(int) (display.heightPixels*0.323));
		
		ImageView img_btn_rate = new ImageView(this);
		img_btn_rate.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Opens this app's store page through the market URI scheme.
				Uri uri = Uri.parse("market://details?id=com.drarotra.cleanmodelsalon");
				Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent_uri);	
			}
		});
		setImageView(img_btn_rate, layout_Dialog, R.drawable.btn_rate_us, ratio, (int) (display.widthPixels*0.52), (int) (display.heightPixels*0.662));
		
		Size = getResourceSize(R.drawable.btn_resume, ratio);
		ImageView img_btn_resume = new ImageView(this);
		img_btn_resume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Same removal as the no button, without requesting a new ad.
				layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
				if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
			}
		});
		setImageView(img_btn_resume, layout_Dialog, R.drawable.btn_resume, ratio, (int) (display.widthPixels*0.48 - Size[0]), 
				(int) (display.heightPixels*0.662));
		
		RelativeLayout[] layout = new RelativeLayout[2];
		final ImageView[] img_btn_app = new ImageView[2];
		
		// Builds two link tiles: slot 0 starts at 0.53 of the width, right of centre, and slot 1
		// ends at 0.47, left of centre, both at 0.46 of the height.
		for (int i=0 ; i<2 ; i++)
		{
			Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
			layout[i] = new RelativeLayout(this);
			img_btn_app[i] = new ImageView(this);
			// Placed with the placeholder drawable for sizing, then cleared; the real icon is set
			// below.
			setImageView(img_btn_app[i], layout[i], R.drawable.icon_cleanhouse, ratio, (int)(Size[0]*0.075), 0, 0.8f, 0.85f);
			img_btn_app[i].setImageResource(0);

			// Final copy of the slot index for the click listener.
			final int b=i;
			//-------------------------------------- App Name ---------------------------------------------------------------
			FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int)(Size[1]*0.1));
			RLParams = getRLParams(Size[0], (int)(Size[1]*0.2), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
			RLParams.rightMargin = 0;
			RLParams.topMargin 	= (int)(Size[1]*0.8);
			layout[i].addView(txt_AppName, RLParams);
			txt_AppName.setSingleLine();
			txt_AppName.setGravity(Gravity.CENTER);
			txt_AppName.setTextColor(Color.BLACK);
			//-------------------------------------- App Name ---------------------------------------------------------------
 
			if (i == 0)
			{
				RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
				RLParams.leftMargin = (int)(display.widthPixels*0.53);
				RLParams.topMargin 	= (int)(display.heightPixels*0.46);
			}
			else
			{
				RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
				RLParams.leftMargin = (int)(display.widthPixels*0.47 - Size[0]);
				RLParams.topMargin 	= (int)(display.heightPixels*0.46);
			}
			
			// With fewer than 7 names the built-in pair is used; otherwise the entries at size-3
			// and size-2. Example: with 9 names, slots 0 and 1 show entries 6 and 7, and their
			// icons and links use the same indexes.
			if (list_appName_Short.size() < 7)
			{
 				img_btn_app[i].setImageResource(icon[i]);
 				txt_AppName.setText(appname_short[i]);
 				
 				img_btn_app[i].setOnClickListener(new View.OnClickListener() {
 					@Override
 					public void onClick(View v) 
 					{
 						Uri uri = Uri.parse(url[b]);
 						Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
 						startActivity(intent_uri);
 					}
 				});
			}
			else
			{
				img_btn_app[i].setImageBitmap(getImageBitmap(this, list_Icon.get(list_appName_Short.size()-3+i)));
	 			txt_AppName.setText(list_appName_Short.get(list_appName_Short.size()-3+i));

 				img_btn_app[i].setOnClickListener(new View.OnClickListener() {
 					@Override
 					public void onClick(View v) 
 					{
 						Uri uri = Uri.parse(list_Url.get(list_appName_Short.size()-3+b));
 						Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
 						startActivity(intent_uri);
 					}
 				});
			}
			
			layout_Dialog.addView(layout[i], RLParams);
		}
		
		// The host is shown after all children are added; a loaded interstitial then covers it.
		background_Dialog.setVisibility(View.VISIBLE);
		
		if (purchased_full != 1){
			i=1;
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}
	
	}
	public void refresh_txt_Score(){
		
		txt_Score.setText(String.valueOf(total_Item_Ctn));
	}
	
	/**
	 * Runs after every scored action and unlocks the next stage at fixed totals: 19 shows the
	 * broom, 23 swaps it for the sponge, 27 wins. Totals are only checked for equality, and each
	 * action adds one, so every threshold is passed exactly once.
	 */
	public void show_Complete_Dialog(){

		if (total_Item_Ctn == complete_Cnt)
			showDialog_S(true);
		else if (total_Item_Ctn == 19){
			imgV_Dust_Pan.setVisibility(View.VISIBLE);
			imgV_Broom.setVisibility(View.VISIBLE);
			
		}
		else if (total_Item_Ctn == 23){
			imgV_Dust_Pan.setVisibility(View.INVISIBLE);
			// Both the image and the visibility are cleared, so the broom no longer draws and,
			// once invisible, no longer receives touches.
			imgV_Dust_Pan.setImageResource(0);
			imgV_Broom.setVisibility(View.INVISIBLE);
			imgV_Broom.setImageResource(0);
			
			imgV_Sponge_Swipe.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the result panel for a win or a loss with the score and the seconds left, and stops
	 * the timer for good.
	 */
	public void showDialog_S(Boolean success)
	{
		timer_Flag = 3;
		// Clears any earlier dialog, including an open exit dialog, before building the result.
		layout_Dialog.removeAllViews();
		
		ImageView imgV_Dialog = new ImageView(this);
		imgV_Dialog.setImageResource(R.drawable.complete_bg);
		imgV_Dialog.setScaleType(ScaleType.FIT_XY);
		int[] Size1 = getResourceSize(R.drawable.complete_bg, ratio[0], ratio[1]);
		LayoutParams params = getRLParams(Size1[0], Size1[1], RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
		layout_Dialog.addView(imgV_Dialog, params);
		
		if (!success)
		{
			Size1 = getResourceSize(R.drawable.complete_ribbon_red, ratio[0], ratio[1]);
			params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int) (display.heightPixels*0.56);
			ImageView imgV_Ribbon = new ImageView(this);
			imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_red);
			imgV_Ribbon.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Ribbon, params);	
			
			Size1 = getResourceSize(R.drawable.complete_img_fail, ratio[0], ratio[1]);
			params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int) (display.heightPixels*0.50);
			ImageView imgV_Complete_Msg = new ImageView(this);
			imgV_Complete_Msg.setImageResource(R.drawable.complete_img_fail);
			imgV_Complete_Msg.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Complete_Msg, params);	
		}
		else
		{
			Size1 = getResourceSize(R.drawable.complete_ribbon_green, ratio[0], ratio[1]);
			params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int) (display.heightPixels*0.56);
			ImageView imgV_Ribbon = new ImageView(this);
			imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_green);
			imgV_Ribbon.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Ribbon, params);
			
			Size1 = getResourceSize(R.drawable.complete_img_congrat, ratio[0], ratio[1]);
			params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int) (display.heightPixels*0.50);
			ImageView imgV_Complete_Msg = new ImageView(this);
			imgV_Complete_Msg.setImageResource(R.drawable.complete_img_congrat);
			imgV_Complete_Msg.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Complete_Msg, params);	
		}
		
		
		Size1 = getResourceSize(R.drawable.complete_img_score, ratio[0], ratio[1]);
		params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int) (display.widthPixels*0.30);
		params.bottomMargin = (int) (display.heightPixels*0.45);
		ImageView imgV_Score = new ImageView(this);
		imgV_Score.setImageResource(R.drawable.complete_img_score);
		imgV_Score.setScaleType(ScaleType.FIT_XY);
		layout_Dialog.addView(imgV_Score, params);
		
		FontFitTextView txt_Total_Chance = new FontFitTextView(this, "height", Size1[1]);
		params = getRLParams(LayoutParams.WRAP_CONTENT, (int) (Size1[1]*1.5), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int) (display.widthPixels*0.41);
		params.bottomMargin = (int) (display.heightPixels*0.45);
		layout_Dialog.addView(txt_Total_Chance, params);
		txt_Total_Chance.setText(String.valueOf(total_Item_Ctn));
		txt_Total_Chance.setTextColor(Color.RED);
		txt_Total_Chance.setGravity(Gravity.CENTER);
		
		FontFitTextView txt_Remain_Time = new FontFitTextView(this, "height", Size1[1]);
		params = getRLParams(LayoutParams.WRAP_CONTENT, (int) (Size1[1]*1.5), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.rightMargin = (int) (display.widthPixels*0.37);
		params.bottomMargin = (int) (display.heightPixels*0.45);
		layout_Dialog.addView(txt_Remain_Time, params);
		// Truncates, so 12.6 seconds left shows as 12; after a loss this is about 0.
		txt_Remain_Time.setText(String.valueOf((int)remain_Time));
		txt_Remain_Time.setTextColor(Color.RED);
		txt_Remain_Time.setGravity(Gravity.CENTER);
		
		
		Size1 = getResourceSize(R.drawable.complete_img_time, ratio[0], ratio[1]);
		params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int) (display.widthPixels*0.50);
		params.bottomMargin = (int) (display.heightPixels*0.45);
		ImageView imgV_Time = new ImageView(this);
		imgV_Time.setImageResource(R.drawable.complete_img_time);
		imgV_Time.setScaleType(ScaleType.FIT_XY);
		layout_Dialog.addView(imgV_Time, params);

		Size1 = getResourceSize(R.drawable.complete_img_sec, ratio[0], ratio[1]);
		params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int) (display.widthPixels*0.64);
		params.bottomMargin = (int) (display.heightPixels*0.45);
		ImageView imgV_Sec = new ImageView(this);
		imgV_Sec.setImageResource(R.drawable.complete_img_sec);
		imgV_Sec.setScaleType(ScaleType.FIT_XY);
		layout_Dialog.addView(imgV_Sec, params);

		ImageView img_btn_positive = new ImageView(this);
		img_btn_positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Replay finishes this activity and starts a new one, so the whole round, timer
				// included, begins from scratch.
				finish();
				Intent intent_again = new Intent(SkinCareroom.this, SkinCareroom.class);
				startActivity(intent_again);
			}
		});		
		img_btn_positive.setImageResource(R.drawable.complete_btn_replay);
		img_btn_positive.setScaleType(ScaleType.FIT_XY);
		img_btn_positive.setPadding(0, 0, 0, 0);
		Size1 = getResourceSize(R.drawable.complete_btn_replay, ratio[0], ratio[1]);
		params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.rightMargin = (int) (display.widthPixels*0.37);
		params.bottomMargin = (int) (display.heightPixels*0.38);
		layout_Dialog.addView(img_btn_positive, params);				
		
		ImageView img_btn_negative = new ImageView(this);
		img_btn_negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
				Intent intent_main = new Intent(SkinCareroom.this, Main.class);
				startActivity(intent_main);
			}
		});		
		img_btn_negative.setImageResource(R.drawable.complete_btn_menu);
		img_btn_negative.setScaleType(ScaleType.FIT_XY);
		img_btn_negative.setPadding(0, 0, 0, 0);
		Size1 = getResourceSize(R.drawable.complete_btn_menu, ratio[0], ratio[1]);
		params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int) (display.widthPixels*0.37);
		params.bottomMargin = (int) (display.heightPixels*0.38);
		layout_Dialog.addView(img_btn_negative, params);
		
		background_Dialog.setVisibility(View.VISIBLE);
		
		// Unlike the home and exit paths, no new interstitial is requested here.
		if (purchased_full != 1){
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}
	}
	
	/**
	 * Null until the billing service connects and again after it disconnects; Buy and
	 * AlreadyPurchaseItems catch any failure from using it.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       mService = null;
	   }

	   @Override
	   public void onServiceConnected(ComponentName name, 
	      IBinder service) {
	       mService = IInAppBillingService.Stub.asInterface(service);
	   }
	};
	
	// ---- IAB ---------------------------------------------------------------------------------------------------------------------------------------------------

	IabHelper mHelper;

	/**
	 * Starts the billing purchase flow for one product id. The result returns to onActivityResult
	 * with request code 1001.
	 */
	public void Buy(String id_item) {
		try {
			// Billing API version 3, item type "inapp", developer payload "test"; the response
			// bundle carries the PendingIntent under "BUY_INTENT".
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), id_item, "inapp", "test");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			timer_Flag = 0;
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Asks the billing service for owned in-app items and consumes each purchase token. A
	 * RESPONSE_CODE of 0 is success in the billing API; other codes are ignored. It does not
	 * change the stored purchase flag.
	 */
	public void AlreadyPurchaseItems() {
		try {
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0 ) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");  
				String[] tokens 					= new String[purchaseDataList.size()];
				
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					// Each entry is a purchase JSON string; only its purchaseToken field is read.
					JSONObject jo = new JSONObject(purchaseData);
					tokens[i] = jo.getString("purchaseToken");
					
					mService.consumePurchase(3, getPackageName(), tokens[i]);		// 구매한 데이터를 사용처리해준다
				}
			}
		} catch (Exception e) {
			// A JSON or remote error stops the loop; earlier tokens stay consumed.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode : " + requestCode);
		System.out.println("resultCode : " + resultCode);
		// Applies the purchase only for request 1001, a RESULT_OK result and when mHelper reports
		// it did not handle the result itself; isSignedPurchase then decides whether setBuy runs.
		if (requestCode == 1001 && resultCode == RESULT_OK && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			if (isSignedPurchase(data))
				setBuy();
		}
		// setBuy has already set timer_Flag to 0 and sent a tick, so this resumes only when no
		// purchase was applied and keeps a single tick chain.
		if (requestCode == 1001 && timer_Flag == 1) { // the purchase flow ended with no purchase
			timer_Flag = 0;
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns true only when the result carries purchase data and a signature, the signature
	 * verifies under the app's license key with SHA1withRSA over the UTF-8 data, and the product
	 * id is "full_version". Any missing part or exception returns false.
	 */
	private boolean isSignedPurchase(Intent data) {
		if (data == null)
			return false;
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (purchaseData == null || dataSignature == null)
			return false;
		try {
			// The key is the same Base64 X.509 public key string given to IabHelper in onCreate.
			byte[] keyBytes = Base64.decode(getString(R.string.app_license_key), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(purchaseData.getBytes("UTF-8"));
			if (!sig.verify(Base64.decode(dataSignature, Base64.DEFAULT)))
				return false;
			// A valid signature for another product still returns false.
			return "full_version".equals(new JSONObject(purchaseData).optString("productId"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Makes a view draggable, centred on the finger while moving; release does not move or score
	 * it.
	 */
	public void setTouchEvent(final ImageView imgV, final int res_id)
	{
		imgV.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: 
			            // Position is measured from the raw screen point, so drags assume the
			            // parent layout starts at the screen's top-left corner.
			            RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
			            _xDelta = X - RLParams.leftMargin;
			            _yDelta = height - Y - RLParams.topMargin;
			            break; 
			            
			        case MotionEvent.ACTION_UP: 
			            RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
			            float X_Ratio = (float) RLParams.leftMargin / display.widthPixels;
			            float Y_Ratio = (float) RLParams.topMargin / display.heightPixels;
			            break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE:
			        	
			        	int[] Size = getResourceSize(res_id, ratio);
			        	RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
			        	RLParams.leftMargin = X - (int) (Size[0]*0.5);
			        	RLParams.topMargin = Y - (int) (Size[1]*0.5);
			        	imgV.setLayoutParams(RLParams);
			        	
			            break;
			    }
			    
				return true;
			}
		});
	}

	/**
	 * Drag-and-drop for a non-drawer floor item. While moving, the item is centred on the finger.
	 * On release inside region, the placed view appears, the floor view is removed and the score
	 * rises. Otherwise the item snaps back to its home margins.
	 */
	public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, 
			final int leftMargin, final int topMargin)
	{
		imgV_Floor.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: 
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
			            _xDelta = X - RLParams.leftMargin;
			            _yDelta = height - Y - RLParams.topMargin;
			            // Raised so the dragged item draws above the other floor items.
			            imgV_Floor.bringToFront();
			            
			            break; 
			            
			        case MotionEvent.ACTION_UP: 

			        	// Tests the finger's release point, not the item's centre.
			        	if (region.contains(X, Y))
			        	{
			        		imgV_Placed.setImageResource(res_id_placed);
			        		imgV_Placed.setVisibility(View.VISIBLE);

			        		imgV_Floor.setImageResource(0);
			        		imgV_Floor.setVisibility(View.INVISIBLE);

			        		// Removed from the layout, so it can never be dragged or scored again.
			        		layout_Character.removeView(imgV_Floor);

			            	total_Item_Ctn ++;
			            	
			            	refresh_txt_Score();
			                show_Complete_Dialog();
			          }
			          else
			          {
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
			        	// Home margins are the ones setViews placed it with, so a missed drop
			        	// always returns it exactly.
			        	RLParams.leftMargin = leftMargin;
			        	RLParams.topMargin = topMargin;
			        	imgV_Floor.setLayoutParams(RLParams);
			          }
			            break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE:
			        	int[] Size = getResourceSize(res_id, ratio);
			        	RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
			        	RLParams.leftMargin = X - (int) (Size[0]*0.5);
			        	RLParams.topMargin = Y - (int) (Size[1]*0.5);
			        	imgV_Floor.setLayoutParams(RLParams);
			            break;
			    }
			    
				return true;
			}
		});
	}

	/**
	 * Drag-and-drop for an item that belongs in a drawer. It works like the seven-argument
	 * version, but also opens door_name while the finger is over that drawer's region and closes
	 * it on release. res_name picks which placed flag is set.
	 */
	public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, 
			final int leftMargin, final int topMargin, final String res_name, final String door_name)
	{

		imgV_Floor.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: 
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
			            _xDelta = X - RLParams.leftMargin;
			            _yDelta = height - Y - RLParams.topMargin;
			            imgV_Floor.bringToFront();
			            
			            break; 
			            
			        case MotionEvent.ACTION_UP: 

			        	if (region.contains(X, Y))
			        	{
			        		imgV_Placed.setImageResource(res_id_placed);
			        		imgV_Placed.setVisibility(View.VISIBLE);

			        		imgV_Floor.setImageResource(0);
			        		imgV_Floor.setVisibility(View.INVISIBLE);
			        		
			        		// The flag is set before check_Door_Up below, so closing the drawer
			        		// also hides the item just placed in it.
			        		if (res_name.equals("pin1"))
			        			pin1_placed = true;
			        		else if (res_name.equals("pin2"))
			        			pin2_placed = true;
			        		else if (res_name.equals("scissors"))
			        			scissors_placed = true;
			        		else if (res_name.equals("mirror"))
			        			mirror_placed = true;
			        		else if (res_name.equals("brush1"))
			        			brush1_placed = true;
			        		else if (res_name.equals("brush2"))
			        			brush2_placed = true;
			        		else if (res_name.equals("cotton"))
			        			cotton_placed = true;
			        		else if (res_name.equals("extractor"))
			        			extractor_placed = true;
			        		
			        		layout_Character.removeView(imgV_Floor);

			            	total_Item_Ctn ++;
			            	
			            	refresh_txt_Score();
			                show_Complete_Dialog();
			            }
			            else
			            {
							RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
				        	RLParams.leftMargin = leftMargin;
				        	RLParams.topMargin = topMargin;
				        	imgV_Floor.setLayoutParams(RLParams);
			            }
			            // Runs on every release, hit or miss, so the drawer never stays open after
			            // a drag.
			            check_Door_Up(door_name);
			            
			            break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE:
			        	
			        	int[] Size = getResourceSize(res_id, ratio);
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
			        	RLParams.leftMargin = X - (int) (Size[0]*0.5);
			        	RLParams.topMargin = Y - (int) (Size[1]*0.5);
			        	imgV_Floor.setLayoutParams(RLParams);
			        	
			        	// Called on every move, so the drawer opens as the finger enters the
			        	// region and closes as it leaves.
			        	check_Door_Move(door_name, X, Y);
			        	
			            break;
			    }
			    
				return true;
			}
		});
	
	}
	
	/**
	 * Opens or closes one drawer image from the finger position. drawer1 and drawer3 share the
	 * left region, drawer2 and drawer4 the right. Opening also shows that drawer's stored items,
	 * and closing hides them and plays the close sound.
	 */
	public void check_Door_Move(String door_name, int X, int Y) {
		
		if (door_name.equals("drawer3")){
			if (region_Drawer_Left.contains(X, Y)){
				
				// The shared door_opened flag keeps a move inside the region from reopening it on
				// every event.
				if (door_opened == false){
					door_opened = true;
					imgV_Drawer3.setVisibility(View.VISIBLE);
					
					if(scissors_placed)
						imgV_Scissors.setVisibility(View.VISIBLE);
					if(pin1_placed)
						imgV_Pin1.setVisibility(View.VISIBLE);
					if(pin2_placed)
						imgV_Pin2.setVisibility(View.VISIBLE);
					
				}
			}
			else{
				if(door_opened){
					door_opened = false;

					// The close sound replaces the current player only when it is silent, so a
					// sound still playing is not cut off.
					if (btn_spk_flag){
						if (!effect_Mp.isPlaying()){
							effect_Mp.release();
							effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
							effect_Mp.setLooping(false);
							effect_Mp.setVolume(1f, 1f);
							effect_Mp.start();
						}
					}
					
					imgV_Drawer3.setVisibility(View.INVISIBLE);
					
					if(scissors_placed)
						imgV_Scissors.setVisibility(View.INVISIBLE);
					if(pin1_placed)
						imgV_Pin1.setVisibility(View.INVISIBLE);
					if(pin2_placed)
						imgV_Pin2.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (door_name.equals("drawer4")){
			
			// drawer4 holds only brush1.
			if (region_Drawer_Right.contains(X, Y)){
				
				if (door_opened == false){
					door_opened = true;
					imgV_Drawer4.setVisibility(View.VISIBLE);
					
					if(brush1_placed)
						imgV_Brush1.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(door_opened){
					door_opened = false;

					if (btn_spk_flag){
						if (!effect_Mp.isPlaying()){
							effect_Mp.release();
							effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
							effect_Mp.setLooping(false);
							effect_Mp.setVolume(1f, 1f);
							effect_Mp.start();
						}
					}
					
					imgV_Drawer4.setVisibility(View.INVISIBLE);
					
					if(brush1_placed)
						imgV_Brush1.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (door_name.equals("drawer1")){

			if (region_Drawer_Left.contains(X, Y)){
				
				if (door_opened == false){
					door_opened = true;
					imgV_Drawer1.setVisibility(View.VISIBLE);
					
					if(mirror_placed)
						imgV_Mirror.setVisibility(View.VISIBLE);
					if(brush2_placed)
						imgV_Brush2.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(door_opened){
					door_opened = false;

					if (btn_spk_flag){
						if (!effect_Mp.isPlaying()){
							effect_Mp.release();
							effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
							effect_Mp.setLooping(false);
							effect_Mp.setVolume(1f, 1f);
							effect_Mp.start();
						}
					}
					
					imgV_Drawer1.setVisibility(View.INVISIBLE);
					
					if(mirror_placed)
						imgV_Mirror.setVisibility(View.INVISIBLE);
					if(brush2_placed)
						imgV_Brush2.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (door_name.equals("drawer2")){

			if (region_Drawer_Right.contains(X, Y)){
				
				if (door_opened == false){
					door_opened = true;
					imgV_Drawer2.setVisibility(View.VISIBLE);
					
					// drawer2 holds cotton and extractor.
					if(cotton_placed)
						imgV_Cotton.setVisibility(View.VISIBLE);
					if(extractor_placed)
						imgV_Extractor.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(door_opened){
					door_opened = false;

					if (btn_spk_flag){
						if (!effect_Mp.isPlaying()){
							effect_Mp.release();
							effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
							effect_Mp.setLooping(false);
							effect_Mp.setVolume(1f, 1f);
							effect_Mp.start();
						}
					}
					imgV_Drawer2.setVisibility(View.INVISIBLE);
					
					if(cotton_placed)
						imgV_Cotton.setVisibility(View.INVISIBLE);
					if(extractor_placed)
						imgV_Extractor.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Closes the named drawer on release if door_opened is set: plays the close sound when the
	 * speaker is on, hides the drawer image and hides the items already stored in it. With
	 * door_opened false it does nothing.
	 */
	public void check_Door_Up(String door_name) {
		
		if (door_name.equals("drawer3")){
			if (door_opened == true){
				door_opened = false;

				if (btn_spk_flag){
					if (!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1f, 1f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer3.setVisibility(View.INVISIBLE);
				
				if(scissors_placed)
					imgV_Scissors.setVisibility(View.INVISIBLE);
				if(pin1_placed)
					imgV_Pin1.setVisibility(View.INVISIBLE);
				if(pin2_placed)
					imgV_Pin2.setVisibility(View.INVISIBLE);
			}
		}
		else if (door_name.equals("drawer4")){
			if (door_opened == true){
				door_opened = false;

				if (btn_spk_flag){
					if (!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1f, 1f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer4.setVisibility(View.INVISIBLE);
				
				if(brush1_placed)
					imgV_Brush1.setVisibility(View.INVISIBLE);
			}
		}
		else if (door_name.equals("drawer1")){

			if (door_opened == true){
				door_opened = false;

				if (btn_spk_flag){
					if (!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1f, 1f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer1.setVisibility(View.INVISIBLE);
				
				if(mirror_placed)
					imgV_Mirror.setVisibility(View.INVISIBLE);
				if(brush2_placed)
					imgV_Brush2.setVisibility(View.INVISIBLE);
			}
		}
		else if (door_name.equals("drawer2")){

			if (door_opened == true){
				door_opened = false;

				if (btn_spk_flag){
					if (!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(SkinCareroom.this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1f, 1f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer2.setVisibility(View.INVISIBLE);
				
				if(cotton_placed)
					imgV_Cotton.setVisibility(View.INVISIBLE);
				if(extractor_placed)
					imgV_Extractor.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Drag-only variant: the view follows the finger centred, and touch-down records nothing;
	 * res_name is not read.
	 */
	public void setTouchEvent(final ImageView imgV, final int res_id, final String res_name)
	{
		imgV.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
			    final int action = event.getActionMasked();
			    
			    final int X = (int) event.getRawX();
			    final int Y = (int) event.getRawY();
			    switch (action & MotionEvent.ACTION_MASK) {
			        case MotionEvent.ACTION_DOWN: 
			            break; 
			            
			        case MotionEvent.ACTION_UP: 
			            RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
			            float X_Ratio = (float) RLParams.leftMargin / display.widthPixels;
			            float Y_Ratio = (float) RLParams.topMargin / display.heightPixels;
			            
			            break; 
			            
			        case MotionEvent.ACTION_POINTER_DOWN: 
			        	break;
			            
			        case MotionEvent.ACTION_POINTER_UP:
			        	break;
			            
			        case MotionEvent.ACTION_MOVE:
			        	
			        	int[] Size = getResourceSize(res_id, ratio);
			        	RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
			        	RLParams.leftMargin = X - (int) (Size[0]*0.5);
			        	RLParams.topMargin = Y - (int) (Size[1]*0.5);
			        	imgV.setLayoutParams(RLParams);
			        	
			            break;
			    }
			    
				return true;
			}
		});
	}
	


}
