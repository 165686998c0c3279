/*
 * Holds the sender configuration shared by protocol implementations and filters messages by
 * destination prefix; setSenderService must run before canSend, which reads sender directly.
 */
package com.renratra.sms.protocol;

import com.renratra.sms.optimus.data.SmsData;
import com.renratra.sms.optimus.data.SmsSenderServiceData;

public abstract  class AbstractProtocol implements ProtocolInterface {
    protected SmsSenderServiceData sender=null;

    @Override
    public void setSenderService(SmsSenderServiceData smsSender) {
        this.sender=smsSender;

    }

    @Override
    public  boolean canSend(SmsData sms){
        boolean ok=true;
       // A null or empty prefix list accepts every number; otherwise the number's text must start
       // with one of the comma-separated prefixes as split, e.g. "91,96" accepts 912345678.
       if(sender.getDest_number_prefix()!=null && !sender.getDest_number_prefix().isEmpty()){
           String[] prefixs=sender.getDest_number_prefix().split(",");
           for (String prefix:prefixs) {
               ok=sms.getNumero().toString().startsWith(prefix);
               if(ok) break;
           }

       }
        return  ok;
    }

    @Override
    public  SmsSenderServiceData getSenderService() {
        return sender;
    }

}
