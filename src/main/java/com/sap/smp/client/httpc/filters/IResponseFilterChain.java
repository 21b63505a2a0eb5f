package com.sap.smp.client.httpc.filters;

import java.io.IOException;

/**
 * The rest of a response filter chain.
 */
public interface IResponseFilterChain {

	/**
	 * Runs the next filter of the chain.
	 * 
	 * @return the result of the rest of the chain; {@code null} when all filters passed.
	 * @throws IOException when reading the response fails.
	 */
	Object filter() throws IOException;
}
