package com.wellaren.explore;

import android.widget.Toast;

import com.android.free.downloads.R;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Asks the search URL setting (the iTunes Search API) for podcasts matching the query and lists
 * them, checked when the user already subscribed to their feed.
 */
final class ExploreSearchTask extends BaseAsyncTask {
    final ExploreFragment fragment;
    private String term;

    ExploreSearchTask(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        term = fragment.queryInput.getText().toString().trim();
        ExploreFragment.showProgressDialog(fragment);
    }

    @Override
    protected Object doInBackground() {
        try {
            if (!fragment.loaded) {
                Hashtable<String, Module> modules = new Hashtable<String, Module>();
                for (Module module : fragment.appContext.moduleManager.getModules())
                    modules.put(module.url, module);
                fragment.modules = modules;
                fragment.loaded = true;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(fragment.appContext.preferences.getSearchUrl()
                    + "?media=podcast&term=" + URLEncoder.encode(term, "UTF-8")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return ITunesSearchResponse.parse(StringUtils.read(connection.getInputStream()));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ExploreFragment.dismissProgressDialog(fragment);
        if (!fragment.isAdded())
            return;
        if (result == null) {
            Toast.makeText(fragment.getActivity(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
            return;
        }
        fragment.searchResponse = (ITunesSearchResponse) result;
        fragment.adapter.clear();
        for (ITunesSearchResponse.Result podcast : fragment.searchResponse.results) {
            // A result without a feed can't be subscribed to.
            if (podcast.feedUrl == null)
                continue;
            ExploreItem item = new ExploreItem();
            item.title = podcast.collectionName;
            item.imageUrl = podcast.artworkUrl100;
            item.feedUrl = podcast.feedUrl;
            item.checked = fragment.modules.containsKey(podcast.feedUrl);
            fragment.adapter.add(item);
        }
        if (fragment.listView.getAdapter() == null)
            fragment.listView.setAdapter(fragment.adapter);
        ExploreFragment.setSearched(fragment);
    }

    @Override
    protected void onCancelled() {
        ExploreFragment.dismissProgressDialog(fragment);
    }
}
