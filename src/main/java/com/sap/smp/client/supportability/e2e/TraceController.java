package com.sap.smp.client.supportability.e2e;

import android.util.Log;

import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;
import com.sap.smp.client.supportability.e2e.btxmodel.ClientTraceType;
import com.sap.smp.client.supportability.e2e.btxmodel.Message;
import com.sap.smp.client.supportability.e2e.btxmodel.TransactionStep;
import com.sap.smp.client.supportability.e2e.guid.GuidGenerator;
import com.sap.smp.client.supportability.e2e.guid.IGuid;
import com.sap.smp.client.supportability.e2e.passport.SAPPassport;
import com.sap.smp.client.version.e2etrace.ComponentVersion;

import java.io.StringWriter;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Builds and serializes the BTX model. The single instance is created lazily by the
 * SingletonHolder class when getInstance() is first called.
 */
public class TraceController {

    /**
     * Passed into every new passport and step. The default 0 appears as "0000" in steps.
     */
    private int traceFlags = 0;
    /**
     * Shared by all timestamps. The constructor sets it to UTC, so output does not depend on the
     * device time zone.
     */
    private DateFormat dateFormatter = new SimpleDateFormat(TIMESTAMP_PATTERN);

    /**
     * The %s is filled with ComponentVersion.getVersion() in createTransaction().
     */
    private static final String CLIENT_INFORMATION = "SMPClientSDK %s Android";
    private static final String CLIENT_TYPE = "Mobile";
    private static final String REQUEST_TYPE = "http";

    /**
     * Placeholder request line that each new message starts with until setRequestLine() replaces
     * it.
     */
    private static final String DEFAULT_REQUESTLINE = "GET http://localhost HTTP/1.1";

    private static final String MESSAGE_NAME_PREFIX = "Message-";
    private static final String STEP_NAME_PREFIX = "Step-";

    private static final String LOG_TAG = "SAP-E2E-TraceController";
    private static final String TIMESTAMP_PATTERN = "dd.MM.yyyy HH:mm:ss.SSS z";
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String XML_VERSION = "7.1.10";

