/*
 * Declares the remote SOAP operations of the SMS gateway as a java.rmi.Remote interface, so every
 * call may throw RemoteException when the transport fails. The account login is passed on each
 * call, and no session is kept between calls.
 */
package com.renratra.sms.optimus;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

/**
 * The operations of the SMS Pro service. Both return 0 when done, or the gateway's error code;
 * getClientStatus fills the holders with the account's plan and message counts.
 */
public interface WebServicesSoap extends Remote {
	/**
	 * The holder arguments are out parameters: the caller passes empty holders and reads their
	 * value fields after the call returns.
	 */
	public int getClientStatus(String strUser, String strPassword, StringHolder strAccountNumber, IntHolder intMSISDN,
			StringHolder strSubscriptionDate, StringHolder strPlanName, BooleanHolder bolOnNet, BooleanHolder bolPeriod,
			StringHolder strCurrentDate, IntHolder intUsedSms, IntHolder intPlannedSms, IntHolder intContractedSms,
			IntHolder intFreeSms, IntHolder intRollOverSms, IntHolder intAvailableSms, StringHolder strNextDate,
			IntHolder intNextPlanned, IntHolder intNextContracted, IntHolder intNextFree, IntHolder intNextAvailable)
			throws RemoteException;

	public int sendSMS(String strUser, String strPassword, String strNumber, String strMessage) throws RemoteException;
}
