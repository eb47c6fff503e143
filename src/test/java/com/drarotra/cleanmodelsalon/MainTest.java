/*
 * Drives Main and Dressroom through their buttons, dialogs and activity results. It checks which
 * rooms unlock, that loading ends, that purchases through the billing stub never set the full
 * version, and the privacy page and exit dialog. Room state lives in the app's database: a test
 * changes the STATUS flag with SQL through one Main's dbManager, then starts Main again so the new
 * instance reads it. Clicks go through performClick, and Host.nextStarted reads the intent each
 * click starts.
 */
package com.drarotra.cleanmodelsalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    // The room buttons follow the bottom-most picture in Main's background: Dressroom, HairShop, MakeUproom, SkinCareroom.
    static View roomButton(Main main, int room) {
        // Room 0 is child 1 and room 3 is child 4; for example, room 2 gives child 3, the
        // MakeUproom button.
        return main.background.getChildAt(1 + room);
    }

    static void assertOpens(Main main, int room, Class<?> roomClass) {
        // performClick returns true only when a click listener is set, so a locked room fails here
        // before the started intent is checked.
        assertTrue(roomButton(main, room).performClick());
        assertEquals(roomClass.getName(), Host.nextStarted(main));
    }

    @Test
    public void firstStartOpensOnlyDressroomAndStatusUnlocksTheNextRooms() throws Exception {
        Main main = Host.startMain();
        // A fresh database has status 0 and no purchase, so only the Dressroom button has a
        // listener.
        assertEquals(0, main.dbManager.getStatus());
        assertEquals(0, main.dbManager.getPurchaseFullFlag());
        assertFalse(roomButton(main, 1).hasOnClickListeners());
        assertFalse(roomButton(main, 2).hasOnClickListeners());
        assertFalse(roomButton(main, 3).hasOnClickListeners());
        assertOpens(main, 0, Dressroom.class);

        // Sets the status to 1 with SQL, then restarts Main so the new instance reads it: HairShop
        // opens and MakeUproom stays locked.
        main.dbManager.update("update STATUS set flag  = 1 where status = 'STATUS';");
        main = Host.startMain();
        assertFalse(roomButton(main, 2).hasOnClickListeners());
        assertOpens(main, 1, HairShop.class);

        main.dbManager.update("update STATUS set flag  = 2 where status = 'STATUS';");
        main = Host.startMain();
        assertFalse(roomButton(main, 3).hasOnClickListeners());
        assertOpens(main, 2, MakeUproom.class);
    }

    // Back during loading shows the exit dialog, and with it the one interstitial loaded: none is left, as with no fill.
    @Test
    public void loadingEndsWhenNoInterstitialIsLoaded() throws Exception {
        // Launched without waiting for loading, so the back press below lands while the loading
        // screen still shows.
        Main main = Host.launch(Main.class);
        main.onBackPressed();
        Play.find(main.layout_Dialog, "btn_resume").performClick();
        // Loading must end on its own once the exit dialog's interstitial is used up, and the
        // promo dialog then shows.
        Host.awaitLoading(main);
        assertEquals(View.INVISIBLE, main.background_Loading.getVisibility());
        assertEquals(View.VISIBLE, main.background_Custom_Dialog.getVisibility());
    }

    // Opens the purchase dialog with its button, buys from it, and sees billing answer unpaid.
    static void assertBuyingStaysUnpaid(Activity screen, View fullVersionButton, ViewGroup purchaseDialog, DBManager db) {
        assertTrue(fullVersionButton.performClick());
        assertEquals(View.VISIBLE, purchaseDialog.getVisibility());
        Play.find(purchaseDialog, "btn_price_ad").performClick();
        // Gives the main looper time to run what the purchase button posted before the dialog is
        // checked.
        Host.idle(100);
        assertEquals(View.INVISIBLE, purchaseDialog.getVisibility());
        // Hiding the purchase dialog also removes its views, so the count is 0.
        assertEquals(0, purchaseDialog.getChildCount());
        // No activity was started for a result, so the purchase never reached a payment screen.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(0, db.getPurchaseFullFlag());
    }

    @Test
    public void fullVersionPurchaseGoesThroughBillingAndStaysUnpaid() throws Exception {
        Main main = Host.startMain();
        // Child 5 of Main's background, after the four room buttons at 1 to 4, is the full-version
        // button.
        assertBuyingStaysUnpaid(main, main.background.getChildAt(5), main.layout_InApp_Purchase_Dialog, main.dbManager);
        // The SkinCareroom button stays without a listener while the full-version flag is 0.
        assertFalse(roomButton(main, 3).hasOnClickListeners());

        Dressroom room = Host.launch(Dressroom.class);
        assertBuyingStaysUnpaid(room, Play.find(room.layout_Buttons, "btn_cart"), room.layout_InApp_Purchase_Dialog,
                room.dbManager);
        // The round's timer goes on after the failed buy: one tick each 600 ms, in one chain.
        int ticks = room.length;
        // 3000 ms at 600 ms per tick gives 5 ticks.
        Host.idle(3000);
        assertEquals(ticks + 5, room.length);
    }

    /**
     * Builds a result intent carrying the response code, purchase data and signature under the
     * in-app billing extra keys.
     */
    static Intent purchaseResult(int responseCode, String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", responseCode).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void onlyAVerifiedPurchaseSetsTheFullVersion() throws Exception {
        String data = "{\"productId\":\"full_version\",\"packageName\":\"com.drarotra.cleanmodelsalon\","
                + "\"purchaseToken\":\"token\"}";
        // Signs the purchase data with an RSA key generated here, not one the app holds, so the
        // signature is well formed but made with a foreign key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        PrivateKey otherKey = generator.generateKeyPair().getPrivate();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(otherKey);
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        Main main = Host.startMain();
        // Request code 1001 with three answers: response 0 with the foreign signature, response 1,
        // and response 0 with no signature. None of them may set the flag.
        main.onActivityResult(1001, Activity.RESULT_OK, purchaseResult(0, data, signature));
        main.onActivityResult(1001, Activity.RESULT_OK, purchaseResult(1, data, signature));
        main.onActivityResult(1001, Activity.RESULT_OK, purchaseResult(0, data, null));
        assertEquals(0, main.dbManager.getPurchaseFullFlag());
        Dressroom room = Host.launch(Dressroom.class);
        // Dressroom gets the same foreign-signed result; the flag stays 0, and a fresh Main still
        // leaves SkinCareroom locked.
        room.onActivityResult(1001, Activity.RESULT_OK, purchaseResult(0, data, signature));
        assertEquals(0, main.dbManager.getPurchaseFullFlag());
        assertFalse(roomButton(Host.startMain(), 3).hasOnClickListeners());
    }

    @Test
    public void privacyLinkShowsThePolicyAndCloseHidesIt() throws Exception {
        Main main = Host.startMain();
        View page = main.findViewById(R.id.background_WebView);
        assertTrue(main.findViewById(R.id.textView).performClick());
        assertEquals(View.VISIBLE, page.getVisibility());
        WebView webView = main.findViewById(R.id.webView);
        // The policy page is loaded into the WebView from this fixed address.
        assertEquals("http://apps.example/privacy.php", shadowOf(webView).getLastLoadedUrl());
        assertTrue(main.findViewById(R.id.imgV_Close).performClick());
        assertEquals(View.INVISIBLE, page.getVisibility());
    }

    @Test
    public void exitDialogRatesTheGameAndResumeClosesIt() throws Exception {
        Main main = Host.startMain();
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.background_Dialog.getVisibility());
        Play.find(main.layout_Dialog, "btn_rate_us").performClick();
        // Rate us starts a market URI for this package.
        assertEquals("market://details?id=com.drarotra.cleanmodelsalon", Host.nextStarted(main));
        Play.find(main.layout_Dialog, "btn_resume").performClick();
        assertEquals(View.INVISIBLE, main.background_Dialog.getVisibility());
        // Resume hides the dialog and removes its views, so it holds no children.
        assertEquals(0, main.layout_Dialog.getChildCount());
    }
}
