package com.renratra.utils.datadb;

import com.renratra.utils.datadb.cacheutils.CacheClassDefinitionEntryFactory;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;
import com.renratra.utils.error.ErrorLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Server for the DBObjects caches
 */
public class ObjectCacheServer {

    /**
     * Class caches not created through setCacheType are LRU.
     */
    private static final CacheClassDefinitionEntryFactory.Type DEFAULT_CACHE_TYPE = CacheClassDefinitionEntryFactory.Type.LRU;
    /**
     * Replaces a null subClassID, so all callers passing null share one sub-cache. Being a private
     * object, it cannot equal any key a caller passes.
     */
    private static final Object SUB_NULL = new Object();
    /**
     * Referencia a um HashMap que contém as definições de cache propriamente dita's.
     * A chave do HashMap é chave referida pelo parâmetro classID dos métodos públicos a seguir.
     * É aconselhada a utilização de classes como String para as chaves do HashMap.
     */
    private static final Map<Object,ICacheClassDefinitionEntry> cacheData = Collections.synchronizedMap(new HashMap<Object, ICacheClassDefinitionEntry>());

    /**
     * Elimina os dados armazenados de um subconjunto
     */
    public static void clearCache(Object classID, Object subClassID) {
        // Same effect as deleteCache(classID, subClassID).
        if (subClassID == null) {
            subClassID = SUB_NULL;
        }
        getClassCache(classID).delete(subClassID);
    }

    /**
     * Drops the whole class definition, including its type and properties. The next access
     * recreates it as an LRU cache with default settings.
     */
    public static void clearCache(Object classID) {
        cacheData.remove(classID);
    }

    /**
     * ATENÇÃO: Só pode ser chamado uma vez por classe de cache definida. Depois disso não terá o efeito esperado.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public static void setCacheType(Object classID, CacheClassDefinitionEntryFactory.Type type){
        // The type is fixed when the class cache is created. Any earlier access to this classID,
        // even getCache or setProperty, has already created it as LRU, so this must be called
        // first.
        if(exists(classID)){
            ErrorLogger.log("ObjectCacheServer error: An institiated cache cannot change type (at '" + classID + "')");
        } else {
            getClassCache(classID, type);
        }
    }

    public static void setProperty(Object classID, CacheProperties.Property property, Object value){
        ICacheClassDefinitionEntry classDefinition = getClassCache(classID);
        classDefinition.setProperty(property, value);
    }

    /**
     * Creates the sub definition if it does not exist yet.
     */
    public static void setProperty(Object classID, Object subClassID, CacheProperties.Property property, Object value){
        ICacheDefinitionEntry cacheDefinition = getCacheInstance(classID, subClassID);
        cacheDefinition.setProperty(property, value);
    }

    @SuppressWarnings({"unchecked"})
    public static <RETURN_TYPE> RETURN_TYPE getProperty(Object classID, CacheProperties.Property property){
        ICacheClassDefinitionEntry classDefinition = getClassCache(classID);
        return (RETURN_TYPE)classDefinition.getProperty(property);
    }

    @SuppressWarnings({"unchecked"})
    public static <RETURN_TYPE> RETURN_TYPE getProperty(Object classID, Object subClassID, CacheProperties.Property property){
        ICacheDefinitionEntry cacheDefinition = getCacheInstance(classID, subClassID);
        return (RETURN_TYPE)cacheDefinition.getProperty(property);
    }

