/*
 * Runs MainActivity under Robolectric against the stub server to check the forum screens. It
 * covers the account card following server config, theme and sign-out; paging the inbox, opening a
 * message in a WebView, downloading from it and replying; and server refusals reaching the screen.
 * Tests set config or sign in through app.forumManager before start() when the first screen must
 * reflect it. They overwrite a token mid-test so the server refuses the next request.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.forum.ForumMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends AppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Builds, sets up and settles MainActivity, then returns the content frame whose texts the
     * tests compare.
     */
    private View start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        return main.findViewById(R.id.main_content_frame);
    }

    @Test
    public void accountCardFollowsSignInConfigAndTheme() throws Exception {
        // Set before start() so the first card is built without a Conversations row;
        // refusalsReachTheScreens leaves the flag as seeded and does find that row.
        server.config.put("conversationEnabled", false);
        app.forumManager.signIn(1L, "alice", "secret1");
        View content = start();
        assertEquals("[alice, Messages, , Profile, , Sign Out, ]", texts(content).toString());
        app.preferences.prefs.edit().putString("primary_bg_color", "DARK").commit();
        // Pausing, resuming and settling rebuild the card with the DARK preference; the check
        // reads the background of the first row label's parent, expected 0xFF212121.
        controller.pause().resume();
        settle();
        View row = ((ViewGroup) ((ViewGroup) content).getChildAt(0)).findViewById(R.id.row_label);
        assertEquals(0xFF212121, ((ColorDrawable) ((View) row.getParent()).getBackground()).getColor());
        clickText(content, "Sign Out");
        assertEquals("[Account, Sign In, , Sign Up, ]", texts(content).toString());
    }

    @Test
    public void inboxPagesThenAMessageOpensDownloadsAndGetsAReply() throws Exception {
        // Written first so the download request below is expected to allow NETWORK_WIFI only.
        app.preferences.prefs.edit().putBoolean("wifi_only_download", true).commit();
        app.forumManager.signIn(1L, "alice", "secret1");
        clickText(start(), "Messages");
        ListView list = (ListView) main.findViewById(R.id.list);
        // A first page of 20 messages plus one extra row; the count of 25 further down appears
        // only once the second page has loaded.
        assertEquals(20 + 1, list.getCount());
        // The stub server answers an unknown token with Not signed in, so the page request near
        // row 19 fails; the list must still be shown afterwards.
        app.forumManager.getAccount(1L).token = "stale";
        list.setSelection(19);
        settle();
        assertTrue(list.isShown());
        // A fresh sign-in gives a valid token again, so the retry at row 18 can load page 2.
        app.forumManager.signIn(1L, "alice", "secret1");
        list.setSelection(18);
        settle();
        assertEquals(25, list.getCount());
        // Position 0 is the newest message, Hello 25, because the stub server walks its stored
        // messages from last to first.
        list.performItemClick(null, 0, 0);
        settle();
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.webview_content_frame)).getChildAt(0);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Hello 25") && page.contains("bob"));

        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/files/notes.pdf", "", "", "application/pdf", 9);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals("notes.pdf", shadowOf(request).getTitle());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        shadowOf(web).getWebChromeClient().onShowCustomView(new View(main), () -> { });
        assertEquals(View.GONE, main.findViewById(R.id.main_content_frame).getVisibility());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(View.GONE, main.findViewById(R.id.main_custom_frame).getVisibility());

        shadowOf(main).clickMenuItem(R.id.menu_new_message);
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals("bob", reply.getStringExtra("ARG_USER_NAME"));
        // Robolectric only records the started intent, so the reply screen is built from it by
        // hand.
        ForumNewMessageActivity writer = Robolectric.buildActivity(ForumNewMessageActivity.class, reply).setup().get();
        // An empty body must be refused with Empty message, the same text the stub server gives.
        click(writer, R.id.new_message_send);
        assertEquals("Empty message", ShadowToast.getTextOfLatestToast());
        type(writer, R.id.new_message_body, "Thanks");
        click(writer, R.id.new_message_send);
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        // Reads bob's inbox from the server: the newest entry must be the reply, with the original
        // subject, the typed body and alice as sender.
        app.forumManager.signIn(2L, "bob", "secret2");
        ForumMessage received = app.forumManager.getMessages(2L, "inbox", 1, 20).data.get(0);
        assertEquals("Hello 25 Thanks alice", received.subject + " " + received.body + " " + received.userName);
        app.forumManager.signOut(1L);
        shadowOf(main).clickMenuItem(R.id.menu_new_message);
        assertEquals(ForumSignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsReachTheScreens() throws Exception {
        // The stub server creates zed on the first social sign-in; with no messages addressed to
        // zed, the empty view is expected.
        app.forumManager.signInSocial(1L, "twitter", "zed");
        View content = start();
        clickText(content, "Messages");
        assertTrue(main.findViewById(R.id.empty).isShown());

        // With a stale token the Conversations request fails, and the server's Not signed in must
        // appear as a toast.
        app.forumManager.getAccount(1L).token = "stale";
        main.onBackPressed();
        settle();
        clickText(content, "Conversations");
        assertEquals("Not signed in", ShadowToast.getTextOfLatestToast());

        app.forumManager.signInSocial(1L, "twitter", "zed");
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", 1L);
        args.putString("ARG_BOX_ID", "inbox");
        // Id 999 must match none of zed's messages, so the server's Unknown message reaches the
        // error view.
        args.putString("ARG_MESSAGE_ID", "999");
        ForumMessageFragment message = new ForumMessageFragment();
        message.setArguments(args);
        MainActivity.showContent(main, message);
        settle();
        assertEquals("Unknown message", ((TextView) main.findViewById(R.id.error)).getText().toString());
    }
}
