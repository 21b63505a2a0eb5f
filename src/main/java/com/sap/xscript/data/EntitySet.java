/*
 * Describes one entity set of a data model: its entity type, local and qualified names, a
 * singleton flag, an int of system flags, annotations kept both as a list and as a name-keyed map,
 * path bindings to other entity sets, and DataMetric slots named for online, offline, download and
 * upload operations. All state is plain fields reached through getters and setters. Setters store
 * values without checks, and no member derives one field from another. EntitySetList_SortByName
 * orders sets through getName, while toString reports the qualified name instead.
 */
package com.sap.xscript.data;

/**
 * Represents an Entity Set, with a reference to its Entity Type.
 */
public class EntitySet {
    /**
     * The list and the map are separate collections created with each instance; getAnnotation
     * searches only the map, so an annotation placed only in the list is not found by name.
     */
    protected AnnotationList annotationList_ = new AnnotationList();

    protected AnnotationMap annotationMap_ = new AnnotationMap();

    /**
     * Every DataMetric field starts null and holds only what its setter last stored; no getter
     * creates a metric on demand, so a caller reading one must handle null until something has set
     * it.
     */
    protected DataMetric downloadCreateEntityTime_;

    protected DataMetric downloadDeleteEntityTime_;

    protected DataMetric downloadFollowedNextCount_;

    protected DataMetric downloadOfflineQueryTime_;

    protected DataMetric downloadOfflineResultRows_;

    protected DataMetric downloadOnlineQueryTime_;

    protected DataMetric downloadOnlineResultBytes_;

    /**
     * The _gzip slot sits beside downloadOnlineResultBytes_ as an independent field; setting one
     * never touches the other, and the online pair below works the same way.
     */
    protected DataMetric downloadOnlineResultBytes_gzip_;

    protected DataMetric downloadPhaseTime_;

    protected DataMetric downloadUpdateEntityTime_;

    /**
     * Null until setEntityType is called; nothing here keeps it consistent with the names.
     */
    protected EntityType entityType_;

    /**
     * Defaults to false; read by isSingleton and written by setSingleton.
     */
    protected boolean isSingleton_;

    /**
     * Returned by both getLocalName and getName.
     */
    protected String localName_;

    protected DataMetric offlineCreateEntityTime_;

    protected DataMetric offlineDeleteEntityTime_;

    protected DataMetric offlineExecuteQueryTime_;

    protected DataMetric offlineQueryResultRows_;

    protected DataMetric offlineUpdateEntityTime_;

    protected DataMetric onlineCreateEntityTime_;

    protected DataMetric onlineCreateLinkTime_;

    protected DataMetric onlineDeleteEntityTime_;

    protected DataMetric onlineDeleteLinkTime_;

    protected DataMetric onlineExecuteQueryTime_;

    protected DataMetric onlineFollowedNextCount_;

    protected DataMetric onlineHttpResponseTime_;

    protected DataMetric onlineQueryResultBytes_;

    protected DataMetric onlineQueryResultBytes_gzip_;

    protected DataMetric onlineQueryResultRows_;

    protected DataMetric onlineUpdateEntityTime_;

    protected DataMetric onlineUpdateLinkTime_;

    /**
     * Set independently of localName_; toString reports this value, not the local name, under the
     * name key.
     */
    protected String qualifiedName_;

    /**
     * Created with each instance and returned live by getPathBindings, so bindings are added by
     * changing that map; this class has no setter for it.
     */
    protected EntitySetMap pathBindings_ = new EntitySetMap();

    /**
     * No bit of this value is read in this class; it stays 0 until setSystemFlags stores
     * something.
     */
    protected int systemFlags_;

    protected DataMetric uploadTime_;

    /**
     * Goes through getAnnotationMap rather than the field, so it reads whatever map that getter
     * returns; what comes back for an unknown name is up to AnnotationMap.get.
     */
    public Annotation getAnnotation(String name) {
        return getAnnotationMap().get(name);
    }

    /**
     * Returns the live list held by this entity set, so changes made through it stay with the set;
     * getAnnotationMap does the same for the map.
     */
    public AnnotationList getAnnotationList() {
        return annotationList_;
    }

