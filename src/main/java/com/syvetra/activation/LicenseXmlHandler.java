/*
 * SAX handler that turns an expiration answer into an ExpirationInfo. startDocument creates a
 * fresh info, characters collects element text, and endElement copies the text of each known
 * element into its matching field before clearing the buffer. Unknown elements are ignored, and
 * getInfo returns the result after parsing.
 */
package com.syvetra.activation;

import com.syvetra.utils.SystemUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LicenseXmlHandler extends DefaultHandler {
    private ExpirationInfo info;
    private StringBuilder text = new StringBuilder();

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Single-character chunks that are a newline or a space are dropped. Longer chunks are
        // kept whole, including any surrounding whitespace.
        if(length > 1 ||
           length == 1 && ch[start] != '\n' && ch[start] != ' ') {
            text.append(ch, start, length);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // whitespace between tags is not part of the next value
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Element names are matched by qName, with exact case.
        if(qName.equals("Version")) {
            info.setStatusText(text.toString());
        }
        else if(qName.equals("InternetDateTime")) {
            if (text.length() > 0) {
                try {
                    // Date parse failures are swallowed, leaving expirationTime at 0.
                    info.setExpirationTime(SystemUtils.parseDate(text.toString(), "yyyy-MM-dd'T'HH:mm:ss"));
                } catch (Exception e) {
                }
            }
        }
        else if(qName.equals("Registered")) {
            // Boolean.parseBoolean gives true only for "true" in any case. Anything else,
            // including empty text, gives false.
            info.setRegistered(Boolean.parseBoolean(text.toString()));
        }
        else if(qName.equals("Autobilling")) {
            info.setAutoBilling(Boolean.parseBoolean(text.toString()));
        }
        else if(qName.equals("ClientID")) {
            // The ClientID text goes into errorText, which storeExpiration saves as the client id.
            info.setErrorText(text.toString());
        }
        else if(qName.equals("ProductID")) {
            // Unlike the date fields, the integer and long fields are parsed without a catch.
            // Empty or non-numeric text throws NumberFormatException out of the parse.
            info.setProductId(Integer.parseInt(text.toString()));
        }
        else if(qName.equals("VersionType")) {
            info.setVersionType(Integer.parseInt(text.toString()));
        }
        else if(qName.equals("ExpirationDate")) {
            if(text.length() > 0) {
                try{
                    info.setInternetDate(SystemUtils.parseDate(text.toString(), "yyyy-MM-dd"));
                }
                catch (Exception e){ }
            }
        }
        else if(qName.equals("Expired")) {
            info.setExpired(Boolean.parseBoolean(text.toString()));
        }
        else if(qName.equals("ErrorCode")) {
            info.setErrorCode(Long.parseLong(text.toString()));
        }
        // Clearing here means a parent element's value holds only the text after its last child.
        text.setLength(0);

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        info = new ExpirationInfo();
        text = new StringBuilder();
    }

    /**
     * Returns null if no document has started yet.
     */
    public ExpirationInfo getInfo() {
        return info;
    }
}
