/*
 * Checks ConfigLoader against inline XML that is passed in as UTF-8 bytes.
 */
package pl.com.galmelix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

class ConfigLoaderTest {

    private static TreeMap load(String xml) throws Exception {
        return new ConfigLoader().load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void readsEntriesAndRejectsMalformedXml() throws Exception {
        // Only entry elements count: their key and val attributes become map pairs, the other
        // element is skipped, and Map.equals lets the TreeMap match Map.of.
        assertEquals(Map.of("width", "480", "height", "320"),
                load("<config><entry key=\"width\" val=\"480\"/><other key=\"x\" val=\"y\"/><entry key=\"height\" val=\"320\"/></config>"));
        // An unclosed entry element makes the parse fail, and load passes the SAXParseException
        // out.
        assertThrows(SAXParseException.class, () -> load("<config><entry key=\"width\" val=\"480\"></config>"));
    }
}
