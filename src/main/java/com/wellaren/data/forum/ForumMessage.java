package com.wellaren.data.forum;

public final class ForumMessage {
    public String id;
    /** The sender. */
    public String userName;
    public String subject;
    public String body;
    public String date;
}
