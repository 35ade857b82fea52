// Stand-in for the logging library microlog4android (com.google.code.microlog4android), which the
// registry does not serve: a logger that writes through android.util.Log under its owner's tag.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Every message is written whatever its level. This stub has no level threshold, unlike
     * microlog4android's Logger, which drops messages below its configured level.
     */
    public void log(Level level, String message) {
        switch (level) {
            case TRACE:
                Log.v(tag, message);
                break;
            case DEBUG:
                Log.d(tag, message);
                break;
            default:
                Log.i(tag, message);
                break;
        }
    }

    public void trace(String message) {
        log(Level.TRACE, message);
    }

    public void debug(String message) {
        log(Level.DEBUG, message);
    }
}
