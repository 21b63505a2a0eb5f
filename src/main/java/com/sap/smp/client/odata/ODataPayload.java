package com.sap.smp.client.odata;

import com.sap.smp.client.odata.metadata.ODataMetadata;

import java.io.Serializable;

/**
 * Anything a request sends or a response carries: an entity, an entity set, a property, a link, a
 * raw value, the metadata or an error.
 */
public interface ODataPayload extends Serializable {

	/**
	 * The kind of a payload.
	 */
	enum Type {
		Entity, EntitySet, Property, Link, LinkList, Raw, Metadata, Error, MediaResource, None;

		/**
		 * Returns the kind of the given payload; null gives None.
		 */
		public static Type getTypeForPayload(final ODataPayload payload) {
			if (payload == null) {
				return None;
			} else if (payload instanceof ODataEntity) {
				return Entity;
			} else if (payload instanceof ODataEntitySet) {
				return EntitySet;
			} else if (payload instanceof ODataProperty) {
				return Property;
			} else if (payload instanceof ODataLink) {
				return Link;
			} else if (payload instanceof ODataLinkList) {
				return LinkList;
			} else if (payload instanceof ODataRawValue) {
				return Raw;
			} else if (payload instanceof ODataMetadata) {
				return Metadata;
			} else if (payload instanceof ODataError) {
				return Error;
			} else if (payload instanceof ODataUploadMedia) {
				return MediaResource;
			}
			return None;
		}
	}
}
