/*
 * Loads the lists and single records behind the clinical-record screens, using two Spring-injected
 * providers. Companies, establishments and workers come from the "siprpProvider" bean. Record
 * types, records, qualifications, marital states and reasons come from the "defaultProvider" bean.
 * Each list method builds an Expression that drops inactive, cancelled, dismissed or soft-deleted
 * rows, optionally adds a case-insensitive substring match, and calls listLoad with a sort column.
 * atomSave writes a record and its related objects in one transaction on the defaultProvider.
 * getServerDateFichaConclusion sends raw SQL through that bean's DB manager.
 */
package shst.medicina.fichasclinicas.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import pt.renratra.data.ProviderSpringBean;

import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcMotivosData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcTipoFichaData;
import shst.medicina.fichasclinicas.data.fichasclinicas.TrbEstadoCivilData;
import shst.medicina.fichasclinicas.data.fichasclinicas.TrbHabilitacoesData;
import shst.medicina.fichasclinicas.data.shst.EmpresasData;
import shst.medicina.fichasclinicas.data.shst.EstabelecimentosData;
import shst.medicina.fichasclinicas.data.shst.TrabalhadoresData;

public class FichasClinicasDataProvider {

    /**
     * Source of the fc_* and trb_* entities, and owner of the transaction used by atomSave.
     */
    @Autowired(required = true)
    @Qualifier("defaultProvider")
    ProviderSpringBean fichasProvidersBean;

    /**
     * Source of the company, establishment and worker entities.
     */
    @Autowired(required = true)
    @Qualifier("siprpProvider")
    ProviderSpringBean siprpProvidersBean;
    
    public FichasClinicasDataProvider() {
        
    }

    /**
     * filter must be non-null; an empty string adds no name match, and "abc" becomes ILIKE
     * "%abc%". Rows with inactivo 'y' or a cancellation date are always excluded, and results are
     * sorted by designacao_social.
     */
    public List<EmpresasData> getEmpresas(Integer userID, String filter) throws Exception {
        Expression dataFilter = new Field("inactivo").isDifferent("y").and(new Field("data_cancelamento").isEqual(null));
        if (!filter.isEmpty()) {
            dataFilter = dataFilter.and(new Field("designacao_social").isILike("%"+filter+"%"));
        }
        return siprpProvidersBean.getENTITY_PROVIDER().listLoad(EmpresasData.class, dataFilter, new String[]{"designacao_social"}, null);
    }
    
    /**
     * Lists the active establishments of one company, sorted by nome; filter follows the same
     * empty or "%filter%" rule as getEmpresas.
     */
    public List<EstabelecimentosData> getEstabelecimentos(Integer userID, Integer empresaID, String filter) throws Exception {
        Expression dataFilter = new Field("inactivo").isDifferent("y").and(new Field("empresa_id").isEqual(empresaID));
        if (!filter.isEmpty()) {
            dataFilter = dataFilter.and(new Field("nome").isILike("%"+filter+"%"));
        }
        return siprpProvidersBean.getENTITY_PROVIDER().listLoad(EstabelecimentosData.class, dataFilter, new String[]{"nome"}, null);
    }
    
    public List<TrabalhadoresData> getTrabalhadores(Integer userID, Integer estabelecimentoID, String filter) throws Exception {
        // Workers with a dismissal date are excluded as well as inactive ones.
        Expression dataFilter = new Field("inactivo").isDifferent("y").and(new Field("estabelecimento_id").isEqual(estabelecimentoID)).and(new Field("data_demissao").isEqual(null));
        if (!filter.isEmpty()) {
            // The match runs on the value of PLAIN(nome), passed as the field text, not on the raw
            // nome column.
            dataFilter = dataFilter.and(new Field("PLAIN(nome)").isILike("%"+filter+"%"));
        }
        return siprpProvidersBean.getENTITY_PROVIDER().listLoad(TrabalhadoresData.class, dataFilter, new String[]{"nome"}, null);
    }
    
    public List<FcTipoFichaData> getTiposFicha(Integer userID) throws Exception {
        Expression dataFilter = new Field("deleted_stamp").isEqual(null);        
        return fichasProvidersBean.getENTITY_PROVIDER().listLoad(FcTipoFichaData.class, dataFilter, new String[]{"descricao"}, null);
    }

    
    /**
     * With forceLoad true, a worker is found by id even when inactive or dismissed; otherwise both
     * cases are filtered out. Returns null when no row matches.
     */
    public TrabalhadoresData getTrabalhador(Integer userID, Integer trabalhadorID, boolean forceLoad) throws Exception {
        Expression dataFilter = new Field("id").isEqual(trabalhadorID);
        if (!forceLoad) {
            dataFilter = dataFilter.and(new Field("inactivo").isDifferent("y")).and(new Field("data_demissao").isEqual(null));
        }
        TrabalhadoresData result = null;
        List<TrabalhadoresData> trabs = siprpProvidersBean.getENTITY_PROVIDER().listLoad(TrabalhadoresData.class, dataFilter, new String[]{"nome"}, null);
        if (trabs.size() > 0) {
            result = trabs.get(0);
        }
        return result;
    }
    
