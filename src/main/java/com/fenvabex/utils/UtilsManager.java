/*
 * Holds the process Application for the utils package. It is taken from the context given to init,
 * or, when that context is null, found by reflection on android.app.ActivityThread. getAppContext
 * falls back to the reflective path if nothing has been stored yet.
 */
package com.fenvabex.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public final class UtilsManager {
    private UtilsManager() {

    }
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    public static void init(Context context) {
        if (context != null) {
            // Stores the application context, not the context that was passed in.
            sApplication = (Application) context.getApplicationContext();
        } else {
            sApplication = getApplicationByReflect();
        }
    }

    static Application getAppContext() {
        if (sApplication == null) {
            init(null);
        }
        return sApplication;
    }

    /**
     * Calls the static currentActivityThread and then getApplication on its result. A null
     * application, or any of the caught reflection failures, ends in a NullPointerException saying
     * init should come first. For reflection failures, the stack trace is printed before that
     * exception.
     */
    private static Application getApplicationByReflect() {
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClazz.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClazz.getMethod("getApplication").invoke(activityThread);
            if (app == null) {
                throw new NullPointerException("should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This point is reached only after one of the caught reflection exceptions.
        throw new NullPointerException("should init first");
    }
}
