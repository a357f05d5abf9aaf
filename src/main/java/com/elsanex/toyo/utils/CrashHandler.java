/*
 * A single process-wide handler that records a report and then hands the crash on. init must run
 * before anything is recorded: it stores the folder and the listener and remembers the previous
 * default handler. On a crash, the report text is built once and used both for the file and for
 * the listener. Control then passes to the remembered handler.
 */
package com.elsanex.toyo.utils;

import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.valmetor.base.tools.app.AppUtils;
import me.valmetor.base.tools.app.LogUtil;

/**
 * Catches a crash of any thread: writes the app and device details with the stack trace to a file
 * in the crash folder, tells the listener, then lets the system's handler end the app as before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    /**
     * Created eagerly when the class loads; the private constructor allows no other instance.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashDir;
    private OnCrashListener listener;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(String crashDir, OnCrashListener listener) {
        this.crashDir = crashDir;
        this.listener = listener;
        // If init is called again, the folder and listener are updated. The check sees this
        // handler already installed and keeps the first saved handler, because chaining to itself
        // would recurse without end.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Hyphens stand in for colons because the same time text becomes part of the file name.
        String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA).format(new Date());
        String info = crashInfo(time, thread, e);
        writeFile(time, info);
        if (listener != null) {
            listener.onCrash(info, e);
        }
        // With no previous handler, nothing further happens here once the report is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    private static String crashInfo(String time, Thread thread, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        return "Time: " + time + "\n"
                + "App version: " + AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Thread: " + thread.getName() + "\n\n"
                + stack;
    }

    private void writeFile(String time, String info) {
        // Before init, crashDir is null and no file is written.
        if (crashDir == null) {
            return;
        }
        File dir = new File(crashDir);
        // If the folder is missing and cannot be created, the report is dropped without logging.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // try-with-resources closes the writer even when write fails. An IOException is only
        // logged, so the listener and the previous handler still run.
        try (FileWriter writer = new FileWriter(new File(dir, "crash_" + time + ".txt"))) {
            writer.write(info);
        } catch (IOException ioe) {
            LogUtil.e(ioe);
        }
    }
}
