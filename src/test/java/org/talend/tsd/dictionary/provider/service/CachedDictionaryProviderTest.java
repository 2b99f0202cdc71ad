/*
 * End-to-end check of the caching provider against a file-based Maven repository. Two versions of
 * one tenant's jar are published and fetched through the provider. The test asserts the cached
 * instance is reused, one extraction folder exists per version, and the hit and miss counts are
 * right. It also checks that clearCache empties the index folder and that an unpublished version
 * fails to resolve.
 */
package org.talend.tsd.dictionary.provider.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.prometheus.client.CollectorRegistry;
import io.prometheus.client.cache.caffeine.CacheMetricsCollector;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.tsd.TestJars;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.maven.exception.MavenResolutionException;
import org.talend.tsd.maven.connector.maven.repository.MavenConnectorFactory;
import org.talend.tsd.maven.connector.maven.repository.MavenJarClient;
import org.talend.tsd.maven.connector.service.ArtifactService;

class CachedDictionaryProviderTest {

    @TempDir
    Path dir;

    @Test
    void extractsCachesCountsAndClears() throws IOException {
        MavenJarClient client = new MavenJarClient(new MavenConnectorFactory(dir.resolve("repo").toUri().toString()));
        // Each jar holds one entry named for its version, v1 or v2, so the extracted file shows
        // which version landed where.
        for (long version = 1; version <= 2; version++) {
            client.publish(new SemanticArtifactDetails("acme", version), TestJars.jar(dir.resolve(version + ".jar"), "v" + version), dir.resolve("push"));
        }
        Path index = dir.resolve("index");
        DictionaryProviderProperties properties = new DictionaryProviderProperties();
        properties.setIndexFolder(index.toString());
        DictionaryProvider provider = new DictionaryProvider(new ArtifactService(client), properties, new IndexFolderProvider(),
                new DeletableDictionarySnapshotOpener(index.toString()));
        CollectorRegistry registry = new CollectorRegistry();
        provider.register(new CacheMetricsCollector().register(registry));

        // Both calls must return the very same object: the first is a miss, the second a hit.
        assertSame(provider.getBy("acme", 1L), provider.getBy("acme", 1L));
        provider.getBy("acme", 2L);
        // getDefault is the third miss counted below, yet afterwards the index folder still holds
        // only two entries.
        provider.getDefault("acme");
        try (Stream<Path> files = Files.walk(index)) {
            List<String> extracted = files.filter(file -> file.getFileName().toString().startsWith("v")).map(file -> index.relativize(file).toString()).sorted().toList();
            // IndexFolderProvider names folders artifactId-version-random UUID, so a regex matches
            // the random suffix.
            assertLinesMatch(List.of("acme-1-.+/v1", "acme-2-.+/v2"), extracted);
        }
        assertEquals(2, index.toFile().list().length);
        String[] cache = {"cache"};
        String[] name = {"tsd.index.cache"};
        // One hit, from the repeated version-1 request; three misses, from version 1, version 2
        // and the default.
        assertEquals(1, registry.getSampleValue("caffeine_cache_hit_total", cache, name));
        assertEquals(3, registry.getSampleValue("caffeine_cache_miss_total", cache, name));

        provider.clearCache();
        // Waits up to ten seconds for common-pool tasks, so deletions started by clearCache finish
        // before the folder is counted.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        assertEquals(0, index.toFile().list().length);
        // Version 3 was never published, so resolution fails.
        assertThrows(MavenResolutionException.class, () -> provider.getBy("acme", 3L));
    }
}
