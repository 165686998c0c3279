/*
 * Loads country and nationality lists from the paises table through the shared SQL executer of the
 * default DBManager and keeps them in one lazily created instance. Each list is queried on its
 * first successful request and then reused. The list getters return an empty list when nothing
 * could be loaded. getNationalityID looks a name up in the cached nationality list, or queries the
 * table directly when that list has not been loaded yet.
 */
package com.renratra.swing.component.paises;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.SQLExecuter;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CountryProvider {

	private static CountryProvider instance;

	private List<IDObject> countryList;
	private List<IDObject> nationalityList; 

	private CountryProvider() {}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized CountryProvider getInstance() {
		if ( instance == null ) {
			instance = new CountryProvider();
		}
		return instance;
	}

	/**
	 * Rows come back as (id, descricao) ordered by descricao and are wrapped as MappableObject.
	 * Later calls return the same cached list object, so changes a caller makes to it are seen by
	 * every other caller.
	 */
	protected List<IDObject> getCountryList() {
		if ( countryList == null ) {
			try {
				// The list is assigned only after the query succeeds, so a failed query is run
				// again on a later call.
				List<IDObject> list = new Vector<IDObject>();
				DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
				SQLExecuter EXECUTER = (SQLExecuter) dbm.getSharedExecuter(this);
				Select select = new Select("select id, descricao from paises order by descricao;");
				Virtual2DArray array = EXECUTER.executeQuery(select);
				for (int i = 0; i < array.rowCount(); i++) {
					IDObject ido = new MappableObject((Integer)array.get(i, 0), 
							(String)array.get(i, 1));
					list.add(ido);
				}
				countryList = list;
			}
			catch (Exception e) { ErrorLogger.logException(e); }              
		}
		// After a failure the caller gets a fresh empty list, and the field stays null so that the
		// next call queries again.
		return countryList != null ? countryList : new Vector<IDObject>();
	}

	/**
	 * Works like getCountryList, but uses the nacionalidade column and skips rows where it is an
	 * empty string.
	 */
	protected List<IDObject> getNationalityList() {
		if ( nationalityList == null ) {
			try {
				List<IDObject> list = new ArrayList<IDObject>();
				DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
				SQLExecuter EXECUTER = (SQLExecuter) dbm.getSharedExecuter(this);
				Select select = new Select("select id, nacionalidade from paises where nacionalidade != '' order by nacionalidade;");
				Virtual2DArray array = EXECUTER.executeQuery(select);
				for (int i = 0; i < array.rowCount(); i++) {
					IDObject ido = new MappableObject((Integer)array.get(i, 0), 
							(String)array.get(i, 1));
					list.add(ido);
				}
				nationalityList = list;
			}
			catch (Exception e) { ErrorLogger.logException(e); }              
		}
		return nationalityList != null ? nationalityList : new ArrayList<IDObject>();
	}

	/**
	 * Does not fill nationalityList itself. Without the cached list it runs an exact-match query
	 * and wraps only its first row. Any exception there is logged and null is returned.
	 */
	public IDObject getNationalityID(String name) {
		IDObject nationality = null;
		if ( nationalityList == null ) {
			try {
				DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
				SQLExecuter EXECUTER = (SQLExecuter) dbm.getSharedExecuter(this);
				// quotes are doubled so the name stays a single SQL literal
				String escapedName = String.valueOf(name).replace("'", "''");
				Select select = new Select("select id, nacionalidade from paises where nacionalidade='" + escapedName + "'");
				Virtual2DArray array = EXECUTER.executeQuery(select);
				nationality = new MappableObject((Integer)array.get(0, 0), (String)array.get(0, 1));
			} catch (Exception e) { ErrorLogger.logException(e); }
		} else {
			for (IDObject ido : nationalityList) {
				// Matches on the element's toString, so the lookup depends on how the loaded
				// objects render as text. Returns null when nothing matches.
				if (ido.toString().equals(name)) {
					nationality = ido;
					break;
				}
			}
		}
		return nationality;
	}

}
