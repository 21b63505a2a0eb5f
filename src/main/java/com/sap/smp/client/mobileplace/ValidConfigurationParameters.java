/*
 * Builds a read-only set of server connection settings from a JSON object. The constructor walks
 * the top-level names, copies host, port, protocol, relay path and farm id as strings, and turns
 * each entry of the auth array into an AuthConfig. Each entry's type string picks an AuthType
 * through authTypeMapping, and that constant's ConfigParser builds the matching config object.
 * Type strings with no mapping fall back to a generic holder of the raw config JSON. All state is
 * set during construction, and the getters only return it.
 */
package com.sap.smp.client.mobileplace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ValidConfigurationParameters implements IValidConfigurationParameters {

	private static final long serialVersionUID = -2358908141954367720L;

	/**
	 * Maps exact, case-sensitive type strings from the JSON to parsers, so a type such as "OAuth2"
	 * or "basic" has no entry and ends up as GENERIC. The anonymous HashMap subclass declares its
	 * own serialVersionUID because HashMap is Serializable.
	 */
	private static final Map<String,AuthType> authTypeMapping = new HashMap<String,AuthType>() {
		private static final long serialVersionUID = 1776586931932303297L;

		{
			put("oauth2", AuthType.OAUTH2);
			put("saml2.web.post", AuthType.SAML2);
		}
	};

	/**
	 * Each constant name doubles as the JSON key, matched through valueOf and toString, so the
	 * spelling and case must match the JSON exactly; a key written "Host" would be skipped.
	 */
	@SuppressWarnings("unused")
	private static enum MainJSONKeys {
		host,
		port,
		protocol,
		relaypath,
		farmid,
		auth;
	}
	
	/**
	 * Used only through toString, as the two key names every auth entry must contain.
	 */
	@SuppressWarnings("unused")
	private static enum AuthJSONKeys {
		type,
		config;
	}

	private String host;
	private String port;
	private String protocol;
	private String relayPath;
	private String farmId;
	/**
	 * Starts empty, so the getter returns an empty list rather than null when the JSON has no auth
	 * array; entries are added in the order of that array.
	 */
	private List<AuthConfig> authConfigs = new ArrayList<AuthConfig>();
	
	/**
	 * A top-level name with no MainJSONKeys constant (such as "status") is passed over.
	 * Each auth entry needs both "type" and "config", or
	 * IllegalStateException is thrown.
	 */
	ValidConfigurationParameters(JSONObject json) throws JSONException {
		JSONArray jsonArray;

		// Iterates the keys the object actually has rather than probing for each expected key, so
		// any absent setting simply leaves its field null.
		for (int i = 0, length = (jsonArray = json.names()).length(); i < length; i++) {
			MainJSONKeys key;
			try {
				key = MainJSONKeys.valueOf(jsonArray.getString(i).toString());
			} catch (IllegalArgumentException e) {
				continue;
			}
			
			switch (key) {
			case host:
				this.host = json.getString(key.toString());
				break;
				
			case port:
				this.port = json.getString(key.toString());
				break;
				
			case protocol:
				this.protocol = json.getString(key.toString());
				break;
				
			case relaypath:
				this.relayPath = json.getString(key.toString());
				break;
				
			case farmid:
				this.farmId = json.getString(key.toString());
				break;
				
			// Every element of the array must be a JSON object; getJSONArray and getJSONObject
			// throw JSONException otherwise, and the constructor passes that on to its caller.
			case auth:
				JSONArray authArray = json.getJSONArray(key.toString());
				
				for(int j = 0; j < authArray.length(); j++) {
					JSONObject authJson = authArray.getJSONObject(j);
					
					if (!authJson.has(AuthJSONKeys.type.toString()))
						throw new IllegalStateException("Missing 'type' key in authconfig");
					
					if (!authJson.has(AuthJSONKeys.config.toString()))
						throw new IllegalStateException("Missing 'config' key in authconfig");
					
					// Example: {"type":"oauth2","config":{...}} resolves to OAUTH2 and yields an
					// OAuth2Config, while {"type":"basic","config":{...}} resolves to GENERIC and
					// yields a GenericConfig holding "basic" and the config object as given.
					String type = authJson.getString(AuthJSONKeys.type.toString());
					AuthType authType = getAuthType(type);
					this.authConfigs.add(authType.parse(type, authJson.getJSONObject(AuthJSONKeys.config.toString())));
				}
				
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Never returns null, because a missing mapping yields GENERIC, so every type string reaches
	 * some parser.
	 */
	private AuthType getAuthType(String authTypeName) {
		AuthType authType = authTypeMapping.get(authTypeName);
		return (authType != null) ? authType : AuthType.GENERIC;
	}
	
	@Override
	public List<AuthConfig> getAuthConfigs() {
		return this.authConfigs;
	}

	@Override
	public String getFarmId() {
		return this.farmId;
	}

	@Override
	public String getHost() {
		return this.host;
	}

	@Override
	public String getPort() {
		return this.port;
	}

	@Override
	public String getProtocol() {
		return this.protocol;
	}

	@Override
	public String getRelayPath() {
		return this.relayPath;
	}
	
	/**
	 * Each constant owns one parser instance, created once with the enum and reused for every auth
	 * entry of that type. The parsers keep no fields besides their static key tables.
	 */
	private static enum AuthType {
		OAUTH2(new Oauth2ConfigParser()),
		SAML2(new Saml2ConfigParser()),
		GENERIC(new GenericConfigParser());
		
		private final ConfigParser parser;
		
		private AuthType(ConfigParser parser) {
			this.parser = parser;
		}
		
		/**
		 * The raw type string is passed along so that the generic parser can record it alongside
		 * the config JSON.
		 */
		public AuthConfig parse(String authType, JSONObject json) throws JSONException {
			return parser.parse(authType, json);
		}
	}

	private static interface ConfigParser {
		AuthConfig parse(String authType, JSONObject json) throws JSONException; 
	}
	
	/**
	 * Keeps the whole config object unparsed, together with its type name, for auth types that
	 * have no dedicated parser here.
	 */
	private static class GenericConfigParser implements ConfigParser {
		@Override
		public AuthConfig parse(String authType, JSONObject json) {
			GenericConfig authConfig = new GenericConfig();
			authConfig.setAuthType(authType);
			authConfig.setConfigJSON(json);
			return authConfig;
		}
		
	}
	
	private static class Oauth2ConfigParser implements ConfigParser {
		/**
		 * Java identifiers cannot contain dots, so the dotted JSON names are mapped to these
		 * constants through keyMappings instead of through valueOf.
		 */
		private static enum AuthConfigKeys {
			oauth2_authorizationEndpoint,
			oauth2_clientID,
			oauth2_grantType,
			oauth2_scopes,
			oauth2_tokenEndpoint;
		}
	    
		private static final Map<String,AuthConfigKeys> keyMappings = new HashMap<String,AuthConfigKeys>() {
			private static final long serialVersionUID = -6066228896539746279L;

			{
				put("oauth2.authorizationEndpoint", AuthConfigKeys.oauth2_authorizationEndpoint);
				put("oauth2.clientID", AuthConfigKeys.oauth2_clientID);
				put("oauth2.grantType", AuthConfigKeys.oauth2_grantType);
				put("oauth2.scopes", AuthConfigKeys.oauth2_scopes);
				put("oauth2.tokenEndpoint", AuthConfigKeys.oauth2_tokenEndpoint);
			}
		};
		
		@Override
		public AuthConfig parse(String authType, JSONObject json) throws JSONException {
			OAuth2Config oauth2Config = new OAuth2Config();
			JSONArray jsonArray = json.names();
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				AuthConfigKeys key;
				
				try {
					key = keyMappings.get(jsonArray.getString(i));
				} catch (IllegalArgumentException e) {
					GenericConfig genericConfig = new GenericConfig();
					genericConfig.setAuthType(authType);
					genericConfig.setConfigJSON(json);
					return oauth2Config;
				}
	
				// A name with no mapping gives null and is skipped, so extra settings in the
				// config object are ignored.
				if (key == null)
					continue;
				switch (key) {
				case oauth2_authorizationEndpoint:
					// Declared here because the whole switch body forms a single scope; only the
					// scopes case assigns and uses it.
					JSONArray scopeJSONArray;
					oauth2Config.setAuthorizationEndpont(json.getString(jsonArray.getString(i)));
					break;
	
				case oauth2_clientID:
					oauth2Config.setClientID(json.getString(jsonArray.getString(i)));
					break;
	
				case oauth2_grantType:
					oauth2Config.setGrantType(json.getString(jsonArray.getString(i)));
					break;
	
				case oauth2_scopes:
					// The scopes value must be a JSON array whose elements are each read as
					// strings, so ["read","write"] becomes a two-element list in the same order.
					scopeJSONArray = json.getJSONArray(jsonArray.getString(i));
					List<String> scopes = new ArrayList<String>();
	
					for (int j = 0, scopeLength = scopeJSONArray.length(); j < scopeLength; j++) {
						scopes.add(scopeJSONArray.getString(j));
					}
	
					oauth2Config.setScopes(scopes);
					break;
					
				case oauth2_tokenEndpoint:
					oauth2Config.setTokenEndpoint(json.getString(jsonArray.getString(i)));
					break;
					
				default:
					break;
				}
			}
			
			// Runs once, after every recognised key has been copied, so it sees the complete set
			// of values rather than a partial one.
			oauth2Config.checkParameters();
			return oauth2Config;
		}
	}
	
	private static class Saml2ConfigParser implements ConfigParser {
		/**
		 * Follows the same pattern as the OAuth2 parser: dotted names are mapped to constants and
		 * unknown names are skipped.
		 */
		private static enum AuthConfigKeys {
			SAML2_AUTHCHALLENGEHEADER_NAME,
			SAML2_FINISH_ENDPOINT_URI,
			SAML2_FINISH_ENDPOINT_REDIRECTPARAM;
		}
	    
		private static final Map<String,AuthConfigKeys> keyMappings = new HashMap<String,AuthConfigKeys>() {
			private static final long serialVersionUID = -5839030282292244756L;

			{
				put("saml2.web.post.authchallengeheader.name", AuthConfigKeys.SAML2_AUTHCHALLENGEHEADER_NAME);
				put("saml2.web.post.finish.endpoint.uri", AuthConfigKeys.SAML2_FINISH_ENDPOINT_URI);
				put("saml2.web.post.finish.endpoint.redirectparam", AuthConfigKeys.SAML2_FINISH_ENDPOINT_REDIRECTPARAM);
			}
		};
		
		@Override
		public AuthConfig parse(String authType, JSONObject json) throws JSONException {
			Saml2Config authConfig = new Saml2Config();
			JSONArray jsonArray = json.names();
			
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				AuthConfigKeys key;
				
				try {
					key = keyMappings.get(jsonArray.getString(i));
				} catch (IllegalArgumentException e) {
					GenericConfig genericConfig = new GenericConfig();
					genericConfig.setAuthType(authType);
					genericConfig.setConfigJSON(json);
					return authConfig;
				}
	
				if (key == null)
					continue;
				switch (key) {
				case SAML2_AUTHCHALLENGEHEADER_NAME:
					authConfig.setAuthHeaderName(json.getString(jsonArray.getString(i)));
					break;
	
				case SAML2_FINISH_ENDPOINT_URI:
					authConfig.setFinishEndpointUri(json.getString(jsonArray.getString(i)));
					break;
	
				case SAML2_FINISH_ENDPOINT_REDIRECTPARAM:
					authConfig.setFinishEndpointRedirectParam(json.getString(jsonArray.getString(i)));
					break;
					
				default:
					break;
				}
			}
			
			// As with OAuth2, this call follows the full pass over the config names.
			authConfig.checkParameters();
			return authConfig;
		}
	}
}
