package com.zalrelor.uac.android.common.util;

/**
 * One SIM card as TelephoneManagerAdapter reads it: phone and slot ids, card and network type,
 * whether it is the preferred card (1) or not (0), operator and ICCID.
 */
public class CardBean {
	public int mPhoneId;
	public int mSlotId;
	public int mCardType;
	public int mIsPreferred;
	public int mNetworkType;
	public String mOperatorId;
	public String mOperatorName;
	public String mICCID;
}
