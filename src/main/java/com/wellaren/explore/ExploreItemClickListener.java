package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.data.Module;

/** A row click subscribes to the podcast's feed, or a second click unsubscribes. */
final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
    final ExploreFragment fragment;

    ExploreItemClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExploreItem item = fragment.adapter.getItem(position);
        item.checked = !item.checked;
        if (item.checked) {
            fragment.modules.put(item.feedUrl, fragment.appContext.moduleManager.add(item.title, item.feedUrl));
        } else {
            Module module = fragment.modules.remove(item.feedUrl);
            if (module != null)
                fragment.appContext.moduleManager.remove(module);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
