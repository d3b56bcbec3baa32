package pl.com.galmelix.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads the name/value pairs of one XML document through an {@link AttributesHandler}.
 */
public class ConfigLoader {

    /**
     * Returns only entry elements, key to val; malformed XML throws SAXParseException.
     */
    public TreeMap load(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        AttributesHandler handler = new AttributesHandler(this);
        // A parser is made per call, so one loader can load repeatedly.
        SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        return handler.getValues();
    }

}
