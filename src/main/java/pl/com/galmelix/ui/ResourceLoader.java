package pl.com.galmelix.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import pl.com.galmelix.util.FileUtil;
import pl.com.galmelix.util.StringUtil;

public class ResourceLoader {

    private static final String[] strings;

    private ResourceLoader() {
    }

    public static URL getLocalizedResource(String name) {
        String country = Locale.getDefault().getCountry();
        return ResourceLoader.class.getClassLoader().getResource(strings[6] + country.toLowerCase() + "/" + name);
    }

    public static byte[] loadDataFile(String filename) {
        return readResource(strings[3] + filename);
    }

    public static byte[] readResource(String name) {
        byte[] fileBuffer = null;
        InputStream in = null;
        try {
            in = ResourceLoader.class.getClassLoader().getResourceAsStream(name);
            fileBuffer = FileUtil.loadFile(in);
        } catch (Exception e) {
            // a missing or unreadable resource yields null
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // closing errors are ignored
                }
            }
        }
        return fileBuffer;
    }

    private static String getSimpleClassName(Class c) {
        String fname = c.getName();
        return fname.substring(fname.lastIndexOf(".") + 1);
    }

    public static String getMessage(String key) {
        return getMessageForClass(null, key);
    }

    public static String getMessageForClass(Class c, String key) {
        return getMessageForClassInLocale(c, key, null);
    }

    public static String getMessageInLocale(String key, Locale locale) {
        return getMessageForClassInLocale(null, key, locale);
    }

    public static String getMessageForClassInLocale(Class c, String key, Locale locale) {
        if (c != null) {
            key = getSimpleClassName(c) + "." + key;
        } else {
            key = "" + key;
        }
        ResourceBundle bundle;
        String result;
        if (locale != null) {
            bundle = ResourceBundle.getBundle(strings[0], locale);
            // a key missing here is looked up in the fallback locale; with no fallback to come it still throws
            result = bundle.containsKey(key) || strings[2].equals(locale.getLanguage()) ? bundle.getString(key) : null;
            if (StringUtil.isEmpty(result)) {
                if (!strings[2].equals(locale.getLanguage())) {
                    bundle = ResourceBundle.getBundle(strings[5], fallbackLocale, noDefaultLocale);
                    result = bundle.getString(key);
                }
            }
        } else {
            bundle = ResourceBundle.getBundle(strings[5]);
            result = bundle.containsKey(key) || strings[2].equals(Locale.getDefault().getLanguage()) ? bundle.getString(key) : null;
            if (StringUtil.isEmpty(result)) {
                if (!strings[2].equals(Locale.getDefault().getLanguage())) {
                    bundle = ResourceBundle.getBundle(strings[5], fallbackLocale, noDefaultLocale);
                    result = bundle.getString(key);
                }
            }
        }
        return result;
    }

    public static ImageIcon getIcon(String name) {
        return loadIcon(strings[4] + name);
    }

    public static ImageIcon loadIcon(String name) {
        ImageIcon icon = null;
        URL imgURL = ResourceLoader.class.getClassLoader().getResource(name);
        if (imgURL != null) {
            Image im = Toolkit.getDefaultToolkit().createImage(imgURL);
            if (im != null) {
                icon = new ImageIcon(im);
            }
        }
        return icon;
    }

    private static final Locale fallbackLocale;

    // the fallback lookup must not resolve through the default locale back to the bundle just tried
    private static final ResourceBundle.Control noDefaultLocale = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

    static {
        // decodes the packed string table
        String[] packed = {"%C|c+3Q2N>m!2\u0016-\u0001 e71\n'L7sj\u000c\u001a&@'r';\u000c\u00020A\u00020A\u00051N&ak\u0006<L=n7q", "Y?\u0000\u001fWO-N2B\u0011]NjQ}\\\u0019KMv[0K\u000f\u0016pfZ<[\u000e[Gp\u0005A6B\u000c\u0017"};
        int[] packedKeys = {103, 27};
        int[] mask = {50, 72, 53, 103, 35, 57, 24};
        String[] decoded = new String[7];
        int count = 0;
        for (int part = 0; part < packed.length; part++) {
            String source = packed[part];
            int length = source.length();
            int size = '#';
            int pos = -1;
            while (true) {
                pos++;
                char[] chars = source.substring(pos, pos + size).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] ^= packedKeys[part] ^ mask[j % 7];
                }
                decoded[count++] = new String(chars).intern();
                pos += size;
                if (pos >= length) {
                    break;
                }
                size = source.charAt(pos);
            }
        }
        strings = decoded;
        fallbackLocale = new Locale(strings[1]);
    }

}
