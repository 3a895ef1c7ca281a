package it.gmariotti.cardslib.library.prototypes;

/**
 * Stand-in for a card library's list row: one row of a card (a_2), shown by the card's a(g, View).
 */
public class g {
    public final a_2 card;

    public g(a_2 card) {
        this.card = card;
    }
}
