/*
 * Contract for sending short messages through a modem: initialize and send both return the integer
 * result codes listed below, and getErrorMessage gives the text behind the last one.
 */
package com.renratra.utils.sms;

/**
 * Sends short messages through a GSM phone or modem reached over TCP. The results are 0 when
 * done, 2 when the modem cannot be reached, 4 for ERROR, 1000 when the retries ran out, and minus
 * the number of a "+CMS ERROR"; getErrorMessage gives the modem's last answer.
 */
public interface SMSHandler {
	public int initialize();

	public int send(Integer number, String message);

	public String getErrorMessage();
}
