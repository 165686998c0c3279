/*
 * Contract for one sending channel built from a sender service row, which is given through
 * setSenderService before messages are offered. canSend filters the messages, send delivers one,
 * and getAvailable reports the remaining credit.
 */
package com.renratra.sms.protocol;

import com.renratra.sms.optimus.data.SmsData;
import com.renratra.sms.optimus.data.SmsSenderServiceData;

/**
 * A way of sending the messages of table sms, set up from one sender service row: it says whether
 * it takes a message, sends it (marking the row sent) and tells the credit left.
 */
public interface ProtocolInterface {
	public void setSenderService(SmsSenderServiceData smsSender);

	public SmsSenderServiceData getSenderService();

	public boolean canSend(SmsData sms);

	public boolean send(SmsData sms) throws Exception;

	public int getAvailable() throws Exception;
}
