package at.talvenex.subappnews.backend.asyncrssclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parser of and Rss Node
 */
public class RssParser {
    /**
     * parse a byte buffer containing UTF-8 encoded XML text to an RssFeed.
     * @param buffer XML text to be parsed
     * @return parsed result
     */
    public RssFeed parse(byte[] buffer) throws IOException, SAXException, ParserConfigurationException {
        // The bytes are decoded as UTF-8 regardless of any encoding declared inside the XML.
        return parse(new String(buffer, "UTF-8"));
    }

    /**
     * parse a string buffer containing XML text to an RssFeed.
     * @param xml XML text to be parsed
     * @return parsed result
     */
    public RssFeed parse(String xml) throws ParserConfigurationException, SAXException, IOException {
        // A new factory and reader on every call, so parse() keeps no state between feeds.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        XMLReader xmlReader = saxParser.getXMLReader();
        // do not resolve external entities; ignored where the reader does not support it
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
        }
        RssHandler rssHandler = new RssHandler();
        xmlReader.setContentHandler(rssHandler);
        // The text is turned back into UTF-8 bytes; the InputSource names UTF-8 as their encoding,
        // so the parser does not take it from the XML declaration.
        ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        InputSource inputSource = new InputSource(in);
        inputSource.setEncoding("UTF-8");
        xmlReader.parse(inputSource);
        return rssHandler.getRssFeed();
    }
}
