/*
 * Builds Parser objects from raw text. XML is parsed into a DOM, and its root element is wrapped
 * in XmlParserAndroid. JSON text goes straight to JsonParserAndroid. A failure in either path is
 * rethrown as ParserException.
 */
package com.zenravel.appconnector;

import com.zenravel.appconnector.parser.JsonParserAndroid;
import com.zenravel.appconnector.parser.XmlParserAndroid;
import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;
import com.zenravel.parser.service.IParserFactory;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ParserFactory implements IParserFactory {
    @Override
    public Parser createXmlParser(String xml) throws ParserException {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Turns off external general and parameter entities before the builder is created. An
            // implementation that rejects a feature throws ParserConfigurationException, and
            // parsing then goes on with its defaults.
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignored) {
                // feature not supported by this parser implementation
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is encoded as UTF-8 bytes, so the parser reads it as UTF-8.
            Document doc = db.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

            Element xmlDocument = doc.getDocumentElement();

            return new XmlParserAndroid(xmlDocument);
        }
        catch (Exception e){
            // The message appends the exception's text, but the exception itself is not attached
            // as the cause.
            throw new ParserException("Unable to create XmlParser"+e);
        }
    }

    @Override
    public Parser createJsonParser(String json) throws ParserException {
        try {
            return new JsonParserAndroid(json);
        }
        catch (Exception e)
        {
            throw new ParserException("Failed to create JsonParser"+e);
        }
    }
}
