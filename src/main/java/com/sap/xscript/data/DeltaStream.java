/*
 * Holds the cursor state of a delta read: the current item, a closed flag and three links, all
 * kept in protected fields. Subclasses set these fields directly or through the setters, and
 * supply next, close and abort. Callers test the current item with hasEntity or hasLink before
 * calling getEntity or getLink, because those throw DataException on the wrong kind. The delta,
 * next and read links read as null until the stream is closed.
 */
package com.sap.xscript.data;

/// <summary>
/// Reads delta items (entities and changed links)
/// </summary>
public abstract class DeltaStream {
    public abstract void abort();

    public abstract void close();

    public Object getCurrent() {
        return getMyDeltaItem();
    }

    /**
     * Returns null while the stream is open, even if a link is already stored; the stored value
     * appears only once the closed flag is true.
     */
    public String getDeltaLink() {
        return getClosed() ? getMyDeltaLink() : null;
    }

    /**
     * Throws DataException, rather than returning null, when there is no current item or the item
     * is a ChangedLink.
     */
    public EntityValue getEntity() {
        Object current = getMyDeltaItem();
        if (current instanceof EntityValue) {
            return (EntityValue) current;
        }
        throw DataException.withMessage("Current delta item is not an entity");
    }

    public ChangedLink getLink() {
        Object current = getMyDeltaItem();
        if (current instanceof ChangedLink) {
            return (ChangedLink) current;
        }
        throw DataException.withMessage("Current delta item is not a link");
    }

    public String getNextLink() {
        return getClosed() ? getMyNextLink() : null;
    }

    public String getReadLink() {
        return getClosed() ? getMyReadLink() : null;
    }

    /**
     * False while no item is held, which is the field's initial state.
     */
    public boolean hasCurrent() {
        return getMyDeltaItem() != null;
    }

    public boolean hasEntity() {
        return getMyDeltaItem() instanceof EntityValue;
    }

    public boolean hasLink() {
        return getMyDeltaItem() instanceof ChangedLink;
    }

    public boolean isClosed() {
        return getClosed();
    }

    public abstract boolean next();

    /**
     * Raw protected accessors that back the public getters; isClosed returns this same flag.
     */
    protected boolean getClosed() {
        return closed_;
    }

    protected Object getMyDeltaItem() {
        return myDeltaItem_;
    }

    protected String getMyDeltaLink() {
        return myDeltaLink_;
    }

    protected String getMyNextLink() {
        return myNextLink_;
    }

    protected String getMyReadLink() {
        return myReadLink_;
    }

    protected void setClosed(boolean value) {
        this.closed_ = value;
    }

    protected void setMyDeltaItem(Object value) {
        this.myDeltaItem_ = value;
    }

    protected void setMyDeltaLink(String value) {
        this.myDeltaLink_ = value;
    }

    protected void setMyNextLink(String value) {
        this.myNextLink_ = value;
    }

    protected void setMyReadLink(String value) {
        this.myReadLink_ = value;
    }

    protected boolean closed_;

    protected Object myDeltaItem_;

    protected String myDeltaLink_;

    protected String myNextLink_;

    protected String myReadLink_;
}
