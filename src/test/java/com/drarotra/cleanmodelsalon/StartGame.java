/*
 * Runs the full start against a loopback app-list server, then prints each background picture of
 * Main with whether it takes a click, the more-games names in bar order, and the promo dialog's
 * visibility and text.
 */
package com.drarotra.cleanmodelsalon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.apps.AppListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: Main launched as the launcher would, with the app-list stand-in serving the more-games
// list; prints what the main screen shows once loading ends.
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        AppListServer appList = new AppListServer();
        Host.useAppListPort(appList.port());
        Main main = Host.startMain();
        System.out.println("== Clean Model Salon: main screen");
        System.out.println("loading screen shown: " + main.background_Loading.isShown());
        for (int i = 0; i < main.background.getChildCount(); i++) {
            View view = main.background.getChildAt(i);
            // Play.picture gives an empty name for a view without a resource drawable.
            System.out.println("picture " + Play.picture(view) + (view.hasOnClickListeners() ? ": takes a click" : ""));
        }
        StringBuilder games = new StringBuilder("more games:");
        for (int i = 0; i < main.layout_ScrollV.getChildCount(); i++) {
            games.append(" [").append(Play.name((ViewGroup) main.layout_ScrollV.getChildAt(i))).append("]");
        }
        System.out.println(games);
        System.out.println("promo dialog shown: " + main.background_Custom_Dialog.isShown());
        System.out.println(((TextView) main.findViewById(R.id.txt_Dialog)).getText());
        // Stops the server; the proxy properties stay pointed at its port until another test
        // resets them.
        appList.stop();
    }
}
