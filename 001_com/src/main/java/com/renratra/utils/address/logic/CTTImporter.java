/*
 * Loads address reference data from text files on the classpath and writes it into database tables
 * through an AddressDataProvider. main runs the required order: initDB registers the shared
 * DBManager singleton, the constructor fetches that manager and initialises the provider,
 * createTables builds the schema, read fills the six bean arrays through CTTFileDataProvider, and
 * write inserts them. write inserts parents before children because each child insert first looks
 * up the database ids of the distrito, concelho, localidade or artéria it points to.
 */
package com.renratra.utils.address.logic;

import com.renratra.utils.Singleton;
import com.renratra.utils.address.beans.CTTArteria;
import com.renratra.utils.address.beans.CTTCodigoPostal;
import com.renratra.utils.address.beans.CTTConcelho;
import com.renratra.utils.address.beans.CTTDistrito;
import com.renratra.utils.address.beans.CTTFreguesia;
import com.renratra.utils.address.beans.CTTLocalidade;
import com.renratra.utils.address.provider.AddressDataProvider;
import com.renratra.utils.address.provider.AddressProviderTableConfiguration;
import com.renratra.utils.address.provider.CTTFileDataProvider;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import java.util.Vector;

public class CTTImporter {

  protected static final String DEFAULT_DISTRITOS_FILENAME = "resources/distritos.txt";
  protected static final String DEFAULT_CONCELHOS_FILENAME = "resources/concelhos.txt";
  protected static final String DEFAULT_FREGUESIAS_FILENAME = "resources/freguesias.txt";
  protected static final String DEFAULT_CODIGOS_POSTAIS_FILENAME = "resources/todos_cp.txt";

  /**
   * Filled by read() and consumed by write(); they stay null until read() runs, so calling write()
   * first throws NullPointerException in its first loop.
   */
  protected CTTDistrito[] distritos;
  protected CTTConcelho[] concelhos;
  protected CTTLocalidade[] localidades;
  protected CTTFreguesia[] freguesias;
  protected CTTArteria[] arterias;
  protected CTTCodigoPostal[] codigosPostais;

  /**
   * Classpath resource names rather than file system paths, since CTTFileDataProvider opens them
   * through the class loader; cpFileName feeds three of the arrays.
   */
  protected String distritosFileName;
  protected String concelhosFileName;
  protected String freguesiasFileName;
  protected String cpFileName;


  protected Executer EXECUTER;

  // addressProvider
  protected AddressDataProvider addressProvider;


  /**
   * Exceptions from any step are printed and swallowed, so the process ends normally even when the
   * import stops partway.
   */
  public static void main(String[] args) throws Exception {


    try {
    // init database at first
      CTTImporter.initDB();
      // Must come after initDB, because the constructor reads the DBManager singleton that initDB
      // registers.
      CTTImporter importer = new CTTImporter();
      // Tables are created before read and write, so the inserts in write have tables to go into.
      importer.createTables();
      importer.read();
      importer.write();
    } catch (Exception ex) {
      System.err.println();
      System.out.println();
      ex.printStackTrace();
    }
  }

