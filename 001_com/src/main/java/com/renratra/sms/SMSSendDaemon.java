/*
 * A command-line program that sends pending SMS rows. main sets up the database from five
 * arguments, and processRequests then chooses due messages by priority, loads each as an SmsData
 * entity and offers it to the active protocols until one marks it sent. EXECUTER and
 * ENTITY_PROVIDER are set only when the constructor is asked to connect, and processRequests needs
 * both. main repeats processRequests after each exception and exits with status 1 once MAX_COUNT
 * failures have built up.
 */
package com.renratra.sms;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.ProviderInterface;
import com.renratra.sms.optimus.data.SmsData;
import com.renratra.sms.protocol.ProtocolInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBConstants;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.DBParticulars;
import com.renratra.utils.db.SQLExecuter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sms.SMSHandler;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

import java.util.Calendar;
import java.util.List;

public class SMSSendDaemon implements DBConstants, DBParameters {

    /**
     * Batch caps: at most 10 messages when only urgent ones are fetched, and at most 50 otherwise.
     */
    private static final int MAX_SEND_MESSAGES_URGENT = 10;
    private static final int MAX_SEND_MESSAGES = 50;
    /**
     * Number of failed processRequests runs main tolerates before giving up.
     */
    protected static final int MAX_COUNT = 10;
    
    
    protected ProviderInterface<Persistent<?>, Exception> ENTITY_PROVIDER;
    protected SQLExecuter EXECUTER;
    protected SMSHandler smsHandler;

    /**
     * When connect is false, nothing is set up and both fields stay null. A failed setup prints
     * the trace and ends the JVM with status 1.
     */
    public SMSSendDaemon(boolean connect, String server, String port, String db,
            String user, String pass) {

        if (connect) {
            try {

                new DefaultDatabaseInitializer(server, port, db, user, pass).doInit();
                EXECUTER = (SQLExecuter) ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(getClass());
                ENTITY_PROVIDER = (ProviderInterface) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
                System.exit(1);
            }
        }
    }

    public static void main(String[] args) {
        // Must run before getMessages, which reads this entry to pick the database-specific
        // CURRENT_DATE expression; here it is "POSTGRESQL".
        Singleton.setInstance("DEFAULT_DATABASE_TYPE", TYPE[DB_IN_USE]);

        // Arguments are server, port, database, user and password, in that order. With fewer than
        // five, this line throws before the loop starts.
        SMSSendDaemon daemon = new SMSSendDaemon(true, args[0], args[1], args[2], args[3],
                args[4]);
        int count = 0;
        while (count < MAX_COUNT) {
            try {
                // The 5-second pause comes before every attempt, the first included.
                Thread.sleep(5000);
            } catch (InterruptedException iex) {
                System.out.println("interrupted");
            }

            try {
                daemon.processRequests(true);
                // Reached only if processRequests returns; with loop true that happens only
                // through an exception, which lands in the catch.
                System.exit(0);
            } catch (Exception ex) {
                count++;
                ex.printStackTrace(System.out);
                ErrorLogger.logException(ex);
            }
        }
        System.exit(1);
    }

    /**
     * Minutes since local midnight, the unit of the hora_* columns; for example, 14:35 gives
     * 14*60+35 = 875.
     */
    private static int getMinutesInDay() {
        Calendar timeCal;
        int minutes;
        timeCal = Calendar.getInstance();
        minutes = timeCal.get(Calendar.HOUR_OF_DAY) * 60 + timeCal.get(Calendar.MINUTE);
        return minutes;
    }

