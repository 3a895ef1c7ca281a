package com.wellaren.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.AccountInfo;
import com.wellaren.explore.AppFragment;
import com.wellaren.task.BaseAsyncTask;

/**
 * The forum account of module ARG_MODULE_ID as a card whose rows lead to sign-in, the message
 * boxes and sign-out.
 */
public final class ForumAccountFragment extends AppFragment implements View.OnClickListener {
    AccountInfo account;
    ApplicationContext applicationContext;
    private Long moduleId;
    private ForumAccountCard card;

    public static ForumAccountFragment newInstance(Long moduleId) {
        ForumAccountFragment fragment = new ForumAccountFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationContext = (ApplicationContext) getActivity().getApplicationContext();
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        account = applicationContext.forumManager.getAccount(moduleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        card = new ForumAccountCard(this, getActivity());
        ScrollView view = new ScrollView(getActivity());
        view.addView(card.build(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        card.o();
        refresh(false);
    }

    /**
     * Reads the forum's config again, after signing out if asked, then redraws the card.
     */
    private void refresh(final boolean signOut) {
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                if (signOut)
                    applicationContext.forumManager.signOut(moduleId);
                return applicationContext.forumManager.loadConfig(moduleId);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isAdded())
                    card.o();
            }
        }.execute();
    }

    private void showBox(String boxId) {
        MainActivity.showContent(getActivity(), MessageListFragment.newInstance(moduleId, boxId));
    }

    /**
     * A row click acts by the row's key; PROFILE has no screen.
     */
    @Override
    public void onClick(View row) {
        String key = ((AccountCardItem) row.getTag()).key;
        if (key.equals("SIGNIN") || key.equals("SIGNUP")) {
            Intent intent = new Intent(getActivity(), ForumSignInActivity.class);
            intent.putExtra("ARG_MODULE_ID", moduleId);
            intent.putExtra("ARG_SIGNUP", key.equals("SIGNUP"));
            startActivity(intent);
        } else if (key.equals("MESSAGE")) {
            showBox("inbox");
        } else if (key.equals("CONVERSATION")) {
            showBox("conversation");
        } else if (key.equals("SIGNOUT")) {
            refresh(true);
        }
    }
}
