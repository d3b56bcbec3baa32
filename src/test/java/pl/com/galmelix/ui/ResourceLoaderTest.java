/*
 * Tests ResourceLoader's message lookup across locales, data files, localized pages and icons,
 * against bundles and files in the test resources; each test runs with Locale.US as the default,
 * and the previous default is put back afterwards since that setting is shared by the whole JVM.
 */
package pl.com.galmelix.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ResourceLoaderTest {

    private Locale defaultLocale;

    @BeforeEach
    void useUsLocale() {
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterEach
    void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    void messagesArePlainByClassAndFallBackToEnglishWhenEmpty() {
        Locale polish = new Locale("pl", "PL");
        assertEquals("Hello", ResourceLoader.getMessage("greeting"));
        assertEquals("Resource loader", ResourceLoader.getMessageForClass(ResourceLoaderTest.class, "title"));
        assertEquals("Witaj", ResourceLoader.getMessageInLocale("greeting", polish));
        // Both with an explicit Polish locale and with Polish as the default, farewell yields the
        // English text.
        assertEquals("Only in English", ResourceLoader.getMessageInLocale("farewell", polish));
        Locale.setDefault(polish);
        assertEquals("Only in English", ResourceLoader.getMessage("farewell"));
    }

    @Test
    void keyMissingInPolishIsTakenFromTheEnglishBundle() throws Exception {
        Locale polish = new Locale("pl", "PL");
        // A loader with a null parent over ResourceLoader's code location, the test classes root
        // and the with-en folder loads a second copy of ResourceLoader that sees the extra bundles
        // there; it is called by reflection because that class is not the one this test compiled
        // against.
        URL[] path = {ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation(),
                getClass().getResource("/"), getClass().getResource("/with-en/")};
        try (URLClassLoader loader = new URLClassLoader(path, null)) {
            Class<?> c = loader.loadClass(ResourceLoader.class.getName());
            assertEquals("From the English bundle", c.getMethod("getMessageInLocale", String.class, Locale.class).invoke(null, "enonly", polish));
            Locale.setDefault(polish);
            assertEquals("From the English bundle", c.getMethod("getMessage", String.class).invoke(null, "enonly"));
        }
    }

    @Test
    void dataFileIsReadOrNullWhenMissing() {
        assertArrayEquals("sample data\n".getBytes(StandardCharsets.UTF_8), ResourceLoader.loadDataFile("sample.txt"));
        // A missing data file gives null, not an exception.
        assertNull(ResourceLoader.loadDataFile("missing.txt"));
    }

    @Test
    void localizedPageIsFoundUnderTheCountry() {
        // With Locale.US the page resolves under help/us/, and a missing page gives null.
        assertTrue(ResourceLoader.getLocalizedResource("index.html").toString().endsWith("help/us/index.html"));
        assertNull(ResourceLoader.getLocalizedResource("missing.html"));
    }

    @Test
    void iconIsLoadedOrNullWhenMissing() {
        assertEquals(1, ResourceLoader.getIcon("dot.png").getIconWidth());
        assertNull(ResourceLoader.getIcon("missing.png"));
    }
}
