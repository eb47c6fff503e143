package com.drarotra.cleanmodelsalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

// A player's hands in a room: touches sent to the window at screen points.
class Play {

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class. A field declared in a
            // superclass is not found and ends in IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void touch(Activity room, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The event goes to the activity at screen coordinates, so it reaches the views the way a
        // real touch through the window would.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        room.dispatchTouchEvent(event);
        event.recycle();
        // The 20 ms lets work posted by the touch handlers run.
        Host.idle(20);
    }

    static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For example, a 60x20 view at screen point (100, 40) gives (130, 50).
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    static int[] center(Region region) {
        Rect bounds = region.getBounds();
        return new int[] {bounds.centerX(), bounds.centerY()};
    }

    static void press(Activity room, View view) {
        int[] from = center(view);
        touch(room, MotionEvent.ACTION_DOWN, from[0], from[1]);
    }

    // Drags a view to a point and lets it go there.
    static void drag(Activity room, View view, int[] to) {
        press(room, view);
        touch(room, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(room, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    // The region a floor item belongs in, as its touch listener holds it; null for any other view.
    static Region target(View view) {
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        // Hidden items and views without a touch listener count as already placed.
        if (listener == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        try {
            return field(listener, "val$region");
        } catch (IllegalStateException noRegion) {
            return null;
        }
    }

    // The floor item on top, the one a touch at its center reaches.
    static ImageView topFloorItem(Activity room) {
        ViewGroup layer = field(room, "layout_Character");
        // Later children draw on top and get touches first, so the search runs from the last
        // child.
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            if (target(layer.getChildAt(i)) != null) {
                return (ImageView) layer.getChildAt(i);
            }
        }
        return null;
    }

    static int score(Activity room) {
        return field(room, "total_Item_Ctn");
    }

    // Puts every floor item in its place, sweeps every spot with the broom and wipes every spot with the sponge.
    static void cleanRoom(Activity room) {
        // Items are looked up again after each drag, because a placed item drops out of target().
        for (ImageView item = topFloorItem(room); item != null; item = topFloorItem(room)) {
            int before = score(room);
            int[] from = center(item);
            drag(room, item, center(target(item)));
            // A drop that gains no score throws, so the loop cannot spin forever on the same item.
            if (score(room) == before) {
                throw new AssertionError(picture(item) + " at " + from[0] + "," + from[1] + " not placed in " + target(item).getBounds());
            }
        }
        wipe(room, "imgV_Broom");
        wipe(room, "imgV_Sponge_Swipe");
    }

    // Moves a cleaning tool over each dirt spot in turn, letting each animation end.
    static void wipe(Activity room, String tool) {
        Region[] spots = field(room, "region_Dirt");
        for (Region spot : spots) {
            View view = field(room, tool);
            // The walk over the spots stops as soon as the tool is hidden.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            press(room, view);
            int[] to = center(spot);
            touch(room, MotionEvent.ACTION_MOVE, to[0], to[1]);
            // The 2000 ms lets the cleaning animation finish before the tool is released.
            Host.idle(2000);
            touch(room, MotionEvent.ACTION_UP, to[0], to[1]);
        }
    }

    static String picture(View view) {
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
            return "";
        }
        int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        // Drawables not made from a resource give an empty name.
        return resId <= 0 ? "" : view.getResources().getResourceEntryName(resId);
    }

    // The name under a game's icon, in the more-games bar or an exit dialog.
    static String name(ViewGroup game) {
        return ((TextView) game.getChildAt(1)).getText().toString();
    }

    // The exit dialog's two games: the last two views that it adds.
    static List<String> exitGames(ViewGroup dialog) {
        // The dialog must have at least two children, or this throws.
        int n = dialog.getChildCount();
        return Arrays.asList(name((ViewGroup) dialog.getChildAt(n - 2)), name((ViewGroup) dialog.getChildAt(n - 1)));
    }

    // The view in a layer that shows the given picture, or null.
    static View find(ViewGroup layer, String picture) {
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (picture.equals(picture(layer.getChildAt(i)))) {
                return layer.getChildAt(i);
            }
        }
        return null;
    }
}
