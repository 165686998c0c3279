/*
 * Sends SMS through a SOAP web service client, using the credentials from the inherited sender
 * configuration. send first asks getAvailable for the account's remaining credit and calls sendSMS
 * only when it is positive. It then records the outcome on the SmsData and saves it.
 */
package com.renratra.sms.protocol;

import com.renratra.sms.optimus.WebServices;
import com.renratra.sms.optimus.WebServicesLocator;
import com.renratra.sms.optimus.data.SmsData;
import com.renratra.sms.optimus.data.SmsSenderServiceData;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

public class OptimusSMSProProtocol extends AbstractProtocol {
    private final WebServices service;

    public OptimusSMSProProtocol() {

        this.service = new WebServicesLocator();

    }

    @Override
    public int getAvailable() throws Exception {
// Create holder objects for all the output parameters of the client status call.
        StringHolder strAccountNumber = new StringHolder();
        IntHolder intMSISDN = new IntHolder();
        StringHolder strSubscriptionDate = new StringHolder();
        StringHolder strPlanName = new StringHolder();
        BooleanHolder bolOnNet = new BooleanHolder();
        BooleanHolder bolPeriod = new BooleanHolder();
        StringHolder strCurrentDate = new StringHolder();
        IntHolder intUsedSms = new IntHolder();
        IntHolder intPlannedSms = new IntHolder();
        IntHolder intContractedSms = new IntHolder();
        IntHolder intFreeSms = new IntHolder();
        IntHolder intRollOverSms = new IntHolder();
        IntHolder intAvailableSms = new IntHolder();
        StringHolder strNextDate = new StringHolder();
        IntHolder intNextPlanned = new IntHolder();
        IntHolder intNextContracted = new IntHolder();
        IntHolder intNextFree = new IntHolder();
        IntHolder intNextAvailable = new IntHolder();

        // Only the available-SMS holder is read afterwards; the other holders exist because the
        // call signature requires them. A return code of 0 means success.
        int code = service.getWebServicesSoap12().getClientStatus(sender.getUsername(), sender.getPassword(), strAccountNumber,
                intMSISDN, strSubscriptionDate, strPlanName, bolOnNet,
                bolPeriod, strCurrentDate, intUsedSms, intPlannedSms,
                intContractedSms, intFreeSms, intRollOverSms,
                intAvailableSms, strNextDate, intNextPlanned,
                intNextContracted, intNextFree, intNextAvailable);

        // -1 signals failure to callers; send treats it like zero credit and skips sending.
        int available=-1;
        if(code==0)
            available=intAvailableSms.value;
            else
             ErrorLogger.logException(new Exception("Problem checking available SMS code: "+code));



        return available;

    }

    @Override
    public boolean send(SmsData sms) throws Exception {
        boolean sent=false;
        // Each send costs an extra status call; with no credit the message is left unchanged and
        // false is returned.
        if(getAvailable()>0) {

            // The number is converted to text for the call; erro is the service's result code, 0
            // on success.
            int erro = service.getWebServicesSoap12().sendSMS(sender.getUsername(), sender.getPassword(), new StringBuilder().append(sms.getNumero()).toString(), sms.getMensagem());
            // The send time is stamped whether or not the service accepted the message.
            sms.setEnvio(new Timestamp(System.currentTimeMillis()));
            if (erro == 0) {
                sms.setEnviado("y");
                sms.setErro(null);
                sms.setNumero_errado("n");
                sms.setSender_id(sender.getId());
                sent = true;
            } else {
                // On failure the numeric code is kept as text in erro and no sender id is
                // recorded.
                sms.setEnviado("n");
                sms.setErro(new StringBuilder().append(erro).toString());
                sms.setNumero_errado("n");
                sms.setSender_id(null);
            }
            // Save errors are only printed, so the return value reflects the service result alone.
            try{
               sms.save();
            }catch(Exception e){
                e.printStackTrace();
            }


        }
        return  sent;
    }


}
