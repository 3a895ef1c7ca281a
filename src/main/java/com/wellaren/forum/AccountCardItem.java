package com.wellaren.forum;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

/** A row of the account card; key names its action. */
final class AccountCardItem extends g {
    String label;
    String value;
    String key;
    int iconResId;

    AccountCardItem(ForumAccountCard owner, a_2 card) {
        super(card);
    }
}
