/*
 * Downloads semantic index jars over HTTP in two requests and opens them as JarFile. getPreSigned
 * asks the bundles API for a version's pre-signed link and returns the Location header of its
 * response. download then calls that link with the configured personal access token as bearer and
 * follows the Location header of that reply with a plain GET for the bytes. It writes those bytes
 * to semanticIndex.jar under the temporary folder.
 */
package org.talend.tsd.maven.connector.resttemplate.client;

import jakarta.annotation.Nonnull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;
import org.talend.tsd.artifact.client.api.SemanticBundlesApi;
import org.talend.tsd.maven.connector.exception.JarException;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;
import org.talend.tsd.maven.connector.resttemplate.exception.JarDownloadException;

public class HttpClient {

    private final RestTemplate restTemplate;

    private final RestTemplateConnectorProperties properties;

    private final SemanticBundlesApi semanticBundlesApi;

    public HttpClient(RestTemplate restTemplate, RestTemplateConnectorProperties properties, SemanticBundlesApi semanticBundlesApi) {
        this.restTemplate = restTemplate;
        this.properties = properties;
        this.semanticBundlesApi = semanticBundlesApi;
    }

    /**
     * The parent folder is created before the try, so a failure there surfaces as JarException.
     * Every later failure, whether from HTTP, a missing Location, a null body or file writing, is
     * wrapped in JarDownloadException.
     */
    public JarFile download(String preSigned, @Nonnull Path tmpFolder) {
        final Path destinationFile = tmpFolder.resolve("semanticIndex.jar");
        ensureParentFolderExist(destinationFile);
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setBearerAuth(properties.getPat());
            HttpEntity<String> entity = new HttpEntity<>(headers);
            ResponseEntity<String> preSignedResponse = restTemplate.exchange(preSigned, HttpMethod.GET, entity, String.class);
            URI location = preSignedResponse.getHeaders().getLocation();
            // The second GET sends no bearer header, and the whole jar is held in memory as a byte
            // array before being written.
            ResponseEntity<byte[]> jarDownloadResponse = restTemplate.getForEntity(location, byte[].class);
            ByteArrayInputStream jarInputStream = new ByteArrayInputStream(jarDownloadResponse.getBody());
            File file = saveBytesToFile(destinationFile, jarInputStream);
            return toJarFile(file);
        } catch (Exception e) {
            throw new JarDownloadException(e);
        }
    }

    private RequestCallback getRequestCallback(String bearer) {
        return request -> request.getHeaders().setBearerAuth(bearer);
    }

    /**
     * Builds an extractor that streams a response body into a newly created file, with the same
     * no-overwrite rule as saveBytesToFile.
     */
    private ResponseExtractor<File> fileResponseExtractor(Path destinationFile) {
        return clientHttpResponse -> {
            File ret = Files.createFile(destinationFile).toFile();
            try (final FileOutputStream out = new FileOutputStream(ret)) {
                StreamUtils.copy(clientHttpResponse.getBody(), out);
            }
            return ret;
        };
    }

    private File saveBytesToFile(Path destinationFile, InputStream inputStream) throws IOException {
        // Files.createFile fails if the target already exists, so a second download into the same
        // folder throws instead of overwriting.
        File file = Files.createFile(destinationFile).toFile();
        try (final FileOutputStream out = new FileOutputStream(file)) {
            StreamUtils.copy(inputStream, out);
        }
        return file;
    }

    private JarFile toJarFile(File file) throws IOException {
        if (null == file) {
            throw new JarDownloadException("Failed to download");
        }
        return new JarFile(file);
    }

    /**
     * Creates missing parent folders, including intermediate ones, and leaves an existing folder
     * as is.
     */
    private void ensureParentFolderExist(Path jarFile) {
        final Path parentFolder = jarFile.getParent();
        if (!Files.exists(parentFolder)) {
            try {
                Files.createDirectories(parentFolder);
            } catch (IOException e) {
                throw new JarException("Can't create parent folder", e);
            }
        }
    }

    public URI getPreSigned(long version) {
        // The response body is ignored; only the Location header carries the result, and it is
        // null when the header is absent.
        ResponseEntity<Void> response  = semanticBundlesApi.preSignedUrlWithHttpInfo(version);
        return response.getHeaders().getLocation();
    }
}
