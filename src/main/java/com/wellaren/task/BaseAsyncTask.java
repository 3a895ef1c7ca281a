/*
 * Adapts AsyncTask for subclasses that need no parameters: the final varargs doInBackground
 * ignores what execute passes and calls the no-argument one.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work takes no parameters.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Void, Object> {
    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(Object... params) {
        return doInBackground();
    }
}
