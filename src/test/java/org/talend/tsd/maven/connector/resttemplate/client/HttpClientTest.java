/*
 * Checks the REST download client against a local loopback server. Each version is located and
 * downloaded using the bearer token. Downloading again to an existing path fails, as does using
 * the wrong token; both surface as JarDownloadException wrapping the underlying cause.
 */
package org.talend.tsd.maven.connector.resttemplate.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.TestJars;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;
import org.talend.tsd.artifact.client.api.SemanticBundlesServer;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.exception.JarDownloadException;

class HttpClientTest {

    @TempDir
    Path dir;

    @Test
    void downloadsEachVersionWithTheToken() throws IOException {
        for (long version = 1; version <= 2; version++) {
            TestJars.jar(dir.resolve(version + ".jar"), "v" + version);
        }
        // The server serves the jars written to dir and accepts only the token "secret"; closing
        // it stops the listener.
        try (SemanticBundlesServer server = new SemanticBundlesServer(dir, "secret")) {
            HttpClient client = client(server, "secret");
            for (long version = 1; version <= 2; version++) {
                // Each downloaded jar must hold exactly its one entry, v1 or v2, proving the right
                // version reached the right file.
                try (JarFile jar = client.download(client.getPreSigned(version).toString(), dir.resolve("get" + version))) {
                    assertEquals(List.of("v" + version), jar.stream().map(JarEntry::getName).toList());
                }
            }
            String preSigned = client.getPreSigned(1).toString();
            // get1 already exists from the loop, so the download fails with
            // FileAlreadyExistsException as the cause instead of overwriting.
            JarDownloadException exists = assertThrows(JarDownloadException.class, () -> client.download(preSigned, dir.resolve("get1")));
            assertInstanceOf(FileAlreadyExistsException.class, exists.getCause());
            // The wrong token gets a 401, which appears as RestTemplate's Unauthorized exception
            // inside JarDownloadException.
            JarDownloadException refused = assertThrows(JarDownloadException.class, () -> client(server, "wrong").download(preSigned, dir.resolve("x")));
            assertInstanceOf(HttpClientErrorException.Unauthorized.class, refused.getCause());
        }
    }

    private static HttpClient client(SemanticBundlesServer server, String pat) {
        RestTemplateConnectorProperties properties = new RestTemplateConnectorProperties();
        properties.setPat(pat);
        RestTemplate restTemplate = new RestTemplate();
        // One RestTemplate is shared by the client and the API wrapper, which targets the server's
        // randomly chosen port.
        return new HttpClient(restTemplate, properties, new SemanticBundlesApi(restTemplate, server.getBasePath()));
    }
}
