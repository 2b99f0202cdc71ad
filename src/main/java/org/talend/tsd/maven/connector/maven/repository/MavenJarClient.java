/*
 * Publishes and fetches semantic dictionary jars in a Maven repository through Eclipse Aether.
 * Both directions turn the artifact details into a jar-typed Aether artifact. They then take the
 * remote repository, the repository system and a session built on the given temporary folder from
 * the connector factory. publish attaches the local jar file and sends a deploy request, while
 * findOne resolves an artifact with no file and opens the file Aether returns as a JarFile. Aether
 * failures come back as the connector's own deployment or resolution exceptions.
 */
package org.talend.tsd.maven.connector.maven.repository;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.jar.JarFile;

import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.deployment.DeployRequest;
import org.eclipse.aether.deployment.DeployResult;
import org.eclipse.aether.deployment.DeploymentException;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.talend.tsd.maven.connector.domain.ArtifactDetails;
import org.talend.tsd.maven.connector.maven.exception.MavenDeploymentException;
import org.talend.tsd.maven.connector.maven.exception.MavenResolutionException;
import org.talend.tsd.maven.connector.repository.JarClient;

public class MavenJarClient implements JarClient {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final MavenConnectorFactory mavenConnectorFactory;

    public MavenJarClient(MavenConnectorFactory mavenConnectorFactory) {
        this.mavenConnectorFactory = mavenConnectorFactory;
    }

    @Override
    public void publish(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path jarPath, @Nonnull Path temporaryFolder) {
        DefaultArtifact artifact = toMavenArtifact(artifactDetails, jarPath);
        push(artifact, temporaryFolder);
    }

    /**
     * Maps the details to group:artifact:jar:version coordinates with no classifier, and the
     * version must be non-null because toString is called on it. A null jarPath gives an artifact
     * without a file, which is what a resolution request needs.
     */
    private DefaultArtifact toMavenArtifact(@Nonnull ArtifactDetails artifactDetails, @Nullable Path jarPath) {
        File file = jarPath != null ? jarPath.toFile() : null;
        return new DefaultArtifact(artifactDetails.getGroupId(),
                                   artifactDetails.getArtifactId(),
                                   null,
                                   "jar",
                                   artifactDetails.getVersion().toString(),
                                   null,
                                   file);
    }

    private void push(@Nonnull Artifact artifact, @Nonnull Path temporaryFolder) {
        RemoteRepository repository = mavenConnectorFactory.remoteRepository();
        RepositorySystem system = mavenConnectorFactory.repositorySystem();
        RepositorySystemSession session = mavenConnectorFactory.repositorySystemSession(system, temporaryFolder);
        // Only this one artifact is deployed. On success the deploy result and repository URL are
        // logged, and a DeploymentException is rethrown with the request text in the message.
        DeployRequest deployRequest = new DeployRequest();
        deployRequest.addArtifact(artifact);
        deployRequest.setRepository(repository);
        try {
            DeployResult deploy = system.deploy(session, deployRequest);
            log.info("Maven push success {} to {}", deploy, repository.getUrl());
        } catch (DeploymentException e) {
            throw new MavenDeploymentException("Error with deployRequest " + deployRequest, e);
        }
    }

    @Override
    public JarFile findOne(@Nonnull ArtifactDetails artifactDetails, @Nonnull Path temporaryFolder) {
        final RemoteRepository repository = mavenConnectorFactory.remoteRepository();
        final RepositorySystem system = mavenConnectorFactory.repositorySystem();
        final RepositorySystemSession session = mavenConnectorFactory.repositorySystemSession(system, temporaryFolder);
        // Resolution looks only in the factory's remote repository, with a null request context.
        final ArtifactRequest artifactRequest = new ArtifactRequest(toMavenArtifact(artifactDetails, null),
                                                                    Collections.singletonList(repository),
                                                                    null);
        // The catch covers both resolution errors and an IOException from opening the jar,
        // wrapping either as MavenResolutionException.
        try {
            final ArtifactResult artifactResult = system.resolveArtifact(session, artifactRequest);
            final Artifact result = artifactResult.getArtifact();
            return new JarFile(result.getFile());
        } catch (Exception e) {
            throw new MavenResolutionException("findOne exception", e);
        }
    }
}
