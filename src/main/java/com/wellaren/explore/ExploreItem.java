package com.wellaren.explore;

/** A podcast found by a search; checked when the user subscribes to its feed. */
final class ExploreItem {
    String title;
    String imageUrl;
    String feedUrl;
    boolean checked;
}
