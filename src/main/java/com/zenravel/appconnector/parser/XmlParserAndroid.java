/*
 * Evaluates XPath expressions on a DOM element given at construction, or on a context node the
 * caller supplies, and returns the matched nodes as a list. getAttributes and the one-argument
 * getElements route to the same evaluation, so an attribute path such as "@id" simply returns
 * attribute nodes.
 */
package com.zenravel.appconnector.parser;

import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml parser: XPath expressions evaluated on a node or, without node, on the document element.
 */
public class XmlParserAndroid implements Parser {

	private Element root;

	/**
	 * Created once per parser and reused for every evaluation.
	 */
	private XPath xPath = XPathFactory.newInstance().newXPath();

	public XmlParserAndroid(Element root) {
		this.root = root;
	}

	@Override
	public List<?> getElements(String idCell, Object node) throws ParserException {
		List<Node> results = new ArrayList<Node>();
		try {
			// The NODESET result type requires an expression that selects nodes; an expression
			// that yields a number or string raises XPathExpressionException, which is reported
			// below.
			NodeList nodes = (NodeList) xPath.evaluate(idCell, node != null ? node : root, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				results.add(nodes.item(i));
			}
		} catch (XPathExpressionException e) {
			// The message carries the failing expression so the bad path can be identified.
			throw new ParserException("Failed to evaluate xpath: " + idCell);
		}
		return results;
	}

	@Override
	public List<?> getAttributes(String idCell, Object node) throws ParserException {
		return getElements(idCell, node);
	}

	@Override
	public List<?> getElements(String idCell) throws ParserException {
		return getElements(idCell, null);
	}

}
