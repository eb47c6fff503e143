/*
 * Runs one timed round of a room-tidying game in a full-screen activity: 21 items lying on the
 * floor are dragged into target screen regions, then four dirt spots are swept with a broom and
 * two are wiped with a sponge, and each success adds one to total_Item_Ctn until it reaches
 * complete_Cnt. A Handler ticks every 600 ms and shrinks a cropped time bar; the hundredth tick
 * ends the round as a failure, and timer_Flag pauses or stops that chain. setViews lays out the
 * room and wires drag listeners, which share the RLParams field and the door flags, open and close
 * drawer and window images through check_Door_Move and check_Door_Up, and call
 * show_Complete_Dialog to unlock the next tool or show the result. Alongside the game, the
 * activity binds the in-app billing service, verifies a full-version purchase and records it in
 * the local database, plays music and effect sounds, and shows banner and interstitial ads only
 * while that purchase flag is not 1.
 */
package com.drarotra.cleanmodelsalon;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

public class Dressroom extends SharingPanda{
    /**
     * Local database wrapper that supplies the speaker flag, the full-version flag, the status
     * flag and the lists behind the exit panel's app tiles; onDestroy closes it.
     */
    DBManager dbManager;

    /**
     * door_opened is one flag shared by every drawer and window: the door that the dragged item
     * belongs to sets it when it opens, and closing that door clears it. The *_placed flags record
     * which items now sit in a drawer, so that reopening the drawer shows them again. btn_spk_flag
     * mirrors the stored speaker setting, btn_menu_flag tells whether the top menu is built, and
     * hint_on tells whether the hint image is showing.
     */
    boolean btn_menu_flag, btn_spk_flag, door_opened, glasses1_placed, glasses2_placed, hair_accessory1_placed,
            hair_accessory2_placed, hint_on, ring1_placed, ring2_placed;
    /**
     * Full-size decode of the time-bar drawable; progressBar cuts a narrower copy from it on each
     * tick, and onDestroy recycles it.
     */
    Bitmap originalBmp;
    DisplayMetrics display;
    /**
     * Scale factors from getLayoutSizeRatio; every size lookup and placement helper gets them, so
     * that drawables fit this display.
     */
    float[] ratio;
    FontFitTextView txt_Score;
    ImageView imgV_Broom, imgV_Btn_Hint, imgV_Drawer1, imgV_Drawer2, imgV_Drawer3, imgV_Drawer4, imgV_Dust_Pan, imgV_Glasses1, imgV_Glasses2,
            imgV_HairAccessory1, imgV_HairAccessory2, imgV_Hint, imgV_Remaining_Bar, imgV_Ring1, imgV_Ring2, imgV_Sponge_Swipe, imgV_Top_Exit, imgV_Top_Home,
            imgV_Top_Menu, imgV_Top_Speaker, imgV_Window1, imgV_Window2;
    /**
     * purchased_full holds the database flag, and 1 means the full version is owned, which turns
     * off all ad code. ads_height is the banner height in pixels, or 0 when no banner is shown.
     * broom_cnt and sponge_cnt count finished spots for each tool.
     */
    int _xDelta, _yDelta, ads_height, broom_cnt, height, i = 0, purchased_full, sponge_cnt;
    /**
     * Successes so far in this round; txt_Score shows it, and show_Complete_Dialog compares it
     * with 21, 25 and complete_Cnt after each change.
     */
    int total_Item_Ctn = 0;
    MediaPlayer back_Mp;
    RelativeLayout.LayoutParams RLParams;
    RelativeLayout layout_Background, layout_Buttons, layout_Character, layout_Dialog, layout_InApp_Purchase_Dialog, layout_Purchase_Dialog, layout_Top_Buttons, background_Dialog,
            background_Photo, background_Album;
    /**
     * Target areas in screen pixels, built once in getRegions from fractions of the display size.
     * An item counts when the finger is lifted inside its region, and several items share
     * region_Drawer, region_Window, region_Jewelry or region_PaperBag_Shoe1.
     */
    Region region_Bag1, region_Bag2, region_Drawer, region_Hanger, region_PaperBag_Shoe1, region_Shoe2, region_Shoe3, region_Slipper, region_Window, region_Jewelry;

    /**
     * 27 is 21 floor items plus 4 broom spots plus 2 sponge spots; the thresholds 21 and 25 in
     * show_Complete_Dialog rest on this split, so adding an item means changing all three numbers.
     */
    static final int complete_Cnt = 27;
    /**
     * The same index names the same dirt spot in both arrays and in setViews' imgV_Dirt: indexes
     * 0, 1, 4 and 5 are swept by the broom, 2 and 3 are wiped by the sponge. A flag turns true as
     * soon as a tool first enters its spot, so a spot cannot be counted twice.
     */
    boolean[] dirt_Complete = new boolean[6];
    Region[] region_Dirt = new Region[6];

    /**
     * Set by mServiceConn once the binding completes, and null before that and after a disconnect;
     * Buy and AlreadyPurchaseItems call it inside try blocks, so a null service lands in their
     * catch branches.
     */
    IInAppBillingService mService;
    IabHelper mHelper;
    AdView mAdView;
    /**
     * Created only when purchased_full is not 1; each place that shows or reloads it tests that
     * flag first.
     */
    private InterstitialAd interstitial;

    /**
     * Timer state read by the handler: 0 runs a tick and schedules the next one 600 ms later; 1
     * lets a queued tick run once without scheduling another, which pauses the bar while the
     * purchase panel is open or after time runs out; 3 makes ticks return at once and is set when
     * a result is shown and in onDestroy.
     */
    int timer_Flag = 0;
    /**
     * Tick number passed to progressBar, which trims 1% of the bar per tick and ends the round at
     * 100; it starts at 1, so the very first tick already shortens the bar.
     */
    int length = 1;

    /**
     * Builds the whole screen; the order of the steps matters: getRegions has to run before
     * setViews, and originalBmp has to be decoded before the first timer message is sent at the
     * end.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dressroom);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // Full screen, with the action bar hidden above, keeps view margins in line with the raw
        // screen coordinates that the touch handlers compare against the regions.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        display = getDisplaySpec(); // get display information.
        // Every later getResourceSize and setImageView call uses this ratio, so the background
        // drawable sets the scale for the whole room.
        ratio = getLayoutSizeRatio(display, R.drawable.bg_dressroom);

        dbManager = new DBManager(getApplicationContext(), "FINGER.db", null, 1);

        // setPackage makes the intent explicit, which bindService requires on Android 5.0 and
        // later. BIND_AUTO_CREATE starts the billing service when needed, and mServiceConn
        // receives the binder later on the main thread, so mService is still null while onCreate
        // runs.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // The same license key string is decoded again in isPurchaseVerified to check purchase
        // signatures.
        String base64EncodedPublicKey = getString(R.string.app_license_key);

        // 1) IABHelper creation
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);//Log의 개발자 로그 을 활성화시킵니다

        // 2) start to set up
        mHelper.startSetup (new IabHelper.OnIabSetupFinishedListener() {

            // The callback runs AlreadyPurchaseItems whether or not setup succeeded; that method
            // depends on mService rather than on the helper, and if the binding has not completed
            // yet its call fails and is caught.
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                }

                AlreadyPurchaseItems();
            }
        });

        // Read here and again only in setBuy; every ad branch below and in the dialogs tests this
        // value.
        purchased_full = dbManager.getPurchaseFullFlag();

        ads_height = 0;

        // Without the full version the screen gets a bottom banner and a preloaded interstitial;
        // with it, mAdView and interstitial are never assigned here.
        if (purchased_full != 1){
            mAdView = (AdView) findViewById(R.id.adView);
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device. e.g.
            // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Each failed banner load starts another load with the same request, right away and
            // with no limit on retries.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.loadAd(adRequest);
                }
            });

            // 50 dp in pixels for this screen density, e.g. density 2.0 gives 100 px; the same
            // value lifts the hint button above the banner later in onCreate.
            ads_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            RLParams = getRLParams(display.widthPixels, ads_height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(RLParams);

            // No banner request is made here while isOnline returns false.
            if(isOnline()) {
                mAdView.loadAd(adRequest);
            }

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.full_ad_unit_id));

            // A failed interstitial load calls requestNewInterstitial, which loads again only
            // while online.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    requestNewInterstitial();
                }

                @Override
                public void onAdClosed() {

                }
            });

            // First load; the home button, the exit panel and the result panel show the
            // interstitial only if a load has finished by then.
            requestNewInterstitial();
        }

        // Background music plays quietly and loops; it starts below only when the stored speaker
        // flag is on, and onWindowFocusChanged starts and pauses it later.
        back_Mp = MediaPlayer.create(this, R.raw.candy_valley_short);
        back_Mp.setVolume(0.2f, 0.2f);
        back_Mp.setLooping(true);

        // effect_Mp exists from here on, so the sound code in the sweep, sponge and door methods
        // can test isPlaying and release it; each of those replaces it with a new player for the
        // sound it needs.
        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
        effect_Mp.setLooping(false);
        effect_Mp.setVolume(1, 1);

        // Stored value 0 means sound off; any other value means on.
        if (dbManager.getSpkFlag() == 0) {
            btn_spk_flag = false;
        } else {
            btn_spk_flag = true;
            back_Mp.start();
        }

        layout_Background = (RelativeLayout)findViewById(R.id.layout_Background);
        layout_Character = (RelativeLayout)findViewById(R.id.layout_Character);
        layout_Buttons = (RelativeLayout)findViewById(R.id.layout_Buttons);
        layout_Top_Buttons = (RelativeLayout)findViewById(R.id.layout_Top_Buttons);
        background_Dialog = (RelativeLayout)findViewById(R.id.background_Dialog);
        // The overlay layers start hidden; the exit panel and the result panel show
        // background_Dialog, and the purchase panel shows layout_InApp_Purchase_Dialog.
        background_Dialog.setVisibility(View.INVISIBLE);
        // Despite the note, show_Exit_Dialog also adds its views here, on top of any result views
        // already present.
        layout_Dialog = new RelativeLayout(this); // only for complete dialog.
        RLParams = getRLParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        background_Dialog.addView(layout_Dialog, RLParams);

        background_Photo = (RelativeLayout)findViewById(R.id.background_photo);
        background_Photo.setVisibility(View.INVISIBLE);

        background_Album = (RelativeLayout)findViewById(R.id.background_Album);
        background_Album.setVisibility(View.INVISIBLE);

        layout_Purchase_Dialog = (RelativeLayout)findViewById(R.id.layout_Purchase_Dialog);
        layout_Purchase_Dialog.setVisibility(View.INVISIBLE);
        layout_InApp_Purchase_Dialog = (RelativeLayout)findViewById(R.id.layout_InApp_Purchase_Dialog);
        layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);

        // An empty click listener still makes each overlay clickable, so taps on an open overlay
        // are consumed there instead of reaching the room views beneath it.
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

        // getRegions has to come first: setViews passes the region fields into setTouchEvent,
        // whose listeners keep the Region object passed at that moment, so a field that was still
        // null then would stay null inside the listener.
        getRegions();
        setViews();

        // Hint image covering the top-left of the button layer; the hint button blinks it through
        // setHint.
        imgV_Hint = new ImageView(this);
        setImageView(imgV_Hint, layout_Buttons, R.drawable.dressroom_clean, ratio,
                display.widthPixels * 0, 0, 3);

        imgV_Top_Menu = new ImageView(this);
        setImageView(imgV_Top_Menu, layout_Buttons, R.drawable.btn_top_menu, ratio,
                (int)(display.widthPixels * 0.02), (int)(display.heightPixels * 0.02));
        // The menu button toggles the top menu: clearing layout_Top_Buttons hides it, and
        // set_Top_Buttons builds fresh views each time it opens.
        imgV_Top_Menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (btn_menu_flag){
                    layout_Top_Buttons.removeAllViews();
                    layout_Top_Buttons.invalidate();
                    btn_menu_flag = false;
                } else {
                    set_Top_Buttons();
                    btn_menu_flag = true;
                }
            }
        });

        ImageView imgV_Bg_Score = new ImageView(this);
        setImageView(imgV_Bg_Score, layout_Buttons, R.drawable.bg_score, ratio,
                (int)(display.widthPixels * 0.17), (int)(display.heightPixels * 0.04));

        // The score text is sized from the score background: the view height is 80% of the
        // background height and the font fits 47% of it.
        int[] Size = getResourceSize(R.drawable.bg_score, ratio);
        txt_Score = new FontFitTextView(this, "height", (int)(Size[1] * 0.47));
        RLParams = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(Size[1] * 0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);

        // Right-aligned margins: with a display width of 1280 and a background 200 px wide,
        // rightMargin = (int)(1049.6 - 100) = 949, so the count's right edge sits 331 px from the
        // left.
        RLParams.rightMargin = (int)(display.widthPixels*0.82 - Size[0]*0.5);
        RLParams.topMargin = (int)(display.heightPixels*0.04 + Size[1]*0.1);

        layout_Buttons.addView(txt_Score, RLParams);
        txt_Score.setText(String.valueOf(total_Item_Ctn));
        txt_Score.setSingleLine();
        txt_Score.setTextColor(Color.BLACK);
        txt_Score.setGravity(Gravity.CENTER);

        Size = getResourceSize(R.drawable.bg_score, ratio);
        // The fixed " / 27" text uses 0.85 of the background width instead of 0.5, which puts its
        // right edge further right than the count, so it reads after the number.
        FontFitTextView txt_Total_Score = new FontFitTextView(this, "height", (int) (Size[1] * 0.45));
        RLParams = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size[1] * 0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);

        RLParams.rightMargin = (int) (display.widthPixels * 0.82 - Size[0] * 0.85);
        RLParams.topMargin = (int) (display.heightPixels * 0.04 + Size[1] * 0.1);

        layout_Buttons.addView(txt_Total_Score, RLParams);
        txt_Total_Score.setText(" / " + String.valueOf(complete_Cnt));
        txt_Total_Score.setSingleLine();
        txt_Total_Score.setGravity(Gravity.CENTER);

        ImageView imgV_Time_Bg = new ImageView(this);
        setImageView(imgV_Time_Bg, layout_Buttons, R.drawable.bg_time_remaining, ratio,
                (int)(display.widthPixels * 0.46), (int)(display.heightPixels * 0.04));

        ImageView imgV_TimeBar_Bg = new ImageView(this);
        setImageView(imgV_TimeBar_Bg, layout_Buttons, R.drawable.bg_time_remaining_bar, ratio,
                (int)(display.widthPixels * 0.557), (int)(display.heightPixels * 0.053));

        // Only this view changes during play: progressBar swaps its bitmap and width on each tick
        // and keeps the same margins, 0.558 and 0.053 of the display.
        imgV_Remaining_Bar = new ImageView(this);
        setImageView(imgV_Remaining_Bar, layout_Buttons, R.drawable.time_remaining, ratio,
                (int)(display.widthPixels * 0.558), (int)(display.heightPixels * 0.053));

        ImageView imgV_Btn_Cart = new ImageView(this);
        setImageView(imgV_Btn_Cart, layout_Buttons, R.drawable.btn_cart, ratio,
                (int)(display.widthPixels * 0.85), (int)(display.heightPixels * 0.02));
        imgV_Btn_Cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show_InApp_Purchase_Dialog();
            }
        });

        // The hint button sits in the bottom-right corner, raised above the banner by 1.2 ×
        // ads_height; e.g. height 720, ads_height 100 and button height 80 give a top margin of
        // 720 - 120 - 80 = 520.
        Size = getResourceSize(R.drawable.btn_hint, ratio);
        imgV_Btn_Hint = new ImageView(this);
        setImageView(imgV_Btn_Hint, layout_Buttons, R.drawable.btn_hint, ratio,
                display.widthPixels - Size[0], (int)(display.heightPixels - ads_height*1.2 - Size[1]));
        imgV_Btn_Hint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resetting the count and showing the image first means setHint's first call hides
                // it and the run starts over from zero.
                hint_cnt = 0;
                imgV_Hint.setImageResource(R.drawable.dressroom_clean);
                hint_on = true;
                setHint();
            }
        });

        // Decoded at the drawable's full resolution; progressBar crops from it and lays the crop
        // out at the scaled size from getResourceSize.
        originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_remaining);
        // The first tick runs at once, so the hundredth tick, which ends the round, comes 99 × 600
        // ms ≈ 59.4 s later.
        handler.sendEmptyMessage(0);
    }

    /**
     * Each message takes 0.6 s off remain_Time, trims the bar and, only while timer_Flag is 0,
     * posts the next message, so one chain of messages drives the clock. The places that resume
     * the timer remove any queued message 0 before sending a new one, which keeps a single chain;
     * after 100 ticks remain_Time is about 0.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            // Set Timer.
            if(timer_Flag!=3){
                remain_Time = remain_Time - 0.6f;

                progressBar(length);

                length++;

                if(timer_Flag == 0)
                    handler.sendEmptyMessageDelayed(0, 600);
            }
        }
    };

    /**
     * Number of flips made by the current hint run; the hint button resets it.
     */
    int hint_cnt = 0;

