package com.brisano.util;

import com.brisano.general.BrisanoLogger;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Parses XML data (e.g. the stored event registration) into a DOM document. */
public class ProcessXMLData
{
	/** The parsed document, null when the data is no well-formed XML. The JDK parser is used: the old Xerces that FOP brings is on the class path too. */
	public static Document getDocument(InputStream in)
	{
		try
		{
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl",null);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			return factory.newDocumentBuilder().parse(in);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ProcessXMLData.java","getDocument()","cannot parse the XML data",e);
			return null;
		}
	}
}