    public AnnotationMap getAnnotationMap() {
        return annotationMap_;
    }

    public DataMetric getDownloadCreateEntityTime() {
        return downloadCreateEntityTime_;
    }

    public DataMetric getDownloadDeleteEntityTime() {
        return downloadDeleteEntityTime_;
    }

    public DataMetric getDownloadFollowedNextCount() {
        return downloadFollowedNextCount_;
    }

    public DataMetric getDownloadOfflineQueryTime() {
        return downloadOfflineQueryTime_;
    }

    public DataMetric getDownloadOfflineResultRows() {
        return downloadOfflineResultRows_;
    }

    public DataMetric getDownloadOnlineQueryTime() {
        return downloadOnlineQueryTime_;
    }

    public DataMetric getDownloadOnlineResultBytes() {
        return downloadOnlineResultBytes_;
    }

    public DataMetric getDownloadOnlineResultBytes_gzip() {
        return downloadOnlineResultBytes_gzip_;
    }

    public DataMetric getDownloadPhaseTime() {
        return downloadPhaseTime_;
    }

    public DataMetric getDownloadUpdateEntityTime() {
        return downloadUpdateEntityTime_;
    }

    public EntityType getEntityType() {
        return entityType_;
    }

    public String getLocalName() {
        return localName_;
    }

    /**
     * Returns the local name.
     */
    public String getName() {
        // This is the value EntitySetList_SortByName compares when a list of entity sets is
        // ordered by name.
        return getLocalName();
    }

    public DataMetric getOfflineCreateEntityTime() {
        return offlineCreateEntityTime_;
    }

    public DataMetric getOfflineDeleteEntityTime() {
        return offlineDeleteEntityTime_;
    }

    public DataMetric getOfflineExecuteQueryTime() {
        return offlineExecuteQueryTime_;
    }

    public DataMetric getOfflineQueryResultRows() {
        return offlineQueryResultRows_;
    }

    public DataMetric getOfflineUpdateEntityTime() {
        return offlineUpdateEntityTime_;
    }

    public DataMetric getOnlineCreateEntityTime() {
        return onlineCreateEntityTime_;
    }

    public DataMetric getOnlineCreateLinkTime() {
        return onlineCreateLinkTime_;
    }

    public DataMetric getOnlineDeleteEntityTime() {
        return onlineDeleteEntityTime_;
    }

    public DataMetric getOnlineDeleteLinkTime() {
        return onlineDeleteLinkTime_;
    }

    public DataMetric getOnlineExecuteQueryTime() {
        return onlineExecuteQueryTime_;
    }

    public DataMetric getOnlineFollowedNextCount() {
        return onlineFollowedNextCount_;
    }

    public DataMetric getOnlineHttpResponseTime() {
        return onlineHttpResponseTime_;
    }

    public DataMetric getOnlineQueryResultBytes() {
        return onlineQueryResultBytes_;
    }

    public DataMetric getOnlineQueryResultBytes_gzip() {
        return onlineQueryResultBytes_gzip_;
    }

    public DataMetric getOnlineQueryResultRows() {
        return onlineQueryResultRows_;
    }

    public DataMetric getOnlineUpdateEntityTime() {
        return onlineUpdateEntityTime_;
    }

    public DataMetric getOnlineUpdateLinkTime() {
        return onlineUpdateLinkTime_;
    }

    public EntitySetMap getPathBindings() {
        return pathBindings_;
    }

    public String getQualifiedName() {
        return qualifiedName_;
    }

    public int getSystemFlags() {
        return systemFlags_;
    }

    public DataMetric getUploadTime() {
        return uploadTime_;
    }

    public boolean isSingleton() {
        return isSingleton_;
    }

    /**
     * Like the other metric setters, stores the reference as given, null included, replacing any
     * earlier metric.
     */
    public void setDownloadCreateEntityTime(DataMetric value) {
        downloadCreateEntityTime_ = value;
    }

    public void setDownloadDeleteEntityTime(DataMetric value) {
        downloadDeleteEntityTime_ = value;
    }

