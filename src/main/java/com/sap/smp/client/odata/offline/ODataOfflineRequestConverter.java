/*
 * Translates between the shim OData API and the lodata offline layer through static, stateless
 * methods. The request methods read an ODataRequestParamSingle and fill a caller-supplied
 * RequestSingle: each calls requestLo.init with the resource path and an HTTP method from
 * convertModeToMethod before setting headers or a payload. Entity payloads are converted by
 * ODataOfflineShimConverter. In the other direction, convertResponse maps each lodata response
 * type to a shim payload and type, and createResponseWithCode wraps them with status code,
 * Location and ETag. Media stream reads go only through convertStreamResponse.
 */
package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataLink;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.ODataUploadMedia;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntitySetDefaultImpl;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.impl.ODataLinkDefaultImpl;
import com.sap.smp.client.odata.impl.ODataLinkListDefaultImpl;
import com.sap.smp.client.odata.impl.ODataRawValueDefaultImpl;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeResult;
import com.sap.smp.client.odata.offline.lodata.EdmType;
import com.sap.smp.client.odata.offline.lodata.EntityContainer;
import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntitySetResult;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.EntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.EntityTypeResult;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.Link;
import com.sap.smp.client.odata.offline.lodata.Method;
import com.sap.smp.client.odata.offline.lodata.ModifiedEntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;
import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.PropertyResult;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;
import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.Store;
import com.sap.smp.client.odata.offline.lodata.StreamWriter;
import com.sap.smp.client.odata.offline.lodata.Value;
import com.sap.smp.client.odata.offline.lodata.ValueType;
import com.sap.smp.client.odata.store.ODataDownloadMediaResult;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataDownloadMediaResultDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * class ODataOfflineRequestConverter. Converter for offline requests.
 */
class ODataOfflineRequestConverter {

	/*
	 * convert request mode to HTTP method
	 */
	public static Method convertModeToMethod(ODataRequestParamSingle.Mode mode) {
		// NOT_SET is what any mode without a case below returns; a null mode makes the switch
		// throw NullPointerException.
		Method method = Method.NOT_SET;
		switch(mode) {
		case Create: 
			method = Method.POST;
			break;
			
		case Read: 
			method = Method.GET;
			break;
			
		case Update:
			method = Method.PUT;
			break;
			
		case Patch:
			method = Method.PATCH;
			break;
			
		case Delete: 
			method = Method.DEL;
			break;
			
		}
		
		return method;
	}
	
	/*
	 * Fills the RequestSingle (LODataOffline) for CUD operations on entities. 
	 */
	public static void convertModifyEntityRequest(ODataRequestParamSingle request, RequestSingle requestLo, Store store) 
		throws ODataException {

		// Unchecked cast: a payload that is not an ODataEntity raises ClassCastException here.
		ODataEntity entity = (ODataEntity) request.getPayload();
		Method method = Method.POST;
		EntityType entityType = null;
		
		// get entity metadata from string      
		LODataError error = new LODataError();
		// The LODataError is released by fini in the finally block, also when a lookup or
		// conversion throws.
		try {
			    // The shim entity's type name is resolved against the store's metadata; a failed
			    // lookup is reported through error, not by an exception.
			    entityType = store.getEntityTypeByName(entity.getEntityType(), error);
				if (!error.isOK())
					throw ODataOfflineException.createWithError(error);
				
				// For example, Create gives POST, Update gives PUT and Delete gives DEL.
				method = ODataOfflineRequestConverter.convertModeToMethod(request.getMode());
				
				// The instance is built on the request's allocator, so its memory is tied to
				// requestLo.
				ModifiedEntityTypeInstance entityInstance = 
						new ModifiedEntityTypeInstance(entityType, requestLo.getAllocator());
				
				// Copies the shim entity's property values into the lodata instance before it is
				// attached as payload.
				ODataOfflineShimConverter.convertToLODataEntity(entity, entityInstance, 
						requestLo.getAllocator());        
				        
				// format the expected results
				requestLo.init(request.getResourcePath(), method);
				// Must follow init, which resets the request with path and method.
				requestLo.setEntityPayload(entityInstance);
				
		} finally {
			error.fini();
		}
	}	
		
