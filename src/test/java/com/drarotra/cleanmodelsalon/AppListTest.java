/*
 * Checks the more-games list that Main fetches from the loopback app-list server. With the server
 * up, the seven short names it serves are stored, the first four fill the more-games bar, and the
 * fifth and sixth fill the exit dialogs of Main and Dressroom. With no server, nothing is stored
 * and the built-in games show. The proxy port is a JVM-wide system property, so the after-test
 * step points it at a closed port before the next test.
 */
package com.drarotra.cleanmodelsalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import example.apps.AppListServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    static final List<String> LAST_SEVEN = Arrays.asList("Wedding Nail", "Hair Salon", "Wedding Spa", "Dress Up",
            "Baby Care", "Pet Shop", "Bakery");

    /**
     * Stays null in tests that start no server, which is why stopServer checks it.
     */
    AppListServer appList;

    @After
    public void stopServer() throws Exception {
        if (appList != null) {
            appList.stop();
        }
        Host.useAppListPort(Host.closedPort());
    }

    /**
     * Needs exactly four games in the bar and compares them in order with the first four names, so
     * a longer list such as LAST_SEVEN can be passed.
     */
    static void assertMoreGames(Main main, List<String> names) {
        assertEquals(4, main.layout_ScrollV.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names.get(i), Play.name((ViewGroup) main.layout_ScrollV.getChildAt(i)));
        }
    }

    static String promo(Main main) {
        return ((TextView) main.findViewById(R.id.txt_Dialog)).getText().toString();
    }

    @Test
    public void firstStartOfTheDayStoresTheLastSevenAppsAndShowsThem() throws Exception {
        appList = new AppListServer();
        Host.useAppListPort(appList.port());
        Main main = Host.startMain();
        assertEquals(LAST_SEVEN, main.dbManager.get_appname_Short());
        assertMoreGames(main, LAST_SEVEN);
        assertNotNull(((ImageView) ((ViewGroup) main.layout_ScrollV.getChildAt(0)).getChildAt(0)).getDrawable());
        assertEquals("Cake Bakery Chef\n\nLet's play and have fun!", promo(main));
        main.onBackPressed();
        assertEquals(Arrays.asList("Baby Care", "Pet Shop"), Play.exitGames(main.layout_Dialog));
        Dressroom room = Host.launch(Dressroom.class);
        room.onBackPressed();
        assertEquals(Arrays.asList("Baby Care", "Pet Shop"), Play.exitGames(room.layout_Dialog));

        main = Host.startMain();
        // The second start made no new list request: the count stays at 1, and the bar is filled
        // from the stored names.
        assertEquals(1, appList.appListRequests());
        assertMoreGames(main, LAST_SEVEN);
    }

    @Test
    public void unreachableServerLeavesTheBuiltInGames() throws Exception {
        Main main = Host.startMain();
        assertEquals(0, main.dbManager.get_appname_Short().size());
        assertMoreGames(main, Arrays.asList("Clean House", "Wedding Nail", "Hair Salon", "Wedding Spa"));
        assertEquals("Clean House 2\n\nLet's play and have fun!", promo(main));
        main.onBackPressed();
        assertEquals(Arrays.asList("Wedding Salon", "Nail Salon"), Play.exitGames(main.layout_Dialog));
    }
}
