/*
 * Hosts the explore screen: a query box, a search button and a list. onCreate gets the application
 * context, starts AppManager with it and reads the current module. onViewCreated binds the views,
 * colors the query box for the theme, attaches the search, editor-action and item-click listeners,
 * builds the adapter and records a tracking event. Static helpers let the listener and task
 * classes in this package mark a search as done, start a search, and show or dismiss the shared
 * progress dialog.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.util.ErrorLogger;
import com.wellaren.manager.AppManager;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {
	ApplicationContext appContext;
	private TextView emptyView;
	ListView listView;
	private ProgressBar progressBar;
	private FButton searchButton;
	AutoCompleteTextView queryInput;
	ExploreAdapter adapter;
	ProgressDialog progressDialog;
	Hashtable<String, Module> modules;
	private List<Module> moduleList = null;
	private Module module = null;
	ITunesSearchResponse searchResponse;
	boolean searched = false;
	/**
	 * Created together with the fragment and attached to the list in onViewCreated.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ExploreItemClickListener(
			this);
	boolean loaded = false;

	public ExploreFragment() {
	}

	/**
	 * Always returns true, so a caller can set the flag inside a boolean expression.
	 */
	static boolean setSearched(ExploreFragment fragment) {
		fragment.searched = true;
		return true;
	}

	/**
	 * Hides the soft keyboard when a view has focus, then starts the search task with
	 * no parameters.
	 */
	static void search(ExploreFragment fragment) {
		// Hide the keyboard before searching
		View focus = fragment.getActivity().getCurrentFocus();
		// The keyboard is hidden only when some view has focus; the search task starts either way.
		if (focus != null)
			((InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		new ExploreSearchTask(fragment).execute();
	}

	/**
	 * A null dialog is skipped, and any exception from dismiss is logged instead of thrown.
	 */
	static void dismissProgressDialog(ExploreFragment fragment) {
		try {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	static void showProgressDialog(ExploreFragment fragment) {
		try {
			// Each call creates a new dialog and replaces the field, so dismissProgressDialog
			// closes only the latest one. Back cancels it but a touch outside does not, and any
			// failure is logged.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setCancelable(true);
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setMessage(fragment
					.getString(R.string.progress_title));
			fragment.progressDialog.show();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
	}

	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Get appContext
		this.appContext = (ApplicationContext) getActivity()
				.getApplicationContext();

		AppManager.init(appContext);

		// Get module
		module = appContext.moduleManager.getModule();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with a null root, so the layout root gets no layout params from a parent.
		return inflater.inflate(R.layout.explore_feed, null);
	}
	
	@Override
	public final void onPause() {
        super.onPause();        
    }

	@Override
	public final void onResume() {
        super.onResume();
    }

	
	@Override
	public final void onViewCreated(final View view,
			final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Get controls
		emptyView = (TextView) view.findViewById(R.id.empty);
		listView = (ListView) view.findViewById(R.id.list);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		searchButton = (FButton) view.findViewById(R.id.search);
		queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);

		// Set skin color
		if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
			// Any theme value other than DARK gets dark text with a dark-gray hint.
			queryInput.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			queryInput.setHintTextColor(getActivity().getResources().getColor(
					R.color.gray));
		} else {
			queryInput.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			queryInput.setHintTextColor(getActivity().getResources().getColor(
					R.color.dark_gray));
		}

		// Handle search button
		searchButton.setOnClickListener(new ExploreSearchClickListener(this));

		// Handle search query
		queryInput.setOnEditorActionListener(new ExploreEditorActionListener(
				this));

		// Init list view
		this.listView.setCacheColorHint(Color.TRANSPARENT);

		// Create list view adapter
		adapter = new ExploreAdapter(this, appContext);

		// No divider
		this.listView.setDividerHeight(0);

		// Item Listener
		this.listView.setOnItemClickListener(itemClickListener);
		
		// Records one event named ExploreSource each time the view is created.
		appContext.tracker.track("ExploreSource");
		
	}
}
