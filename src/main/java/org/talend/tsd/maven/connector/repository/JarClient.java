/*
 * Contract for storing a jar under artifact coordinates and fetching it back as an open JarFile,
 * using a scratch folder the caller supplies.
 */
package org.talend.tsd.maven.connector.repository;

import jakarta.annotation.Nonnull;

import java.nio.file.Path;
import java.util.jar.JarFile;

import org.talend.tsd.maven.connector.domain.ArtifactDetails;

public interface JarClient {

    void publish(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path jarPath, @Nonnull Path temporaryFolder);

    JarFile findOne(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path temporaryFolder);
}