    public void setDownloadFollowedNextCount(DataMetric value) {
        downloadFollowedNextCount_ = value;
    }

    public void setDownloadOfflineQueryTime(DataMetric value) {
        downloadOfflineQueryTime_ = value;
    }

    public void setDownloadOfflineResultRows(DataMetric value) {
        downloadOfflineResultRows_ = value;
    }

    public void setDownloadOnlineQueryTime(DataMetric value) {
        downloadOnlineQueryTime_ = value;
    }

    public void setDownloadOnlineResultBytes(DataMetric value) {
        downloadOnlineResultBytes_ = value;
    }

    public void setDownloadOnlineResultBytes_gzip(DataMetric value) {
        downloadOnlineResultBytes_gzip_ = value;
    }

    public void setDownloadPhaseTime(DataMetric value) {
        downloadPhaseTime_ = value;
    }

    public void setDownloadUpdateEntityTime(DataMetric value) {
        downloadUpdateEntityTime_ = value;
    }

    public void setEntityType(EntityType value) {
        entityType_ = value;
    }

    /**
     * Sets the local name.
     */
    public void setLocalName(String value) {
        // Only the local name changes; qualifiedName_ is left as it was, so renaming a set means
        // updating both.
        localName_ = value;
    }

    public void setOfflineCreateEntityTime(DataMetric value) {
        offlineCreateEntityTime_ = value;
    }

    public void setOfflineDeleteEntityTime(DataMetric value) {
        offlineDeleteEntityTime_ = value;
    }

    public void setOfflineExecuteQueryTime(DataMetric value) {
        offlineExecuteQueryTime_ = value;
    }

    public void setOfflineQueryResultRows(DataMetric value) {
        offlineQueryResultRows_ = value;
    }

    public void setOfflineUpdateEntityTime(DataMetric value) {
        offlineUpdateEntityTime_ = value;
    }

    public void setOnlineCreateEntityTime(DataMetric value) {
        onlineCreateEntityTime_ = value;
    }

    public void setOnlineCreateLinkTime(DataMetric value) {
        onlineCreateLinkTime_ = value;
    }

    public void setOnlineDeleteEntityTime(DataMetric value) {
        onlineDeleteEntityTime_ = value;
    }

    public void setOnlineDeleteLinkTime(DataMetric value) {
        onlineDeleteLinkTime_ = value;
    }

    public void setOnlineExecuteQueryTime(DataMetric value) {
        onlineExecuteQueryTime_ = value;
    }

    public void setOnlineFollowedNextCount(DataMetric value) {
        onlineFollowedNextCount_ = value;
    }

    public void setOnlineHttpResponseTime(DataMetric value) {
        onlineHttpResponseTime_ = value;
    }

    public void setOnlineQueryResultBytes(DataMetric value) {
        onlineQueryResultBytes_ = value;
    }

    public void setOnlineQueryResultBytes_gzip(DataMetric value) {
        onlineQueryResultBytes_gzip_ = value;
    }

    public void setOnlineQueryResultRows(DataMetric value) {
        onlineQueryResultRows_ = value;
    }

    public void setOnlineUpdateEntityTime(DataMetric value) {
        onlineUpdateEntityTime_ = value;
    }

    public void setOnlineUpdateLinkTime(DataMetric value) {
        onlineUpdateLinkTime_ = value;
    }

    /**
     * Sets the fully qualified name of the Entity Set.
     */
    public void setQualifiedName(String value) {
        qualifiedName_ = value;
    }

    public void setSingleton(boolean value) {
        isSingleton_ = value;
    }

    public void setSystemFlags(int value) {
        systemFlags_ = value;
    }

    public void setUploadTime(DataMetric value) {
        uploadTime_ = value;
    }

    /**
     * Returns a string holding the type and the qualified name.
     */
    @Override
    public String toString() {
        // For example, a set with qualified name Ns.Orders yields an AnyMap holding @type
        // EntitySet and name Ns.Orders, and the result is that map's toString.
        AnyMap json = new AnyMap();

        json.set("@type", StringValue.of("EntitySet"));
        json.set("name", StringValue.of(getQualifiedName()));

        return json.toString();
    }
}
