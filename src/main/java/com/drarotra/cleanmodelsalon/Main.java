/*
 * Runs the app's main menu screen. On a first start it seeds the local database, binds the in-app
 * billing service and loads an interstitial ad unless the full version is owned. It then lays out
 * the room buttons, some locked by the stored progress status or purchase flag. When online it
 * refreshes the "more games" list from a web service at most once per calendar day. A 500 ms
 * polling handler shows a promo dialog once the ad and icon list are ready or a timeout passes.
 * The purchased_full, m_icon_complete and load_flag fields are shared across these steps, and
 * RLParams is one scratch layout object reused by nearly every layout step.
 */
package com.drarotra.cleanmodelsalon;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_VERTICAL;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most sizes and positions here are fractions of the screen's pixel width or height, so the layout
 * scales with the device.
 */
public class Main extends SharingPanda{
	
	/**
	 * Screen metrics read once in onCreate; every method that places views multiplies its
	 * widthPixels and heightPixels, so it must be set before setViews or any dialog is built.
	 */
	DisplayMetrics display;
	
	RelativeLayout background;
	/**
	 * Scratch layout params shared by every method. Each step reassigns it before calling addView
	 * or setLayoutParams, so code that reads it must set it first.
	 */
	RelativeLayout.LayoutParams RLParams;
	
	/**
	 * purchased_full mirrors the PURCHASE_FULL flag in the database, where 1 means the full
	 * version is owned. It decides whether ads are loaded and whether rooms unlock regardless of
	 * status.
	 */
	int purchased_full, ads_height;
	RelativeLayout background_Dialog, layout_Dialog, background_Dialog_O;
	RelativeLayout custom_Dialog, background_Custom_Dialog;
	DBManager dbManager;
	RelativeLayout background_Loading;
	
	HorizontalScrollView scrollV;
	LinearLayout layout_ScrollV;
	
	/**
	 * m_icon_complete becomes true once the app list is fetched or skipped for today. load_flag
	 * becomes true only on the offline timeout path, and it makes the polling handler show the
	 * promo dialog without waiting.
	 */
	boolean m_icon_complete;
	boolean load_flag;
	
	RelativeLayout layout_InApp_Purchase_Dialog;
	IInAppBillingService mService;

	/**
	 * Keeps mService in step with the binding. It is null until onServiceConnected fires and again
	 * after a disconnect, so Buy and AlreadyPurchaseItems can run before a usable service exists.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	/**
	 * Helper built from the license key. Its setup callback triggers AlreadyPurchaseItems, and
	 * onActivityResult offers it each purchase result first.
	 */
	IabHelper mHelper;
	
	private InterstitialAd interstitial;
	
	/**
	 * Scale factors from getLayoutSizeRatio for the main background image. They are passed to
	 * every getResourceSize and setImageView call so drawables are sized consistently.
	 */
	float[] ratio;
	
