/*
 * Loads the next page of messages for a MessageListFragment in the background and merges it into
 * the fragment's list. doInBackground asks the forum manager for page pageIndex + 1 of pageSize
 * messages. When the fragment is still added, onPostExecute on success advances pageIndex, creates
 * or extends the adapter, marks the last page, drops the footer and switches between the list and
 * the empty view. On failure it shows the empty view if nothing is loaded and a toast. Both paths
 * end the refresh indicators, and onPreExecute hides the empty view and starts the action bar
 * progress first.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.android.free.downloads.R;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorLogger;

import java.util.List;

final class LoadMessagesTask extends BaseAsyncTask {
    final MessageListFragment fragment;

    LoadMessagesTask(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    private ServiceResult<List<ForumMessage>> fetchMessages() {
        try {
            // pageIndex counts pages already loaded, so it is one below the page requested: with
            // pageIndex 0 page 1 is fetched, and a success moves pageIndex to 1.
            return fragment.app.forumManager.getMessages(fragment.moduleId, fragment.boxId, fragment.pageIndex + 1,
                    fragment.pageSize);
        } catch (Exception ex) {
            // Any exception is logged and null returned, which onPostExecute treats as a failure
            // with the standard error text.
            ErrorLogger.log(ex);
        }
        return null;
    }

    @Override
    protected final void onCancelled() {

    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The result is whatever doInBackground returned, either a service result or null.
        final ServiceResult<List<ForumMessage>> consumedResult = (ServiceResult<List<ForumMessage>>) result;

        // Check if fragment is added
        if (fragment.isAdded()) {
            // Success also needs non-null data; the size check passes for any list, so an empty
            // page still counts as success.
            if (consumedResult != null && consumedResult.success && consumedResult.data.size() >= 0) {
                // Only advanced on success, so after a failure the next run asks for the same page
                // again.
                fragment.pageIndex++;

                // Check if adapter is set
                if (fragment.adapter == null) {
                    // Setting the adapter to our listview
                    if (fragment.app.themeManager.theme.PrimaryBgColor.equals("DARK"))
                        fragment.adapter = new MessageAdapter(fragment, fragment.app,
                                consumedResult.data, R.layout.forum_message_box_card_dark);
                    else
                        fragment.adapter = new MessageAdapter(fragment, fragment.app,
                                consumedResult.data, R.layout.forum_message_box_card_light);

                    // The first successful page creates the adapter with a row layout chosen by
                    // theme; later pages are appended to it.
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    // An adapter that exists but is no longer set on the list is attached again
                    // here.
                    fragment.adapter.addAll(consumedResult.data);
                    if (fragment.listView.getAdapter() == null) {
                        fragment.listView.setAdapter(fragment.adapter);
                    }
                }

                // Check if it is last page
                if (consumedResult.data.size() < fragment.pageSize) {
                    // A short page is the last one; with pageSize 20, a page of 12 marks it. A
                    // full page of exactly 20 does not, so another request is made, and if it
                    // returns 0 rows that page marks it.
                    fragment.markLastPage();
                }

                // Check ListView footer
                if (!fragment.hasMore) {
                    // Once hasMore is false the loading footer is removed from the list.
                    fragment.listView.removeFooterView(fragment.footerView);
                }

                // Display empty text if no data found
                if (fragment.adapter == null
                        || fragment.adapter.getCount() == 0) {
                    // An adapter with zero rows, such as after a first page that came back empty,
                    // shows the empty view instead of the list.
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                }

                // If we are at first page, then show selection at the header
                // view
                if (fragment.pageIndex == 1)
                    fragment.listView.setSelectionAfterHeaderView();

                // Make sure actionbar progress spinner is off and swipe
                // refresh complete
                fragment.refreshComplete();
                // pageIndex is 1 only right after the first page loads, so the jump to the top of
                // the list happens only on the initial load.
                fragment.refreshActionBarComplete();
            } else {
                // Display empty text if no data found
                if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
                    // Rows already loaded stay visible on a failed load; the empty view only
                    // appears when nothing has loaded.
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                fragment.refreshComplete();

                // show error message
                String errorMessage = consumedResult != null && consumedResult.message != null && consumedResult.message.length() > 0 ? consumedResult.message : fragment.getString(R.string.standard_error_message);
                Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_LONG)
                        .show();
            }
            // Runs on both paths; on failure this is the only place the action bar progress is
            // ended.
            fragment.refreshActionBarComplete();
        }
    }

    @Override
    protected final void onPreExecute() {
        // Hidden while loading; only onPostExecute shows it again.
        fragment.emptyView.setVisibility(View.GONE);
        fragment.refreshActionBarStarted();
    }

    @Override
    protected final Object doInBackground() {
        return fetchMessages();
    }
}
