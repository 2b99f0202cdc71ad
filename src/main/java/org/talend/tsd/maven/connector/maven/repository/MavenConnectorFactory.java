/*
 * Builds the Aether objects for talking to one remote Maven repository. The remote definition
 * comes from the given URL, and one repository system is created per factory. Each session gets
 * its own local repository in a folder the caller picks.
 */
package org.talend.tsd.maven.connector.maven.repository;

import java.nio.file.Path;

import org.apache.maven.repository.internal.MavenRepositorySystemUtils;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.repository.LocalRepository;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.supplier.RepositorySystemSupplier;

public class MavenConnectorFactory {

    private final RemoteRepository remoteRepository;

    private final RepositorySystem repositorySystem = new RepositorySystemSupplier().get();

    public MavenConnectorFactory(String repositoryUrl) {
        // Id "dictionaries" with the standard "default" layout; a file URI works too, as the tests
        // pass one.
        this.remoteRepository = new RemoteRepository.Builder("dictionaries", "default", repositoryUrl).build();
    }

    public RemoteRepository remoteRepository() {
        return remoteRepository;
    }

    public RepositorySystem repositorySystem() {
        return repositorySystem;
    }

    /** The session's local repository is localFolder. */
    public RepositorySystemSession repositorySystemSession(RepositorySystem system, Path localFolder) {
        DefaultRepositorySystemSession session = MavenRepositorySystemUtils.newSession();
        // A session needs a local repository manager before it can resolve or install. Each call
        // builds its own, so sessions with different folders stay apart.
        session.setLocalRepositoryManager(system.newLocalRepositoryManager(session, new LocalRepository(localFolder.toFile())));
        return session;
    }
}
