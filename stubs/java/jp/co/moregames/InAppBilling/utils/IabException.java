/*
 * Stand-in for the in-app billing helper's exception (the store is an outside service).
 */
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {

	private final IabResult result;

	public IabException(IabResult result) {
		super(result.toString());
		this.result = result;
	}

	public IabResult getResult() {
		return result;
	}
}
