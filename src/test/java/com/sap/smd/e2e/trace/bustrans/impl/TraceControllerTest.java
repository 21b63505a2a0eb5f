/*
 * Drives the TraceController singleton through one business transaction holding a single step and
 * message, using stub request and response objects. It then reads the XML from getTransactionXML
 * as UTF-8 text and checks its ids, attributes, headers, timing and byte counts.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import static org.junit.Assert.assertTrue;

import com.sap.smd.e2e.trace.bustrans.IRequest;
import com.sap.smd.e2e.trace.bustrans.IResponse;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class TraceControllerTest {

	@Test
	public void stepWithMessageIsWrittenToTheBtxDocument() {
		IRequest request = new IRequest() {
			public String getContent() { return "GET /odata HTTP/1.1"; }
			public String getHeaders() { return "Accept: */*\r\n"; }
			public long getSentBytes() { return 10; }
		};
		IResponse response = new IResponse() {
			public int getResponseCode() { return 200; }
			public String getHeaders() { return "Content-Type: text/plain\r\n"; }
			public long getReceivedBytes() { return 20; }
		};
		TraceController controller = TraceController.getInstance();
		controller.setDeviceId("device1");
		controller.startTransactionResult("Expense");
		// The hex root context id becomes the transaction id. The step and correlation ids are
		// built from it with the suffixes -1 and -1-1.
		String root = controller.getRootContextId().getHex();
		controller.createStep(request);
		controller.addTransactionId(request, "0123456789ABCDEF0123456789ABCDEF");
		// The start and end times give the duration 250, that is 1250 minus 1000.
		controller.addMessage(request, response, 1000, 1250);
		controller.stopTransactionResult();

		String btx = new String(controller.getTransactionXML(), StandardCharsets.UTF_8);
		assertTrue(btx, btx.contains("<BusinessTransaction id=\"" + root + "\" name=\"Expense\""));
		assertTrue(btx.contains("clientHost=\"device1\" clientType=\"Mobile\">"));
		assertTrue(btx.contains("<TransactionStep id=\"" + root + "-1\" name=\"Step-1\""));
		assertTrue(btx.contains("traceflags=\"0a89\""));
		assertTrue(btx.contains("<Message id=\"1\" name=\"Mesage-1\" dsrGuid=\"0123456789ABCDEF0123456789ABCDEF\">"));
		// An X-CorrelationID header is added after the request's own headers in the written
		// document.
		assertTrue(btx.contains("<requestHeader>Accept: */*\r\nX-CorrelationID: " + root + "-1-1\r\n</requestHeader>"));
		assertTrue(btx.contains("<returnCode>200</returnCode><duration>250</duration>"));
		assertTrue(btx.contains("<sent>10</sent><rcvd>20</rcvd>"));
		assertTrue(btx.endsWith("</Message></TransactionStep></BusinessTransaction>"));
	}
}
