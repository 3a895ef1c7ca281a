package com.wellaren.data;

/**
 * A source of the app: the forum module, or a podcast feed the user subscribed to.
 */
public final class Module {
    public final Long id;
    public final String title;
    public final String url;

    public Module(Long id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
