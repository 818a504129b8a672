package ru.evnemex.faktyfull;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide handler for uncaught exceptions. It logs the failure with the package name and then
 * hands it on to the handler that was installed before it, so the usual crash handling still runs.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final String packageName;

    public CustomExceptionHandler(Context context) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.packageName = context.getPackageName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("Debug", "Uncaught exception in " + packageName + " on thread " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
