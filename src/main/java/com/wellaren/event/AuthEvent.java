package com.wellaren.event;

/**
 * Posted on the event bus when a sign-in step returns; type 0 is the sign-in service's
 * connection resolution.
 */
public final class AuthEvent {
    public final int type;
    public final int resultCode;

    public AuthEvent(int type, int resultCode) {
        this.type = type;
        this.resultCode = resultCode;
    }
}
