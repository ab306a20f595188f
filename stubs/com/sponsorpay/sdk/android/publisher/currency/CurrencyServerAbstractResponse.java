// Stand-in for the SponsorPay SDK (com.sponsorpay.sdk.android) currency server response.
package com.sponsorpay.sdk.android.publisher.currency;

public class CurrencyServerAbstractResponse {
	private final String errorMessage;

	public CurrencyServerAbstractResponse(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
