/*
 * Checks MainActivity's signed-out account card and the Explore search against the stub server.
 * Each test starts from a fresh activity that the @Before method builds and settles.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.android.free.downloads.R;
import com.wellaren.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
    }

    @Test
    public void startShowsTheSignedOutAccountCard() throws Exception {
        assertEquals("[Account, Sign In, , Sign Up, ]", texts(main.findViewById(R.id.main_content_frame)).toString());
        // The stub server opens registration only when allowRegistration is the string 1; after
        // pause and resume, the card must drop Sign Up.
        server.config.put("allowRegistration", "0");
        controller.pause().resume();
        settle();
        assertEquals("[Account, Sign In, ]", texts(main.findViewById(R.id.main_content_frame)).toString());
    }

    @Test
    public void exploreSearchesAndSubscribes() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_explore);
        settle();
        type(main, R.id.query, "science");
        click(main, R.id.search);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The stub server matches the term as a lower-cased substring of collectionName, so both
        // titles containing Science are listed.
        assertEquals("[Science Weekly, Everyday Science]", texts(list).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(main, R.id.query, "history");
        click(main, R.id.search);
        assertEquals("[History Hour]", texts(list).toString());

        // A first click on History Hour subscribes to it, and a second click on the same row
        // unsubscribes, leaving no modules.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("History Hour", app.moduleManager.getModules().get(0).title);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(app.moduleManager.getModules().isEmpty());

        // With the server stopped, the search fails; the generic toast must show, the dialog must
        // close, and Back must return to the account card.
        server.stop();
        click(main, R.id.search);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        settle();
        assertTrue(texts(main.findViewById(R.id.main_content_frame)).contains("Sign In"));
    }
}
