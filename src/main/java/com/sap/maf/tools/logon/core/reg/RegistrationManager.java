/*
 * Handles device registration over one of several logon channels and builds the client certificate
 * material that registration uses. init stores the context, creates the supportability logger and
 * probes for the optional IMO channel. register then picks a channel type, creates the matching
 * LogonChannel and starts registration; fallbacktoIMO may switch to IMO once afterwards.
 * downloadCert makes an RSA key pair and gets an X.509 certificate through AfariaAccessHelper. It
 * stores a signed, Base64-encoded DER blob in the context and keeps a PKCS#12 keystore that
 * getKeyStoreArray later returns. Logging goes to MAFLogger or to the logger made in init, so init
 * must run before any method that logs.
 */
package com.sap.maf.tools.logon.core.reg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.tools.logon.core.URLValidationListener;
import com.sap.maf.tools.logon.core.util.AfariaAccessHelper;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.X509KeyManager;

public class RegistrationManager {
    
    private static final String LOG_TAG = "REGISTRATION_MANAGER";
    private static final String AFARIA_ERROR = "Afaria library access error!";
    
    /**
     * Sole alias under which MyX509KeyManager holds the generated key and certificate;
     * downloadCert looks the key and chain up by this same alias, so both places must agree.
     */
    private static final String KEY_ALIAS_AFARIA = "MAF_LOGON";
    private static final String PKI_RSA = "RSA";
    
    private Context ctx;
    /**
     * In-memory PKCS#12 bytes, used only when the LogonCore secure store is unavailable; otherwise
     * the bytes live in the store under "VK_KEYSTORE".
     */
    private byte [] keyStoreArray;
    private String appId;
    private LogonCoreContext lgcCtx;
    private LogonCoreListener lcListener;
    private URLValidationListener urlValidationListener;
    private LogonChannel logonChannel;
    private IMOChannelReflection imoChannel;
    private X509KeyManager keyManager;    
    /**
     * Extra registration arguments from addRegistrationPreferences, passed to the REST and Gateway
     * channels; set them before register, or those channels get null.
     */
    private Map<String, Object> regPrefs;
    /**
     * Set by register and cleared by fallbacktoIMO or by a failed IMO probe in init, so the
     * fallback can run at most once per register call.
     */
    private boolean fallbackEnabled;
    
    private ClientLogger smpLogger;
    
    /**
     * Maps the channel enum to a new LogonChannel, or returns null when IMO is requested but the
     * IMO reflection helper is absent, or when the enum value is unhandled. Callers must handle
     * that null: register reports it to the listener, while deregister relies on its catch block.
     */
    private LogonChannel createChannel(LogonCore.Channel channel) {
		LogonChannel localChannel = null;
		switch (channel) {
		case REST:
			localChannel = new SMPChannel(ctx, appId, lcListener, this, urlValidationListener, regPrefs);
			MAFLogger.i(LOG_TAG, "SMPChannel selected");
			break;
		case IMO:
			if (imoChannel != null) {
				localChannel = imoChannel.getIMOChannelInstance(ctx, lgcCtx, appId, lcListener, this);
				MAFLogger.i(LOG_TAG, "IMO selected");
			}
			break;
		case GATEWAY:
			localChannel = new GatewayChannel(ctx, lgcCtx, appId, lcListener, this, urlValidationListener, regPrefs);
			MAFLogger.i(LOG_TAG, "Gateway selected");
			break;
		default:
			MAFLogger.w(LOG_TAG, "Enum not handled in switch: " + channel);
			break;
		}
		return localChannel;
	}
    
