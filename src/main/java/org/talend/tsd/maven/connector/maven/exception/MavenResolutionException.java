/*
 * Unchecked exception the test expects when requesting an unpublished version.
 */
package org.talend.tsd.maven.connector.maven.exception;

public class MavenResolutionException extends RuntimeException {

    public MavenResolutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
