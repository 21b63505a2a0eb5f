/*
 * Reads provisioning data (server host, port, farm id, domain, security config, resource path,
 * https flag, vault and user creation policies) and credentials from two sources, an Afaria
 * seed-data file reached through AfariaAccessHelper and the ClientHub library, and copies them
 * into a LogonCoreContext and the private MAF_PREFERENCE_FILE shared preferences.
 * provisionFromMCIM validates the pin, fetches logon data and then credentials from ClientHub, and
 * merges the two outcomes into one MCIMStatus. provisionFromAfaria runs the seed-data read on a
 * worker thread and waits up to 30 seconds for it. readProvisionedData later rebuilds the context
 * from the saved preferences, filling defaults, and updateMCIM writes credentials back to
 * ClientHub. init must run first, because it sets the context used by setMCIMState and the logger
 * used whenever supportability logging is on. When ClientHub is available, its data takes
 * precedence and Afaria values are not stored.
 */
package com.sap.maf.tools.logon.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCore.AfariaStatus;
import com.sap.maf.tools.logon.core.LogonCore.Channel;
import com.sap.maf.tools.logon.core.LogonCore.DVType;
import com.sap.maf.tools.logon.core.LogonCore.MCIMStatus;
import com.sap.maf.tools.logon.core.LogonCore.SharedPreferenceKeys;
import com.sap.maf.tools.logon.core.LogonCore.UserCreationPolicy;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.tools.logon.core.util.AfariaAccessHelper;
import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.clientHubSLL.ClientHub;
import com.sap.mobile.lib.clientHubSLL.ClientHubException;
import com.sap.mobile.lib.clientHubSLL.ConnectionSettings;
import com.sap.mobile.lib.clientHubSLL.UserCredentials;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * <p>This class plays key role in Configuration Manager module. It provides services to read provisioning data and credentials from
 * Afaria and MCIM.</p>
 * 
 */
public class ConfigurationManager {

    private static final String UTF8_BOM = "\uFEFF";
	/**
	 * Keys of the Afaria seed data. Hashtable lookups are case-sensitive, so an entry spelled
	 * "ServerName" is not found and reads as null.
	 */
	private static final String KEY_SERVER_URL = "servername";
	private static final String KEY_SERVER_PORT = "serverport";
	private static final String KEY_FARM_ID = "companyid";
	private static final String KEY_SECURITY_CONFIG = "securityconfig";
	private static final String KEY_VAULT_POLICY = "vaultpolicy";
	private static final String KEY_USERCREATION_POLICY = "usercreationpolicy";
	private static final String KEY_RESOURCEPATH = "resourcepath";
	private static final String KEY_HTTPS = "ishttps";
	/**
	 * Used by readProvisionedData both as the default when no port was saved and as the
	 * replacement when the saved port string cannot be parsed.
	 */
	private static final int DEFAULT_PORT = 8000;
	
	/**
	 * A seed-data exception carrying this error code makes provisioning report that Afaria
	 * credentials are needed and clears the credentials-provided flag; any other code is only
	 * logged.
	 */
	private static final int AFARIA_AUTHENTICATION_REQUIRED = 110;
	
    private static final String LOG_TAG = "CONFIGURATION_MANAGER";
    private static final String AFARIA_ERROR = "Afaria library access error!";

    /**
     * Set by init and read only by setMCIMState. setMCIMState, and every method that calls it,
     * therefore needs init to have run first; all other methods use the context passed to them.
     */
    private Context ctx = null;
    /**
     * Also set by init. It is dereferenced only when supportability logging is on, so that logging
     * path likewise depends on init having run.
     */
    private ClientLogger smpLogger;


    /**
     * Get Boolean Shared preference from Context associated with Logon preferences file with provided key. If not found, use provided default value.
     * 
     * @param ctx The Activity/Application Context.
     * @param id Shared preference key of field to be fetched.
     * @param defaultValue Default Value for key if not found
     * @return Shared preference value associated with provided key
     */
    private boolean getLogonSharedPreferenceBoolean(Context ctx, SharedPreferenceKeys id, Boolean defaultValue){
        // This is the same preference file, in MODE_PRIVATE, that every reader and writer
        // in this class uses.
        SharedPreferences settings = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
        // The default is returned only when the key is absent from the file.
        return (settings.getBoolean(id.toString(), defaultValue));
    }