	/*
	 * Fills the RequestSingle (LODataOffline) for CUD operations on media stream. 
	 */
	public static void convertModifyMediaStream(ODataRequestParamSingle request, RequestSingle requestLo, Store store) 
	throws ODataException {

		ODataUploadMedia stream = (ODataUploadMedia) request.getPayload();
		Method method = Method.POST;
		// The upload is copied in chunks of at most 1024 bytes through this one reused buffer.
		int BUFFER_SIZE = 1024;
		byte [] buffer = new byte[BUFFER_SIZE];

		method = ODataOfflineRequestConverter.convertModeToMethod(request.getMode());
		// Checked only when assertions are enabled; a Read mode would otherwise reach the code
		// below with GET.
		assert method != Method.GET && method != Method.NOT_SET;
		
		// Only uploads need a body: Create, Update and Patch require both an input stream and a
		// content type, while Delete skips these checks.
		switch(request.getMode()) {
		case Create: 
		case Update:
		case Patch:
			if (stream.getInputStream() == null) 
				throw ODataOfflineException.createWithCode(MessageCode.NO_INPUTSTREAM_IN_MEDIA_RESOURCE);
			if (stream.getContentType() == null)
				throw ODataOfflineException.createWithCode(MessageCode.NO_CONTENT_TYPE_IN_MEDIA_RESOURCE);
			break;
		}
		requestLo.init(request.getResourcePath(), method);
		// The header takes the upload's content type as given by the caller.
		requestLo.setHeader("Content-Type", stream.getContentType(), null);
		        
		// Delete sends no body, so no stream writer is created for it.
		if (request.getMode() != ODataRequestParamSingle.Mode.Delete) {
			LODataError error = new LODataError();
			try {
				// The writer is created against the already initialised request, so init and the
				// header must come first.
				StreamWriter writer = store.createStreamWriter(requestLo, error);
				if (!error.isOK())
					throw ODataOfflineException.createWithError(error);
				
				InputStream inputStream = stream.getInputStream();
				while(true) {
					// A 2500-byte stream is sent as chunks of 1024, 1024 and 452 bytes; the next
					// read returns -1 and ends the loop.
					int numRead = inputStream.read(buffer, 0, BUFFER_SIZE);
					if (numRead <= 0)
						break;
					
					writer.writeNextChunk(buffer, numRead);
				}
			
			} catch (IOException ioe) {
				// Read failures surface as an offline exception carrying the IOException's
				// message.
				throw ODataOfflineException.createWithCode(MessageCode.ERROR_READING_FROM_INPUTSTREAM, ioe.getMessage());
			} finally {
				error.fini();
			}
		}
	}	
		
	/*
	 * Fills the RequestSingle (LODataOffline) for CUD operations on relationships. 
	 */
	public static void convertModifyRelationshipRequest(ODataRequestParamSingle request, RequestSingle requestLo) 
		throws ODataException {

		// Unchecked cast: the payload must be an ODataLink.
		ODataLink link = (ODataLink) request.getPayload();
		Method method = Method.POST;
		
		method = ODataOfflineRequestConverter.convertModeToMethod(request.getMode());
		assert method != Method.GET && method != Method.NOT_SET;
		
		// Create, Update and Patch reject a link with no resource path, passing "null" as the
		// message argument; Delete is not checked.
		switch(request.getMode()) {
		case Create: 
		case Update:
		case Patch:
			String linkPayload = link.getResourcePath();
			if (linkPayload == null)
				throw ODataOfflineException.createWithCode(MessageCode.INVALID_LINK_ADDRESS,
						"null");
		}
		        
		requestLo.init(request.getResourcePath(), method);
		// The link's resource path becomes the request body.
		requestLo.setLinkPayload(link.getResourcePath());
	}	
	
	/*
	 * Converts a READ request for the LOData offline support 
	 */
	public static void convertReadRequest(ODataRequestParamSingle request, RequestSingle requestLo) {
		
		// Always GET, whatever the request mode; the custom tag is copied only when one is set.
		requestLo.init(request.getResourcePath(), Method.GET);
		if (request.getCustomTag() != null)
			requestLo.setCustomTag(request.getCustomTag());
	}

