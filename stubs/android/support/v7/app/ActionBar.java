// Stand-in for the support library's ActionBar, which no reachable registry serves:
// it hides the window's own action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar windowBar;

    ActionBar(android.app.ActionBar windowBar) {
        this.windowBar = windowBar;
    }

    public void hide() {
        if (windowBar != null) {
            windowBar.hide();
        }
    }
}
