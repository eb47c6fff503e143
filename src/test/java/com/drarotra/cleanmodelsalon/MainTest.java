package com.drarotra.cleanmodelsalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    // The room buttons follow the bottom-most picture in Main's background: Dressroom, HairShop, MakeUproom, SkinCareroom.
    static View roomButton(Main main, int room) {
        return main.background.getChildAt(1 + room);
    }

    static void assertOpens(Main main, int room, Class<?> roomClass) {
        assertTrue(roomButton(main, room).performClick());
        assertEquals(roomClass.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartOpensOnlyDressroomAndStatusUnlocksTheNextRooms() throws Exception {
        Main main = Host.startMain();
        assertEquals(0, main.dbManager.getStatus());
        assertEquals(0, main.dbManager.getPurchaseFullFlag());
        assertFalse(roomButton(main, 1).hasOnClickListeners());
        assertFalse(roomButton(main, 2).hasOnClickListeners());
        assertFalse(roomButton(main, 3).hasOnClickListeners());
        assertOpens(main, 0, Dressroom.class);

        main.dbManager.update("update STATUS set flag  = 1 where status = 'STATUS';");
        main = Host.startMain();
        assertFalse(roomButton(main, 2).hasOnClickListeners());
        assertOpens(main, 1, HairShop.class);

        main.dbManager.update("update STATUS set flag  = 2 where status = 'STATUS';");
        main = Host.startMain();
        assertFalse(roomButton(main, 3).hasOnClickListeners());
        assertOpens(main, 2, MakeUproom.class);
    }
}
