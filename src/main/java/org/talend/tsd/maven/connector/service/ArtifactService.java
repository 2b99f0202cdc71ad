/*
 * Turns artifact coordinates into files on disk. The jar client fetches the jar into the temporary
 * folder, then each entry is written beneath that same folder, creating directories as needed. IO
 * failures become an unchecked JarException.
 */
package org.talend.tsd.maven.connector.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.exception.JarException;
import org.talend.tsd.maven.connector.repository.JarClient;
import org.talend.tsd.utils.TemporaryFolder;

public class ArtifactService {

    private final JarClient jarClient;

    public ArtifactService(JarClient jarClient) {
        this.jarClient = jarClient;
    }

    /** Fetches the jar into the folder and extracts every entry of it there. */
    public void getAndExtract(ArtifactDetails artifactDetails, TemporaryFolder temporaryFolder) {
        final Path folder = temporaryFolder.getPath();
        // Try-with-resources closes the jar even when copying an entry fails.
        try (JarFile jar = jarClient.findOne(artifactDetails, folder)) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                final Path target = folder.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Jars need not list parent directories as entries of their own before the
                    // files inside them.
                    Files.createDirectories(target.getParent());
                    try (InputStream in = jar.getInputStream(entry)) {
                        // With no copy options this throws if the target exists, so extracting
                        // twice into the same folder ends in JarException.
                        Files.copy(in, target);
                    }
                }
            }
        } catch (IOException e) {
            throw new JarException("Can't extract the jar", e);
        }
    }
}
