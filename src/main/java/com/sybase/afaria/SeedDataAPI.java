/*
 * Declares a checked exception nested in an otherwise empty class. The exception carries a message
 * and an integer error code from its constants. The constructor sets the code once, and
 * getErrorCode reads it back.
 */
package com.sybase.afaria;

import android.content.Context;

import org.apache.http.auth.NTCredentials;

public class SeedDataAPI {
	private static Context aContext = null;

	public static class SeedDataAPIException extends Exception {

		/**
		 * A fixed serialVersionUID is needed because Exception is Serializable.
		 */
		private static final long serialVersionUID = -1261972544210264770L;

		public static final int AFARIA_CLIENT_NOT_INSTALLED = 0;
		public static final int NO_DATA_AVAILABLE = 1;
		public static final int COULD_NOT_CONTACT_SERVER = 2;

		public static final int GENERAL_FAILURE = 100;
		public static final int UNKNOWN = 101;

		public static final int AUTHENTICATION_FAILED = 110;
		public static final int USER_NOT_FOUND = 111;

		/**
		 * This default is always overwritten by the constructor, which stores any int as given
		 * without checking it against the constants.
		 */
		private int m_iErrorCode = UNKNOWN;

		public SeedDataAPIException( String msg, int iErrorCode)
		{
			super(msg);
			setErrorCode( iErrorCode );
		}

		private void setErrorCode( int iErrorCode )
		{
			m_iErrorCode = iErrorCode;				
		}

		public int getErrorCode()
		{
			return m_iErrorCode;
		}
	}

	private static NTCredentials ntCredentials = null;
}
