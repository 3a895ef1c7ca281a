/*
 * Puts SoLoader in test mode before handing over to the inherited onCreate, so the two calls must
 * stay in this order.
 */
package com.wellaren;

import com.facebook.soloader.SoLoader;
import com.wellaren.context.ApplicationContext;

/** The app's Application on the JVM, where SoLoader finds no native library folder. */
public class TestApplication extends ApplicationContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
