/*
 * Stands in for android.util.Xml.parse under Robolectric: the JDK's SAX parser reads the stream
 * and sends each parse event to the caller's ContentHandler.
 */
package com.syvetra.host;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** Host part: Robolectric has no native Expat behind Xml.parse, so the JDK's SAX parser does that work. */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the handler receives namespace URIs and local names in
            // its element callbacks.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            InputSource source = new InputSource(in);
            // Turns the enum's name into a charset name, for example UTF_8 into UTF-8, so the
            // parser decodes the bytes with the caller's encoding.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Rethrown as SAXException because parse declares only IOException and SAXException.
            throw new SAXException(e);
        }
    }
}
