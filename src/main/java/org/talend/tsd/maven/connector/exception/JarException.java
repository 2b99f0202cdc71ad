/*
 * Unchecked wrapper for failures extracting or downloading a jar.
 */
package org.talend.tsd.maven.connector.exception;

public class JarException extends RuntimeException {

    public JarException(String message, Throwable cause) {
        super(message, cause);
    }
}
