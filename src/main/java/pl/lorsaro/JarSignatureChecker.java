package pl.lorsaro;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

public class JarSignatureChecker {

    private static final String jarPath = decode(".RKKk5\u00091\u001dMG|");

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException, NoSuchProviderException {
        try {
            List<X509Certificate> trustedCertificates = new ArrayList<>();
            JarFile jarFile = new JarFile(new File(jarPath));
            CertChainVerifier certificateChainVerifier = new CertChainVerifier();
            certificateChainVerifier.addJarFile(jarFile);
            certificateChainVerifier.collectSignerCertificates(trustedCertificates);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }

    // XORs every character with the fixed key and a mask that repeats every 7 positions
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (24 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