	/*
	 *  Convert LOData (offline) response to api response
	 */
	public static ODataResponseSingle convertResponse(Response responseLo, ODataMetadata metadata, String httpMethod) throws ODataException {

		// Types that produce no payload (a missing entity or link, or NOT_SET) keep null and
		// Type.None.
		ODataPayload payload = null;
		ODataPayload.Type type = ODataPayload.Type.None;
		
		// entitySet, entityType, etc.
		EntityContainer entityContainer = responseLo.getEdm().getDefaultEntityContainer(); 		
		// Tag, ETag and Location are read once for every response type and passed on unchanged.
		String customTag = responseLo.getCustomTag();		
		String etag =  responseLo.getHeader("ETag");
		String Location = responseLo.getHeader("Location");
		
		switch(responseLo.getResponseType()) {
		case ENTITY_SET:	
			assert(responseLo.getEntitySetResult() != null);
			EntitySetResult entitySetResult = responseLo.getEntitySetResult();
			payload = null;

			ODataEntitySetDefaultImpl entitySet = null;
			List<ODataEntity> entries = new LinkedList<ODataEntity>();
			EntityType entityType = entitySetResult.getEntityType();
			com.sap.smp.client.odata.offline.lodata.EntitySet entitySetLo = entitySetResult.getEntitySet();
			
			// The entity set carries the inline count and the next link for paging, and its
			// resource path is the entity set's name.
			entitySet = new ODataEntitySetDefaultImpl(entitySetResult.getInlinecount(),
					   null, Collections.<String>emptySet());
			entitySet.setNextResourcePath(entitySetResult.getNextLink());
			entitySet.setEntities(entries);
			entitySet.setResourcePath(entitySetLo.getName());
			
			EntityTypeInstance[] instances =  entitySetResult.getEntityTypeInstances();
			
			// The property lists are taken once from the entity type and reused for every instance
			// in the loop.
			List<Property> pList = entityType.getProperties();		
			List<ComplexTypeProperty> ctList = entityType.getComplexTypeProperties();
			List<NavigationProperty> npList = entityType.getNavigationProperties();
			for(EntityTypeInstance instance: instances) {
				ODataEntity olEntity =ODataOfflineShimConverter.convertToShimEntity(instance, entityContainer, entityType, entitySetLo, pList, ctList, 
						npList, httpMethod);
				entries.add(olEntity);
			}
			payload = entitySet;
			type = ODataPayload.Type.EntitySet;
			break;
			
		case ENTITY_TYPE:
			assert(responseLo.getEntityTypeResult() != null);
			EntityTypeResult entityTypeResult = responseLo.getEntityTypeResult();
			EntityTypeInstance entityTypeInstance = entityTypeResult.getEntityTypeInstance();
			EntityType eType = entityTypeResult.getEntityType();
			
			payload = null;
			// A result without an instance yields no payload, leaving type None.
			if (entityTypeInstance != null) {
				payload =ODataOfflineShimConverter.convertToShimEntity(entityTypeInstance, entityContainer, eType, entityTypeResult.getEntitySet(), 
						eType.getProperties(), eType.getComplexTypeProperties(), eType.getNavigationProperties(), httpMethod);
				type = ODataPayload.Type.Entity;
			}
			break;
			
		case ENTITY_TYPE_PROPERTY:
		case COMPLEX_TYPE_PROPERTY:	
			assert(responseLo.getPropertyResult() != null);
			PropertyResult propertyResult = responseLo.getPropertyResult();
			// Simple and complex-type properties both come through the property result and map to
			// a simple shim property.
			payload = ODataOfflineShimConverter.convertToShimSimpleProperty(propertyResult.getProperty(), propertyResult.getValue());
			type = ODataPayload.Type.Property;
			assert(payload != null);
			break;
			
		case COMPLEX_TYPE:
			assert(responseLo.getComplexTypeResult() != null);
			ComplexTypeResult complexTypeResult = responseLo.getComplexTypeResult();
			payload = ODataOfflineShimConverter.convertToShimComplexProperty(complexTypeResult.getComplexTypeProperty(),
					complexTypeResult.getComplexTypeInstance());
			type = ODataPayload.Type.Property;
			assert(payload != null);
			break;
						
		case VALUE:
			assert(responseLo.getValue() != null);
			// Binary values become their EDM literal form; other values their string.
			String value = convertToShimRawValue(responseLo.getValue());
			assert(value != null);
			payload = new ODataRawValueDefaultImpl(value);
			type = ODataPayload.Type.Raw;
			break;
			
		case COUNT:
			long count = responseLo.getCount();
			// The count is sent as a decimal string, for example 42 becomes "42".
			payload = new ODataRawValueDefaultImpl(String.valueOf(count));
			type = ODataPayload.Type.Raw;
			break;
			
		case LINK:
			Link link = responseLo.getLink();
			payload = null;
			// A missing link leaves payload null and type None.
			if (link != null) {
				payload = new ODataLinkDefaultImpl(link.getURL());
				type = ODataPayload.Type.Link;
			}
			break;
			
		case LINKS:
			assert(responseLo.getLinksResult()!= null);
			List<Link> linksLo = responseLo.getLinksResult().getLinks();
			List<ODataLink> links =new LinkedList<ODataLink>();
			// Null entries in the lodata list are skipped, so the shim list may be shorter.
			for(Link dataLink: linksLo) {
				if (dataLink != null) 
					links.add(new ODataLinkDefaultImpl(dataLink.getURL()));
			}
			
			payload =new ODataLinkListDefaultImpl(links);
			type = ODataPayload.Type.LinkList;
			break;
			
		case SERVICE_DOCUMENT:
		case METADATA_DOCUMENT: 
			// both return the metadata passed in
			payload = metadata;
			// Both document types return the metadata object passed by the caller.
			type = ODataPayload.Type.Metadata;
			break;
			
		// Reached when a stream response comes through this method; callers must use
		// convertStreamResponse.
		case MEDIA_STREAM:
			// not supported through the common interface
			throw ODataOfflineException.createWithCode(MessageCode.WRONG_METHOD_FOR_STREAM_READ);
			
		case ERR:
			assert(responseLo.getError() != null);
			LODataError error = responseLo.getError();
			// The numeric error code becomes a string, paired with the reason text.
			payload = new ODataErrorDefaultImpl(String.valueOf(error.getCode()), error.getReason());
			type = ODataPayload.Type.Error;
			break;
		// No payload is built; the response carries only the status code and headers.
		case NOT_SET:
			// no content expected
			assert(responseLo.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT);
		
		}
		
		// The lodata status code is passed through unchanged as the Code header.
		return createResponseWithCode(responseLo.getStatusCode(), payload, type, customTag, Location, etag); 
	}
	
