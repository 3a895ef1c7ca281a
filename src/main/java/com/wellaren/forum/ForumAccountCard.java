/*
 * Builds the forum account card: a header naming the user (or a generic label) and one action row
 * for each choice that fits the account's sign-in state and settings. c() turns the fragment's
 * account state into a list of AccountCardItem rows in a fixed order, each with a label, an icon
 * and a distinct key string. a() is the header factory, and a(g, View) binds one such row into a
 * row view whose layout d() picks by theme. Every method reads live state through the fragment's
 * account, so the rows reflect the account as it is when they are built.
 */
package com.wellaren.forum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.free.downloads.R;
import com.wellaren.data.forum.AccountInfo;

import it.gmariotti.cardslib.library.a.e_2;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountCard extends a_2 {

    /**
     * Shared by every method here as the source of account state, localized strings and the theme.
     */
    final ForumAccountFragment fragment;
    /**
     * Replaced by a new list on each call to c(), so rows from an earlier build never carry over.
     */
    private List<g> cards;

    public ForumAccountCard(ForumAccountFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Casts each card to AccountCardItem, which holds because c() only ever adds AccountCardItem
     * rows; the view must contain row_label, row_value and icon, as laid out by the row layout
     * from d(). The same blue tint at alpha 200 is applied to every icon whatever the theme.
     */
    @Override
    public final View a(g card, View convertView) {

        TextView tvlabel = (TextView) convertView.findViewById(R.id.row_label);
        TextView tvvalue = (TextView) convertView.findViewById(R.id.row_value);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.icon);

        AccountCardItem row = (AccountCardItem) card;

        tvlabel.setText(row.label);
        tvvalue.setText(row.value);
        ivIcon.setImageResource(row.iconResId);
        ivIcon.setColorFilter(Color.argb(200, 60, 178, 239));
        return convertView;
    }

    /**
     * Uses the user's name and avatar only when the account is signed in and the name is
     * non-empty; otherwise the header gets the generic account string and no avatar is set.
     */
    @Override
    protected final e_2 a() {
        // Add a header
        AccountHeaderCard header = new AccountHeaderCard(this, v);

        // A signed-in account with an empty user name fails this test and falls back to the
        // generic label.
        if (fragment.account.isSignedIn() && !TextUtils.isEmpty(fragment.account.user.userName)) {
            header.A = fragment.account.user.userName;
            header.avatarUrl = fragment.account.user.avatarUrl;
        } else {
            header.A = fragment.getString(R.string.account);
        }
        return header;
    }

    @Override
    protected final void b() {
        o();
    }

    /**
     * Rows come out in a fixed order: sign in, sign up, messages, conversations, profile, sign
     * out. Signed out, the list holds sign in plus sign up when registration is allowed, so one or
     * two rows. Signed in, it holds the message and conversation rows when their features are
     * enabled, then profile and sign out every time, giving two to four rows.
     */
    @Override
    protected final List<g> c() {
        cards = new ArrayList<g>();

        // Sign In
        if (!fragment.account.isSignedIn()) {
            AccountCardItem accountCardItem = new AccountCardItem(this, this);
            accountCardItem.label = fragment.getString(R.string.sign_in);
            accountCardItem.key = "SIGNIN";
            accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
            cards.add(accountCardItem);
        }

        // Sign Up, only when registration is enabled ("1")
        if (!fragment.account.isSignedIn()) {
            AccountInfo account = fragment.account;
            // The setting is compared as text, so a missing config, a null value or any string
            // other than exactly "1" (such as "0" or "true") hides the sign-up row.
            if (account.config != null && account.config.allowRegistration != null
                    && account.config.allowRegistration.equals("1")) {
                AccountCardItem accountCardItem = new AccountCardItem(this, this);
                accountCardItem.label = fragment.getString(R.string.sign_up);
                accountCardItem.key = "SIGNUP";
                accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
                cards.add(accountCardItem);
            }
        }

        // Message Box
        if (fragment.account.isSignedIn() && fragment.account.isMessageEnabled()) {
            AccountCardItem accountCardItem = new AccountCardItem(this, this);
            accountCardItem.label = fragment.getString(R.string.messages);
            accountCardItem.key = "MESSAGE";
            accountCardItem.iconResId = R.drawable.ic_message_grey600_18dp;
            cards.add(accountCardItem);
        }

        // Conversation Box
        if (fragment.account.isSignedIn() && fragment.account.isConversationEnabled()) {
            AccountCardItem accountCardItem = new AccountCardItem(this, this);
            accountCardItem.label = fragment.getString(R.string.conversations);
            accountCardItem.key = "CONVERSATION";
            accountCardItem.iconResId = R.drawable.ic_message_grey600_18dp;
            cards.add(accountCardItem);
        }

        // Profile
        if (fragment.account.isSignedIn()) {
            AccountCardItem accountCardItem = new AccountCardItem(this, this);
            accountCardItem.label = fragment.getString(R.string.profile);
            accountCardItem.key = "PROFILE";
            accountCardItem.iconResId = R.drawable.ic_account_circle_grey600_48dp;
            cards.add(accountCardItem);
        }

        // Sign out
        if (fragment.account.isSignedIn()) {
            AccountCardItem accountCardItem = new AccountCardItem(this, this);
            accountCardItem.label = fragment.getString(R.string.sign_out);
            accountCardItem.key = "SIGNOUT";
            accountCardItem.iconResId = R.drawable.ic_person_grey600_18dp;
            cards.add(accountCardItem);
        }

        return cards;
    }

    /**
     * Only an exact "DARK" picks the dark row layout; any other value, including "dark", gets the
     * light one.
     */
    @Override
    public final int d() {
        if (fragment.applicationContext.themeManager.theme.PrimaryBgColor.equals("DARK"))
            return R.layout.forum_account_cardwithlist_item_dark;
        else
            return R.layout.forum_account_cardwithlist_item_light;
    }

}
