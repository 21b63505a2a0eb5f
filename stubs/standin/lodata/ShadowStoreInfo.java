/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.StoreInfo (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.StoreInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(StoreInfo.class)
public class ShadowStoreInfo {

    @RealObject
    private StoreInfo real;

    private Model.StoreInfo info() {
        return Heap.of(real);
    }

    @Implementation
    protected long jniNew() {
        return Heap.handle(new Model.StoreInfo());
    }

    @Implementation
    protected void jniFini() {
        Heap.free((Long) Heap.field(real, "handle"));
    }

    @Implementation
    protected String getServiceRoot() {
        return info().serviceRoot;
    }

    @Implementation
    protected void setServiceRoot(String serviceRoot) {
        info().serviceRoot = serviceRoot;
    }

    @Implementation
    protected String getHost() {
        return info().host;
    }

    @Implementation
    protected void setHost(String host) {
        info().host = host;
    }

    @Implementation
    protected int getPort() {
        return info().port;
    }

    @Implementation
    protected void setPort(int port) {
        info().port = port;
    }

    @Implementation
    protected String getUsername() {
        return info().username;
    }

    @Implementation
    protected void setUsername(String username) {
        info().username = username;
    }

    @Implementation
    protected String getPassword() {
        return info().password;
    }

    @Implementation
    protected void setPassword(String password) {
        info().password = password;
    }

    @Implementation
    protected void setURLSuffix(String urlSuffix) {
        info().urlSuffix = urlSuffix;
    }

    @Implementation
    protected String getStoreName() {
        return info().storeName;
    }

    @Implementation
    protected void setStoreName(String storeName) {
        info().storeName = storeName;
    }

    @Implementation
    protected String getStorePath() {
        return info().storePath;
    }

    @Implementation
    protected void setStorePath(String storePath) {
        info().storePath = storePath;
    }

    @Implementation
    protected void setStoreEncryptionKey(String storeEncryptionKey) {
        info().encryptionKey = storeEncryptionKey;
    }

    @Implementation
    protected void setEnableHttps(boolean enable) {
        info().https = enable;
    }

    @Implementation
    protected void setEnableRepeatableRequests(boolean enable) {
        info().repeatableRequests = enable;
    }

    @Implementation
    protected void setExtraStreamParms(String parms) {
        info().extraStreamParms = parms;
    }

    @Implementation
    protected void setPageSize(int pageSize) {
        info().pageSize = pageSize;
    }

    @Implementation
    protected void addCustomCookie(String cookie, String value, LODataError error) {
        info().cookies.put(cookie, value);
    }

    @Implementation
    protected void addCustomHeader(String header, String value, LODataError error) {
        info().headers.put(header, value);
    }

    /** The Java layer passes the defining request's name first. */
    @Implementation
    protected void addDefiningRequest(String name, String url, boolean includeSubNavigations, LODataError error) {
        if (url == null || url.trim().isEmpty()) {
            Engine.set(Heap.<Model.Error>of(error), new Engine.Failed(Engine.BAD_ARGUMENT, "a defining request needs a resource path"));
            return;
        }
        info().definingRequests.put(name, url.trim());
    }
}