	/**
	 * Convert LOData response into a ODataDownloadMediaResult
	 * @param responseLO  LOData response
	 * @return corresponding ODataDownloadMediaResult
	 * @throws ODataException 
	 */
	public static ODataDownloadMediaResult convertStreamResponse(Response responseLO) throws ODataException {
		
		// -1 marks an unknown length.
		long length = -1;
		String type = null;
		
		assert(responseLO != null && responseLO.getStatusCode() >= 100  );
		
		switch(responseLO.getResponseType()) {
		case MEDIA_STREAM:
			assert(responseLO.getStreamResult() != null);
			type = responseLO.getHeader("Content-Type");
			// An absent or non-numeric Content-Length keeps length at -1; "2048" gives 2048.
			String responseLength = responseLO.getHeader("Content-Length");
			if (responseLength != null) {
				try {
				    length = Long.parseLong(responseLength);
				} catch (NumberFormatException e) {
					// length stays unknown
				}
			}
			// The media stream wraps both the stream result and its response.
			ODataOfflineMediaStream stream = new ODataOfflineMediaStream(responseLO.getStreamResult(), responseLO);	
			// The result is returned with an empty header map.
			return new ODataDownloadMediaResultDefaultImpl(stream, type, length, new HashMap<String, List<String>>());
			
		// Every other response type is rejected.
		default:
			// method should be called only for reading media streams
			throw ODataOfflineException.createWithCode(MessageCode.WRONG_METHOD_FOR_STREAM_READ);	
		}
	}

	/* 
	 * convert LOData (offline) Value to Shim raw value string
	 */
	public static String convertToShimRawValue(Value value) {
		
		// Binary values are rendered in EDM binary literal form; all others use the value's own
		// string form.
		if (value.getType() == ValueType.BINARY_TYPE) 
			return Value.toEdmLiteralForm(value, EdmType.BINARY);
		else
			return value.getString();
	}	
	/*
	 * Creates an instance of the ODataResponseSingleDefaultImpl class and
	 * populates it with the corresponding attributes 
	 */
	static ODataResponseSingle createResponseWithCode(int code, ODataPayload payload, ODataPayload.Type type, String customTag,
			            String location, String etag) {
		// Code is always set, for example 201 becomes "201"; Location and ETag are added only when
		// present.
		Map<ODataResponse.Headers, String> headers = new HashMap<ODataResponse.Headers, String>();
		headers.put(ODataResponse.Headers.Code, String.valueOf(code));
		if (location != null)
			headers.put(ODataResponse.Headers.Location, location);
		if (etag != null)
			headers.put(ODataResponse.Headers.ETag, etag);
				
		return new ODataResponseSingleDefaultImpl(type, 
				payload, headers, customTag);
		
	}	
}
