// Stand-in for the logging library microlog4android (com.google.code.microlog4android), which the
// registry does not serve: the levels the bundled HTTP client logs at.
package com.google.code.microlog4android;

public enum Level {
    TRACE, DEBUG, INFO
}
