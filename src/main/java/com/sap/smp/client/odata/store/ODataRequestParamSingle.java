package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.ODataPayload;

import java.util.Map;

/**
 * A single request: a mode, a resource path relative to the service root and, for writes, a
 * payload.
 */
public interface ODataRequestParamSingle extends ODataRequestParam, ODataRequestBatchItem {

	/**
	 * The kind of request, with the HTTP method that carries it.
	 */
	enum Mode {
		Read("GET"), Create("POST"), Update("PUT"), Patch("PATCH"), Delete("DELETE");

		private final String httpMethod;

		private Mode(final String httpMethod) {
			this.httpMethod = httpMethod;
		}

		public String getHttpMethod() {
			return httpMethod;
		}

		/**
		 * Returns the mode carried by the given HTTP method (any case); null or an unknown method
		 * gives Read.
		 */
		public static Mode getMode(final String httpMethod) {
			if (httpMethod != null) {
				for (Mode mode : values()) {
					if (mode.httpMethod.equalsIgnoreCase(httpMethod)) {
						return mode;
					}
				}
				if ("MERGE".equalsIgnoreCase(httpMethod)) {
					return Patch;
				}
			}
			return Read;
		}
	}

	String getContentID();

	String getEtag();

	Mode getMode();

	Map<String, String> getOptions();

	ODataPayload getPayload();

	String getResourcePath();

	void setContentID(String contentID);

	void setEtag(String eTag);

	void setMode(Mode mode);

	void setOptions(Map<String, String> options);

	void setPayload(ODataPayload payload);

	void setResourcePath(String resourcePath);
}
