/*
 * Runs one timed round of a drag-and-drop tidying game. setViews lays out shelves, three drawers,
 * loose floor items and dirt spots, and each item's touch listener scores when the item is dropped
 * inside its target Region. show_Complete_Dialog then moves the round through its stages: 21 floor
 * items, then 4 broom spots, then 2 sponge spots, 27 in all. A Handler ticks every 550 ms to
 * shrink the time bar, and progressBar ends the round with a fail panel at tick 100; timer_Flag is
 * the shared switch that pauses (1) or stops (3) those ticks. The activity also binds the in-app
 * billing service, verifies a full-version purchase before setBuy removes ads and rebuilds the
 * room, and shows banner and interstitial ads while that purchase is absent.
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
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class HairShop extends SharingPanda {

    /**
     * Number of scoring actions needed to win: 21 floor items, 4 broom spots and 2 sponge spots.
     * show_Complete_Dialog compares total_Item_Ctn against it, and the score area shows it as the
     * fixed " / 27" denominator.
     */
    static final int complete_Cnt = 27;

    RelativeLayout layout_Background, layout_Character, layout_Buttons, layout_Top_Buttons, layout_Dialog, layout_InApp_Purchase_Dialog, layout_Purchase_Dialog;
    RelativeLayout background_Photo, background_Dialog, background_Album;

    RelativeLayout.LayoutParams RLParams;
    DisplayMetrics display;
    /**
     * Scale factors computed in onCreate from the display and the bg_hair drawable. Every
     * setImageView and getResourceSize call in this class takes them, so a size read in a drag
     * handler matches the size the view was placed with.
     */
    float[] ratio;
    int _xDelta, _yDelta, height;
    /**
     * Full-width time bar bitmap. progressBar crops a narrower copy from it on every tick, so it
     * has to stay intact until onDestroy recycles it.
     */
    Bitmap originalBmp;
    MediaPlayer back_Mp;
    ImageView imgV_Bottle1, imgV_Bottle1_Floor, imgV_Bottle2, imgV_Bottle2_Floor, imgV_Bottle3, imgV_Bottle3_Floor, imgV_Bottle4, imgV_Bottle4_Floor, imgV_Bottle5, imgV_Bottle5_Floor, imgV_Bottle6, imgV_Bottle6_Floor, imgV_HairTowel1, imgV_HairTowel1_Floor, imgV_HairTowel2, imgV_HairTowel2_Floor;
    ImageView imgV_HairPin1, imgV_HairPin1_Floor, imgV_HairPin2, imgV_HairPin2_Floor, imgV_HairRoller1, imgV_HairRoller1_Floor, imgV_HairRoller2, imgV_HairRoller2_Floor, imgV_HairCurling_Iron, imgV_HairCurling_Iron_Floor, imgV_HairFlat_Iron, imgV_HairFlat_Iron_Floor;
    ImageView imgV_HairScissors, imgV_HairScissors_Floor, imgV_HairClipper, imgV_HairClipper_Floor, imgV_HairDryer, imgV_HairDryer_Floor, imgV_Mirror, imgV_Mirror_Floor, imgV_HairBrush1, imgV_HairBrush1_Floor, imgV_HairBrush2, imgV_HairBrush2_Floor, imgV_HairBrush3, imgV_HairBrush3_Floor;
    ImageView imgV_Drawer1, imgV_Drawer2, imgV_Drawer3, imgV_HairBox_Top1, imgV_HairBox_Top2;

    ImageView imgV_Hint, imgV_Btn_Hint, imgV_Remaining_Bar, imgV_Dust_Pan, imgV_Broom, imgV_Sponge_Swipe;
    ImageView imgV_Top_Menu, imgV_Top_Speaker, imgV_Top_Home, imgV_Top_Exit;

    FontFitTextView txt_Score;
    boolean btn_menu_flag, btn_spk_flag, hint_on;
    DBManager dbManager;
    IInAppBillingService mService;
    IabHelper mHelper;
    /**
     * total_Item_Ctn is the live score. hint_cnt counts blink toggles of the hint image. broom_cnt
     * and sponge_cnt count cleaned spots. purchased_full mirrors the database flag, where 1 means
     * the full version is owned and ad code is skipped.
     */
    int i = 0, total_Item_Ctn = 0, hint_cnt, broom_cnt, sponge_cnt, purchased_full;
    /**
     * Seconds left in the round, lowered by 0.55 on each 550 ms tick so it falls by about one per
     * real second. The result panel shows it truncated to an int.
     */
    float remain_Time = 55;
    /**
     * timer_Flag has three states. At 0 the tick chain keeps rescheduling itself. At 1 a tick
     * already queued still runs but does not reschedule, so the timer is paused. At 3 every tick
     * is ignored, because the round is over or the activity is destroyed. length is the tick
     * number handed to progressBar next; it starts at 1 and reaches 100 when time is out.
     */
    int timer_Flag = 0, length = 1;
    int ads_height;
    /**
     * Each flag is set once its drawer tool has been dropped in. check_Door_Move and check_Door_Up
     * read them to show or hide the stored tools together with the open drawer image.
     */
    boolean pin1_placed, pin2_placed, roller1_placed, roller2_placed, flat_iron_placed, curling_iron_placed, clipper_placed, scissors_placed;
    /**
     * True while a dragged drawer tool is over region_Drawer. The same single flag is shared by
     * all three drawers and cleared by check_Door_Move or check_Door_Up.
     */
    boolean door_opened;

    AdView mAdView;
    private InterstitialAd interstitial;

    /**
     * One entry per dirt view built in setViews: indexes 0, 1, 4 and 5 are broom spots, and 2 and
     * 3 are sponge spots. A true entry stops a spot from being counted again while the finger
     * keeps moving over it.
     */
    boolean[] dirt_Complete = new boolean[6];
    Region[] region_Dirt = new Region[6];
    /**
     * Drop targets for the floor items, in screen pixels, built by getRegions. The bottles share
     * three shelf bands: 1 with 5, 2 with 3, and 4 with 6. The mirror reuses region_Dryer, and
     * every drawer tool uses region_Drawer.
     */
    Region region_Bottle1_5, region_Bottle2_3, region_Bottle4_6, region_Brush, region_Dryer, region_Drawer, region_Towel;  // left(x_min), right(x_max), top(y_min), bottom(y_max)

    /**
     * Round timer. Each message lowers remain_Time and shrinks the bar, then queues the next tick
     * 550 ms later only while timer_Flag is 0. Trace: the first tick passes length 1, leaving
     * 54.45 s and the bar 1% shorter. Tick 40 leaves 33 s with 40% of the bar gone, and tick 100
     * calls progressBar(100), which ends the round. The close button, Buy's catch and
     * onActivityResult call removeMessages(0) before sendEmptyMessage(0), so a queued tick is not
     * left running beside the new chain.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // When timer_Flag has just become 1, a tick already in the queue still passes this
            // test once. Pausing can therefore cost one more 0.55 s step before the chain stops.
            if (timer_Flag != 3) {
                remain_Time = remain_Time - 0.55f;
                progressBar(length);
                length += 1;
                if (timer_Flag == 0)
                    handler.sendEmptyMessageDelayed(0, 550);
            }
        }
    };

    /**
     * Builds the screen in a fixed order: full-screen window, scale ratio, database, billing bind
     * and helper setup, ads when not purchased, music, overlay containers, drop regions, room
     * views, top bar and buttons. The timer comes last because its first tick needs the time bar
     * view and bitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_shop);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        display = getDisplaySpec();
        // The ratio is derived once here from the background drawable and the display; every later
        // layout call depends on it, so it must be computed before any view is created.
        ratio = getLayoutSizeRatio(display, R.drawable.bg_hair);

        // The database opened here holds the purchase, speaker and status flags that this activity
        // reads and writes. onDestroy closes it.
        dbManager = new DBManager(getApplicationContext(), "FINGER.db", null, 1);

        // The billing bind is asynchronous: mService stays null until
        // mServiceConn.onServiceConnected runs. Buy and AlreadyPurchaseItems both call mService
        // inside try blocks, so a call made before the connection ends in their catch.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // The same license key string is decoded again in isPurchaseVerified to check purchase
        // signatures.
        String base64EncodedPublicKey = getString(R.string.app_license_key);

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        // AlreadyPurchaseItems runs whether or not setup succeeded, because the failure branch is
        // empty and control falls through to it.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                }
                AlreadyPurchaseItems();
            }

        });

        // Read before the ad block. A value of 1 skips creating the banner and interstitial,
        // leaving mAdView and interstitial null, so later uses check purchased_full first.
        purchased_full = dbManager.getPurchaseFullFlag();

        ads_height = 0;

        if (purchased_full != 1) {
            // Look up the AdView as a resource and load a request.
            mAdView = (AdView) findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // A failed banner load is retried at once with the same request object.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.loadAd(adRequest);
                }
            });

            // Banner height is 50 dp converted to pixels, for example 100 px at density 2.0. The
            // hint button is later raised by 1.2 times this value; for a full-version user it
            // stays 0, so the button sits at the bottom edge.
            ads_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            RLParams = getRLParams(display.widthPixels, ads_height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdView.setLayoutParams(RLParams);

            // The first banner load is only started when online. Without it the failure listener
            // does not fire, so no retry loop starts offline.
            if (isOnline()) {
                mAdView.loadAd(adRequest);
            }

            // The interstitial is preloaded now, again after each load failure, and again when the
            // home or exit dialog is dismissed with No. The home, exit and result screens show it
            // only if isLoaded() is already true.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.full_ad_unit_id));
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
            requestNewInterstitial();
        }

        // Background music loops at 20% volume. It starts here only when the stored speaker flag
        // is non-zero, and onWindowFocusChanged later pauses or resumes it with focus.
        back_Mp = MediaPlayer.create(this, R.raw.candy_valley_short);
        back_Mp.setVolume(0.2f, 0.2f);
        back_Mp.setLooping(true);

        // effect_Mp starts as a preloaded drawer_closed player. The sound code in the drawer and
        // cleaning methods replaces it only when it is not playing, releasing the old player
        // first.
        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
        effect_Mp.setLooping(false);
        effect_Mp.setVolume(1.0f, 1.0f);

        // btn_spk_flag is the in-memory copy of the stored speaker setting; every sound effect and
        // the focus handler check it before playing.
        if (dbManager.getSpkFlag() == 0) {
            btn_spk_flag = false;
        } else {
            btn_spk_flag = true;
            back_Mp.start();
        }

        layout_Background = (RelativeLayout) findViewById(R.id.layout_Background);
        layout_Character = (RelativeLayout) findViewById(R.id.layout_Character);
        layout_Buttons = (RelativeLayout) findViewById(R.id.layout_Buttons);
        layout_Top_Buttons = (RelativeLayout) findViewById(R.id.layout_Top_Buttons);

        // View for Dialog
        background_Dialog = (RelativeLayout) findViewById(R.id.background_Dialog);
        background_Dialog.setVisibility(View.INVISIBLE);
        // layout_Dialog is a full-size child of background_Dialog that holds the exit and result
        // panels. Those methods add to it and remove from it, and show or hide background_Dialog
        // around it.
        layout_Dialog = new RelativeLayout(this);
        RLParams = getRLParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        background_Dialog.addView(layout_Dialog, RLParams);

        background_Photo = (RelativeLayout) findViewById(R.id.background_photo);
        background_Photo.setVisibility(View.INVISIBLE);

        background_Album = (RelativeLayout) findViewById(R.id.background_Album);
        background_Album.setVisibility(View.INVISIBLE);

        layout_Purchase_Dialog = (RelativeLayout) findViewById(R.id.layout_Purchase_Dialog);
        layout_Purchase_Dialog.setVisibility(View.INVISIBLE);

        layout_InApp_Purchase_Dialog = (RelativeLayout) findViewById(R.id.layout_InApp_Purchase_Dialog);
        layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);

        // These empty listeners make the overlay layouts clickable, so a tap on an open overlay is
        // consumed there instead of reaching the room views beneath it.
        layout_InApp_Purchase_Dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        layout_Purchase_Dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        background_Album.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        background_Photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        background_Dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        // getRegions must run before setViews. Each setTouchEvent call captures its Region
        // reference when the listener is built, so a region still null at that moment would stay
        // null inside that listener.
        getRegions();

        // set (image)view
        setViews();

        imgV_Hint = new ImageView(this);
        // The hint view is placed using the hint drawable and then emptied, so it stays blank
        // until the hint button starts setHint.
        setImageView(imgV_Hint, layout_Buttons, R.drawable.hairshop_clean, ratio, 0 * display.widthPixels, 0);
        imgV_Hint.setImageResource(0);
        imgV_Top_Menu = new ImageView(this);
        setImageView(imgV_Top_Menu, layout_Buttons, R.drawable.btn_top_menu, ratio, (int) (0.02 * display.widthPixels), (int) (0.02 * display.heightPixels));
        imgV_Top_Menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The menu button toggles the drop-down. Closing clears layout_Top_Buttons, and
                // opening rebuilds it from scratch through set_Top_Buttons.
                if (btn_menu_flag) {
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
        setImageView(imgV_Bg_Score, layout_Buttons, R.drawable.bg_score, ratio, (int) (0.17 * display.widthPixels), (int) (0.04 * display.heightPixels));
        int[] Size = getResourceSize(R.drawable.bg_score, ratio);
        // The score text height is 47% of the scaled score background height, and its box is 80%
        // of that height.
        txt_Score = new FontFitTextView(this, "height", (int) (Size[1] * 0.47));
        RLParams = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size[1] * 0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
        // The label is aligned to the right edge, so its right side sits at W - rightMargin =
        // 0.18W + half the background width. With W = 1920 and a 300 px background starting at
        // 0.17W (326 px), the right side lands at 496 px, just past the middle of the background.
        RLParams.rightMargin = (int) (0.82 * display.widthPixels - Size[0] * 0.5);
        RLParams.topMargin = (int) (0.04 * display.heightPixels + Size[1] * 0.1);
        layout_Buttons.addView(txt_Score, RLParams);
        txt_Score.setText(String.valueOf(total_Item_Ctn));
        txt_Score.setSingleLine();
        txt_Score.setTextColor(Color.BLACK);
        txt_Score.setGravity(Gravity.CENTER);

        Size = getResourceSize(R.drawable.bg_score, ratio);
        FontFitTextView txt_Total_Score = new FontFitTextView(this, "height", (int) (Size[1] * 0.45));
        RLParams = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size[1] * 0.8), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
        // The " / 27" label ends at 0.18W + 0.85 of the background width, which is 600 px in the
        // same example, so it follows the live score inside the same background.
        RLParams.rightMargin = (int) (0.82 * display.widthPixels - Size[0] * 0.85);
        RLParams.topMargin = (int) (0.04 * display.heightPixels + Size[1] * 0.1);
        layout_Buttons.addView(txt_Total_Score, RLParams);
        txt_Total_Score.setText(" / " + String.valueOf(complete_Cnt));
        txt_Total_Score.setSingleLine();
        txt_Total_Score.setGravity(Gravity.CENTER);

        // The time display has three layers: a frame, an empty track, and the filling bar.
        // progressBar later re-crops the filling bar at the same (0.558W, 0.053H) position on
        // every tick.
        ImageView imgV_Time_Bg = new ImageView(this);
        setImageView(imgV_Time_Bg, layout_Buttons, R.drawable.bg_time_remaining, ratio, (int) (0.46 * display.widthPixels), (int) (0.04 * display.heightPixels));
        ImageView imgV_TimeBar_Bg = new ImageView(this);
        setImageView(imgV_TimeBar_Bg, layout_Buttons, R.drawable.bg_time_remaining_bar, ratio, (int) (0.557 * display.widthPixels), (int) (0.053 * display.heightPixels));
        imgV_Remaining_Bar = new ImageView(this);
        setImageView(imgV_Remaining_Bar, layout_Buttons, R.drawable.time_remaining, ratio, (int) (0.558 * display.widthPixels), (int) (0.053 * display.heightPixels));

        ImageView imgV_Btn_Cart = new ImageView(this);
        setImageView(imgV_Btn_Cart, layout_Buttons, R.drawable.btn_cart, ratio, (int) (0.85 * display.widthPixels), (int) (0.02 * display.heightPixels));
        // The cart opens the full-version offer, and show_InApp_Purchase_Dialog pauses the timer
        // while it is open.
        imgV_Btn_Cart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                show_InApp_Purchase_Dialog();

            }
        });

        Size = getResourceSize(R.drawable.btn_hint, ratio);
        imgV_Btn_Hint = new ImageView(this);
        // The hint button goes in the bottom-right corner, raised by 1.2 banner heights. With H =
        // 1080, a 100 px banner and a 120 px tall button, the top margin is 1080 - 120 - 120 =
        // 840.
        setImageView(imgV_Btn_Hint, layout_Buttons, R.drawable.btn_hint, ratio, (int) (display.widthPixels - Size[0]), (int) (display.heightPixels - ads_height * 1.2 - Size[1]));
        imgV_Btn_Hint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Resetting the count and showing the image before calling setHint starts a fresh
                // five-toggle blink cycle, even if an earlier one had ended.
                hint_cnt = 0;
                imgV_Hint.setImageResource(R.drawable.hairshop_clean);
                hint_on = true;
                setHint();
            }
        });

        // The bar bitmap is decoded and the first tick queued only after every view exists, since
        // each tick reads both originalBmp and imgV_Remaining_Bar.
        originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.time_remaining);
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds the room inside layout_Character and wires every game listener. setBuy calls it again
     * after clearing that layout, so it recreates the background and all views, rebuilds the dirt
     * Regions from the new margins, and resets dirt_Complete. The copies shown once an item is
     * placed, on shelves and in drawers, are added before the floor copies and the dirt, so those
     * draw above them.
     */
    public void setViews() {

        ImageView imgV_Bg = new ImageView(this);
        setImageView(imgV_Bg, layout_Character, R.drawable.bg_hair, ratio, 0 * display.widthPixels, 0 * display.heightPixels);

        imgV_Bottle1 = new ImageView(this);
        setImageView(imgV_Bottle1, layout_Character, R.drawable.hair_bottle1_org, ratio, (int) (0.51 * display.widthPixels), (int) (0.395 * display.heightPixels), 3);
        imgV_Bottle2 = new ImageView(this);
        setImageView(imgV_Bottle2, layout_Character, R.drawable.hair_bottle2_org, ratio, (int) (0.497 * display.widthPixels), (int) (0.249 * display.heightPixels), 3);
        imgV_Bottle3 = new ImageView(this);
        setImageView(imgV_Bottle3, layout_Character, R.drawable.hair_bottle3_org, ratio, (int) (0.458 * display.widthPixels), (int) (0.233 * display.heightPixels), 3);
        imgV_Bottle4 = new ImageView(this);
        setImageView(imgV_Bottle4, layout_Character, R.drawable.hair_bottle4_org, ratio, (int) (0.4815 * display.widthPixels), (int) (0.3105 * display.heightPixels), 3);
        imgV_Bottle5 = new ImageView(this);
        setImageView(imgV_Bottle5, layout_Character, R.drawable.hair_bottle5_org, ratio, (int) (0.425 * display.widthPixels), (int) (0.384 * display.heightPixels), 3);
        imgV_Bottle6 = new ImageView(this);
        setImageView(imgV_Bottle6, layout_Character, R.drawable.hair_bottle6_org, ratio, (int) (0.554 * display.widthPixels), (int) (0.3205 * display.heightPixels), 3);

        // The three open-drawer images are created hidden. check_Door_Move reveals one while a
        // matching tool hovers over region_Drawer.
        imgV_Drawer3 = new ImageView(this);
        setImageView(imgV_Drawer3, layout_Character, R.drawable.hair_drawer3, ratio, (int) (0.389 * display.widthPixels), (int) (0.6 * display.heightPixels));
        imgV_Drawer3.setVisibility(View.INVISIBLE);
        imgV_Drawer2 = new ImageView(this);
        setImageView(imgV_Drawer2, layout_Character, R.drawable.hair_drawer2, ratio, (int) (0.389 * display.widthPixels), (int) (0.547 * display.heightPixels));
        imgV_Drawer2.setVisibility(View.INVISIBLE);
        imgV_Drawer1 = new ImageView(this);
        setImageView(imgV_Drawer1, layout_Character, R.drawable.hair_drawer1, ratio, (int) (0.389 * display.widthPixels), (int) (0.496 * display.heightPixels));
        imgV_Drawer1.setVisibility(View.INVISIBLE);

        imgV_HairBrush3 = new ImageView(this);
        setImageView(imgV_HairBrush3, layout_Character, R.drawable.hair_brush3_org, ratio, (int) (0.147 * display.widthPixels), (int) (0.376 * display.heightPixels), 3);
        imgV_HairBrush2 = new ImageView(this);
        setImageView(imgV_HairBrush2, layout_Character, R.drawable.hair_brush2_org, ratio, (int) (0.08 * display.widthPixels), (int) (0.405 * display.heightPixels), 3);
        imgV_HairBrush1 = new ImageView(this);
        setImageView(imgV_HairBrush1, layout_Character, R.drawable.hair_brush1_org, ratio, (int) (0.08 * display.widthPixels), (int) (0.403 * display.heightPixels), 3);
        imgV_HairClipper = new ImageView(this);
        setImageView(imgV_HairClipper, layout_Character, R.drawable.hair_clipper_org, ratio, (int) (0.411 * display.widthPixels), (int) (0.62 * display.heightPixels), 3);
        imgV_HairScissors = new ImageView(this);
        setImageView(imgV_HairScissors, layout_Character, R.drawable.hair_scissors_org, ratio, (int) (0.468 * display.widthPixels), (int) (0.61 * display.heightPixels), 3);
        // Drawer 2 is raised after the clipper and scissors, and drawer 1 after the two irons, so
        // each open drawer draws above the tools of the drawer below it. Pins and rollers are
        // added afterwards, so they sit above all three drawers.
        imgV_Drawer2.bringToFront();
        imgV_HairCurling_Iron = new ImageView(this);
        setImageView(imgV_HairCurling_Iron, layout_Character, R.drawable.hair_curling_iron_org, ratio, (int) (0.41 * display.widthPixels), (int) (0.558 * display.heightPixels), 3);
        imgV_HairFlat_Iron = new ImageView(this);
        setImageView(imgV_HairFlat_Iron, layout_Character, R.drawable.hair_flat_iron_org, ratio, (int) (0.49 * display.widthPixels), (int) (0.557 * display.heightPixels), 3);
        imgV_Drawer1.bringToFront();
        imgV_HairDryer = new ImageView(this);
        setImageView(imgV_HairDryer, layout_Character, R.drawable.hair_dryer_org, ratio, (int) (0.746 * display.widthPixels), (int) (0.381 * display.heightPixels), 3);
        imgV_Mirror = new ImageView(this);
        setImageView(imgV_Mirror, layout_Character, R.drawable.hair_mirror_org, ratio, (int) (0.679 * display.widthPixels), (int) (0.39 * display.heightPixels), 3);
        imgV_HairPin1 = new ImageView(this);
        setImageView(imgV_HairPin1, layout_Character, R.drawable.hair_pin1_org, ratio, (int) (0.447 * display.widthPixels), (int) (0.496 * display.heightPixels), 3);
        imgV_HairPin2 = new ImageView(this);
        setImageView(imgV_HairPin2, layout_Character, R.drawable.hair_pin2_org, ratio, (int) (0.418 * display.widthPixels), (int) (0.496 * display.heightPixels), 3);
        imgV_HairRoller2 = new ImageView(this);
        setImageView(imgV_HairRoller2, layout_Character, R.drawable.hair_roller2_org, ratio, (int) (0.514 * display.widthPixels), (int) (0.496 * display.heightPixels), 3);
        imgV_HairRoller1 = new ImageView(this);
        setImageView(imgV_HairRoller1, layout_Character, R.drawable.hair_roller_org, ratio, (int) (0.494 * display.widthPixels), (int) (0.496 * display.heightPixels), 3);
        imgV_HairTowel1 = new ImageView(this);
        setImageView(imgV_HairTowel1, layout_Character, R.drawable.hair_towel1_org, ratio, (int) (0.515 * display.widthPixels), (int) (0.174 * display.heightPixels), 3);
        imgV_HairTowel2 = new ImageView(this);
        setImageView(imgV_HairTowel2, layout_Character, R.drawable.hair_towel2_org, ratio, (int) (0.412 * display.widthPixels), (int) (0.172 * display.heightPixels), 3);

        imgV_HairBox_Top1 = new ImageView(this);
        setImageView(imgV_HairBox_Top1, layout_Character, R.drawable.hair_box_top, ratio, (int) (0.039 * display.widthPixels), (int) (0.426 * display.heightPixels), 1);
        imgV_HairBox_Top2 = new ImageView(this);
        setImageView(imgV_HairBox_Top2, layout_Character, R.drawable.hair_box_top, ratio, (int) (0.682 * display.widthPixels), (int) (0.426 * display.heightPixels), 1);

        // Each dirt Region is built from the margins and size its view was actually given, so the
        // hit box matches the drawn image. The array index fixes which tool cleans the spot: the
        // broom listener tests 0, 1, 4 and 5, and the sponge listener tests 2 and 3.
        ImageView[] imgV_Dirt = new ImageView[6];

        imgV_Dirt[0] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[0], layout_Character, R.drawable.dirt1, ratio, (int) (0.017 * display.widthPixels), (int) (0.792 * display.heightPixels), 1);
        // Arguments go in the order left, right, top, bottom; the right and bottom edges come from
        // adding the view's width and height to its left and top margins.
        Path p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[0] = getRegion(p);

        imgV_Dirt[1] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[1], layout_Character, R.drawable.dirt2, ratio, (int) (0.51 * display.widthPixels), (int) (0.809 * display.heightPixels), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[1] = getRegion(p);

        imgV_Dirt[2] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[2], layout_Character, R.drawable.splash1, ratio, (int) (0.093 * display.widthPixels), (int) (0.254 * display.heightPixels), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[2] = getRegion(p);

        imgV_Dirt[3] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[3], layout_Character, R.drawable.splash2, ratio, (int) (0.696 * display.widthPixels), (int) (0.262 * display.heightPixels), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[3] = getRegion(p);


        imgV_Dirt[4] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[4], layout_Character, R.drawable.trash1, ratio, (int) (0.496 * display.widthPixels), (int) (0.664 * display.heightPixels), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[4] = getRegion(p);

        imgV_Dirt[5] = new ImageView(this);
        RLParams = setImageView(imgV_Dirt[5], layout_Character, R.drawable.trash2, ratio, (int) (0.842 * display.widthPixels), (int) (0.642 * display.heightPixels), 1);
        p = getPath(RLParams.leftMargin, RLParams.leftMargin + RLParams.width, RLParams.topMargin, RLParams.topMargin + RLParams.height);
        region_Dirt[5] = getRegion(p);


        // Each floor item receives the same start margins twice: once to place it and once in
        // setTouchEvent, so a missed drop snaps back to exactly this spot.
        imgV_Bottle1_Floor = new ImageView(this);
        setImageView(imgV_Bottle1_Floor, layout_Character, R.drawable.hair_bottle1, ratio, (int) (0.222 * display.widthPixels), (int) (0.761 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle1_Floor, imgV_Bottle1, R.drawable.hair_bottle1, R.drawable.hair_bottle1_org, region_Bottle1_5, (int) (0.222 * display.widthPixels), (int) (0.761 * display.heightPixels));
        imgV_Bottle2_Floor = new ImageView(this);
        setImageView(imgV_Bottle2_Floor, layout_Character, R.drawable.hair_bottle2, ratio, (int) (0.296 * display.widthPixels), (int) (0.661 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle2_Floor, imgV_Bottle2, R.drawable.hair_bottle2, R.drawable.hair_bottle2_org, region_Bottle2_3, (int) (0.296 * display.widthPixels), (int) (0.661 * display.heightPixels));
        imgV_Bottle3_Floor = new ImageView(this);
        setImageView(imgV_Bottle3_Floor, layout_Character, R.drawable.hair_bottle3, ratio, (int) (0.385 * display.widthPixels), (int) (0.814 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle3_Floor, imgV_Bottle3, R.drawable.hair_bottle3, R.drawable.hair_bottle3_org, region_Bottle2_3, (int) (0.385 * display.widthPixels), (int) (0.814 * display.heightPixels));
        imgV_Bottle4_Floor = new ImageView(this);
        setImageView(imgV_Bottle4_Floor, layout_Character, R.drawable.hair_bottle4, ratio, (int) (0.222 * display.widthPixels), (int) (0.614 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle4_Floor, imgV_Bottle4, R.drawable.hair_bottle4, R.drawable.hair_bottle4_org, region_Bottle4_6, (int) (0.222 * display.widthPixels), (int) (0.614 * display.heightPixels));
        imgV_Bottle5_Floor = new ImageView(this);
        setImageView(imgV_Bottle5_Floor, layout_Character, R.drawable.hair_bottle5, ratio, (int) (0.54 * display.widthPixels), (int) (0.854 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle5_Floor, imgV_Bottle5, R.drawable.hair_bottle5, R.drawable.hair_bottle5_org, region_Bottle1_5, (int) (0.54 * display.widthPixels), (int) (0.854 * display.heightPixels));
        imgV_Bottle6_Floor = new ImageView(this);
        setImageView(imgV_Bottle6_Floor, layout_Character, R.drawable.hair_bottle6, ratio, (int) (0.466 * display.widthPixels), (int) (0.808 * display.heightPixels), 1);
        setTouchEvent(imgV_Bottle6_Floor, imgV_Bottle6, R.drawable.hair_bottle6, R.drawable.hair_bottle6_org, region_Bottle4_6, (int) (0.466 * display.widthPixels), (int) (0.808 * display.heightPixels));

        imgV_HairBrush1_Floor = new ImageView(this);
        setImageView(imgV_HairBrush1_Floor, layout_Character, R.drawable.hair_brush1, ratio, (int) (0.432 * display.widthPixels), (int) (0.744 * display.heightPixels), 1);
        setTouchEvent(imgV_HairBrush1_Floor, imgV_HairBrush1, R.drawable.hair_brush1, R.drawable.hair_brush1_org, region_Brush, (int) (0.432 * display.widthPixels), (int) (0.744 * display.heightPixels));
        imgV_HairBrush2_Floor = new ImageView(this);
        setImageView(imgV_HairBrush2_Floor, layout_Character, R.drawable.hair_brush2, ratio, (int) (0.765 * display.widthPixels), (int) (0.837 * display.heightPixels), 1);
        setTouchEvent(imgV_HairBrush2_Floor, imgV_HairBrush2, R.drawable.hair_brush2, R.drawable.hair_brush2_org, region_Brush, (int) (0.765 * display.widthPixels), (int) (0.837 * display.heightPixels));
        imgV_HairBrush3_Floor = new ImageView(this);
        setImageView(imgV_HairBrush3_Floor, layout_Character, R.drawable.hair_brush3, ratio, (int) (0.447 * display.widthPixels), (int) (0.691 * display.heightPixels), 1);
        setTouchEvent(imgV_HairBrush3_Floor, imgV_HairBrush3, R.drawable.hair_brush3, R.drawable.hair_brush3_org, region_Brush, (int) (0.447 * display.widthPixels), (int) (0.691 * display.heightPixels));
        imgV_HairClipper_Floor = new ImageView(this);
        setImageView(imgV_HairClipper_Floor, layout_Character, R.drawable.hair_clipper, ratio, (int) (0 * display.widthPixels), (int) (0.733 * display.heightPixels), 1);
        // Drawer tools use the longer overload. The first string picks which placed flag to set,
        // and the second picks which drawer image opens while the tool is dragged over
        // region_Drawer.
        setTouchEvent(imgV_HairClipper_Floor, imgV_HairClipper, R.drawable.hair_clipper, R.drawable.hair_clipper_org, region_Drawer, (int) (0 * display.widthPixels), (int) (0.733 * display.heightPixels), "clipper", "drawer3");
        imgV_HairCurling_Iron_Floor = new ImageView(this);
        setImageView(imgV_HairCurling_Iron_Floor, layout_Character, R.drawable.hair_curling_iron, ratio, (int) (0.7 * display.widthPixels), (int) (0.745 * display.heightPixels), 1);
        setTouchEvent(imgV_HairCurling_Iron_Floor, imgV_HairCurling_Iron, R.drawable.hair_curling_iron, R.drawable.hair_curling_iron_org, region_Drawer, (int) (0.7 * display.widthPixels), (int) (0.745 * display.heightPixels), "curling_iron", "drawer2");
        imgV_HairDryer_Floor = new ImageView(this);
        setImageView(imgV_HairDryer_Floor, layout_Character, R.drawable.hair_dryer, ratio, (int) (0.724 * display.widthPixels), (int) (0.633 * display.heightPixels), 1);
        setTouchEvent(imgV_HairDryer_Floor, imgV_HairDryer, R.drawable.hair_dryer, R.drawable.hair_dryer_org, region_Dryer, (int) (0.724 * display.widthPixels), (int) (0.633 * display.heightPixels));
        imgV_HairFlat_Iron_Floor = new ImageView(this);
        setImageView(imgV_HairFlat_Iron_Floor, layout_Character, R.drawable.hair_flat_iron, ratio, (int) (0.775 * display.widthPixels), (int) (0.793 * display.heightPixels), 1);
        setTouchEvent(imgV_HairFlat_Iron_Floor, imgV_HairFlat_Iron, R.drawable.hair_flat_iron, R.drawable.hair_flat_iron_org, region_Drawer, (int) (0.775 * display.widthPixels), (int) (0.793 * display.heightPixels), "flat_iron", "drawer2");
        imgV_Mirror_Floor = new ImageView(this);
        setImageView(imgV_Mirror_Floor, layout_Character, R.drawable.hair_mirror, ratio, (int) (0 * display.widthPixels), (int) (0.774 * display.heightPixels), 1);
        // The mirror is dropped on the same band as the dryer, so both items share region_Dryer.
        setTouchEvent(imgV_Mirror_Floor, imgV_Mirror, R.drawable.hair_mirror, R.drawable.hair_mirror_org, region_Dryer, (int) (0 * display.widthPixels), (int) (0.774 * display.heightPixels));
        imgV_HairPin1_Floor = new ImageView(this);
        setImageView(imgV_HairPin1_Floor, layout_Character, R.drawable.hair_pin1, ratio, (int) (0.015 * display.widthPixels), (int) (0.644 * display.heightPixels), 1);
        setTouchEvent(imgV_HairPin1_Floor, imgV_HairPin1, R.drawable.hair_pin1, R.drawable.hair_pin1_org, region_Drawer, (int) (0.015 * display.widthPixels), (int) (0.644 * display.heightPixels), "pin1", "drawer1");
        imgV_HairPin2_Floor = new ImageView(this);
        setImageView(imgV_HairPin2_Floor, layout_Character, R.drawable.hair_pin2, ratio, (int) (0.621 * display.widthPixels), (int) (0.644 * display.heightPixels), 1);
        setTouchEvent(imgV_HairPin2_Floor, imgV_HairPin2, R.drawable.hair_pin2, R.drawable.hair_pin2_org, region_Drawer, (int) (0.621 * display.widthPixels), (int) (0.644 * display.heightPixels), "pin2", "drawer1");
        imgV_HairRoller1_Floor = new ImageView(this);
        setImageView(imgV_HairRoller1_Floor, layout_Character, R.drawable.hair_roller, ratio, (int) (0.008 * display.widthPixels), (int) (0.852 * display.heightPixels), 1);
        setTouchEvent(imgV_HairRoller1_Floor, imgV_HairRoller1, R.drawable.hair_roller, R.drawable.hair_roller_org, region_Drawer, (int) (0.008 * display.widthPixels), (int) (0.852 * display.heightPixels), "roller1", "drawer1");
        imgV_HairRoller2_Floor = new ImageView(this);
        setImageView(imgV_HairRoller2_Floor, layout_Character, R.drawable.hair_roller2, ratio, (int) (0.008 * display.widthPixels), (int) (0.677 * display.heightPixels), 1);
        setTouchEvent(imgV_HairRoller2_Floor, imgV_HairRoller2, R.drawable.hair_roller2, R.drawable.hair_roller2_org, region_Drawer, (int) (0.008 * display.widthPixels), (int) (0.677 * display.heightPixels), "roller2", "drawer1");
        imgV_HairScissors_Floor = new ImageView(this);
        setImageView(imgV_HairScissors_Floor, layout_Character, R.drawable.hair_scissors, ratio, (int) (0.18 * display.widthPixels), (int) (0.839 * display.heightPixels), 1);
        setTouchEvent(imgV_HairScissors_Floor, imgV_HairScissors, R.drawable.hair_scissors, R.drawable.hair_scissors_org, region_Drawer, (int) (0.18 * display.widthPixels), (int) (0.839 * display.heightPixels), "scissors", "drawer3");
        imgV_HairTowel1_Floor = new ImageView(this);
        setImageView(imgV_HairTowel1_Floor, layout_Character, R.drawable.hair_towel1, ratio, (int) (0.272 * display.widthPixels), (int) (0.71 * display.heightPixels), 1);
        setTouchEvent(imgV_HairTowel1_Floor, imgV_HairTowel1, R.drawable.hair_towel1, R.drawable.hair_towel1_org, region_Towel, (int) (0.272 * display.widthPixels), (int) (0.71 * display.heightPixels));
        imgV_HairTowel2_Floor = new ImageView(this);
        setImageView(imgV_HairTowel2_Floor, layout_Character, R.drawable.hair_towel2, ratio, (int) (0.65 * display.widthPixels), (int) (0.792 * display.heightPixels), 1);
        setTouchEvent(imgV_HairTowel2_Floor, imgV_HairTowel2, R.drawable.hair_towel2, R.drawable.hair_towel2_org, region_Towel, (int) (0.65 * display.widthPixels), (int) (0.792 * display.heightPixels));

        // dirt_Complete is cleared here rather than only at the field, so a rebuild from setBuy
        // makes every dirt spot countable again.
        for (int a = 0; a < 6; a++) {
            dirt_Complete[a] = false;
        }
        // The dust pan is added before the broom at the same point, so the broom draws on top.
        // Both start hidden until show_Complete_Dialog reveals them at score 21.
        imgV_Dust_Pan = new ImageView(this);
        setImageView(imgV_Dust_Pan, layout_Character, R.drawable.dust_pan, ratio, (int) (0.45 * display.widthPixels), (int) (0.6 * display.heightPixels), 1);
        imgV_Broom = new ImageView(this);
        setImageView(imgV_Broom, layout_Character, R.drawable.broom, ratio, (int) (0.45 * display.widthPixels), (int) (0.6 * display.heightPixels), 1);
        // Broom drag handler. While the broom moves, the first of spots 0, 1, 4 and 5 that
        // contains the raw finger point and is not yet done starts a sweep.
        imgV_Broom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {  //when the screen is touched
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                        _xDelta = X - LParams.leftMargin;
                        _yDelta = height - Y - LParams.topMargin;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {  //when dragging
                        int[] Size = getResourceSize(R.drawable.broom, ratio);
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                        // The broom is held near its bottom, with top margin Y - 0.9 of its
                        // height. With X = 600, Y = 700 and a 100 x 200 broom, the margins become
                        // left 550 and top 520.
                        LParams.leftMargin = X - (int) (Size[0] * 0.5);
                        LParams.topMargin = Y - (int) (Size[1] * 0.9);
                        imgV_Broom.setLayoutParams(LParams);

                        // The dust pan takes the same margins, so it travels under the broom.
                        RelativeLayout.LayoutParams LParams1 = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
                        LParams1.leftMargin = X - (int) (Size[0] * 0.5);
                        LParams1.topMargin = Y - (int) (Size[1] * 0.9);
                        imgV_Dust_Pan.setLayoutParams(LParams1);

                        // The else-if chain lets only one spot react per move event. Disabling the
                        // broom keeps its touch listener from being called, so no second sweep
                        // starts until the animation's end handler enables it again.
                        if (region_Dirt[0].contains(X, Y)) {
                            if (!dirt_Complete[0]) {
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[0]);

                                // The spot is marked done at once, before the animation finishes,
                                // because further ACTION_MOVE events over the same spot would
                                // otherwise start it again.
                                dirt_Complete[0] = true;
                            }
                        } else if (region_Dirt[1].contains(X, Y)) {
                            if (!dirt_Complete[1]) {
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[1]);
                                dirt_Complete[1] = true;
                            }
                        } else if (region_Dirt[4].contains(X, Y)) {
                            if (!dirt_Complete[4]) {
                                imgV_Broom.setEnabled(false);
                                setBroom_Ani(imgV_Dirt[4]);
                                dirt_Complete[4] = true;
                            }
                        } else if (region_Dirt[5].contains(X, Y)) {
                            if (!dirt_Complete[5]) {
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
        setImageView(imgV_Sponge_Swipe, layout_Character, R.drawable.sponge_cleaning, ratio, (int) (0.45 * display.widthPixels), (int) (0.7 * display.heightPixels), 1);
        // Sponge drag handler. It uses the same scheme as the broom, but the sponge is centred on
        // the finger and only spots 2 and 3 respond.
        imgV_Sponge_Swipe.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {  //when the screen is touched
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
                        _xDelta = X - LParams.leftMargin;
                        _yDelta = height - Y - LParams.topMargin;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {  //when dragging
                        int[] Size = getResourceSize(R.drawable.sponge_cleaning, ratio);
                        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
                        LParams.leftMargin = X - (int) (Size[0] * 0.5);
                        // A vertical offset of half the height centres the sponge: at Y = 700 with
                        // a 160 px tall sponge, the top margin is 620.
                        LParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Sponge_Swipe.setLayoutParams(LParams);

                        if (region_Dirt[2].contains(X, Y)) {
                            if (!dirt_Complete[2]) {
                                imgV_Sponge_Swipe.setEnabled(false);
                                setSponge_Ani(imgV_Dirt[2]);

                                dirt_Complete[2] = true;
                            }
                        } else if (region_Dirt[3].contains(X, Y)) {
                            if (!dirt_Complete[3]) {
                                imgV_Sponge_Swipe.setEnabled(false);
                                setSponge_Ani(imgV_Dirt[3]);
                                dirt_Complete[3] = true;
                            }
                        }
                        break;
                    }
                }

                return true;
            }
        });

        // All three cleaning tools start hidden; show_Complete_Dialog makes them visible when
        // their stage begins.
        imgV_Dust_Pan.setVisibility(View.INVISIBLE);
        imgV_Broom.setVisibility(View.INVISIBLE);
        imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds the drop-down top menu into layout_Top_Buttons each time it opens. The speaker icon
     * and btn_spk_flag are both taken from the stored database flag, so the menu matches the saved
     * setting.
     */
    public void set_Top_Buttons() {

        ImageView imgV_Top_Btn_Bg = new ImageView(this);
        setImageView(imgV_Top_Btn_Bg, layout_Top_Buttons, R.drawable.bg_top_menu, ratio, (int) (0.042 * display.widthPixels), (int) (0.05 * display.heightPixels), 0.7f, 1.0f);

        int spk = dbManager.getSpkFlag();
        // Buttons form a column at x = 0.06W, with the speaker at 0.105H, home at 1.5 times that
        // height, and exit at twice it. For example, with H = 1080 the tops are 113, 169 and 226
        // px.
        int width = (int) (0.06 * display.widthPixels);
        int height = (int) (0.105 * display.heightPixels);
        imgV_Top_Speaker = new ImageView(this);
        if (spk == 0) {
            btn_spk_flag = false;
            setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_off, ratio, width, height);
        } else {
            btn_spk_flag = true;
            setImageView(imgV_Top_Speaker, layout_Top_Buttons, R.drawable.btn_sound_on, ratio, width, height);
        }
        imgV_Top_Speaker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggling pauses or starts the music, swaps the icon, and writes the new flag to
                // the database, so the setting is still there the next time onCreate reads it.
                if (btn_spk_flag) {//on
                    btn_spk_flag = false;
                    back_Mp.pause();
                    imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_off);
                    //off
                    dbManager.update("update SPEAKER_FLAG set flag = 0 where filename = 'SPEAKER_FLAG';");
                } else { //off
                    btn_spk_flag = true;
                    back_Mp.start();
                    imgV_Top_Speaker.setImageResource(R.drawable.btn_sound_on);
                    //on
                    dbManager.update("update SPEAKER_FLAG set flag = 1 where filename = 'SPEAKER_FLAG';");

                }
            }
        });

        imgV_Top_Home = new ImageView(this);
        setImageView(imgV_Top_Home, layout_Top_Buttons, R.drawable.btn_home, ratio, (int) (width * 0.9), (int) (height * 1.5), 0.8f, 0.8f);
        imgV_Top_Home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The confirm dialog opens first, and then the interstitial, if already loaded, is
                // shown over it for users without the full version.
                show_Home_Dialog();
                if (purchased_full != 1) {
                    i = 1;
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            }
        });

        imgV_Top_Exit = new ImageView(this);
        setImageView(imgV_Top_Exit, layout_Top_Buttons, R.drawable.btns_exit, ratio, (int) (width * 0.9), height * 2);
        imgV_Top_Exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                show_Exit_Dialog();
            }
        });
    }

    /**
     * Blinks the hint image by toggling it every 500 ms until hint_cnt reaches 5. Trace from the
     * button: the image is set, then call 1 hides it at once, call 2 at 500 ms shows it, call 3 at
     * 1000 ms hides it, call 4 at 1500 ms shows it, and call 5 at 2000 ms hides it and stops
     * scheduling.
     */
    public void setHint() {
        hint_cnt++;
        if (hint_on) {
            imgV_Hint.setImageResource(0);
            hint_on = false;
        } else {
            imgV_Hint.setImageResource(R.drawable.hairshop_clean);
            hint_on = true;
        }

        // The next toggle is queued only while fewer than five have run. A fresh Handler on the
        // main thread is used, so setHint always runs on the UI thread.
        if (hint_cnt < 5) {
            Handler tHandler1 = new Handler();
            tHandler1.postDelayed(new Runnable() {
                public void run() {
                    setHint();
                }
            }, 500);
        }
    }

    public void show_Home_Dialog() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Do you really want to go main page?").setCancelable(
                false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    // Yes finishes this screen before starting Main, so this round is not left
                    // under Main in the back stack.
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'Yes' Button
                        finish();

                        System.gc();
                        Intent intent_Reset = new Intent(HairShop.this, Main.class);
                        startActivity(intent_Reset);
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                        if (purchased_full != 1) {
                            // No keeps the round and, for ad-supported users, starts loading the
                            // next interstitial.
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
     * Builds the fixed drop Regions from fractions of the display, given as left, right, top,
     * bottom. On 1920 x 1080, region_Drawer spans x 506 to 1380 and y 476 to 776. The shelf bands
     * overlap in height; for example, 0.362 to 0.393 lies in both region_Bottle1_5 and
     * region_Bottle4_6. Each item tests only its own region.
     */
    public void getRegions() {
        Path p = getPath((int) (0.324 * display.widthPixels), (int) (0.667 * display.widthPixels), (int) (0.362 * display.heightPixels), (int) (0.481 * display.heightPixels));
        region_Bottle1_5 = getRegion(p);
        p = getPath((int) (0.324 * display.widthPixels), (int) (0.667 * display.widthPixels), (int) (0.283 * display.heightPixels), (int) (0.393 * display.heightPixels));
        region_Bottle4_6 = getRegion(p);
        p = getPath((int) (0.324 * display.widthPixels), (int) (0.667 * display.widthPixels), (int) (0.18 * display.heightPixels), (int) (0.333 * display.heightPixels));
        region_Bottle2_3 = getRegion(p);
        p = getPath((int) (0.324 * display.widthPixels), (int) (0.667 * display.widthPixels), (int) (0.133 * display.heightPixels), (int) (0.24 * display.heightPixels));
        region_Towel = getRegion(p);
        p = getPath((int) (0 * display.widthPixels), (int) (0.369 * display.widthPixels), (int) (0.357 * display.heightPixels), (int) (0.484 * display.heightPixels));
        region_Brush = getRegion(p);
        p = getPath((int) (0.633 * display.widthPixels), (int) (1 * display.widthPixels), (int) (0.357 * display.heightPixels), (int) (0.484 * display.heightPixels));
        region_Dryer = getRegion(p);
        p = getPath((int) (0.264 * display.widthPixels), (int) (0.719 * display.widthPixels), (int) (0.441 * display.heightPixels), (int) (0.719 * display.heightPixels));
        region_Drawer = getRegion(p);

    }

    /**
     * Opens the full-version offer and pauses the timer by setting timer_Flag to 1. Close resumes
     * the timer; the buy button hides and empties the panel and leaves the timer paused until Buy
     * fails or onActivityResult returns.
     */
    public void show_InApp_Purchase_Dialog() {

        timer_Flag = 1;

        layout_InApp_Purchase_Dialog.setVisibility(View.VISIBLE);

        int[] Size = getResourceSize(R.drawable.bg_full_version, ratio);
        ImageView imgV_Bg_InApp = new ImageView(this);
        setImageView(imgV_Bg_InApp, layout_InApp_Purchase_Dialog, R.drawable.bg_full_version, ratio, (int) (0.5 * display.widthPixels - Size[0] * 0.5), (int) (0.5 * display.heightPixels - Size[1] * 0.5));
        ImageView imgV_Btn_Close = new ImageView(this);
        setImageView(imgV_Btn_Close, layout_InApp_Purchase_Dialog, R.drawable.btn_close, ratio, (int) (0.84 * display.widthPixels), (int) (0.325 * display.heightPixels));
        imgV_Btn_Close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
                timer_Flag = 0;
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        });
        Size = getResourceSize(R.drawable.btn_price_full_sale, ratio);
        ImageView imgV_Btn_Full = new ImageView(this);
        // An owned full version shows a purchased badge with no listener. Both buttons are centred
        // using the width of the full-sale price image.
        if (purchased_full == 1) {
            setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_purchased, ratio, (int) (0.5 * display.widthPixels - Size[0] * 0.5), (int) (0.6 * display.heightPixels));

        } else {
            setImageView(imgV_Btn_Full, layout_InApp_Purchase_Dialog, R.drawable.btn_price_ad, ratio, (int) (0.5 * display.widthPixels - Size[0] * 0.5), (int) (0.6 * display.heightPixels));

            imgV_Btn_Full.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Buy starts the purchase flow. The panel is cleared right after, so a later
                    // offer is built again from scratch.
                    Buy("full_version");
                    layout_InApp_Purchase_Dialog.setVisibility(View.INVISIBLE);
                    layout_InApp_Purchase_Dialog.removeAllViews();
                }
            });
        }

    }

    /**
     * Applies a verified full-version purchase. It stores the flag, re-reads purchased_full,
     * rebuilds the room with every placement flag and counter cleared, removes the banner, and
     * restarts the round at 55 s with score 0 and a new tick chain.
     */
    public void setBuy() {

        dbManager.update("update PURCHASE_FULL set flag  = 1 where purchase_full = 'PURCHASE_FULL';");
        purchased_full = dbManager.getPurchaseFullFlag();

        layout_Character.removeAllViews(); // the round starts again in a room laid out anew
        // Every drawer flag and door_opened are reset, since setViews does not touch them and a
        // fresh room has all tools back on the floor.
        door_opened = pin1_placed = pin2_placed = roller1_placed = roller2_placed = flat_iron_placed = curling_iron_placed = clipper_placed = scissors_placed = false;
        broom_cnt = sponge_cnt = 0;
        setViews();

        // The banner view is destroyed here; after this, purchased_full is 1, so onDestroy skips
        // destroying it again.
        mAdView.destroy();
        RLParams = (RelativeLayout.LayoutParams) imgV_Btn_Hint.getLayoutParams();
        RLParams.bottomMargin = 0;
        imgV_Btn_Hint.setLayoutParams(RLParams);

        // The timer state goes back to its starting values before the first tick is sent, so
        // progressBar begins again from a full bar.
        remain_Time = 55;
        length = 1;
        timer_Flag = 0;
        total_Item_Ctn = 0;
        refresh_txt_Score();
        handler.sendEmptyMessage(0);
    }

    /**
     * Sweeps one dirt spot. The dust pan and broom are placed on either side of the dirt, the
     * sound plays, and the broom and dirt animations run; when the dirt animation ends, the spot
     * is hidden and scored.
     */
    public void setBroom_Ani(final ImageView imgV) {

        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
        // The dust pan is centred on the dirt's left edge and the broom's left edge is shifted
        // half its width right of it. With dirt left 400, a 120 px pan and a 100 px broom, the
        // pan's left margin is 340 and the broom's is 450.
        LParams.leftMargin = RLParams.leftMargin - (int) (LParams.width * 0.5);
        LParams.bottomMargin = RLParams.bottomMargin;
        imgV_Dust_Pan.setLayoutParams(LParams);
        imgV_Dust_Pan.bringToFront();
        LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
        LParams.leftMargin = RLParams.leftMargin + (int) (LParams.width * 0.5);
        LParams.bottomMargin = RLParams.bottomMargin;
        imgV_Broom.setLayoutParams(LParams);
        imgV.bringToFront();
        imgV_Broom.bringToFront();

        // A new drawer_open player is made only when sound is on and the previous effect is not
        // playing, so an effect in progress is not cut off; the old player is released before
        // being replaced.
        if (btn_spk_flag && effect_Mp == null) {
            effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
            effect_Mp.setLooping(false);
            effect_Mp.start();
        } else {
            if (btn_spk_flag && !effect_Mp.isPlaying()) {
                effect_Mp.release();
                effect_Mp = MediaPlayer.create(this, R.raw.drawer_open);
                effect_Mp.setLooping(false);
                effect_Mp.setVolume(1, 1);
                effect_Mp.start();

            }
        }

        Animation ani_broom = AnimationUtils.loadAnimation(this, R.anim.ani);
        ani_broom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override

            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The dirt's animation carries the game logic. Its end handler re-enables the broom, hides
        // the spot and advances the score.
        Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_left);
        ani_dirt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the sweep, the broom's left margin is set equal to the dust pan's.
                RLParams = (RelativeLayout.LayoutParams) imgV_Dust_Pan.getLayoutParams();
                RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Broom.getLayoutParams();
                LParams.leftMargin = RLParams.leftMargin;
                imgV_Broom.setEnabled(true);
                imgV_Broom.setLayoutParams(LParams);
                imgV.setImageResource(0);
                imgV.setVisibility(View.INVISIBLE);
                // Score and broom count both rise by one, and show_Complete_Dialog then checks
                // whether a stage boundary or the win was reached.
                total_Item_Ctn++;
                broom_cnt++;
                refresh_txt_Score();

                show_Complete_Dialog();
            }

            @Override

            public void onAnimationRepeat(Animation animation) {

            }

        });

        // setAnimation followed by start runs the broom and dirt animations together.
        imgV_Broom.setAnimation(ani_broom);
        ani_broom.start();
        imgV.setAnimation(ani_dirt);
        ani_dirt.start();
    }

    /**
     * Wipes one sponge spot. The sponge is placed over the dirt, the sponge sound plays, the
     * sponge runs its swipe animation, and the dirt fades out over 800 ms; the end of the fade
     * scores the spot.
     */
    public void setSponge_Ani(final ImageView imgV) {

        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
        RelativeLayout.LayoutParams LParams = (RelativeLayout.LayoutParams) imgV_Sponge_Swipe.getLayoutParams();
        // The sponge's left margin is the dirt's left minus 10% of the sponge width, and its top
        // margin is the dirt's top plus 30% of the sponge height. With dirt at (300, 200) and a
        // 100 x 80 sponge, the sponge lands at (290, 224).
        LParams.leftMargin = RLParams.leftMargin - (int) (LParams.width * 0.1);
        LParams.topMargin = RLParams.topMargin + (int) (LParams.height * 0.3);
        imgV_Sponge_Swipe.setLayoutParams(LParams);
        imgV_Sponge_Swipe.bringToFront();

        if (btn_spk_flag && effect_Mp == null) {
            effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
            effect_Mp.setLooping(false);
            effect_Mp.start();
        } else {
            if (btn_spk_flag && !effect_Mp.isPlaying()) {
                effect_Mp.release();
                effect_Mp = MediaPlayer.create(this, R.raw.sponge_sound);
                effect_Mp.setLooping(false);
                effect_Mp.setVolume(1, 1);
                effect_Mp.start();
            }
        }

        Animation ani_dirt = AnimationUtils.loadAnimation(this, R.anim.ani_swipe);
        ani_dirt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override

            public void onAnimationRepeat(Animation animation) {

            }
        });

        // An alpha animation from 1 to 0 over 800 ms fades the dirt; its end handler does the
        // counting.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(800);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // sponge_cnt reaching 2 means both sponge spots are done, so the sponge is hidden.
                sponge_cnt++;
                if (sponge_cnt == 2) {
                    imgV_Sponge_Swipe.setVisibility(View.INVISIBLE);
                }
                imgV_Sponge_Swipe.setEnabled(true);
                imgV.setImageResource(0);
                imgV.setVisibility(View.INVISIBLE);

                total_Item_Ctn++;
                refresh_txt_Score();

                show_Complete_Dialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // setAnimation schedules each animation to start when its view is next drawn.
        imgV_Sponge_Swipe.setAnimation(ani_dirt);
        imgV.setAnimation(fadeOut);
    }

    /**
     * Loads a fresh interstitial only when online. Offline calls do nothing, and the next failure
     * or dismissal tries again.
     */
    public void requestNewInterstitial() {
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            interstitial.loadAd(adRequest);

        }
    }

    /**
     * Back asks for confirmation through the exit panel instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        show_Exit_Dialog();
    }

    /**
     * Releases players, the database, the bitmap and the billing binding, and destroys the banner
     * only when one was created.
     */
    @Override
    public void onDestroy() {

        if (purchased_full != 1) {
            mAdView.destroy();
        }
        back_Mp.stop();
        back_Mp.release();
        effect_Mp.release();
        dbManager.close();
        // timer_Flag is set to 3 before originalBmp is recycled and nulled, so a tick still queued
        // on the handler returns without touching the bitmap.
        timer_Flag = 3;
        originalBmp.recycle();
        originalBmp = null;

        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }

        Log.d("ondestroy", "yes");
        System.gc();
        super.onDestroy();
    }

    /**
     * Music follows window focus. It resumes only if the speaker is on and is paused whenever
     * focus is lost, for example when a dialog or ad covers the screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (btn_spk_flag) {
                back_Mp.start();
            } else {
                back_Mp.pause();
            }
        } else {
            back_Mp.pause();
        }
    }

    /**
     * Redraws the time bar for tick id. At tick 100 it pauses the timer, hides the bar and shows
     * the fail panel; showDialog_S then sets timer_Flag to 3.
     */
    public void progressBar(int id) {
        if (id == 100) {
            timer_Flag = 1;
            imgV_Remaining_Bar.setVisibility(View.INVISIBLE);
            showDialog_S(false);
        }else {
            // Crops 1% of the bar per tick from the right. For a 400 px wide bitmap at id 25, the
            // copy is 400 - 100 = 300 px wide. A new bitmap is made from originalBmp each time, so
            // the original stays full width.
            Bitmap croppedBmp = Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth() - (int) (originalBmp.getWidth() * 0.01 * id), originalBmp.getHeight());

            int[] Size_l = getResourceSize(R.drawable.time_remaining, ratio[0], ratio[1]);

            // The view width shrinks by the same 1% steps of the scaled size and keeps the same
            // left and top position as the initial bar, so the bar empties toward its left end.
            RLParams = getRLParams((int) (Size_l[0] - Size_l[0] * 0.01 * id), Size_l[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
            RLParams.leftMargin = (int) (0.558 * display.widthPixels);
            RLParams.topMargin = (int) (0.053 * display.heightPixels);

            imgV_Remaining_Bar.setImageBitmap(croppedBmp);
            imgV_Remaining_Bar.setLayoutParams(RLParams);
        }
    }

    public void show_Exit_Dialog() {
        final int under = layout_Dialog.getChildCount(); // a result dialog already shown stays under this one

        // These three database lists feed the promoted-app buttons below. They are read by
        // matching index, so each entry in one list corresponds to the same entry in the others.
        List<String> list_appName_Short = dbManager.get_appname_Short();
        List<String> list_Icon = dbManager.get_Icon_More();
        List<String> list_Url = dbManager.get_StoreUrl();

        // Built-in icons, store URIs and short names used when the database lists hold fewer than
        // 7 names.
        final int[] icon = new int[2];
        icon[0] = R.drawable.logo_android_wedding_salon;
        icon[1] = R.drawable.logo_android_nail_salon;

        final String[] url = new String[2];
        url[0] = "market://details?id=com.drarotra.weddingsalon";
        url[1] = "market://details?id=com.drarotra.dew";

        final String appname_short[] = new String[2];
        appname_short[0] = "Wedding Salon";
        appname_short[1] = "Nail Salon";

        ImageView imgV_Dialog = new ImageView(this);
        int[] Size = getResourceSize(R.drawable.bg_quit, ratio[0], ratio[1]);
        setImageView(imgV_Dialog, layout_Dialog, R.drawable.bg_quit, ratio, (int) ((display.widthPixels - Size[0]) * 0.5), (int) (display.heightPixels * 0.5 - Size[1] * 0.5));

        ImageView img_btn_positive = new ImageView(this);
        // set onclicklistener
        img_btn_positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Yes finishes the activity and exits the process with System.exit(0).
                finish();
                System.gc();
                System.exit(0);
            }
        });
        setImageView(img_btn_positive, layout_Dialog, R.drawable.btn_yes, ratio, (int) (0.52 * display.widthPixels), (int) (0.323 * display.heightPixels));

        ImageView img_btn_negative = new ImageView(this);
        // set click listener
        img_btn_negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (purchased_full != 1) {
                    requestNewInterstitial();
                }
                // Only the views this panel added are removed. If a result panel with 10 children
                // was open, under is 10 and the 7 exit views at 10 to 16 are removed, leaving the
                // result panel and its background in place. With under 0, the whole overlay is
                // also hidden.
                layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
                if (under == 0) background_Dialog.setVisibility(View.INVISIBLE);
            }
        });
        Size = getResourceSize(R.drawable.btn_no, ratio);
        setImageView(img_btn_negative, layout_Dialog, R.drawable.btn_no, ratio, (int) (0.48 * display.widthPixels - Size[0]), (int) (0.323 * display.heightPixels));

        ImageView img_btn_rate = new ImageView(this);
        img_btn_rate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Rate opens this package's store details page through an ACTION_VIEW intent.
                Uri uri = Uri.parse("market://details?id=com.drarotra.cleanmodelsalon");
                Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent_uri);
            }
        });
        setImageView(img_btn_rate, layout_Dialog, R.drawable.btn_rate_us, ratio, (int) (0.52 * display.widthPixels), (int) (0.662 * display.heightPixels));

        Size = getResourceSize(R.drawable.btn_resume, ratio);

        ImageView img_btn_resume = new ImageView(this);
        img_btn_resume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Resume closes the panel the same way as No, but does not request another
                // interstitial.
                layout_Dialog.removeViews(under, layout_Dialog.getChildCount() - under);
                if (under == 0) background_Dialog.setVisibility(View.INVISIBLE);
            }
        });
        setImageView(img_btn_resume, layout_Dialog, R.drawable.btn_resume, ratio, (int) (0.48 * display.widthPixels - Size[0]), (int) (0.662 * display.heightPixels));

        Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);

        // set image view
        final ImageView[] img_btn_app = new ImageView[2];
        FontFitTextView[] txt_AppName;
        RelativeLayout[] layout = new RelativeLayout[2];

        // Builds two promoted-app tiles, each a small layout holding an icon and a name below it
        // at 80% of the tile height. The first is placed right of centre at 0.53W and the second
        // ends at 0.47W.
        for (int a = 0; a < 2; a++) {

            Size = getResourceSize(R.drawable.icon_cleanhouse, ratio);
            // set layout and image view
            layout[a] = new RelativeLayout(this);
            img_btn_app[a] = new ImageView(this);
            setImageView(img_btn_app[a], layout[a], R.drawable.icon_cleanhouse, ratio, (int) (Size[0] * 0.075), 0, 0.8f, 0.85f);

            // The icon is sized from a fixed drawable and then emptied, so whichever icon source
            // is chosen below fills the same box.
            img_btn_app[a].setImageResource(0);
            final int final_a = a;
            txt_AppName = new FontFitTextView[2];
            txt_AppName[a] = new FontFitTextView(this, "height", (int) (Size[1] * 0.1));
            RLParams = getRLParams(Size[0], (int) (Size[1] * 0.2), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
            RLParams.rightMargin = 0;
            RLParams.topMargin = (int) (Size[1] * 0.8);
            layout[a].addView(txt_AppName[a], RLParams);
            txt_AppName[a].setSingleLine();
            txt_AppName[a].setGravity(Gravity.CENTER);
            txt_AppName[a].setTextColor(Color.BLACK);

            if (a == 0) {
                RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
                RLParams.leftMargin = (int) (0.53 * display.widthPixels);
            } else {
                RLParams = getRLParams(Size[0], Size[1], RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
                RLParams.leftMargin = (int) (0.47 * display.widthPixels - Size[0]);
            }
            RLParams.topMargin = (int) (0.46 * display.heightPixels);

            // With fewer than 7 stored names, the built-in icons, names and URIs are used;
            // otherwise the tiles come from the database lists.
            if (list_appName_Short.size() < 7) {
                img_btn_app[a].setImageResource(icon[a]);
                txt_AppName[a].setText(appname_short[a]);
                img_btn_app[a].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Uri uri = Uri.parse(url[final_a]);
                        Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(intent_uri);
                    }
                });
            } else {
                // Entries at size - 3 and size - 2 are used; with 9 names, for example, the
                // indexes are 6 and 7. list_Icon and list_Url are read at the same indexes, so
                // they must be at least as long as the name list.
                img_btn_app[a].setImageBitmap(getImageBitmap(this, list_Icon.get(list_appName_Short.size() - 3 + a)));
                txt_AppName[a].setText(list_appName_Short.get(list_appName_Short.size() - 3 + a));
                img_btn_app[a].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The index is recomputed when the tile is clicked, using final_a because
                        // an anonymous class cannot capture the changing loop variable a.
                        Uri uri = Uri.parse(list_Url.get(list_appName_Short.size() - 3 + final_a));
                        Intent intent_uri = new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(intent_uri);
                    }
                });
            }
            layout_Dialog.addView(layout[a], RLParams);
        }

        background_Dialog.setVisibility(View.VISIBLE);

        // For ad-supported users the interstitial, if already loaded, is shown over the exit
        // panel.
        if (purchased_full != 1) {
            i = 1;
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    public void refresh_txt_Score() {
        txt_Score.setText(String.valueOf(total_Item_Ctn));
    }

    /**
     * Advances the stages by score. 27 wins. 21, reached once all floor items are placed, brings
     * out the broom and dust pan. 25, reached after the four broom spots, hides them and brings
     * out the sponge.
     */
    public void show_Complete_Dialog() {

        if (total_Item_Ctn == complete_Cnt) {
            showDialog_S(true);

            // The stored status is only raised to 2 and never lowered, so replaying a won round
            // leaves it unchanged.
            if (dbManager.getStatus() < 2) {
                dbManager.update("update STATUS set flag  = 2 where status = 'STATUS';");
            }
        } else if (total_Item_Ctn == 21) {
            // The broom and pan become usable once the 21 floor items are placed.
            imgV_Dust_Pan.setVisibility(View.VISIBLE);
            imgV_Broom.setVisibility(View.VISIBLE);
        } else if (total_Item_Ctn == 25) {
            // Clearing the images as well as hiding them leaves nothing to draw once sweeping is
            // over.
            imgV_Dust_Pan.setVisibility(View.INVISIBLE);
            imgV_Dust_Pan.setImageResource(0);
            imgV_Broom.setVisibility(View.INVISIBLE);
            imgV_Broom.setImageResource(0);

            imgV_Sponge_Swipe.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the round result. A success shows the green ribbon and congratulations image, a
     * failure the red ribbon and fail image, and both show the score, the seconds left, replay and
     * menu buttons.
     */
    public void showDialog_S(Boolean success) {
        // Setting timer_Flag to 3 stops the timer for good, so ticks already queued do nothing
        // after the result appears.
        timer_Flag = 3;
        // Removing all children first means an exit panel open at time-out is replaced by this
        // one. The result panel adds exactly 10 views, which a later exit panel records as its
        // base count.
        layout_Dialog.removeAllViews();

        ImageView imgV_Dialog = new ImageView(this);
        imgV_Dialog.setImageResource(R.drawable.complete_bg);
        imgV_Dialog.setScaleType(ImageView.ScaleType.FIT_XY);

        int[] Size1 = getResourceSize(R.drawable.complete_bg, ratio[0], ratio[1]);
        RelativeLayout.LayoutParams params;
        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.CENTER_IN_PARENT);
        layout_Dialog.addView(imgV_Dialog, params);

        // Ribbons sit 56% of the height above the bottom and messages 50% above it, both centred
        // horizontally.
        if (!success) {
            Size1 = getResourceSize(R.drawable.complete_ribbon_red, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1],
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.56);

            ImageView imgV_Ribbon = new ImageView(this);
            imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_red);
            imgV_Ribbon.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Ribbon, params);

            Size1 = getResourceSize(R.drawable.complete_img_fail, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1],
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.5);

            ImageView imgV_Complete_Msg = new ImageView(this);
            imgV_Complete_Msg.setImageResource(R.drawable.complete_img_fail);
            imgV_Complete_Msg.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Complete_Msg, params);
        } else {
            Size1 = getResourceSize(R.drawable.complete_ribbon_green, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1],
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.56);

            ImageView imgV_Ribbon = new ImageView(this);
            imgV_Ribbon.setImageResource(R.drawable.complete_ribbon_green);
            imgV_Ribbon.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Ribbon, params);

            Size1 = getResourceSize(R.drawable.complete_img_congrat, ratio[0], ratio[1]);
            params = getRLParams(Size1[0], Size1[1],
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (display.heightPixels * 0.5);

            ImageView imgV_Complete_Msg = new ImageView(this);
            imgV_Complete_Msg.setImageResource(R.drawable.complete_img_congrat);
            imgV_Complete_Msg.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_Dialog.addView(imgV_Complete_Msg, params);
        }

        Size1 = getResourceSize(R.drawable.complete_img_score, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.3);
        params.bottomMargin = (int) (display.heightPixels * 0.45);

        ImageView imgV_Score = new ImageView(this);
        imgV_Score.setImageResource(R.drawable.complete_img_score);
        imgV_Score.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Score, params);

        FontFitTextView txt_Total_Chance = new FontFitTextView(this, "height", Size1[1]);
        params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size1[1] * 1.5),
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.41);
        params.bottomMargin = (int) (display.heightPixels * 0.45);

        layout_Dialog.addView(txt_Total_Chance, params);

        txt_Total_Chance.setText(String.valueOf(total_Item_Ctn));
        txt_Total_Chance.setTextColor(Color.RED);
        txt_Total_Chance.setGravity(Gravity.CENTER);

        FontFitTextView txt_Remain_Time = new FontFitTextView(this, "height", Size1[1]);

        params = getRLParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (Size1[1] * 1.5),
                RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) (display.widthPixels * 0.37);
        params.bottomMargin = (int) (display.heightPixels * 0.45);

        layout_Dialog.addView(txt_Remain_Time, params);

        // The cast drops the fraction; after 39 ticks 33.55 s are left, and the panel shows 33.
        txt_Remain_Time.setText(String.valueOf((int) remain_Time));
        txt_Remain_Time.setTextColor(Color.RED);
        txt_Remain_Time.setGravity(Gravity.CENTER);

        Size1 = getResourceSize(R.drawable.complete_img_time, ratio[0], ratio[1]);

        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.5);
        params.bottomMargin = (int) (display.heightPixels * 0.45);

        ImageView imgV_Time = new ImageView(this);
        imgV_Time.setImageResource(R.drawable.complete_img_time);
        imgV_Time.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Time, params);

        Size1 = getResourceSize(R.drawable.complete_img_sec, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.64);
        params.bottomMargin = (int) (display.heightPixels * 0.45);

        ImageView imgV_Sec = new ImageView(this);
        imgV_Sec.setImageResource(R.drawable.complete_img_sec);
        imgV_Sec.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_Dialog.addView(imgV_Sec, params);

        ImageView img_btn_positive = new ImageView(this);
        img_btn_positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replay finishes this activity and starts a new one, so every field and view
                // starts fresh instead of being reset by hand.
                finish();
                Intent intent_again = new Intent(HairShop.this, HairShop.class);
                startActivity(intent_again);
            }
        });
        img_btn_positive.setImageResource(R.drawable.complete_btn_replay);
        img_btn_positive.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn_positive.setPadding(0, 0, 0, 0);
        Size1 = getResourceSize(R.drawable.complete_btn_replay, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.rightMargin = (int) (display.widthPixels * 0.37);
        params.bottomMargin = (int) (display.heightPixels * 0.38);
        layout_Dialog.addView(img_btn_positive, params);

        ImageView img_btn_negative = new ImageView(this);
        // set click listener
        img_btn_negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Menu returns to Main and finishes this round.
                finish();
                Intent intent_main = new Intent(HairShop.this, Main.class);
                startActivity(intent_main);
            }
        });
        img_btn_negative.setImageResource(R.drawable.complete_btn_menu);
        img_btn_negative.setScaleType(ImageView.ScaleType.FIT_XY);
        img_btn_negative.setPadding(0, 0, 0, 0);
        Size1 = getResourceSize(R.drawable.complete_btn_menu, ratio[0], ratio[1]);
        params = getRLParams(Size1[0], Size1[1],
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) (display.widthPixels * 0.37);
        params.bottomMargin = (int) (display.heightPixels * 0.38);
        layout_Dialog.addView(img_btn_negative, params);

        background_Dialog.setVisibility(View.VISIBLE);
        // For ad-supported users the interstitial appears over the result if one has already
        // loaded.
        if (purchased_full != 1 && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Starts a purchase through billing API version 3 for an in-app item, with a fixed developer
     * payload string. The purchase screen returns through onActivityResult with request code 1001.
     */
    public void Buy(String id_item) {
        try {
            // mService is null until the bind completes; calling it then throws, and control goes
            // to the catch below.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), id_item, "inapp", "test");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Any failure resumes the timer that show_InApp_Purchase_Dialog paused, since no
            // result will come back to do it.
            e.printStackTrace();
            timer_Flag = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Asks the billing service for owned in-app items and, when RESPONSE_CODE is 0, consumes each
     * one by the purchaseToken read from its JSON. An unconnected service or malformed JSON ends
     * in the catch, which only prints the trace. purchased_full is not changed here; it comes from
     * the database.
     */
    public void AlreadyPurchaseItems() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // RESPONSE_CODE 0 is the billing API's OK value; any other code skips the loop.
            if (response==0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                String tokens[] = new String[purchaseDataList.size()];

                // consume the purchased item;

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    // Each entry is a JSON purchase record, and its purchaseToken is what
                    // consumePurchase takes.
                    String purchaseData = purchaseDataList.get(i);
                    JSONObject jo = new JSONObject(purchaseData);
                    tokens[i] = jo.getString("purchaseToken");
                    mService.consumePurchase(3, getPackageName(), tokens[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the purchase result and then resumes the timer if the purchase did not reset the
     * round.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode : " + requestCode);
        System.out.println("resultCode : " + resultCode);

        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Results the helper recognises are left to it. Any other successful result must
                // pass isPurchaseVerified before setBuy records the purchase.
                if(mHelper.handleActivityResult(requestCode, resultCode, data)){

                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                    // A missing or unsigned result does nothing here, and the check below then
                    // resumes the timer.
                    if (isPurchaseVerified(data)) {
                        setBuy();
                    }
                }
            }
        }
        if (requestCode == 1001 && timer_Flag == 1) { // the purchase flow ended with no purchase
            timer_Flag = 0;
            // removeMessages comes before the new tick so that, if a tick is still queued, two
            // chains do not run at once.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Checks that the returned purchase data was signed with the app's license key. The key string
     * is base64-decoded into an X.509 RSA public key, and a SHA1withRSA signature over the UTF-8
     * bytes of the purchase data is compared with the base64-decoded signature. Missing extras, a
     * bad key or a bad signature all return false.
     */
    private boolean isPurchaseVerified(Intent data) {
        if (data == null) {
            return false;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData == null || dataSignature == null) {
            return false;
        }
        try {
            // The license key is stored as base64 text and must decode to an X.509-encoded RSA
            // public key; otherwise generatePublic throws and the method returns false.
            byte[] keyBytes = Base64.decode(getString(R.string.app_license_key), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(purchaseData.getBytes("UTF-8"));
            // verify returns true only when the signature matches these exact purchase bytes.
            return verifier.verify(Base64.decode(dataSignature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps mService current with the billing connection: set when connected, cleared when
     * disconnected. onDestroy unbinds it.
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
     * Gives a floor item drag-and-drop onto a shelf. MOVE centres the image on the finger. UP
     * inside the region shows the placed copy, removes the floor view so it cannot be dragged
     * again, and scores. UP anywhere else snaps the item back to its start margins.
     */
    public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, final int leftMargin, final int topMargin) {

        imgV_Floor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:  //when the screen is touched
                        // DOWN records the offsets between the finger and the view's margins.
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        _xDelta = X - RLParams.leftMargin;
                        _yDelta = height - Y - RLParams.topMargin;
                        // Raising the view on touch makes the dragged item draw above the other
                        // floor items and the dirt.
                        imgV_Floor.bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:  //when dragging
                        int[] Size = getResourceSize(res_id, ratio);
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        // The image is centred on the finger using its scaled size. At X = 500
                        // with a 120 px wide image, the left margin becomes 440.
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Floor.setLayoutParams(RLParams);
                        break;
                    case MotionEvent.ACTION_UP:    //when finger i lifted


                        // Only the point where the finger lifts decides the drop, not the image's
                        // bounds.
                        if (region.contains(X, Y)) {
                            imgV_Placed.setImageResource(res_id_placed);
                            imgV_Placed.setVisibility(View.VISIBLE);
                            imgV_Floor.setImageResource(0);
                            imgV_Floor.setVisibility(View.INVISIBLE);
                            // Removing the view, not just hiding it, means later touches cannot
                            // reach it and it cannot be scored twice.
                            layout_Character.removeView(imgV_Floor);
                            total_Item_Ctn++;
                            refresh_txt_Score();
                            show_Complete_Dialog();
                        } else {
                            // A miss restores the start margins given when the listener was built.
                            RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                            RLParams.leftMargin = leftMargin;
                            RLParams.topMargin = topMargin;
                            imgV_Floor.setLayoutParams(RLParams);
                        }
                        break;
                }

                return true;
            }
        });

    }

    /**
     * Drag-and-drop for a drawer tool. It works like the shelf overload, but while dragging it
     * opens or closes the named drawer, on a good drop it sets the tool's placed flag, and on
     * every lift it closes the drawer.
     */
    public void setTouchEvent(final ImageView imgV_Floor, final ImageView imgV_Placed, final int res_id, final int res_id_placed, final Region region, final int leftMargin, final int topMargin, final String res_name, final String door_name) {

        imgV_Floor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:  //when the screen is touched
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        _xDelta = X - RLParams.leftMargin;
                        _yDelta = height - Y - RLParams.topMargin;
                        imgV_Floor.bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:  //when dragging

                        int[] Size = getResourceSize(res_id, ratio);
                        RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV_Floor.setLayoutParams(RLParams);


                        // Each move re-tests the finger against region_Drawer, so the drawer opens
                        // when the tool enters and closes when it leaves.
                        check_Door_Move(door_name, X, Y);
                        break;
                    case MotionEvent.ACTION_UP:    //when finger i lifted


                        if (region.contains(X, Y)) {

                            imgV_Placed.setImageResource(res_id_placed);
                            imgV_Placed.setVisibility(View.VISIBLE);
                            imgV_Floor.setImageResource(0);
                            imgV_Floor.setVisibility(View.INVISIBLE);

                            // res_name selects which placed flag to set. A name matching none of
                            // these cases still scores, but no drawer will show it afterwards.
                            if (res_name.equals("pin1")) {
                                pin1_placed = true;
                            } else if (res_name.equals("pin2")) {
                                pin2_placed = true;
                            } else if (res_name.equals("roller1")) {
                                roller1_placed = true;
                            } else if (res_name.equals("roller2")) {
                                roller2_placed = true;
                            } else if (res_name.equals("flat_iron")) {
                                flat_iron_placed = true;
                            } else if (res_name.equals("curling_iron")) {
                                curling_iron_placed = true;
                            } else if (res_name.equals("scissors")) {
                                scissors_placed = true;
                            } else if (res_name.equals("clipper")) {
                                clipper_placed = true;
                            }

                            // Scoring happens once per item because the floor view is removed and
                            // cannot receive another lift.
                            layout_Character.removeView(imgV_Floor);
                            total_Item_Ctn++;
                            refresh_txt_Score();
                            show_Complete_Dialog();
                        } else {

                            RLParams = (RelativeLayout.LayoutParams) imgV_Floor.getLayoutParams();
                            RLParams.leftMargin = leftMargin;
                            RLParams.topMargin = topMargin;
                            imgV_Floor.setLayoutParams(RLParams);
                        }
                        // This runs on every lift, placed or not, so the drawer closes when the
                        // finger leaves. A good drop therefore hides the just-placed tool again
                        // together with its drawer.
                        check_Door_Up(door_name);
                        break;
                }

                return true;
            }
        });

    }

    /**
     * Opens or closes one drawer as a dragged tool enters or leaves region_Drawer. Opening shows
     * the drawer image and every tool already placed in it; closing plays the closing sound and
     * hides them. door_opened makes each change happen once per crossing.
     */
    public void check_Door_Move(String door_name, int X, int Y) {

        // Drawer 1 holds the pins and rollers, drawer 2 the irons, and drawer 3 the clipper and
        // scissors; an unknown name changes nothing.
        if (door_name.equals("drawer1")) {
            if (region_Drawer.contains(X, Y)) {
                if (!door_opened) {
                    door_opened = true;
                    imgV_Drawer1.setVisibility(View.VISIBLE);
                    if (pin1_placed) {
                        imgV_HairPin1.setVisibility(View.VISIBLE);
                    }
                    if (pin2_placed) {
                        imgV_HairPin2.setVisibility(View.VISIBLE);
                    }
                    if (roller1_placed) {
                        imgV_HairRoller1.setVisibility(View.VISIBLE);
                    }
                    if (roller2_placed) {
                        imgV_HairRoller2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Leaving the region closes the drawer only if it was open, so a drag that never
                // entered the region plays no sound.
                if (door_opened) {
                    door_opened = false;

                    // The closing sound replaces effect_Mp only when nothing is playing, releasing
                    // the old player first, so an effect in progress is not cut off.
                    if (btn_spk_flag) {
                        if (!effect_Mp.isPlaying()) {
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }
                    imgV_Drawer1.setVisibility(View.INVISIBLE);
                    if (pin1_placed) {
                        imgV_HairPin1.setVisibility(View.INVISIBLE);
                    }
                    if (pin2_placed) {
                        imgV_HairPin2.setVisibility(View.INVISIBLE);
                    }
                    if (roller1_placed) {
                        imgV_HairRoller1.setVisibility(View.INVISIBLE);
                    }
                    if (roller2_placed) {
                        imgV_HairRoller2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (door_name.equals("drawer2")) {
            if (region_Drawer.contains(X, Y)) {
                if (!door_opened) {
                    door_opened = true;
                    imgV_Drawer2.setVisibility(View.VISIBLE);
                    if (flat_iron_placed) {
                        imgV_HairFlat_Iron.setVisibility(View.VISIBLE);
                    }
                    if (curling_iron_placed) {
                        imgV_HairCurling_Iron.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (door_opened) {
                    door_opened = false;
                    if (btn_spk_flag) {
                        if (!effect_Mp.isPlaying()) {
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }
                    imgV_Drawer2.setVisibility(View.INVISIBLE);
                    if (flat_iron_placed) {
                        imgV_HairFlat_Iron.setVisibility(View.INVISIBLE);
                    }
                    if (curling_iron_placed) {
                        imgV_HairCurling_Iron.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (door_name.equals("drawer3")) {
            if (region_Drawer.contains(X, Y)) {
                if (!door_opened) {
                    door_opened = true;
                    imgV_Drawer3.setVisibility(View.VISIBLE);
                    if (clipper_placed) {
                        imgV_HairClipper.setVisibility(View.VISIBLE);
                    }
                    if (scissors_placed) {
                        imgV_HairScissors.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (door_opened) {
                    door_opened = false;
                    if (btn_spk_flag) {
                        if (!effect_Mp.isPlaying()) {
                            effect_Mp.release();
                            effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                            effect_Mp.setLooping(false);
                            effect_Mp.setVolume(1, 1);
                            effect_Mp.start();
                        }
                    }
                    imgV_Drawer3.setVisibility(View.INVISIBLE);
                    if (clipper_placed) {
                        imgV_HairClipper.setVisibility(View.INVISIBLE);
                    }
                    if (scissors_placed) {
                        imgV_HairScissors.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Closes the named drawer when the finger lifts, if it is still open. It uses the same sound
     * rule and hides the same tools as the closing branch of check_Door_Move.
     */
    public void check_Door_Up(String door_name) {

        if (door_name.equals("drawer1")) {
            if (door_opened) {
                door_opened = false;
                if (btn_spk_flag) {
                    if (!effect_Mp.isPlaying()) {
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }
                imgV_Drawer1.setVisibility(View.INVISIBLE);
                if (pin1_placed) {
                    imgV_HairPin1.setVisibility(View.INVISIBLE);
                }
                if (pin2_placed) {
                    imgV_HairPin2.setVisibility(View.INVISIBLE);
                }
                if (roller1_placed) {
                    imgV_HairRoller1.setVisibility(View.INVISIBLE);
                }
                if (roller2_placed) {
                    imgV_HairRoller2.setVisibility(View.INVISIBLE);
                }
            }
        } else if (door_name.equals("drawer2")) {
            if (door_opened) {
                door_opened = false;
                if (btn_spk_flag) {
                    if (!effect_Mp.isPlaying()) {
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }
                imgV_Drawer2.setVisibility(View.INVISIBLE);
                if (flat_iron_placed) {
                    imgV_HairFlat_Iron.setVisibility(View.INVISIBLE);
                }
                if (curling_iron_placed) {
                    imgV_HairCurling_Iron.setVisibility(View.INVISIBLE);
                }
            }
        } else if (door_name.equals("drawer3")) {
            if (door_opened) {
                door_opened = false;
                if (btn_spk_flag) {
                    if (!effect_Mp.isPlaying()) {
                        effect_Mp.release();
                        effect_Mp = MediaPlayer.create(this, R.raw.drawer_closed);
                        effect_Mp.setLooping(false);
                        effect_Mp.setVolume(1, 1);
                        effect_Mp.start();
                    }
                }
                imgV_Drawer3.setVisibility(View.INVISIBLE);
                if (clipper_placed) {
                    imgV_HairClipper.setVisibility(View.INVISIBLE);
                }
                if (scissors_placed) {
                    imgV_HairScissors.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Plain drag handler: MOVE centres imgV on the finger, and UP reads its final margins as
     * fractions of the display width and height.
     */
    public void setTouchEvent(final ImageView imgV, final int res_id, final String res_name) {

        imgV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (action) {
                    // DOWN needs no action, because MOVE positions the view from the raw point
                    // alone.
                    case MotionEvent.ACTION_DOWN:  //when the screen is touched
                        break;
                    case MotionEvent.ACTION_MOVE:  //when dragging

                        int[] Size = getResourceSize(res_id, ratio);
                        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();
                        RLParams.leftMargin = X - (int) (Size[0] * 0.5);
                        RLParams.topMargin = Y - (int) (Size[1] * 0.5);
                        imgV.setLayoutParams(RLParams);
                        break;
                    case MotionEvent.ACTION_UP:    //when finger i lifted
                        RLParams = (RelativeLayout.LayoutParams) imgV.getLayoutParams();

                        // For example, a left margin of 480 on a 1920 px wide display gives an
                        // xRatio of 0.25.
                        float xRatio = (float) RLParams.leftMargin / (float) display.widthPixels;
                        float yRatio = (float) RLParams.topMargin / (float) display.heightPixels;
                        break;

                }

                return true;
            }
        });

    }


}
