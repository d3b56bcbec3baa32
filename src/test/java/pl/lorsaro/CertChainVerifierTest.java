/*
 * Tests CertChainVerifier on jars built in a temporary folder: a jar signed with the signer key
 * store passes, while an unsigned jar, a jar with no manifest and a jar signed with the untrusted
 * key store each fail with the expected exception and message.
 */
package pl.lorsaro;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertChainVerifierTest {

    /**
     * Password of the PKCS12 key stores, which are named by alias in the test resources, and of
     * their key entries.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    @TempDir
    Path dir;

    /**
     * Always writes plain.jar, so each call overwrites the last; with a manifest it sets
     * Manifest-Version, and without one the jar has no manifest entry at all.
     */
    private Path jar(boolean withManifest) throws Exception {
        Path path = dir.resolve("plain.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        try (OutputStream file = Files.newOutputStream(path);
             JarOutputStream out = withManifest ? new JarOutputStream(file, manifest) : new JarOutputStream(file)) {
            out.putNextEntry(new JarEntry("data.txt"));
            out.write("data".getBytes());
        }
        // The streams close before the return, which finishes the zip so it can be read back.
        return path;
    }

    private Path signed(String alias) throws Exception {
        KeyStore store = KeyStore.getInstance(new File(getClass().getResource("/" + alias + ".p12").toURI()), PASSWORD);
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) store.getEntry(alias, new KeyStore.PasswordProtection(PASSWORD));
        Path path = dir.resolve(alias + ".jar");
        try (ZipFile zip = new ZipFile(jar(true).toFile()); OutputStream out = Files.newOutputStream(path)) {
            // Signs a copy of a fresh jar that has a manifest, using the entry's private key and
            // certificate chain, and writes it to a separate file named after the alias.
            new JarSigner.Builder(entry).build().sign(zip, out);
        }
        return path;
    }

    private void verify(Path path) throws Exception {
        try (JarFile jarFile = new JarFile(path.toFile())) {
            CertChainVerifier verifier = new CertChainVerifier();
            verifier.addJarFile(jarFile);
            // Any refusal surfaces as an exception from addJarFile or collectSignerCertificates;
            // the list starts empty.
            verifier.collectSignerCertificates(new ArrayList<>());
        }
    }

    @Test
    void jarSignedThroughTrustedChainPasses() throws Exception {
        verify(signed("signer"));
    }

    @Test
    void unsignedEntryAndMissingManifestAreRefused() throws Exception {
        Path unsigned = jar(true);
        JarException e = assertThrows(JarException.class, () -> verify(unsigned));
        assertTrue(e.getMessage().endsWith(" contains unsigned entries"), e.getMessage());

        Path noManifest = jar(false);
        e = assertThrows(JarException.class, () -> verify(noManifest));
        assertTrue(e.getMessage().endsWith(" has no manifest"), e.getMessage());
    }

    @Test
    void jarSignedByUntrustedKeyIsRefused() throws Exception {
        Path untrusted = signed("untrusted");
        SecurityException e = assertThrows(SecurityException.class, () -> verify(untrusted));
        assertTrue(e.getMessage().equals("Signer certificate not trusted"), e.getMessage());
    }
}
