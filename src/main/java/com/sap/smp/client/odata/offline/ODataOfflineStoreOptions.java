/*
 * Mutable settings for opening an offline store, which callers fill in through the public fields.
 * Defining requests are checked and added by addDefiningRequest into a private set that package
 * code reads through getDefiningRequests.
 */
package com.sap.smp.client.odata.offline;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.odata.exception.ODataException;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * ODataOfflineStoreOptions class
 *
 * Options for initializing an offline store
 */
public class ODataOfflineStoreOptions {
    public String  host;
    public String port;
    public String serviceRoot;
    public String storeName;
    public String storePath;
    public String extraStreamParms;
    public String urlSuffix;
    /**
     * addDefiningRequest does not write to this map; it fills defReqs.
     */
    public final Map<String, String> definingRequests = new Hashtable<String, String>();
    private Set<DefiningRequest> defReqs = new HashSet<DefiningRequest>();

    public final Map<String, String> customHeaders  = new Hashtable<String, String>();
    public final Map<String, String> customCookies  = new Hashtable<String, String>();

    public String storeEncryptionKey;
    public boolean enableHTTPS = false;
    public boolean enableRepeatableRequests = true;
    public HttpConversationManager conversationManager;
    public int pageSize = -1;

    public ODataOfflineStoreOptions() {

    }

    public void addDefiningRequest(String name, String resourcePath, boolean mustPushBeforePull) throws ODataException {
        // Check if arg is valid
        if (null == name || name.length () <= 0 || null == resourcePath || resourcePath.length () <= 0) {
            throw ODataOfflineException.createWithCode(MessageCode.INVALID_DEFINING_REQUEST, (name == null) ? "null" : name, (resourcePath == null )? "null": resourcePath);
        }
        defReqs.add(new DefiningRequest(name, resourcePath, mustPushBeforePull));
    }
    
    Set<DefiningRequest> getDefiningRequests() {
        // Returns the live set, so changes made by the caller affect these options.
        return defReqs;
    }

}
