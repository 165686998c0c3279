/*
 * An in-memory sample record whose field values live in a HashMap that the constructor seeds with
 * fixed test values. setHashData merges entries into that map, and getHashData hands out the same
 * map instance. save and delete only print the map to standard output. The primary key is built as
 * an integer key on "table_exemplo"/"id" with value 1, and getFieldNames reports the five name
 * constants in declaration order.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.jdo.JDOObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SampleJDOObject extends JDOObject {
    public static final String NOME = "nome";
    public static final String IDADE = "idade";
    public static final String COR_FAVORITA = "cor_favorita";
    public static final String DIA = "dia";
    public static final String ESTACAO = "estacao";

    /**
     * getHashData returns this map itself, so a caller that modifies the returned map changes this
     * object's values directly.
     */
    private final Map<String, Object> map = new HashMap<>();
    private final String[] FIELD_NAMES = new String[]{NOME, IDADE, COR_FAVORITA, DIA, ESTACAO};

    public SampleJDOObject() {
        map.put(NOME, "nome teste");
        map.put(IDADE, 45);
        map.put(COR_FAVORITA, "cor teste");
        map.put(DIA, new Date());
        map.put(ESTACAO, 1);
    }

    /**
     * Delegates to the inherited get rather than reading the map, so the result depends on how
     * JDOObject resolves field names.
     */
    protected Object getFieldValue(String fieldName) throws Exception {
        return get(fieldName);
    }

    @Override
    public void setHashData(Map<String, Object> newMap) {
        // putAll overwrites only the keys present in newMap and keeps the rest; for example,
        // passing {nome: "x"} leaves idade at 45.
        map.putAll(newMap);
    }

    @Override
    public PrimaryKey getPrimaryKey() {
        // A new key object is built on every call, always with value 1.
        PrimaryKey key = new IntegerPrimaryKey("table_exemplo", "id");
        ((IntegerPrimaryKey) key).setValue(1);
        return key;
    }

    @Override
    public Map<String, Object> getHashData() {
        return map;
    }

    @Override
    public void save() throws Exception {
        System.out.println("SAMPLE JDO SAVED! " + map);
    }

    @Override
    public void delete() throws Exception {
        System.out.println("SAMPLE JDO DELETED! " + map);
    }

    @Override
    protected Object innerGet(String fieldName) throws Exception {
    	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void innerSet(String fieldName, Object value) throws Exception {
    	throw new UnsupportedOperationException("Not supported yet.");
    }

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public String getPrimaryKeyName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String[] getPrimaryKeyNames() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Object getJDOPrimaryKey() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
