/*
 * Persists per-user license records, and one current serial/user record, through the shared object
 * provider. The user name, user id, subject and date fields are encrypted with
 * EvoLicenseStringEncrypter. The single instance comes from getProvider, and init must succeed
 * before any load or save, because until then evoProvider and dbManager are null. Most per-user
 * methods go through loadByUser, which queries by the encrypted name and id. That lookup matches
 * only if encrypting the same name again yields the same text. Dates are stored as encrypted
 * yyyy-MM-dd strings and parsed back with the shared formatter.
 */
package com.renratra.module.licensing.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.beans.EvoClientLicenseBean;
import com.renratra.module.licensing.data.EvoLicenseClientData;
import com.renratra.module.licensing.data.EvoLicenseClientSerialData;
import com.renratra.module.licensing.logic.EvoLicenseStringEncrypter;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.exceptions.EncryptionException;
import com.renratra.utils.sql.Select;
import com.renratra.utils.strings.UnicodeChecker;
import com.renratra.utils.xml.JAXBMarshallerHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pt.renratra.services.evolicense.EvoLicenseUser;

public class DefaultEvoPublicLicenseProvider implements
        EvoPublicLicenseProviderInterface{
    /**
     * Day-only pattern, so stored dates lose their time of day. The same formatter handles every
     * date read and write.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private DBManager dbManager;
    private ProviderInterface<EvoDataObject<?>, EvoDataException> evoProvider;
    /**
     * Holder for the single instance, created lazily inside the synchronized getProvider.
     */
    private static DefaultEvoPublicLicenseProvider provider;
    private EvoLicenseStringEncrypter encrypter;
    private Object transactionKey;
    
    /**
     * True until the first loadByUser call. That first lookup returns its result, or null, without
     * the cleanup pass.
     */
    private boolean firstRequest;
    private boolean init = false;
    
    private DefaultEvoPublicLicenseProvider() throws EncryptionException{
        UnicodeChecker.setUseDoubleSlash(true);
        encrypter = new EvoLicenseStringEncrypter();
        firstRequest = true;

    }
    
    public static synchronized DefaultEvoPublicLicenseProvider getProvider() throws EncryptionException {
        if(provider == null)
            provider = new DefaultEvoPublicLicenseProvider();
        
        return provider;
    }
    
    /**
     * Runs only until both singletons are found. If either is missing, init stays false and a
     * later call tries again. It returns the static instance, which is this object when it was
     * obtained through getProvider.
     */
    public DefaultEvoPublicLicenseProvider init() throws DBException {
        if(!init) {
            this.dbManager = (DBManager) Singleton
                    .getInstance("DEFAULT_DBMANAGER");
            this.evoProvider = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton
                    .getInstance("DEFAULT_OBJECT_PROVIDER");

            if(this.dbManager != null && this.evoProvider != null)
                init = true;

        }
        return provider;
    }

    @Override
    public void superssServices(boolean supress) {
        // Before init there is no DB manager, and the call does nothing.
        if(dbManager!=null){
           dbManager.setReadOnly(supress);
        }
    }

    /**
     * Decrypts only to prove each field is readable, and the results are discarded. end_date is
     * decrypted even when empty, and decrypt then throws IllegalArgumentException.
     */
    private void validateLicense(EvoLicenseClientData license) throws IllegalAccessException, EncryptionException{
        
        if(license.getLast_run() != null && license.getLast_run().trim().length() > 0)
            encrypter.decrypt(license.getLast_run());
        
        encrypter.decrypt(license.getEnd_date());
        
        if(license.getLast_validation() != null && license.getLast_validation().trim().length() > 0)
            encrypter.decrypt(license.getLast_validation());
        
    }

    private void loadAndValidate() throws InstantiationException, IllegalAccessException, EncryptionException, Exception{
        List<EvoLicenseClientData> list = loadAll();

        // Each record is checked separately. Undecryptable ones are deleted, and any other
        // exception type propagates and stops the loop.
        for (EvoLicenseClientData license : list) {
            try {
                validateLicense(license);
            } catch (IllegalArgumentException e) {
                license.delete();
            } catch (EncryptionException e) {
                license.delete();
            }
        }
    }
    
    private List<EvoLicenseClientData> loadAll() throws InstantiationException, IllegalAccessException, Exception{
        return evoProvider.listLoad(EvoLicenseClientData.class, null);
    }
    
    private EvoLicenseClientData loadByUser(EvoLicenseUser userInfo) throws InstantiationException, IllegalAccessException, EncryptionException, Exception{
        

        List<EvoLicenseClientData> license = evoProvider.listLoad(EvoLicenseClientData.class, new Object[]{encrypter.encrypt(userInfo.getUserName()), encrypter.encrypt(userInfo.getUserID())}, new String[]{"user_name","user_id"}, new String[]{"id"}, transactionKey);
        // The && binds tighter than ||, so a non-empty result, or any result on the very first
        // request, is returned directly. The last element of the list is taken as the match.
        if(license != null && !license.isEmpty() || firstRequest){
            firstRequest = false;
            return license.isEmpty() ? null : license.get(license.size()-1);
        }
        // no license found for the user: drop stored licenses that no longer decrypt
        loadAndValidate();
        return null;
    }

    @Override
    public boolean licenseInstalled(EvoLicenseUser userInfo) throws Exception {
        boolean exist = false;
        List<EvoLicenseClientData> list = loadAll();

        for(EvoLicenseClientData license : list){
            // Decrypts every stored record instead of querying by encrypted values, so one
            // undecryptable record aborts the whole check with an exception.
            if(userInfo.getUserName().equals(encrypter.decrypt(license.getUser_name())) && userInfo.getUserID().equals(encrypter.decrypt(license.getUser_id()))){
                // A record created by saveLicenseSubject alone has no license bytes yet and does
                // not count as installed.
                if(license.getSubject() != null && license.getLicense() != null){
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    @Override
    public String loadLicenseSubject(EvoLicenseUser userInfo) throws Exception {

        EvoLicenseClientData client = loadByUser(userInfo);

        return client == null? null : encrypter.decrypt(client.getSubject());
    }

    @Override
    public void saveLicense(EvoLicenseUser userInfo, Date endDate)
            throws Exception {
        EvoLicenseClientData client = loadByUser(userInfo);


        if(client != null) {
            // The license column holds the serialized XML form of the user info from
            // convertLicense. The end date is stored as an encrypted day string.
            client.setLicense(convertLicense(userInfo));
            client.setEnd_date(encrypter.encrypt(sdf.format(endDate)));
            client.save(transactionKey);
        } else {
            // saveLicense requires an earlier saveLicenseSubject for the user, because it updates
            // that record and never creates one.
            throw new Exception("No license subject for user!");
        }
    }

    @Override
    public void saveLicenseSubject(String subject, EvoLicenseUser userInfo)
            throws Exception {

        EvoLicenseClientData client = loadByUser(userInfo);

        
        // A subject is replaced, not updated: the old record is deleted and a new one is created
        // without license bytes, so saveLicense must follow.
        if(client != null){
            client.delete();
            client = null;
        }
        
        client = new EvoLicenseClientData();
        client.setSubject(encrypter.encrypt(subject));
        client.setUser_name(encrypter.encrypt(userInfo.getUserName()));
        client.setUser_id(encrypter.encrypt(userInfo.getUserID()));
        client.setCreated_date(new Date());
        // last_run starts at today.
        client.setLast_run(encrypter.encrypt(sdf.format(getCurrentDate())));
        // The end date is left as a plain empty string because decrypt rejects blank input.
        // loadLicenses skips decrypting it.
        client.setEnd_date("");
        client.setDatabase(userInfo.isDatabase());
        
        client.save(transactionKey);
    }

    @Override
    public void deleteLicenseForUser(EvoLicenseUser userInfo) throws Exception {
        
        // Removes only the one record that load returns, whereas clearDatabase removes every
        // license.
        EvoLicenseClientData license = evoProvider.load(EvoLicenseClientData.class, new Object[]{encrypter.encrypt(userInfo.getUserName()), encrypter.encrypt(userInfo.getUserID())}, new String[]{"user_name","user_id"}, transactionKey);
        if(license != null)
            license.delete();
        
        
    }

    private EvoLicenseClientSerialData loadCurrentSerialAndUser() throws EvoDataException, InstantiationException, IllegalAccessException {
        // The one-element array supplies a single null as the deleted_stamp value. A record
        // stamped by clearDatabase is therefore no longer matched as the current one.
        EvoLicenseClientSerialData serialData = evoProvider.load(EvoLicenseClientSerialData.class, new Object[1], new String[]{"deleted_stamp"}, transactionKey);
        
        return serialData;
    }
    
    @Override
    public String loadSerial() throws Exception {
        EvoLicenseClientSerialData serialData = loadCurrentSerialAndUser();
                
        return serialData == null ? null : serialData.getSerial();
    }

    @Override
    public String loadUserID() throws Exception {
        EvoLicenseClientSerialData serialData = evoProvider.load(EvoLicenseClientSerialData.class, new Object[1], new String[]{"deleted_stamp"}, transactionKey);
        return serialData == null ? null : serialData.getUserid();
    }

    @Override
    public void saveSerialAndUser(String serialKey, String userid) throws Exception {
        EvoLicenseClientSerialData serialData = evoProvider.load(EvoLicenseClientSerialData.class, new Object[1], new String[]{"deleted_stamp"}, transactionKey);
        // For an existing record only the serial changes, and the stored userid is kept.
        if(serialData == null){
            EvoLicenseClientSerialData serial = new EvoLicenseClientSerialData();
            serial.setSerial(serialKey);
            serial.setUserid(userid);
            serial.save(transactionKey);
        } else
            {
            serialData.setSerial(serialKey);
            serialData.save(transactionKey);
        }
     }

    @Override
    public byte[] loadUserLicense(EvoLicenseUser userInfo) throws Exception {

        EvoLicenseClientData client = loadByUser(userInfo);

        return client == null ? null : client.getLicense();
    }

    @Override
    public Date getCurrentDate() throws Exception {
        return new Date();
    }

    @Override
    public Date getLastRun(EvoLicenseUser user) throws Exception {
        EvoLicenseClientData client = loadByUser(user);
        // Returns the last-run day at midnight as parsed by the day-only formatter.
        return client == null ? null : sdf.parse(encrypter.decrypt(client.getLast_run()));
    }

    @Override
    public void saveLastRun(EvoLicenseUser user) throws Exception {
        EvoLicenseClientData client = loadByUser(user);
        
        if(client != null){
            client.setLast_run(encrypter.encrypt(sdf.format(getCurrentDate())));
            client.save(transactionKey);
        }
    }

    @Override
    public void invalidateLicense(Integer id) throws Exception {
        EvoLicenseClientData license = evoProvider.load(EvoLicenseClientData.class,id,transactionKey);
        
        if(license != null)
            license.delete();
        
    }

    @Override
    public List<ClientLicense> loadLicenses() throws Exception {
       List<EvoLicenseClientData> licenses = evoProvider.listLoad(EvoLicenseClientData.class, "created_date");
        List<ClientLicense> activeLicenses = new LinkedList<>();
       
       for(EvoLicenseClientData license : licenses){
           String endDate = "";
           
           // An empty end date, written by saveLicenseSubject, is reported as "" instead of being
           // passed to decrypt.
           if(license.getEnd_date() != null && !license.getEnd_date().isEmpty())              
               endDate = encrypter.decrypt(license.getEnd_date());
           
           activeLicenses.add(new ClientLicense(license.getId(), encrypter.decrypt(license.getUser_name()), endDate, license.getCreated_date()));
       }
        return activeLicenses;
    }

    @Override
    public Date getLastValidation(EvoLicenseUser userinfo) throws Exception {
        Date lastValidation = null;
        
        EvoLicenseClientData license = loadByUser(userinfo);
        if(license != null && license.getLast_validation() != null)
            lastValidation = sdf.parse(encrypter.decrypt(license.getLast_validation()));
        
        return lastValidation;
    }

    @Override
    public boolean isDatabaseLicense(EvoLicenseUser userinfo) throws Exception {
        boolean database = false;
        
        EvoLicenseClientData license = loadByUser(userinfo);
        if(license != null)
            database = license.getDatabase() != null && license.getDatabase();
        
        return database;
    }

    @Override
    public String getDatabaseName() throws Exception {
        return (String)Singleton.getInstance("db.name");
    }

    @Override
    public String getDatabaseIdentifier() throws Exception {
        String identifier = null;
        
        // Doubling single quotes keeps the name inside the SQL literal. String.valueOf turns a
        // missing name into the text "null". ILIKE matches pg_database names without regard to
        // case.
        Select select = new Select("SELECT oid FROM pg_database WHERE datname ILIKE '"+String.valueOf(getDatabaseName()).replace("'", "''")+"'");
        Virtual2DArray array = ((EvoDataProvider)evoProvider).executeSelect(select, transactionKey);
        // Takes the oid of the first matching row as a decimal string. The result is null when no
        // database matches.
        if(array.rowCount() > 0)
            identifier = ((Long)array.get(0, 0)).toString();
         
        return identifier;
    }

    @Override
    public void changeLicenseUser(EvoLicenseUser userInfo) throws Exception {
        EvoLicenseClientData license = loadByUser(userInfo);
        
        if(license != null){
            license.setDatabase(userInfo.isDatabase());
            license.save(transactionKey);
        }
    }

    @Override
    public void setLastValidation(Date d, EvoLicenseUser user) throws Exception {
        EvoLicenseClientData license = loadByUser(user);
        
        if(license != null){
            license.setLast_validation(encrypter.encrypt(sdf.format(d)));
        }
    }

    @Override
    public void updateLicenseValidationDate(EvoLicenseUser user, Date d) throws Exception {
        EvoLicenseClientData license = loadByUser(user);
        
        if(license != null){
            license.setLast_validation(encrypter.encrypt(sdf.format(d)));
            license.save(transactionKey);
        }
    }

    @Override
    public void saveNewSerialAndUser(String serial, String user) throws Exception {
        // Clearing first makes the new serial record the only one without a deleted_stamp.
        clearDatabase();
        
        EvoLicenseClientSerialData serialData = new EvoLicenseClientSerialData();
        serialData.setSerial(serial);
        serialData.setUserid(user);
        serialData.save(transactionKey);
        
    }

    @Override
    public void clearDatabase() throws Exception {
        // Licenses are deleted outright, while the serial record is only stamped and saved, so it
        // stays stored but stops being current.
        List<EvoLicenseClientData> licenses = loadAll();
        
        for(EvoLicenseClientData license : licenses){
            license.delete();
        }
        
        EvoLicenseClientSerialData serialData = loadCurrentSerialAndUser();
        
        if(serialData != null){
            serialData.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
            serialData.save(transactionKey);
        }
    }

    @Override
    public EvoClientLicenseBean loadUserLicenseBean(EvoLicenseUser userInfo) throws Exception {
        EvoClientLicenseBean clientLicense = null;
        
        EvoLicenseClientData licenseObj = loadByUser(userInfo);
        
        if(licenseObj != null){
            // last_run is decrypted without a null check. last_validation is optional and becomes
            // a null date in the bean.
            String lastRun = encrypter.decrypt(licenseObj.getLast_run());
            String lastValidation = null;
            
            if(licenseObj.getLast_validation() != null)
                lastValidation = encrypter.decrypt(licenseObj.getLast_validation());
            
            clientLicense = new EvoClientLicenseBean(convertLicense(licenseObj.getLicense()),
                    licenseObj.getCreated_date(), sdf.parse(lastRun), lastValidation == null ? null : sdf.parse(lastValidation));
        }
        
        return clientLicense;
    }

    @Override
    public EvoClientLicenseBean loadUserLicenseBeanById(Integer licenseID) throws Exception {
        EvoClientLicenseBean clientLicense = null;
        
        // Loads by primary key without the transaction key that the other loads pass.
        EvoLicenseClientData licenseObj = evoProvider.load(EvoLicenseClientData.class, licenseID);
        
        if(licenseObj != null){
            
            String lastRun = encrypter.decrypt(licenseObj.getLast_run());
            String lastValidation = null;
            
            if(licenseObj.getLast_validation() != null)
                lastValidation = encrypter.decrypt(licenseObj.getLast_validation());
            
            clientLicense = new EvoClientLicenseBean(convertLicense(licenseObj.getLicense()), licenseObj.getCreated_date(),sdf.parse(lastRun),lastValidation == null ? null : sdf.parse(lastValidation));
            
        }
        
        return clientLicense;
    }

    private EvoLicenseUser convertLicense(byte[] license) throws Exception {
        EvoLicenseUser userLicense = null;
        if(license != null){
                   
            ByteArrayInputStream bis = new ByteArrayInputStream(license);
            // resolveClass accepts only java.lang.String descriptors, so the stream may hold just
            // the XML string. Any other class raises InvalidClassException before it is resolved.
            ObjectInputStream ois = new ObjectInputStream(bis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in license data");
                    }
                    return super.resolveClass(desc);
                }
            };
            
            // The XML string read from the stream is unmarshalled by JAXB back into an
            // EvoLicenseUser.
            userLicense = (EvoLicenseUser)JAXBMarshallerHelper.unmarshaller((String)ois.readObject(), EvoLicenseUser.class );
        }

        return userLicense;
    }
    
    private byte[] convertLicense(EvoLicenseUser license) throws Exception {
        byte[] sendBuf = null;
        
        if(license != null){
            ObjectOutputStream os = null;
            // 5000 is only the initial buffer capacity. The stream grows as needed.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(5000) ;
            
            os = new ObjectOutputStream(new BufferedOutputStream(byteStream));

            // This first flush pushes the stream header written by the ObjectOutputStream
            // constructor into the byte buffer.
            os.flush();

            os.writeObject(JAXBMarshallerHelper.marshaller(license,EvoLicenseUser.class));

            // Without this flush the object bytes would remain in the BufferedOutputStream, and
            // toByteArray would return only the header.
            os.flush();
            sendBuf = byteStream.toByteArray();
            os.close();
        }
        
        
        return sendBuf;
    }




    
}