    /**
     * Builds a single-alias key manager from a fresh RSA key pair and a certificate obtained
     * through AfariaAccessHelper. It returns null when the helper is unavailable, when the stored
     * preference turns it off, or when any step fails. Preferences default to enabled and a
     * 1024-bit key.
     */
    private X509KeyManager getAfariaCertificate(Context ctx, LogonCoreContext lgcCtx) {
    	
    	SharedPreferences settings = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
		boolean useAfaria = settings.getBoolean(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_USEAFARIA.toString(), true);
		int keySize = settings.getInt(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_KEYSIZE.toString(), 1024);
		X509KeyManager retval = null;
		
		AfariaAccessHelper afariaHelper = AfariaAccessHelper.getInstance();
		if (afariaHelper.isAfaria() && useAfaria) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Afaria client library is accessible.");
			} else {
				smpLogger.logInfo("Afaria client library is accessible.");
			}
			try {
				KeyPairGenerator kpgen = KeyPairGenerator.getInstance(PKI_RSA);
				
				if(kpgen != null){
				
					kpgen.initialize(keySize);
					KeyPair kp = kpgen.generateKeyPair();
					
					RSAPublicKey pukey = (RSAPublicKey)kp.getPublic();
				    RSAPrivateKey prkey = (RSAPrivateKey)kp.getPrivate();
				    
				    afariaHelper.init(ctx);
				    
				    char[] afariaUsername = null;
				    char[] afariaPass = null;
				    
			    	// The credentials are read from the field lgcCtx, not from the parameter; a
			    	// LogonCoreException only logs a warning and leaves both arrays null.
			    	try{
			    		afariaUsername = this.lgcCtx.getAfariaUser();
			    		afariaPass = this.lgcCtx.getAfariaPassword();
			    	}catch(LogonCoreException e){
			    		if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.w(LOG_TAG, "Empty Afaria credentials!");
						} else {
							smpLogger.logWarning("Empty Afaria credentials!");
						}
			    	}
			    	
			    	X509Certificate afariaCert;

			    	// The user name and password are both passed only when both are non-null and
			    	// non-empty; otherwise the helper gets a credential built from two nulls.
			    	if (afariaUsername != null && afariaPass != null 
			    			&& afariaUsername.length > 0 && afariaPass.length > 0) 
			    		afariaCert = afariaHelper.getX509Certificate(pukey, prkey, afariaHelper
			    				.createAfariaCredential(String.valueOf(afariaUsername), 
			    						String.valueOf(afariaPass))); 
			    	else 
			    		afariaCert = afariaHelper.getX509Certificate(pukey, prkey, 
			    				afariaHelper.createAfariaCredential(null, null));
			    	
					if (afariaCert != null) {
						retval = new MyX509KeyManager(KEY_ALIAS_AFARIA, prkey, afariaCert);
					}
				}
			} catch (InvalidParameterException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, e.getMessage());
				} else {
					smpLogger.logError(e.getMessage(), e);
				}
			} catch (NoSuchAlgorithmException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, "Error in initializing KeyPairGenerator", e);
				} else {
					smpLogger.logError("Error in initializing KeyPairGenerator", e);
				}
			} catch (IllegalAccessException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}
			} catch (IllegalArgumentException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}				
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				if (t.getClass().getName().equals(
						"com.sybase.afaria.SeedDataAPI$SeedDataAPIException")) {
					lgcCtx.getLogonState().setIsAfariaCredentialsProvided(false);
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, t.getMessage(), t);
					} else {
						smpLogger.logError(t.getMessage(), t);
					}
				}
			} catch (InstantiationException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, AFARIA_ERROR);
				} else {
					smpLogger.logError(AFARIA_ERROR);
				}
			}
		} else {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Afaria client library isn't accessible!");
			} else {
				smpLogger.logInfo("Afaria client library isn't accessible!");
			}
		}
		return retval;		
	}
    
    /**
     * Encodes a length in DER definite form. Below 128 it is one byte; otherwise a 0x80|n prefix
     * is followed by n big-endian bytes. For example, 700 (0x2BC) needs two bytes and gives 0x82
     * 0x02 0xBC, while 128 gives 0x81 0x80.
     */
    private static byte[] getAsn1LengthBytes(int length) {
        byte[] result;
        if (length < 0x80) {
            result = new byte[1];
            result[0] = (byte) length;
        } else {
            int count = 0;
            for (int len = length; len != 0; len >>= 8) {
                ++count;
            }
            result = new byte[1 + count];
            result[0] = (byte) (0x80 | count);
            // Fills the array from the last index backwards, so the least significant byte ends up
            // last; count drops to zero exactly when len does.
            for (int len = length; len != 0; --count, len >>= 8) {
                result[count] = (byte) (len & 0xFF);
            }
        }
        return result;
    }
    
	/**
	 * Wraps the encoded certificate as a DER SEQUENCE of the certificate (OCTET STRING), its RSA
	 * signature (OCTET STRING) and the INTEGER 1. The outer length adds two tag bytes, both length
	 * prefixes, both payloads and the three bytes 02 01 01.
	 */
	private static byte[] makeCertBlob(byte[] certbuf, PrivateKey privKey)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		byte[] signedSha = signBytes(privKey, certbuf);
		byte[] lengthCert = getAsn1LengthBytes(certbuf.length);
		byte[] lengthSig = getAsn1LengthBytes(signedSha.length);
		// For a 700-byte certificate and a 1024-bit key, this is 3 + 1 + 700 + 1 + 2 + 128 + 3 =
		// 838, encoded as 0x82 0x03 0x46.
		byte[] lengthAI5 = getAsn1LengthBytes(lengthCert.length + 1 + certbuf.length + 1
				+ lengthSig.length + signedSha.length + 1 + 2);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// SEQUENCE
		baos.write(0x30);
		baos.write(lengthAI5);

		baos.write(0x04);
		baos.write(lengthCert);
		baos.write(certbuf);

		baos.write(0x04);
		baos.write(lengthSig);
		baos.write(signedSha);

		baos.write(0x02);
		baos.write(0x01);
		baos.write(0x01);

		certbuf = baos.toByteArray();
		return certbuf;
	}
	
	/**
	 * Signs by hashing the bytes with SHA-512 and encrypting the 64-byte digest with the private
	 * key under RSA PKCS#1 padding. The result is as long as the key modulus, for example 128
	 * bytes for a 1024-bit key. Any key that is not RSA is rejected with NoSuchAlgorithmException.
	 */
	private static byte[] signBytes(PrivateKey key, byte[] certbuf)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String keyAlg = key.getAlgorithm();
		if (!keyAlg.equals(PKI_RSA))
			throw new NoSuchAlgorithmException();

		MessageDigest sigEng = MessageDigest.getInstance("SHA-512");
		sigEng.update(certbuf, 0, certbuf.length);
		byte[] digest = sigEng.digest();
		Cipher cs = Cipher
				.getInstance(PKI_RSA + "/ECB/PKCS1Padding");
		cs.init(Cipher.ENCRYPT_MODE, key);
		return cs.doFinal(digest);
	}
	public void addRegistrationPreferences(Map<String, Object> regArgs) {
		regPrefs = regArgs;
	}
	
	/**
	 * Overwrites the bytes with zeros before dropping the reference, so the keystore bytes no
	 * longer sit in this array. A copy held in the LogonCore store is not touched.
	 */
	public void cleanKeyStoreArray() {
		if (keyStoreArray != null) {
			Arrays.fill(keyStoreArray, (byte) 0);
			keyStoreArray = null;
		}	
	}
	
	/**
	 * Creates a channel from the context's channel type if none exists yet. Any exception,
	 * including one caused by a null channel, is reported as a failed deregistration.
	 */
	public void deregister(LogonCoreContext lcc) {
		try {
			if (logonChannel == null) {
				logonChannel = createChannel(lcc.getChannel());
			}
			logonChannel.deregister(lcc);
		} catch (Exception e) {
			lcListener.deregistrationFinished(false);
		}
	}
	
	/**
	 * Runs only when no key manager is set. keyManager is assigned before the encoding steps, so
	 * if one of them fails, a later call goes to the alias check instead of generating a new
	 * certificate. An early return leaves the context certificate and keystore bytes unchanged.
	 */
	public void downloadCert(Context ctx, LogonCoreContext lgcCtx) {
		if (keyManager == null) {
			keyManager = getAfariaCertificate(ctx, lgcCtx);
			if (keyManager != null) {
				X509Certificate x509 = keyManager.getCertificateChain(KEY_ALIAS_AFARIA)[0];
				PrivateKey priv = keyManager.getPrivateKey(KEY_ALIAS_AFARIA);
				byte[] certByte;
				try {
					certByte = x509.getEncoded();
				} catch (CertificateEncodingException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
					return;
				}
				
				try {				
					certByte = makeCertBlob(certByte, priv);
				} catch (IOException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
					return;
				} catch (GeneralSecurityException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
					return;
				}
				
				// Android's DEFAULT Base64 mode breaks lines, so the line breaks are removed to
				// give a single-line value.
				String certBase64= new String(Base64.encode(certByte,Base64.DEFAULT),
						Charset.forName("UTF-8")).replaceAll("[\n\r]", "");
				
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, "Certificate succesfully created.");
				} else {
					smpLogger.logInfo("Certificate succesfully created.");
				}
				try {
					this.lgcCtx.setCertificate(certBase64);
				} catch (LogonCoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				}
				// Builds an empty PKCS#12 store protected by the backend password. It stores the
				// key and a one-element chain under the backend user name, replacing the
				// certificate entry just written under that alias. It then serializes the store
				// into keyStoreArray, which getKeyStoreArray returns while the secure store is
				// unavailable.
				try {
					KeyStore p12 = KeyStore.getInstance("PKCS12");
					p12.load(null,this.lgcCtx.getBackendPassword().toCharArray());
					p12.setCertificateEntry(this.lgcCtx.getBackendUser(), x509);
					Certificate[] certChain = {x509};
					p12.setKeyEntry(this.lgcCtx.getBackendUser(), priv, this.lgcCtx.getBackendPassword().toCharArray(), certChain);
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					p12.store(baos, lgcCtx.getBackendPassword().toCharArray());
					keyStoreArray = baos.toByteArray();					
					
				} catch (KeyStoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				} catch (NoSuchAlgorithmException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError( e.getLocalizedMessage());
					}
				} catch (CertificateException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				} catch (IOException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				} catch (LogonCoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					} else {
						smpLogger.logError(e.getLocalizedMessage());
					}
				}

			}
		} else if (keyManager.getClientAliases("RSA", null).length != 1) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Exactly a single alias should be present in the X509KeyManager!");
			} else {
				smpLogger.logError("Exactly a single alias should be present in the X509KeyManager!");
			}
			keyManager = null;
		}
	}
	
	/**
	 * Produces the same single-line Base64 blob as downloadCert, but for a caller-supplied
	 * certificate and key. It stores nothing and returns null on any encoding or crypto failure.
	 */
	public String encodeCertificate(X509Certificate x509, PrivateKey priv) {
		byte[] certByte;
		try {
			certByte = x509.getEncoded();
			if (certByte != null) {
				certByte = makeCertBlob(certByte, priv);
				if (certByte != null) {
					return new String(Base64.encode(certByte,
							Base64.DEFAULT), Charset.forName("UTF-8")).replaceAll("[\n\r]", "");
				}
			}
		} catch (CertificateEncodingException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (IOException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (GeneralSecurityException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		}
		return null;
	}
	
	/**
	 * Succeeds at most once per register call, and only if the IMO helper was found. It rewrites
	 * the context's channel to IMO, replaces logonChannel and starts a new registration. It
	 * returns false when no fallback happened.
	 */
	public boolean fallbacktoIMO() {
		if (fallbackEnabled && imoChannel != null) {
			lgcCtx.setChannel(LogonCore.Channel.IMO);
			logonChannel = imoChannel.getIMOChannelInstance(ctx, lgcCtx, appId, lcListener, this);
			MAFLogger.i(LOG_TAG, "Falling back from Rest to IMO");
			logonChannel.register(lgcCtx);
			fallbackEnabled = false;
			return true;
		} else {
			return false;	
		}		
	}
	
	public X509KeyManager getCertificate() {
		return keyManager;
	}
	
	/**
	 * Prefers the bytes saved under "VK_KEYSTORE" when the secure store is available and holds
	 * them; otherwise it returns the in-memory array, which may be null.
	 */
	public byte[] getKeyStoreArray() throws LogonCoreException {
		byte[] retval = keyStoreArray;
		
		if  (LogonCore.getInstance().isStoreAvailable()) {
			byte[] tmp = LogonCore.getInstance().getByteObjectFromStore("VK_KEYSTORE");
			if (tmp != null) {
				retval = tmp;
			}
		} else {
			if (retval == null) {
				retval = keyStoreArray;
			}
		}
		return retval;		
	}
	
	/**
	 * Creates the channel lazily from the context's current channel type, so it returns null under
	 * the same conditions as createChannel.
	 */
	public LogonChannel getLogonChannel() {
		if (logonChannel == null) {
			logonChannel = createChannel(lgcCtx.getChannel());
		}
		return logonChannel;
	}
	
	/**
	 * Must be called before register, downloadCert or any logging path, since it sets ctx and
	 * smpLogger. The IMO probe gets whatever listener was set earlier, possibly null.
	 */
	public void init(Context ctx, String appId, LogonCoreContext lgcCtx) {
		this.ctx = ctx;
		this.appId = appId;
		this.lgcCtx = lgcCtx;
		keyManager = null;
		
		smpLogger = Supportability.getInstance().getClientLogger(ctx, "com.sap.smp.logoncore");
		
		try {
			imoChannel = new IMOChannelReflection();
			imoChannel.getIMOChannelInstance(ctx, lgcCtx, appId, lcListener, this);	
		} catch (ClassNotFoundException e) {
			fallbackEnabled = false;				
			String message = e.getLocalizedMessage() + " library is missing."; 
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, message);
			} else {
				smpLogger.logInfo(message);
			}
		} catch (InstantiationException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (IllegalAccessException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (IllegalArgumentException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			} else {
				smpLogger.logError(e.getLocalizedMessage());
			}
		}
	}
	
	public void register(LogonCoreContext lgcCtx, String appId) {
		this.lgcCtx = lgcCtx;
		this.appId = appId;
		
		// The channel is selected before the channel object is created, so createChannel sees the
		// type written into lgcCtx. The fallback flag is re-armed for this registration.
		ChannelSelector.selectChannel(ctx, lgcCtx);
		fallbackEnabled = true;
		logonChannel = createChannel(lgcCtx.getChannel());			
		
		if (logonChannel != null) {
			logonChannel.register(lgcCtx);
		} else {
			// A null channel here comes from createChannel, and is reported to the listener as a
			// failed registration with code -3.
			lcListener.registrationFinished(false, "No IMO library!", -3, null);
		}
	}
	
	/**
	 * Goes through getLogonChannel, so this creates a channel if none exists yet.
	 */
	public void setAppSettings(AppSettings appSettings) {
		getLogonChannel().setApplicationSettings(appSettings);
	}

	public void setCertificate(X509KeyManager certificate) {
		keyManager = certificate;
		
	}
	
	/**
	 * Writes to the secure store when it is available; otherwise keeps the array in memory.
	 * getKeyStoreArray reads from the same places.
	 */
	public void setKeyStoreArray(final byte[] ksArray) throws LogonCoreException {
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore("VK_KEYSTORE", ksArray);
		} else {
			keyStoreArray = ksArray;
		}			
	}	
	
	public void setLogonCoreListener(LogonCoreListener lcListener) {
		this.lcListener = lcListener;
	}
	
	public void setUrlValidationListener(URLValidationListener validationListener) {
		this.urlValidationListener = validationListener;
	}
	
	/**
	 * Key manager holding one alias, one private key and a one-element chain. Both choose methods
	 * return that alias whatever key types, issuers or socket are passed.
	 */
	static public class MyX509KeyManager implements X509KeyManager {
		private String alias;
		private Map<String, PrivateKey> pKeys = new HashMap<String, PrivateKey>();
		private Map<String, X509Certificate[]> certChains = new HashMap<String, X509Certificate[]>();
	
		public MyX509KeyManager(String alias, PrivateKey priv, X509Certificate cert) {
			this.alias = alias;
			pKeys.put(alias, priv);
			certChains.put(alias, new X509Certificate[] {cert});
		}
	
		@Override
		public String chooseClientAlias(String[] keyTypes, Principal[] issuers,
				Socket socket) {
			return alias;
		}
	
		@Override
		public String chooseServerAlias(String keyType, Principal[] issuers,
				Socket socket) {
			return alias;
		}
	
		@Override
		public X509Certificate[] getCertificateChain(String alias) {
			return certChains.get(alias);
		}
	
		/**
		 * Returns every alias in the key map, which holds exactly one entry from the constructor;
		 * downloadCert's alias-count check relies on this for managers built here.
		 */
		@Override
		public String[] getClientAliases(String keyType, Principal[] issuers) {
			String[] arr = new String[pKeys.size()];
			pKeys.keySet().toArray(arr);
			return arr;
		}
	
		@Override
		public PrivateKey getPrivateKey(String alias) {
			return pKeys.get(alias);
		}
	
		@Override
		public String[] getServerAliases(String keyType, Principal[] issuers) {
			return new String[] {alias};
		}			
	}
}
