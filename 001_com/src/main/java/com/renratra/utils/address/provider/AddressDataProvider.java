/*
 * Serves the address lookup and import tables through one Executer obtained from the DBManager
 * registered as DEFAULT_DBMANAGER. Table and field names are looked up in the configuration by the
 * integer constants of AddressProviderConstants each time a query is built, so init changes every
 * later call. Reads go through select, which builds a Select2 with inner joins, and toIDObjects,
 * which turns (id, text) rows into MappableObjects. The ByCodigoPostal lookups join through link
 * tables, the byParent ones follow a parent id, and the IdByCodigos ones walk codes up to the
 * distrito.
 */
package com.renratra.utils.address.provider;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.SQLQuery;

import java.util.Arrays;

/**
 * Reads and writes the address tables (distritos, concelhos, localidades, freguesias, streets,
 * postal codes and the links of each postal code to them) through the default database manager
 * (Singleton "DEFAULT_DBMANAGER"), with the names that init's configuration gives. Lists come as
 * IDObjects in alphabetical order; a postal code shows as "cp4-cp3 localidade".
 */
public class AddressDataProvider implements AddressProviderConstants {
	/**
	 * Created by the first getProvider call and kept from then on.
	 */
	private static AddressDataProvider instance = null;

	/**
	 * Obtained once from the shared DBManager; every query and insert below goes through it.
	 */
	private final Executer executer;
	/**
	 * Used until init replaces it.
	 */
	private AddressProviderTableConfiguration configuration = new AddressProviderTableConfiguration();

