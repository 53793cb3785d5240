package com.belderex.bean;

import com.example.trainclass.bean.SignHistory;

/**
 * A place the user signed at before (GetHisAddress, the list SignAddressList): the new screens'
 * SignHistory under the old names, so that their history pop-up shows it.
 */
public class SignAddress extends SignHistory {

	public String getAddress() {
		return getPosition();
	}

	public double getLat() {
		return getLatitude();
	}

	public double getLong() {
		return getLongitude();
	}
}
