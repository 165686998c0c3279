/*
 * Reads and writes per-user preference rows through an entity provider taken from the Singleton
 * registry under "DEFAULT_OBJECT_PROVIDER". Callers reach the single instance through getProvider.
 * Reads look rows up by user id, or by key and user id together. setPreference loads the matching
 * row, builds a new one if there is none, then stamps the value, update time and user before
 * saving.
 */
package com.renratra.module.utilizadores.preferences.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPrefsData;
import com.renratra.module.utilizadores.preferences.UserPrefsConstants;
import com.renratra.utils.Singleton;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 *
 * Provider de preferências do utilizador.
 */
public class UserPrefsProvider {

    /**
     * Built lazily by getProvider and guarded by LOCK.
     */
    private static UserPrefsProvider provider = null;
    private static final Object LOCK = new Object();
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

    /**
     * The cast is unchecked for the generic arguments. If the registry holds an object that is not
     * a ProviderInterface, a ClassCastException is thrown here.
     */
    private UserPrefsProvider() throws Exception {
        ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }
    
    /**
     * The null check and the construction both run under LOCK, so two threads cannot build two
     * instances. If the constructor throws, provider stays null and the next call tries again.
     */
    public static UserPrefsProvider getProvider() throws Exception {
        synchronized (LOCK) {
            if (provider == null) {
                provider = new UserPrefsProvider();
            }
        }
        return provider;
    }
    
    //
    // Métodos de acesso às prefrências
    //
    public List<EvoUsrPrefsData> getPreferencesByUser(int userID) throws Exception {
        return ENTITY_PROVIDER.listLoad(EvoUsrPrefsData.class,
                                        new Object[] {userID},
                                        new String[] {"evo_usr_prefs.user_id"},
                                        new String[] {"evo_usr_prefs.chave"});
    }
    
    // Get a preference
    public EvoUsrPrefsData getPreference(String chave, int userID) throws Exception {
        // The two values are paired in order with the two column names, so chave is matched on
        // evo_usr_prefs.chave and userID on evo_usr_prefs.user_id.
        return ENTITY_PROVIDER.load(EvoUsrPrefsData.class,
                                    new Object[] {chave, userID},
                                    new String[] {"evo_usr_prefs.chave", "evo_usr_prefs.user_id"}, null);
    }
    
    // Set a preference
    public void setPreference(String chave, String valor, int userID) throws Exception {
        // Procurar se já existe esta preferencia
        EvoUsrPrefsData pref = ENTITY_PROVIDER.load(EvoUsrPrefsData.class,
                                                    new Object[] {chave, userID},
                                                    new String[] {"evo_usr_prefs.chave", "evo_usr_prefs.user_id"}, null);
        
        // A null result means no row exists yet. Only new rows get a key, an owner, a description
        // and a creator; existing rows keep theirs.
        if (pref == null) {
            pref = new EvoUsrPrefsData();
            pref.setChave(chave);
            pref.setUser_id(userID);
            
            // The loop does not break, so if several constants match the key ignoring case, the
            // last one sets the description. If none match, the description is left unset.
            for (UserPrefsConstants value : UserPrefsConstants.values()) {
                if (value.getChave().equalsIgnoreCase(chave)) {
                    pref.setDescricao(value.getDesc());
                }
            }
            
            pref.setCreated_user(userID);
        }
            
        // Runs for both new and existing rows, so every save refreshes the value, the timestamp
        // and the updating user.
        pref.setValor(valor);
        pref.setUpdated_stamp(new Timestamp((new Date().getTime())));
        pref.setUpdated_user(userID);
        
        pref.save();
    }
}