	private AddressDataProvider() throws Exception {
		// The DBManager must be registered before the first getProvider call. A missing entry
		// throws a NullPointerException here, and an entry of another type throws a
		// ClassCastException.
		executer = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this);
	}

	/**
	 * synchronized, so threads asking at once share one instance. A constructor that throws leaves
	 * instance null, and the next call tries again.
	 */
	public static synchronized AddressDataProvider getProvider() throws Exception {
		if(instance == null) {
			instance = new AddressDataProvider();
		}
		return instance;
	}

	public void init(AddressProviderTableConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Creates the tables and their indexes; they must not exist yet.
	 */
	public void createTables() throws Exception {
		// Statements run in the order AddressDDLCreator gives them. A failure stops the loop and
		// leaves the tables already created in place.
		for(SQLQuery ddl : new AddressDDLCreator(configuration).createDDL()) {
			executer.executeQuery(ddl);
		}
	}

	private String table(int table) {
		return configuration.getTableName(table);
	}

	/**
	 * A field of a table, qualified with the alias the queries below give the table.
	 */
	private Field field(int table, int field, String alias) {
		return new Field(configuration.getFieldNameForTable(table, field), alias);
	}

	private String name(int table, int field, String alias) {
		// The field's textual form, for the places that take SQL text rather than Field objects.
		return field(table, field, alias).toString();
	}

	private Virtual2DArray select(String[] tables, Expression[] joins, String[] fields, Expression where, String... order) throws Exception {
		// Every join is an inner join, so a row with no matching link is dropped. A null joins
		// array gives a plain select with no joins.
		Integer[] inner = new Integer[joins == null ? 0 : joins.length];
		Arrays.fill(inner, Select2.JOIN_INNER);
		return executer.executeQuery(new Select2(tables, inner, joins, fields, where, order, null, null, null));
	}

	/**
	 * Expects column 0 to hold the numeric id and column 1 the text to show. No rows give an empty
	 * array.
	 */
	private static IDObject[] toIDObjects(Virtual2DArray rows) {
		IDObject[] result = new IDObject[rows.rowCount()];
		for(int r = 0; r < result.length; r++) {
			Object id = rows.get(r, 0);
			// Any Number type is accepted for the id and narrowed with intValue.
			result[r] = new MappableObject(((Number) id).intValue(), rows.get(r, 1));
		}
		return result;
	}

	/**
	 * The postal codes cp4-cp3 (alias c), or all of cp4 when cp3 is empty.
	 */
	private Expression codigoPostal(String cp4, String cp3) {
		Expression where = field(CODIGOS_POSTAIS, CP4, "c").isEqual(cp4);
		// For example, cp4 4000 with an empty or null cp3 matches every 4000-xxx code, while cp3
		// 123 matches only 4000-123.
		return cp3 == null || cp3.isEmpty() ? where : where.and(field(CODIGOS_POSTAIS, CP3, "c").isEqual(cp3));
	}

	/**
	 * "cp4-cp3 localidade" of the postal codes (alias c), for the list.
	 */
	private String codigoPostalText() {
		// The || operator builds the text in the database, so 4000, 123 and a locality name give
		// "4000-123 name". It is the second select column, which the callers order by as "2".
		return name(CODIGOS_POSTAIS, CP4, "c") + " || '-' || " + name(CODIGOS_POSTAIS, CP3, "c") + " || ' ' || "
				+ name(CODIGOS_POSTAIS, LOCALIDADE_CP, "c");
	}

	/**
	 * The rows of table (alias t) that link table links to the given postal codes.
	 */
	private IDObject[] byCodigoPostal(int table, int link, int linkField, String cp4, String cp3) throws Exception {
		// Joins table to link on the linked row's id, and link to the postal codes, then filters
		// by cp4/cp3. DISTINCT keeps one row per entry: a distrito linked to both 4000-123 and
		// 4000-124 shows once for cp4 4000. Sorted by name.
		return toIDObjects(select(
				new String[]{table(table) + " t", table(link) + " l", table(CODIGOS_POSTAIS) + " c"},
				new Expression[]{field(link, linkField, "l").isEqual(field(table, ID, "t")),
					field(link, CODIGO_POSTAL_ID, "l").isEqual(field(CODIGOS_POSTAIS, ID, "c"))},
				new String[]{"DISTINCT " + name(table, ID, "t"), name(table, DESCRICAO, "t")},
				codigoPostal(cp4, cp3), name(table, DESCRICAO, "t")));
	}

	/**
	 * The rows of table whose field parent is the given id.
	 */
	private IDObject[] byParent(int table, int parent, Integer id) throws Exception {
		// Serves the concelhos of a distrito, the localidades of a concelho and the streets of a
		// localidade, sorted by name.
		return toIDObjects(select(new String[]{table(table) + " t"}, null,
				new String[]{name(table, ID, "t"), name(table, DESCRICAO, "t")},
				field(table, parent, "t").isEqual(id), name(table, DESCRICAO, "t")));
	}

	public IDObject[] getAllDistritos() throws Exception {
		// No filter; every distrito, sorted by name.
		return toIDObjects(select(new String[]{table(DISTRITOS) + " t"}, null,
				new String[]{name(DISTRITOS, ID, "t"), name(DISTRITOS, DESCRICAO, "t")}, null, name(DISTRITOS, DESCRICAO, "t")));
	}

	public IDObject[] getDistritosByCodigoPostal(String cp4, String cp3) throws Exception {
		// Because the joins are inner, a postal code with no link rows gives an empty list.
		return byCodigoPostal(DISTRITOS, CODIGOS_POSTAIS_DISTRITOS, DISTRITO_ID, cp4, cp3);
	}

	public IDObject[] getConcelhosByCodigoPostal(String cp4, String cp3) throws Exception {
		return byCodigoPostal(CONCELHOS, CODIGOS_POSTAIS_CONCELHOS, CONCELHO_ID, cp4, cp3);
	}

	public IDObject[] getLocalidadesByCodigoPostal(String cp4, String cp3) throws Exception {
		return byCodigoPostal(LOCALIDADES, CODIGOS_POSTAIS_LOCALIDADES, LOCALIDADE_ID, cp4, cp3);
	}

	public IDObject[] getRuasByCodigoPostal(String cp4, String cp3) throws Exception {
		return byCodigoPostal(RUAS, CODIGOS_POSTAIS_RUAS, RUA_ID, cp4, cp3);
	}

	public IDObject[] getCodigosPostaisByCodigoPostal(String cp4, String cp3) throws Exception {
		// Sorted by the display text in column 2, so 4000-123 comes before 4000-124.
		return toIDObjects(select(new String[]{table(CODIGOS_POSTAIS) + " c"}, null,
				new String[]{name(CODIGOS_POSTAIS, ID, "c"), codigoPostalText()}, codigoPostal(cp4, cp3), "2"));
	}

	public IDObject[] getConcelhosByDistrito(Integer distrito) throws Exception {
		return byParent(CONCELHOS, DISTRITO_ID, distrito);
	}

	public IDObject[] getLocalidadesByConcelho(Integer concelho) throws Exception {
		return byParent(LOCALIDADES, CONCELHO_ID, concelho);
	}

	public IDObject[] getRuasByLocalidade(Integer localidade) throws Exception {
		return byParent(RUAS, LOCALIDADE_ID, localidade);
	}

	public IDObject[] getCodigosPostaisByRua(Integer rua) throws Exception {
		// Starts from the street's link rows and returns each postal code they point to, sorted by
		// the display text.
		return toIDObjects(select(new String[]{table(CODIGOS_POSTAIS) + " c", table(CODIGOS_POSTAIS_RUAS) + " l"},
				new Expression[]{field(CODIGOS_POSTAIS_RUAS, CODIGO_POSTAL_ID, "l").isEqual(field(CODIGOS_POSTAIS, ID, "c"))},
				new String[]{name(CODIGOS_POSTAIS, ID, "c"), codigoPostalText()},
				field(CODIGOS_POSTAIS_RUAS, RUA_ID, "l").isEqual(rua), "2"));
	}

	/**
	 * The locality name that the postal code carries; null for an unknown code.
	 */
	public String getLocalidadeCodigoPostalByCodigosPostais(String cp4, String cp3) throws Exception {
		Virtual2DArray rows = select(new String[]{table(CODIGOS_POSTAIS) + " c"}, null,
				new String[]{name(CODIGOS_POSTAIS, LOCALIDADE_CP, "c")}, codigoPostal(cp4, cp3));
		// With no order set, only the first row's value is returned.
		return rows.rowCount() > 0 ? rows.get(0, 0) : null;
	}

	public Integer[] getCodigosPostaisIds(String cp4, String cp3) throws Exception {
		Virtual2DArray rows = select(new String[]{table(CODIGOS_POSTAIS) + " c"}, null,
				new String[]{name(CODIGOS_POSTAIS, ID, "c")}, codigoPostal(cp4, cp3), name(CODIGOS_POSTAIS, ID, "c"));
		Integer[] ids = new Integer[rows.rowCount()];
		for(int r = 0; r < ids.length; r++) {
			ids[r] = ((Number) rows.get(r, 0)).intValue();
		}
		return ids;
	}

	/**
	 * The id of the row found by the codes of the given tables, from the row itself up to its
	 * distrito (tables[0] with codes[0], each one the parent of the one before); null if none.
	 */
	private Integer idByCodigos(int[] tables, int[] parents, String[] codes) throws Exception {
		// Gives each table the alias t0..tn and joins t(n-1)'s parent field to tn's id. For a
		// localidade, that is t0 localidades, t1 concelhos, t2 distritos, joined on t0's concelho
		// id and t1's distrito id, with each alias's code required in the where clause.
		String[] names = new String[tables.length];
		// parents has one entry fewer than tables. For a single table the join array is empty and
		// the query reads only t0.
		Expression[] joins = new Expression[tables.length - 1];
		Expression where = field(tables[0], CODIGO, "t0").isEqual(codes[0]);
		names[0] = table(tables[0]) + " t0";
		for(int n = 1; n < tables.length; n++) {
			names[n] = table(tables[n]) + " t" + n;
			joins[n - 1] = field(tables[n - 1], parents[n - 1], "t" + (n - 1)).isEqual(field(tables[n], ID, "t" + n));
			where = where.and(field(tables[n], CODIGO, "t" + n).isEqual(codes[n]));
		}
		Virtual2DArray rows = select(names, joins, new String[]{name(tables[0], ID, "t0")}, where);
		// When several rows match, the first id returned is used.
		return rows.rowCount() > 0 ? ((Number) rows.get(0, 0)).intValue() : null;
	}

	public Integer getDistritoIdByCodigo(String codigo) throws Exception {
		// A distrito has no parent, so parents is empty.
		return idByCodigos(new int[]{DISTRITOS}, new int[0], new String[]{codigo});
	}

	public Integer getConcelhoIdByCodigos(String codConcelho, String codDistrito) throws Exception {
		return idByCodigos(new int[]{CONCELHOS, DISTRITOS}, new int[]{DISTRITO_ID}, new String[]{codConcelho, codDistrito});
	}

	public Integer getLocalidadeIdByCodigos(String codLocalidade, String codConcelho, String codDistrito) throws Exception {
		return idByCodigos(new int[]{LOCALIDADES, CONCELHOS, DISTRITOS}, new int[]{CONCELHO_ID, DISTRITO_ID},
				new String[]{codLocalidade, codConcelho, codDistrito});
	}

	public Integer getRuaIdByCodigos(String codArteria, String codLocalidade, String codConcelho, String codDistrito) throws Exception {
		return idByCodigos(new int[]{RUAS, LOCALIDADES, CONCELHOS, DISTRITOS}, new int[]{LOCALIDADE_ID, CONCELHO_ID, DISTRITO_ID},
				new String[]{codArteria, codLocalidade, codConcelho, codDistrito});
	}

	/**
	 * Inserts values[i] into field fields[i] of the table.
	 */
	private void insert(int table, int[] fields, Object... values) throws Exception {
		// fields and values are paired by index. values needs at least as many entries as fields,
		// and extra ones are ignored. No ID field is assigned here.
		Assignment[] assignments = new Assignment[fields.length];
		for(int n = 0; n < fields.length; n++) {
			assignments[n] = new Assignment(configuration.getFieldNameForTable(table, fields[n]), values[n]);
		}
		executer.executeQuery(new Insert(table(table), assignments));
	}

	public void insertDistrito(String codigo, String descricao) throws Exception {
		insert(DISTRITOS, new int[]{CODIGO, DESCRICAO}, codigo, descricao);
	}

	public void insertConcelho(String codigo, String descricao, Integer distritoId) throws Exception {
		insert(CONCELHOS, new int[]{CODIGO, DESCRICAO, DISTRITO_ID}, codigo, descricao, distritoId);
	}

	public void insertLocalidade(String codigo, String descricao, Integer distritoId, Integer concelhoId) throws Exception {
		// The distrito id comes before the concelho id, here and in insertFreguesia.
		insert(LOCALIDADES, new int[]{CODIGO, DESCRICAO, DISTRITO_ID, CONCELHO_ID}, codigo, descricao, distritoId, concelhoId);
	}

	public void insertFreguesia(String codigo, String descricao, Integer distritoId, Integer concelhoId) throws Exception {
		insert(FREGUESIAS, new int[]{CODIGO, DESCRICAO, DISTRITO_ID, CONCELHO_ID}, codigo, descricao, distritoId, concelhoId);
	}

	public void insertRua(String codigo, String descricao, String tipoArteria, String primeiraPreposicao, String titulo,
			String segundaPreposicao, String designacao, String local, String troco, Integer localidadeId,
			Integer concelhoId, Integer distritoId) throws Exception {
		// Twelve fields and twelve values in the same order; the ids close the list as localidade,
		// concelho, distrito.
		insert(RUAS, new int[]{CODIGO, DESCRICAO, TIPO_ARTERIA, PRIMEIRA_PREPOSICAO, TITULO, SEGUNDA_PREPOSICAO, DESIGNACAO,
			LOCAL, TROCO, LOCALIDADE_ID, CONCELHO_ID, DISTRITO_ID}, codigo, descricao, tipoArteria, primeiraPreposicao,
				titulo, segundaPreposicao, designacao, local, troco, localidadeId, concelhoId, distritoId);
	}

	public void insertCodigoPostal(String cp4, String cp3, String localidadeCP) throws Exception {
		// The new code's id is not returned; getCodigosPostaisIds can find it for the link inserts
		// below.
		insert(CODIGOS_POSTAIS, new int[]{CP4, CP3, LOCALIDADE_CP}, cp4, cp3, localidadeCP);
	}

	public void insertCodigoPostalDistrito(Integer cpId, Integer distritoId) throws Exception {
		// Each link row ties one postal code id to one row; the ByCodigoPostal queries join
		// through these tables.
		insert(CODIGOS_POSTAIS_DISTRITOS, new int[]{CODIGO_POSTAL_ID, DISTRITO_ID}, cpId, distritoId);
	}

	public void insertCodigoPostalConcelho(Integer cpId, Integer concelhoId) throws Exception {
		insert(CODIGOS_POSTAIS_CONCELHOS, new int[]{CODIGO_POSTAL_ID, CONCELHO_ID}, cpId, concelhoId);
	}

	public void insertCodigoPostalLocalidade(Integer cpId, Integer localidadeId) throws Exception {
		insert(CODIGOS_POSTAIS_LOCALIDADES, new int[]{CODIGO_POSTAL_ID, LOCALIDADE_ID}, cpId, localidadeId);
	}

	public void insertCodigoPostalRua(Integer cpId, Integer ruaId) throws Exception {
		insert(CODIGOS_POSTAIS_RUAS, new int[]{CODIGO_POSTAL_ID, RUA_ID}, cpId, ruaId);
	}
}
