package com.wellaren.forum;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import it.gmariotti.cardslib.library.a.e_2;

/** The account card's header: the user's avatar, when there is one, beside the title. */
final class AccountHeaderCard extends e_2 {
    String avatarUrl;

    AccountHeaderCard(ForumAccountCard card, Context context) {
        super(context);
    }

    @Override
    protected void addViews(ViewGroup header) {
        if (avatarUrl == null)
            return;
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        avatar.setImageURI(Uri.parse(avatarUrl));
        header.addView(avatar, new LinearLayout.LayoutParams(96, 96));
    }
}