    private TraceController() {
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * SingletonHolder is initialised on the first call, and class initialisation runs only once,
     * so all callers share one instance.
     */
    public static TraceController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the traceflags parameter as a hex binary string of 4 characters, padded
     * where necessary. Empty string is returned for Integer.MIN_VALUE.
     * 
     */
    private static String getTraceFlagAsHexBinaryString(int traceFlags) {
        // Four hex digits, zero padded: 255 gives "00ff". Negative values give eight digits, e.g.
        // -1 gives "ffffffff".
        return (traceFlags == Integer.MIN_VALUE) ? "" : String.format("%04x", traceFlags);
    }

    /**
     * Adds a client trace to the specified message.
     * 
     */
    public void addClientTraceToMessage(Message message, String fileName, String format,
            String contentType, String value) {
        if (message == null) {
            throw new IllegalArgumentException("Message cannot be null");
        }
        ClientTraceType ct = new ClientTraceType();
        ct.setFileName(fileName);
        ct.setFormat(format);
        ct.setContentType(contentType);
        ct.setValue(value);
        message.getClientTraceList().add(ct);
    }

    /**
     * Adds a client trace to the specified transaction.
     * 
     */
    public void addClientTraceToTransaction(BusinessTransaction transaction, String fileName,
            String format, String contentType, String value) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction cannot be null");
        }
        ClientTraceType ct = new ClientTraceType();
        ct.setFileName(fileName);
        ct.setFormat(format);
        ct.setContentType(contentType);
        ct.setValue(value);
        transaction.getClientTraceList().add(ct);
    }

    /**
     * Adds a {@link Message} to the given {@link TransactionStep}.
     * 
     * @param step the step that the message will be added to.
     * @return a new {@link Message} added to the given step.
     */
    public Message addMessage(TransactionStep step) {
        if (step == null) {
            throw new IllegalArgumentException("Step cannot be null");
        }
        // Numbering reads the list size and only adds afterwards. Holding the class lock across
        // all steps keeps two concurrent calls from getting the same number.
        synchronized (Message.class) {
            // Numbering is 1-based: the third message of a step gets 3.
            int messageNum = step.getMessageList().size() + 1;
            // The passport links the new random ID to the step's root context as its parent.
            IGuid parentId = step.getRootContextID();
            IGuid id = new GuidGenerator().generate128bitRandomGuid();
            SAPPassport p = new SAPPassport(parentId, id, traceFlags);

            // For example "<hex id>-2-3" for the third message of the step with index 2.
            String messageGuid = String.format("%1$s-%2$d-%3$d", id.toHexBinary(),
                    step.getIndex(), messageNum);
            Message m = new Message(BigInteger.valueOf(messageNum), p, id, messageGuid);
            m.setDsrGuid(id.toHexBinary());
            m.setName(MESSAGE_NAME_PREFIX + messageNum);
            // Counts, duration and request line get defaults, so a message whose request never
            // sets them still carries values.
            m.setSent(BigInteger.valueOf(0));
            m.setRcvd(BigInteger.valueOf(0));
            m.setDuration(BigInteger.valueOf(0));
            m.setRequestLine(DEFAULT_REQUESTLINE);

            m.setxTimestamp(formatTimeStamp(System.currentTimeMillis()));

            step.getMessageList().add(m);
            return m;
        }
    }

    /**
     * Creates a new {@link TransactionStep} and adds it to the given {@link BusinessTransaction}.
     * 
     * @param transaction the parent transaction for the new {@link TransactionStep}.
     * @return new {@link TransactionStep} instance.
     */
    public TransactionStep createStep(BusinessTransaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction cannot be null");
        }
        synchronized (TransactionStep.class) {
            // Also 1-based: the first step of transaction "T" gets ID "T-1" and name "Step-1".
            int stepNum = transaction.getTransactionStepList().size() + 1;
            String stepID = transaction.getId() + "-" + String.valueOf(stepNum);
            String stepName = STEP_NAME_PREFIX + String.valueOf(stepNum);
            String timestamp = formatTimeStamp(System.currentTimeMillis());
            String flags = getTraceFlagAsHexBinaryString(traceFlags);
            TransactionStep step = new TransactionStep(stepID, stepName, timestamp, flags,
                    transaction.getGuid());
            step.setReqType(REQUEST_TYPE);
            // This index reappears in the GUID of every message of this step.
            step.setIndex(stepNum);
            transaction.getTransactionStepList().add(step);
            return step;
        }
    }

    /**
     * Creates a new {@link BusinessTransaction} with a randomly generated guid.
     * 
     * @param name of the new transaction.
     * @param clientHost name of the host (client).
     * @return new {@link BusinessTransaction} instance.
     */
    public BusinessTransaction createTransaction(String name, String clientHost) {
        // Only the name is checked for null.
        if (name == null) {
            throw new IllegalArgumentException("Transaction name cannot be null");
        }
        IGuid guid = new GuidGenerator().generate128bitRandomGuid();
        String timestamp = formatTimeStamp(System.currentTimeMillis());
        BusinessTransaction tx = new BusinessTransaction(guid, name, timestamp);
        tx.setClientHost(clientHost);
        tx.setClientType(CLIENT_TYPE);
        tx.setXmlVersion(XML_VERSION);
        tx.setClientInformation(String.format(CLIENT_INFORMATION, ComponentVersion.getVersion()));
        return tx;
    }

    /**
     * Flattens the given request/response headers into one string.
     * 
     * @param headersMap to flatten
     * @return string representation of the headers map.
     */
    public String flattenHeaders(Map<String, String> headersMap) {
        if (headersMap == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Writes one "Name: value\r\n" line per entry, in the map's iteration order. An empty map
        // gives "", a null map gives null.
        for (String headerName : headersMap.keySet()) {
            sb.append(headerName).append(": ").append(headersMap.get(headerName));
            sb.append("\r\n");
        }
        return sb.toString();
    }

    public String formatTimeStamp(long timestamp) {
        synchronized (dateFormatter) {
            return dateFormatter.format(new Date(timestamp));
        }
    }
    
    /**
     * Generates BTX XML representation of the given business transaction. Steps without
     * messages are removed first.
     * 
     * @param btx the {@link BusinessTransaction} for generating BTX XML representation.
     * @return the string representation of BTX.
     * @throws BTXSerializationException if serialization fails.
     */
    public String generateBTX(BusinessTransaction btx) throws BTXSerializationException {
        if (btx == null) {
            throw new IllegalArgumentException("Transaction cannot be null");
        }
        // Removes empty steps from the given transaction itself, not from a copy, so they stay
        // removed afterwards.
        Iterator<TransactionStep> iter = btx.getTransactionStepList().iterator();
        while (iter.hasNext()) {
            TransactionStep step = iter.next();
            if (step.getMessageList().size() == 0) {
                Log.w(LOG_TAG, "Step '" + step.getName()
                        + "' has been removed since it contains no messages.");
                iter.remove();
            }
        }

        // This Format writes the declaration at the top of the XML.
        Serializer serializer = new Persister(new Format(XML_DECLARATION));
        StringWriter stringWriter = new StringWriter();

        try {
            serializer.write(btx, stringWriter);
        } catch (Exception e) {
            throw new BTXSerializationException(
                    "Serialization failed for business transaction: " + btx.getName(), e);
        }
        return stringWriter.toString();
    }

    public int getTraceFlags() {
        return traceFlags;
    }

    /**
     * Sets the flags to be used in the SAP passport component of messages.
     */
    public void setTraceFlags(int traceFlags) {
        // Flags are read when steps and messages are created, so only those created after this
        // call use the new value.
        this.traceFlags = traceFlags;
    }

    private static class SingletonHolder {
        private static final TraceController INSTANCE = new TraceController();
    }

}