  /**
   * The (singleton) database should be initialised by calling this method PRIOR TO instantiating
   * any of the Provider classes, if those need to use evol-utils DB, which is almost always
   * the case.
   * @throws Exception
   */
  public static void initDB() throws Exception {


    // A manager registered earlier is closed before it is replaced, so calling initDB again does
    // not leave the earlier manager open.
    if(Singleton.getInstance("DEFAULT_DBMANAGER") != null) {
      ((DBManager)Singleton.getInstance("DEFAULT_DBMANAGER")).close();
    }
    Singleton.setInstance("DEFAULT_DATABASE_TYPE","POSTGRESQL");

    DBManager manager = new JDBCManager(
        "jdbc:postgresql://dbserver.example:5432/evosaude?prepareThreshold=2", //DB URL
        "postgres", //DB user
        "", //DB password
        7, // connections
        5, //dba.inactivityTimeout - inactivity interval (in minutes) after which a connection is considered closed
        new SQLQuery[0] ////prepared statements
    );

    Singleton.setInstance("DEFAULT_DBMANAGER", manager);

    // Statement executers handed out by the factory are built on this manager's shared executer
    // for CTTImporter.
    StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(CTTImporter.class)));

    UnicodeChecker.setUseDoubleSlash(true);

  }
  public CTTImporter() throws Exception {
    this(
        DEFAULT_DISTRITOS_FILENAME,
        DEFAULT_CONCELHOS_FILENAME,
        DEFAULT_FREGUESIAS_FILENAME,
        DEFAULT_CODIGOS_POSTAIS_FILENAME
    );
  }

  /**
   * Requires DEFAULT_DBMANAGER to be registered first, normally by initDB; the provider gets a
   * default table configuration, the same kind AddressDDLCreator.main uses.
   */
  public CTTImporter(String distritosFileName, String concelhosFileName, String freguesiasFileName, String cpFileName) throws Exception {
    this.distritosFileName = distritosFileName;
    this.concelhosFileName = concelhosFileName;
    this.freguesiasFileName = freguesiasFileName;
    this.cpFileName = cpFileName;
    // init database
    DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
    EXECUTER = dbm.getSharedExecuter(this);
    // init data provider
    this.addressProvider = AddressDataProvider.getProvider();
    this.addressProvider.init(new AddressProviderTableConfiguration());
  }


  /**
   * Each getter opens and reads its resource in full, so cpFileName is read three times, once each
   * for localidades, artérias and códigos postais; the localidades array can therefore repeat the
   * same localidade, and write() collapses the repeats.
   */
  public void read() throws Exception {
    CTTFileDataProvider provider = CTTFileDataProvider.getProvider();
    this.distritos = provider.getDistritos(this.distritosFileName);
    this.concelhos = provider.getConcelhos(this.concelhosFileName);
    this.freguesias = provider.getFreguesias(this.freguesiasFileName);
    this.localidades = provider.getLocalidades(this.cpFileName);
    this.arterias = provider.getArterias(this.cpFileName);
    this.codigosPostais = provider.getCodigosPostais(this.cpFileName);
  }

  public void createTables() throws Exception {
    addressProvider.createTables();
  }


  /**
   * Distritos and concelhos skip rows the database already holds; every later level skips repeats
   * only within this call, through the usados vector.
   */
  public void write() throws Exception {

    // One vector shared by every loop below; localidade and freguesia keys have the same
    // distrito_concelho_codigo shape, so a freguesia whose key a localidade already added is not
    // inserted.
    Vector<String> usados = new Vector<>();
    for(CTTDistrito distrito: this.distritos) {
      // A null id means the distrito is not in the table yet.
      if(addressProvider.getDistritoIdByCodigo(distrito.getCodigo()) == null) {
        addressProvider.insertDistrito(distrito.getCodigo(), distrito.getDescricao());
      }
    }
    for(CTTConcelho concelho: this.concelhos) {
      if(addressProvider.getConcelhoIdByCodigos(concelho.getCodigo(), concelho.getCodigoDistrito()) == null) {
        // Finds the distrito that the previous loop inserted or found.
        Integer distritoId = addressProvider.getDistritoIdByCodigo(concelho.getCodigoDistrito());
        addressProvider.insertConcelho(concelho.getCodigo(), concelho.getDescricao(), distritoId);
      }
    }
    for(CTTLocalidade localidade: this.localidades) {
      // Example: distrito "11", concelho "06" and localidade "1234" give the key "11_06_1234".
      String key = "" + localidade.getCodigoDistrito() + "_" + localidade.getCodigoConcelho() + "_" + localidade.getCodigo();
      if(!usados.contains(key)) {
        usados.add(key);
        Integer distritoId = addressProvider.getDistritoIdByCodigo(localidade.getCodigoDistrito());
        Integer concelhoId = addressProvider.getConcelhoIdByCodigos(localidade.getCodigoConcelho(), localidade.getCodigoDistrito());
        addressProvider.insertLocalidade(localidade.getCodigo(), localidade.getDescricao(), distritoId, concelhoId);
      }
    }
    for(CTTFreguesia freguesia: this.freguesias) {
      String key = "" + freguesia.getCodigoDistrito() + "_" + freguesia.getCodigoConcelho() + "_" + freguesia.getCodigo();
      if(!usados.contains(key)) {
        usados.add(key);
        Integer distritoId = addressProvider.getDistritoIdByCodigo(freguesia.getCodigoDistrito());
        Integer concelhoId = addressProvider.getConcelhoIdByCodigos(freguesia.getCodigoConcelho(), freguesia.getCodigoDistrito());
        addressProvider.insertFreguesia(freguesia.getCodigo(), freguesia.getDescricao(), distritoId, concelhoId);
      }
    }
    for(CTTArteria arteria: this.arterias) {
      // Artérias with an empty code are skipped; códigos postais lines with an empty artéria code
      // likewise get no street link further down.
      if(arteria.getCodigo().length() != 0) {
        // The localidade code is part of the key, so the same artéria code under different
        // localidades is inserted once per localidade.
        String key = "" + arteria.getCodigoDistrito() + "_" + arteria.getCodigoConcelho() + "_" + arteria.getCodigoLocalidade() + "_" + arteria.getCodigo();
        if(!usados.contains(key)) {
          usados.add(key);
          String codigo = arteria.getCodigo();
          String descricao = arteria.getDescricao();
          String tipoArteria = arteria.getTipoArteria();
          String primeiraPreposicao = arteria.getPrimeiraPreposicao();
          String titulo = arteria.getTitulo();
          String segundaPreposicao = arteria.getSegundaPreposicao();
          String designacao = arteria.getDesignacao();
          String local = arteria.getLocal();
          String troco = arteria.getTroco();
          Integer distritoId = addressProvider.getDistritoIdByCodigo(arteria.getCodigoDistrito());
          Integer concelhoId = addressProvider.getConcelhoIdByCodigos(arteria.getCodigoConcelho(), arteria.getCodigoDistrito());
          Integer localidadeId = addressProvider.getLocalidadeIdByCodigos(arteria.getCodigoLocalidade(), arteria.getCodigoConcelho(), arteria.getCodigoDistrito());
          addressProvider.insertRua(codigo, descricao, tipoArteria, primeiraPreposicao, titulo, segundaPreposicao, designacao, local, troco, localidadeId, concelhoId, distritoId);
        }
      }
    }
    // Each line links one postal code to its distrito, concelho, localidade and, when present,
    // artéria, and the key grows one code at a time so each link is inserted once; for example cp4
    // "1000", cp3 "001", distrito "11", concelho "06" and localidade "1234" give "1000-001", then
    // "1000-001_11", "1000-001_11_06" and "1000-001_11_06_1234".
    for(CTTCodigoPostal codigo: this.codigosPostais) {
      String cp4 = codigo.getCodigoPostal4();
      String cp3 = codigo.getCodigoPostal3();
      String codigoDistrito = codigo.getCodigoDistrito();
      String codigoConcelho = codigo.getCodigoConcelho();
      String codigoLocalidade = codigo.getCodigoLocalidade();
      String codigoArteria = codigo.getCodigoArteria();
      String key = "" + cp4 + "-" + cp3;
      if(!usados.contains(key)) {
        // se código postal ainda nao foi usado, entao TEM que inseri-lo
        addressProvider.insertCodigoPostal(cp4, cp3, codigo.getCodigoPostalLocalidade());
        usados.add(key);
      }
      // The id is fetched on every line, even when the code was inserted earlier; only the first
      // returned id is used, and an empty result throws ArrayIndexOutOfBoundsException.
      Integer cpId = addressProvider.getCodigosPostaisIds(cp4, cp3)[0];

      key += "_" + codigoDistrito;
      if(!usados.contains(key)) {
        Integer distritoId = addressProvider.getDistritoIdByCodigo(codigoDistrito);
        addressProvider.insertCodigoPostalDistrito(cpId, distritoId);
        usados.add(key);
      }
      // Because this key extends the distrito key, the concelho link is unique per postal code,
      // distrito and concelho together.
      key += "_" + codigoConcelho;
      if(!usados.contains(key)) {
        Integer concelhoId = addressProvider.getConcelhoIdByCodigos(codigoConcelho, codigoDistrito);
        addressProvider.insertCodigoPostalConcelho(cpId, concelhoId);
        usados.add(key);
      }
      key += "_" + codigoLocalidade;
      if(!usados.contains(key)) {
        Integer localidadeId = addressProvider.getLocalidadeIdByCodigos(codigoLocalidade, codigoConcelho, codigoDistrito);
        addressProvider.insertCodigoPostalLocalidade(cpId, localidadeId);
        usados.add(key);
      }
      // Lines with no artéria code stop at the localidade link.
      if(codigoArteria.length() != 0) {
        key += "_" + codigoArteria;
        if(!usados.contains(key)) {
          Integer arteriaId = addressProvider.getRuaIdByCodigos(codigoArteria, codigoLocalidade, codigoConcelho, codigoDistrito);
          addressProvider.insertCodigoPostalRua(cpId, arteriaId);
          usados.add(key);
        }
      }

    }
  }
}
