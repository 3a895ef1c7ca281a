package com.wellaren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.explore.ExploreFragment;
import com.wellaren.forum.ForumAccountFragment;
import com.wellaren.manager.AppManager;

/**
 * The start: the forum's account card; the menu opens the podcast search.
 */
public final class MainActivity extends AppCompatActivity {

    /**
     * Shows the fragment in the content frame; back returns to the one before.
     */
    public static void showContent(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (savedInstanceState == null) {
            Long moduleId = ((ApplicationContext) getApplicationContext()).moduleManager.getModule().id;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_frame, ForumAccountFragment.newInstance(moduleId)).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.onActivityResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_explore)
            return super.onOptionsItemSelected(item);
        showContent(this, new ExploreFragment());
        return true;
    }
}