	/**
	 * Order matters in this method: display and ratio come before setViews, purchased_full is read
	 * before the ad is set up, and setLoading starts polling before the icon fetch or offline
	 * timer begins.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		dbManager = new DBManager(getApplicationContext(), "FINGER.db", null, 1);	
		Bundle bundle = getIntent().getExtras();
        // Only an intent without extras starts the one-time reset. It recreates the date table,
        // clears stored rows and writes SPEAKER_FLAG with flag 1.
        if(bundle == null){
			dbManager.setDateTable();
			dbManager.removeAll();
			dbManager.insert("insert into SPEAKER_FLAG (filename) values('SPEAKER_FLAG');");
			dbManager.update("update SPEAKER_FLAG set flag = 1 where filename = 'SPEAKER_FLAG';");
        }
        
		// ratio is derived from the bg_main drawable against these metrics, so every later size is
		// relative to that image.
		display = getDisplaySpec();
		ratio = getLayoutSizeRatio(display, R.drawable.bg_main);
		
		background = (RelativeLayout) findViewById(R.id.background);
		
		background_Dialog = (RelativeLayout) findViewById(R.id.background_Dialog);
		background_Dialog.setVisibility(View.INVISIBLE);
		// The empty listener makes the overlay clickable, so it absorbs taps while visible and the
		// menu buttons underneath do not react.
		background_Dialog.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		layout_Dialog = new RelativeLayout(this);
		RLParams = getRLParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM);
		background_Dialog.addView(layout_Dialog, RLParams);
		
		layout_InApp_Purchase_Dialog = (RelativeLayout) findViewById(R.id.layout_InApp_Purchase_Dialog);
		layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
		layout_InApp_Purchase_Dialog.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		layout_ScrollV = (LinearLayout) findViewById(R.id.layout_scrollV);
		
		custom_Dialog = (RelativeLayout) findViewById(R.id.custom_Dialog);
		
		background_Custom_Dialog = (RelativeLayout) findViewById(R.id.background_Custom_Dialog);
		background_Custom_Dialog.setVisibility(View.INVISIBLE);
		background_Custom_Dialog.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// This is an explicit bind to the store's billing service. mService is filled in
		// asynchronously by mServiceConn, not by this call.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
		// The same license key string is later decoded in isVerifiedPurchase as the public key for
		// signature checks.
		String base64EncodedPublicKey = getString(R.string.app_license_key);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {}
				// Runs whether or not setup succeeded; any failure inside is caught and printed by
				// AlreadyPurchaseItems itself.
				AlreadyPurchaseItems();
			}
		});
		
		// A missing country code marks a first run, so setUserInfo seeds the country, date,
		// purchase and status rows that later reads depend on.
		if(dbManager.getCountryCode() == null){
			setUserInfo();
		}
      
		// Read before the ad block and setViews, because both branch on it.
		purchased_full = dbManager.getPurchaseFullFlag();
		ads_height = 0;
		
		// No interstitial object is created for owners of the full version. Code that touches
		// interstitial is therefore guarded by purchased_full != 1, and the polling handler
		// reaches it only on that branch.
		if(purchased_full != 1){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.full_ad_unit_id)); 
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// A failed load asks again immediately; requestNewInterstitial only sends the
					// request when the device reports it is online.
					requestNewInterstitial();
				}
			});
			requestNewInterstitial();
		}
		setViews();		

		final WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		final RelativeLayout background_WebView = (RelativeLayout) findViewById(R.id.background_WebView);
		// The close button keeps the drawable's proportions scaled by both ratio components.
		int[] Size = getResourceSize(R.drawable.btn_close, ratio[0], ratio[1]);
		final ImageView imgV_Close = (ImageView) findViewById(R.id.imgV_Close);
		imgV_Close.setImageResource(R.drawable.btn_close);
		RLParams = (RelativeLayout.LayoutParams) imgV_Close.getLayoutParams();
		RLParams.width = Size[0];
		RLParams.height = Size[1];
		imgV_Close.setLayoutParams(RLParams);
		TextView textV = (TextView) findViewById(R.id.textView);
		// The privacy link shows the web view, its close button and backdrop together; the close
		// handler hides the same three views.
		textV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				webView.loadUrl("http://apps.example/privacy.php");
				webView.setVisibility(View.VISIBLE);
				imgV_Close.setVisibility(View.VISIBLE);
				background_WebView.setVisibility(View.VISIBLE);
			}
		});
		imgV_Close.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.setVisibility(View.INVISIBLE);
				imgV_Close.setVisibility(View.INVISIBLE);
				background_WebView.setVisibility(View.INVISIBLE);
			}
		});
		
		// load_flag must be false before polling starts so the handler waits for the ad and icons
		// instead of showing the dialog at once.
		load_flag = false;
		setLoading();	
		
		// Reset before getIcons, which sets it true either immediately (already fetched today) or
		// from onPostExecute after the download.
		m_icon_complete = false;
		boolean internet_avail = isOnline();
		Log.d("online",String.valueOf(internet_avail));
		// Online, getIcons refreshes or reuses the list. Offline, no fetch happens, and after 5000
		// ms the loading screen is dropped, load_flag lets the next poll show the dialog, and
		// setMoreGames shows whatever is stored or the built-in fallback.
		if(internet_avail){
			getIcons();
		}else{
			final Handler tHandler = new Handler();
	    	tHandler.postDelayed(new Runnable(){
				@Override
				public void run(){
					// Checks isShown so nothing happens if the loading view was already hidden.
					if(background_Loading.isShown()){
						background_Loading.setVisibility(View.INVISIBLE);
						load_flag = true;
						setMoreGames();
					}
				}
			}, 5000);
		}
	}

	
	/**
	 * Rebuilds the main menu from scratch, so it can be called again after a purchase without
	 * stacking duplicate buttons. Room unlocks follow these rules: hair needs status >= 1, make-up
	 * needs status >= 2, and skin care has no status unlock. Owning the full version unlocks all
	 * three.
	 */
	public void setViews(){
		// Clearing first also removes the more-games background that setMoreGames adds to the same
		// parent, so setBuy must call setMoreGames after this.
		background.removeAllViews();
		final int status = dbManager.getStatus();
		
		// The background is laid out at its ratio-scaled size and anchored bottom-left.
		int[] Size = getResourceSize(R.drawable.bg_main, ratio);
		RLParams = getRLParams(Size[0], Size[1], ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM);
		RLParams.leftMargin = display.widthPixels * (0);
		RLParams.bottomMargin = 0;
		ImageView imgV_Main_Bg = new ImageView(this);
		imgV_Main_Bg.setImageResource(R.drawable.bg_main);
		imgV_Main_Bg.setScaleType(ScaleType.FIT_XY);
		background.addView(imgV_Main_Bg, RLParams);

		ImageView imgV_Dressroom = new ImageView(this);
    	// Positions are screen fractions. On a 1280x720 display this button lands at x =
    	// (int)(1280*0.154) = 197, y = (int)(720*0.532) = 383.
    	setImageView(imgV_Dressroom, background, R.drawable.btn_dressroom, ratio, (int) (display.widthPixels * (0.154)), (int) (display.heightPixels * 0.532));
        imgV_Dressroom.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each room button closes this menu before starting the room activity, so the menu
            	// is not left underneath it.
            	finish();
            	System.gc();
                Intent intent_Dress = new Intent(Main.this, Dressroom.class);
                startActivity(intent_Dress);
            }
        });
        
		ImageView imgV_HairShop = new ImageView(this);
        // The full version overrides the status check; otherwise the lock image is shown with no
        // click listener.
        if(purchased_full == 1){
        	setImageView(imgV_HairShop, background, R.drawable.btn_hair, ratio, (int) (display.widthPixels * (0.534)), (int) (display.heightPixels * 0.532));
            imgV_HairShop.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                	finish();
                	System.gc();
                    Intent intent_HairShop = new Intent(Main.this, HairShop.class);
                    startActivity(intent_HairShop);
                }
            });
        }else if(status < 1){
        	// Locked buttons get no listener, so tapping them does nothing.
        	setImageView(imgV_HairShop, background, R.drawable.btn_hair_lock, ratio, (int) (display.widthPixels * (0.534)), (int) (display.heightPixels * 0.532));
        }else{
        	setImageView(imgV_HairShop, background, R.drawable.btn_hair, ratio, (int) (display.widthPixels * (0.534)), (int) (display.heightPixels * 0.532));
            imgV_HairShop.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                	finish();
                	System.gc();
                    Intent intent_HairShop = new Intent(Main.this, HairShop.class);
                    startActivity(intent_HairShop);
                }
            });
        }
        
		ImageView imgV_MakeUproom = new ImageView(this);
		if(purchased_full == 1){
			setImageView(imgV_MakeUproom, background, R.drawable.btn_makeup, ratio, (int) (display.widthPixels * (0.154)), (int) (display.heightPixels * 0.229));
			imgV_MakeUproom.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                	finish();
                	System.gc();
                    Intent intent_MakeUproom = new Intent(Main.this, MakeUproom.class);
                    startActivity(intent_MakeUproom);
                }
            });
		}else if(status < 2){
    		// status 0 or 1 leaves make-up locked; it opens at 2 or above.
    		setImageView(imgV_MakeUproom, background, R.drawable.btn_makeup_lock, ratio, (int) (display.widthPixels * (0.154)), (int) (display.heightPixels * 0.229));
    	}else{
    		setImageView(imgV_MakeUproom, background, R.drawable.btn_makeup, ratio, (int) (display.widthPixels * (0.154)), (int) (display.heightPixels * 0.229));
    		imgV_MakeUproom.setOnClickListener(new ImageView.OnClickListener() {
    			@Override
                public void onClick(View v) {
                	finish();
                	System.gc();
                    Intent intent_MakeUproom = new Intent(Main.this, MakeUproom.class);
                    startActivity(intent_MakeUproom);
                }
            });
    	}
        
		ImageView imgV_SkinCareroom = new ImageView(this);
    	// Skin care has no status-based unlock; only purchased_full == 1 enables it.
    	if(purchased_full == 1){
    		setImageView(imgV_SkinCareroom, background, R.drawable.btn_skincare, ratio, (int)(display.widthPixels * (0.534)), (int) (display.heightPixels * 0.229));
    		imgV_SkinCareroom.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                	finish();
                	System.gc();
                    Intent intent_SkinCareroom = new Intent(Main.this, SkinCareroom.class);
                    startActivity(intent_SkinCareroom);
                }
            });
    	}else{
    		setImageView(imgV_SkinCareroom, background, R.drawable.btn_skincare_lock, ratio, (int) (display.widthPixels * (0.534)), (int) (display.heightPixels * 0.229));
    	}
		
		ImageView imgV_Btn_Full_Version = new ImageView(this);
		// The full-version button sits at 73.75% of the width on the top edge and always opens the
		// purchase dialog, even for owners, who see a "purchased" image there.
		setImageView(imgV_Btn_Full_Version, background, R.drawable.btn_full_version, ratio, (int) (display.widthPixels * 0.7375), (int) (display.heightPixels * (0)));
		imgV_Btn_Full_Version.setOnClickListener(new ImageView.OnClickListener(){
			public void onClick(View v){
				show_InApp_Purchase_Dialog();
			}
		});
	}
	
	/**
	 * Dropping queued handler messages stops the polling loop from touching views after the
	 * activity is gone.
	 */
	@Override
    public void onDestroy() {
        dbManager.close();
        handler.removeCallbacksAndMessages(null);
        if (mServiceConn != null) {
        	unbindService(mServiceConn);
        }
        System.gc();
        super.onDestroy();
    }
	
	/**
	 * The offline check prevents requests that cannot succeed. This matters because
	 * onAdFailedToLoad calls back here on every failure.
	 */
	public void requestNewInterstitial() {
		if(isOnline()){
			// The emulator is registered as a test device so it receives test ads.
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	.build();
			interstitial.loadAd(adRequest);
		}
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
	
	// Polls until the interstitial and the icon list are ready, then shows the promo dialog
	// (an interstitial that hasn't loaded within 10 polls, the offline wait's 5 s, is not waited for)
	int ad_polls = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Owners skip the ad wait: the first poll, 500 ms after setLoading, hides the loading
			// view and shows the dialog.
			if(purchased_full == 1){
				background_Loading.setVisibility(View.INVISIBLE);
				showDialog();
			}else{
				// load_flag is only set by the offline timer, which has already hidden the loading
				// view.
				if(load_flag){
					showDialog();
				}else{
					// Because of short-circuit evaluation, ad_polls counts up only on polls where
					// the ad is not loaded. After ten such polls (about 5 s at 500 ms each) only
					// m_icon_complete is still awaited.
					if((interstitial.isLoaded() || ++ad_polls >= 10) && m_icon_complete){
						background_Loading.setVisibility(View.INVISIBLE);
						showDialog();
					}
					else{
						// Re-posts itself, so polling continues every 500 ms until the dialog is
						// shown or onDestroy clears the queue.
						handler.sendEmptyMessageDelayed(0, 500);
					}
				}
			}
		};
	};
	
	/**
	 * background_Loading must be looked up here before the first poll runs, since the handler and
	 * the offline timer both hide it.
	 */
	public void setLoading(){
		background_Loading = (RelativeLayout) findViewById(R.id.loading);
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	@Override
	public void onBackPressed() {
		show_Exit_Dialog();
	}
	
	int i = 0;
	/**
	 * Builds the quit dialog inside layout_Dialog on every call. No and Resume remove all of its
	 * views, so reopening starts from an empty layout. Yes ends the process; rate-us opens this
	 * app's store page. Two promoted app tiles come from the stored list, or from built-in entries
	 * when fewer than seven short names are stored.
	 */
	public void show_Exit_Dialog(){
        List<String> list_appName_Short = dbManager.get_appname_Short();
        List<String> list_Icon = dbManager.get_Icon_More();
        List<String> list_Url = dbManager.get_StoreUrl();
        // Built-in fallback icons, store links and names, indexed by tile position 0 and 1.
        int[] icon = new int[2];
        icon[0] = R.drawable.logo_android_wedding_salon;
        icon[1] = R.drawable.logo_android_nail_salon;
        
        final String[] url = new String[2];
        url[0] = "market://details?id=com.drarotra.weddingsalon";
        url[1] = "market://details?id=com.drarotra.dew";
        String[] appname_short = new String[2];
        appname_short[0] = "Wedding Salon";
        appname_short[1] = "Nail Salon";
        
    	ImageView imgV_Dialog = new ImageView(this);
    	int[] Size = getResourceSize(R.drawable.bg_quit, ratio[0], ratio[1]);
    	// Centers the quit background: for a 1280-wide screen and a 600-wide image, x =
    	// (1280-600)*0.5 = 340.
    	setImageView(imgV_Dialog, layout_Dialog, R.drawable.bg_quit, ratio, (int) ((display.widthPixels - Size[0]) * 0.5), (int) (display.heightPixels * 0.5 - Size[1] * 0.5));
    	ImageView img_btn_positive = new ImageView(this);
    	img_btn_positive.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Exits the whole process after finishing, not just this activity.
				finish();
            	System.gc();
				System.exit(0);
			}
    	});
    	setImageView(img_btn_positive, layout_Dialog, R.drawable.btn_yes, ratio, (int) (display.widthPixels * (0.52)), (int) (display.heightPixels * (0.323)));
    	ImageView img_btn_negative = new ImageView(this);
    	img_btn_negative.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// After the dialog is dismissed, a fresh interstitial is requested so one may be
				// ready for the next back press.
				if(purchased_full != 1){
					requestNewInterstitial();
				}
				layout_Dialog.removeAllViews();
				background_Dialog.setVisibility(View.INVISIBLE);
			}
    	});
    	Size = getResourceSize(R.drawable.btn_no, ratio);
    	// Subtracting the button width right-aligns No at 48% of the width, mirroring Yes, which
    	// starts at 52%.
    	setImageView(img_btn_negative, layout_Dialog, R.drawable.btn_no, ratio, (int) (display.widthPixels * 0.48 - Size[0]), (int)(display.heightPixels * 0.323));
    	ImageView img_btn_rate = new ImageView(this);
    	img_btn_rate.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("market://details?id=com.drarotra.cleanmodelsalon");
                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent_uri);
			}
    	});
    	setImageView(img_btn_rate, layout_Dialog, R.drawable.btn_rate_us, ratio, (int) (display.widthPixels * (0.52)), (int) (display.heightPixels * (0.662)));
    	Size = getResourceSize(R.drawable.btn_resume, ratio);
    	ImageView img_btn_resume = new ImageView(this);
    	img_btn_resume.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				layout_Dialog.removeAllViews();
				background_Dialog.setVisibility(View.INVISIBLE);
			}
    	});
    	setImageView(img_btn_resume, layout_Dialog, R.drawable.btn_resume, ratio, (int) (display.widthPixels * 0.48 - Size[0]), (int) (display.heightPixels * 0.662));
    	
    	Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
    	ImageView[] img_btn_app = new ImageView[2];
    	RelativeLayout[] layout = new RelativeLayout[2];
    	// Each tile is a RelativeLayout holding an icon in the top 80% and a name label in the
    	// bottom 20% of the icon_cleanhouse size.
    	for(int i=0; i<2; i++){
			Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
			layout[i] = new RelativeLayout(this);
			
			img_btn_app[i] = new ImageView(this);
			// The placeholder drawable only sizes the view; the next line clears it before the
			// real icon is set.
			setImageView(img_btn_app[i], layout[i], R.drawable.icon_cleanhouse, ratio, (int) (Size[0] * 0.075), 0, 0.8f, 0.85f);
			img_btn_app[i].setImageResource(0);
			final int pos = i;
			
			FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int) (Size[1] * 0.1));
			RLParams = getRLParams(Size[0], (int)(Size[1] * 0.2), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
			RLParams.rightMargin = 0;
			RLParams.topMargin = (int)(Size[1] * 0.8);
			layout[i].addView(txt_AppName, RLParams);
			txt_AppName.setSingleLine();
			txt_AppName.setGravity(Gravity.CENTER);
			txt_AppName.setTextColor(Color.BLACK);
			
			// Tile 0 starts at 53% of the width; tile 1 ends at 47%, so the two sit on either side
			// of the centre.
			if(i==0){
				RLParams = getRLParams(Size[0], Size[1], ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
				RLParams.leftMargin = (int) (display.widthPixels * 0.53);
				RLParams.topMargin = (int) (display.heightPixels * 0.46);
			}
			else{
				RLParams = getRLParams(Size[0], Size[1], ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
				RLParams.leftMargin =  (int) (display.widthPixels * 0.47 - Size[0]);
				RLParams.topMargin = (int) (display.heightPixels * 0.46);
			}
			
			// With fewer than seven stored short names, the hard-coded entries are used and
			// nothing is read from the lists.
			if(list_appName_Short.size() < 7){
				img_btn_app[i].setImageResource(icon[i]);
				txt_AppName.setText(appname_short[i]);
				img_btn_app[i].setOnClickListener(new ImageView.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Uri uri = Uri.parse(url[pos]);
						Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent_uri);
					}
				});
			}else{
				// Uses entries size-3 and size-2. With 9 stored names, tile 0 shows index 6 and
				// tile 1 index 7. Icons, names and URLs are read at the same index, so the three
				// lists must stay the same length and order.
				img_btn_app[i].setImageBitmap(getImageBitmap(this, list_Icon.get(list_appName_Short.size()-3+i)));
				txt_AppName.setText(list_appName_Short.get(list_appName_Short.size()-3+i));
				img_btn_app[i].setOnClickListener(new ImageView.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// The index is recomputed at click time from the list captured when the
						// dialog was built.
						Uri uri = Uri.parse(list_Url.get(list_appName_Short.size()-3+pos));
						Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent_uri);
					}
				});
			}
			layout_Dialog.addView(layout[i], RLParams);
		}
		background_Dialog.setVisibility(View.VISIBLE);
		// The interstitial is shown above the quit dialog only if it has already loaded; no load
		// is started here.
		if(purchased_full != 1){
			i = 1;
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}
	}
	
	/**
	 * Only index 0 is filled, with the SIM's country ISO code; index 1 stays null.
	 */
	private String[] getUserInfo(){
    	String[] userInfo = new String[2];
    	final String country_code = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSimCountryIso();
    	
    	userInfo[0] = country_code;
    		
    	return userInfo;
    }
    
    /**
     * Seeds the first-run rows. The date is stored as today minus one so the first compare_Date
     * sees a gap of at least 1 and fetches the app list.
     */
    private void setUserInfo(){
    	String[] userInfo = getUserInfo();
    	// The country code is concatenated straight into the SQL text.
    	dbManager.insert("insert into COUNTRY_CODE (country_code) values('" + userInfo[0] + "');");
    	dbManager.update("update COUNTRY_CODE set flag  = 1 where country_code = '" + userInfo[0] + "';");
    	dbManager.insert("insert into DATE (name, date) values('curr_date', '" + (check_Date()-1) + "');");
    	dbManager.insert("insert into PURCHASE_FULL (purchase_full) values('PURCHASE_FULL');");
    	// The purchase flag and status both start at 0, which leaves the hair, make-up and
    	// skin-care rooms locked in setViews.
    	dbManager.update("update PURCHASE_FULL set flag  = 0 where purchase_full = 'PURCHASE_FULL';");
    	dbManager.insert("insert into STATUS (status) values('STATUS');");
    	dbManager.update("update STATUS set flag  = 0 where status = 'STATUS';");
    }
    
    /**
     * Shows the promo dialog defined in the layout, resizing its views to width-based fractions.
     * It uses the newest stored app when at least seven app names exist, and a built-in entry
     * otherwise.
     */
    private void showDialog(){
    	
    	List<String> list_appName = dbManager.get_AppNames();
    	List<String> list_icons = dbManager.get_Icon_More();
        List<String> list_url = dbManager.get_StoreUrl();
        List<String> list_appName_Short = dbManager.get_appname_Short();
        
        background_Custom_Dialog.setVisibility(View.VISIBLE);
		
		// Both sides derive from the screen width, keeping the dialog's shape fixed; at 1280 px it
		// is 1024 x 537.
		RLParams = getRLParams((int) (display.widthPixels * (0.8)), (int) (display.widthPixels * (0.42)), CENTER_HORIZONTAL, CENTER_VERTICAL);
		custom_Dialog.setLayoutParams(RLParams);
		custom_Dialog.setBackgroundColor(Color.WHITE);
		custom_Dialog.setBackgroundResource(R.drawable.border_w);
	
		TextView txt = (TextView) findViewById(R.id.txt_Dialog);
		txt.setGravity(Gravity.CENTER);
		
		RLParams = getRLParams((int) (display.widthPixels * (0.35)), (int) (display.widthPixels * (0.35)), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
		RLParams.leftMargin = (int) (display.widthPixels * (0.02));
		RLParams.topMargin = (int) (display.widthPixels * (0.02));
		ImageView imgV = (ImageView) findViewById(R.id.imgV_Dialog);
		imgV.setScaleType(ScaleType.FIT_XY);
		imgV.setLayoutParams(RLParams);
		
		// A new label is created and added to custom_Dialog on every call.
		FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int) (display.widthPixels * (0.025)));
		RLParams = getRLParams((int) (display.widthPixels * (0.35)), (int) (display.widthPixels * (0.05)), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
		RLParams.leftMargin = 0;
		RLParams.topMargin = (int) (display.widthPixels * (0.365));
		custom_Dialog.addView(txt_AppName, RLParams);
		txt_AppName.setSingleLine();
		txt_AppName.setGravity(Gravity.CENTER);
		txt_AppName.setTextColor(Color.BLACK);
		
		RLParams = getRLParams((int) (display.widthPixels * (0.37)), (int) (display.widthPixels * (0.2)), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
		RLParams.leftMargin = (int) (display.widthPixels * (0.4));
		RLParams.topMargin = (int) (display.widthPixels * (0.05));
		txt.setLayoutParams(RLParams);
	
		// button1 opens the promoted store page and closes the dialog; button2 only closes it.
		Button btn1 = (Button) findViewById(R.id.button1);
		Button btn2 = (Button) findViewById(R.id.button2);
		btn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				background_Custom_Dialog.setVisibility(View.INVISIBLE);
			}
		});
		
		RLParams = getRLParams((int) (display.widthPixels * (0.2)), (int) (display.widthPixels * (0.1)), ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM);
		RLParams.leftMargin = (int) (display.widthPixels * (0.38));
		RLParams.bottomMargin = (int) (display.widthPixels * (0.02));
		btn1.setLayoutParams(RLParams);
		
		RLParams = getRLParams((int) (display.widthPixels * (0.2)), (int) (display.widthPixels * (0.1)), ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM);
		RLParams.leftMargin = (int) (display.widthPixels * (0.59));
		RLParams.bottomMargin = (int) (display.widthPixels * (0.02));
		btn2.setLayoutParams(RLParams);
		
		// Branches on list_appName's size, while showDialog also reads the icon, URL and
		// short-name lists at their own last index.
		if(list_appName.size() < 7){
			txt.setText("Clean House 2\n\nLet's play and have fun!");
			imgV.setImageResource(R.drawable.logo_android_clean_house2);
			txt_AppName.setText("Clean House2");
			btn1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Uri uri = Uri.parse("market://details?id=com.drarotra.cleanhouse");
	                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
	                startActivity(intent_uri);
	                background_Custom_Dialog.setVisibility(View.INVISIBLE);
				}
			});
		}else{
			// Uses the last element of each list, which is the last row inserted from the download
			// loop.
			txt.setText(list_appName.get(list_appName.size()-1) + "\n\nLet's play and have fun!");
			imgV.setImageBitmap(getImageBitmap(this, list_icons.get(list_icons.size()-1)));
			txt_AppName.setText(list_appName_Short.get(list_appName_Short.size()-1));
			
			btn1.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Uri uri = Uri.parse(list_url.get(list_url.size()-1));
	                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
	                startActivity(intent_uri);
	                background_Custom_Dialog.setVisibility(View.INVISIBLE);
				}
			});
		}
    }
    
	/**
	 * Shows the purchase overlay and adds its background, close button and buy button on each
	 * call. Owners get a static "purchased" image with no listener; others get a button that
	 * launches the purchase flow and then empties the overlay.
	 */
	public void show_InApp_Purchase_Dialog(){
		layout_InApp_Purchase_Dialog.setVisibility(View.VISIBLE);
		
		int[] Size = getResourceSize(R.drawable.bg_full_version, ratio);
		ImageView imgV_Bg_InApp = new ImageView(this);
		// Centers the background both ways using its ratio-scaled size.
		setImageView(imgV_Bg_InApp, layout_InApp_Purchase_Dialog, R.drawable.bg_full_version, ratio, (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.5 - Size[1] * 0.5));
        
		ImageView imgV_Btn_Close = new ImageView(this);
		setImageView(imgV_Btn_Close, layout_InApp_Purchase_Dialog, R.drawable.btn_close, ratio, (int) (display.widthPixels * (0.84)), (int) (display.heightPixels * 0.325));
		imgV_Btn_Close.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
			}
		});
		
		// Both the "purchased" and price buttons are centred using the sale button's size.
		Size = getResourceSize(R.drawable.btn_price_full_sale, ratio);
		ImageView imgV_Btn_Full = new ImageView(this);
		if(purchased_full == 1){
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_purchased, ratio, (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.645));
		}else{
			setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_price_ad, ratio, (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.645));
			imgV_Btn_Full.setOnClickListener(new ImageView.OnClickListener(){
				@Override
				public void onClick(View arg0){
					// Buy only launches the store flow. The purchase is recorded later in
					// onActivityResult after verification.
					Buy("full_version");
					layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
					layout_InApp_Purchase_Dialog.removeAllViews();
				}
			});
		}
	}
	
	/**
	 * Asks the bound service (API version 3) for a buy intent for one in-app item and launches it
	 * with request code 1001, which onActivityResult matches. A null mService or missing intent
	 * throws inside the try and is only printed.
	 */
	public void Buy(String id_item) {
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), id_item, "inapp", "test");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries owned in-app items (API version 3) and consumes each one by its purchaseToken. The
	 * purchased_full flag and database are not touched here.
	 */
	public void AlreadyPurchaseItems(){
		try {
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// A RESPONSE_CODE of 0 means the query succeeded; any other value skips the loop.
			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				String[] tokens = new String[purchaseDataList.size()];
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					JSONObject jo = new JSONObject(purchaseData);
					tokens[i] = jo.getString("purchaseToken");
					// Each purchase string is parsed as JSON to get its purchaseToken before it is
					// consumed.
					mService.consumePurchase(3, getPackageName(), tokens[i]);
				}
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints both codes, then handles only request 1001 with RESULT_OK; cancelled or failed
	 * purchases fall through without any change.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		System.out.println("requestCode : " + requestCode);
		System.out.println("resultCode : " + resultCode);

		// 구매 성공이면
		if(requestCode == 1001 && resultCode == RESULT_OK ) {

			// The result is offered to mHelper first; it is verified and recorded here only if the
			// helper does not handle it.
			if(!mHelper.handleActivityResult(requestCode,resultCode, data )) {

				super.onActivityResult(requestCode, resultCode, data );
				if(isVerifiedPurchase(data)){
					setBuy();
				}
			}
		}
	}
	
	/**
	 * Accepts a purchase only when the response code is 0 (a missing code also counts as 0), both
	 * extras are present, the signature checks out, and the JSON names the "full_version" product
	 * for this package. Any exception while decoding or verifying returns false.
	 */
	private boolean isVerifiedPurchase(Intent data){
		if(data == null || data.getIntExtra("RESPONSE_CODE", 0) != 0){
			return false;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if(purchaseData == null || dataSignature == null){
			return false;
		}
		try {
			// The license key string is base64-decoded into X.509-encoded bytes for an RSA public
			// key.
			byte[] keyBytes = Base64.decode(getString(R.string.app_license_key), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			// The signature is SHA1withRSA over the exact UTF-8 bytes of the purchase JSON, so the
			// string must be verified as received, before any reformatting.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(purchaseData.getBytes("UTF-8"));
			if(!sig.verify(Base64.decode(dataSignature, Base64.DEFAULT))){
				return false;
			}
			JSONObject jo = new JSONObject(purchaseData);
			// optString returns an empty string for a missing field, so a missing productId or
			// packageName fails the comparison instead of throwing.
			return "full_version".equals(jo.optString("productId")) && getPackageName().equals(jo.optString("packageName"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Records the full-version purchase in the database and refreshes the screen.
	 */
	public void setBuy(){
		dbManager.update("update PURCHASE_FULL set flag  = 1 where purchase_full = 'PURCHASE_FULL';");
		// Re-reads the flag so the field mirrors what the database actually holds.
		purchased_full = dbManager.getPurchaseFullFlag();
		// setViews clears the background, including the more-games image, so setMoreGames must
		// follow it.
		setViews();
		setMoreGames();
	}
	
	/**
	 * Makes an image draggable by centering it on the finger. With a ratio-scaled size of 200x100
	 * and a touch at raw (500, 300), the margins become left 400 and top 250.
	 */
	public void setTouchEvent(final ImageView imgV, final int res_id){
		imgV.setOnTouchListener(new ImageView.OnTouchListener(){
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event){
				// getActionMasked strips the pointer index, so the switch sees plain MOVE and UP
				// actions.
				int action = event.getActionMasked();
				int X = (int) (event.getRawX());
	            int Y = (int) (event.getRawY());
				switch(action){
		            case MotionEvent.ACTION_MOVE:
		            	int[] Size = getResourceSize(res_id, ratio);
		            	RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
						RLParams.leftMargin = X-(int) (Size[0]*0.5);
						RLParams.topMargin = Y-(int) (Size[1]*0.5);
						imgV.setLayoutParams(RLParams);
		            	break;
		            // On release, the margins are converted into fractions of the screen size.
		            case MotionEvent.ACTION_UP:
		            	RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
		            	float xRatio = (float) RLParams.leftMargin / (float) display.widthPixels;
		            	float yRatio = (float) RLParams.topMargin / (float) display.heightPixels;
		            	break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Fetches the app list at most once per calendar day. The stored icon rows are dropped before
	 * the fetch, and the AsyncTask completes the flag later. Otherwise the stored list is used
	 * immediately.
	 */
	public void getIcons(){
		if(compare_Date()){
			dbManager.removeIcons();
			String s = "http://apps.example/ws.php?act=app_list";
			getData(s);
			Log.d("g","g");
		}else{
			// Setting m_icon_complete here releases the polling handler without any network call.
			m_icon_complete = true;
			setMoreGames();
		}
	}
	
	// Current date as yyyymmdd
	public int check_Date(){
		// Calendar.MONTH counts from 0, hence the +1 before scaling by 100.
		Calendar c = Calendar.getInstance();
		int date = (c.get(Calendar.YEAR)*10000) + ((c.get(Calendar.MONTH)+1)*100) + (c.get(Calendar.DATE));
		return date;
	}
	
	/**
	 * Returns true and stores today when the stored yyyymmdd value is lower than today's. Any
	 * later calendar day gives a positive difference, since these integers sort like dates. A
	 * same-day call returns false.
	 */
	public boolean compare_Date(){
		boolean bool = false;
		
		int pre_date = dbManager.getDate_Flag();
		// 0 means no date row exists; one is created with yesterday's value so this call still
		// counts as a new day.
		if(pre_date == 0){
			dbManager.insert("insert into DATE (name, date) values('curr_date', '" + (check_Date()-1) + "');");
			pre_date = dbManager.getDate_Flag();
		}
		
		int cur_date = check_Date();
		if(cur_date-pre_date >= 1){
			bool = true;
			dbManager.update("update DATE set date  = '" + cur_date + "' where name = 'curr_date';");
		}
		Log.d("date", String.valueOf(pre_date) + ", " + String.valueOf(check_Date()) + String.valueOf(bool));
		return bool;
	}
	
	/**
	 * Rows parsed from the web service, holding app name, store URL, short name and icon URL.
	 * Entries are appended and the list is never cleared.
	 */
	ArrayList<ListItem> listItem = new ArrayList<ListItem>();
	/**
	 * Runs the fetch on an AsyncTask. The background thread downloads and stores the list and
	 * icons, and onPostExecute on the UI thread marks completion and redraws the strip.
	 */
	public void getData(String url) {
		class GetDataJSON extends AsyncTask<String, Void, String>{
		private String count;

			@Override
			protected String doInBackground(String... params) {
				// params[0] is the URL passed to execute below.
				String uri = params[0];
				BufferedReader bufferedReader = null;
				try { 
					URL url = new URL(uri);
					HttpURLConnection con = (HttpURLConnection) url.openConnection(); 
					StringBuilder sb = new StringBuilder();
					// The whole response is read line by line into one string before parsing.
					bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream())); String 
					json;
					while((json = bufferedReader.readLine()) != null)
					{
						sb.append(json + "\n");
					}
					bufferedReader.close();
					
					try{
						// The body must be a JSON object with total_cnt and a list array of
						// objects carrying app_name, url_playstore, app_name_short and icon_url. A
						// parse error is printed and keeps whatever rows were added so far.
						JSONObject root = new JSONObject(sb.toString().trim());
						count = root.getString("total_cnt");
						JSONArray ja = root.getJSONArray("list");
						for(int i=0; i<ja.length(); i++){
							JSONObject jo = ja.getJSONObject(i);
							String txt1 = jo.getString("app_name");
							String txt2 = jo.getString("url_playstore");
							String txt3 = jo.getString("app_name_short");
							String txt4 = jo.getString("icon_url");
							
							// The entry whose app_name equals this app's own title is skipped, so
							// this app never promotes itself.
							if(!(txt1.equals("Clean Model Salon"))){
								listItem.add(new ListItem(txt1, txt2, txt3, txt4));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Takes the last seven items. With 10 items this is indices 3 to 9, stored in
					// that order as app3.png to app9.png.
					for(int i=listItem.size()-7; i<listItem.size(); i++){
						final String txt1 = listItem.get(i).getData(0);
						final String txt2 = listItem.get(i).getData(1);
						final String txt3 = listItem.get(i).getData(2);
						String urldisplay1 = listItem.get(i).getData(3);
						Bitmap mIcon1 = null;
						String name1="";
						try {
							InputStream in = new java.net.URL(urldisplay1).openStream();
							mIcon1 = BitmapFactory.decodeStream(in); 
							in.close();
							// The file name is set only after the bitmap is decoded. If the
							// download throws, name stays empty, yet the row is still inserted
							// below.
							name1 = "app" + String.valueOf(i) + ".png";
							saveToInternalSorage(Main.this, mIcon1, name1);
						} catch (Exception e) {
							Log.e("Error", "image download error");
							Log.e("Error", e.getMessage());
							e.printStackTrace();
						}
						final String name = name1;
						// Quotes in downloaded values are doubled so they stay inside the SQL literals
						dbManager.insert("insert into ICON_LIST (app_name, playstore_url, app_name_short, icon_name) values('" + txt1.replace("'", "''") + "', '" + txt2.replace("'", "''") + "', '" + txt3.replace("'", "''") + "', '" + name + "');");
					}
					// Any exception outside the inner catches, such as a connection or list-index
					// failure, returns null instead. onPostExecute does not look at the result
					// either way.
					return sb.toString().trim();
				} catch (Exception e){
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after doInBackground. It marks icons complete for the
				// polling handler and rebuilds the strip from the database.
				m_icon_complete = true;
				setMoreGames();
			}
		}
		GetDataJSON g = new GetDataJSON();
		g.execute(new String[]{url});
	}
	
	/**
	 * Fills the horizontal more-games strip with four tiles and adds its background image to the
	 * main layout. It uses the first four stored icons when at least seven icon rows exist, and
	 * built-in entries otherwise.
	 */
	public void setMoreGames(){
		List<String> filename_more = dbManager.get_Icon_More();
		final List<String> storeurl_more = dbManager.get_StoreUrl();
		List<String> appname_short_list = dbManager.get_appname_Short();
		// Only the strip's children are cleared; the background image is added to background again
		// on each call.
		layout_ScrollV.removeAllViews();
		
		int[] Size = getResourceSize(R.drawable.bg_more_games, ratio[0], ratio[1]);
		RLParams = getRLParams(Size[0], Size[1], ALIGN_PARENT_LEFT, ALIGN_PARENT_BOTTOM);
		RLParams.leftMargin = 0;
		RLParams.bottomMargin = 0;
        ImageView imgV_Bg_More_Games = new ImageView(this);
        imgV_Bg_More_Games.setImageResource(R.drawable.bg_more_games);
        imgV_Bg_More_Games.setScaleType(ScaleType.FIT_XY);
        background.addView(imgV_Bg_More_Games, RLParams);
        
        scrollV = (HorizontalScrollView) (findViewById(R.id.scrollV));
        // The scroll view is sized from the bottom-tools drawable, and its background is then
        // removed so only the bg_more_games image shows behind it.
        setScrollV(scrollV, R.drawable.bg_bottom_tools_2, ratio, 0, 0, 1.0f, 1.5f);
        scrollV.setBackgroundResource(0);
        
        // Gap before each tile: 4.5% of the screen width, (int)(1280*0.045) = 57 px on a 1280-wide
        // display.
        int width = (int) (display.widthPixels * (0.045));
        
        ImageView[] imgV_Btn_Icon;
        RelativeLayout[] layout;
        
        // Fewer than seven stored icon rows, as after a failed or skipped fetch, selects the four
        // hard-coded apps.
        if(filename_more.size() < 7){
        	int[] icons = new int[4];
			icons[0] = R.drawable.logo_android_clean_house;
			icons[1] = R.drawable.logo_android_wedding_nail;
			icons[2] = R.drawable.logo_android_hair_salon;
			icons[3] = R.drawable.logo_android_wedding_spa;
			
			imgV_Btn_Icon = new ImageView[4];
			layout = new RelativeLayout[4];
			
			final String[] urls = new String[4];
	        urls[0] = "market://details?id=com.drarotra.abccleanhouse";
	        urls[1] = "market://details?id=com.drarotra.weddingnailsalon";
	        urls[2] = "market://details?id=com.drarotra.beautyhairsalon";
	        urls[3] = "market://details?id=com.drarotra.weddingspasalon";
	        
	        String[] appname_short = new String[4];
	        appname_short[0] = "Clean House";
	        appname_short[1] = "Wedding Nail";
	        appname_short[2] = "Hair Salon";
	        appname_short[3] = "Wedding Spa";
			
			// Each tile stacks an icon in its top 80% and a white name label in the bottom 20%,
			// vertically centred in the strip.
			for(int i=0; i<4; i++){
				Size = getResourceSize(R.drawable.btn_clean_house2, ratio);
				layout[i] = new RelativeLayout(this);
				
				imgV_Btn_Icon[i] = new ImageView(this);
				// The button drawable only sets the icon's size and offset; the real icon image
				// replaces it on the next line.
				setImageView(imgV_Btn_Icon[i], layout[i], R.drawable.btn_clean_house2, ratio, (int)(Size[0] * 0.075), 0, 0.8f, 0.85f);
				imgV_Btn_Icon[i].setImageResource(icons[i]);
				final int pos = i;
				imgV_Btn_Icon[i].setOnClickListener(new ImageView.OnClickListener(){
					public void onClick(View v){
						Uri uri = Uri.parse(urls[pos]);
		                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
		                startActivity(intent_uri);
					}
				});
				
				FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int) (Size[1] * (0.1)));
				RLParams = getRLParams(Size[0], (int) (Size[1] * (0.2)), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
				RLParams.rightMargin = 0;
				RLParams.topMargin = (int) (Size[1] * (0.8));
				layout[i].addView(txt_AppName, RLParams);
				txt_AppName.setText(appname_short[i]);
				txt_AppName.setSingleLine();
				txt_AppName.setGravity(Gravity.CENTER);
				txt_AppName.setTextColor(Color.WHITE);

				LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(Size[0], Size[1]);
				LParams.gravity = Gravity.CENTER_VERTICAL;
				LParams.leftMargin = width;
				layout_ScrollV.addView(layout[i], LParams);
			}
        }else{
        	// Stored tiles use rows 0 to 3 of the icon, URL and short-name lists, read by the same
        	// index, so those lists must stay aligned.
        	imgV_Btn_Icon = new ImageView[4];
		    layout = new RelativeLayout[4];
			
			for(int i=0; i<4; i++){
				Size = getResourceSize(R.drawable.btn_clean_house2, ratio);
				layout[i] = new RelativeLayout(this);
				
				imgV_Btn_Icon[i] = new ImageView(this);
				setImageView(imgV_Btn_Icon[i], layout[i], R.drawable.btn_clean_house2, ratio, (int) (Size[0] * 0.075), 0, 0.8f, 0.85f);
				imgV_Btn_Icon[i].setImageResource(0);
				// The icon is loaded from the file name saved by the download loop.
				imgV_Btn_Icon[i].setImageBitmap(getImageBitmap(this, filename_more.get(i)));
				final int pos = i;
				imgV_Btn_Icon[i].setOnClickListener(new ImageView.OnClickListener(){
					public void onClick(View v){
						// Reads the store URL at click time from the list captured when the strip
						// was built.
						Uri uri = Uri.parse(storeurl_more.get(pos));
		                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
		                startActivity(intent_uri);
					}
				});
				
				FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int) (Size[1] * (0.1)));
				RLParams = getRLParams(Size[0], (int) (Size[1] * (0.2)), ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
				RLParams.rightMargin = 0;
				RLParams.topMargin = (int) (Size[1] * (0.8));
				layout[i].addView(txt_AppName, RLParams);
				txt_AppName.setText(appname_short_list.get(i));
				txt_AppName.setSingleLine();
				txt_AppName.setGravity(Gravity.CENTER);
				txt_AppName.setTextColor(Color.WHITE);

				LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(Size[0], Size[1]);
				LParams.gravity = Gravity.CENTER_VERTICAL;
				LParams.leftMargin = width;
				layout_ScrollV.addView(layout[i], LParams);
			}
	    }
    }
}
