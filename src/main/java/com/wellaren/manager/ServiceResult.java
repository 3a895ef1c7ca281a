/*
 * Plain holder returned by ForumManager; a new one has success false and null data and message.
 */
package com.wellaren.manager;

/**
 * The answer of a service call: data on success, otherwise the reason in message.
 */
public final class ServiceResult<T> {
    public boolean success;
    public T data;
    public String message;
}
