/*
 * Receives a task's outcome: the read result, or an error message.
 */
package com.brivatec.mtravel.service;

public interface StoreCallback {

	void onSuccess(Object data);
	void onError(String errorResult);

}
