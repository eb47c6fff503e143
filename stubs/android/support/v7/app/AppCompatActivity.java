// Stand-in for the support library's AppCompatActivity, which no reachable registry serves:
// a plain Activity whose support action bar is the window's own action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
