/*
 * Converts activation data to and from XML. serializeSentData writes an ActivationRequest as an
 * ActivationSentData document and returns the text. parseReceivedData builds an android.sax
 * element tree for ActivationReceivedData and attaches one small listener to each element of
 * interest. Each listener writes its element's text into the static lastResult, which the method
 * creates before parsing and returns afterwards. parseStatus parses a separate status document
 * with a LicenseXmlHandler and returns the ExpirationInfo that handler built.
 */
package com.syvetra.activation;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xmlpull.v1.XmlSerializer;

public class ActivationXml {
	/**
	 * Shared target of the element listeners, replaced by each parseReceivedData call; a listener
	 * run before any call has set it would dereference null.
	 */
	static ActivationInfo lastResult;

	/**
	 * Builds the whole document in memory, with every tag in the empty namespace, and returns it
	 * as a string.
	 */
	public static String serializeSentData(ActivationRequest request,
			Context context) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// Writes the XML declaration with UTF-8 and standalone set to yes; the encoding here is
		// only a label, since the output goes to a StringWriter and the caller chooses the bytes.
		serializer.startDocument("UTF-8", true);

		// Indenting puts nested start and end tags on their own lines, so the output is readable
		// without changing which elements it contains.
		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);

		// Each element carries the ActivationRequest field declared at the same place in its order.
		serializer.startTag("", "ActivationSentData");

		// Control data
		serializer.startTag("", "ControlData");
		serializer.startTag("", "Version");
		serializer.text(request.getRequestId());
		serializer.endTag("", "Version");
		serializer.endTag("", "ControlData");

		// User data
		serializer.startTag("", "UserData");

		serializer.startTag("", "EMail");
		serializer.text(request.getClientName());
		serializer.endTag("", "EMail");

		serializer.startTag("", "AllowComercialEMails");
		// Boolean.toString gives exactly "true" or "false", so each flag element holds one of
		// those two words.
		serializer.text(Boolean.toString(request.isSendOnline()));
		serializer.endTag("", "AllowComercialEMails");

		serializer.startTag("", "CountryID");
		serializer.text(request.getClientId());
		serializer.endTag("", "CountryID");

		serializer.endTag("", "UserData");

		// Activation Wizard
		serializer.startTag("", "ActivationWizardData");

		serializer.startTag("", "LaunchMode");
		serializer.text(request.getVersion());
		serializer.endTag("", "LaunchMode");

		serializer.startTag("", "LocalDataCorrupted");
		serializer.text(Boolean.toString(request.isTrial()));
		serializer.endTag("", "LocalDataCorrupted");

		serializer.startTag("", "ActivationIDAsked");
		serializer.text(Boolean.toString(request.isNotifyEnabled()));
		serializer.endTag("", "ActivationIDAsked");

		serializer.startTag("", "EMailAsked");
		serializer.text(Boolean.toString(request.isOffline()));
		serializer.endTag("", "EMailAsked");

		serializer.startTag("", "CountryIDAsked");
		serializer.text(Boolean.toString(request.isOffline()));// Sends the
																	// EMailAsked
																	// value
		serializer.endTag("", "CountryIDAsked");

		serializer.startTag("", "PandaClientAsked");
		serializer.text(Boolean.toString(request.isUpgrade()));
		serializer.endTag("", "PandaClientAsked");

		serializer.startTag("", "ExpandMaintenanceAsked");
		serializer.text(Boolean.toString(request.isSilent()));
		serializer.endTag("", "ExpandMaintenanceAsked");

		serializer.endTag("", "ActivationWizardData");

		// Current Maintenance Data
		serializer.startTag("", "CurrentMaintenanceData");

		serializer.startTag("", "VersionType");
		serializer.text(request.getLevel());
		serializer.endTag("", "VersionType");

		serializer.startTag("", "ProductVersion");
		serializer.text(request.getSerialNumber());
		serializer.endTag("", "ProductVersion");

		serializer.startTag("", "ProductID");
		serializer.text(request.getSolutionId());
		serializer.endTag("", "ProductID");

		serializer.startTag("", "ActivationCode");
		serializer.text(request.getActivationCode());
		serializer.endTag("", "ActivationCode");

		serializer.startTag("", "ComputerID");
		serializer.text(request.getDeviceId());
		serializer.endTag("", "ComputerID");

		serializer.startTag("", "ProductLanguage");
		serializer.text(request.getSerialType());
		serializer.endTag("", "ProductLanguage");

		serializer.endTag("", "CurrentMaintenanceData");

		// endDocument closes any still-open tags and flushes the serializer, so it must come
		// before the writer is read or buffered output could be missing.
		serializer.endDocument();

		return writer.toString();
	}

	/**
	 * Listeners fire only for elements at the exact paths registered below; an element missing
	 * from the data leaves its field as the new ActivationInfo had it, and an element at another
	 * depth is ignored.
	 */
	public static ActivationInfo parseReceivedData(String data)
			throws IOException, SAXException {
		// Must come before parsing, because every listener writes through lastResult.
		lastResult = new ActivationInfo();
		RootElement root = new RootElement("ActivationReceivedData");

		Element eValid = root.getChild("ValidActivationData");
		Element eInvalid = root.getChild("InvalidActivationData");

		// These intermediate elements only locate deeper children and get no listeners of their
		// own.
		Element eControl = eValid.getChild("ExpirationControl");
		Element eControlD = eControl.getChild("ControlData");
		Element eData = eControl.getChild("ExpirationControlData");
		Element eCD = eData.getChild("ClientData");
		Element eProd = eData.getChild("ProductData");
		Element eValidation = eProd.getChild("ValidationData");

		// Handle elements that we're interested in
		Element eClientId = eValid.getChild("ClientID");
		// eClientId is reused for every leaf; each getChild call returns the element whose
		// end-text listener is set on the next line.
		eClientId.setEndTextElementListener(new ClientIdListener());
		eClientId = eValid.getChild("ActivationCode");
		eClientId.setEndTextElementListener(new ActivationCodeListener());
		eClientId = eValid.getChild("LicenseVersion");
		eClientId.setEndTextElementListener(new LicenseVersionListener());
		eClientId = eValid.getChild("ProductLicenseVersion");
		eClientId
				.setEndTextElementListener(new ProductLicenseVersionListener());
		eClientId = eValid.getChild("ProductLicenseDuration");
		eClientId
				.setEndTextElementListener(new ProductLicenseDurationListener());
		eClientId = eValid.getChild("MyAccount");
		eClientId.setEndTextElementListener(new MyAccountListener());

		// Version and InternetDateTime are read from ControlData under ExpirationControl, not from
		// the top of ValidActivationData.
		eClientId = eControlD.getChild("Version");
		eClientId.setEndTextElementListener(new VersionElementListener());
		eClientId = eControlD.getChild("InternetDateTime");
		eClientId.setEndTextElementListener(new InternetDateTimeListener());

		// ErrorCode sits under InvalidActivationData, next to ValidActivationData, so one parse
		// can fill fields from either branch.
		eClientId = eInvalid.getChild("ErrorCode");
		eClientId.setEndTextElementListener(new ErrorCodeListener());

		eClientId = eCD.getChild("Registered");
		eClientId.setEndTextElementListener(new RegisteredListener());
		eClientId = eCD.getChild("Autobilling");
		eClientId.setEndTextElementListener(new AutobillingListener());

		// The ProductID and VersionType listeners use Integer.parseInt, so non-numeric text in
		// those elements throws NumberFormatException while parsing.
		eClientId = eProd.getChild("ProductID");
		eClientId.setEndTextElementListener(new ProductIdListener());
		eClientId = eProd.getChild("VersionType");
		eClientId.setEndTextElementListener(new VersionTypeListener());
		eClientId = eProd.getChild("ExpirationDate");
		eClientId.setEndTextElementListener(new ExpirationDateListener());
		eClientId = eProd.getChild("Expired");
		eClientId.setEndTextElementListener(new ExpiredListener());

		eClientId = eValidation.getChild("User");
		eClientId.setEndTextElementListener(new UserListener());
		eClientId = eValidation.getChild("Password");
		eClientId.setEndTextElementListener(new PasswordListener());

		// Start parsing
		Xml.parse(new ByteArrayInputStream(data.getBytes("UTF-8")),
				Xml.Encoding.UTF_8, root.getContentHandler());

		// Returns the object the listeners filled; lastResult keeps pointing at it until the next
		// call replaces it.
		return lastResult;
	}

	/**
	 * The declared checked exceptions can only come from setFeature; anything thrown while
	 * creating the parser or parsing, IOException and SAXException included, is rethrown wrapped
	 * in a RuntimeException.
	 */
	public static ExpirationInfo parseStatus(String aData)
			throws ParserConfigurationException, SAXNotRecognizedException,
			SAXNotSupportedException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace processing off, the handler gets element names exactly as written,
		// prefixes included.
		factory.setFeature("http://xml.org/sax/features/namespaces", false);
		factory.setFeature("http://xml.org/sax/features/namespace-prefixes",
				false);

		ExpirationInfo result = null;
		try {
			SAXParser parser = factory.newSAXParser();
			LicenseXmlHandler handler = new LicenseXmlHandler();
			parser.parse(
					new ByteArrayInputStream(aData.getBytes("UTF-8")),
					handler);
			result = handler.getInfo();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}

}
