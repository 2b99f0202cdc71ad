/*
 * JarException for failed downloads. The cause-only form uses the cause's toString as its message;
 * the message-only form has no cause.
 */
package org.talend.tsd.maven.connector.resttemplate.exception;

import org.talend.tsd.maven.connector.exception.JarException;

public class JarDownloadException extends JarException {

    public JarDownloadException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }

    public JarDownloadException(String message) {
        super(message, null);
    }
}
