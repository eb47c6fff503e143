/*
 * Plays each room to its end with Play's touch helpers and checks what the round leaves behind: a
 * score of 27, the success dialog, the next room unlocked in the database, and the first effect
 * player released. Other tests run each room's timer out, or use the top menu, the exit dialog and
 * a missed drag. Every test starts Main first, and a room's writes to the database are read back
 * through main.dbManager. Room fields that differ by class are read by name through Play.field.
 */
package com.drarotra.cleanmodelsalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Reads layout_Dialog by name, so the same code serves all four room classes.
     */
    static ViewGroup dialog(Activity room) {
        return Play.field(room, "layout_Dialog");
    }

    static void assertCleaned(Activity room) {
        Play.cleanRoom(room);
        // Play.cleanRoom fails on any item whose drop leaves the score unchanged; after all items
        // are placed and all spots cleaned, every room totals 27.
        assertEquals(27, Play.score(room));
        assertEquals(View.VISIBLE, ((View) Play.field(room, "background_Dialog")).getVisibility());
        assertNotNull(Play.find(dialog(room), "complete_img_congrat"));
    }

    @Test
    public void dressroomRoundOpensHairShop() throws Exception {
        Main main = Host.startMain();
        assertCleaned(Host.launch(Dressroom.class));
        // Dressroom's win writes status 1, which is read back through the Main started before it.
        assertEquals(1, main.dbManager.getStatus());
    }

    @Test
    public void hairShopRoundOpensMakeUproom() throws Exception {
        Main main = Host.startMain();
        // Starts from status 1, so HairShop's win raises it to 2.
        main.dbManager.update("update STATUS set flag  = 1 where status = 'STATUS';");
        HairShop room = Host.launch(HairShop.class);
        MediaPlayer firstSound = room.effect_Mp;
        assertCleaned(room);
        assertEquals(2, main.dbManager.getStatus());
        // The effect player the room began with is in state END, which means it was released by
        // the end of the round.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstSound).getState());
    }

    @Test
    public void makeUproomRound() throws Exception {
        Host.startMain();
        MakeUproom room = Host.launch(MakeUproom.class);
        MediaPlayer firstSound = room.effect_Mp;
        assertCleaned(room);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstSound).getState());
    }

    // The skin-care room stands behind the purchase check: it is started directly.
    @Test
    public void skinCareroomRound() throws Exception {
        Host.startMain();
        assertCleaned(Host.launch(SkinCareroom.class));
    }

    @Test
    public void eachRoomFailsWhenItsTimeRunsOut() throws Exception {
        Host.startMain();
        Class<?>[] rooms = {Dressroom.class, HairShop.class, MakeUproom.class, SkinCareroom.class};
        // Time limits in seconds, in the same order as the rooms.
        int[] seconds = {60, 55, 50, 45};
        for (int i = 0; i < rooms.length; i++) {
            Activity room = Host.launch(rooms[i].asSubclass(Activity.class));
            // Idles to 2 s before the limit, for example 58000 ms for Dressroom's 60 s, when no
            // fail picture may show yet; after 3 s more, at 61 s, it must show.
            Host.idle(seconds[i] * 1000 - 2000);
            assertNull(Play.find(dialog(room), "complete_img_fail"));
            Host.idle(3000);
            assertNotNull(rooms[i].getSimpleName(), Play.find(dialog(room), "complete_img_fail"));
            // Replay starts the same room class again and menu starts Main; the fail dialog stays
            // in place between the two clicks.
            Play.find(dialog(room), "complete_btn_replay").performClick();
            assertEquals(rooms[i].getName(), Host.nextStarted(room));
            Play.find(dialog(room), "complete_btn_menu").performClick();
            assertEquals(Main.class.getName(), Host.nextStarted(room));
        }
    }

    @Test
    public void topMenuTogglesMusicGoesHomeAndHintBlinks() throws Exception {
        Main main = Host.startMain();
        Dressroom room = Host.launch(Dressroom.class);
        assertTrue(room.back_Mp.isPlaying());
        room.imgV_Top_Menu.performClick();
        // The top menu opens four buttons.
        assertEquals(4, room.layout_Top_Buttons.getChildCount());

        // The speaker button stops and restarts the music and stores the choice as speaker flag 0
        // or 1.
        room.imgV_Top_Speaker.performClick();
        assertFalse(room.back_Mp.isPlaying());
        assertEquals(0, main.dbManager.getSpkFlag());
        room.imgV_Top_Speaker.performClick();
        assertTrue(room.back_Mp.isPlaying());
        assertEquals(1, main.dbManager.getSpkFlag());

        room.imgV_Btn_Hint.performClick();
        // The hint picture blinks: its drawable toggles on and off every 500 ms, checked over four
        // steps.
        boolean shown = room.imgV_Hint.getDrawable() != null;
        for (int i = 0; i < 4; i++) {
            Host.idle(500);
            assertEquals(!shown, room.imgV_Hint.getDrawable() != null);
            shown = !shown;
        }

        room.imgV_Top_Home.performClick();
        // Home first asks through an alert; only its positive button leads back to Main.
        AlertDialog home = ShadowAlertDialog.getLatestAlertDialog();
        home.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(Main.class.getName(), Host.nextStarted(room));
    }

    @Test
    public void exitDialogOffersGamesAndResumeLeavesOnlyTheSuccessDialog() throws Exception {
        Host.startMain();
        Dressroom room = Host.launch(Dressroom.class);
        room.onBackPressed();
        assertEquals(View.VISIBLE, room.background_Dialog.getVisibility());
        Play.find(dialog(room), "btn_rate_us").performClick();
        assertEquals("market://details?id=com.drarotra.cleanmodelsalon", Host.nextStarted(room));
        assertEquals(Arrays.asList("Wedding Salon", "Nail Salon"), Play.exitGames(dialog(room)));
        // The second-to-last view in the dialog is the Wedding Salon entry; its icon, child 0,
        // opens that game's store page.
        ViewGroup wedding = (ViewGroup) dialog(room).getChildAt(dialog(room).getChildCount() - 2);
        wedding.getChildAt(0).performClick();
        assertEquals("market://details?id=com.drarotra.weddingsalon", Host.nextStarted(room));

        Play.find(dialog(room), "btn_resume").performClick();
        assertEquals(View.INVISIBLE, room.background_Dialog.getVisibility());
        assertEquals(0, dialog(room).getChildCount());

        assertCleaned(room);
        // After resume, finishing the round leaves one view in background_Dialog and no quit
        // picture, so no exit dialog content lingers.
        assertEquals(1, room.background_Dialog.getChildCount());
        assertNull(Play.find(dialog(room), "bg_quit"));
    }

    @Test
    public void dragOpensTheDrawerAndAMissedDropPutsTheItemBack() throws Exception {
        Host.startMain();
        Dressroom room = Host.launch(Dressroom.class);
        View ring = Play.find(room.layout_Character, "dressroom_ring1");
        int[] start = Play.center(ring);
        int[] drawer = Play.center(room.region_Drawer);
        // Presses the ring and moves it over the drawer region, which opens the drawer, then to
        // the corner, which closes it, and lets go there.
        Play.press(room, ring);
        Play.touch(room, MotionEvent.ACTION_MOVE, drawer[0], drawer[1]);
        assertEquals(View.VISIBLE, room.imgV_Drawer1.getVisibility());
        Play.touch(room, MotionEvent.ACTION_MOVE, 5, 5);
        assertEquals(View.INVISIBLE, room.imgV_Drawer1.getVisibility());
        Play.touch(room, MotionEvent.ACTION_UP, 5, 5);

        // A missed drop scores nothing, and after 100 ms the ring is back at its starting center.
        assertEquals(0, Play.score(room));
        Host.idle(100);
        assertEquals(start[0], Play.center(ring)[0]);
        assertEquals(start[1], Play.center(ring)[1]);
    }
}