    /**
     * Selects ids of unsent rows with a valid number that are due now: today lies within
     * [data_proposta, data_limite] and the current minute lies within [hora_recomendada,
     * hora_limite]. The priority bound is inclusive, so a query for priority 2 also returns
     * priority-1 rows. Random ordering makes a capped batch differ between passes.
     */
    private Virtual2DArray getMessages( int priority, int maxMessages) throws DBException
    {
        Select2 select;
        select = new Select2("sms",
                new Field("data_proposta").isLessOrEqual(new Field(DBParticulars.get((String) Singleton.getInstance("DEFAULT_DATABASE_TYPE"), "CURRENT_DATE"))).
                and(new Field("data_limite").isGreaterOrEqual(new Field(DBParticulars.get((String) Singleton.getInstance("DEFAULT_DATABASE_TYPE"), "CURRENT_DATE")))).
                and(new Field("hora_recomendada").isLessOrEqual(getMinutesInDay())).
                and(new Field("hora_limite").isGreaterOrEqual(getMinutesInDay())).
                and(new Field("enviado").isDifferent("y")).
                and(new Field("numero_errado").isDifferent("y")).
                and(new Field("priority_id").isLessOrEqual(priority)),
                new String[]{"id"},
                new String[]{"RANDOM()"}
        );
        select.setLimit(maxMessages);
        return EXECUTER.executeQuery(select);


    }
    
    /**
     * With loop false it makes one pass, still sleeping a minute before it returns.
     */
    public void processRequests(boolean loop) throws Exception {
        do {

            // Escalates by priority. For example, 3 urgent rows (fewer than 10) trigger a query
            // for priority up to 2 with a cap of 50. If that returns 20, the array is replaced
            // again by up to 50 rows of priority up to 3. Each later query replaces the earlier
            // result but includes the lower numbers, so urgent rows can appear again.
            Virtual2DArray array = getMessages( 1, MAX_SEND_MESSAGES_URGENT );
            
            if( array.rowCount() < MAX_SEND_MESSAGES_URGENT ) {
                array = getMessages( 2, MAX_SEND_MESSAGES );

                if( array.rowCount() < MAX_SEND_MESSAGES )
                    array = getMessages( 3, MAX_SEND_MESSAGES );
            }
                
            // Reloaded on every pass, so changes to sender rows take effect without a restart.
            List<ProtocolInterface> protocols = SMSDataProvider.getInstance().getActiveProtocols();
            
            for (int n = 0; n < array.rowCount(); n++) {
                // Column 0 of the selection is the id, used here to load the full entity.
                SmsData sms = ENTITY_PROVIDER.load(SmsData.class, array.get(n, 0));
                // The window is checked again because sending earlier messages in the batch takes
                // time, and the minute may have passed hora_limite.
                if( sms.getHora_recomendada() <= getMinutesInDay()
                    && sms.getHora_limite() >= getMinutesInDay() ) {

                        // First pass: protocols in configured order that accept the message. It
                        // stops only when send returns true and the entity's enviado has become
                        // "y", so a send that reports success without setting the flag lets the
                        // next protocol try.
                        for (ProtocolInterface proto : protocols) {
                            if (proto.canSend(sms)) {
                                if (proto.send(sms)) {
                                    if ("y".equals(sms.getEnviado())) {
                                        System.out.println("Sent " + sms.getNumero() + " sender: " + proto.getSenderService().getDescription() + " available: " + proto.getAvailable());
                                        break;
                                    }
                                }
                            }
                        }

                        // Still not sent: try the protocols that declined it
                        if( !"y".equals(sms.getEnviado()) ) {
                            for (ProtocolInterface proto : protocols) {
                                // Protocols that accepted the message already had their turn in
                                // the first pass, so only those that declined are tried now.
                                if (proto.canSend(sms)) {
                                    continue;
                                }
                                if (proto.send(sms)) {
                                    if ("y".equals(sms.getEnviado())) {
                                        System.out.println("Sent " + sms.getNumero() + " sender: " + proto.getSenderService().getDescription() + " available: " + proto.getAvailable());
                                        break;
                                    }
                                }
                            }
                        }
                }

                if( !"y".equals(sms.getEnviado()) ) 
                    System.out.println("Not sent " + sms.getNumero());

            }
                   
            // Pauses one minute between passes. An interrupt is swallowed, and the loop goes on.
            try {
                System.out.println("Sleeping 1m");
                Thread.sleep(60000);
            } catch (InterruptedException e) {
            }
        } while (loop);
    }


    
    public void test() {
    }
}
