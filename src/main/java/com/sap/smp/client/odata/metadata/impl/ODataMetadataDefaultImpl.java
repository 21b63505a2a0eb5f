/*
 * Whole-service metadata: schema names, entity types, complex types and entity containers, each
 * keyed by string, plus the raw metadata document text. Implementing ODataMetadata makes it an
 * ODataPayload as well. All values are set once in the constructor and returned as is, so the
 * collections stay shared with whoever built them.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.ODataMetaComplexType;
import com.sap.smp.client.odata.metadata.ODataMetaEntityContainer;
import com.sap.smp.client.odata.metadata.ODataMetaEntityType;
import com.sap.smp.client.odata.metadata.ODataMetadata;

import java.util.Map;
import java.util.Set;

public class ODataMetadataDefaultImpl implements ODataMetadata {
	private static final long serialVersionUID = -4724961380259145127L;

	private final Set<String> schemaNames;
	private final Map<String, ODataMetaEntityType> entityTypes;
	private final Map<String, ODataMetaComplexType> complexTypes;
	private final Map<String, ODataMetaEntityContainer> entityContainers;
	/**
	 * Kept alongside the parsed maps; nothing here checks that the text and the maps agree.
	 */
	private final String xml;

	public ODataMetadataDefaultImpl(Set<String> schemaNames, Map<String, ODataMetaEntityType> entityTypes,
			Map<String, ODataMetaComplexType> complexTypes, Map<String, ODataMetaEntityContainer> entityContainers, String xml) {
		this.schemaNames = schemaNames;
		this.entityTypes = entityTypes;
		this.complexTypes = complexTypes;
		this.entityContainers = entityContainers;
		this.xml = xml;
	}

	@Override
	public Map<String, ODataMetaComplexType> getComplexTypes() {
		return complexTypes;
	}

	@Override
	public Map<String, ODataMetaEntityContainer> getEntityContainers() {
		return entityContainers;
	}

	@Override
	public Map<String, ODataMetaEntityType> getEntityTypes() {
		return entityTypes;
	}

	@Override
	public Set<String> getSchemaNames() {
		return schemaNames;
	}

	@Override
	public String getXml() {
		return xml;
	}
}
