/*
 * Command-line demo taking a jar path, tenant and version. It publishes the jar to a Maven
 * repository inside a new temporary folder and builds a provider over that repository. It then
 * asks for the same version twice and for the default once. Finally it prints the extracted files,
 * the cache metrics, and the files left after the cache is cleared.
 */
package org.talend.tsd;

import io.prometheus.client.cache.caffeine.CacheMetricsCollector;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.dictionary.provider.service.DictionaryProvider;
import org.talend.tsd.dictionary.provider.service.IndexFolderProvider;
import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.maven.repository.MavenConnectorFactory;
import org.talend.tsd.maven.connector.maven.repository.MavenJarClient;
import org.talend.tsd.maven.connector.service.ArtifactService;

/** Publishes a dictionary jar and serves it through a DictionaryProvider. Arguments: jar, tenant, version. */
public class Example {

    public static void main(String[] args) throws IOException {
        final Path folder = Files.createTempDirectory("dictionaries");
        final Path index = folder.resolve("index");
        final String tenant = args[1];
        final long version = Long.parseLong(args[2]);
        // The remote repository is a file URI under the temporary folder, so no server is needed.
        MavenJarClient client = new MavenJarClient(new MavenConnectorFactory(folder.resolve("repo").toUri().toString()));
        client.publish(new SemanticArtifactDetails(tenant, version), Paths.get(args[0]), folder.resolve("push"));
        DictionaryProviderProperties properties = new DictionaryProviderProperties();
        properties.setIndexFolder(index.toString());
        DictionaryProvider provider = new DictionaryProvider(new ArtifactService(client), properties, new IndexFolderProvider(),
                new DeletableDictionarySnapshotOpener(index.toString()));
        CacheMetricsCollector collector = new CacheMetricsCollector();
        provider.register(collector);
        // Asking twice for one version lets the printed hit and miss counts show the cache at
        // work.
        provider.getBy(tenant, version);
        provider.getBy(tenant, version);
        provider.getDefault(tenant);
        printFiles("Files under the index folder:", index);
        collector.collect().forEach(family -> family.samples.forEach(sample -> System.out.println(sample.name + " " + sample.value)));
        provider.clearCache();
        // Allows up to ten seconds for common-pool tasks to finish, so any deletions queued there
        // by clearCache are done before the second listing.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        printFiles("Files under the index folder after clearCache:", index);
    }

    private static void printFiles(String title, Path index) throws IOException {
        System.out.println(title);
        try (Stream<Path> files = Files.walk(index)) {
            // Keeps only regular files and prints them relative to the index folder, leaving out
            // directories and the temporary prefix.
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("  " + index.relativize(file)));
        }
    }
}
