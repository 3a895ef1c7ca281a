package com.wellaren.forum;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.free.downloads.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.explore.AppFragment;

/**
 * A message box (ARG_BOX_ID "inbox" or "conversation") of module ARG_MODULE_ID, loaded page by page
 * as the list reaches its end; a swipe starts again from the first page.
 */
public final class MessageListFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    ApplicationContext app;
    Long moduleId;
    String boxId;
    int pageIndex = 0;
    int pageSize = 20;
    MessageAdapter adapter;
    ListView listView;
    View footerView;
    boolean hasMore = true;
    View emptyView;
    private View progressBar;
    private SwipeRefreshLayout refreshLayout;
    private LoadMessagesTask task;

    public static MessageListFragment newInstance(Long moduleId, String boxId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", moduleId);
        args.putString("ARG_BOX_ID", boxId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationContext) getActivity().getApplicationContext();
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        boxId = getArguments().getString("ARG_BOX_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_message_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);
        progressBar = view.findViewById(R.id.progress);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        footerView = new ProgressBar(getActivity());
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        onRefresh();
        return view;
    }

    private void load() {
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new LoadMessagesTask(this);
            task.execute();
        }
    }

    void markLastPage() {
        hasMore = false;
    }

    void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    void refreshActionBarStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void refreshActionBarComplete() {
        progressBar.setVisibility(View.GONE);
    }

    /** Starts again from the first page, with the footer shown. */
    @Override
    public void onRefresh() {
        if (task != null)
            task.cancel(false);
        task = null;
        pageIndex = 0;
        adapter = null;
        hasMore = true;
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(footerView, null, false);
        load();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount)
            load();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", moduleId);
        args.putString("ARG_BOX_ID", boxId);
        args.putString("ARG_MESSAGE_ID", adapter.getItem(position).id);
        ForumMessageFragment fragment = new ForumMessageFragment();
        fragment.setArguments(args);
        MainActivity.showContent(getActivity(), fragment);
    }
}