    /**
     * Returns true if the provided port string can be parsed as an integer.
     */
    private static boolean isNumericPort(String port) {
        // Accepts whatever Integer.parseInt accepts, including a leading sign: "8080" passes,
        // while "80a", "" and values beyond the int range fail. Callers rely on this check so that
        // their later Integer.valueOf on the same string cannot throw.
        try {
            Integer.parseInt(port);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Updates LogonContext with provided credentials from MCIM.
     * 
     * @param ctx The Activity/Application Context.
     * @param lgcCtx The Logon context.
     * @return MCIMStatus the status of credentials.
     */
    private MCIMStatus getMCimCredentials(Context ctx, LogonCoreContext lgcCtx) {
		// Stays mcimNotInstalled when the ClientHub library is missing or unavailable, and in that
		// case lgcCtx is not touched.
		MCIMStatus ret = MCIMStatus.mcimNotInstalled;

        if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
            try {
                UserCredentials credentials = null;

                credentials = ClientHub.getInstance().getCredentials();
                String user = credentials.getUsername();
                String pass = credentials.getPassword();

                // Both username and password must be non-empty, otherwise the result is
                // mcimNoInformation and nothing is stored. The credential type string then decides
                // the target. Exactly "Basic" fills the backend user and password. Exactly
                // "Afaria" fills the Afaria fields and marks them as provided. Any other type
                // still yields mcimProvisionedCredentials but stores nothing.
                if ((user != null) && !user.isEmpty() && (pass != null) && !pass.isEmpty()) {
                	ret = MCIMStatus.mcimProvisionedCredentials;
                	
                	if (CredentialType.Basic.toString().equals(credentials.getCredentialType())) {
	                    // backend credentials as Basics
	                    lgcCtx.setBackendUser(credentials.getUsername());
	                    lgcCtx.setBackendPassword(credentials.getPassword());
	                }
	                else if (CredentialType.Afaria.toString().equals(credentials.getCredentialType())) {
	                    // Afaria username/password
	                    lgcCtx.setAfariaUser(credentials.getUsername().toCharArray());
	                    lgcCtx.setAfariaPassword(credentials.getPassword().toCharArray());
	                    // The flag is set only on this path; provisionFromAfariaAsync clears it
	                    // when Afaria asks for authentication.
	                    lgcCtx.getLogonState().setIsAfariaCredentialsProvided(true);
	                }
                } else {
                    ret = MCIMStatus.mcimNoInformation;

                    if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, "MCIM didn't return all the needed credentials!");
					} else {
						smpLogger.logError("MCIM didn't return all the needed credentials!");
					}
                }
            } catch (ClientHubException e) {
                ret = MCIMStatus.mcimProvisionUnexpectedError;

                String errorMsg = "MCIM exception! " + e.getErrorCode();
                if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,errorMsg);
				} else {
					smpLogger.logError(errorMsg);
				}
            }
            catch (LogonCoreException e) {
            	// A LogonCoreException from a context setter is only logged. ret keeps the value
            	// already assigned, so the method can report mcimProvisionedCredentials even if
            	// only part of the credentials was stored.
            	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
						} else {
							smpLogger.logError(e.getLocalizedMessage());
						}
            }
        }

        return ret;
    }

    /**
     * Get Server provisioning data from MCIM and store all required provisioning data in Logon Context.
     * 
     * @param ctx The Activity/Application Context.
     * @param lgcCtx The Logon context.
     * @return MCIMStatus the status of Logon provisioning data.
     */
	private MCIMStatus getMcimLogonData(Context ctx, LogonCoreContext lgcCtx) {
		// Unlike getMCimCredentials, this method records its result in lgcCtx and in the
		// preferences on every path before returning.
		MCIMStatus ret = MCIMStatus.mcimNotInstalled;

        if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
            try {
                ConnectionSettings conSett = ClientHub.getInstance().getConnectionSettings();

                String host = conSett.getHost();
                String port = conSett.getPort();
                String farmId = conSett.getFarmId();
                String domain = conSett.getDomain();
                String resourcePath = conSett.getRelayServerURLsuffix();
                boolean https = conSett.getIsHttps();
                String authMode = conSett.getSecurityConfig();
                String ucp = ClientHub.getInstance().getUserCreationPolicy();

                // Host, port, farm id and user creation policy must be non-null and non-empty, and
                // the port must be numeric. The security config only needs to be non-null; domain,
                // resource path and https are not checked. Example: port "8080" passes, but "80x"
                // fails, giving mcimNoInformation with nothing stored.
                if ((host != null) && !host.isEmpty() && (port != null) && !port.isEmpty() && isNumericPort(port) && (farmId != null)
                        && !farmId.isEmpty() && (authMode != null) && (ucp != null) && !ucp.isEmpty()) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG, "Successfull MCIM provisioning!");
					} else {
						smpLogger.logInfo("Successfull MCIM provisioning!");
					}
                    ret = MCIMStatus.mcimProvisionedLogonData;

                    // Once lgcCtx reports registration, valid MCIM data still yields
                    // mcimProvisionedLogonData. However, neither the preferences nor lgcCtx are
                    // overwritten, so the values of the existing registration stay in place.
                    if (!lgcCtx.isRegistered()) {
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL, host);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT, port);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID, farmId);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERDOMAIN, domain);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX, resourcePath);
                        setLogonSharedPreferenceBoolean(ctx, SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS, https);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG, authMode);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY, ucp);

                        lgcCtx.setHost(host);
                        // The isNumericPort check above guarantees this conversion does not throw.
                        lgcCtx.setPort(Integer.valueOf(port));
                        lgcCtx.setFarmId(farmId);
                        lgcCtx.setDomain(domain);
                        lgcCtx.setResourcePath(resourcePath);
                        lgcCtx.setHttps(https);
                        lgcCtx.setSecurtityConfig(authMode);
                        try {
                        	// valueOf matches the constant name exactly, case included. "manual"
                        	// selects manual, while "Manual" or an unknown word throws and is
                        	// handled below.
                        	lgcCtx.setUserCreationPolicy(UserCreationPolicy.valueOf(ucp));
                        } catch(IllegalArgumentException iae) {
							String logMessage = iae.getLocalizedMessage() + ", falling back to automatic user creation.";
        					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        						MAFLogger.e(LOG_TAG, logMessage);
        					} else {
        						smpLogger.logError(logMessage);
        					}
                        	// Unknown user creation policy, use automatic as default one
        					ucp = LogonCore.UserCreationPolicy.automatic.toString();
                        	// This replaces the raw value stored a few lines above, so the
                        	// preferences and lgcCtx end up agreeing on automatic.
                        	setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY, ucp);
                        	lgcCtx.setUserCreationPolicy(UserCreationPolicy.valueOf(ucp));
                        }
                    }
                } else {
                    ret = MCIMStatus.mcimNoInformation;

                    if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, "MCIM didn't return all the needed logon data!");
					} else {
						smpLogger.logError("MCIM didn't return all the needed logon data!");
					}
                }
            } catch (ClientHubException e) {
                ret = MCIMStatus.mcimProvisionUnexpectedError;

                String errorMsg = "MCIM exception! " + e.getErrorCode();
                if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,errorMsg);
				} else {
					smpLogger.logError(errorMsg);
				}
            }
        }

        // Reached on every path, including the not-installed and exception cases.
        lgcCtx.setMCIMState(ret);

        setMCIMState(ret);

        return ret;
    }

    /**
     * Get Afaria seedData Key-value pairs asynchronously
     * 
     * @param ctx The Activity/Application Context.
     * @param lgcCtx The Logon context.
     * @param doneSignal Latch counted down when provisioning is finished.
     * @return void.
     */
	private void provisionFromAfariaAsync(Context ctx, LogonCoreContext lgcCtx, CountDownLatch doneSignal) {
        // Stays at this value when the library is absent, Afaria use is switched off, or an
        // exception other than an authentication request occurs; whatever ret holds is what gets
        // stored at the end.
        AfariaStatus ret = AfariaStatus.kAfariaStatusProvisionAfariaNotInstalled;
        // Defaults to true, so Afaria is tried unless the preference was explicitly saved as
        // false.
        boolean useAfaria = getLogonSharedPreferenceBoolean(ctx, SharedPreferenceKeys.PREFERENCE_ID_USEAFARIA, true);
        
        AfariaAccessHelper afHelp = AfariaAccessHelper.getInstance();

        if (afHelp.isAfaria() && useAfaria) {
        	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG,"Afaria client library is accessible.");
			} else {
				smpLogger.logInfo("Afaria client library is accessible.");
			}

            try {
                Hashtable<String, String> seedData = new Hashtable<String, String>();

                // Initialize Afaria Seeddata API
                afHelp.init(ctx);

                // Get Afaria Credentials from LogonContext
                char[] user = null;
                char[] pass = null;
                Object afCredObj = null;

                // If either getter throws, the variable not yet assigned stays null. The check
                // below then builds the credential object from a null user and password.
                try {
                    user = lgcCtx.getAfariaUser();
                    pass = lgcCtx.getAfariaPassword();
                } catch (LogonCoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.w(LOG_TAG,"Empty Afaria credentials!");
					} else {
						smpLogger.logWarning("Empty Afaria credentials!");
					}
                }

                if ((user != null) && (pass != null) && (user.length > 0) && (pass.length > 0)) {
                    afCredObj = afHelp.createAfariaCredential(String.valueOf(user), String.valueOf(pass));
                } else {
                    afCredObj = afHelp.createAfariaCredential(null, null);
                }

                // The helper only returns a file path; the file itself is opened and parsed below.
                String filename = afHelp.getSeedDataLocation(afCredObj);

                InputStream iS = null;

                try {
                    iS = new BufferedInputStream(new FileInputStream(filename));
                    // A single read fills at most 1024 bytes. The unused tail of the buffer stays
                    // zero, and trim() below removes those zero characters along with surrounding
                    // whitespace.
                    byte[] buff = new byte[1024];
                    iS.read(buff);
                    // Prevent parsing errors if the platform puts a UTF-8 BOM at the beginning
					String rawUnicodeString = new String(buff, "UTF-8").trim();
					if(rawUnicodeString.startsWith(UTF8_BOM)) {
						rawUnicodeString = rawUnicodeString.substring(1);
					}
                    // Parsing example: "servername=h1;serverport=8080;ishttps=true" gives three
                    // entries. Each piece is split at its first '=', so "a=b=c" maps key "a" to
                    // "b=c". Pieces without '=' are skipped, and a repeated key keeps its last
                    // value because put overwrites.
                    String keyvalue[] = rawUnicodeString.split(";");

                    for (String s : keyvalue) {
                        if (s.indexOf("=") != -1) {
                            seedData.put(s.substring(0, s.indexOf("=")), s.substring(s.indexOf("=") + 1));
                        }
                    }
                } catch (Exception e) {
					// A read or parse failure is only logged. seedData then holds whatever was put
					// so far, possibly nothing, and the validity check below decides the outcome.
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getMessage(), e);
					} else {
						smpLogger.logError(e.getMessage(),e);
					}
                } finally {
                    try {
						if (iS != null) {
							iS.close();
						}
					} catch (IOException e) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG, e.getMessage(), e);
						} else {
							smpLogger.logError(e.getMessage(),e);
						}
					}
                }

                String server = seedData.get(KEY_SERVER_URL);
                String port = seedData.get(KEY_SERVER_PORT);
                String farmId = seedData.get(KEY_FARM_ID);
                String secConfig = seedData.get(KEY_SECURITY_CONFIG);
                String vaultPolicy = seedData.get(KEY_VAULT_POLICY);
                String userCreationPolicy = seedData.get(KEY_USERCREATION_POLICY);
                String resourcePath = seedData.get(KEY_RESOURCEPATH);
                String httpsStr = seedData.get(KEY_HTTPS);


                // Seed data counts as valid only if it has a non-empty server, a numeric port other
                // than "0", and an ishttps entry. The farm id, security config, resource path, vault
                // policy and user creation policy are optional.
                if ((server != null) && !server.isEmpty() && (port != null) && !port.equals("0") && isNumericPort(port) && (httpsStr != null)) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG,"Afaria returned valid credentials");
					} else {
						smpLogger.logInfo("Afaria returned valid credentials");
					}
                    ret = AfariaStatus.kAfariaStatusProvisionComplete;

                    // Afaria is marked as the source whenever its data is valid. The values are
                    // copied into lgcCtx and the preferences only when ClientHub is missing or
                    // unavailable, so MCIM provisioning takes precedence.
                    lgcCtx.setAfaria(true);
                    if (!ClientHubAccessHelper.getInstance().isLibrary() || !ClientHub.getInstance().isAvailable()) {
                        // An empty or missing security config leaves the previous one in lgcCtx
                        // and in the preferences.
                        if ((secConfig != null) && !secConfig.isEmpty()) {
                            lgcCtx.setSecurtityConfig(secConfig);
                            setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG, secConfig);
                        }

                        lgcCtx.setHost(server);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL, server);

                        lgcCtx.setPort(Integer.valueOf(port));
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT, port);

                        // Only a case-insensitive "true" gives https. "TRUE" yields true, while
                        // "1", "yes" or an empty value yield false.
                        boolean https = Boolean.valueOf(Boolean.TRUE.toString().equalsIgnoreCase(httpsStr));
                        lgcCtx.setHttps(https);
                        setLogonSharedPreferenceBoolean(ctx, SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS, https);

                        if ((farmId == null) || farmId.isEmpty()) {
                            // A missing farm id is stored as "0", the same default
                            // readProvisionedData uses.
                            farmId = "0";
                        }
                        lgcCtx.setFarmId(farmId);
                        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID, farmId);

                        // As with the security config, an absent resource path keeps the
                        // previously stored one rather than clearing it.
                        if ((resourcePath != null) && !resourcePath.isEmpty()) {
                            lgcCtx.setResourcePath(resourcePath);
                            setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX, resourcePath);
                        }

                        if ((vaultPolicy != null) && !vaultPolicy.isEmpty()) {
							// The first DVType whose toString matches ignoring case is applied and
							// stored. An unmatched policy leaves the previous DVType and
							// preference untouched.
							for (DVType dvp : DVType.values())
								if (vaultPolicy.equalsIgnoreCase(dvp.toString())) {
									lgcCtx.setDVType(dvp);
									setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY, vaultPolicy);
									break;
								}
						}

						if ((userCreationPolicy != null) && !userCreationPolicy.isEmpty()) {
							// The raw value is stored first, and matching ignores case. "Manual"
							// selects manual, while an unknown value such as "xyz" selects
							// automatic and overwrites the stored raw value with automatic's
							// string.
							setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY, userCreationPolicy);

							if (userCreationPolicy.equalsIgnoreCase(UserCreationPolicy.manual.toString())) {
								lgcCtx.setUserCreationPolicy(UserCreationPolicy.manual);
							} else if (userCreationPolicy.equalsIgnoreCase(UserCreationPolicy.certificate.toString())) {
								lgcCtx.setUserCreationPolicy(UserCreationPolicy.certificate);
							} else {
								lgcCtx.setUserCreationPolicy(UserCreationPolicy.automatic);
								setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY, UserCreationPolicy.automatic.toString());
							}
						}
                    }
                } else {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG,"Afaria returned invalid credentials");
					} else {
						smpLogger.logError("Afaria returned invalid credentials");
					}
                    // Example: server "h1" with port "0", or with no ishttps entry, lands here,
                    // and nothing is copied into lgcCtx.
                    ret = AfariaStatus.kAfariaStatusProvisionDataNotAvailable;
                }
            } catch (final IllegalAccessException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}
                lgcCtx.setAfaria(false);
            } catch (final IllegalArgumentException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}
                lgcCtx.setAfaria(false);
            } catch (final InvocationTargetException e) {
                // Only a seed-data exception is handled, and its error code decides the status.
                // For any other cause nothing in this block runs, so ret and the Afaria flag keep
                // their earlier values.
                Throwable cause = e.getCause();
                if (cause.getClass().getName().equals("com.sybase.afaria.SeedDataAPI$SeedDataAPIException")) {
                    // If reading the code fails, ec stays 0, which falls into the default branch
                    // and is only logged.
                    int ec = 0;

                    try {
                        ec = afHelp.getErrorCode(cause);
                    } catch (final IllegalAccessException e1) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG,AFARIA_ERROR);
						} else {
							smpLogger.logError(AFARIA_ERROR);
						}
                    } catch (final IllegalArgumentException e1) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG,AFARIA_ERROR);
						} else {
							smpLogger.logError(AFARIA_ERROR);
						}
                    } catch (final InvocationTargetException e1) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG,AFARIA_ERROR);
						} else {
							smpLogger.logError(AFARIA_ERROR);
						}
                    }

                    switch (ec) {
                        case AFARIA_AUTHENTICATION_REQUIRED:
                            lgcCtx.getLogonState().setIsAfariaCredentialsProvided(false);
                            ret = AfariaStatus.kAfariaStatusCredentialsNeeded;
                            break;
                        default:
                            String warningMsg = "Afaria errorcode, not handled: " + ec;
                            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
								MAFLogger.w(LOG_TAG,warningMsg);
							} else {
								smpLogger.logWarning(warningMsg);
							}
                            break;
                    }

                    lgcCtx.setAfaria(false);
                }
            } catch (final InstantiationException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}
                lgcCtx.setAfaria(false);
            }
        } else {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG,"Afaria client library isn't accessible!");
			} else {
				smpLogger.logInfo("Afaria client library isn't accessible!");
			}
            lgcCtx.setAfaria(false);
        }

        // Reached when the try body completes or one of the listed exceptions is caught. The
        // status string is persisted first, then the context is updated and the latch released.
        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_AFARIASTATUS, ret.toString());

        lgcCtx.setAfariaState(ret);

		// Releases the waiting provisionFromAfaria. An exception not caught above skips this line,
		// and the caller then waits the full timeout.
		doneSignal.countDown();
    }

    /**
     * Store boolean Shared preference in context/Logon preference file.
     * 
     * @param ctx The Activity/Application context.
     * @param id Shared preference key to be updated.
     * @param value Shared preference value to be updated.
     * @return void.
     */
    private void setLogonSharedPreferenceBoolean(Context ctx, SharedPreferenceKeys id, Boolean value){

        // commit writes synchronously and its boolean result is ignored. Each call reopens the
        // file, so the consecutive writes during provisioning are separate commits.
        SharedPreferences settings = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(id.toString(), value);
        editor.commit();

        return;
    }

    /**
     * Store string Shared preference in context/Logon preference file.
     * 
     * @param ctx The Activity/Application context.
     * @param id Shared preference key to be updated.
     * @param value Shared preference value to be updated.
     * @return void.
     */
    private void setLogonSharedPreferenceString(Context ctx, SharedPreferenceKeys id, String value){

        // Same pattern as the boolean setter, on the same file and keys that readProvisionedData
        // later reads.
        SharedPreferences settings = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(id.toString(), value);
        editor.commit();

        return;
    }

    /**
     * Initializes the configuration Manager with context and ClientHub descriptor.
     * 
     * @param context The Activity/Application context.
     * @param descriptor.
     * @return void.
     */
    public void init(Context context, String descriptor) {
        // Must run before setMCIMState or any supportability logging, since both rely on the
        // fields set here.
        ctx = context;
        smpLogger = Supportability.getInstance().getClientLogger(context, "com.sap.smp.logoncore");
        smpLogger.logDebug("Configuration manager initialized with SMP logger.");

        // ClientHub is initialised only when its library is present. Every later ClientHub access
        // in this class is guarded by the same isLibrary check.
        if (ClientHubAccessHelper.getInstance().isLibrary()) {
            ClientHub.initInstance(descriptor, context);
        }
    }

    /**
     * Returns true if MCIM is available.
     * 
     * @param context The Activity/Application context.
     * @return boolean
     */
    public boolean isMCIM(Context context) {
        if (ClientHubAccessHelper.getInstance().isLibrary()) {
            return (ClientHub.getInstance().isAvailable());
        }

        return (false);
    }

    /**
     * Updates the configuration Manager with Afaria provisioning data.
     * 
     * @param context The Activity/Application context.
     * @param lgcCtx, Logon Context.
     * @return void
     */
    public void provisionFromAfaria(final Context context, final LogonCoreContext lgcCtx) {	
        // A count of one, matching the single countDown at the end of provisionFromAfariaAsync.
        final CountDownLatch doneSignal = new CountDownLatch(1);
        
        new Thread(new Runnable() {

			@Override
			public void run() {
				provisionFromAfariaAsync(context, lgcCtx, doneSignal);
			}
		}).start();
        
        try {
			// The boolean result is ignored. After 30 seconds this method returns even if the
			// worker is still running, and the worker can still write to lgcCtx and the
			// preferences afterwards. Logging here always goes to MAFLogger, whatever the
			// supportability setting.
			doneSignal.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Continue
			MAFLogger.w(LOG_TAG, "Afaria provisioning was interrupted!");
		}
        
        // Logged on both completion and timeout.
        MAFLogger.i(LOG_TAG, "Afaria provisioning is finished!");
    }

    /**
     * Updates the configuration Manager with MCIM provisioning data.
     * 
     * @param context The Activity/Application context.
     * @param lgcCtx, Logon Context.
     * @param pin The SSO passcode.
     * @throws LogonCoreException if the SSO passcode is invalid.
     * @return void
     */
    public void provisionFromMCIM(Context context, LogonCoreContext lgcCtx, String pin) throws LogonCoreException {
        // Stays mcimNotInstalled when ClientHub is missing or unavailable, and that value is still
        // written at the end.
        MCIMStatus mcimProvisionStatus = MCIMStatus.mcimNotInstalled;

        if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
			// The pin is validated before anything is read. An invalid pin records mcimInvalidPin
			// and throws, so no logon data or credentials are fetched.
			if (ClientHub.getInstance().validateSSOPasscode(pin)) {
				try {
					// A failure to store the pin is only logged, and provisioning continues.
					lgcCtx.setSSOPin(pin);
				} catch (LogonCoreException e) {
					
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				}
				// Logon data comes first because it may set the security config in lgcCtx, which
				// the next step needs before credentials can be read.
				MCIMStatus logonDataStatus = getMcimLogonData(context, lgcCtx);
				MCIMStatus credentialsStatus = MCIMStatus.mcimNoInformation;
				
				String securityConfig = lgcCtx.getSecurtityConfig();
				// With no security config, credentials are not requested and credentialsStatus
				// stays mcimNoInformation. A failed config update also leaves it at that value.
				if (securityConfig != null) {
					try {
						ClientHub.getInstance().updateSecurityConfig(securityConfig);
						credentialsStatus = getMCimCredentials(context, lgcCtx);
					} catch(ClientHubException e) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG, "Error in MCIM security config update!");
						} else {
							smpLogger.logError("Error in MCIM security config update!");
						}
					}
				}
				
				// Merging examples: logon data and credentials both provisioned gives
				// mcimProvisionComplete. Logon data provisioned with credentials missing or failed
				// gives mcimProvisionedLogonData. Any pair not listed, such as logon data
				// mcimNoInformation with credentials provisioned, ends in the else branch as
				// mcimNoInformation.
				if ((logonDataStatus == MCIMStatus.mcimProvisionedLogonData) && (credentialsStatus == MCIMStatus.mcimProvisionUnexpectedError)) {
					// MCIM has logon data, but not the credentials
					mcimProvisionStatus = MCIMStatus.mcimProvisionedLogonData;
				} else if ((logonDataStatus == MCIMStatus.mcimProvisionedLogonData) && (credentialsStatus == MCIMStatus.mcimNoInformation)) {
					// MCIM has logon data, but not the credentials
					mcimProvisionStatus = MCIMStatus.mcimProvisionedLogonData;
				} else if ((logonDataStatus == MCIMStatus.mcimProvisionUnexpectedError) && (credentialsStatus == MCIMStatus.mcimProvisionedCredentials)) {
					// MCIM has credentials, but no logon data
					mcimProvisionStatus = MCIMStatus.mcimProvisionedCredentials;
				} else if ((logonDataStatus == MCIMStatus.mcimProvisionedLogonData) && (credentialsStatus == MCIMStatus.mcimProvisionedCredentials)) {
					// MCIM has both logon data and credentials
					mcimProvisionStatus = MCIMStatus.mcimProvisionComplete;
				} else if ((logonDataStatus == MCIMStatus.mcimProvisionUnexpectedError) && (credentialsStatus == MCIMStatus.mcimProvisionUnexpectedError)) {
					// MCIM has neither
					mcimProvisionStatus = MCIMStatus.mcimProvisionUnexpectedError;
				} else {
					mcimProvisionStatus = MCIMStatus.mcimNoInformation;
				}
			} else {
				mcimProvisionStatus = MCIMStatus.mcimInvalidPin;
				lgcCtx.setMCIMState(mcimProvisionStatus);
				setMCIMState(mcimProvisionStatus);
				
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, "MCIM - invalid pin code!");
				} else {
					smpLogger.logError("MCIM - invalid pin code!");
				}
				// Thrown after the state is persisted, so callers that catch it still find
				// mcimInvalidPin in lgcCtx and the preferences.
				throw new LogonCoreException("16", "Invalid SSO Passcode");
			}
        }

        // Overwrites the state that getMcimLogonData already stored with the merged result.
        lgcCtx.setMCIMState(mcimProvisionStatus);

        setMCIMState(mcimProvisionStatus);
    }

    /**
     * Reads provisioning data from provided context to Logon Context.
     * 
     * @param context The Activity/Application context.
     * @param lgcCtx, Logon Context.
     * @return void
     */
    public void readProvisionedData(Context context, LogonCoreContext lgcCtx) {
        // Rebuilds lgcCtx from what the provisioning methods saved, with a default for each
        // missing key.
        SharedPreferences settings = context.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);

        // Defaults: REST channel, https on, the alwayson vault policy, "BASIC" security, farm id
        // "0", port 8000, an empty server URL and automatic user creation.
        String channel = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_CHANNEL.toString(), Channel.REST.toString());
        boolean https = settings.getBoolean(SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS.toString(), true);
        String vaultPolicy = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY.toString(), DVType.alwayson.toString());
        String secConfig = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG.toString(), "BASIC");
        String farmId = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID.toString(), "0");
        String port = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT.toString(), String.valueOf(DEFAULT_PORT));
        String serverUrl = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL.toString(), "");
        String userCreationPolicy = settings.getString(SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY.toString(),
                UserCreationPolicy.automatic.toString());

        // Set to true regardless of which source originally provided the saved data.
        lgcCtx.setAfaria(true);

        // Only an empty stored value is replaced, with "BASIC". "X509" and all other values pass
        // through unchanged; the branches differ only in what they log.
        if (secConfig.isEmpty()) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.w(LOG_TAG,"Afaria provisioning complete but there is no security configuration specified");
			} else {
				smpLogger.logWarning("Afaria provisioning complete but there is no security configuration specified");
			}
            lgcCtx.setSecurtityConfig("BASIC");
        } else if (secConfig.equalsIgnoreCase("X509")) {
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Using SUP Certificate with Afaria");
			} else {
				smpLogger.logInfo("Using SUP Certificate with Afaria");
			}
            lgcCtx.setSecurtityConfig(secConfig);
        } else {
            String message = "Using security config: " + secConfig;
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG,message);
			} else {
				smpLogger.logInfo(message);
			}
            lgcCtx.setSecurtityConfig(secConfig);
        }


        // Matching ignores case. Anything other than manual or certificate, including an unknown
        // stored word, results in automatic.
        if ((userCreationPolicy != null) && userCreationPolicy.equalsIgnoreCase(UserCreationPolicy.manual.toString())) {
            lgcCtx.setUserCreationPolicy(UserCreationPolicy.manual);

            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Using manual user creation");
			} else {
				smpLogger.logInfo("Using manual user creation");
			}
        } else if ((userCreationPolicy != null) && userCreationPolicy.equalsIgnoreCase(UserCreationPolicy.certificate.toString())) {
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Using certificate");
			} else {
				smpLogger.logInfo("Using certificate");
			}
            lgcCtx.setUserCreationPolicy(UserCreationPolicy.certificate);
        } else {
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Using automatic user creation");
			} else {
				smpLogger.logInfo("Using automatic user creation");
			}
            lgcCtx.setUserCreationPolicy(UserCreationPolicy.automatic);
        }

        // The four policies are matched ignoring case. A stored value matching none of them leaves
        // lgcCtx's DVType unchanged and logs nothing.
        if (vaultPolicy != null) {
			if (vaultPolicy.equalsIgnoreCase(DVType.defaulton.toString())) {
				lgcCtx.setDVType(DVType.defaulton);
				if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()){
					MAFLogger.i(LOG_TAG, "DVType " + DVType.defaulton);
				}
				else{
					smpLogger.logInfo("DVType " + DVType.defaulton);
				}
			} else if (vaultPolicy.equalsIgnoreCase(DVType.defaultoff.toString())) {
				lgcCtx.setDVType(DVType.defaultoff);
				if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()){
					MAFLogger.i(LOG_TAG, "DVType " + DVType.defaultoff);
				}
				else{
					smpLogger.logInfo("DVType " + DVType.defaultoff);
				}
			} else if (vaultPolicy.equalsIgnoreCase(DVType.alwayson.toString())) {
				lgcCtx.setDVType(DVType.alwayson);
				if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()){
					MAFLogger.i(LOG_TAG, "DVType " + DVType.alwayson);
				}
				else{
					smpLogger.logInfo("DVType " + DVType.alwayson);
				}
			} else if (vaultPolicy.equalsIgnoreCase(DVType.alwaysoff.toString())) {
				lgcCtx.setDVType(DVType.alwaysoff);
				if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()){
					MAFLogger.i(LOG_TAG, "DVType " + DVType.alwaysoff);
				}
				else{
					smpLogger.logInfo("DVType " + DVType.alwaysoff);
				}
			}
		}

        lgcCtx.setFarmId(farmId);
        // valueOf needs an exact constant name. A stored channel string that matches none throws
        // IllegalArgumentException, which this method does not catch.
        lgcCtx.setChannel(Channel.valueOf(channel));
        lgcCtx.setHttps(https);

        try {
			// An unparsable stored port is replaced by DEFAULT_PORT, so "80a" becomes 8000.
			lgcCtx.setPort(Integer.valueOf(port));
		} catch(NumberFormatException nfe) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG,"Invalid port number!");
			} else {
				smpLogger.logError("Invalid port number!");
			}
			lgcCtx.setPort(DEFAULT_PORT);
		}
        // Set last, and is an empty string when no server URL was ever saved.
        lgcCtx.setHost(serverUrl);
        
    }

    /**
     * Stores the MCIM status in the Logon shared preferences.
     * 
     * @param s the MCIM status.
     * @return void
     */
    public void setMCIMState(MCIMStatus s) {
        // Uses the ctx field set by init, not any context a caller passed to another method.
        setLogonSharedPreferenceString(ctx, SharedPreferenceKeys.PREFERENCE_ID_MCIMSTATUS, s.toString());
    }

    /**
     * <p>Updates SSO credentials into ClientHub</p>
     * It performs two tasks:
     * <ul>
     * <li>It stores the security configuration in the client hub security configuration interface.</li>
     * <li>It stores the credentials in the client hub credentials interface.</li>
     * </ul>
     * 
     * @param context, the Activity/Application context.
     * @param civ, the Logon context.
     * @param cdt, current created credentials types.
     * @return boolean true if the update has been success.
     */
    public boolean updateMCIM(Context context, LogonCoreContext civ, CredentialType cdt) {
		// Starts true and becomes false when ClientHub is unavailable, the stored pin fails
		// validation, or a ClientHub or logon-context exception occurs.
		boolean res = true;
		boolean credentialsCreated = false;
		
		if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
			try {
				if (ClientHub.getInstance().isAvailable()) {
					String currentPin = civ.getSSOPin();
					// The pin saved by provisionFromMCIM is validated again before anything is
					// written.
					if (ClientHub.getInstance().validateSSOPasscode(currentPin)) {
						// The security config is pushed before the credentials, in the same order
						// provisionFromMCIM reads them.
						ClientHub.getInstance().updateSecurityConfig(civ.getSecurtityConfig());
						// Update credentials(if any) to ClientHub depending on the current enabled Credential Type
						UserCredentials credential = new UserCredentials();

						// Only Basic and a non-empty Afaria pair count as created credentials.
						// Certificate and SSOToken fill their own field and are still sent, but
						// they leave the MCIM state unchanged.
						switch(cdt) {
							case Basic: {
								String backendUser = civ.getBackendUser();
								String backendPass = civ.getBackendPassword();

								credential.setUsername(backendUser);
								credential.setPassword(backendPass);

								credentialsCreated = true;

								break;
							}
							case Certificate: {
								credential.setCertificate(civ.getCertificate());

								break;
							}
							case SSOToken: {
								credential.setSSOToken(civ.getSsoToken());

								break;
							}
							case Afaria: {
								char[] user = civ.getAfariaUser();
								char[] pass = civ.getAfariaPassword();

								if ((user != null) && (pass != null) && (user.length > 0) && (pass.length > 0)) {
									credential.setUsername(String.valueOf(user));
									credential.setPassword(String.valueOf(pass));

									credentialsCreated = true;
								}

								break;
							}
							default: {
								String logMsg = "Enum not handled in switch: " + cdt;
								if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
									MAFLogger.w(LOG_TAG, logMsg);
								} else {
									smpLogger.logWarning(logMsg);
								}
								break;
							}
						}

						// Uses the enum name, which is the same string getMCimCredentials compares
						// against when reading credentials back.
						credential.setCredentialType(cdt.toString());

						// Sent even when the Afaria pair was empty; in that case the credential
						// carries only its type.
						ClientHub.getInstance().setCredentials(credential);

						if (credentialsCreated) {
							MCIMStatus mcimState = civ.getMCIMState();

							// Transitions: mcimNoInformation and mcimProvisionUnexpectedError
							// become mcimProvisionedCredentials, mcimProvisionedLogonData becomes
							// mcimProvisionComplete, and any other state is kept. The resulting
							// state is persisted in every case.
							switch(mcimState) {
								case mcimNoInformation:
								case mcimProvisionUnexpectedError:
									civ.setMCIMState(MCIMStatus.mcimProvisionedCredentials);
									break;
								case mcimProvisionedLogonData:
									civ.setMCIMState(MCIMStatus.mcimProvisionComplete);
									break;
								default:
									break;
							}

							setMCIMState(civ.getMCIMState());
						}
					}
					else {
						res = false;
					}
				}
				else {
					res = false;
				}
			}
			catch (ClientHubException e) {
				String errorMsg = "MCIM exception! " + e.getErrorCode();

				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,errorMsg);
				} else {
					smpLogger.logError(errorMsg);
				}

				res = false;
			}
            catch (LogonCoreException e) {
                if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG,"Credentials couldn't be updated in MCIM!");
				} else {
					smpLogger.logError("Credentials couldn't be updated in MCIM!");
				}
				
				res = false;
            }
        } else {
			res = false;
		}

        return (res);
    }


	/**
	 * The constant names are written as the credential type in updateMCIM and matched as strings
	 * when getMCimCredentials reads credentials back. Renaming a constant therefore changes which
	 * stored credentials are recognised.
	 */
	public enum CredentialType {
		Basic, 
		Certificate, 
		SSOToken, 
		Afaria
	};
}
