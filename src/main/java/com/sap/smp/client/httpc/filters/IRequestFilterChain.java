package com.sap.smp.client.httpc.filters;

/**
 * The rest of a request filter chain.
 */
public interface IRequestFilterChain {

	/**
	 * Runs the next filter of the chain.
	 * 
	 * @return the result of the rest of the chain; {@code null} when all filters passed.
	 */
	Object filter();
}
