/*
 * A lazily created singleton that gives the SMS code its database access. The constructor takes a
 * shared executer from the registered default DBManager and an entity provider from the Singleton
 * registry, and every later call goes through one of these two. createSMSDaemonTables sends raw
 * DDL to build the message table and a version table. The other methods load persistent entity
 * classes, and getActiveProtocols turns active sender-service rows into ProtocolInterface objects
 * through reflection. The registry must already hold "DEFAULT_DBMANAGER" and
 * "DEFAULT_OBJECT_PROVIDER" before the first getInstance call.
 */
package com.renratra.sms;

import com.renratra.entity.ProviderInterface;
import com.renratra.sms.data.SmsConfigData;
import com.renratra.sms.data.SmsHistoricoData;
import com.renratra.sms.data.SmsTemplateData;
import com.renratra.sms.optimus.data.SmsSenderServiceData;
import com.renratra.sms.protocol.ProtocolInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Update;

import java.util.LinkedList;
import java.util.List;

public class SMSDataProvider {
    /**
     * Used only for the raw SQL in createSMSDaemonTables; the entity loads go through
     * ENTITY_PROVIDER.
     */
    private Executer EXECUTER;
    private ProviderInterface<Persistent<?>, Exception> ENTITY_PROVIDER = null;

    private static SMSDataProvider instance;

    /**
     * Private so that instances come only from getInstance. It fails if the registry entries are
     * absent or of another type.
     */
    private SMSDataProvider() throws DBException {
        DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        EXECUTER = dbm.getSharedExecuter(this);
        ENTITY_PROVIDER = (ProviderInterface) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    /**
     * Intended for a schema that does not yet have these tables. The statements have no IF NOT
     * EXISTS, so on a second run the database rejects the first CREATE, and the later statements
     * are not reached.
     */
    public void createSMSDaemonTables() throws Exception {
        // hora_limite and hora_recomendada hold minutes since midnight, as SMSSendDaemon compares
        // them with getMinutesInDay (540 means 09:00). The checks require data_limite >=
        // data_proposta and hora_limite > hora_recomendada whenever both values are set.
        EXECUTER.executeQuery(
            new Update("CREATE TABLE sms(" +
                       "id serial NOT NULL," +
                       "insercao timestamp without time zone NOT NULL DEFAULT now()," +
                       "data_proposta date NOT NULL," +
                       "envio timestamp without time zone," +
                       "utilizador_id integer," +
                       "numero integer NOT NULL," +
                       "mensagem character varying(1000) NOT NULL," +
                       "descricao character varying(1000)," +
                       "data_evento date," +
                       "data_limite date," +
                       "erro character varying(255)," +
                       "enviado character(1) NOT NULL DEFAULT 'n'::bpchar," +
                       "numero_errado character(1) NOT NULL DEFAULT 'n'::bpchar," +
                       "hora_limite integer," +
                       "hora_recomendada integer," +
                       "priority_id integer NOT NULL DEFAULT 3," +
                       "sender_id integer," +
                       "CONSTRAINT sms_pkey PRIMARY KEY (id)," +
                       "CONSTRAINT sms_data_limite_ck CHECK (data_limite IS NULL OR data_limite >= data_proposta)," +
                       "CONSTRAINT sms_hora_ck CHECK (hora_limite IS NULL OR hora_recomendada IS NULL OR hora_limite > hora_recomendada) );"
            )
        );
        
        EXECUTER.executeQuery(
            new Update("create table evo_telemetry_version("+
                       "id serial not null," +
                       "module_name varchar(128)," +
                       "current_version double precision not null default 0,"+
                       "constraint evo_telemetry_version_pkey primary key( id ) );" )
        );

        // Seeds one TELEMETRY row at version 0.
        EXECUTER.executeQuery(
            new Update("insert into evo_telemetry_version(module_name, current_version) values ( 'TELEMETRY', 0 ); ")
        );
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances. If the constructor
     * throws, instance stays null and the next call tries again.
     */
    public static synchronized SMSDataProvider getInstance() throws DBException {
        if (instance == null) {
            instance = new SMSDataProvider();
        }
        return instance;
    }

    public List<ProtocolInterface> getActiveProtocols() throws Exception {
        // Loads the sender rows whose active column is true, sorted by the "order" column. The
        // column name is quoted because ORDER is a reserved SQL word. The list order becomes the
        // order in which SMSSendDaemon offers messages to the senders.
        List<SmsSenderServiceData> list = ENTITY_PROVIDER.listLoad(SmsSenderServiceData.class, new Object[]{true}, new String[]{"active"}, new String[]{"\"order\""});
        List<ProtocolInterface> protocols = new LinkedList();
        for (SmsSenderServiceData sender : list) {
            // Rows with no protocol class name are skipped silently.
            if (sender.getProtocol() != null) {
                try {
                    // The protocol column must hold a fully qualified class name that implements
                    // ProtocolInterface and has an accessible no-argument constructor.
                    Class cl = Class.forName(sender.getProtocol());
                    ProtocolInterface proto = (ProtocolInterface) cl.newInstance();
                    proto.setSenderService(sender);
                    protocols.add(proto);
                    System.out.println("Loaded " + cl.getName() + " for sender " + sender.getDescription());
                } catch (Throwable th) {
                    ErrorLogger.logException(th);
                }
            }
        }
        return protocols;
    }

    public SmsConfigData getSMSConfig() throws Exception {
        SmsConfigData config = null;
        // Uses the row with the lowest id. With no rows it returns a new default SmsConfigData
        // rather than null.
        List<SmsConfigData> configs = ENTITY_PROVIDER.listLoad(SmsConfigData.class, "sms_config.id");
        if (configs.size() > 0) {
            config = configs.get(0);
        } else {
            config = new SmsConfigData();
        }
        return config;
    }

    public List<SmsHistoricoData> getSMSHistorico() throws Exception {
        // Returns the whole table, ordered by id; the same applies to getSMSTemplates.
        return ENTITY_PROVIDER.listLoad(SmsHistoricoData.class, "sms_historico.id");
    }

    public List<SmsTemplateData> getSMSTemplates() throws Exception {
        return ENTITY_PROVIDER.listLoad(SmsTemplateData.class, "sms_template.id");
    }
}
