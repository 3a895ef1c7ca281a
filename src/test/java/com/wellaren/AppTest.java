/*
 * Base for Robolectric tests that drive real activities against a local stub server. Before each
 * test it starts the server and points the forum and search URL settings of the live application
 * at it; after each test it stops the server. settle is the synchronisation point. click and
 * clickText call it themselves. Tests call it directly after anything else that starts background
 * work, before asserting.
 */
package com.wellaren;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/** Runs the app against the stub server of stubs/, with the settings pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected ApplicationContext app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URLs are in place before any activity or task reads
        // them. ForumManager reads the forum URL on every call, so nothing needs restarting.
        app.preferences.prefs.edit().putString("forum_url", server.forumUrl())
                .putString("search_url", server.searchUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the background tasks, running on the main thread what they post. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs up to 500 rounds, stopping after three rounds in a row with no running or queued
        // task. One quiet check isn't enough, since a task's result, run on the main thread, can
        // start another task.
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            // Advances the main looper by 20 ms of virtual time, running posted work such as
            // onPostExecute.
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            // The real pause gives pool threads time to progress; at worst the loop sleeps about 5
            // seconds in total.
            Thread.sleep(10);
        }
    }

    /** The texts of the visible text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // Pre-order walk: a view's own text comes before its children's.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE)
            texts.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return texts;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks the first view under root whose text is text. */
    protected static boolean clickText(View root, String text) throws InterruptedException {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            ((View) root.getParent()).performClick();
            settle();
            return true;
        }
        // Depth-first; the first match ends the search, so later matches are never clicked.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (clickText(((ViewGroup) root).getChildAt(i), text))
                return true;
        return false;
    }
}
