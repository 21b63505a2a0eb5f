package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataRawValueDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.xscript.atom.AtomValue;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.json.JsonReader;
import com.sap.xscript.json.JsonValue;
import com.sap.xscript.xml.XmlDocument;
import com.sap.xscript.xml.XmlElement;

import java.net.URL;

/**
 * Turns a response body into the payload the request asked for: an entity, an entity set, a
 * property, a link or a list of links read through xscript (Atom or JSON by the content type),
 * or the raw text for $value and $count.
 */
class PayloadHandler {

	private final URLParser.URLParserResult parserResult;
	private final String resourcePath;
	private final URL baseURL;
	private final CsdlDocument csdl;
	private final boolean json;

	private PayloadHandler(final URLParser.URLParserResult parserResult, final String resourcePath, final URL baseURL,
			final CsdlDocument csdl, final boolean json) {
		this.parserResult = parserResult;
		this.resourcePath = resourcePath;
		this.baseURL = baseURL;
		this.csdl = csdl;
		this.json = json;
	}

	/**
	 * Returns the handler for a response to the given request: JSON when the content type names
	 * json, Atom/XML otherwise.
	 */
	static PayloadHandler getHandler(final URLParser.URLParserResult parserResult, final String resourcePath,
			final URL baseURL, final String contentType, final CsdlDocument csdl, final ODataRequestParamSingle.Mode mode) {
		final boolean json = contentType != null && contentType.toLowerCase().contains(ODataOnlineStrategyAsync.CONTENT_TYPE_JSON);
		return new PayloadHandler(parserResult, resourcePath, baseURL, csdl, json);
	}

	/**
	 * Parses the body. A body that does not fit the expected payload raises a
	 * DataDeserializationError.
	 */
	ODataPayload handle(final String body) throws ODataParserException {
		final ODataPayload.Type type = parserResult.getType();
		if (type == ODataPayload.Type.Raw) {
			return new ODataRawValueDefaultImpl(body);
		}
		if (type == null || type == ODataPayload.Type.None || type == ODataPayload.Type.Metadata) {
			return null;
		}
		try {
			final DataContext context = json ? ODataContext.forJSON(csdl, parserResult.getEntitySet())
					: ODataContext.forATOM(csdl, parserResult.getEntitySet());
			final Object document = json ? JsonReader.read(body) : XmlDocument.parseMixed(body, true).getRootElement();
			switch (type) {
			case Entity:
				final EntityValue entity = (EntityValue) parse(document, parserResult.getEntityType(), context);
				return ODataAPIBridge.inst.createEntity(entity, csdl, context, baseURL, json);
			case EntitySet:
				final EntityValueList list = (EntityValueList) parse(document, DataType.listOf(parserResult.getEntityType()), context);
				return ODataAPIBridge.inst.createEntitySet(list, csdl, baseURL, json);
			case Property:
				final String name = parserResult.getPropertyName() != null ? parserResult.getPropertyName()
						: parserResult.getFunctionImportName();
				final DataValue value = parse(document, parserResult.getDataType(), context);
				return value == null ? new ODataPropertyDefaultImpl(name) : ODataAPIBridge.inst.createProperty(name, value);
			case Link:
				return ODataAPIBridge.inst.createLink(json ? JsonValue.parseLink(document, parserResult.getEntityType(), context)
						: AtomValue.parseLink((XmlElement) document, parserResult.getEntityType(), context));
			case LinkList:
				return ODataAPIBridge.inst.createLinkList(json ? JsonValue.parseLinks(document, parserResult.getEntityType(), context)
						: AtomValue.parseLinks((XmlElement) document, parserResult.getEntityType(), context));
			default:
				throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError,
						"Unexpected payload type " + type + " for " + resourcePath);
			}
		} catch (final RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("PayloadHandler could not parse the response to " + resourcePath, e);
			}
			throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
		}
	}

	private DataValue parse(final Object document, final DataType type, final DataContext context) {
		return json ? JsonValue.parseDocument(document, type, context) : AtomValue.parseDocument((XmlElement) document, type, context);
	}
}
