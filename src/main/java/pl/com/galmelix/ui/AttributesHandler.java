package pl.com.galmelix.ui;

import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class AttributesHandler extends DefaultHandler {

  private TreeMap values=new TreeMap();

  final ConfigLoader owner;

  public AttributesHandler(ConfigLoader owner) {
    this.owner=owner;
  }

  @Override
  public void startDocument() throws SAXException{}

  @Override
  public void endDocument() throws SAXException{}

  @Override
  public void startElement(String namespaceUri,String localName,String qName,Attributes attributes) throws SAXException{
      if (!keys[2].equals(qName)){
          return;
      }
      values.put(attributes.getValue(keys[1]),attributes.getValue(keys[0]));
  }

  @Override
  public void characters(char[] ch,int start,int length) throws SAXException{}

  @Override
  public void endElement(String namespaceUri,String localName,String qName) throws SAXException{}

  @Override
  public void ignorableWhitespace(char[] ch,int start,int length) throws SAXException{}

  @Override
  public void processingInstruction(String target,String data) throws SAXException{}

  @Override
  public void skippedEntity(String name) throws SAXException{}

  @Override
  public void warning(SAXParseException exception) throws SAXException{throw exception;}

  @Override
  public void error(SAXParseException exception) throws SAXException{throw exception;}

  @Override
  public void fatalError(SAXParseException exception) throws SAXException{throw exception;}

  public TreeMap getValues(){
    return values;
  }

    private static final String[] keys;

    static {
        // decodes the packed string table
        String source = "j\rI\u0003w\u0009\\\u0005y\u0002Q?=";
        int[] mask = {118, 6, 79, 39, 46, 92, 117};
        String[] decoded = new String[3];
        int count = 0;
        int length = source.length();
        int size = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= 106 ^ mask[j % 7];
            }
            decoded[count++] = new String(chars).intern();
            pos += size;
            if (pos >= length) {
                break;
            }
            size = source.charAt(pos);
        }
        keys = decoded;
    }

}
