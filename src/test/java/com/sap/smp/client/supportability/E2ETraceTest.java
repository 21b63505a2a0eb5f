/*
 * Drives one end-to-end trace: a transaction with one step and a request whose request line,
 * headers, send and receive marks and return code are set. It then checks the BTX XML the manager
 * renders and the passport header the request produced. The header and transaction id are read
 * before endStep, which closes the step so that no further request can start on it.
 */
package com.sap.smp.client.supportability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sap.jdsr.util.ConvertHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class E2ETraceTest {

	@Test
	public void transactionWithStepAndRequestProducesBtxAndPassportHeader() throws Exception {
		E2ETraceManager traceManager = Supportability.getInstance()
				.getE2ETraceManager(RuntimeEnvironment.getApplication());
		// HIGH is set before the transaction starts so the request details are captured.
		traceManager.setE2ETraceLevel(E2ETraceLevel.HIGH);
		E2ETraceTransaction transaction = traceManager.startTransaction("Expense");
		E2ETraceStep step = transaction.startStep();
		// The request is started from the global trace object, not from the step.
		E2ETraceRequest request = Supportability.getInstance().getE2ETrace().startRequest();

		request.setRequestLine("GET http://127.0.0.1/odata HTTP/1.1");
		Map<String, String> headers = new HashMap<String, String>();
		// The BTX must show this header value masked with asterisks and must not contain its
		// encoded credential.
		headers.put("Authorization", "Basic c2VjcmV0");
		request.setRequestHeaders(headers);
		// The marks follow the request lifecycle: sending, sent, receiving, received.
		request.markSending();
		request.markSent();
		request.setReturnCode("200");
		request.markReceiving();
		request.markReceived();
		String passportHeader = request.getPassportHttpHeader();
		String transactionId = request.getTransactionID();
		step.endStep();
		assertNull(step.startRequest());

		String btx = traceManager.getBTX();
		assertTrue(btx.startsWith("<?xml"));
		assertTrue(btx.contains("<BusinessTransaction"));
		assertTrue(btx.contains("name=\"Expense\""));
		assertTrue(btx.contains("<TransactionStep"));
		assertTrue(btx.contains("GET http://127.0.0.1/odata HTTP/1.1"));
		assertTrue(btx.contains("Basic ***************"));
		assertTrue(!btx.contains("c2VjcmV0"));
		assertTrue(btx.contains("<returnCode>200</returnCode>"));

		// Version 3 and trace flag 3487, then the transaction id as text and as the connection id's bytes.
		assertTrue(passportHeader.startsWith("00030D9F"));
		// The header must contain the transaction id's ASCII bytes in hex after a 20 marker, and
		// the id itself in upper case after a 10 marker.
		assertTrue(passportHeader.contains("20" + ConvertHelper.byteArrayToHex(transactionId.getBytes(StandardCharsets.US_ASCII))));
		assertTrue(passportHeader.contains("10" + transactionId.toUpperCase()));
		// Ending the transaction's only step leaves the transaction in the Ended status.
		assertEquals(E2ETraceTransaction.TransactionStatus.Ended, transaction.getStatus());
	}
}
