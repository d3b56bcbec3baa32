package pl.lorsaro;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.Timestamp;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import pl.com.galmelix.ui.EscapableDialog;

public class CertChainVerifier {
    private List<JarFile> jarFiles = new ArrayList<>();
    private Collection<X509Certificate> certificates = new ArrayList<>();

    public void addJarFile(JarFile jarFile) {
        jarFiles.add(jarFile);
    }

    public void collectSignerCertificates(Collection<X509Certificate> trustedCertificates) throws IOException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException {
        trustedCertificates.add(loadCertificate(strings[12]));
        trustedCertificates.add(loadCertificate(strings[9]));
        trustedCertificates.add(loadCertificate(strings[10]));
        int checkCode = computeCheckCode();
        trustedCertificates.add(loadCertificate(strings[6]));

        for (JarFile jarFile : jarFiles) {
            verifyJarSigners(jarFile, trustedCertificates);

            if (checkCode == 0) {
                EscapableDialog.setSharedState(new int[3]);
            }
        }
    }

    protected void verifyChain(Collection<X509Certificate> trustedCertificates, Collection<X509Certificate> signingCertificates)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        //Ensure the signer's certificate chain can be traced through the intermediate certificates

        int verified = 0;
        int checkCode = computeCheckCode();
        for (X509Certificate certificate : signingCertificates) {
            for (X509Certificate trustedCertificate : trustedCertificates) {

                try {
                    certificate.verify(trustedCertificate.getPublicKey());
                    verified++;

                    System.out.printf(strings[5], certificate.getSerialNumber(),
                            certificate.getSubjectDN().getName(), certificate.getIssuerDN().getName(),
                            trustedCertificate.getSerialNumber(), trustedCertificate.getSubjectDN().getName(),
                            trustedCertificate.getIssuerDN().getName()
                    );
                    break;

                } catch (InvalidKeyException | CertificateException | SignatureException e) {
                    //Just try the next one. As there could be more than one
                    continue;
                }
            }
        }

        if (signingCertificates.size() != verified) throw new SecurityException(strings[1]);

        if (EscapableDialog.getSharedState() != null) setMode(checkCode + 1);
    }

    private void verifyJarSigners(JarFile jarFile, Collection<X509Certificate> trustedCertificates)
            throws IOException, CertificateExpiredException, CertificateNotYetValidException, NoSuchAlgorithmException, NoSuchProviderException {

        Manifest jarManifest = jarFile.getManifest();

        if (jarManifest == null) {
            throw new JarException(jarFile.getName() + strings[3]);
        }

        List<X509Certificate> jarSignerCertificates = new ArrayList<>();
        for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
            JarEntry jarEntry = e.nextElement();
            boolean skip = jarEntry.isDirectory();
            skip = skip || jarEntry.getName().toUpperCase().endsWith(strings[8]);
            skip = skip || jarEntry.getName().toUpperCase().endsWith(strings[7]);
            skip = skip || jarEntry.getName().toUpperCase().endsWith(strings[0]);
            skip = skip || jarEntry.getName().toUpperCase().endsWith(strings[13]);
            if (skip) continue;

            drainStream(jarFile.getInputStream(jarEntry)); //This is because the signer certificates that are returned are EMPTY if you don't read off the verifying
            System.out.print("\n" + jarEntry.getName() + strings[4]);

            CodeSigner[] codeSigners = jarEntry.getCodeSigners();
            if (codeSigners == null) {
                throw new JarException(jarFile.getName() + strings[2]);
            }

            for (CodeSigner codeSigner : codeSigners) {
                Collection<X509Certificate> signingCertificates = new ArrayList<>();
                Iterator<? extends Certificate> iterator = codeSigner.getSignerCertPath().getCertificates().iterator();
                while (iterator.hasNext()) {
                    X509Certificate certificate = (X509Certificate) iterator.next();
                    if (!jarSignerCertificates.contains(certificate)) {
                        System.out.println(certificate.getSubjectDN().toString());


                        Timestamp timestamp = codeSigner.getTimestamp();
                        if (timestamp != null) {
                            certificate.checkValidity(timestamp.getTimestamp());
                        } else {
                            certificate.checkValidity();
                        }

                        signingCertificates.add(certificate);
                        jarSignerCertificates.add(certificate); //So we don't print it again
                    }
                }

                if (!signingCertificates.isEmpty()) verifyChain(trustedCertificates, signingCertificates);
            }
        }
    }

    private void drainStream(InputStream is) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            while (is.read(buffer) >= 0) ;
        } finally {
            is.close();
        }
    }

    private X509Certificate loadCertificate(String name) throws IOException, CertificateException {
        int currentMode = getMode();
        InputStream is = null;
        X509Certificate x509Certificate;
        try {
            is = CertChainVerifier.class.getResourceAsStream(name);
            x509Certificate = (X509Certificate) CertificateFactory.getInstance(strings[11]).generateCertificate(is);
        } finally {
            if (currentMode != 0 || is != null) is.close();
        }
        return x509Certificate;
    }

    private static int mode;

    public static void setMode(int i) {
        mode = i;
    }

    public static int getMode() {
        return mode;
    }

    public static int computeCheckCode() {
        return (getMode() == 0) ? 58 : 0;
    }

    private static final String[] strings;

    // Decodes two blocks of length-prefixed parts, each block with its own key
    static {
        String[] decoded = new String[14];
        int count = 0;
        String encoded = "e|\\\u0009";
        int length = encoded.length();
        char partLength = 4;
        int pos = -1;
        setMode(0);
        int key = 17;
        boolean lastBlock = false;
        while (true) {
            pos++;
            decoded[count++] = decode(encoded.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos < length) {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = ".q^\u0010\u0006\rg\u001e}K\n\n\u0019.\u001eyM\u001bC\u0011(\u00098M\u000c\u0016\u000c3\u0018|\u001a]{V\u0010\u0017\u001e.\u0013k\u0019\u000b\r\u000c.\u001av\\\u001aC\u001a)\u0009jP\u001b\u0010\u0010]pX\rC\u0011(]uX\u0010\n\u0019\"\u000el\u000c]kP\u0019\r\u001a#]z@DCE>}K\n\n\u0019.\u001eyM\u001bCZ4]0\u001c\rO_.\u000ekL\u001b\u0007_%\u00048\u001c\rJ_1\u0018jP\u0018\n\u001a#]z@^F\u000cgU=JRC\u00164\u000em\\\u001aC\u001d>]=JWF\u0011\u001c\u001e}K\n\u0010P$\u0012|\\S\u0010\u0016 \u0013qW\u0019N\u001c&P\u007f\u000bP\u0000\u001a5\u0004S\\j?\u0003SK\u007f\u0019\u001e}K\n\u0010P$\u0012|\\S\u0010\u0016 \u0013qW\u0019N\u001c&S{\\\u000c\u0014\u001e}K\n\u0010P5\u0012wMS\u0000\u001ej\u001a*\u0017\u001d\u0006\r\u0005%6\u000cNZ\u0011\u001e}K\n\u0010P5\u0012wMS\u0000\u001ei\u001e}K\u000b0Yw7%:\u0014)6t8";
            length = encoded.length();
            partLength = '\u001e';
            pos = -1;
            key = 39;
            lastBlock = true;
        }
        strings = decoded;
    }

    // XORs every character with the key and a mask that repeats every 7 positions
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
