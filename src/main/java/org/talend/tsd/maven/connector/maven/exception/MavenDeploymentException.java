/*
 * Unchecked exception wrapping a cause with a message, for deployment failures.
 */
package org.talend.tsd.maven.connector.maven.exception;

public class MavenDeploymentException extends RuntimeException {

    public MavenDeploymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
