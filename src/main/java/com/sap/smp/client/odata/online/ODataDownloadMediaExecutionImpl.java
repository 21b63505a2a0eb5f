package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.odata.store.ODataDownloadMediaExecution;

import java.net.URL;
import java.util.Date;

/**
 * <p> ODataDownloadMediaExecutionImpl class. </p>
 */
class ODataDownloadMediaExecutionImpl implements ODataDownloadMediaExecution {

    /**
     * The counter is shared by all instances and bumped on each construction. This keeps ids apart
     * for executions made in the same millisecond with the same URL hash. For example, hash 42,
     * counter 7 and time 1000 give "id42_7_1000".
     */
    private static int counter = 0;
    private IHttpConversation conversation;
    /**
     * Null until setStatus is called. MediaResourceHandler sets InProgress right after
     * construction.
     */
    private Status status;
    private URL url;
    private String uniqueId;

    /**
     * 
     * <p> Constructor. </p>
     * 
     * @param url
     *            the URL
     */
    public ODataDownloadMediaExecutionImpl(final URL url) {
        this.url = url;
        // Without a URL the id has no hash part. For example, counter 3 and time 1000 give
        // "id_3_1000".
        if(url == null){
            uniqueId = "id_" + counter++ + "_" + new Date().getTime(); 
        }
        else{
            uniqueId = "id" + url.hashCode() + "_" + counter++ + "_" + new Date().getTime();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataDownloadMediaExecution#cancelExecution()
     */
    @Override
    public void cancelExecution() {
        // The status is not changed here. The conversation reports the cancellation, and the
        // handler's cancellation callbacks then set Canceled. setConversation must have been
        // called first.
        this.conversation.cancel();
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataDownloadMediaExecution#getStatus()
     */
    @Override
    public Status getStatus() {
        return this.status;
    }

    /**
     * Returns the url for this request.
     */
    @Override
    public URL getURL() {
        return this.url;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * <p> Sets the conversation. </p>
     * 
     * @param conversation
     *            the conversation to set
     */
    public void setConversation(final IHttpConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * <p> Sets the status. </p>
     * 
     * @param status
     *            the status to set
     */
    public void setStatus(final Status status) {
        this.status = status;
    }

}