    /**
     * Define o tamanho da cache (número de entradas). As entradas mais antigas não utilizadas serão descartadas.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Deprecated
    public static void setCacheSize(Object classID, Object subClassID, int size) {
        ICacheDefinitionEntry cacheDefEntry = getCacheInstance(classID, subClassID);
        cacheDefEntry.setProperty(CacheProperties.Property.LRU_SIZE, size);
    }

    /**
     * Define o tamanho da cache (número de entradas) para todas as sub instancias. As entradas mais antigas não utilizadas serão descartadas.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Deprecated
    public static void setCacheSize(Object classID, int size) {
        ICacheClassDefinitionEntry cacheClassEntry = getClassCache(classID);
        cacheClassEntry.setProperty(CacheProperties.Property.LRU_SIZE, size);
    }

    /**
     * Define o tempo que uma entrada é válida na cache.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Deprecated
    public static void setCacheTTLSeconds(Object classID, Object subClassID, Long seconds) {
        ICacheDefinitionEntry cacheDefEntry = getCacheInstance(classID, subClassID);
        cacheDefEntry.setProperty(CacheProperties.Property.TTL_SECONDS, seconds);
    }

    /**
     * Define o tempo que uma entrada é válida na cache.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    @Deprecated
    public static void setCacheTTLSeconds(Object classID, Long seconds) {
        ICacheClassDefinitionEntry cacheClassEntry = getClassCache(classID);
        cacheClassEntry.setProperty(CacheProperties.Property.TTL_SECONDS, seconds);
    }

    /**
     * Retorna o tamanho da cache definido para a classe com os identificadores fornecidos.
     */
    @Deprecated
    public static int getCacheSize(Object classID, Object subClassID) {
        ICacheDefinitionEntry entry = getCacheInstance(classID, subClassID);
        // A null property value makes this unboxing throw NullPointerException.
        return (Integer)entry.getProperty(CacheProperties.Property.LRU_SIZE);
    }

    /**
     * Retorna o tamanho da cache definido para a classe com os identificadores fornecidos.
     */
    @Deprecated
    public static int getCacheSize(Object classID) {
        ICacheClassDefinitionEntry cacheClassEntry = getClassCache(classID);
        return (Integer)cacheClassEntry.getProperty(CacheProperties.Property.LRU_SIZE);
    }

    /**
     * Retorna o tempo que uma entrada é válida na cache.
     */
    @Deprecated
    public static long getCacheTTLSeconds(Object classID, Object subClassID) {
        ICacheDefinitionEntry entry = getCacheInstance(classID, subClassID);
        return (Long)entry.getProperty(CacheProperties.Property.TTL_SECONDS);
    }

    /**
     * Retorna o tempo que uma entrada é válida na cache.
     */
    @Deprecated
    public static long getCacheTTLSeconds(Object classID) {
        ICacheClassDefinitionEntry cacheClassEntry = getClassCache(classID);
        return (Long)cacheClassEntry.getProperty(CacheProperties.Property.TTL_SECONDS);
    }

    /**
     * A null objectID returns null without creating anything. Otherwise the class and sub
     * definitions are created even on a miss. The result cast is unchecked, so a type mismatch
     * shows up as a ClassCastException at the caller.
     */
    public static <RESULT_TYPE> RESULT_TYPE getCache(Object classID, Object subClassID, Object objectID) {
        if (objectID == null) {
            return null;
        }
        
        if (subClassID == null) {
            subClassID = SUB_NULL;
        }

        ICacheDefinitionEntry cacheDefEntry = getCacheInstance(classID, subClassID);
        ICacheEntry entry = cacheDefEntry.getEntry(objectID);
        return entry == null ? null:(RESULT_TYPE)entry.getObject();
    }

    /**
     * Unlike the other methods, this rejects a null subClassID instead of mapping it to SUB_NULL.
     * Entries stored with a null sub key therefore cannot be checked here.
     */
    public static boolean containsCache(Object classID, Object subClassID, Object objectID) {
        if (classID == null) {
            throw new RuntimeException("Error: classID cannot be null");
        }

        if (subClassID == null) {
            throw new RuntimeException("Error: subClassID cannot be null");
        }

        if (objectID == null) {
            throw new RuntimeException("Error: objectID cannot be null");
        }

        ICacheDefinitionEntry defEntry = getCacheInstance(classID, subClassID);
        if (defEntry.getEntry(objectID) != null) {
            return true;
        } else {
            // it's not in LRU Cache
            return false;
        }
    }