    /**
     * Each call flips the hint image and counts the flip; calls 1 to 4 schedule another call 500
     * ms later, so one button press gives five flips, hidden, shown, hidden, shown, hidden, over
     * about two seconds, and ends with the hint hidden.
     */
    public void setHint(){
        hint_cnt ++;

        if(hint_on){
            imgV_Hint.setImageResource(0);
            hint_on = false;
        } else{
            imgV_Hint.setImageResource(R.drawable.dressroom_clean);
            hint_on = true;
        }

        if(hint_cnt <5){
            // A Handler built with no arguments uses the current thread's looper, here the main
            // thread, so the delayed call may touch views.
            Handler tHandler1 = new Handler();
            tHandler1.postDelayed(new Runnable(){
                @Override
                public void run(){
                    setHint();
                }
            }, 500);
        }
    }

    /**
     * Builds every room view in layout_Character in drawing order, later views above earlier ones:
     * the background, the placed copies at their storage spots, the closed drawers, the windows,
     * the dirt spots and then the floor items the player drags. It also resets the dirt flags and
     * creates the three hidden tools. onCreate calls it, and setBuy calls it again after clearing
     * layout_Character.
     */
    public void setViews(){
        ImageView imgV_Bg = new ImageView(this);
        setImageView(imgV_Bg, layout_Character, R.drawable.bg_dressroom, ratio,
                display.widthPixels * 0, display.heightPixels * 0);

        // bags
        ImageView imgV_Bag1 = new ImageView(this);
        // The copy of an item as it looks in its storage place; the matching floor view later
        // links to it through setTouchEvent, which shows it once the item is dropped in the right
        // region.
        setImageView(imgV_Bag1, layout_Character, R.drawable.dressroom_bag1_org, ratio,
                (int) (display.widthPixels * 0.736), (int) (display.heightPixels * 0.542), 3);

        ImageView imgV_Bag2 = new ImageView(this);
        setImageView(imgV_Bag2, layout_Character, R.drawable.dressroom_bag2_org, ratio,
                (int) (display.widthPixels * 0.133), (int) (display.heightPixels * 0.552), 3);

        // drawers
        imgV_Drawer3 = new ImageView(this);
        // Drawer images start hidden; check_Door_Move shows one while an item that belongs in it
        // is dragged over region_Drawer. Drawers 3 and 4 sit at 0.523 of the height, just below
        // drawers 1 and 2 at 0.48.
        setImageView(imgV_Drawer3, layout_Character, R.drawable.dressroom_drawer3, ratio,
                (int) (display.widthPixels * 0.293), (int) (display.heightPixels * 0.523));
        imgV_Drawer3.setVisibility(View.INVISIBLE);

        imgV_Drawer4 = new ImageView(this);
        setImageView(imgV_Drawer4, layout_Character, R.drawable.dressroom_drawer4, ratio,
                (int) (display.widthPixels * 0.514), (int) (display.heightPixels * 0.523));
        imgV_Drawer4.setVisibility(View.INVISIBLE);

        imgV_Drawer1 = new ImageView(this);
        setImageView(imgV_Drawer1, layout_Character, R.drawable.dressroom_drawer1, ratio,
                (int) (display.widthPixels * 0.293), (int) (display.heightPixels * 0.48));
        imgV_Drawer1.setVisibility(View.INVISIBLE);

        imgV_Drawer2 = new ImageView(this);
        setImageView(imgV_Drawer2, layout_Character, R.drawable.dressroom_drawer2, ratio,
                (int) (display.widthPixels * 0.514), (int) (display.heightPixels * 0.48));
        imgV_Drawer2.setVisibility(View.INVISIBLE);

        // Ear rings
        ImageView imgV_Earing1 = new ImageView(this);
        setImageView(imgV_Earing1, layout_Character, R.drawable.dressroom_earing1_org, ratio,
                (int)(display.widthPixels * 0.682), (int)(display.heightPixels * 0.4), 3);

        ImageView imgV_Earing2 = new ImageView(this);
        setImageView(imgV_Earing2, layout_Character, R.drawable.dressroom_earing2_org, ratio,
                (int)(display.widthPixels * 0.553), (int)(display.heightPixels * 0.407), 3);

        // glasses
        imgV_Glasses1 = new ImageView(this);
        setImageView(imgV_Glasses1, layout_Character, R.drawable.dressroom_glasses1_org, ratio,
                (int) (display.widthPixels * 0.604), (int) (display.heightPixels * 0.543), 3);

        // bringToFront moves drawer2 above every view added before it, including imgV_Glasses1
        // just added; views added later still draw above it.
        imgV_Drawer2.bringToFront();

        imgV_Glasses2 = new ImageView(this);
        setImageView(imgV_Glasses2, layout_Character, R.drawable.dressroom_glasses2_org, ratio,
                (int) (display.widthPixels * 0.5875), (int) (display.heightPixels * 0.4875), 3);

        // hair accessory
        imgV_HairAccessory1 = new ImageView(this);
        setImageView(imgV_HairAccessory1, layout_Character, R.drawable.dressroom_hair_accessory1_org, ratio,
                (int)(display.widthPixels * 0.305), (int)(display.heightPixels * 0.534), 3);

        imgV_HairAccessory2 = new ImageView(this);
        setImageView(imgV_HairAccessory2, layout_Character, R.drawable.dressroom_hair_accessory2_org, ratio,
                (int)(display.widthPixels * 0.426), (int)(display.heightPixels * 0.541), 3);

        // The same move puts drawer1 above the two hair accessory copies added just before.
        imgV_Drawer1.bringToFront();

        // hanger
        ImageView imgV_Hanger = new ImageView(this);
        setImageView(imgV_Hanger, layout_Character, R.drawable.dressroom_hanger_org, ratio,
                (int) (display.widthPixels * 0.865), (int) (display.heightPixels * 0.083), 3);

        // hats
        ImageView imgV_Hat1 = new ImageView(this);
        setImageView(imgV_Hat1, layout_Character, R.drawable.dressroom_hat1_org, ratio,
                (int) (display.widthPixels * 0.601), (int) (display.heightPixels * 0.145), 3);

        ImageView imgV_Hat2 = new ImageView(this);
        setImageView(imgV_Hat2, layout_Character, R.drawable.dressroom_hat2_org, ratio,
                (int) (display.widthPixels * 0.310), (int) (display.heightPixels * 0.147), 3);

        // mirror
        ImageView imgV_Mirror = new ImageView(this);
        setImageView(imgV_Mirror, layout_Character, R.drawable.dressroom_mirror_org, ratio,
                (int) (display.widthPixels * 0.475), (int) (display.heightPixels * 0.384), 3);

        // necklace
        ImageView imgV_Necklace = new ImageView(this);
        setImageView(imgV_Necklace, layout_Character, R.drawable.dressroom_necklace_org, ratio,
                (int) (display.widthPixels * 0.307), (int) (display.heightPixels * 0.397), 3);

        // paper bag
        ImageView imgV_PaperBag = new ImageView(this);
        setImageView(imgV_PaperBag, layout_Character, R.drawable.dressroom_paperbag_org, ratio,
                (int) (display.widthPixels * 0.886), (int) (display.heightPixels * 0.648), 3);

        // ribbon
        ImageView imgV_Ribbon = new ImageView(this);
        setImageView(imgV_Ribbon, layout_Character, R.drawable.dressroom_ribbon_org, ratio,
                (int) (display.widthPixels * 0.369), (int) (display.heightPixels * 0.228), 3);

        // rings
        imgV_Ring1 = new ImageView(this);
        setImageView(imgV_Ring1, layout_Character, R.drawable.dressroom_ring1_org, ratio,
                (int) (display.widthPixels * 0.354), (int) (display.heightPixels * 0.494), 3);

        imgV_Ring2 = new ImageView(this);
        setImageView(imgV_Ring2, layout_Character, R.drawable.dressroom_ring2_org, ratio,
                (int) (display.widthPixels * 0.396), (int) (display.heightPixels * 0.48), 3);

        // shoes
        ImageView imgV_Shoe1 = new ImageView(this);
        setImageView(imgV_Shoe1, layout_Character, R.drawable.dressroom_shoe1_org, ratio,
                (int) (display.widthPixels * 0.896), (int) (display.heightPixels * 0.676), 3);

        ImageView imgV_Shoe2 = new ImageView(this);
        setImageView(imgV_Shoe2, layout_Character, R.drawable.dressroom_shoe2_org, ratio,
                (int) (display.widthPixels * 0.143), (int) (display.heightPixels * 0.626), 3);

        ImageView imgV_Shoe3 = new ImageView(this);
        setImageView(imgV_Shoe3, layout_Character, R.drawable.dressroom_shoe3_org, ratio,
                (int) (display.widthPixels * 0.739), (int) (display.heightPixels * 0.627), 3);

        // slipper
        ImageView imgV_Slipper = new ImageView(this);
        setImageView(imgV_Slipper, layout_Character, R.drawable.dressroom_slipper_org, ratio,
                (int) (display.widthPixels * 0.004), (int) (display.heightPixels * 0.705), 3);

        // top shoes
        ImageView imgV_Top_Shoe1 = new ImageView(this);
        setImageView(imgV_Top_Shoe1, layout_Character, R.drawable.dressroom_top_shoe1, ratio,
                (int) (display.widthPixels * 0.812), (int) (display.heightPixels * 0.626));

        ImageView imgV_Top_Shoe2 = new ImageView(this);
        setImageView(imgV_Top_Shoe2, layout_Character, R.drawable.dressroom_top_shoe2, ratio,
                (int) (display.widthPixels * 0.955), (int) (display.heightPixels * 0.682));

        // windows
        imgV_Window1 = new ImageView(this);
        // Both windows start closed; check_Door_Move swaps in the opened image at its own size
        // with a smaller left margin.
        setImageView(imgV_Window1, layout_Character, R.drawable.dressroom_windows_closed, ratio,
                (int) (display.widthPixels * 0.275), (int) (display.heightPixels * 0.115));

        imgV_Window2 = new ImageView(this);
        setImageView(imgV_Window2, layout_Character, R.drawable.dressroom_windows_closed, ratio,
                (int) (display.widthPixels * 0.508), (int) (display.heightPixels * 0.115));

        // Final because the broom and sponge listeners below read it; its indexes match
        // region_Dirt and dirt_Complete.
        final ImageView[] imgV_Dirt = new ImageView[6];

        imgV_Dirt[0] = new ImageView(this);
        // The returned params carry the scaled size and margins, and getPath receives left, right,
        // top and bottom, so each dirt region is exactly the area its image covers: left 83, width
        // 100, top 623 and height 60 give the rectangle x 83–183, y 623–683.
        RLParams = setImageView(imgV_Dirt[0], layout_Character, R.drawable.dirt1, ratio,
                (int) (display.widthPixels * 0.065), (int) (display.heightPixels * 0.866), 1);
        Path p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[0] = getRegion(p);

        imgV_Dirt[1] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[1], layout_Character, R.drawable.dirt2, ratio,
                (int)(display.widthPixels*0.603), (int)(display.heightPixels*0.712), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[1] = getRegion(p);

        imgV_Dirt[2] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[2], layout_Character, R.drawable.splash1, ratio,
                (int) (display.widthPixels * 0), (int) (display.heightPixels * 0.344), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[2] = getRegion(p);

        imgV_Dirt[3] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[3], layout_Character, R.drawable.splash2, ratio,
                (int) (display.widthPixels * 0.426), (int) (display.heightPixels * 0.614), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[3] = getRegion(p);

        imgV_Dirt[4] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[4], layout_Character, R.drawable.trash1, ratio,
                (int) (display.widthPixels * 0.764), (int) (display.heightPixels * 0.741), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[4] = getRegion(p);

        imgV_Dirt[5] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[5], layout_Character, R.drawable.trash2, ratio,
                (int) (display.widthPixels * 0.215), (int) (display.heightPixels * 0.769), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[5] = getRegion(p);

        // bags
        ImageView imgV_Bag1_Floor = new ImageView(this);
        setImageView(imgV_Bag1_Floor, layout_Character, R.drawable.dressroom_bag1, ratio,
                (int) (display.widthPixels * 0.266), (int) (display.heightPixels * 0.637));
        // The home position passed here equals the floor view's placement, so a drop outside
        // region_Bag1 puts the bag back where it started.
        setTouchEvent(imgV_Bag1_Floor, imgV_Bag1, R.drawable.dressroom_bag1, R.drawable.dressroom_bag1_org, region_Bag1,
                (int)(display.widthPixels*0.266), (int)(display.heightPixels*0.637));

        ImageView imgV_Bag2_Floor = new ImageView(this);
        setImageView(imgV_Bag2_Floor, layout_Character, R.drawable.dressroom_bag2, ratio,
                (int) (display.widthPixels * 0.539), (int) (display.heightPixels * 0.825));
        setTouchEvent(imgV_Bag2_Floor, imgV_Bag2, R.drawable.dressroom_bag2, R.drawable.dressroom_bag2_org, region_Bag2,
                (int)(display.widthPixels*0.539), (int)(display.heightPixels*0.825));

        // earrings
        ImageView imgV_Earing1_Floor = new ImageView(this);
        setImageView(imgV_Earing1_Floor, layout_Character, R.drawable.dressroom_earing1, ratio,
                (int)(display.widthPixels * 0.796), (int)(display.heightPixels * 0.785));
        // Earrings, mirror and necklace all use region_Jewelry, so a drop anywhere in that area
        // counts for any of them.
        setTouchEvent(imgV_Earing1_Floor, imgV_Earing1, R.drawable.dressroom_earing1, R.drawable.dressroom_earing1_org, region_Jewelry,
                (int)(display.widthPixels * 0.796), (int)(display.heightPixels * 0.785));

        ImageView imgV_Earing2_Floor = new ImageView(this);
        setImageView(imgV_Earing2_Floor, layout_Character, R.drawable.dressroom_earing2, ratio,
                (int)(display.widthPixels * 0.518), (int)(display.heightPixels * 0.685));
        setTouchEvent(imgV_Earing2_Floor, imgV_Earing2, R.drawable.dressroom_earing2, R.drawable.dressroom_earing2_org, region_Jewelry,
                (int)(display.widthPixels * 0.518), (int)(display.heightPixels * 0.685));

        // glasses
        ImageView imgV_Glasses1_Floor = new ImageView(this);
        setImageView(imgV_Glasses1_Floor, layout_Character, R.drawable.dressroom_glasses1, ratio,
                (int) (display.widthPixels * 0.612), (int) (display.heightPixels * 0.768));
        // This overload also drives a door: glasses1 opens drawer4 while dragged, and once dropped
        // it is recorded as glasses1_placed so that reopening the drawer shows it.
        setTouchEvent(imgV_Glasses1_Floor, imgV_Glasses1, R.drawable.dressroom_glasses1, R.drawable.dressroom_glasses1_org, region_Drawer,
                (int)(display.widthPixels*0.612), (int)(display.heightPixels*0.768), "glasses1", "drawer4");

        ImageView imgV_Glasses2_Floor = new ImageView(this);
        setImageView(imgV_Glasses2_Floor, layout_Character, R.drawable.dressroom_glasses2, ratio,
                (int) (display.widthPixels * 0.414), (int) (display.heightPixels * 0.818));
        setTouchEvent(imgV_Glasses2_Floor, imgV_Glasses2, R.drawable.dressroom_glasses2, R.drawable.dressroom_glasses2_org, region_Drawer,
                (int)(display.widthPixels*0.414), (int)(display.heightPixels*0.818), "glasses2", "drawer2");

        // hair accessory
        ImageView imgV_HairAccessory1_Floor = new ImageView(this);
        setImageView(imgV_HairAccessory1_Floor, layout_Character, R.drawable.dressroom_hair_accessory1, ratio,
                (int)(display.widthPixels * 0.283), (int)(display.heightPixels * 0.787));
        setTouchEvent(imgV_HairAccessory1_Floor, imgV_HairAccessory1, R.drawable.dressroom_hair_accessory1, R.drawable.dressroom_hair_accessory1_org,
                region_Drawer, (int)(display.widthPixels * 0.283), (int)(display.heightPixels * 0.787), "hair_accessory1", "drawer3");

        ImageView imgV_HairAccessory2_Floor = new ImageView(this);
        setImageView(imgV_HairAccessory2_Floor, layout_Character, R.drawable.dressroom_hair_accessory2, ratio,
                (int)(display.widthPixels * 0.550), (int)(display.heightPixels * 0.783));
        setTouchEvent(imgV_HairAccessory2_Floor, imgV_HairAccessory2, R.drawable.dressroom_hair_accessory2, R.drawable.dressroom_hair_accessory2_org,
                region_Drawer, (int)(display.widthPixels * 0.550), (int)(display.heightPixels * 0.783), "hair_accessory2", "drawer3");

        // hanger
        ImageView imgV_Hanger_Floor = new ImageView(this);
        setImageView(imgV_Hanger_Floor, layout_Character, R.drawable.dressroom_hanger, ratio,
                (int) (display.widthPixels * 0.654), (int) (display.heightPixels * 0.659));
        setTouchEvent(imgV_Hanger_Floor, imgV_Hanger, R.drawable.dressroom_hanger, R.drawable.dressroom_hanger_org, region_Hanger,
                (int)(display.widthPixels*0.654), (int)(display.heightPixels*0.659));

        // hats
        ImageView imgV_Hat1_Floor = new ImageView(this);
        setImageView(imgV_Hat1_Floor, layout_Character, R.drawable.dressroom_hat1, ratio,
                (int) (display.widthPixels * 0.172), (int) (display.heightPixels * 0.725));
        // "no" sets no placed flag, so a hat dropped through a window stays visible after the
        // window closes; dragging hat1 opens window2 and hat2 opens window1.
        setTouchEvent(imgV_Hat1_Floor, imgV_Hat1, R.drawable.dressroom_hat1, R.drawable.dressroom_hat1_org, region_Window,
                (int)(display.widthPixels*0.172), (int)(display.heightPixels*0.725), "no", "window2");

        ImageView imgV_Hat2_Floor = new ImageView(this);
        setImageView(imgV_Hat2_Floor, layout_Character, R.drawable.dressroom_hat2, ratio,
                (int) (display.widthPixels * 0.125), (int) (display.heightPixels * 0.807));
        setTouchEvent(imgV_Hat2_Floor, imgV_Hat2, R.drawable.dressroom_hat2, R.drawable.dressroom_hat2_org, region_Window,
                (int)(display.widthPixels*0.125), (int)(display.heightPixels*0.807), "no", "window1");

        // mirror
        ImageView imgV_Mirror_Floor = new ImageView(this);
        setImageView(imgV_Mirror_Floor, layout_Character, R.drawable.dressroom_mirror, ratio,
                (int) (display.widthPixels * 0.384), (int) (display.heightPixels * 0.723));
        setTouchEvent(imgV_Mirror_Floor, imgV_Mirror, R.drawable.dressroom_mirror, R.drawable.dressroom_mirror_org, region_Jewelry,
                (int)(display.widthPixels * 0.384), (int)(display.heightPixels * 0.723));

        // necklace
        ImageView imgV_Necklace_Floor = new ImageView(this);
        setImageView(imgV_Necklace_Floor, layout_Character, R.drawable.dressroom_necklace, ratio,
                (int) (display.widthPixels * 0.654), (int) (display.heightPixels * 0.814));
        setTouchEvent(imgV_Necklace_Floor, imgV_Necklace, R.drawable.dressroom_necklace, R.drawable.dressroom_necklace_org, region_Jewelry,
                (int)(display.widthPixels*0.654), (int)(display.heightPixels*0.814));

        // paper bag
        ImageView imgV_PaperBag_Floor = new ImageView(this);
        setImageView(imgV_PaperBag_Floor, layout_Character, R.drawable.dressroom_paperbag, ratio,
                (int) (display.widthPixels * 0.01), (int) (display.heightPixels * 0.707));
        // The paper bag and shoe1 share region_PaperBag_Shoe1, so either one can be dropped
        // anywhere in it.
        setTouchEvent(imgV_PaperBag_Floor, imgV_PaperBag, R.drawable.dressroom_paperbag, R.drawable.dressroom_paperbag_org, region_PaperBag_Shoe1,
                (int) (display.widthPixels * 0.01), (int)(display.heightPixels*0.707));

        // ribbon
        ImageView imgV_Ribbon_Floor = new ImageView(this);
        setImageView(imgV_Ribbon_Floor, layout_Character, R.drawable.dressroom_ribbon, ratio,
                (int) (display.widthPixels * 0.522), (int) (display.heightPixels * 0.739));
        setTouchEvent(imgV_Ribbon_Floor, imgV_Ribbon, R.drawable.dressroom_ribbon, R.drawable.dressroom_ribbon_org, region_Window,
                (int) (display.widthPixels * 0.522), (int) (display.heightPixels * 0.739), "no", "window1");

        // rings
        ImageView imgV_Ring1_Floor = new ImageView(this);
        setImageView(imgV_Ring1_Floor, layout_Character, R.drawable.dressroom_ring1, ratio,
                (int) (display.widthPixels * 0.305), (int) (display.heightPixels * 0.727));
        setTouchEvent(imgV_Ring1_Floor, imgV_Ring1, R.drawable.dressroom_ring1, R.drawable.dressroom_ring1_org, region_Drawer,
                (int)(display.widthPixels*0.305), (int)(display.heightPixels*0.727), "ring1", "drawer1");

        ImageView imgV_Ring2_Floor = new ImageView(this);
        setImageView(imgV_Ring2_Floor, layout_Character, R.drawable.dressroom_ring2, ratio,
                (int) (display.widthPixels * 0.861), (int) (display.heightPixels * 0.743));
        setTouchEvent(imgV_Ring2_Floor, imgV_Ring2, R.drawable.dressroom_ring2, R.drawable.dressroom_ring2_org, region_Drawer,
                (int)(display.widthPixels*0.861), (int)(display.heightPixels*0.743), "ring2", "drawer1");

        // shoes
        ImageView imgV_Shoe1_Floor = new ImageView(this);
        setImageView(imgV_Shoe1_Floor, layout_Character, R.drawable.dressroom_shoe1, ratio,
                (int) (display.widthPixels * 0.207), (int) (display.heightPixels * 0.839));
        setTouchEvent(imgV_Shoe1_Floor, imgV_Shoe1, R.drawable.dressroom_shoe1, R.drawable.dressroom_shoe1_org, region_PaperBag_Shoe1,
                (int) (display.widthPixels * 0.207), (int) (display.heightPixels * 0.839));

        ImageView imgV_Shoe2_Floor = new ImageView(this);
        setImageView(imgV_Shoe2_Floor, layout_Character, R.drawable.dressroom_shoe2, ratio,
                (int)(display.widthPixels * 0.004), (int)(display.heightPixels * 0.825));
        setTouchEvent(imgV_Shoe2_Floor, imgV_Shoe2, R.drawable.dressroom_shoe2, R.drawable.dressroom_shoe2_org, region_Shoe2,
                (int)(display.widthPixels * 0.004), (int)(display.heightPixels * 0.825));

        ImageView imgV_Shoe3_Floor = new ImageView(this);
        setImageView(imgV_Shoe3_Floor, layout_Character, R.drawable.dressroom_shoe3, ratio,
                (int) (display.widthPixels * 0.350), (int) (display.heightPixels * 0.825));
        setTouchEvent(imgV_Shoe3_Floor, imgV_Shoe3, R.drawable.dressroom_shoe3, R.drawable.dressroom_shoe3_org, region_Shoe3,
                (int) (display.widthPixels * 0.350), (int) (display.heightPixels * 0.825));

        // slipper
        ImageView imgV_Slipper_Floor = new ImageView(this);
        setImageView(imgV_Slipper_Floor, layout_Character, R.drawable.dressroom_slipper, ratio,
                (int) (display.widthPixels * 0.754), (int) (display.heightPixels * 0.821));
        setTouchEvent(imgV_Slipper_Floor, imgV_Slipper, R.drawable.dressroom_slipper, R.drawable.dressroom_slipper_org, region_Slipper,
                (int)(display.widthPixels * 0.754), (int)(display.heightPixels * 0.821));


        // Reset dirt completion flags
        for(int a=0; a< 6; a++){
            // setBuy runs setViews again, and clearing the flags here makes the four broom spots
            // and two sponge spots countable in the new round.
            dirt_Complete[a] = false;
        }

        // Dust pan and broom start at the same point and stay hidden until show_Complete_Dialog
        // sees the count reach 21.
        imgV_Dust_Pan = new ImageView(this);
        setImageView(imgV_Dust_Pan, layout_Character, R.drawable.dust_pan, ratio,
                (int)(display.widthPixels * 0.450), (int)(display.heightPixels * 0.600), 1);

        imgV_Broom = new ImageView(this);
        setImageView(imgV_Broom, layout_Character, R.drawable.broom, ratio,
                (int)(display.widthPixels * 0.450), (int)(display.heightPixels * 0.600), 1);

        // Returning true keeps the whole gesture on the broom. While moving, the broom and the
        // dust pan follow the finger, and touching a dirt spot not yet swept starts that sweep.
        imgV_Broom.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event){
                final int action = event.getActionMasked();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                        _xDelta = X - LParams.leftMargin;
                        _yDelta = height - Y - LParams.topMargin;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The finger sits at the broom's horizontal centre and 90% of the way
                        // down; a 120×200 broom under a finger at (600, 500) gets margins 540 and
                        // 320. The dust pan gets the same margins, computed from the broom's size.
                        int[] Size = getResourceSize(R.drawable.broom, ratio);

                        LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                        LParams.leftMargin = X - (int) (Size[0] * 0.5);
                        LParams.topMargin = Y - (int) (Size[1] * 0.9);
                        imgV_Broom.setLayoutParams(LParams);

                        LParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
                        LParams.leftMargin = X - (int) (Size[0] * 0.5);
                        LParams.topMargin = Y - (int) (Size[1] * 0.9);
                        imgV_Dust_Pan.setLayoutParams(LParams);

                        // Raw screen coordinates are tested against the regions; the else-if chain
                        // handles at most one spot per move event, and spots 2 and 3 belong to the
                        // sponge.
                        if(region_Dirt[0].contains(X,Y)){
                            if(!dirt_Complete[0]) {
                                // A disabled view no longer passes touches to its OnTouchListener,
                                // so the broom stays where setBroom_Ani puts it until the sweep
                                // animation ends and re-enables it; setting the flag right away
                                // keeps the spot from being counted again.
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[0]);
                                dirt_Complete[0] = true;
                            }
                        }else if(region_Dirt[1].contains(X,Y)){
                            if(!dirt_Complete[1]) {
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[1]);
                                dirt_Complete[1] = true;
                            }
                        }else if(region_Dirt[4].contains(X,Y)){
                            if(!dirt_Complete[4]) {
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[4]);
                                dirt_Complete[4] = true;
                            }
                        }else if(region_Dirt[5].contains(X,Y)){
                            if(!dirt_Complete[5]) {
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
        setImageView(imgV_Sponge_Swipe, layout_Character, R.drawable.sponge_cleaning, ratio,
                (int) (display.widthPixels * 0.450), (int) (display.heightPixels * 0.700), 1);

        // Same drag handling as the broom, except that the sponge is centred on the finger in both
        // directions.
        imgV_Sponge_Swipe.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event){
                final int action = event.getActionMasked();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
                        _xDelta = X - LParams.leftMargin;
                        _yDelta = height - Y - LParams.topMargin;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 스펀지 따라 움직이는 모션
                        int[] Size = getResourceSize(R.drawable.sponge_cleaning, ratio);

                        LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
                        LParams.leftMargin = X - (int) (Size[0] * 0.5);
                        LParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Sponge_Swipe.setLayoutParams(LParams);

                        // Only spots 2 and 3 are tested here, with the same disable-then-flag
                        // steps as the broom.
                        if(region_Dirt[2].contains(X,Y)){
                            if(!dirt_Complete[2]) {
                                imgV_Sponge_Swipe.setEnabled(false);
                                setSponge_Ani(imgV_Dirt[2]);
                                dirt_Complete[2] = true;
                            }
                        }else if(region_Dirt[3].contains(X,Y)){
                            if(!dirt_Complete[3]) {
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

        // All three tools start hidden; show_Complete_Dialog shows them in turn at 21 and 25.
        imgV_Dust_Pan.setVisibility(View.INVISIBLE);
        imgV_Broom.setVisibility(View.INVISIBLE);
        imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the menu each time it opens: a background, a speaker toggle, a home button and an
     * exit button. Positions are multiples of a local unit of 6% of the width and 10.5% of the
     * height, with home at 1.5 units down and exit at 2.
     */
    public void set_Top_Buttons(){
        ImageView imgV_Top_Btn_Bg = new ImageView(this);
        setImageView(imgV_Top_Btn_Bg, layout_Top_Buttons, R.drawable.bg_top_menu, ratio,
                (int)(display.widthPixels * 0.042), (int)(display.heightPixels * 0.05), 0.7f, 1);

        // The stored flag is read again and copied into btn_spk_flag, so the icon, the toggle and
        // the database agree.
        int spk = dbManager.getSpkFlag();

        int[] Size = getResourceSize(R.drawable.btn_sound_on, ratio);
        int width = (int)(display.widthPixels * 0.060);
        // This local height hides the field of the same name inside this method.
        int height = (int)(display.heightPixels * 0.105);

        imgV_Top_Speaker = new ImageView(this);
        if(spk == 0){
            btn_spk_flag = false;
            setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_off, ratio,
                    width, height);
        } else{
            btn_spk_flag = true;
            setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_on, ratio,
                    width, height);
        }

        imgV_Top_Speaker.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Music, icon and stored flag change together; the SQL writes 0 or 1, the values
                // onCreate and this method read back, and the effect sounds check btn_spk_flag
                // too.
                if(btn_spk_flag){
                    btn_spk_flag = false;
                    back_Mp.pause();
                    imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_off);
                    dbManager.update("update SPEAKER_FLAG set flag = 0 where filename = 'SPEAKER_FLAG';");
                } else{
                    btn_spk_flag = true;
                    back_Mp.start();
                    imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_on);
                    dbManager.update("update SPEAKER_FLAG set flag = 1 where filename = 'SPEAKER_FLAG';");
                }
            }
        });

        imgV_Top_Home = new ImageView(this);
        setImageView(imgV_Top_Home, layout_Top_Buttons, R.drawable.btn_home, ratio,
                (int)(width * 0.9), (int)(height * 1.5), 0.8f, 0.8f);
        imgV_Top_Home.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog is shown first and the interstitial, if a load has finished, appears
                // over it.
                show_Home_Dialog();

                if(purchased_full != 1){
                    i = 1;
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }
                }
            }
        });

        imgV_Top_Exit = new ImageView(this);
        setImageView(imgV_Top_Exit, layout_Top_Buttons, R.drawable.btns_exit, ratio,
                (int)(width * 0.9), height * 2);
        imgV_Top_Exit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                show_Exit_Dialog();
            }
        });
    }

    /**
     * Confirmation that cannot be dismissed by tapping outside or pressing back. Yes finishes and
     * launches Main; No requests a fresh interstitial, because an interstitial shows only once per
     * load and the home button may just have shown it.
     */
    public void show_Home_Dialog(){
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Do you really want to go main page?").setCancelable(
                false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                        finish();
                        System.gc();

                        Intent intent_Reset = new Intent(Dressroom.this, Main.class);
                        startActivity(intent_Reset);
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                        if(purchased_full != 1){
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
     * Each target is a rectangle from display fractions, passed to getPath as left, right, top,
     * bottom. On a 1280×720 display region_Drawer spans x 202–1054 and y 298–499. The rectangles
     * are built once here, and setBuy does not rebuild them.
     */
    public void getRegions(){
        Path p = getPath((int)(display.widthPixels*0.158), (int)(display.widthPixels*0.824),
                (int)(display.heightPixels*0.415), (int)(display.heightPixels*0.694));
        region_Drawer = getRegion(p);

        p = getPath((int)(display.widthPixels*0.158), (int)(display.widthPixels*0.824),
                (int)(display.heightPixels*0.050), (int)(display.heightPixels*0.364));
        region_Window = getRegion(p);

        p = getPath((int)(display.widthPixels*0.669), (int)(display.widthPixels*0.939),
                (int)(display.heightPixels*0.490), (int)(display.heightPixels*0.641));
        region_Bag1 = getRegion(p);

        p = getPath((int)(display.widthPixels*0.050), (int)(display.widthPixels*0.361),
                (int)(display.heightPixels*0.490), (int)(display.heightPixels*0.641));
        region_Bag2 = getRegion(p);

        p = getPath((int)(display.widthPixels*0.224), (int)(display.widthPixels*0.776),
                (int)(display.heightPixels*0.325), (int)(display.heightPixels*0.491));
        region_Jewelry = getRegion(p);

        p = getPath((int)(display.widthPixels*0.754), (int)(display.widthPixels*1),
                (int)(display.heightPixels*0.038), (int)(display.heightPixels*0.239));
        region_Hanger = getRegion(p);

        p = getPath((int)(display.widthPixels*0.763), (int)(display.widthPixels*1),
                (int)(display.heightPixels*0.603), (int)(display.heightPixels*0.828));
        region_PaperBag_Shoe1 = getRegion(p);

        p = getPath((int)(display.widthPixels*0.044), (int)(display.widthPixels*0.371),
                (int)(display.heightPixels*0.579), (int)(display.heightPixels*0.736));
        region_Shoe2 = getRegion(p);

        p = getPath((int)(display.widthPixels*0.611), (int)(display.widthPixels*1),
                (int)(display.heightPixels*0.579), (int)(display.heightPixels*0.736));
        region_Shoe3 = getRegion(p);

        p = getPath((int)(display.widthPixels*0), (int)(display.widthPixels*0.200),
                (int)(display.heightPixels*0.627), (int)(display.heightPixels*0.800));
        region_Slipper = getRegion(p);
    }

    /**
     * timer_Flag 1 lets the tick already queued run once and then stops rescheduling, so the bar
     * pauses while the panel is open. Each opening adds a new set of panel views.
     */
    public void show_InApp_Purchase_Dialog(){
        timer_Flag=1;
        layout_InApp_Purchase_Dialog.setVisibility(View.VISIBLE);

        int[] Size = getResourceSize(R.drawable.bg_full_version, ratio);
        ImageView imgV_Bg_InApp = new ImageView(this);
        setImageView(imgV_Bg_InApp, layout_InApp_Purchase_Dialog, R.drawable.bg_full_version, ratio,
                (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.5 - Size[1] * 0.5));

        ImageView imgV_Btn_Close = new ImageView(this);
        setImageView(imgV_Btn_Close, layout_InApp_Purchase_Dialog, R.drawable.btn_close, ratio,
                (int)(display.widthPixels * 0.84), (int)(display.heightPixels * 0.325));
        imgV_Btn_Close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Closing resumes the clock: the flag goes back to 0, and any queued message is
                // removed before a new one is sent, so only one chain runs.
                layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
                timer_Flag=0;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        });

        Size = getResourceSize(R.drawable.btn_price_full_sale, ratio);
        ImageView imgV_Btn_Full = new ImageView(this);
        // An owner sees a "purchased" image with no listener; anyone else gets a price button that
        // starts Buy and then hides and clears the panel, leaving timer_Flag at 1 until
        // onActivityResult or Buy's catch branch resumes it.
        if(purchased_full == 1) {
            setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_purchased, ratio,
                    (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.6));
        } else {
            setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_price_ad, ratio,
                    (int) (display.widthPixels * 0.5 - Size[0] * 0.5), (int) (display.heightPixels * 0.6));
            imgV_Btn_Full.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Buy("full_version");
                    layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
                    layout_InApp_Purchase_Dialog.removeAllViews();
                }
            });
        }
    }

    /**
     * Runs after a verified purchase: it stores the full-version flag and reads it back, rebuilds
     * the room from scratch, removes the banner, and restarts the round with a full 60 s and a
     * score of 0.
     */
    public void setBuy(){
        dbManager.update("update PURCHASE_FULL set flag  = 1 where purchase_full = 'PURCHASE_FULL';");
        purchased_full = dbManager.getPurchaseFullFlag();

        layout_Character.removeAllViews(); // the round starts again in a room laid out anew
        // These flags belong to the old views; leaving any of them true would show items in the
        // new room's drawers before anything was placed.
        door_opened = glasses1_placed = glasses2_placed = hair_accessory1_placed = hair_accessory2_placed = ring1_placed = ring2_placed = false;
        broom_cnt = sponge_cnt = 0;
        setViews();

        mAdView.destroy();

        RLParams = (RelativeLayout.LayoutParams)imgV_Btn_Hint.getLayoutParams();
        RLParams.bottomMargin = 0;
        imgV_Btn_Hint.setLayoutParams(RLParams);

        // Timer state goes back to its onCreate values, so progressBar starts again from a full
        // bar.
        remain_Time = 60f;
        length = 1;
        timer_Flag = 0;

        total_Item_Ctn = 0;
        refresh_txt_Score();
        // The purchase panel set timer_Flag to 1, so no tick is rescheduling itself and this
        // message starts the new chain.
        handler.sendEmptyMessage(0);
    }

    /**
     * Puts the dust pan half its width to the left of the dirt spot and the broom half its width
     * to the right, stacks dust pan, dirt and broom in that order with the broom on top, plays the
     * sweep sound, and animates broom and dirt; scoring waits for the dirt animation to end. A
     * dirt spot at left 700 with a 100 px dust pan and a 120 px broom puts them at 650 and 760.
     */
    public void setBroom_Ani(final ImageView imgV){
        RLParams = (RelativeLayout.LayoutParams)imgV.getLayoutParams();

        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
        LParams.leftMargin = RLParams.leftMargin - (int)(LParams.width * 0.5);
        LParams.bottomMargin = RLParams.bottomMargin;
        imgV_Dust_Pan.setLayoutParams(LParams);
        imgV_Dust_Pan.bringToFront();

        LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
        LParams.leftMargin = RLParams.leftMargin + (int)(LParams.width * 0.5);
        LParams.bottomMargin = RLParams.bottomMargin;
        imgV_Broom.setLayoutParams(LParams);
        imgV.bringToFront();
        imgV_Broom.bringToFront();

        // All effects share one player: if none exists one is made; if the current one has
        // finished it is released and replaced; if it is still playing, this event makes no sound,
        // so effects never overlap.
        if(btn_spk_flag && effect_Mp == null){
            effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
            effect_Mp.setLooping(false);
            effect_Mp.start();
        } else if(btn_spk_flag && !effect_Mp.isPlaying()){
            effect_Mp.release();
            effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
            effect_Mp.setLooping(false);
            effect_Mp.setVolume(1, 1);
            effect_Mp.start();
        }

        // Broom animation with an empty listener; only the dirt animation's end drives the game
        // state.
        Animation ani_broom = AnimationUtils.loadAnimation(this, R.anim.ani);
        ani_broom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {   }
        });

        Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_left);
        ani_dirt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {

                // At the end the broom jumps onto the dust pan's left edge and is enabled again,
                // the dirt is hidden, and the counts rise; show_Complete_Dialog then switches to
                // the sponge once the fourth spot makes 25.
                RLParams = (RelativeLayout.LayoutParams)imgV_Dust_Pan.getLayoutParams();

                RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                LParams.leftMargin = RLParams.leftMargin;
                imgV_Broom.setEnabled(true);
                imgV_Broom.setLayoutParams(LParams);

                imgV.setImageResource(0);
                imgV.setVisibility(View.INVISIBLE);

                total_Item_Ctn ++;
                broom_cnt ++;
                refresh_txt_Score();
                show_Complete_Dialog();
            }
        });

        imgV_Broom.setAnimation(ani_broom);
        ani_broom.start();

        imgV.setAnimation(ani_dirt);
        ani_dirt.start();
    }

    /**
     * Moves the sponge to 10% of its width left of the dirt spot and 30% of its height down, plays
     * the sponge sound, puts the swipe animation on the sponge and an 800 ms fade on the dirt;
     * scoring waits for the fade to end. A spot at (400, 300) and a 150×100 sponge give (385,
     * 330).
     */
    public void setSponge_Ani(final ImageView imgV){
        RLParams = (RelativeLayout.LayoutParams)imgV.getLayoutParams();

        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
        LParams.leftMargin = RLParams.leftMargin - (int)(LParams.width * 0.1);
        LParams.topMargin = RLParams.topMargin + (int)(LParams.height * 0.3);
        imgV_Sponge_Swipe.setLayoutParams(LParams);
        imgV_Sponge_Swipe.bringToFront();

        if(btn_spk_flag && effect_Mp == null){
            effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
            effect_Mp.setLooping(false);
            effect_Mp.start();
        } else if(btn_spk_flag && !effect_Mp.isPlaying()){
            effect_Mp.release();
            effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
            effect_Mp.setLooping(false);
            effect_Mp.setVolume(1, 1);
            effect_Mp.start();
        }

        Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_swipe);
        ani_dirt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {   }
        });

        // Built in code rather than loaded from a resource; its end callback is where the spot is
        // counted.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(800);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {

                sponge_cnt ++;
                // Only two sponge spots exist, so the second finished wipe hides the sponge for
                // good.
                if(sponge_cnt == 2){
                    imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);
                }

                imgV_Sponge_Swipe.setEnabled(true);
                imgV.setImageResource(0);
                imgV.setVisibility(View.INVISIBLE);

                total_Item_Ctn++;
                refresh_txt_Score();
                show_Complete_Dialog();
            }
        });

        imgV_Sponge_Swipe.setAnimation(ani_dirt);

        imgV.setAnimation(fadeOut);
    }

    /**
     * Loads only while online, with the same emulator test-device setting as the banner request.
     */
    public void requestNewInterstitial() {
        if(isOnline()){
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Back opens the exit panel instead of closing the activity.
     */
    public void onBackPressed() {
        show_Exit_Dialog();
    }

    public void onDestroy() {
        // The banner exists only if onCreate built it; after setBuy the flag is 1, so the banner
        // destroyed there is not destroyed a second time.
        if(purchased_full!=1){
            mAdView.destroy();
        }

        back_Mp.stop();
        back_Mp.release();
        effect_Mp.release();
        dbManager.close();

        // Setting 3 makes any tick still queued return without touching originalBmp, which is
        // recycled just below.
        timer_Flag = 3;

        originalBmp.recycle();
        originalBmp = null;

        // mServiceConn is assigned at field declaration, so this unbinds the connection opened in
        // onCreate.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }

        System.gc();

        super.onDestroy();
    }

    /**
     * Music follows window focus: it pauses whenever the window loses focus, for example under an
     * AlertDialog, an interstitial or another app, and resumes on regaining focus only if the
     * speaker flag is on.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        if(hasFocus){
            if(btn_spk_flag){
                back_Mp.start();
            }else{
                back_Mp.pause();
            }
        }else{
            back_Mp.pause();
        }
    }

    /**
     * id is the tick number. Tick 100 hides the bar and shows the failure result; any other tick
     * keeps the left part of originalBmp, W - (int)(W × 0.01 × id) pixels wide, e.g. W 400 at tick
     * 30 gives 280. The view width shrinks the same way from the scaled size, and with its left
     * margin fixed the bar empties from the right.
     */
    public void progressBar(int id){
        // timer_Flag becomes 1 here, and showDialog_S then sets it to 3, so no further tick
        // reaches this method.
        if (id == 100){
            // 오버!!!
            timer_Flag = 1;
            imgV_Remaining_Bar.setVisibility(View.INVISIBLE);
            showDialog_S(false);
        }else {
            Log.d("progress", "yes");

            Bitmap croppedBmp = Bitmap.createBitmap(originalBmp, 0, 0,
                    originalBmp.getWidth() - (int) ((originalBmp.getWidth()) * 0.01 * id), originalBmp.getHeight());

            // Scaled size of the full bar; its width minus the same percentage gives the width of
            // the view for this tick.
            int[] Size_l = getResourceSize(R.drawable.time_remaining, ratio[0], ratio[1]);
            RLParams = getRLParams((int) (Size_l[0] - Size_l[0] * 0.01 * id), Size_l[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);

            RLParams.leftMargin = (int)(display.widthPixels * 0.558);
            RLParams.topMargin = (int)(display.heightPixels * 0.053);

            imgV_Remaining_Bar.setImageBitmap(croppedBmp);
            imgV_Remaining_Bar.setLayoutParams(RLParams);
        }
    }

    /**
     * Stacks the quit panel on top of layout_Dialog: a background, yes, no, rate and resume
     * buttons and two app tiles, then shows the overlay and, for non-owners, the interstitial. The
     * timer is not paused here, so ticks keep running while the panel is open.
     */
    public void show_Exit_Dialog(){
        final int under = layout_Dialog.getChildCount(); // a result dialog already shown stays under this one
        // The three database lists are used only when the name list has at least seven entries;
        // otherwise the bundled arrays below fill the tiles.
        final List<String> list_appName_Short = dbManager.get_appname_Short();

        final List<String> list_Icon = dbManager.get_Icon_More();
        final List<String> list_Url = dbManager.get_StoreUrl();

        // Built-in icons, store links and names for the two tiles, indexed by tile number.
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

        int Size[] = getResourceSize(R.drawable.bg_quit, ratio[0], ratio[1]);
        setImageView(imgV_Dialog, layout_Dialog, R.drawable.bg_quit, ratio,
                (int) ((display.widthPixels - Size[0]) * 0.5), (int) (display.heightPixels * 0.5 - Size[1] * 0.5));

        ImageView img_btn_positive = new ImageView(this);
        img_btn_positive.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // System.exit(0) ends the whole process right after finish, so queued handler
                // messages and the rest of the app stop with it.
                finish();
                System.gc();
                System.exit(0);
            }
        });

        setImageView(img_btn_positive, layout_Dialog, R.drawable.btn_yes, ratio,
                (int)(display.widthPixels * 0.520), (int)(display.heightPixels * 0.323));

        ImageView img_btn_negative = new ImageView(this);
        img_btn_negative.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(purchased_full != 1){
                    requestNewInterstitial();
                }

                // Only the views this panel added are removed: after a result panel (10 views)
                // under is 10, the quit panel adds 7 for 17, and removeViews(10, 7) leaves the
                // result and its overlay showing; with under 0 the overlay is hidden as well.
                layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
                if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
            }
        });

        Size = getResourceSize(R.drawable.btn_no, ratio);
        setImageView(img_btn_negative, layout_Dialog, R.drawable.btn_no, ratio,
                (int)(display.widthPixels * 0.480 - Size[0]), (int)(display.heightPixels * 0.323));

        // rate us!
        ImageView img_btn_rate = new ImageView(this);
        img_btn_rate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Opens this app's own store page through the market: scheme with ACTION_VIEW.
                Uri uri = Uri.parse("market://details?id=com.drarotra.cleanmodelsalon");
                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent_uri);
            }
        });

        setImageView(img_btn_rate, layout_Dialog, R.drawable.btn_rate_us, ratio,
                (int)(display.widthPixels * 0.520), (int)(display.heightPixels * 0.662));

        Size = getResourceSize(R.drawable.btn_resume, ratio);
        ImageView img_btn_resume = new ImageView(this);
        img_btn_resume.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Resume does the same cleanup as No, without requesting a new interstitial.
                layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
                if(under == 0) background_Dialog.setVisibility(View.INVISIBLE);
            }
        });

        setImageView(img_btn_resume, layout_Dialog, R.drawable.btn_resume, ratio,
                (int)(display.widthPixels * 0.480 - Size[0]), (int)(display.heightPixels * 0.662));

        //ITEM

        ImageView[] img_btn_app = new ImageView[2];
        final RelativeLayout[] layout = new RelativeLayout[2];

        // Each tile is its own RelativeLayout holding the icon and, at 80% of the icon height, its
        // name; tile 0 starts at 53% of the width, right of centre, and tile 1 ends at 47%, left
        // of centre.
        for(int a=0; a<2; a++){
            Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);

            layout[a] = new RelativeLayout(this);
            img_btn_app[a] = new ImageView(this);

            setImageView(img_btn_app[a], layout[a], R.drawable.icon_cleanhouse, ratio,
                    (int)(Size[0] * 0.075), 0, 0.8f, 0.85f);
            // The placeholder image is cleared at once; one of the two branches below sets the
            // real icon.
            img_btn_app[a].setImageResource(0);

            // A final copy of the loop index for the click listeners.
            final int b = a;

            FontFitTextView txt_AppName = new FontFitTextView(this, "height", (int)(Size[1] * 0.1));
            RLParams = getRLParams(Size[0], (int)(Size[1] * 0.2), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);

            RLParams.rightMargin = 0;
            RLParams.topMargin = (int)(Size[1] * 0.8);

            layout[a].addView(txt_AppName, RLParams);
            txt_AppName.setSingleLine();
            txt_AppName.setGravity(Gravity.CENTER);
            txt_AppName.setTextColor(Color.BLACK);

            if(a==0){
                RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
                RLParams.leftMargin = (int)(display.widthPixels * 0.530);
                RLParams.topMargin = (int)(display.heightPixels * 0.460);
            }else{
                RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
                RLParams.leftMargin = (int)(display.widthPixels * 0.470 - Size[0]);
                RLParams.topMargin = (int)(display.heightPixels * 0.460);
            }

            // Under seven names the bundled entries are used; otherwise the tiles show entries
            // size-3 and size-2, e.g. indexes 6 and 7 when there are 9 names. list_Icon and
            // list_Url need entries at those same indexes.
            if(list_appName_Short.size()<7){
                img_btn_app[a].setImageResource(icon[a]);
                txt_AppName.setText(appname_short[a]);
                img_btn_app[a].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        Uri uri = Uri.parse(url[b]);
                        Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent_uri);
                    }
                });
            }else{
                img_btn_app[a].setImageBitmap(getImageBitmap(this, list_Icon.get(list_appName_Short.size()-3+a)));
                txt_AppName.setText(list_appName_Short.get(list_appName_Short.size()-3+a));
                img_btn_app[a].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // The index is computed when the tile is tapped, from the lists read when
                        // the panel opened.
                        Uri uri = Uri.parse(list_Url.get(list_appName_Short.size()-3+b));
                        Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent_uri);
                    }
                });
            }

            layout_Dialog.addView(layout[a], RLParams);
        }

        // The overlay's click listener from onCreate keeps taps from reaching the room while the
        // panel is up.
        background_Dialog.setVisibility(View.VISIBLE);

        // 인터스티셜 광고 여기서 display!
        if(purchased_full != 1){
            i = 1;
            if(interstitial.isLoaded()){
                interstitial.show();
            }
        }
    }

    public void refresh_txt_Score(){
        txt_Score.setText(String.valueOf(total_Item_Ctn));
    }

    /**
     * Called after every success; the exact equality checks make each stage change happen once as
     * the count passes 21, 25 and 27.
     */
    public void show_Complete_Dialog(){
        if(total_Item_Ctn == complete_Cnt){
            showDialog_S(true);

            // STATUS is raised to 1 only when it is below 1, so a higher stored value is left
            // alone.
            int status = dbManager.getStatus();

            if(status < 1){
                dbManager.update("update STATUS set flag  = 1 where status = 'STATUS';");
            }
        } else if(total_Item_Ctn == 21){
            // 21 means every floor item is placed, so the broom stage begins.
            imgV_Dust_Pan.setVisibility(View.VISIBLE);
            imgV_Broom.setVisibility(View.VISIBLE);
        } else if(total_Item_Ctn == 25){
            // 25 means the four broom spots are done: the broom and dust pan are hidden and their
            // images cleared, and the sponge appears.
            imgV_Dust_Pan.setVisibility(View.INVISIBLE);
            imgV_Dust_Pan.setImageResource(0);
            imgV_Broom.setVisibility(View.INVISIBLE);
            imgV_Broom.setImageResource(0);
            imgV_Sponge_Swipe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seconds left in the round; each tick takes off 0.6, setBuy resets it, and showDialog_S shows
     * it.
     */
    float remain_Time = 60f;

    /**
     * Stops the timer for good and replaces whatever layout_Dialog held, an open quit panel
     * included, with the result panel: background, ribbon and message chosen by outcome, item
     * count, seconds left, labels, and replay and menu buttons. show_Complete_Dialog calls it with
     * true at 27, and progressBar calls it with false at tick 100.
     */
    public void showDialog_S(Boolean success){
        timer_Flag = 3;
        layout_Dialog.removeAllViews();

        int Size1[];
        RelativeLayout.LayoutParams params;

        ImageView imgV_Dialog = new ImageView(this);
        imgV_Dialog.setImageResource(R.drawable.complete_bg);
        imgV_Dialog.setScaleType(ImageView.ScaleType.FIT_XY);
        Size1 = getResourceSize(R.drawable.complete_bg, ratio[0], ratio[1]);
        // Only the background is centred; everything else hangs from the bottom edge through
        // bottom margins that are fractions of the display height.
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
        layout_Dialog.addView(imgV_Dialog, params);

        // The two outcomes differ only in ribbon colour and message image; both use the same
        // margins.
        if(!success) {
            // 실패한 결과가 나온경우

            Size1 = getResourceSize(R.drawable.complete_ribbon_red, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.560);

            ImageView imgV_Ribbon = new ImageView(this);
            imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_red);
            imgV_Ribbon.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Ribbon, params);

            Size1 = getResourceSize(R.drawable.complete_img_fail, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.500);

            ImageView imgV_Complete_Msg = new ImageView(this);
            imgV_Complete_Msg.setImageResource(R.drawable.complete_img_fail);
            imgV_Complete_Msg.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Complete_Msg, params);
        }else{
            Size1 = getResourceSize(R.drawable.complete_ribbon_green, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.560);
            ImageView imgV_Ribbon = new ImageView(this);
            imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_green);
            imgV_Ribbon.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Ribbon, params);

            // Success Message!
            Size1 = getResourceSize(R.drawable.complete_img_congrat, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.500);
            ImageView imgV_Complete_Msg = new ImageView(this);
            imgV_Complete_Msg.setImageResource(R.drawable.complete_img_congrat);
            imgV_Complete_Msg.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Complete_Msg, params);

        }

        // Score
        Size1 = getResourceSize(R.drawable.complete_img_score, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.300);
        params.bottomMargin = (int) (display.heightPixels * 0.450);
        ImageView imgV_Score = new ImageView(this);
        imgV_Score.setImageResource(R.drawable.complete_img_score);
        imgV_Score.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Score, params);

        // Score 결과
        FontFitTextView txt_Total_Chance = new FontFitTextView(this, "height", Size1[1]);
        // The number views are 1.5 times as tall as the score label and take their font size from
        // the label height.
        params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size1[1] * 1.5), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.410);
        params.bottomMargin = (int) (display.heightPixels * 0.450);

        layout_Dialog.addView(txt_Total_Chance, params);
        txt_Total_Chance.setText(String.valueOf(total_Item_Ctn));
        txt_Total_Chance.setTextColor(Color.RED);
        txt_Total_Chance.setGravity(Gravity.CENTER);

        FontFitTextView txt_Remain_Time = new FontFitTextView(this, "height", Size1[1]);
        params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size1[1] * 1.5), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) (display.widthPixels * 0.370);
        params.bottomMargin = (int) (display.heightPixels * 0.450);

        layout_Dialog.addView(txt_Remain_Time, params);
        // The cast truncates toward zero, so 35.99 left shows as 35.
        txt_Remain_Time.setText(String.valueOf((int)remain_Time));
        txt_Remain_Time.setTextColor(Color.RED);
        txt_Remain_Time.setGravity(Gravity.CENTER);

        // Time
        Size1 = getResourceSize(R.drawable.complete_img_time, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.500);
        params.bottomMargin = (int) (display.heightPixels * 0.450);
        ImageView imgV_Time = new ImageView(this);
        imgV_Time.setImageResource(R.drawable.complete_img_time);
        imgV_Time.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Time, params);

        Size1 = getResourceSize(R.drawable.complete_img_sec, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.640);
        params.bottomMargin = (int) (display.heightPixels * 0.450);
        ImageView imgV_Sec = new ImageView(this);
        imgV_Sec.setImageResource(R.drawable.complete_img_sec);
        imgV_Sec.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Sec, params);

        ImageView img_btn_positive = new ImageView(this);
        img_btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Replay finishes this activity and starts a new one, so the round starts again
                // from onCreate, timer and layout included.
                finish();
                // 미니게임 반복 플레이
                Intent intent_again = new Intent(Dressroom.this, Dressroom.class);
                startActivity(intent_again);
            }
        });
        img_btn_positive.setImageResource(R.drawable.complete_btn_replay);
        img_btn_positive.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn_positive.setPadding(0, 0, 0, 0);
        Size1 = getResourceSize(R.drawable.complete_btn_replay, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) (display.widthPixels * 0.370);
        params.bottomMargin = (int) (display.heightPixels * 0.380);
        layout_Dialog.addView(img_btn_positive, params);

        ImageView img_btn_negative = new ImageView(this);
        img_btn_negative.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Menu leaves the round and returns to Main.
                finish();

                Intent intent_main = new Intent(Dressroom.this, Main.class);
                startActivity(intent_main);
            }
        });
        img_btn_negative.setImageResource(R.drawable.complete_btn_menu);
        img_btn_negative.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn_negative.setPadding(0, 0, 0, 0);
        Size1 = getResourceSize(R.drawable.complete_btn_menu, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.370);
        params.bottomMargin = (int) (display.heightPixels * 0.380);
        layout_Dialog.addView(img_btn_negative, params);

        background_Dialog.setVisibility(View.VISIBLE);

        // For non-owners the result panel also shows the interstitial, if a load has finished.
        if(purchased_full != 1){
            if(interstitial.isLoaded()){
                interstitial.show();
            }
        }
    }

    /**
     * Both callbacks run on the main thread; mService is only meaningful between connect and
     * disconnect.
     */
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

    /**
     * Asks billing API version 3 for a purchase intent for the given in-app product, with "test"
     * as the developer payload, and launches it with request code 1001, which onActivityResult
     * checks. Any failure, such as a null mService, a missing bundle or a remote error, is caught,
     * and the paused timer resumes.
     */
    public void Buy(String id_item) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), id_item, "inapp", "test");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // The purchase panel paused the clock, so failing here resumes it the same way the
            // close button does.
            e.printStackTrace();
            timer_Flag = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Lists the owned in-app items and consumes each one by its purchaseToken; RESPONSE_CODE 0
     * means the query succeeded. The full-version state this activity reads comes from the
     * PURCHASE_FULL database flag, not from this list. An exception stops the loop, leaving later
     * items unconsumed.
     */
    public void AlreadyPurchaseItems(){
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {

                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                String[] tokens = new String[purchaseDataList.size()];

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);

                    // Each list entry is a purchase JSON string whose purchaseToken field
                    // identifies it for consumption.
                    tokens[i] = new JSONObject(purchaseData).getString("purchaseToken");

                    mService.consumePurchase(3, getPackageName(), tokens[i]);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of Buy's intent: for a successful 1001 result IabHelper gets the first
     * chance, and only if it declines is the data checked and setBuy run; afterwards a
     * still-paused timer is resumed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("requestCode : "+requestCode);
        System.out.println("resultCode : "+resultCode);

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // When the helper handles the result, nothing further happens here, including setBuy.
            if (mHelper.handleActivityResult(requestCode, resultCode, data)) {

            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (isPurchaseVerified(data)) {
                    setBuy();
                }
            }
        }
        // setBuy already sets timer_Flag to 0, so after a successful purchase this block is
        // skipped and no second tick chain starts.
        if (requestCode == 1001 && timer_Flag == 1) { // the purchase flow ended with no purchase
            timer_Flag = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * True only when the response code extra is 0 or absent, both purchase data and signature are
     * present, the SHA1withRSA signature over the UTF-8 bytes of the purchase JSON verifies
     * against the license key (a Base64 X.509 RSA public key), and the JSON's productId is
     * "full_version". Any exception gives false.
     */
    private boolean isPurchaseVerified(Intent data) {
        if (data == null) return false;
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (data.getIntExtra("RESPONSE_CODE", 0) != 0 || purchaseData == null || signature == null) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(getString(R.string.app_license_key), Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) return false;
            return "full_version".equals(new JSONObject(purchaseData).getString("productId"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drag and drop for a floor item with no door: a press raises the item above its siblings, a
     * move centres it on the finger, and a release inside the region shows the placed copy,
     * removes the floor view and scores one; a release outside sends it back to its home margins.
     * The region and home position are fixed when the listener is set up.
     */
    public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed,
                              final Region region, final int leftMargin, final int topMargin){

        imgV_Floor.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event){
                final int action = event.getActionMasked();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        _xDelta = X - RLParams.leftMargin;
                        _yDelta = height - Y - RLParams.topMargin;

                        imgV_Floor.bringToFront();

                        break;

                    case MotionEvent.ACTION_UP:
                        // 리젼 안에 있으면 제자리에 놓기
                        // 리젼 밖이면 그냥 처음 위치로 이동

                        if(region.contains(X,Y)){
                            // The placed copy appears with its storage image; the floor view is
                            // blanked and hidden before it is detached.
                            imgV_Placed.setImageResource(res_id_placed);
                            imgV_Placed.setVisibility(View.VISIBLE);
                            imgV_Floor.setImageResource(0);
                            imgV_Floor.setVisibility(View.INVISIBLE);

                            // Once detached, the floor view gets no more touches, so the item
                            // cannot be scored twice.
                            layout_Character.removeView(imgV_Floor);

                            // Counting, refreshing the text and checking the stage happen in this
                            // order, so show_Complete_Dialog sees the new total.
                            total_Item_Ctn ++;
                            refresh_txt_Score();
                            show_Complete_Dialog();

                        }else{
                            // Home margins come from the setup call, which match where setViews
                            // first placed the item.
                            RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                            RLParams.leftMargin = leftMargin;
                            RLParams.topMargin = topMargin;
                            imgV_Floor.setLayoutParams(RLParams);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Centring uses the item's scaled drawable size: an 80×60 item under a
                        // finger at (500, 400) gets margins 460 and 370.
                        int[] Size = getResourceSize(res_id, ratio);

                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Floor.setLayoutParams(RLParams);

                        break;
                }

                return true;
            }
        });
    }

    /**
     * Same drag and drop, plus door control: moves open or close the door named by door_name, and
     * a release records the placed flag named by res_name before check_Door_Up closes the door, so
     * the item just placed is hidden along with the closing drawer.
     */
    public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed,
                              final Region region, final int leftMargin, final int topMargin, final String res_name, final String door_name){

        imgV_Floor.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event){
                final int action = event.getActionMasked();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        _xDelta = X - RLParams.leftMargin;
                        _yDelta = height - Y - RLParams.topMargin;

                        imgV_Floor.bringToFront();

                        break;

                    case MotionEvent.ACTION_UP:
                        // 리젼 안에 있으면 제자리에 놓기
                        // 리젼 밖이면 그냥 처음 위치로 이동
                        if(region.contains(X,Y)){
                            imgV_Placed.setImageResource(res_id_placed);
                            imgV_Placed.setVisibility(View.VISIBLE);
                            imgV_Floor.setImageResource(0);
                            imgV_Floor.setVisibility(View.INVISIBLE);

                            // Hats and the ribbon pass "no" and set no flag; an unmatched name
                            // also sets nothing.
                            if(!res_name.equals("no")){
                                if(res_name.equals("ring1")){
                                    ring1_placed = true;
                                }else if(res_name.equals("ring2")){
                                    ring2_placed = true;
                                }else if(res_name.equals("glasses1")){
                                    glasses1_placed = true;
                                }else if(res_name.equals("glasses2")){
                                    glasses2_placed = true;
                                }else if(res_name.equals("hair_accessory1")){
                                    hair_accessory1_placed = true;
                                }else if(res_name.equals("hair_accessory2")){
                                    hair_accessory2_placed = true;
                                }
                            }

                            // Detached like the other overload, so a placed item cannot be dragged
                            // or scored again.
                            layout_Character.removeView(imgV_Floor);

                            total_Item_Ctn ++;
                            refresh_txt_Score();
                            show_Complete_Dialog();

                            // View가 붙어있는 대신 삭제된상태!

                        }else{
                            RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                            RLParams.leftMargin = leftMargin;
                            RLParams.topMargin = topMargin;
                            imgV_Floor.setLayoutParams(RLParams);
                        }

                        // Runs on every release, placed or not, so no door stays open once the
                        // finger lifts.
                        check_Door_Up(door_name);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        int[] Size = getResourceSize(res_id, ratio);

                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Floor.setLayoutParams(RLParams);

                        // Checked on every move, but check_Door_Move acts only when the finger
                        // crosses the region's edge.
                        check_Door_Move(door_name, X, Y);

                        break;
                }

                return true;
            }
        });
    }

    /**
     * For the named door, the first move inside its region (region_Drawer for all four drawers,
     * region_Window for both windows) opens it; the first move outside closes it and plays the
     * closing sound. The door_opened check keeps repeated move events on the same side from doing
     * this again.
     */
    public void check_Door_Move(String door_name, int X, int Y){
        if(door_name.equals("drawer1")){
            if(region_Drawer.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    // Drawer1 holds both rings; opening it shows whichever ring has already been
                    // placed.
                    imgV_Drawer1.setVisibility(View.VISIBLE);

                    // 그리고 서랍 내용도 변경
                    if(ring1_placed){
                        imgV_Ring1.setVisibility(View.VISIBLE);
                    }

                    if(ring2_placed){
                        imgV_Ring2.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        // Same effect rule as the sweep: a sound still playing is left alone and
                        // the closing sound is skipped.
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    imgV_Drawer1.setVisibility(View.INVISIBLE);

                    if(ring1_placed){
                        imgV_Ring1.setVisibility(View.INVISIBLE);
                    }

                    if(ring2_placed){
                        imgV_Ring2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else if(door_name.equals("drawer2")){
            // Drawer2 holds only glasses2.
            if(region_Drawer.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    imgV_Drawer2.setVisibility(View.VISIBLE);

                    if(glasses2_placed){
                        imgV_Glasses2.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    imgV_Drawer2.setVisibility(View.INVISIBLE);

                    if(glasses2_placed){
                        imgV_Glasses2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else if(door_name.equals("drawer3")){
            // Drawer3 holds both hair accessories.
            if(region_Drawer.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    imgV_Drawer3.setVisibility(View.VISIBLE);

                    if(hair_accessory1_placed){
                        imgV_HairAccessory1.setVisibility(View.VISIBLE);
                    }

                    if(hair_accessory2_placed){
                        imgV_HairAccessory2.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    imgV_Drawer3.setVisibility(View.INVISIBLE);

                    if(hair_accessory1_placed){
                        imgV_HairAccessory1.setVisibility(View.INVISIBLE);
                    }

                    if(hair_accessory2_placed){
                        imgV_HairAccessory2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else if(door_name.equals("drawer4")){
            // Drawer4 holds only glasses1.
            if(region_Drawer.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    imgV_Drawer4.setVisibility(View.VISIBLE);

                    if(glasses1_placed){
                        imgV_Glasses1.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    imgV_Drawer4.setVisibility(View.INVISIBLE);

                    if(glasses1_placed){
                        imgV_Glasses1.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else if(door_name.equals("window1")){
            if(region_Window.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    // Opening swaps in the opened image at its own scaled size and moves the left
                    // margin from 0.275 to 0.183 of the width, on 1280 px from 352 to 234; the top
                    // stays at 0.115.
                    int[] Size = getResourceSize(R.drawable.dressroom_windows_opened, ratio);

                    RLParams = (RelativeLayout.LayoutParams) imgV_Window1.getLayoutParams();
                    RLParams.width = Size[0];
                    RLParams.height = Size[1];
                    RLParams.leftMargin = (int)(display.widthPixels * 0.183);
                    RLParams.topMargin = (int)(display.heightPixels * 0.115);

                    imgV_Window1.setLayoutParams(RLParams);

                    imgV_Window1.setImageResource(R.drawable.dressroom_windows_opened);
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    // Closing restores the closed image, its size and the 0.275 margin, the same
                    // values setViews used.
                    int[] Size = getResourceSize(R.drawable.dressroom_windows_closed, ratio);

                    RLParams = (RelativeLayout.LayoutParams) imgV_Window1.getLayoutParams();
                    RLParams.width = Size[0];
                    RLParams.height = Size[1];
                    RLParams.leftMargin = (int)(display.widthPixels * 0.275);
                    RLParams.topMargin = (int)(display.heightPixels * 0.115);

                    imgV_Window1.setLayoutParams(RLParams);

                    imgV_Window1.setImageResource(R.drawable.dressroom_windows_closed);
                }
            }
        }else if(door_name.equals("window2")){
            // Window2 works the same way with margins 0.508 closed and 0.436 open, 650 and 558 px
            // on a 1280 px display.
            if(region_Window.contains(X,Y)){
                if(!door_opened){
                    door_opened = true;

                    int[] Size = getResourceSize(R.drawable.dressroom_windows_opened, ratio);

                    RLParams = (RelativeLayout.LayoutParams) imgV_Window2.getLayoutParams();
                    RLParams.width = Size[0];
                    RLParams.height = Size[1];
                    RLParams.leftMargin = (int)(display.widthPixels * 0.436);
                    RLParams.topMargin = (int)(display.heightPixels * 0.115);

                    imgV_Window2.setLayoutParams(RLParams);

                    imgV_Window2.setImageResource(R.drawable.dressroom_windows_opened);
                }
            }else{
                if(door_opened){
                    door_opened = false;

                    if(btn_spk_flag){
                        if(!effect_Mp.isPlaying()){
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }

                    int[] Size = getResourceSize(R.drawable.dressroom_windows_closed, ratio);

                    RLParams = (RelativeLayout.LayoutParams) imgV_Window2.getLayoutParams();
                    RLParams.width = Size[0];
                    RLParams.height = Size[1];
                    RLParams.leftMargin = (int)(display.widthPixels * 0.508);
                    RLParams.topMargin = (int)(display.heightPixels * 0.115);

                    imgV_Window2.setLayoutParams(RLParams);

                    imgV_Window2.setImageResource(R.drawable.dressroom_windows_closed);
                }
            }
        }
    }

    /**
     * On release, closes the named door if it is open, wherever the finger is: it hides the drawer
     * and any items flagged as placed in it, or restores the closed window, and plays the closing
     * sound; with door_opened false it does nothing.
     */
    public void check_Door_Up(String door_name){
        if(door_name.equals("drawer1")){
            // The door is closed here even when the item was just dropped inside; the placed flag
            // set before this call hides the item with the drawer.
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                imgV_Drawer1.setVisibility(View.INVISIBLE);

                if(ring1_placed){
                    imgV_Ring1.setVisibility(View.INVISIBLE);
                }

                if(ring2_placed){
                    imgV_Ring2.setVisibility(View.INVISIBLE);
                }
            }
        }else if(door_name.equals("drawer2")){
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                imgV_Drawer2.setVisibility(View.INVISIBLE);

                if(glasses2_placed){
                    imgV_Glasses2.setVisibility(View.INVISIBLE);
                }
            }
        }else if(door_name.equals("drawer3")){
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                imgV_Drawer3.setVisibility(View.INVISIBLE);

                if(hair_accessory1_placed){
                    imgV_HairAccessory1.setVisibility(View.INVISIBLE);
                }

                if(hair_accessory2_placed){
                    imgV_HairAccessory2.setVisibility(View.INVISIBLE);
                }
            }
        }else if(door_name.equals("drawer4")){
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                imgV_Drawer4.setVisibility(View.INVISIBLE);

                if(glasses1_placed){
                    imgV_Glasses1.setVisibility(View.INVISIBLE);
                }
            }
        }else if(door_name.equals("window1")){
            // Window closing repeats the sizes and margins from check_Door_Move's closing branch,
            // so both paths leave the window identical.
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                int[] Size = getResourceSize(R.drawable.dressroom_windows_closed, ratio);

                RLParams = (RelativeLayout.LayoutParams) imgV_Window1.getLayoutParams();
                RLParams.width = Size[0];
                RLParams.height = Size[1];
                RLParams.leftMargin = (int)(display.widthPixels * 0.275);
                RLParams.topMargin = (int)(display.heightPixels * 0.115);

                imgV_Window1.setLayoutParams(RLParams);

                imgV_Window1.setImageResource(R.drawable.dressroom_windows_closed);
            }
        }else if(door_name.equals("window2")){
            if(door_opened){
                door_opened = false;

                if(btn_spk_flag){
                    if(!effect_Mp.isPlaying()){
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }

                int[] Size = getResourceSize(R.drawable.dressroom_windows_closed, ratio);

                RLParams = (RelativeLayout.LayoutParams) imgV_Window2.getLayoutParams();
                RLParams.width = Size[0];
                RLParams.height = Size[1];
                RLParams.leftMargin = (int)(display.widthPixels * 0.508);
                RLParams.topMargin = (int)(display.heightPixels * 0.115);

                imgV_Window2.setLayoutParams(RLParams);

                imgV_Window2.setImageResource(R.drawable.dressroom_windows_closed);
            }
        }
    }

    /**
     * Plain drag with no region, score or door: moves centre the view on the finger, and a release
     * converts its margins into fractions of the display width and height, the same form as the
     * placement arguments in setViews, held in locals.
     */
    public void setTouchEvent(final ImageView imgV, final int res_id, final String res_name){
        imgV.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event){
                final int action = event.getActionMasked();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_UP:
                        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
                        // Example: a left margin of 640 on a 1280 px wide display gives ratiox
                        // 0.5.
                        float ratiox = (float)RLParams.leftMargin/display.widthPixels;
                        float ratioy = (float)RLParams.topMargin/display.heightPixels;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int[] Size = getResourceSize(res_id, ratio);

                        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
                        // Same centring rule as the other drag handlers, using this view's scaled
                        // drawable size.
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV.setLayoutParams(RLParams);

                        break;
                }
                return true;
            }
        });
    }
}
