// Stand-in for the logging library microlog4android (com.google.code.microlog4android), which the
// registry does not serve: hands out a Logger tagged with the simple name of the calling class.
package com.google.code.microlog4android;

public class LoggerFactory {
    public static Logger getLogger() {
        String name = new Throwable().getStackTrace()[1].getClassName();
        return new Logger(name.substring(name.lastIndexOf('.') + 1));
    }
}
