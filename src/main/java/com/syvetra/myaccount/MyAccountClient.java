/*
 * Both public operations pass their SOAP operation name to call, which signs the request in place,
 * writes it into an envelope, posts it and, on a 200 reply, parses the answer into the given
 * MyAccountData. The request is changed by each call, since its Digest field is overwritten before
 * sending.
 */
package com.syvetra.myaccount;

import android.util.Xml;

import com.syvetra.utils.Md5Utils;
import com.syvetra.utils.SignatureInfo;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import a.b.a.m;

/**
 * Sends a MyAccountRequest to the account service as a SOAP call, one string element per request
 * property, and reads the answer: the result by its MyAccountResult name, and the account's
 * MyAccountId, CustomerId and Email. Any failure (no network, a status other than 200, an answer
 * that can't be read) gives ERROR_GENERIC; nothing is thrown.
 */
public class MyAccountClient {
	private static final String SERVICE_URL = "http://myaccount.vendor.example/myaccount/MyAccount.asmx";
	private static final String NAMESPACE = "http://myaccount.vendor.example/";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Fields of response may already be set even when the result is ERROR_GENERIC, because the
	 * parser fills them as it meets them, before a bad Result name throws.
	 */
	public static MyAccountResult reserveMyAccount(MyAccountRequest request, MyAccountData response) {
		return call("ReserveMyAccount", request, response);
	}

	public static MyAccountResult associateNewCode(MyAccountRequest request, MyAccountData response) {
		return call("AssociateNewCode", request, response);
	}

	private static MyAccountResult call(String operation, MyAccountRequest request, MyAccountData response) {
		// Starts as ERROR_GENERIC, so a missing status line, a status other than 200 or any
		// exception returns it.
		MyAccountResult result = MyAccountResult.ERROR_GENERIC;
		try {
			// Signing comes first because writeEnvelope reads the field values afterward, so the
			// fresh digest is what gets sent.
			sign(request);

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(SERVICE_URL);
			StringEntity se = new StringEntity(writeEnvelope(operation, request), HTTP.UTF_8);
			se.setContentType("text/xml; charset=utf-8");
			post.setEntity(se);
			// The action is the namespace followed by the operation name, as in NAMESPACE +
			// "ReserveMyAccount".
			post.setHeader("SOAPAction", NAMESPACE + operation);

			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine() != null &&
					httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = readAnswer(EntityUtils.toString(httpResponse.getEntity()), response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The Digest property signs the values of the other properties.
	 */
	private static void sign(MyAccountRequest request) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < request.a(); i++) {
			// Skips the index equal to DIGEST's ordinal, so the digest never covers its own old
			// value; with three indexes and DIGEST at 1, only indexes 0 and 2 are signed, in index
			// order.
			if (i != MyAccountField.DIGEST.ordinal()) {
				values.add(request.a(i).toString());
			}
		}
		request.setField(MyAccountField.DIGEST, Md5Utils.buildSignature(values, new SignatureInfo()));
	}

	private static String writeEnvelope(String operation, MyAccountRequest request) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		// Prefixes are bound before the first tag, so the envelope and body come out as soap:
		// names and the operation element as an n0: name.
		serializer.setPrefix("soap", SOAP_ENV);
		serializer.setPrefix("n0", NAMESPACE);
		serializer.startTag(SOAP_ENV, "Envelope");
		serializer.startTag(SOAP_ENV, "Body");
		serializer.startTag(NAMESPACE, operation);

		// One table is shared across the loop and a fresh m is made per index; each element is
		// named by info.k, holds request.a(i).toString() as text and is written in the empty
		// namespace.
		Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
		for (int i = 0; i < request.a(); i++) {
			m info = new m();
			request.a(i, properties, info);
			serializer.startTag("", info.k);
			serializer.text(request.a(i).toString());
			serializer.endTag("", info.k);
		}

		serializer.endTag(NAMESPACE, operation);
		serializer.endTag(SOAP_ENV, "Body");
		serializer.endTag(SOAP_ENV, "Envelope");
		serializer.endDocument();
		return writer.toString();
	}

	private static MyAccountResult readAnswer(String answer, MyAccountData response)
			throws XmlPullParserException, IOException {
		MyAccountResult result = MyAccountResult.ERROR_GENERIC;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(answer));
		// Visits every start tag up to the end of the document; a later tag with a matching name
		// overwrites the earlier value, and tags with other names are ignored.
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// With no Result element the result stays ERROR_GENERIC, even if the account fields
			// were filled.
			if (name.equals("Result")) {
				// an unknown name throws and ends as ERROR_GENERIC
				result = MyAccountResult.valueOf(parser.nextText().trim());
			} else if (name.equals("MyAccountId")) {
				response.setMyAccountId(parser.nextText().trim());
			} else if (name.equals("CustomerId")) {
				response.setCustomerId(parser.nextText().trim());
			} else if (name.equals("Email")) {
				response.setEmail(parser.nextText().trim());
			}
		}
		return result;
	}
}