    /**
     * Elimina um subconjunto específico de dados
     */
    public static void deleteCache(Object classID, Object subClassID) {
        if (subClassID == null) {
            subClassID = SUB_NULL;
        }
        ICacheClassDefinitionEntry classCache = getClassCache(classID);
        classCache.delete(subClassID);
    }

    /**
     * Elimina um dado específico de um subconjunto
     */
    public static void deleteCache(Object classID, Object subClassID, Object objectID) {
        if (subClassID == null) {
            subClassID = SUB_NULL;
        }

        ICacheDefinitionEntry cacheDefEntry = getCacheInstance(classID, subClassID);

        synchronized (objectID) {
            cacheDefEntry.delete(objectID);
        }
    }

    /**
     * Insere informação na cache
     * @param classID identificador principal
     * @param subClassID identificador secundário (caso não exista use null)
     * @param objectID identificador da instância dada pela conjugação dos dois primeiros identificadores
     * @param data objeto a ser guardado na cache
     */
    public static void putCache(Object classID, Object subClassID, Object objectID, Object data) {
        // A null key is never stored. It is logged with a stack trace to locate the caller, and
        // the call returns normally.
        if(objectID == null){
            ErrorLogger.log("Attempt to put NULL key in ObjectCacheServer with ClassID=<"+classID+"> and SubClassID=<"+subClassID+">");
            Throwable th = new Throwable("NULL key in cache");
            th.fillInStackTrace();
            th.printStackTrace(System.err);
            return;
        }
        if (subClassID == null) {
            subClassID = SUB_NULL;
        }

        ICacheDefinitionEntry cacheDefEntry = getCacheInstance(classID, subClassID);
        ICacheEntry cacheEntry = cacheDefEntry.createCacheEntry(data);
        cacheDefEntry.addEntry(objectID, cacheEntry);
    }

    private static ICacheClassDefinitionEntry getClassCache(Object classID, CacheClassDefinitionEntryFactory.Type cacheType){
        ICacheClassDefinitionEntry classCache = cacheData.get(classID);
        if(classCache == null){
            classCache = CacheClassDefinitionEntryFactory.createCacheClassDefinitionEntry(cacheType);
            cacheData.put(classID, classCache);
        }
        return classCache;
    }

    private static ICacheClassDefinitionEntry getClassCache(Object classID){
        return getClassCache(classID, DEFAULT_CACHE_TYPE);
    }

    private static boolean exists(Object classID){
        return cacheData.containsKey(classID);
    }

    /**
     * The null check repeats the substitution for callers that pass null directly. A missing sub
     * definition is created on first use.
     */
    private static ICacheDefinitionEntry getCacheInstance(Object classID, Object subClassID){
        if(subClassID == null){
            subClassID = SUB_NULL;
        }

        ICacheDefinitionEntry entry;

        ICacheClassDefinitionEntry classCache = getClassCache(classID);
        entry = classCache.getSubDefinition(subClassID);
        if(entry == null){
            entry = classCache.createCacheDefinitionEntry(subClassID);
        }
        return entry;
    }

    /**
     * With a 5-second TTL, the reads at 0 and about 4 seconds fall inside it, and the read after
     * about 6 seconds falls beyond it.
     */
    public static void main(String[] args) throws Exception {
        String cacheId = "cachetest";

        setCacheSize(cacheId, 1000);
        setCacheTTLSeconds(cacheId, 5L);

        putCache(cacheId, null, 1, "ola");

        System.out.println("Get: " + getCache(cacheId, null, 1));
        Thread.sleep(4000);
        System.out.println("Get after 4: " + getCache(cacheId, null, 1));
        Thread.sleep(2000);
        System.out.println("Get after 6: " + getCache(cacheId, null, 1));
    }

}
