/*
 * Runs one timed round of tidying a makeup room. The player drags 21 scattered items onto their
 * regions or into four drawers, then sweeps four dirt spots with a broom and wipes two with a
 * sponge, for 27 points in all. A Handler ticks every half second, narrowing the time bar and
 * failing the round at tick 100. Each drop or finished cleaning animation adds a point and calls
 * show_Complete_Dialog, which brings in the broom at 21, the sponge at 25 and success at 27.
 * timer_Flag, shared by the tick loop and the dialogs, runs (0), pauses (1) or stops (3) the
 * clock. A stored or verified full-version purchase turns ads off.
 */
package com.drarotra.cleanmodelsalon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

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

/**
 * Its fields hold the round's state and are shared by the touch listeners, the tick Handler, the
 * dialogs and the billing callbacks.
 */
public class MakeUproom extends SharingPanda {
	
	/**
	 * Points needed to win: 21 items put away, 4 spots swept by the broom (dirt 0, 1, 4, 5) and 2
	 * wiped by the sponge (dirt 2, 3). It is also shown as the " / 27" total beside the score.
	 */
	static final int complete_Cnt = 27;
	
	int i = 0 ;
	/**
	 * ads_height stays 0 when the full version is owned. Otherwise it is the 50dp banner height in
	 * pixels, used to lift the hint button above the banner.
	 */
	int ads_height, height;
	/**
	 * Points so far. Every drop, sweep and wipe raises it; it is shown in txt_Score and compared
	 * with 21, 25 and complete_Cnt in show_Complete_Dialog.
	 */
	int total_Item_Ctn = 0;
	/**
	 * Finished sweeps and wipes. When sponge_cnt reaches 2 the sponge is hidden for good.
	 */
	int broom_cnt, sponge_cnt; 
	int _xDelta;
    int _yDelta;
    /**
     * Copy of the stored full-version flag. A value of 1 means bought and skips every ad call;
     * setBuy re-reads it from the database.
     */
    int purchased_full;
    
    /**
     * Seconds left. Each tick subtracts 0.5, so 100 ticks take it from 50 to 0, and the result
     * dialog shows it truncated to an int.
     */
    float remain_Time  = 50;
    /**
     * Scale factors from getLayoutSizeRatio for the background drawable. Every setImageView and
     * getResourceSize call gets them, so all images scale alike.
     */
    float[] ratio;
	 
	/**
	 * Tick-loop state. At 0 each tick reschedules the next. At 1 (purchase dialog open, or time
	 * up) a tick already queued still runs once but posts no successor. At 3 (round over or
	 * activity destroyed) a queued tick does nothing.
	 */
	int timer_Flag = 0;
	/**
	 * Tick number handed to progressBar. It starts at 1, rises by one per tick and fails the round
	 * when it reaches 100; setBuy resets it.
	 */
	int length = 1;
	/**
	 * Blink steps done by setHint, reset to 0 on each press of the hint button.
	 */
	int hint_cnt = 0;
	
	boolean btn_spk_flag, btn_menu_flag;
	/**
	 * One flag per dirt spot, set when its cleaning animation starts, so later moves over the same
	 * spot don't score it twice.
	 */
	boolean[] dirt_Complete = new boolean[6];
	/**
	 * door_opened is a single flag for all four drawers, since one dragged item can hold only one
	 * drawer open. The *_placed flags mark items already stored in a drawer, so they are shown
	 * whenever that drawer opens and hidden when it closes.
	 */
	boolean door_opened, mirror_placed, lenscase_placed;
	boolean tube_placed, scissors1_placed, scissors2_placed;
	boolean liner_placed, mascara_placed;
	boolean pin1_placed, pin2_placed;
	boolean hint_on;
	
	FontFitTextView txt_Score;
	DisplayMetrics display;
	MediaPlayer back_Mp;
	/**
	 * Binder to the billing service. It is null until onServiceConnected and again after a
	 * disconnect, which is why Buy and AlreadyPurchaseItems run inside try blocks.
	 */
	IInAppBillingService mService;
	IabHelper mHelper;
	DBManager dbManager;

	/**
	 * Bound in onCreate and unbound in onDestroy; it only keeps mService in step with the
	 * connection.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	        mService = null;
	    }

	    @Override
	    public void onServiceConnected(ComponentName name, 
	        IBinder service) {
	        // asInterface turns the raw binder into the typed billing interface that Buy and
	        // AlreadyPurchaseItems call.
	        mService = IInAppBillingService.Stub.asInterface(service);
	    }
	};

	/**
	 * Drop targets in layout pixels, built by getRegions. Bottles 1 and 3 share a region, as do
	 * bottles 2 and 4, and each drawer region serves two drawers.
	 */
	Region region_Bottle1_3, region_Bottle2_4, region_Bottle5;
	Region region_LipGloss, region_NailColor, region_Towel;
	Region region_Shadow, region_Drawer_Left,region_Drawer_Right;
	Region region_Brush;
	/**
	 * Bounds of the six dirt views, built in setViews from the layout params that setImageView
	 * returns.
	 */
	Region[] region_Dirt = new Region[6];
		
	ImageView imgV_Hint;
	ImageView imgV_Top_Home, imgV_Top_Exit, imgV_Top_Speaker, imgV_Top_Menu;
	ImageView imgV_Remaining_Bar;
	ImageView imgV_Bottle1, imgV_Bottle1_Floor;
	ImageView imgV_Bottle2, imgV_Bottle2_Floor;
	ImageView imgV_Bottle3, imgV_Bottle3_Floor;
	ImageView imgV_Bottle4, imgV_Bottle4_Floor;
	ImageView imgV_Bottle5, imgV_Bottle5_Floor;
	ImageView imgV_Brush1, imgV_Brush1_Floor;
	ImageView imgV_Brush2, imgV_Brush2_Floor;
	ImageView imgV_Drawer1, imgV_Drawer2;
	ImageView imgV_Drawer3, imgV_Drawer4;
	ImageView imgV_Dust_Pan;
	ImageView imgV_Glass_Top;
	ImageView imgV_LensCase, imgV_LensCase_Floor;
	ImageView imgV_Liner, imgV_Liner_Floor;
	ImageView imgV_Lipgloss, imgV_Lipgloss_Floor;
	ImageView imgV_Mascara, imgV_Mascara_Floor;
	ImageView imgV_Mirror, imgV_Mirror_Floor;
	ImageView imgV_NailColor, imgV_NailColor_Floor;
	ImageView imgV_Pin1, imgV_Pin1_Floor;
	ImageView imgV_Pin2, imgV_Pin2_Floor;
	ImageView imgV_Scissors1, imgV_Scissors1_Floor;
	ImageView imgV_Scissors2, imgV_Scissors2_Floor;
	ImageView imgV_Shadow, imgV_Shadow_Floor;
	ImageView imgV_Towel1, imgV_Towel1_Floor;
	ImageView imgV_Towel2, imgV_Towel2_Floor;
	ImageView imgV_Tube, imgV_Tube_Floor;
	ImageView imgV_Broom;
	ImageView imgV_Sponge_Swipe;
	ImageView imgV_Btn_Hint;	
		
	RelativeLayout layout_Top_Buttons;
	RelativeLayout layout_Background;
	RelativeLayout layout_Character;
	RelativeLayout layout_Buttons;
	RelativeLayout layout_Dialog;
	RelativeLayout background_Dialog;
	RelativeLayout background_Photo, background_Album;
	RelativeLayout layout_Purchase_Dialog, layout_InApp_Purchase_Dialog;
	RelativeLayout.LayoutParams RLParams;
	