    /**
     * Returns the worker's records that are not soft-deleted, ordered by id.
     */
    public List<FcFichaData> getFichasTrabalhador(Integer userID, Integer trabalhadorID) throws Exception {
        Expression dataFilter = new Field("trabalhador_id").isEqual(trabalhadorID).and(new Field("deleted_stamp").isEqual(null));
        return fichasProvidersBean.getENTITY_PROVIDER().listLoad(FcFichaData.class, dataFilter, new String[]{"id"}, null);
    }
    
    public FcFichaData getFicha(Integer fichaID) throws Exception {
        // The key values pair with the key names, so the load asks for id = fichaID and
        // deleted_stamp null, and a soft-deleted record is not found.
        return fichasProvidersBean.getENTITY_PROVIDER().load(FcFichaData.class, new Object[] {fichaID, null}, new String[]{"id", "deleted_stamp"}, null);
    }

    /**
     * Saves fichaBD first and then each object in others, in the set's iteration order, all inside
     * one transaction. If any step throws, the transaction is rolled back, any rollback error is
     * swallowed, and the original exception is rethrown.
     */
    public FcFichaData atomSave(FcFichaData fichaBD, Set<EvoDataObject<IntegerPrimaryKey>> others) throws Exception {
        Object trx = null;

        try {
            trx = fichasProvidersBean.getENTITY_PROVIDER().begin();

            // Every object is bound to the same entity provider whose transaction handle it is
            // saved under.
            fichaBD.setProvider(fichasProvidersBean.getENTITY_PROVIDER());
            fichaBD.save(trx);

            for (EvoDataObject<IntegerPrimaryKey> other : others) {
                other.setProvider(fichasProvidersBean.getENTITY_PROVIDER());
                other.save(trx);
            }

            ((ProviderInterface)fichasProvidersBean.getENTITY_PROVIDER()).commit(trx);
            // Clearing trx after commit means the catch block rolls back only a transaction that
            // was not committed.
            trx = null;
        } catch (Exception ex) {
            if (trx != null) {
                try {
                    ((ProviderInterface)fichasProvidersBean.getENTITY_PROVIDER()).rollback(trx);
                } catch (Exception i_ex) {
                }
            }
            throw ex;
        }
        return fichaBD;
    }

    // Row 0 holds the server's current time; the ficha's conclusion date is added under its own id
    public Map<Integer,Date> getServerDateFichaConclusion(Integer fichaID) throws Exception {
        // Example: fichaID 7 yields {0: server now, 7: conclusion date of record 7}. With fichaID
        // null, or no record 7, only key 0 is present.
        String queryString = "SELECT 0 AS id, NOW() ASdata_conclusao";

        if (fichaID != null) {
            queryString = queryString + " UNION "
                    + "SELECT " + "id" + " , " + "data_conclusao"
                    + " FROM " + "fc_ficha"
                    + " WHERE " + "id" + " = " + fichaID;
        }

        // Runs the query through the bean's DB manager, using the shared executer obtained for
        // this object.
        Virtual2DArray queryResult =
            fichasProvidersBean.getDBMANAGER().getSharedExecuter(this).executeQuery(new Select(queryString));

        Map<Integer,Date> rst = new HashMap<Integer,Date>();
        for (int i=0; i<queryResult.rowCount(); i++) {
            // Column 0 is cast to Integer and column 1 to Date, so the map key is the row id.
            rst.put((Integer) queryResult.get(i, 0), (Date) queryResult.get(i, 1));
        }
        return rst;
    }
    
    public FcTipoFichaData getTipoFichaByID(Integer tipoFichaID) throws Exception {
        // Uses the same id plus null deleted_stamp key as getFicha, so a soft-deleted type returns
        // no match.
        return fichasProvidersBean.getENTITY_PROVIDER().load(FcTipoFichaData.class, new Object[] {tipoFichaID, null}, new String[]{"id", "deleted_stamp"});
    }
    
    public List<TrbHabilitacoesData> getHabilitacoes() throws Exception {
        // Lists qualifications that are not soft-deleted, sorted by descricao.
        Expression dataFilter = new Field("deleted_stamp").isEqual(null);
        return fichasProvidersBean.getENTITY_PROVIDER().listLoad(TrbHabilitacoesData.class, dataFilter, new String[]{"descricao"}, null);
    }
    
    public List<TrbEstadoCivilData> getEstadosCivis() throws Exception {
        // Lists marital states that are not soft-deleted, sorted by descricao.
        Expression dataFilter = new Field("deleted_stamp").isEqual(null);
        return fichasProvidersBean.getENTITY_PROVIDER().listLoad(TrbEstadoCivilData.class, dataFilter, new String[]{"descricao"}, null);
    }
    
    public List<FcMotivosData> getMotivos(String prefix) throws Exception {
        // Matches codes that begin with prefix by comparing LEFT(codigo, n) with prefix, where n
        // is the prefix length. Example: "AB" gives LEFT(codigo,2) = 'AB'. prefix must be
        // non-null.
        Expression dataFilter = new Field("deleted_stamp").isEqual(null).and(new Field("LEFT(codigo,"+prefix.length()+")").isEqual(prefix));
        return fichasProvidersBean.getENTITY_PROVIDER().listLoad(FcMotivosData.class, dataFilter, new String[]{"descricao"}, null);
    }
    
    
}