	/**
	 * Full-width time bar bitmap. progressBar crops a narrower copy from it on each tick, and
	 * onDestroy recycles it.
	 */
	Bitmap  originalBmp;
	/**
	 * Tick loop. Each message takes half a second off remain_Time, redraws the bar for the current
	 * tick and, while timer_Flag is 0, posts the next message 500 ms later. onCreate sends the
	 * first message directly, so tick 1 runs at once and tick 100 comes about 49.5 seconds later.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// A stop (3) swallows even a message already queued. A pause (1) still lets that
			// queued tick count but breaks the chain.
			if(timer_Flag != 3)
			{
				remain_Time = (float) (remain_Time - 0.5);
				progressBar(length);
				length++;
				if(timer_Flag == 0)	
					handler.sendEmptyMessageDelayed(0, 500);	
			}
		}
	};
	
	AdView mAdView;
	private InterstitialAd interstitial;
	/**
	 * Builds the whole screen and starts the round. getRegions must run before setViews, because
	 * the listeners created there keep the Region values they are given. originalBmp must be
	 * decoded before the first tick, because progressBar crops it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_uproom);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		 // Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		display = getDisplaySpec();
		// ratio comes from the background drawable against the display, so every other image is
		// scaled by the same factors.
		ratio = getLayoutSizeRatio(display,R.drawable.bg_makeup);
		
		// DB create
		dbManager = new DBManager(getApplicationContext(), "FINGER.db", null, 1);
		
		// In-APP-BILLING
		// activate in-app billing service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the bind intent explicit, which bindService requires from Android 5.0
        // on.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        
		// isPurchaseVerified later decodes this same string as the RSA public key.
		String base64EncodedPublicKey = getString(R.string.app_license_key);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                }
                
                // Runs whether or not setup succeeded. AlreadyPurchaseItems uses mService, not
                // mHelper, and catches its own failures, including a binding that isn't ready yet.
                AlreadyPurchaseItems();
            }
        });
        // Read while setup is still in progress, so the ad decision rests on the stored flag, not
        // on the store's answer.
        purchased_full = dbManager.getPurchaseFullFlag();
        ads_height = 0;
        
        // Without the full version, a bottom banner and an interstitial are prepared, and both
        // request a new load whenever a load fails.
        if(purchased_full != 1)
        {
			 // ADS
			 mAdView = (AdView) findViewById(R.id.adView);
			 // The emulator is registered as a test device in the request.
			 final AdRequest adRequest = new AdRequest.Builder()
			 			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                    .build();
			 
			 mAdView.setAdListener(new AdListener() {
	                @Override
	                public void onAdFailedToLoad(int errorCode) {
	                    super.onAdFailedToLoad(errorCode);
	                    // The same request is loaded again after each failure, so the banner keeps
	                    // retrying.
	                    mAdView.loadAd(adRequest);
	                }
			 });

			 // 50dp in pixels, e.g. 100 px at density 2.0. The banner spans the full width at the
			 // bottom, and the hint button is raised by 1.2 times this height.
			 ads_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
			 RLParams= getRLParams(display.widthPixels, ads_height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
			 mAdView.setLayoutParams(RLParams);
			 
			 // The banner is requested here only when isOnline reports a connection.
			 if(isOnline())
			 {
				 mAdView.loadAd(adRequest);
			 }

			 interstitial = new InterstitialAd(this);
			 interstitial.setAdUnitId(getString(R.string.full_ad_unit_id));
			 // setting callback listener
			 interstitial.setAdListener(new AdListener() {
				public void onAdClosed() {
				}

				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					requestNewInterstitial();
				}
				});
			 // The first interstitial is requested now so it may be loaded by the time a dialog
			 // calls show.
			 requestNewInterstitial();
        }
		 // Create Background Music
		 back_Mp = MediaPlayer.create(this, R.raw.candy_valley_short);
		 // Music plays at 20% volume in a loop. It starts here only if the stored speaker flag is
		 // on; after that onWindowFocusChanged pauses and resumes it.
		 back_Mp.setVolume(0.2f,0.2f);
		 back_Mp.setLooping(true);
		 
		 // effect_Mp exists from here on, so the drawer code can call isPlaying on it. Each later
		 // sound releases it and creates a new player.
		 effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
		 effect_Mp.setLooping(false);
		 effect_Mp.setVolume(1.0f,1.0f);
		 
		 
		 if(dbManager.getSpkFlag() == 0)
		 {
			 btn_spk_flag = false;
		 }else{
			 btn_spk_flag = true;
			 back_Mp.start();
		 }
		
		 //setViews
		 layout_Background 				= (RelativeLayout) findViewById(R.id.layout_Background);
		 layout_Character 				= (RelativeLayout) findViewById(R.id.layout_Character);
		 layout_Buttons   				= (RelativeLayout) findViewById(R.id.layout_Buttons);
		 layout_Top_Buttons 			= (RelativeLayout) findViewById(R.id.layout_Top_Buttons);
		 // for Button
		 background_Dialog 				= (RelativeLayout) findViewById(R.id.background_Dialog);
		 // The overlays start hidden. show_Exit_Dialog, showDialog_S and
		 // show_InApp_Purchase_Dialog make them visible.
		 background_Dialog.setVisibility(View.INVISIBLE);
		 // layout_Dialog is the child that the exit and result dialogs fill; it covers the whole
		 // of background_Dialog.
		 layout_Dialog = new RelativeLayout(this);
		 RLParams= getRLParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	     background_Dialog.addView(layout_Dialog, RLParams);
	     background_Photo 				= (RelativeLayout) findViewById(R.id.background_photo);
		 background_Photo .setVisibility(View.INVISIBLE);		 
		 background_Album				= (RelativeLayout) findViewById(R.id.background_Album);
		 background_Album.setVisibility(View.INVISIBLE);
		 layout_Purchase_Dialog			= (RelativeLayout) findViewById(R.id.layout_Purchase_Dialog);
		 layout_Purchase_Dialog.setVisibility(View.INVISIBLE);
		 
		 layout_InApp_Purchase_Dialog	= (RelativeLayout) findViewById(R.id.layout_InApp_Purchase_Dialog);
		 layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
		 // These empty listeners make each overlay clickable, so taps on it are consumed there and
		 // don't reach the room views underneath.
		 layout_InApp_Purchase_Dialog.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) { 
	    		  
	    	  }
	      });
		 
		 layout_Purchase_Dialog.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    	  }
	      });
	      
		 background_Album.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    	  }
	      });
		 
		 background_Photo.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) { 
	    		  
	    	  }
	      });		 
		 
		 background_Dialog.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    	  }
	      });
				 
		 // Regions come first because the setTouchEvent listeners made in setViews keep the Region
		 // references passed at that moment, and a null region would never match a drop.
		 getRegions();
		 setViews();
		 
		// Set hint on Background
		imgV_Hint = new ImageView(this);
		setImageView(imgV_Hint, layout_Buttons, R.drawable.makeuproom_clean, ratio, display.widthPixels * 0,
									0);
		imgV_Hint.setImageResource(0);
		
		imgV_Top_Menu = new ImageView(this);
		setImageView(imgV_Top_Menu, layout_Buttons, R.drawable.btn_top_menu, ratio, (int)(display.widthPixels * 0.02),
						(int)(display.heightPixels * 0.02));
		// Toggles the top menu. The first tap builds the buttons in set_Top_Buttons and the next
		// removes them, so the buttons are created anew each time the menu opens.
		imgV_Top_Menu.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  if(btn_menu_flag)
	    		  {
	    			  layout_Top_Buttons.removeAllViews();
	    			  layout_Top_Buttons.invalidate();
	    			  btn_menu_flag = false;
	    		  }else{
		    		  set_Top_Buttons();
		    		  btn_menu_flag = true;
	    		  }
	    	  }
	      });
		
		ImageView imgV_Bg_Score = new ImageView(this);
		setImageView(imgV_Bg_Score, layout_Buttons, R.drawable.bg_score, ratio,
						(int)(display.widthPixels * 0.17), (int)(display.heightPixels * 0.04));
		int []Size = getResourceSize(R.drawable.bg_score, ratio);
		
		// The score text is right-aligned, and its right margin places it over the score
		// background. E.g. a width of 1280 and a 200 px background give 1049.6 - 100, a margin of
		// 949 px.
		txt_Score = new FontFitTextView(this, "height", (int)(Size[1]*0.47));
		RLParams= getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(Size[1]*0.8),RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.ALIGN_PARENT_TOP);
	    RLParams.rightMargin = (int)((display.widthPixels * 0.82) - (Size[0]*0.5));
        RLParams.topMargin = (int)((display.heightPixels * 0.04) + (Size[1] * 0.1));
        layout_Buttons.addView(txt_Score, RLParams);
        txt_Score.setText(String.valueOf(total_Item_Ctn));
        txt_Score.setSingleLine();
        txt_Score.setTextColor(Color.BLACK);
        txt_Score.setGravity(Gravity.CENTER);
        
        Size = getResourceSize(R.drawable.bg_score, ratio);
		FontFitTextView txt_Total_Score;
		txt_Total_Score = new FontFitTextView(this, "height", (int)(Size[1]*0.45));
		RLParams= getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(Size[1]*0.8),RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.ALIGN_PARENT_TOP);
	    RLParams.rightMargin = (int)((display.widthPixels * 0.82) - (Size[0]*0.85));
        RLParams.topMargin = (int)((display.heightPixels * 0.04) + (Size[1] * 0.1));
        layout_Buttons.addView(txt_Total_Score, RLParams);
        txt_Total_Score.setText(" / " + String.valueOf(complete_Cnt));
        txt_Total_Score.setSingleLine();
        txt_Total_Score.setGravity(Gravity.CENTER);
		
        ImageView imgV_Time_Bg= new ImageView(this);
		setImageView(imgV_Time_Bg, layout_Buttons, R.drawable.bg_time_remaining, ratio,
						(int)(display.widthPixels * 0.46), (int)(display.heightPixels * 0.04));
				
		ImageView imgV_TimeBar_Bg= new ImageView(this);
		setImageView(imgV_TimeBar_Bg, layout_Buttons, R.drawable.bg_time_remaining_bar, ratio,
														(int)(display.widthPixels * 0.557), (int)(display.heightPixels * 0.053));
		
		// The bar that progressBar narrows, one thousandth of the width to the right of its
		// background and at the same top.
		imgV_Remaining_Bar = new ImageView(this);
		setImageView(imgV_Remaining_Bar, layout_Buttons, R.drawable.time_remaining, ratio,
														(int)(display.widthPixels * 0.558), (int)(display.heightPixels * 0.053));
		
		ImageView imgV_Btn_Cart = new ImageView(this);
		setImageView(imgV_Btn_Cart, layout_Buttons, R.drawable.btn_cart, ratio, (int)(display.widthPixels * 0.85),
						(int)(display.heightPixels * 0.02));
		
		// The purchase dialog opened here pauses the clock until it is closed or a purchase flow
		// returns.
		imgV_Btn_Cart.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
		    	 // show dialog
		    	  show_InApp_Purchase_Dialog();
	    	  }
		});
		
		//button Hint Set
		Size = getResourceSize(R.drawable.btn_hint, ratio);
		imgV_Btn_Hint = new ImageView(this);
		// Bottom-right corner, raised above the banner. On a 1280x720 screen with a 100 px banner
		// and a 120x80 button it lands at left 1160, top 720 - 120 - 80 = 520.
		setImageView(imgV_Btn_Hint, layout_Buttons, R.drawable.btn_hint, ratio, 
									(int)(display.widthPixels - Size[0]), (int)(display.heightPixels - (ads_height*1.2) - Size[1]));

		imgV_Btn_Hint.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  // The count is reset before starting so the blink runs all five steps, and the
	    		  // first setHint call turns the image just shown off.
	    		  hint_cnt = 0;
	    		  imgV_Hint.setImageResource(R.drawable.makeuproom_clean);
	    		  hint_on = true;
	    		  
	    		  setHint();
	    	  }
		});
		
		originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_remaining);
		// Starts the tick loop; the first tick runs immediately.
		handler.sendEmptyMessage(0);
	}
	
   	/**
   	 * Lays out the room on layout_Character. It adds the background, the placed versions of all 21
   	 * items at their home spots, four open-drawer images, six dirt views with their hit regions,
   	 * the 21 draggable floor items, and finally the broom, pan and sponge, which stay hidden until
   	 * show_Complete_Dialog reveals them. setBuy calls it again after clearing layout_Character, so
   	 * it also resets dirt_Complete.
   	 */
   	public void setViews(){
   		// setViews
	    ImageView imgV_Bg = new ImageView(this);
	    setImageView(imgV_Bg, layout_Character, R.drawable.bg_makeup, ratio, (int)(display.widthPixels * 0),(int)(display.heightPixels * 0));

		imgV_Bottle1 = new ImageView(this);
		setImageView(imgV_Bottle1, layout_Character, R.drawable.makeup_bottle1_org, ratio,(int)(display.widthPixels * 0.022),(int)(display.heightPixels * 0.1395), 3);
		
		imgV_Bottle2 = new ImageView(this);
		setImageView(imgV_Bottle2, layout_Character, R.drawable.makeup_bottle2_org, ratio,	(int)(display.widthPixels * 0.058),(int)(display.heightPixels * 0.237), 3);
			
		imgV_Bottle3 = new ImageView(this);
		setImageView(imgV_Bottle3, layout_Character, R.drawable.makeup_bottle3_org, ratio, (int)(display.widthPixels * 0.083),(int)(display.heightPixels * 0.1395), 3);
		
		imgV_Bottle4 = new ImageView(this);
		setImageView(imgV_Bottle4, layout_Character, R.drawable.makeup_bottle4_org, ratio, (int)(display.widthPixels * 0.019),(int)(display.heightPixels * 0.252), 3);
		
		imgV_Bottle5 = new ImageView(this);
		setImageView(imgV_Bottle5, layout_Character, R.drawable.makeup_bottle5_org, ratio,	-(int)(display.widthPixels * 0.007),(int)(display.heightPixels * 0.355), 3);
		
		imgV_Brush1 = new ImageView(this);
		setImageView(imgV_Brush1, layout_Character, R.drawable.makeup_brush1_org, ratio,	(int)(display.widthPixels * 0.14),(int)(display.heightPixels * 0.36), 3);
		
		imgV_Brush2 = new ImageView(this);
		setImageView(imgV_Brush2, layout_Character, R.drawable.makeup_brush2_org, ratio,	(int)(display.widthPixels * 0.115),(int)(display.heightPixels * 0.377), 3);
		
		// Open-drawer images, hidden until an item dragged into a drawer region opens them in
		// check_Door_Move. Drawer1 and Drawer3 sit on the left, Drawer2 and Drawer4 on the right.
		imgV_Drawer1 = new ImageView(this);
		setImageView(imgV_Drawer1, layout_Character, R.drawable.makeup_drawer2, ratio,	(int)(display.widthPixels * 0.073),(int)(display.heightPixels * 0.548));
		imgV_Drawer1.setVisibility(View.INVISIBLE);
		imgV_Drawer2 = new ImageView(this);
		setImageView(imgV_Drawer2, layout_Character, R.drawable.makeup_drawer2, ratio,	(int)(display.widthPixels * 0.719),(int)(display.heightPixels * 0.548));
		imgV_Drawer2.setVisibility(View.INVISIBLE);
		imgV_Drawer3 = new ImageView(this);
		setImageView(imgV_Drawer3, layout_Character, R.drawable.makeup_drawer1, ratio,	(int)(display.widthPixels * 0.069),(int)(display.heightPixels * 0.496));
		imgV_Drawer3.setVisibility(View.INVISIBLE);
		imgV_Drawer4 = new ImageView(this);
		setImageView(imgV_Drawer4, layout_Character, R.drawable.makeup_drawer1, ratio,	(int)(display.widthPixels * 0.708),(int)(display.heightPixels * 0.496));
		imgV_Drawer4.setVisibility(View.INVISIBLE);
		imgV_Glass_Top = new ImageView(this);
		setImageView(imgV_Glass_Top, layout_Character, R.drawable.makeup_glass_top, ratio,	(int)(display.widthPixels * 0.107),(int)(display.heightPixels * 0.41));

		imgV_LensCase = new ImageView(this);
		setImageView(imgV_LensCase, layout_Character, R.drawable.makeup_lens_case_org, ratio,	(int)(display.widthPixels * 0.174),(int)(display.heightPixels * 0.548), 3);

		imgV_Tube = new ImageView(this);
		setImageView(imgV_Tube, layout_Character, R.drawable.makeup_tube_org, ratio,	(int)(display.widthPixels * 0.085),(int)(display.heightPixels * 0.547), 3);
		// Moves Drawer3 to the top of the child order at this point. It then draws over everything
		// added so far, including the tube and lens case, while views added afterwards draw over
		// it.
		imgV_Drawer3.bringToFront();

		imgV_Liner = new ImageView(this);
		setImageView(imgV_Liner, layout_Character, R.drawable.makeup_liner_org, ratio,	(int)(display.widthPixels * 0.766),(int)(display.heightPixels * 0.546), 3);

		imgV_Lipgloss = new ImageView(this);
		setImageView(imgV_Lipgloss, layout_Character, R.drawable.makeup_lipgloss_org, ratio,	(int)(display.widthPixels * 0.944),(int)(display.heightPixels * 0.458), 3);

		imgV_Mascara = new ImageView(this);
		setImageView(imgV_Mascara, layout_Character, R.drawable.makeup_mascara_org, ratio,	(int)(display.widthPixels * 0.73),(int)(display.heightPixels * 0.546), 3);

		// Likewise raises Drawer4 above the liner, lip gloss and mascara just added, but leaves it
		// below the mirror, pins and the views that follow.
		imgV_Drawer4.bringToFront();
		imgV_Mirror = new ImageView(this);
		setImageView(imgV_Mirror, layout_Character, R.drawable.makeup_mirror_org, ratio,	(int)(display.widthPixels * 0.719),(int)(display.heightPixels * 0.496), 3);
																											
		imgV_NailColor = new ImageView(this);
		setImageView(imgV_NailColor, layout_Character, R.drawable.makeup_nail_color_org, ratio,	(int)(display.widthPixels * 0.907), (int)(display.heightPixels * 0.362), 3);			
		imgV_Pin1 = new ImageView(this);
		setImageView(imgV_Pin1, layout_Character, R.drawable.makeup_pin1_org, ratio,	(int)(display.widthPixels * 0.872), (int)(display.heightPixels * 0.497), 3);
		imgV_Pin2 = new ImageView(this);
		setImageView(imgV_Pin2, layout_Character, R.drawable.makeup_pin2_org, ratio,	(int)(display.widthPixels * 0.829), (int)(display.heightPixels * 0.497), 3);
		imgV_Scissors1 = new ImageView(this);
		setImageView(imgV_Scissors1, layout_Character, R.drawable.makeup_scissors_org, ratio, (int)(display.widthPixels * 0.083), (int)(display.heightPixels * 0.495), 3);
		imgV_Scissors2 = new ImageView(this);
		setImageView(imgV_Scissors2, layout_Character, R.drawable.makeup_scissors2_org, ratio, (int)(display.widthPixels * 0.144), (int)(display.heightPixels * 0.496), 3);
		imgV_Shadow = new ImageView(this);
		setImageView(imgV_Shadow, layout_Character, R.drawable.makeup_shadow_org, ratio,	(int)(display.widthPixels * 0.603), (int)(display.heightPixels * 0.408), 3);
		imgV_Towel1 = new ImageView(this);
		setImageView(imgV_Towel1, layout_Character, R.drawable.makeup_towel1_org, ratio, (int)(display.widthPixels * 0.868), (int)(display.heightPixels * 0.151), 3);
		imgV_Towel2 = new ImageView(this);
		setImageView(imgV_Towel2, layout_Character, R.drawable.makeup_towel2_org, ratio, (int)(display.widthPixels * 0.893), (int)(display.heightPixels * 0.244), 3);

		Path p;
		
		// Each dirt region is the rectangle of its view's layout params. E.g. margins 1038, 583
		// with a 100x50 size give x 1038..1138 and y 583..633.
		final ImageView[] imgV_Dirt = new ImageView[6];		
	    imgV_Dirt[0] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[0], layout_Character, R.drawable.dirt1, ratio, (int)(display.widthPixels*0.811), (int)(display.heightPixels*0.811), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[0] = getRegion(p);
		
		imgV_Dirt[1] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[1], layout_Character, R.drawable.dirt2, ratio, (int)(display.widthPixels*0.465), (int)(display.heightPixels*0.889), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[1] = getRegion(p);

		imgV_Dirt[2] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[2], layout_Character, R.drawable.splash1, ratio, (int)(display.widthPixels*0.590), (int)(display.heightPixels*0.344), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[2] = getRegion(p);
		
		imgV_Dirt[3] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[3], layout_Character, R.drawable.splash2, ratio, (int)(display.widthPixels*0.308), (int)(display.heightPixels*0.276), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[3] = getRegion(p);
		
		imgV_Dirt[4] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[4], layout_Character, R.drawable.trash1, ratio, (int)(display.widthPixels*0.246), (int)(display.heightPixels*0.869), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[4] = getRegion(p);
			
		imgV_Dirt[5] = new ImageView(this);
		RLParams = setImageView(imgV_Dirt[5], layout_Character, R.drawable.trash2, ratio, (int)(display.widthPixels*0.040), (int)(display.heightPixels*0.870), 1);
		p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
		region_Dirt[5] = getRegion(p);
		
		// Each floor item is a draggable copy at its scattered spot. The same spot goes to
		// setTouchEvent again as the snap-back position after a missed drop.
		imgV_Bottle1_Floor = new ImageView(this);
		setImageView(imgV_Bottle1_Floor, layout_Character, R.drawable.makeup_bottle1, ratio, (int)(display.widthPixels * 0.246), (int)(display.heightPixels * 0.761), 1);
		setTouchEvent(imgV_Bottle1_Floor, imgV_Bottle1, R.drawable.makeup_bottle1, R.drawable.makeup_bottle1_org, region_Bottle1_3, (int)(display.widthPixels * 0.246), (int)(display.heightPixels * 0.761));

		imgV_Bottle2_Floor = new ImageView(this);
		setImageView(imgV_Bottle2_Floor, layout_Character, R.drawable.makeup_bottle2, ratio, (int)(display.widthPixels * 0.462), (int)(display.heightPixels * 0.758), 1);
		setTouchEvent(imgV_Bottle2_Floor, imgV_Bottle2, R.drawable.makeup_bottle2, R.drawable.makeup_bottle2_org, region_Bottle2_4, (int)(display.widthPixels * 0.462), (int)(display.heightPixels * 0.758));

		imgV_Bottle3_Floor = new ImageView(this);
		setImageView(imgV_Bottle3_Floor, layout_Character, R.drawable.makeup_bottle3, ratio, (int)(display.widthPixels * 0.935), (int)(display.heightPixels * 0.565), 1);
		setTouchEvent(imgV_Bottle3_Floor, imgV_Bottle3, R.drawable.makeup_bottle3, R.drawable.makeup_bottle3_org, region_Bottle1_3, (int)(display.widthPixels * 0.935), (int)(display.heightPixels * 0.565));
		
		imgV_Bottle4_Floor = new ImageView(this);
		setImageView(imgV_Bottle4_Floor, layout_Character, R.drawable.makeup_bottle4, ratio, -(int)(display.widthPixels * 0.011), (int)(display.heightPixels * 0.562), 1);
		setTouchEvent(imgV_Bottle4_Floor, imgV_Bottle4, R.drawable.makeup_bottle4, R.drawable.makeup_bottle4_org, region_Bottle2_4, -(int)(display.widthPixels * 0.011), (int)(display.heightPixels * 0.562));

		imgV_Bottle5_Floor = new ImageView(this);
		setImageView(imgV_Bottle5_Floor, layout_Character, R.drawable.makeup_bottle5, ratio, (int)(display.widthPixels * 0.365), (int)(display.heightPixels * 0.826), 1);
		setTouchEvent(imgV_Bottle5_Floor, imgV_Bottle5, R.drawable.makeup_bottle5, R.drawable.makeup_bottle5_org, region_Bottle5, (int)(display.widthPixels * 0.365), (int)(display.heightPixels * 0.826));

		imgV_Brush1_Floor = new ImageView(this);
		setImageView(imgV_Brush1_Floor, layout_Character, R.drawable.makeup_brush1, ratio, (int)(display.widthPixels * 0.132), (int)(display.heightPixels * 0.717), 1);
		setTouchEvent(imgV_Brush1_Floor, imgV_Brush1, R.drawable.makeup_brush1, R.drawable.makeup_brush1_org, region_Brush, (int)(display.widthPixels * 0.132), (int)(display.heightPixels * 0.717));

		imgV_Brush2_Floor = new ImageView(this);
		setImageView(imgV_Brush2_Floor, layout_Character, R.drawable.makeup_brush2, ratio, (int)(display.widthPixels * 0.254), (int)(display.heightPixels * 0.746), 1);
		setTouchEvent(imgV_Brush2_Floor, imgV_Brush2, R.drawable.makeup_brush2, R.drawable.makeup_brush2_org, region_Brush, (int)(display.widthPixels * 0.254), (int)(display.heightPixels * 0.746));
		
		imgV_LensCase_Floor = new ImageView(this);
		setImageView(imgV_LensCase_Floor, layout_Character, R.drawable.makeup_lens_case, ratio, (int)(display.widthPixels * 0.005), (int)(display.heightPixels * 0.808), 1);
		// The ten-argument form adds drawer handling. Dragging over the drawer region opens the
		// named drawer, and a successful drop sets the flag picked by the item name.
		setTouchEvent(imgV_LensCase_Floor, imgV_LensCase, R.drawable.makeup_lens_case, R.drawable.makeup_lens_case_org, region_Drawer_Left, (int)(display.widthPixels * 0.005), 
																(int)(display.heightPixels * 0.808), "lenscase", "drawer1");
		imgV_Liner_Floor = new ImageView(this);
		setImageView(imgV_Liner_Floor, layout_Character, R.drawable.makeup_liner, ratio, (int)(display.widthPixels * 0.221), (int)(display.heightPixels * 0.793), 1);
		setTouchEvent(imgV_Liner_Floor, imgV_Liner, R.drawable.makeup_liner, R.drawable.makeup_liner_org, region_Drawer_Right, (int)(display.widthPixels * 0.221), 
																(int)(display.heightPixels * 0.793), "liner", "drawer2");
		imgV_Lipgloss_Floor = new ImageView(this);
		setImageView(imgV_Lipgloss_Floor, layout_Character, R.drawable.makeup_lipgloss, ratio, (int)(display.widthPixels * 0.504), (int)(display.heightPixels * 0.710), 1);
		setTouchEvent(imgV_Lipgloss_Floor, imgV_Lipgloss, R.drawable.makeup_lipgloss, R.drawable.makeup_lipgloss_org, region_LipGloss, (int)(display.widthPixels * 0.504), (int)(display.heightPixels * 0.710));
		imgV_Mascara_Floor = new ImageView(this);
		setImageView(imgV_Mascara_Floor, layout_Character, R.drawable.makeup_mascara, ratio, (int)(display.widthPixels * 0.746), (int)(display.heightPixels * 0.783), 1);
		setTouchEvent(imgV_Mascara_Floor, imgV_Mascara, R.drawable.makeup_mascara, R.drawable.makeup_mascara_org, region_Drawer_Right, (int)(display.widthPixels * 0.746), 
																(int)(display.heightPixels * 0.783), "mascara", "drawer2");
		imgV_Mirror_Floor = new ImageView(this);
		setImageView(imgV_Mirror_Floor, layout_Character, R.drawable.makeup_mirror, ratio, (int)(display.widthPixels * 0.530), (int)(display.heightPixels * 0.812), 1);
		setTouchEvent(imgV_Mirror_Floor, imgV_Mirror, R.drawable.makeup_mirror, R.drawable.makeup_mirror_org, region_Drawer_Right, (int)(display.widthPixels * 0.530), 
																(int)(display.heightPixels * 0.812), "mirror", "drawer4");
		imgV_NailColor_Floor = new ImageView(this);
		setImageView(imgV_NailColor_Floor, layout_Character, R.drawable.makeup_nail_color, ratio, (int)(display.widthPixels * 0.682), (int)(display.heightPixels * 0.693), 1);
		setTouchEvent(imgV_NailColor_Floor, imgV_NailColor, R.drawable.makeup_nail_color, R.drawable.makeup_nail_color_org, region_NailColor, (int)(display.widthPixels * 0.682), (int)(display.heightPixels * 0.693));
			
		imgV_Pin1_Floor = new ImageView(this);
		setImageView(imgV_Pin1_Floor, layout_Character, R.drawable.makeup_pin1, ratio, (int)(display.widthPixels * 0.333), (int)(display.heightPixels * 0.693), 1);
		setTouchEvent(imgV_Pin1_Floor, imgV_Pin1, R.drawable.makeup_pin1, R.drawable.makeup_pin1_org, region_Drawer_Right, (int)(display.widthPixels * 0.333), 
																(int)(display.heightPixels * 0.693), "pin1", "drawer4");
		imgV_Pin2_Floor = new ImageView(this);
		setImageView(imgV_Pin2_Floor, layout_Character, R.drawable.makeup_pin2, ratio, (int)(display.widthPixels * 0.010), (int)(display.heightPixels * 0.858), 1);
		setTouchEvent(imgV_Pin2_Floor, imgV_Pin2, R.drawable.makeup_pin2, R.drawable.makeup_pin2_org, region_Drawer_Right, (int)(display.widthPixels * 0.010), 
																(int)(display.heightPixels * 0.858), "pin2", "drawer4");
		imgV_Scissors1_Floor = new ImageView(this);
		setImageView(imgV_Scissors1_Floor, layout_Character, R.drawable.makeup_scissors, ratio, (int)(display.widthPixels * 0.155), (int)(display.heightPixels * 0.808), 1);
		setTouchEvent(imgV_Scissors1_Floor, imgV_Scissors1, R.drawable.makeup_scissors, R.drawable.makeup_scissors_org, region_Drawer_Left, (int)(display.widthPixels * 0.155), 
																(int)(display.heightPixels * 0.808), "scissors1", "drawer3");
		imgV_Scissors2_Floor = new ImageView(this);
		setImageView(imgV_Scissors2_Floor, layout_Character, R.drawable.makeup_scissors2, ratio, (int)(display.widthPixels * 0.017), (int)(display.heightPixels * 0.762), 1);
		setTouchEvent(imgV_Scissors2_Floor, imgV_Scissors2, R.drawable.makeup_scissors2, R.drawable.makeup_scissors2_org, region_Drawer_Left, (int)(display.widthPixels * 0.017), 
																(int)(display.heightPixels * 0.762), "scissors2", "drawer3");
		imgV_Shadow_Floor = new ImageView(this);
		setImageView(imgV_Shadow_Floor, layout_Character, R.drawable.makeup_shadow, ratio, (int)(display.widthPixels * 0.590), (int)(display.heightPixels * 0.637), 1);
		setTouchEvent(imgV_Shadow_Floor, imgV_Shadow, R.drawable.makeup_shadow, R.drawable.makeup_shadow_org, region_Shadow, (int)(display.widthPixels * 0.590), (int)(display.heightPixels * 0.637));
		imgV_Towel1_Floor = new ImageView(this);
		setImageView(imgV_Towel1_Floor, layout_Character, R.drawable.makeup_towel1, ratio, (int)(display.widthPixels * 0.303), (int)(display.heightPixels * 0.645), 1);
		setTouchEvent(imgV_Towel1_Floor, imgV_Towel1, R.drawable.makeup_towel1, R.drawable.makeup_towel1_org, region_Towel, (int)(display.widthPixels * 0.303), (int)(display.heightPixels * 0.645));
		imgV_Towel2_Floor = new ImageView(this);
		setImageView(imgV_Towel2_Floor, layout_Character, R.drawable.makeup_towel2, ratio, (int)(display.widthPixels * 0.005), (int)(display.heightPixels * 0.717), 1);
		setTouchEvent(imgV_Towel2_Floor, imgV_Towel2, R.drawable.makeup_towel2, R.drawable.makeup_towel2_org, region_Towel, (int)(display.widthPixels * 0.005), (int)(display.heightPixels * 0.717));

		imgV_Tube_Floor = new ImageView(this);
		setImageView(imgV_Tube_Floor, layout_Character, R.drawable.makeup_tube, ratio, (int)(display.widthPixels * 0.779), (int)(display.heightPixels * 0.719), 1);
		setTouchEvent(imgV_Tube_Floor, imgV_Tube, R.drawable.makeup_tube, R.drawable.makeup_tube_org, region_Drawer_Left, (int)(display.widthPixels * 0.779), 
																(int)(display.heightPixels * 0.719), "tube", "drawer1");

		//Reset the six dirt spots
		for(int a = 0 ; a < 6 ; a++)
			dirt_Complete[a] = false;
		

		// The pan and broom start at the same spot, and the broom is added later so it draws on
		// top.
		imgV_Dust_Pan = new ImageView(this);
		setImageView(imgV_Dust_Pan, layout_Character, R.drawable.dust_pan, ratio, (int)(display.widthPixels * 0.450), (int)(display.heightPixels * 0.600), 1);
		imgV_Broom = new ImageView(this);
		setImageView(imgV_Broom, layout_Character, R.drawable.broom, ratio, (int)(display.widthPixels * 0.450), (int)(display.heightPixels * 0.600), 1);
		// Drags the broom with the finger at its horizontal centre and 90% of the way down, the
		// pan following at the same margins. Entering an uncleaned spot among 0, 1, 4 and 5
		// disables the broom and starts setBroom_Ani. Only the first matching spot, in that order,
		// is checked per move event.
		imgV_Broom.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				int[] Size;
				RelativeLayout.LayoutParams LParams, LParams1;
				
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
					_xDelta =  X - LParams.leftMargin;
					_yDelta = height - Y - LParams.topMargin;
				    break;
				case  MotionEvent.ACTION_MOVE:
					Size = getResourceSize(R.drawable.broom, ratio);
				    
					LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();		    	
				    // E.g. a 200x300 broom with the finger at (640, 400) gets margins 540 and 130.
				    LParams.leftMargin = X - (int)(Size[0] * 0.5);
				    LParams.topMargin = Y - (int)(Size[1] * 0.9);
				    imgV_Broom.setLayoutParams(LParams);		
				    
				   	LParams1 = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();		    	
				    LParams1.leftMargin = X - (int)(Size[0] * 0.5);
				    LParams1.topMargin = Y - (int)(Size[1] * 0.9);
				    imgV_Dust_Pan.setLayoutParams(LParams1);		
				    
					// While the broom is disabled its touch listener receives no events, so no
					// other spot can start until the animation end re-enables it.
					if(region_Dirt[0].contains(X, Y))
					{
						if(!dirt_Complete[0])
						{
							imgV_Broom.setEnabled(false);
							
							setBroom_Ani(imgV_Dirt[0]);
							// The spot is marked when its animation starts, not when it ends, so
							// further moves over it are ignored.
							dirt_Complete[0] = true;
						}
					}else if(region_Dirt[1].contains(X, Y)){
						if(!dirt_Complete[1])
						{
							imgV_Broom.setEnabled(false);
							
							setBroom_Ani(imgV_Dirt[1]);
							dirt_Complete[1] = true;
						}
					}else if(region_Dirt[4].contains(X, Y)){
							if(!dirt_Complete[4])
							{
								imgV_Broom.setEnabled(false);
								
								setBroom_Ani(imgV_Dirt[4]);
								dirt_Complete[4] = true;
								
							}
				    }else if(region_Dirt[5].contains(X, Y)){
				    	if(!dirt_Complete[5])
						{
							imgV_Broom.setEnabled(false);
							
							setBroom_Ani(imgV_Dirt[5]);
							dirt_Complete[5] = true;
						}
				    }
					break;
				}
				return true;
				
			}
		});
		 
		imgV_Sponge_Swipe = new ImageView(this);
		setImageView(imgV_Sponge_Swipe, layout_Character, R.drawable.sponge_cleaning, ratio, (int)(display.widthPixels * 0.450), (int)(display.heightPixels * 0.700), 1);

		// Same drag as the broom, but with the sponge centred on the finger. Only spots 2 and 3
		// react, each starting setSponge_Ani.
		imgV_Sponge_Swipe.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				int[] Size;
				RelativeLayout.LayoutParams LParams;
				
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
					_xDelta =  X - LParams.leftMargin;
					_yDelta = height - Y - LParams.topMargin;
				    break;
				case MotionEvent.ACTION_MOVE:
					Size = getResourceSize(R.drawable.sponge_cleaning, ratio);
				    
					LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();		    
				    LParams.leftMargin = X - (int)(Size[0] * 0.5);
				    LParams.topMargin = Y - (int)(Size[1] * 0.5);
				    imgV_Sponge_Swipe.setLayoutParams(LParams);		
				    
					if(region_Dirt[2].contains(X, Y))
					{
						if(!dirt_Complete[2])
						{
							imgV_Sponge_Swipe.setEnabled(false);
							setSponge_Ani(imgV_Dirt[2]);
							dirt_Complete[2] = true;
						}
					}else if(region_Dirt[3].contains(X, Y)){
						if(!dirt_Complete[3])
						{
							imgV_Sponge_Swipe.setEnabled(false);
							setSponge_Ani(imgV_Dirt[3]);
							dirt_Complete[3] = true;
						}
					}
					break;
				}
				return true;
				
			}
		});
		  
		// The broom and pan appear at 21 points, and at 25 they give way to the sponge.
		imgV_Dust_Pan.setVisibility(View.INVISIBLE);
		imgV_Broom.setVisibility(View.INVISIBLE);
		imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);
		
    }

	/**
	 * Builds the open top menu in layout_Top_Buttons: a background, a speaker toggle drawn from
	 * the stored flag, a home button and an exit button. Positions use width = 6% and height =
	 * 10.5% of the screen, locals that shadow the height field. On 1280x720 the speaker sits at
	 * 76, 75, home at 68, 112 and exit at 68, 150.
	 */
	public void set_Top_Buttons(){
		ImageView imgV_Top_Btn_Bg = new ImageView(this);

		setImageView(imgV_Top_Btn_Bg, layout_Top_Buttons, R.drawable.bg_top_menu, ratio,
						(int)(display.widthPixels * 0.042), (int)(display.heightPixels * 0.05), 0.7f,1.0f);
		// The speaker flag is re-read from the database so the icon and btn_spk_flag match the
		// stored state.
		int spk = dbManager.getSpkFlag();
		
		int width = (int)((display.widthPixels * 0.06));
		int height = (int)(display.heightPixels * 0.105);
		imgV_Top_Speaker = new ImageView(this);
		if(spk == 0)
		{	
			btn_spk_flag = false;
			setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_off, ratio, width, height);
		}else{
			btn_spk_flag = true;
			setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_on, ratio, width, height);
		}
		
		imgV_Top_Speaker.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    		  // Each toggle pauses or starts the music and writes the new state to the
	    		  // database, which the next onCreate reads.
	    		  if(btn_spk_flag)
	    		  {
	    			  btn_spk_flag = false;
	    			  back_Mp.pause();
	    			  imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_off);
	    			  
	    			  dbManager.update("update SPEAKER_FLAG set flag = 0 where filename = 'SPEAKER_FLAG';");
	    		  }else{
	    			 
	    			  btn_spk_flag = true;
	    			  back_Mp.start();
	    			  imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_on);

	    			  dbManager.update("update SPEAKER_FLAG set flag = 1 where filename = 'SPEAKER_FLAG';");
	    		  }
	    	  }
	      });
		
		imgV_Top_Home = new ImageView(this);
		
		setImageView(imgV_Top_Home, layout_Top_Buttons, R.drawable.btn_home, ratio, (int)(width * 0.9),							
							(int)(height * 1.5), 0.8f,0.8f);
		imgV_Top_Home.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  // The confirm dialog opens first, then a loaded interstitial is shown over it
	    		  // when ads are on.
	    		  show_Home_Dialog();
	    		  if(purchased_full != 1)
	    		  {
		    		 i = 1;
				     if(interstitial.isLoaded()){
					 		interstitial.show(); 
				     }
	    		  }
	    	  }
	      });

		imgV_Top_Exit = new ImageView(this);
		setImageView(imgV_Top_Exit, layout_Top_Buttons, R.drawable.btns_exit, ratio, (int)(width * 0.9),						
						height * 2);
		
		imgV_Top_Exit.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  show_Exit_Dialog();
	    	  }
	      });

	}
	
	/**
	 * Blinks the hint overlay. Each call flips it and, while hint_cnt is under 5, schedules the
	 * next call 500 ms later. After a press makes it visible with hint_cnt 0, calls 1 to 5 turn it
	 * off, on, off, on, off, so the blink ends hidden about two seconds later.
	 */
	public void setHint(){
		hint_cnt++;
		
		if(hint_on)
		{
			imgV_Hint.setImageResource(0);
			hint_on = false;
		}else
		{
			imgV_Hint.setImageResource(R.drawable.makeuproom_clean);
			hint_on = true;
		}
		
		if(hint_cnt < 5)
		{
			Handler tHandler1 = new Handler();	
	        tHandler1.postDelayed(new Runnable() {  
					@Override
				   	public void run() {
						setHint();
					}
			}, 500);
		}
	}
	
	/**
	 * Asks before leaving for the main screen; back and outside taps can't dismiss it. Yes
	 * finishes this activity and starts Main. No requests a new interstitial when ads are on and
	 * closes the dialog. timer_Flag is left as it is, so the clock keeps running.
	 */
	public void show_Home_Dialog(){
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Do you really want to go main page?").setCancelable(
                false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
					
                    	finish();
                    	System.gc();
                    	Intent intent_Reset = new Intent(MakeUproom.this, Main.class);
                        startActivity(intent_Reset); 
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    
                    	if(purchased_full != 1)
	  					{
                    		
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
	 * Builds the drop regions as rectangles given as fractions of the screen and passed to getPath
	 * as left, right, top, bottom. On 1280x720 the left drawer region spans x 0..458 and y
	 * 312..469, and the right one x 552..1280 over the same rows.
	 */
	public void getRegions(){		
		Path p;
		p = getPath(display.widthPixels*0, (int)((display.widthPixels*0.358)), (int)(display.heightPixels*0.434),
				(int)(display.heightPixels*0.652));
		region_Drawer_Left = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.432), display.widthPixels*1, (int)(display.heightPixels*0.434),
				(int)(display.heightPixels*0.652));
		region_Drawer_Right = getRegion(p);
		
		p = getPath(display.widthPixels*0, (int)((display.widthPixels*0.184)), (int)(display.heightPixels*0.111),
				(int)(display.heightPixels*0.234));
		// The three bottle bands overlap vertically (11.1%-23.4%, 18.7%-33.2%, 28.7%-44.6%). Each
		// bottle is checked only against its own band, so a drop in an overlap counts for
		// whichever bottle is dragged.
		region_Bottle1_3 = getRegion(p);

		p = getPath(display.widthPixels*0, (int)((display.widthPixels*0.184)), (int)(display.heightPixels*0.187),
				(int)(display.heightPixels*0.332));
		region_Bottle2_4 = getRegion(p);
		
		p = getPath(display.widthPixels*0, (int)((display.widthPixels*0.184)), (int)(display.heightPixels*0.287),
				(int)(display.heightPixels*0.446));
		region_Bottle5 = getRegion(p);

		p = getPath((int)(display.widthPixels*0.755), display.widthPixels*1, (int)(display.heightPixels*0.391),
				(int)(display.heightPixels*0.564));
		region_LipGloss = getRegion(p);
		
		p = getPath((int)(display.widthPixels*0.755), display.widthPixels*1, (int)(display.heightPixels*0.276),
				(int)(display.heightPixels*0.446));
		region_NailColor = getRegion(p);

		p = getPath((int)(display.widthPixels*0.755), display.widthPixels*1, (int)(display.heightPixels*0.100),
				(int)(display.heightPixels*0.337));
				
		region_Towel = getRegion(p);

		p = getPath((int)(display.widthPixels*0.531), (int)((display.widthPixels*0.821)), (int)(display.heightPixels*0.367),
				(int)(display.heightPixels*0.484));
		region_Shadow = getRegion(p);
		
		p = getPath(display.widthPixels*0, (int)(display.widthPixels*0.266), (int)(display.heightPixels*0.323),
				(int)(display.heightPixels*0.496));
		region_Brush = getRegion(p);
	}

	/**
	 * Pauses the clock (timer_Flag 1) and fills the purchase overlay with a centred background, a
	 * close button and a price or purchased button. Close hides the overlay and restarts the
	 * ticks. The price button starts Buy, hides the overlay and removes its views. The views are
	 * added anew on each call.
	 */
	public void show_InApp_Purchase_Dialog(){
		
		timer_Flag = 1;
		layout_InApp_Purchase_Dialog.setVisibility(View.VISIBLE);
		
		int[] Size = getResourceSize(R.drawable.bg_full_version, ratio);
		
		ImageView imgV_Bg_InApp = new ImageView(this);
		setImageView(imgV_Bg_InApp, layout_InApp_Purchase_Dialog, R.drawable.bg_full_version, ratio,
				(int)(display.widthPixels*0.5 - (Size[0]*0.5)), (int)(display.heightPixels*0.5 - (Size[1]*0.5)));
		
		ImageView imgV_Btn_Close = new ImageView(this);
		setImageView(imgV_Btn_Close, layout_InApp_Purchase_Dialog, R.drawable.btn_close, ratio, (int)(display.widthPixels*0.84),
					(int)(display.heightPixels*0.325));
		imgV_Btn_Close.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    		  layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
	    		  
	    		  timer_Flag = 0;
	    		  // Any queued tick is dropped before a new one is sent, so only one chain of
	    		  // delayed messages runs after resuming.
	    		  handler.removeMessages(0);
	    		  handler.sendEmptyMessage(0);
	    	  }
	      });
		
		Size = getResourceSize(R.drawable.btn_price_full_sale, ratio);
		ImageView imgV_Btn_Full = new ImageView(this);
		// When the full version is owned, the button shows the purchased image and gets no
		// listener.
		if(purchased_full == 1)
		{
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_purchased, ratio,
				(int)(display.widthPixels*0.5 - (Size[0]*0.5)), (int)(display.heightPixels*0.6));
		}else{
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_price_ad, ratio,
				(int)(display.widthPixels*0.5 - (Size[0]*0.5)), (int)(display.heightPixels*0.6));
			
				imgV_Btn_Full.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  Buy("full_version");
	    		  layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
	    		  layout_InApp_Purchase_Dialog.removeAllViews();
	    	  }
			});
		}
	}	
	
	/**
	 * Applies a purchased full version. It stores flag 1 and re-reads it, so purchased_full stops
	 * all ad calls. It then clears and rebuilds the room, destroys the banner and drops the hint
	 * button's bottom margin. Finally it restarts the round with 50 seconds, tick 1 and a zero
	 * score.
	 */
	public void setBuy(){
		dbManager.update("update PURCHASE_FULL set flag  = 1 where purchase_full = 'PURCHASE_FULL';");
		purchased_full = dbManager.getPurchaseFullFlag();
		
		layout_Character.removeAllViews(); // the round starts again in a room laid out anew
		// The drawer and placement flags and the sweep and wipe counters return to their start
		// values before setViews builds the new views.
		door_opened = mirror_placed = lenscase_placed = tube_placed = scissors1_placed = scissors2_placed = liner_placed = mascara_placed = pin1_placed = pin2_placed = false;
		broom_cnt = sponge_cnt = 0;
		setViews();
		
		mAdView.destroy();
		
		RLParams = (RelativeLayout.LayoutParams) imgV_Btn_Hint.getLayoutParams();
			RLParams.bottomMargin = 0;
		imgV_Btn_Hint.setLayoutParams(RLParams);
		
		remain_Time = 50;
		length = 1;
		timer_Flag = 0;
		total_Item_Ctn = 0;
		refresh_txt_Score();
		// timer_Flag was set to 0 just above, so this chain keeps rescheduling. The resume check
		// in onActivityResult then sees 0 and sends no second message.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Plays one sweep on the given dirt view. The pan goes half its width left of the dirt and the
	 * broom half its width right of it, both on the dirt's bottom margin; e.g. dirt at 600 with a
	 * 120 px pan and a 100 px broom puts them at 540 and 650. The dirt animation's end scores the
	 * sweep.
	 */
	public void setBroom_Ani(final ImageView imgV){
		RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();

		RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
		LParams.leftMargin = RLParams.leftMargin - (int)(LParams.width * 0.5);
		LParams.bottomMargin = RLParams.bottomMargin;
		imgV_Dust_Pan.setLayoutParams(LParams);
		imgV_Dust_Pan.bringToFront();
		
		RelativeLayout.LayoutParams LParams1 = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
		LParams1.leftMargin = RLParams.leftMargin + (int)(LParams1.width * 0.5);
		LParams1.bottomMargin = RLParams.bottomMargin;
		imgV_Broom.setLayoutParams(LParams1);
		imgV.bringToFront();
		imgV_Broom.bringToFront();
		
		// A new sound starts only when none is playing. With no player, one is created; otherwise
		// a finished player is released and replaced. While a sound plays, nothing new starts.
		if(btn_spk_flag && effect_Mp == null)
    	{
            effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
            effect_Mp.setLooping(false);
            effect_Mp.start();
    	}else if(btn_spk_flag && !effect_Mp.isPlaying()){
            effect_Mp.release();
            effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
            effect_Mp.setLooping(false);
            effect_Mp.setVolume(1.0f,1.0f);
            effect_Mp.start();
    	}
		
		// The broom animation has no end action; scoring waits for the dirt animation alone.
		Animation ani_broom = AnimationUtils.loadAnimation(this, R.anim.ani);
		ani_broom.setAnimationListener(new AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    }
		    public void onAnimationRepeat(Animation animation) {
		    }
		    public void onAnimationStart(Animation animation) {
		    }
		});
		Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_left);
		ani_dirt.setAnimationListener(new AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    	RLParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
		    	RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
		    	// On the dirt animation's end, the broom moves to the pan's left margin and can be
		    	// dragged again.
		    	LParams.leftMargin = RLParams.leftMargin;
				imgV_Broom.setEnabled(true);
				imgV_Broom.setLayoutParams(LParams);
		    	// The dirt is blanked and hidden; dirt_Complete already keeps it from scoring
		    	// again.
		    	imgV.setImageResource(0);
				imgV.setVisibility(View.INVISIBLE);
			    
				total_Item_Ctn++;
				broom_cnt++;
			    refresh_txt_Score();
			    show_Complete_Dialog();
		    }
		    
		    public void onAnimationRepeat(Animation animation) {
		    	
		    }
		    public void onAnimationStart(Animation animation) {
		    }
		});
	    imgV_Broom.setAnimation(ani_broom);
	    ani_broom.start(); 
	    imgV.setAnimation(ani_dirt);
	    ani_dirt.start(); 
	}
	
	/**
	 * Wipes one dirt view. The sponge moves 10% of its width left of and 30% of its height below
	 * the dirt's margins. It runs the swipe animation while the dirt fades out over 800 ms. The
	 * fade's end re-enables the sponge, hides the dirt, adds a point and runs
	 * show_Complete_Dialog, and the second wipe also hides the sponge.
	 */
	public void setSponge_Ani(final ImageView imgV){
		
		RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();

		RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
		LParams.leftMargin = RLParams.leftMargin - (int)(LParams.width * 0.1);
		LParams.topMargin = RLParams.topMargin + (int)(LParams.height * 0.3);
		imgV_Sponge_Swipe.setLayoutParams(LParams);
		
		imgV_Sponge_Swipe.bringToFront();
		
		if(btn_spk_flag && effect_Mp == null)
    	{
            effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
            effect_Mp.setLooping(false);
            effect_Mp.start();
    	}else if(btn_spk_flag && !effect_Mp.isPlaying()){
            effect_Mp.release();
            effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
            effect_Mp.setLooping(false);
            effect_Mp.setVolume(1.0f,1.0f);
            effect_Mp.start();
    	}
		
		Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_swipe);
		ani_dirt.setAnimationListener(new AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    }
		    
		    public void onAnimationRepeat(Animation animation) {
		    	
		    }
		    public void onAnimationStart(Animation animation) {
		    }
		});
		
		//Animation Fadeout
		Animation ani_dirt_fadeout = new AlphaAnimation(1, 0);
		ani_dirt_fadeout.setDuration(800);
		ani_dirt_fadeout.setAnimationListener(new AnimationListener() {
		    public void onAnimationEnd(Animation animation) {
		    	sponge_cnt++;
		    	if(sponge_cnt == 2)
		    		imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);
		    	
		    	imgV_Sponge_Swipe.setEnabled(true);
		    	imgV.setImageResource(0);
		    	imgV.setVisibility(View.INVISIBLE);
			    
				total_Item_Ctn++;
		    	refresh_txt_Score();
		    	show_Complete_Dialog();
		    }
		    public void onAnimationRepeat(Animation animation) {
		    }
		    public void onAnimationStart(Animation animation) {
		    }
		});
		
		// No start call is needed here. Both animations have their start time unset, so they begin
		// the next time the views are drawn.
		imgV_Sponge_Swipe.setAnimation(ani_dirt);
		imgV.setAnimation(ani_dirt_fadeout);
		
	}
	/**
	 * Loads a fresh interstitial when isOnline is true. It is called at start, after every failed
	 * load and when the home or exit dialog is declined.
	 */
	public void requestNewInterstitial(){
		if(isOnline())
		{		
			AdRequest adRequest = new AdRequest.Builder()
		 			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		 			.build();
			interstitial.loadAd(adRequest);
		 }
	}
	
	@Override
	public void onBackPressed() {
		show_Exit_Dialog();
	}
	
	@Override
	public void onDestroy(){
		
		if(purchased_full != 1)
			mAdView.destroy();
		
		back_Mp.stop();
		back_Mp.release();
		effect_Mp.release();
        
		dbManager.close();
		
		timer_Flag = 3;
		originalBmp.recycle();
		originalBmp = null;
		
		if (mServiceConn != null) 
			unbindService(mServiceConn);
		
		System.gc();
		super.onDestroy();
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus)
        {
        	if(btn_spk_flag)
        	{
        		back_Mp.start();
        	}else{
        		back_Mp.pause();
        	}
        } 
        else
        { 
        	back_Mp.pause();
        }
    }
	
	/**
	 * Draws tick id of the 50-second bar. It crops id percent of the bitmap's width off the right
	 * and shrinks the view by the same share of its scaled width. Tick 100 instead stops the
	 * clock, hides the bar and shows the failure dialog.
	 */
	public void progressBar(int id) {
		
		// Checked before cropping because at 100 the crop width would be 0, which
		// Bitmap.createBitmap rejects.
		if(id == 100)
		{
			timer_Flag = 1;
			imgV_Remaining_Bar.setVisibility(View.INVISIBLE);
			
			showDialog_S(false);
			
		}else{
			// Crop width is the bitmap width minus id percent of it, truncated. A 400 px bitmap
			// keeps 400 - 120 = 280 px at tick 30 and 4 px at tick 99.
			Bitmap croppedBmp = Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth()-(int)((originalBmp.getWidth()*0.01)*id), originalBmp.getHeight());
			int[] Size_l = getResourceSize(R.drawable.time_remaining, ratio[0], ratio[1]);
			RLParams= getRLParams((int)(Size_l[0] - (Size_l[0]*0.01*id)), Size_l[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP );
	       
			RLParams.leftMargin = (int)(display.widthPixels * 0.558);
			RLParams.topMargin = (int)(display.heightPixels * 0.053);
	       
			imgV_Remaining_Bar.setImageBitmap(croppedBmp);
			imgV_Remaining_Bar.setLayoutParams(RLParams);
		}
			
	}

	/**
	 * Adds the exit panel on top of whatever layout_Dialog already holds: a background, Yes, No,
	 * Resume, Rate and two more-apps tiles. No and Resume remove only the views added here and
	 * hide the overlay only when nothing was under them. timer_Flag is not touched, so the clock
	 * keeps running behind the panel.
	 */
	public void show_Exit_Dialog(){
				final int under = layout_Dialog.getChildCount(); // a result dialog already shown stays under this one
		
				// Name, icon and store-address lists from the database for the more-apps tiles.
				// They are used only when there are 7 or more names.
				final List<String> list_appName_Short = dbManager.get_appname_Short();
				List<String> list_Icon = dbManager.get_Icon_More();
				final List<String> list_Url = dbManager.get_StoreUrl();

				int[] icon = {R.drawable.logo_android_wedding_salon, R.drawable.logo_android_nail_salon};
				final String[] url = {"market://details?id=com.drarotra.weddingsalon"
						, "market://details?id=com.drarotra.dew"};
				String[] appname_short = {"Wedding Salon", "Nail Salon"};
				
				ImageView imgV_Dialog	= new ImageView(this);
				int []Size = getResourceSize(R.drawable.bg_quit, ratio[0], ratio[1]);
				setImageView(imgV_Dialog, layout_Dialog, R.drawable.bg_quit, ratio, 
						(int)((display.widthPixels-Size[0])*0.5), (int)(display.heightPixels*0.5 - (Size[1]*0.5)));
		          
				ImageView img_btn_positive	= new ImageView(this);
				img_btn_positive.setOnClickListener(new OnClickListener(){   
		    	  @Override
		    	  public void onClick(View v) {
					
		    		  // Yes finishes the activity, and System.exit then ends the whole process.
		    		  finish();
		    		  System.gc();
		    		  System.exit(0);
		    	  }
				});
		      
		      setImageView(img_btn_positive, layout_Dialog, R.drawable.btn_yes, ratio, (int)(display.widthPixels * 0.520),
		    		  							(int)(display.heightPixels * 0.323));
		      
			ImageView img_btn_negative	= new ImageView(this);
			img_btn_negative.setOnClickListener(new OnClickListener(){   
		    	  @Override
		    	  public void onClick(View v) {
		    		
		    		  if(purchased_full != 1)
	  				{
		    			  
		    			  requestNewInterstitial();
	  				}
				        // Removes exactly this panel's seven views, counted from under to the
				        // current end. E.g. with 5 views under it the count is 12, and
				        // removeViews(5, 7) takes the panel off.
				        layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
				        if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
				       
		    	  }
			});
				
			Size = getResourceSize(R.drawable.btn_no, ratio);
	        setImageView(img_btn_negative, layout_Dialog, R.drawable.btn_no, ratio, (int)(display.widthPixels*0.480 - Size[0]),
	        										(int)(display.heightPixels * 0.323));
			ImageView img_btn_rate	= new ImageView(this);
			img_btn_rate.setOnClickListener(new OnClickListener(){   
		    	  @Override
		    	  public void onClick(View v) {
		    		  Uri uri = Uri.parse("market://details?id=com.drarotra.cleanmodelsalon");
		    		  Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
		    		  startActivity(intent_uri);
		    		  
		    	  }
			});
		      
		      setImageView(img_btn_rate, layout_Dialog, R.drawable.btn_rate_us, ratio, (int)(display.widthPixels * 0.520),
		    		  							(int)(display.heightPixels * 0.662));
		      
		      Size = getResourceSize(R.drawable.btn_resume, ratio);
		      ImageView img_btn_resume	= new ImageView(this);
		      img_btn_resume.setOnClickListener(new OnClickListener(){   
		    	  @Override
		    	  public void onClick(View v) {
				        layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
				        if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
		    	  }
			});
		      setImageView(img_btn_resume, layout_Dialog, R.drawable.btn_resume, ratio, (int)(display.widthPixels*0.480 - Size[0]),
	        										(int)(display.heightPixels * 0.662));
		      //Set more apps
		    Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
	        
		    // Each tile is a small layout holding an icon and a name line beneath it, at 80% of
		    // the icon's height.
		    ImageView[] img_btn_app = new ImageView[2];
			RelativeLayout[] layout  = new RelativeLayout[2];
			
			for(int a = 0 ; a < 2 ; a++)
			{
				Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
				layout[a] = new RelativeLayout(this);
		    	img_btn_app[a]	= new ImageView(this);
		    	// The icon view is sized with the icon_cleanhouse drawable and then emptied; the
		    	// real icon is set below.
		    	setImageView(img_btn_app[a], layout[a], R.drawable.icon_cleanhouse, ratio, (int)(Size[0]*0.075), 0, 0.8f,
	        			0.85f);
		    	img_btn_app[a].setImageResource(0);
		    	// b is a final copy of the loop index for use inside the click listeners.
		    	final int b = a;
		    	FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int)((Size[1])*0.1));
		    	RLParams= getRLParams(Size[0],(int)((Size[1])*0.2), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
		    	RLParams.rightMargin = 0;
		        RLParams.topMargin = (int)(Size[1] * 0.8);
		    	layout[a].addView(txt_AppName, RLParams);
		    	txt_AppName.setSingleLine();
		    	txt_AppName.setGravity(Gravity.CENTER);
		    	txt_AppName.setTextColor(Color.BLACK);

		        // Tile 0 starts 3% right of the centre and tile 1 ends 3% left of it, both at 46%
		        // of the height.
		        if(a == 0)
		        {
		        	RLParams= getRLParams(Size[0],Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
		        	RLParams.leftMargin = (int)((display.widthPixels*0.530));
		        	RLParams.topMargin = (int)((display.heightPixels * 0.460));            
		        }else{
		        	RLParams= getRLParams(Size[0],Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
		        	RLParams.leftMargin = (int)((display.widthPixels*0.470) - Size[0]);
			    	RLParams.topMargin = (int)(display.heightPixels * 0.460);
		        }

		        // With fewer than 7 stored names, the two built-in apps are shown. Otherwise the
		        // entries at size-3 and size-2 of the stored lists are used, e.g. indices 6 and 7
		        // for 9 names. The icon, name and address lists are read at the same index, so
		        // they are expected to line up.
		        if(list_appName_Short.size() < 7)
		        {
		        	img_btn_app[a].setImageResource(icon[a]);
		        	txt_AppName.setText(appname_short[a]);
		        	
		        	img_btn_app[a].setOnClickListener(new OnClickListener(){   
				    	  @Override
				    	  public void onClick(View v) {
					    	  Uri uri = Uri.parse(url[b]);
					    	  Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
					    	  startActivity(intent_uri);
				    	  }
		        	});
		        }else
		        {
		        	img_btn_app[a].setImageBitmap(getImageBitmap(MakeUproom.this, list_Icon.get(list_appName_Short.size()-3 + a)));  
		        	txt_AppName.setText(list_appName_Short.get(list_appName_Short.size()-3+a));
		        	
		        	img_btn_app[a].setOnClickListener(new OnClickListener(){   
				    	  @Override
				    	  public void onClick(View v) {
					    	  Uri uri = Uri.parse(list_Url.get(list_appName_Short.size()-3+b));
					    	  Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
					    	  startActivity(intent_uri);
				    	  }
		        	});
		        	
		        }
		        
		        layout_Dialog.addView(layout[a], RLParams);
			}
			
			background_Dialog.setVisibility(View.VISIBLE);
			
		
			//AD.SHOW
			if(purchased_full != 1)
			{
					i=1;
			
		    	    // A loaded interstitial appears over the panel.
		    	    if (interstitial.isLoaded()) {
		    	    	interstitial.show();
		    	    } 
			}
			
	}
	
	public void refresh_txt_Score(){
		txt_Score.setText(String.valueOf(total_Item_Ctn));
	}
	
	/**
	 * Called after every point. At 27 the round ends in success. At 21, with all items put away,
	 * the broom and pan appear. At 25, after all four sweeps, they are removed and the sponge
	 * appears. Other counts change nothing.
	 */
	public void show_Complete_Dialog(){
		
		if(total_Item_Ctn==complete_Cnt)
		{
			showDialog_S(true);
		}else if(total_Item_Ctn==21){
			imgV_Dust_Pan.setVisibility(View.VISIBLE);
			imgV_Broom.setVisibility(View.VISIBLE);
		}else if(total_Item_Ctn==25){
			imgV_Dust_Pan.setVisibility(View.INVISIBLE);
			imgV_Dust_Pan.setImageResource(0);
			imgV_Broom.setVisibility(View.INVISIBLE);
			imgV_Broom.setImageResource(0);
			
			imgV_Sponge_Swipe.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 * Shows the round result. It stops the tick loop and clears layout_Dialog, replacing an open
	 * exit panel. It then adds a card with a green or red ribbon, a congratulation or failure
	 * image, the points and seconds left, and Replay and Menu buttons. When ads are on, a loaded
	 * interstitial is shown over it.
	 */
	@SuppressLint("ResourceAsColor") 
	public void showDialog_S(Boolean success){
	
		timer_Flag = 3;
		
		layout_Dialog.removeAllViews();
		

		ImageView imgV_Dialog = new ImageView(this);
		imgV_Dialog.setImageResource(R.drawable.complete_bg);
		imgV_Dialog.setScaleType(ScaleType.FIT_XY);
		
		int[] Size = getResourceSize(R.drawable.complete_bg, ratio[0], ratio[1]);
		
		RelativeLayout.LayoutParams params = getRLParams(Size[0], Size[1], RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
		layout_Dialog.addView(imgV_Dialog, params);
		
		if(!success)
		{	
			Size = getResourceSize(R.drawable.complete_ribbon_red, ratio[0], ratio[1]);
			// Bottom margins are shares of screen height measured from the bottom. The ribbon at
			// 56% sits above the message at 50%, the score row at 45% and the buttons at 38%.
			params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int)(display.heightPixels * 0.56); 
			ImageView imgV_Ribbon = new ImageView(this);
			imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_red);
			imgV_Ribbon.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Ribbon, params);
			
			Size = getResourceSize(R.drawable.complete_img_fail, ratio[0], ratio[1]);
			params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int)(display.heightPixels * 0.50);
			
			ImageView imgV_Complete_Msg	= new ImageView(this);
			imgV_Complete_Msg.setImageResource(R.drawable.complete_img_fail);
			imgV_Complete_Msg.setScaleType(ScaleType.FIT_XY);		 
	        layout_Dialog.addView(imgV_Complete_Msg, params);
		}else
		{
			Size = getResourceSize(R.drawable.complete_ribbon_green, ratio[0], ratio[1]);
			params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int)(display.heightPixels * 0.56); 
			ImageView imgV_Ribbon = new ImageView(this);
			imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_green);
			imgV_Ribbon.setScaleType(ScaleType.FIT_XY);
			layout_Dialog.addView(imgV_Ribbon, params);
			
			Size = getResourceSize(R.drawable.complete_img_congrat, ratio[0], ratio[1]);
			params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = (int)(display.heightPixels * 0.50);
			
			ImageView imgV_Complete_Msg	= new ImageView(this);
			imgV_Complete_Msg.setImageResource(R.drawable.complete_img_congrat);
			imgV_Complete_Msg.setScaleType(ScaleType.FIT_XY);		 
	        layout_Dialog.addView(imgV_Complete_Msg, params);	        
		}
		
		//for Score	  
		Size = getResourceSize(R.drawable.complete_img_score, ratio[0], ratio[1]);
		params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int)(display.widthPixels * 0.300);
		params.bottomMargin = (int)(display.heightPixels * 0.45);
		
		ImageView imgV_Score = new ImageView(this);
		imgV_Score.setImageResource(R.drawable.complete_img_score);
		imgV_Score.setScaleType(ScaleType.FIT_XY);
		
		layout_Dialog.addView(imgV_Score, params);
		
		// for Total Chance
		FontFitTextView txt_Total_Chance;
		txt_Total_Chance = new FontFitTextView(this, "height", Size[1]);
		params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(Size[1]*1.5), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int)(display.widthPixels * 0.410);
		params.bottomMargin = (int)(display.heightPixels * 0.45);
        
		layout_Dialog.addView(txt_Total_Chance, params);
        txt_Total_Chance.setText(String.valueOf(total_Item_Ctn));
        txt_Total_Chance.setTextColor(Color.RED);
        txt_Total_Chance.setGravity(Gravity.CENTER);
        
     // for Remain Time
		FontFitTextView txt_Remain_Time;
		txt_Remain_Time = new FontFitTextView(this, "height", Size[1]);
		params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(Size[1]*1.5), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.rightMargin = (int)(display.widthPixels * 0.370);
		params.bottomMargin = (int)(display.heightPixels * 0.45);
        
		layout_Dialog.addView(txt_Remain_Time, params);
		// Truncated seconds. After 60 ticks remain_Time is 20.0 and 20 is shown; on failure it is
		// 0.
		txt_Remain_Time.setText(String.valueOf((int)remain_Time));
		txt_Remain_Time.setTextColor(Color.RED);
		txt_Remain_Time.setGravity(Gravity.CENTER);
        
		//For Time
		Size = getResourceSize(R.drawable.complete_img_time, ratio[0], ratio[1]);
		params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int)(display.widthPixels * 0.500);
		params.bottomMargin = (int)(display.heightPixels * 0.45);
		
		ImageView imgV_Time = new ImageView(this);
		imgV_Time.setImageResource(R.drawable.complete_img_time);
		imgV_Time.setScaleType(ScaleType.FIT_XY);
		layout_Dialog.addView(imgV_Time, params);
		
		//For Seconds label
		Size = getResourceSize(R.drawable.complete_img_sec, ratio[0], ratio[1]);
		params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = (int)(display.widthPixels * 0.640);
		params.bottomMargin = (int)(display.heightPixels * 0.45);
		
		ImageView imgV_Sec = new ImageView(this);     
	    imgV_Sec.setImageResource(R.drawable.complete_img_sec);
	    imgV_Sec.setScaleType(ScaleType.FIT_XY);
	       
	    layout_Dialog.addView(imgV_Sec, params);
        
     // Set Button(positive & negative)
        ImageView img_btn_positive	= new ImageView(this);
        
        img_btn_positive.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
				
	    		  // Replay finishes this instance before starting a new one, whose onCreate begins
	    		  // a fresh round with new state.
	    		  finish();
	    		  Intent intent_again = new Intent(MakeUproom.this, MakeUproom.class);
	              startActivity(intent_again);    
	    	  }
		});
      
        img_btn_positive.setImageResource(R.drawable.complete_btn_replay);
        img_btn_positive.setScaleType(ScaleType.FIT_XY);
        img_btn_positive.setPadding(0, 0, 0, 0);
       
        Size = getResourceSize(R.drawable.complete_btn_replay, ratio[0], ratio[1]);
        params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int)(display.widthPixels * 0.370);
    	params.bottomMargin = (int)(display.heightPixels * 0.38);
        layout_Dialog.addView(img_btn_positive, params);
      
        ImageView img_btn_negative	= new ImageView(this);
        img_btn_negative.setOnClickListener(new OnClickListener(){   
	    	  @Override
	    	  public void onClick(View v) {
	    		  
	    		  finish();
	    		  Intent intent_main = new Intent(MakeUproom.this, Main.class);
	              startActivity(intent_main);  
	    	  }
		});
      
        img_btn_negative.setImageResource(R.drawable.complete_btn_menu);
        img_btn_negative.setScaleType(ScaleType.FIT_XY);
        img_btn_negative.setPadding(0, 0, 0, 0);
		
        Size = getResourceSize(R.drawable.complete_btn_menu, ratio[0], ratio[1]);
        params = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int)(display.widthPixels * 0.370);
        params.bottomMargin = (int)(display.heightPixels * 0.38);
        layout_Dialog.addView(img_btn_negative, params);
		
		background_Dialog.setVisibility(View.VISIBLE);
		
		
		//AD.SHOW
		if(purchased_full != 1)
  		{
    	    if (interstitial.isLoaded()) 
    	    	interstitial.show();
  		}
	}
	
	// Buy in-app product (when user tries to buy)
	public void Buy(String id_item){
        // Asks the bound billing service, API version 3, for a purchase intent for id_item and
        // launches it with request code 1001, which onActivityResult matches. If anything fails,
        // the clock paused by the purchase dialog resumes at once. Failures include mService still
        // being null or the bundle holding no intent.
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), id_item, "inapp", "test");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            timer_Flag = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }
	
	/**
	 * Queries the owned in-app items. When the response code is 0, it consumes each one by its
	 * purchase token read from the item's JSON. It does not change purchased_full. Exceptions,
	 * e.g. while mService is still null, are printed and dropped.
	 */
	public void AlreadyPurchaseItems() {
        Bundle ownedItems;
        try {
           	ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                String tokens[] = new String[purchaseDataList.size()];
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    JSONObject jo = new JSONObject(purchaseData);
                    tokens[i] = jo.getString("purchaseToken");
                    
                    //consume purchase
                    mService.consumePurchase(3, getPackageName(), tokens[i]);
                }
    
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@SuppressLint("ResourceAsColor") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		 System.out.println("requestCode : " + requestCode);
	     System.out.println("resultCode : " + resultCode);

	     if (requestCode == 1001) {          
	         if (resultCode == RESULT_OK) {           
	            if (mHelper.handleActivityResult(requestCode,
	                     resultCode, data)) {
	                     return;
	                 }
	            super.onActivityResult(requestCode, resultCode, data);
	            if (isPurchaseVerified(data)) {
	            	setBuy();
	            }
	         }
	     }
	     if (requestCode == 1001 && timer_Flag == 1) { // the purchase flow ended with no purchase
	    	 timer_Flag = 0;
	    	 // The queued tick is cleared first, so resuming doesn't start a second chain.
	    	 handler.removeMessages(0);
	    	 handler.sendEmptyMessage(0);
	     }
	 }
	
	/**
	 * Accepts a result only when three checks pass. Its purchase JSON must carry a SHA1withRSA
	 * signature that verifies against the license key, read as a base64 X.509 RSA public key. Its
	 * productId must be full_version, and its purchaseState must be 0, a missing state counting as
	 * 0. A null intent, a missing extra or any exception gives false.
	 */
	private boolean isPurchaseVerified(Intent data) {
		if (data == null)
			return false;
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (purchaseData == null || dataSignature == null)
			return false;
		try {
			byte[] keyBytes = Base64.decode(getString(R.string.app_license_key), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// The signature covers the exact UTF-8 bytes of the JSON string, so it is checked
			// before the JSON is parsed.
			sig.update(purchaseData.getBytes("UTF-8"));
			if (!sig.verify(Base64.decode(dataSignature, Base64.DEFAULT)))
				return false;
			JSONObject jo = new JSONObject(purchaseData);
			return "full_version".equals(jo.optString("productId")) && jo.optInt("purchaseState", 0) == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Makes a floor item draggable toward one region. On release inside the region, the placed
	 * image is shown, the floor view is blanked and removed, and a point is scored. On release
	 * elsewhere the item snaps back to leftMargin and topMargin. The drop test uses the finger's
	 * raw position, not the item's bounds.
	 */
	public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, final int leftMargin, final int topMargin){
		
		imgV_Floor.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				int[] Size;

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						//when touched item
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
	
						_xDelta =  X - RLParams.leftMargin;
						_yDelta = height - Y - RLParams.topMargin;
						//For making on top
						imgV_Floor.bringToFront();
						
					    break;
					
					case MotionEvent.ACTION_UP:
						if(region.contains(X, Y))
						{							//Item is moved in location of region
							//positioning
						    imgV_Placed.setImageResource(res_id_placed);
						    imgV_Placed.setVisibility(View.VISIBLE);
							imgV_Floor.setImageResource(0);
							imgV_Floor.setVisibility(View.INVISIBLE);
							// Once removed from the layout the floor view gets no more touches, so
							// each item scores at most once.
							layout_Character.removeView(imgV_Floor);
							
							total_Item_Ctn++;
						    refresh_txt_Score();
						    show_Complete_Dialog();

						}else
						{	//Item is moved outside of region
							RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();			
						    RLParams.leftMargin = leftMargin;
						    RLParams.topMargin = topMargin;
						    imgV_Floor.setLayoutParams(RLParams);
						}
						
						break;
					
					case MotionEvent.ACTION_MOVE:
						Size = getResourceSize(res_id, ratio);
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
								    
					    // Each move centres the item on the finger. E.g. a 120x80 item under a
					    // finger at (300, 500) gets margins 240 and 460.
					    RLParams.leftMargin = X - (int)(Size[0] * 0.5);
					    RLParams.topMargin = Y - (int)(Size[1] * 0.5);
					    imgV_Floor.setLayoutParams(RLParams);
					    
					    break;
				}
				
				return true;
			}
		});
		
	}
	
	/**
	 * Drawer version of the drag. Each move asks check_Door_Move whether the finger is over
	 * door_name's region. Each release records the item's *_placed flag on a successful drop and
	 * then closes any open drawer through check_Door_Up.
	 */
	public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, final int leftMargin, final int topMargin, final String res_name, final String door_name){
		
		imgV_Floor.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				int[] Size;
				
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
						_xDelta =  X - RLParams.leftMargin;
						_yDelta = height - Y - RLParams.topMargin;


						imgV_Floor.bringToFront();
						
					    break;

					case MotionEvent.ACTION_UP:
						if(region.contains(X, Y))
						{
						    imgV_Placed.setImageResource(res_id_placed);
						    imgV_Placed.setVisibility(View.VISIBLE);
							imgV_Floor.setImageResource(0);
							imgV_Floor.setVisibility(View.INVISIBLE);
							
							// The flag is set before check_Door_Up runs. The item just shown in
							// the drawer is therefore hidden again as the drawer closes, and
							// reappears whenever that drawer opens.
							if(res_name.equals("pin1"))
								pin1_placed = true;
								else if(res_name.equals("pin2"))
									pin2_placed = true;
								else if(res_name.equals("scissors1"))
									scissors1_placed = true;
								else if(res_name.equals("scissors2"))
									scissors2_placed = true;
								else if(res_name.equals("mirror"))
									mirror_placed = true;
								else if(res_name.equals("tube"))
									tube_placed = true;
								else if(res_name.equals("lenscase"))
									lenscase_placed = true;
								else if(res_name.equals("mascara"))
									mascara_placed = true;
								else if(res_name.equals("liner"))
									liner_placed = true;
							
								layout_Character.removeView(imgV_Floor);
								
								total_Item_Ctn++;
								refresh_txt_Score();
								show_Complete_Dialog();

						}else
						{
							RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();			
						    RLParams.leftMargin = leftMargin;
						    RLParams.topMargin = topMargin;
						    imgV_Floor.setLayoutParams(RLParams);
						}
						
						check_Door_Up(door_name);
						
						break;
					
					case MotionEvent.ACTION_MOVE:
						Size = getResourceSize(res_id, ratio);
						RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();		    
					    RLParams.leftMargin = X - (int)(Size[0] * 0.5);
					    RLParams.topMargin = Y - (int)(Size[1] * 0.5);
					    imgV_Floor.setLayoutParams(RLParams);
					    
						check_Door_Move(door_name, X, Y);
						
					    break;
				}
				
				return true;
			}
		});
		
	}
	
	
	/**
	 * Opens or closes one drawer while an item is dragged. The left region serves drawer1 and
	 * drawer3, the right one drawer2 and drawer4. Entering the region opens the drawer once,
	 * showing its image and the items already stored in it. Leaving it closes the drawer, hides
	 * them and plays the closing sound if the speaker is on. Other names do nothing.
	 */
	public void check_Door_Move(String door_name, int X, int Y){
		if(door_name.equals("drawer3"))
		{
			if(region_Drawer_Left.contains(X, Y))
			{
				// door_opened makes the opening run once per entry instead of on every move event.
				if(!door_opened)
				{
					door_opened = true;
					imgV_Drawer3.setVisibility(View.VISIBLE);

					if(scissors1_placed)
						imgV_Scissors1.setVisibility(View.VISIBLE);
					if(scissors2_placed)
						imgV_Scissors2.setVisibility(View.VISIBLE);
				}
			}else if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					// A sound still playing is left alone, so no closing sound is heard in that
					// case.
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer3.setVisibility(View.INVISIBLE);

				if(scissors1_placed)
					imgV_Scissors1.setVisibility(View.INVISIBLE);
				if(scissors2_placed)
					imgV_Scissors2.setVisibility(View.INVISIBLE);		
			}
		}else if(door_name.equals("drawer4"))
		{
			if(region_Drawer_Right.contains(X, Y))
			{
				if(!door_opened)
				{
					door_opened = true;
					imgV_Drawer4.setVisibility(View.VISIBLE);

					if(mirror_placed)
						imgV_Mirror.setVisibility(View.VISIBLE);
					if(pin1_placed)
						imgV_Pin1.setVisibility(View.VISIBLE);
					if(pin2_placed)
						imgV_Pin2.setVisibility(View.VISIBLE);
				}
			}else if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}	
				}
				
				imgV_Drawer4.setVisibility(View.INVISIBLE);

				if(mirror_placed)
					imgV_Mirror.setVisibility(View.INVISIBLE);
				if(pin1_placed)
					imgV_Pin1.setVisibility(View.INVISIBLE);
				if(pin2_placed)
					imgV_Pin2.setVisibility(View.INVISIBLE);
			}
		}else if(door_name.equals("drawer1"))
		{
			if(region_Drawer_Left.contains(X, Y))
			{
				if(!door_opened)
				{
					door_opened = true;
					imgV_Drawer1.setVisibility(View.VISIBLE);

					if(tube_placed)
						imgV_Tube.setVisibility(View.VISIBLE);
					if(lenscase_placed)
						imgV_LensCase.setVisibility(View.VISIBLE);
				}
			}else if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}	
				}
				imgV_Drawer1.setVisibility(View.INVISIBLE);
				
				if(tube_placed)
					imgV_Tube.setVisibility(View.INVISIBLE);
				if(lenscase_placed)
					imgV_LensCase.setVisibility(View.INVISIBLE);
			}
		}else if(door_name.equals("drawer2"))
		{			
			if(region_Drawer_Right.contains(X, Y))
			{
				if(!door_opened)
				{
					door_opened = true;
					imgV_Drawer2.setVisibility(View.VISIBLE);
					
					if(mascara_placed)
						imgV_Mascara.setVisibility(View.VISIBLE);
					if(liner_placed)
						imgV_Liner.setVisibility(View.VISIBLE);
				}
			}else if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				
				imgV_Drawer2.setVisibility(View.INVISIBLE);
				if(mascara_placed)
					imgV_Mascara.setVisibility(View.INVISIBLE);
				if(liner_placed)
					imgV_Liner.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * On release, closes the drawer that door_name names, if door_opened is set. It uses the same
	 * sound and hiding as leaving its region does in check_Door_Move.
	 */
	public void check_Door_Up(String door_name){
		if(door_name.equals("drawer3"))
		{
			if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				imgV_Drawer3.setVisibility(View.INVISIBLE);

				if(scissors1_placed)
					imgV_Scissors1.setVisibility(View.INVISIBLE);
				if(scissors2_placed)
					imgV_Scissors2.setVisibility(View.INVISIBLE);
			}
		}else if(door_name.equals("drawer4"))
		{
			if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				imgV_Drawer4.setVisibility(View.INVISIBLE);

				if(mirror_placed)
					imgV_Mirror.setVisibility(View.INVISIBLE);
				if(pin1_placed)
					imgV_Pin1.setVisibility(View.INVISIBLE);
				if(pin2_placed)
					imgV_Pin2.setVisibility(View.INVISIBLE);
			}
		}else if(door_name.equals("drawer1"))
		{
			if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				imgV_Drawer1.setVisibility(View.INVISIBLE);
				
				if(tube_placed)
					imgV_Tube.setVisibility(View.INVISIBLE);
				if(lenscase_placed)
					imgV_LensCase.setVisibility(View.INVISIBLE);
			}
		}else if(door_name.equals("drawer2"))
		{
			if(door_opened)
			{
				door_opened = false;
				if(btn_spk_flag)
				{
					if(!effect_Mp.isPlaying()){
						effect_Mp.release();
						effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
						effect_Mp.setLooping(false);
						effect_Mp.setVolume(1.0f,1.0f);
						effect_Mp.start();
					}
				}
				imgV_Drawer2.setVisibility(View.INVISIBLE);
				if(mascara_placed)
					imgV_Mascara.setVisibility(View.INVISIBLE);
				if(liner_placed)
					imgV_Liner.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Plain drag with no drop target. Each move centres the view on the finger, and the view stays
	 * where it is released. On release its margins are read as fractions of the screen, e.g. a
	 * leftMargin of 320 on a 1280 px width gives 0.25.
	 */
	public void setTouchEvent(final ImageView imgV, final int res_id, final String res_name){
		
		imgV.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getActionMasked();
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				int[] Size;
				
				switch (action) {
				case MotionEvent.ACTION_UP:
					RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
						
					float sx = ((float)RLParams.leftMargin)/(float)display.widthPixels;
				    float sy = ((float)RLParams.topMargin)/(float)display.heightPixels;
					 break;
					
				case  MotionEvent.ACTION_MOVE:

					Size = getResourceSize(res_id, ratio);
				    
					RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();		    
				    RLParams.leftMargin = X - (int)(Size[0] * 0.5);
				    RLParams.topMargin = Y - (int)(Size[1] * 0.5);
				    imgV.setLayoutParams(RLParams);
				    
					break;
				}

				return true;
			}
		});
		
	}
}
