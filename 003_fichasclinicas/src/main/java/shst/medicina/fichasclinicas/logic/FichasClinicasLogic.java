/*
 * Converts clinical-record entities (fichas) from the persistence layer into transport beans and
 * back, and wraps every operation in an EvoResponseBean that carries a success flag and typed
 * messages. The static initializer builds one column whitelist per section. getFicha uses each
 * list to choose which entity properties to read, and saveFicha uses the same list, through
 * filtra, to choose which client keys may reach an entity. The listing calls narrow down step by
 * step: getEmpresas, then getEstabelecimentos, then getTrabalhadores, each scoped by the caller's
 * user id and a parent id. loadTrabalhadorResume and getFicha then open one worker and one ficha.
 * saveFicha builds the whole entity graph in memory, passes it with a set of extra rows to
 * fichasProvider.atomSave, and replies by calling getFicha on the stored id. A null user always
 * yields SESSIONTIMEOUT, and any exception yields a generic database ERROR that is also logged.
 */
package shst.medicina.fichasclinicas.logic;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.springframework.beans.factory.annotation.Autowired;

import shst.medicina.fichasclinicas.beans.EvoMessageBean;
import shst.medicina.fichasclinicas.beans.EvoMessageTypeBean;
import shst.medicina.fichasclinicas.beans.EvoResponseBean;
import shst.medicina.fichasclinicas.beans.FichaBDDataBean;
import shst.medicina.fichasclinicas.beans.FichaExchangeBean;
import shst.medicina.fichasclinicas.beans.FichaResumeBean;
import shst.medicina.fichasclinicas.beans.TrabalhadorResumeBean;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAbsentismoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaActividadeBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesFamiliaresBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaClassificacaoIndividualSaudeBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaConclusoesBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaDoencasBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaEsquemaVacinalBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaExameObjectivoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaHabitosBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaInformacaoPeriodicaBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaProblemasSolucoesBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcMotivosBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.TrbEstadoCivilBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.TrbHabilitacoesBeanData;
import shst.medicina.fichasclinicas.beans.shst.EmpresasBeanData;
import shst.medicina.fichasclinicas.beans.shst.EstabelecimentosBeanData;
import shst.medicina.fichasclinicas.beans.shst.TrabalhadoresBeanData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAbsentismoData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaActividadeData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAntecedentesFamiliaresData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAntecedentesOcupacionaisActividadesAnterioresData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAntecedentesOcupacionaisData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaAntecedentesOcupacionaisDoencasProfissionaisData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaClassificacaoIndividualSaudeData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaConclusoesData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaDoencasData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaEsquemaVacinalData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaExameObjectivoData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaHabitosData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaInformacaoPeriodicaData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcFichaProblemasSolucoesData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcMotivosData;
import shst.medicina.fichasclinicas.data.fichasclinicas.FcTipoFichaData;
import shst.medicina.fichasclinicas.data.fichasclinicas.TrbEstadoCivilData;
import shst.medicina.fichasclinicas.data.fichasclinicas.TrbHabilitacoesData;
import shst.medicina.fichasclinicas.data.fichasclinicas.inner.FcTipoFicha;
import shst.medicina.fichasclinicas.data.shst.EmpresasData;
import shst.medicina.fichasclinicas.data.shst.EstabelecimentosData;
import shst.medicina.fichasclinicas.data.shst.TrabalhadoresData;
import shst.medicina.fichasclinicas.provider.FichasClinicasDataProvider;

/**
 * Keeps no per-request state. The only instance field is the injected provider, and every lookup
 * table is a static final array built once when the class loads.
 */
public class FichasClinicasLogic {
    /**
     * Injected by Spring with required set to true, so the application context fails to start
     * without a FichasClinicasDataProvider bean. Every public method calls through this field.
     */
    @Autowired
    (required = true)
    FichasClinicasDataProvider fichasProvider;

    /**
     * Column subset for the company picker list. Only the id and a display label reach the client,
     * so showing another column in that list means adding its name here.
     */
    private static final String[] EMPRESAS_D_to_B = {"id", "designacao_social"};

    /**
     * Establishment picker list columns, read by getEstabelecimentos with the same id-plus-label
     * idea.
     */
    private static final String[] ESTABELECIMENTOS_D_to_B = {"id", "nome"};

    /**
     * Worker picker list columns, read by getTrabalhadores.
     */
    private static final String[] TRABALHADORES_D_to_B = {"id", "nome"};

    /**
     * Whitelist for the main ficha row, filled by the static block: the entity's FIELD_NAMES plus
     * "id", minus the audit columns. It works in both directions: getFicha reads exactly these
     * properties and saveFicha accepts exactly these client keys.
     */
    private static final String[]  FcFicha_D_to_B;

    /**
     * Whitelist for the occupational-history section. It is also the parent of the three child
     * lists that follow (work accidents, previous activities, occupational diseases).
     */
    private static final String[] FcFichaAntecedentesOcupacionais_D_to_B;

    private static final String[] FcFichaAntecedentesOcupacionaisAcidentesTrabalho_D_to_B;

    private static final String[] FcFichaAntecedentesOcupacionaisActividadesAnteriores_D_to_B;

    private static final String[] FcFichaAntecedentesOcupacionaisDoencasProfissionais_D_to_B;

    private static final String[] FcFichaAbsentismo_D_to_B;

    private static final String[] FcFichaActividade_D_to_B;

    private static final String[] FcFichaAntecedentesFamiliares_D_to_B;

    /**
     * Built from FcFichaDoencasData, as FcFichaDoencasA_D_to_B is, so both arrays hold the same
     * names. The P and A split only follows two different ficha links (antecedentes_pessoais_id
     * and doencas_activas_id) that point at the same entity type.
     */
    private static final String[] FcFichaDoencasP_D_to_B;

    private static final String[] FcFichaClassificacaoIndividualSaude_D_to_B;

    private static final String[] FcFichaConclusoes_D_to_B;

    /**
     * Same content as FcFichaDoencasP_D_to_B. It is kept separate so each link has its own
     * whitelist if the two ever need to differ.
     */
    private static final String[] FcFichaDoencasA_D_to_B;

    private static final String[] FcFichaEsquemaVacinal_D_to_B;

    private static final String[] FcFichaExameObjectivo_D_to_B;

    private static final String[] FcFichaHabitos_D_to_B;

    private static final String[] FcFichaProblemasSolucoes_D_to_B;

    private static final String[] FcFichaInformacaoPeriodica_D_to_B;

    static {
        // Audit columns stripped from every section whitelist. getFicha therefore never sends
        // them, and a client map cannot overwrite them through filtra. saveFicha sets the created_
        // and deleted_ values itself from the session user.
        List<String> fieldsToClean = Arrays.asList(
            "created_stamp",
            "created_user_id",
            "created_user_name",
            "deleted_stamp",
            "deleted_user_id",
            "deleted_user_name"
        );
        // One scratch list is reused for every section. The clear() before each block keeps one
        // section's names out of the next, and toArray copies the current contents into a new
        // array, so later clears do not alter arrays already assigned.
        List<String> tmp = new LinkedList<>();
        
        tmp.addAll(Arrays.asList(FcFichaData.FIELD_NAMES));
        // "id" is appended explicitly so the primary key travels to the client and back even when
        // FIELD_NAMES does not list it. saveFicha depends on bean ids to tell existing rows from
        // new ones.
        tmp.add("id");
        // removeAll drops every occurrence of each audit name. For example, FIELD_NAMES
        // {"tipo_ficha_id", "created_stamp", "data_conclusao"} becomes {"tipo_ficha_id",
        // "data_conclusao", "id"} after the add and the removal.
        tmp.removeAll(fieldsToClean);
        FcFicha_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAntecedentesOcupacionaisData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAntecedentesOcupacionais_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAntecedentesOcupacionaisAcidentesTrabalho_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAntecedentesOcupacionaisActividadesAnterioresData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAntecedentesOcupacionaisActividadesAnteriores_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAntecedentesOcupacionaisDoencasProfissionaisData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAntecedentesOcupacionaisDoencasProfissionais_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAbsentismoData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAbsentismo_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaActividadeData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaActividade_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaAntecedentesFamiliaresData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaAntecedentesFamiliares_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaDoencasData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaDoencasP_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaClassificacaoIndividualSaudeData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaClassificacaoIndividualSaude_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaConclusoesData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaConclusoes_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        // Reads the same FIELD_NAMES as the personal-antecedents block above, so this array
        // matches FcFichaDoencasP_D_to_B name for name.
        tmp.addAll(Arrays.asList(FcFichaDoencasData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaDoencasA_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaEsquemaVacinalData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaEsquemaVacinal_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaExameObjectivoData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaExameObjectivo_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaHabitosData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaHabitos_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaProblemasSolucoesData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaProblemasSolucoes_D_to_B = tmp.toArray(new String[0]);
        
        tmp.clear();
        tmp.addAll(Arrays.asList(FcFichaInformacaoPeriodicaData.FIELD_NAMES));
        tmp.add("id");
        tmp.removeAll(fieldsToClean);
        FcFichaInformacaoPeriodica_D_to_B = tmp.toArray(new String[0]);
    }

    /**
     * Returns a new map that holds only the keys of in that appear in filtro. For example, in
     * {"id": 3, "created_user_id": 9, "peso": 70} with a filter of {"id", "peso"} gives {"id": 3,
     * "peso": 70}. Values are copied as they are, including nulls, so a key sent with null still
     * reaches setHashData. Because the result is a fresh map, saveFicha can put or remove
     * data_conclusao without touching the bean's own map. A null in throws.
     */
    private Map<String, Object> filtra(Map<String, Object> in, String[] filtro) {
        Map<String, Object> out = new HashMap();
        // contains on this list view is a linear scan, so the cost is the number of client keys
        // times the whitelist length. That is small for these tables.
        List<String> to_filter = Arrays.asList(filtro);
        for (String f : in.keySet())
            if (to_filter.contains(f))
                out.put(f, in.get(f));
        return out;
    }

    /**
     * Lists the companies the provider returns for this user id and text filter, each reduced to
     * id and designacao_social. An empty provider result still gives success with an empty list,
     * not an error.
     */
    public EvoResponseBean<List<EmpresasBeanData>> getEmpresas(EvoUsrUserData user, String filter)
    {
        EvoResponseBean<List<EmpresasBeanData>> result = new EvoResponseBean<>();
        // A null user counts as an expired session. Nothing is queried, and the reply carries
        // SESSIONTIMEOUT so the client can tell it apart from a data error.
        if (user != null)
        {
            try
            {
                List<EmpresasBeanData> outSet = new LinkedList<>();
                for (EmpresasData in : fichasProvider.getEmpresas(user.getId(), filter)) {
                    EmpresasBeanData out = new EmpresasBeanData();
                    // getPropertiesValues picks only the whitelisted columns, and setMapData loads
                    // them into the bean. Any other entity column never leaves the server.
                    out.setMapData(in.getPropertiesValues(EMPRESAS_D_to_B));
                    outSet.add(out);
                }
                result.setSuccess(true);
                result.setData(outSet);
            }
            catch (Exception ex)
            {
                // Any exception, including one thrown while mapping a single row, discards the
                // partly built list. Data is never set, the client sees only the generic message,
                // and the stack trace goes to ErrorLogger at SEVERE.
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Same pattern as getEmpresas, scoped by empresaID. empresaID and filter are passed to the
     * provider unchanged, even when null, and only id and nome are returned per establishment.
     */
    public EvoResponseBean<List<EstabelecimentosBeanData>> getEstabelecimentos(EvoUsrUserData user, Integer empresaID, String filter)
    {
        EvoResponseBean<List<EstabelecimentosBeanData>> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                List<EstabelecimentosBeanData> outSet = new LinkedList<>();
                for (EstabelecimentosData in : fichasProvider.getEstabelecimentos(user.getId(), empresaID, filter)) {
                    EstabelecimentosBeanData out = new EstabelecimentosBeanData();
                    out.setMapData(in.getPropertiesValues(ESTABELECIMENTOS_D_to_B));
                    outSet.add(out);
                }
                result.setSuccess(true);
                result.setData(outSet);
            }
            catch (Exception ex)
            {
                // The failure reply never carries a partial list. Callers must check success
                // before reading data.
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Same pattern again, one level lower: workers of an establishment, scoped by the user id and
     * estabelecimentoID, reduced to id and nome.
     */
    public EvoResponseBean<List<TrabalhadoresBeanData>> getTrabalhadores(EvoUsrUserData user, Integer estabelecimentoID, String filter)
    {
        EvoResponseBean<List<TrabalhadoresBeanData>> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                List<TrabalhadoresBeanData> outSet = new LinkedList<>();
                for (TrabalhadoresData in : fichasProvider.getTrabalhadores(user.getId(), estabelecimentoID, filter)) {
                    TrabalhadoresBeanData out = new TrabalhadoresBeanData();
                    out.setMapData(in.getPropertiesValues(TRABALHADORES_D_to_B));
                    outSet.add(out);
                }
                result.setSuccess(true);
                result.setData(outSet);
            }
            catch (Exception ex)
            {
                // Exceptions become the shared generic database message. The original cause is
                // only in the log.
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }
    
    /**
     * Builds the header for one worker plus one summary line per ficha. The header reuses
     * FcFichaBeanData's trabalhador_, estabelecimento_ and empresa_ fields, and each summary row
     * gets its own editable and concluded flags.
     */
    public EvoResponseBean<TrabalhadorResumeBean> loadTrabalhadorResume(EvoUsrUserData user, Integer trabalhadorID)
    {
        EvoResponseBean<TrabalhadorResumeBean> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                // The third argument is passed as false without further use here. A null result
                // gives the specific "Erro ao carregar Trabalhador!" reply rather than an
                // exception.
                TrabalhadoresData trab = fichasProvider.getTrabalhador(user.getId(), trabalhadorID, false);
                if (trab != null)
                {
                    TrabalhadorResumeBean resultData = new TrabalhadorResumeBean();
                    FcFichaBeanData dadosTrabalhador = new FcFichaBeanData();
                    dadosTrabalhador.setTrabalhador_id(trab.getId());
                    dadosTrabalhador.setTrabalhador_nome(trab.getNome());
                    // A null sexo makes toUpperCase throw NullPointerException, which the catch
                    // below turns into the generic database-error reply.
                    dadosTrabalhador.setTrabalhador_sexo(trab.getSexo().toUpperCase());
                    dadosTrabalhador.setTrabalhador_data_nascimento(trab.getData_nascimento());
                    dadosTrabalhador.setTrabalhador_data_admissao(trab.getData_admissao());
                    // Entity and bean names differ here: funcao_proposta fills funcao_actual, and
                    // local_trabalho fills posto. Keep this pairing when renaming either side.
                    dadosTrabalhador.setTrabalhador_funcao_actual(trab.getFuncao_proposta());
                    dadosTrabalhador.setTrabalhador_posto(trab.getLocal_trabalho());
                    dadosTrabalhador.setEstabelecimento_id(trab.getEstabelecimento_id());
                    // Establishment and company are reached through the entity links, and each is
                    // optional. A worker without an establishment still loads, with the
                    // establishment and company fields left unset.
                    EstabelecimentosData estabelecimento = trab.toEstabelecimento_id();
                    if (estabelecimento != null)
                    {
                        dadosTrabalhador.setEstabelecimento_localidade(estabelecimento.getLocalidade());
                        dadosTrabalhador.setEstabelecimento_nome(estabelecimento.getNome());
                        dadosTrabalhador.setEmpresa_id(estabelecimento.getEmpresa_id());
                        EmpresasData empresa = estabelecimento.toEmpresa_id();
                        if (empresa != null)
                        {
                            dadosTrabalhador.setEmpresa_designacao_social(empresa.getDesignacao_social());
                            dadosTrabalhador.setEmpresa_ramo_actividade(empresa.getActividade());
                        }
                    }
                    resultData.setDadosTrabalhador(dadosTrabalhador);
                    List<FichaResumeBean> outSet = new LinkedList<>();
                    // Fichas are taken in the order the provider returns them. No sorting or
                    // filtering is applied here.
                    for (FcFichaData in : fichasProvider.getFichasTrabalhador(user.getId(), trabalhadorID))
                    {
                        FichaResumeBean out = new FichaResumeBean();
                        out.setId(in.getId());
                        // The date shown for a ficha is when it was created, not when it was
                        // concluded.
                        out.setData(in.getCreated_stamp());
                        // Fallback label used when the ficha has no linked type, so the list never
                        // shows a blank type.
                        String tipo_str = "!INDEFINIDO!";
                        FcTipoFicha tipo = in.toTipo_ficha_id();
                        if (tipo != null)
                            tipo_str = tipo.getDescricao();
                        out.setTipo(tipo_str);
                        out.setResponsavel(in.getCreated_user_name());
                        // checkCanWrite returns true for every input, so every row is currently
                        // marked editable. This makes one call per ficha.
                        out.setEditable(checkCanWrite(user.getId(), in.getId()));
                        // A ficha counts as concluded exactly when data_conclusao is set.
                        // saveFicha only ever writes that column from a server-provided date.
                        out.setConcluido(in.getData_conclusao() != null);
                        out.setTipo_id(in.getTipo_ficha_id());
                        outSet.add(out);
                    }
                    resultData.setFichas(outSet);
                    result.setSuccess(true);
                    result.setData(resultData);
                }
                else
                {
                    result.setSuccess(false);
                    EvoMessageBean msg = new EvoMessageBean();
                    msg.setType(EvoMessageTypeBean.ERROR);
                    msg.setMessageData("Erro ao carregar Trabalhador!");
                    result.addMessage(msg);
                }
            }
            catch (Exception ex)
            {
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Loads one ficha with all its sections into a FichaExchangeBean after a read-permission
     * check. A section whose link is null is left unset on the bean, so the client sees null
     * rather than an empty section. saveFicha also calls this method to build its reply.
     */
    public EvoResponseBean<FichaExchangeBean> getFicha(EvoUsrUserData user, Integer fichaID)
    {
        EvoResponseBean<FichaExchangeBean> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                Boolean canRead = checkCanRead(user.getId(), fichaID);
                // A null Boolean counts as denied, the same as false, and produces a
                // SECURITYEXCEPTION reply.
                if ((canRead != null) && canRead)
                {
                    // This lookup takes only the ficha id, not the user. Access control rests
                    // entirely on the checkCanRead result above.
                    FcFichaData fichaBD = fichasProvider.getFicha(fichaID);
                    if (fichaBD != null)
                    {
                        FichaExchangeBean data = new FichaExchangeBean();
                        FcFichaBeanData fichaBean = new FcFichaBeanData();
                        fichaBean.setMapData(fichaBD.getPropertiesValues(FcFicha_D_to_B));
                        data.setFicha(fichaBean);
                        FcFichaAntecedentesOcupacionaisData anto = fichaBD.toAntecedentes_ocupacionais_id();
                        // When the occupational-history section is missing, its three child lists
                        // are also left unset on the bean, not set to empty.
                        if (anto != null)
                        {
                            FcFichaAntecedentesOcupacionaisBeanData antoBean = new FcFichaAntecedentesOcupacionaisBeanData();
                            antoBean.setMapData(anto.getPropertiesValues(FcFichaAntecedentesOcupacionais_D_to_B));
                            data.setAntecentesOcupacionais(antoBean);
                            // Children are read through the reverse link from the parent row. Rows
                            // with deleted_stamp set are the soft-deleted ones that saveFicha
                            // leaves behind, and they are skipped, so the client only sees live
                            // rows.
                            List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData> antoat = anto.fromFcFichaAntecedentesOcupacionaisAcidentesTrabalho_antecedentes_ocupacionais_id();
                            LinkedList<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData> antoatBean = new LinkedList<>();
                            for (FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData at : antoat)
                            {
                                if (at.getDeleted_stamp() == null)
                                {
                                    FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData atBean = new FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData();
                                    atBean.setMapData(at.getPropertiesValues(FcFichaAntecedentesOcupacionaisAcidentesTrabalho_D_to_B));
                                    antoatBean.add(atBean);
                                }
                            }
                            data.setAntecentesOcupacionaisAcidentesTrabalho(antoatBean);
                            List<FcFichaAntecedentesOcupacionaisActividadesAnterioresData> antoaa = anto.fromFcFichaAntecedentesOcupacionaisActividadesAnteriores_antecedentes_ocupacionais_id();
                            LinkedList<FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData> antoaaBean = new LinkedList<>();
                            for (FcFichaAntecedentesOcupacionaisActividadesAnterioresData aa : antoaa)
                            {
                                if (aa.getDeleted_stamp() == null)
                                {
                                    FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData aaBean = new FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData();
                                    aaBean.setMapData(aa.getPropertiesValues(FcFichaAntecedentesOcupacionaisActividadesAnteriores_D_to_B));
                                    antoaaBean.add(aaBean);
                                }
                            }
                            data.setAntecentesOcupacionaisActividadesAnteriores(antoaaBean);
                            List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisData> antodp = anto.fromFcFichaAntecedentesOcupacionaisDoencasProfissionais_antecedentes_ocupacionais_id();
                            LinkedList<FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData> antodpBean = new LinkedList<>();
                            for (FcFichaAntecedentesOcupacionaisDoencasProfissionaisData dp : antodp)
                            {
                                if (dp.getDeleted_stamp() == null)
                                {
                                    FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData dpBean = new FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData();
                                    dpBean.setMapData(dp.getPropertiesValues(FcFichaAntecedentesOcupacionaisDoencasProfissionais_D_to_B));
                                    antodpBean.add(dpBean);
                                }
                            }
                            data.setAntecentesOcupacionaisDoencasProfissionais(antodpBean);
                        }
                        // The remaining sections are single rows linked directly from the ficha.
                        // Each is copied only when its link is present.
                        FcFichaAbsentismoData abs = fichaBD.toAbsentismo_id();
                        if (abs != null)
                        {
                            FcFichaAbsentismoBeanData absBean = new FcFichaAbsentismoBeanData();
                            absBean.setMapData(abs.getPropertiesValues(FcFichaAbsentismo_D_to_B));
                            data.setAbsentismo(absBean);
                        }
                        FcFichaActividadeData act = fichaBD.toActividade_id();
                        if (act != null)
                        {
                            FcFichaActividadeBeanData actBean = new FcFichaActividadeBeanData();
                            actBean.setMapData(act.getPropertiesValues(FcFichaActividade_D_to_B));
                            data.setActividade(actBean);
                        }
                        FcFichaAntecedentesFamiliaresData antf = fichaBD.toAntecedentes_familiares_id();
                        if (antf != null)
                        {
                            FcFichaAntecedentesFamiliaresBeanData antfBean = new FcFichaAntecedentesFamiliaresBeanData();
                            antfBean.setMapData(antf.getPropertiesValues(FcFichaAntecedentesFamiliares_D_to_B));
                            data.setAntecedentesFamiliares(antfBean);
                        }
                        // Personal antecedents and active diseases are both FcFichaDoencasData but
                        // come from different links. Mixing up the two whitelists or setters would
                        // move data between sections.
                        FcFichaDoencasData antp = fichaBD.toAntecedentes_pessoais_id();
                        if (antp != null)
                        {
                            FcFichaDoencasBeanData antpBean = new FcFichaDoencasBeanData();
                            antpBean.setMapData(antp.getPropertiesValues(FcFichaDoencasP_D_to_B));
                            data.setAntecedentesPessoais(antpBean);
                        }
                        FcFichaClassificacaoIndividualSaudeData cis = fichaBD.toClassificacao_individual_saude_id();
                        if (cis != null)
                        {
                            FcFichaClassificacaoIndividualSaudeBeanData cisBean = new FcFichaClassificacaoIndividualSaudeBeanData();
                            cisBean.setMapData(cis.getPropertiesValues(FcFichaClassificacaoIndividualSaude_D_to_B));
                            data.setClassificacaoIndividualSaude(cisBean);
                        }
                        FcFichaConclusoesData cr = fichaBD.toConclusoes_id();
                        if (cr != null)
                        {
                            FcFichaConclusoesBeanData crBean = new FcFichaConclusoesBeanData();
                            crBean.setMapData(cr.getPropertiesValues(FcFichaConclusoes_D_to_B));
                            data.setConclusoesResumo(crBean);
                        }
                        FcFichaDoencasData da = fichaBD.toDoencas_activas_id();
                        if (da != null)
                        {
                            FcFichaDoencasBeanData daBean = new FcFichaDoencasBeanData();
                            daBean.setMapData(da.getPropertiesValues(FcFichaDoencasA_D_to_B));
                            data.setDoencasActivas(daBean);
                        }
                        FcFichaEsquemaVacinalData ev = fichaBD.toEsquema_vacinal_id();
                        if (ev != null)
                        {
                            FcFichaEsquemaVacinalBeanData evBean = new FcFichaEsquemaVacinalBeanData();
                            evBean.setMapData(ev.getPropertiesValues(FcFichaEsquemaVacinal_D_to_B));
                            data.setEsquemaVacinal(evBean);
                        }
                        FcFichaExameObjectivoData eo = fichaBD.toExame_objectivo_id();
                        if (eo != null)
                        {
                            FcFichaExameObjectivoBeanData eoBean = new FcFichaExameObjectivoBeanData();
                            eoBean.setMapData(eo.getPropertiesValues(FcFichaExameObjectivo_D_to_B));
                            data.setExameObjectivo(eoBean);
                        }
                        FcFichaHabitosData fh = fichaBD.toHabitos_id();
                        if (fh != null)
                        {
                            FcFichaHabitosBeanData fhBean = new FcFichaHabitosBeanData();
                            fhBean.setMapData(fh.getPropertiesValues(FcFichaHabitos_D_to_B));
                            data.setHabitos(fhBean);
                        }
                        FcFichaProblemasSolucoesData ps = fichaBD.toProblemas_solucoes_id();
                        if (ps != null)
                        {
                            FcFichaProblemasSolucoesBeanData psBean = new FcFichaProblemasSolucoesBeanData();
                            psBean.setMapData(ps.getPropertiesValues(FcFichaProblemasSolucoes_D_to_B));
                            data.setProblemasSolucoes(psBean);
                        }
                        FcFichaInformacaoPeriodicaData fpd = fichaBD.toInformacao_periodica_id();
                        if (fpd != null)
                        {
                            FcFichaInformacaoPeriodicaBeanData fpdBean = new FcFichaInformacaoPeriodicaBeanData();
                            fpdBean.setMapData(fpd.getPropertiesValues(FcFichaInformacaoPeriodica_D_to_B));
                            data.setInformacaoPeriodica(fpdBean);
                        }
                        
                        // Success is set only after every section has been mapped. An exception in
                        // any section drops the whole bean and returns the generic error instead.
                        result.setSuccess(true);
                        result.setData(data);
                    }
                    else
                    {
                        result.setSuccess(false);
                        EvoMessageBean msg = new EvoMessageBean();
                        msg.setType(EvoMessageTypeBean.ERROR);
                        // The provider found no ficha for this id, which is distinct from a
                        // permission failure.
                        msg.setMessageData("Ficha Inválida!");
                        result.addMessage(msg);
                    }
                }
                else
                {
                    result.setSuccess(false);
                    EvoMessageBean msg = new EvoMessageBean();
                    msg.setType(EvoMessageTypeBean.SECURITYEXCEPTION);
                    msg.setMessageData("Erro sem permissão de leitura da ficha!");
                    result.addMessage(msg);
                }
            }
            catch (Exception ex)
            {
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Creates or updates a ficha from the client bean. It loads or creates the main row, then
     * overlays each section the client sent. The three occupational child lists are synced by soft
     * delete and revive. Everything is stored through one atomSave call, and the reply is the
     * reloaded ficha. Sections the client sends as null are left as they are.
     */
    public EvoResponseBean<FichaExchangeBean> saveFicha(EvoUsrUserData user, FichaExchangeBean fichaBean)
    {
        EvoResponseBean<FichaExchangeBean> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                // A missing main row gives "Ficha Inválida!". A null fichaBean throws here instead
                // and is reported as the generic database error.
                if (fichaBean.getFicha() != null)
                {
                    // For a new ficha this id is null, so the permission check receives a null
                    // fichaID.
                    Boolean canWrite = checkCanWrite(user.getId(), fichaBean.getFicha().getId());
                    if ((canWrite != null) && canWrite)
                    {
                        FcFichaData fichaBD = null;
                        String operacao = null;
                        // The presence of an id decides update versus create. The operacao text
                        // feeds the final INFO message, for example "Criação da ficha com
                        // sucesso!" for a new ficha.
                        if (fichaBean.getFicha().getId() != null)
                        {
                            fichaBD = fichasProvider.getFicha(fichaBean.getFicha().getId());
                            operacao = "Actualização";
                        }
                        else
                        {
                            // New rows take their creator from the session. created_ columns are
                            // stripped from client data, so these setters are the only way those
                            // values are filled.
                            fichaBD = new FcFichaData();
                            fichaBD.setCreated_user_name(user.getName());
                            fichaBD.setCreated_user_id(user.getId());
                            operacao = "Criação";
                        }
                        // Only ficha columns and id get through from the client map. Audit columns
                        // and unknown keys are dropped before setHashData.
                        Map<String, Object> values = filtra(fichaBean.getFicha().getMapData(), FcFicha_D_to_B);
                        Date data_conclusao_server = null;
                        // Trace: the client sends any conclusion date for ficha 12. If the
                        // provider's map has no date under 12 (not yet concluded), the value under
                        // key 0 is used. If the map already has a date under 12,
                        // data_conclusao_server stays null. A new ficha (id null) goes straight to
                        // key 0. The client's own date value is never written.
                        if (fichaBean.getFicha().getData_conclusao() != null)
                        {
                            // The provider is called with a null id when the ficha is new. The
                            // shown code reads keys 0 and the ficha id from the returned map.
                            Map<Integer, Date> serverDates = fichasProvider.getServerDateFichaConclusion(fichaBean.getFicha().getId());
                            if ((fichaBean.getFicha().getId() == null) || (serverDates.get(fichaBean.getFicha().getId()) == null))
                                data_conclusao_server = serverDates.get(0);
                        }
                        // When no server date was chosen, the key is removed, so setHashData
                        // receives no data_conclusao entry from the client. An already concluded
                        // ficha cannot have its date replaced through this path.
                        if (data_conclusao_server != null)
                            values.put("data_conclusao", data_conclusao_server);
                        else
                            values.remove("data_conclusao");
                        fichaBD.setHashData(values);
                        // Single-section pattern: the row already linked from the ficha is reused
                        // only when the client bean carries an id. Otherwise a new row with
                        // creator fields is created and linked in its place. For example, a
                        // section sent without id on a ficha that already has one links a fresh
                        // row, and the old row is not touched here.
                        if (fichaBean.getAntecentesOcupacionais() != null)
                        {
                            FcFichaAntecedentesOcupacionaisData fd = null;
                            if (fichaBean.getAntecentesOcupacionais().getId() != null)
                                fd = fichaBD.toAntecedentes_ocupacionais_id();
                            if (fd == null)
                            {
                                fd = new FcFichaAntecedentesOcupacionaisData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getAntecentesOcupacionais().getMapData(), FcFichaAntecedentesOcupacionais_D_to_B));
                            fichaBD.setToAntecedentes_ocupacionais_id(fd);
                        }
                        // Collects the child rows of the three lists, both the soft-deleted
                        // existing rows and the new ones, that atomSave must store besides the
                        // ficha graph. Single-link sections are reached through fichaBD's setters
                        // and are not added here.
                        Set<EvoDataObject<IntegerPrimaryKey>> thingsToSave = new HashSet<>();
                        // Runs when the list was sent and either it is non-empty or a parent
                        // section exists. An empty list with no parent creates nothing. An empty
                        // list with a parent soft-deletes every existing child. A null list leaves
                        // the children untouched.
                        if (fichaBean.getAntecentesOcupacionaisAcidentesTrabalho() != null && (fichaBean.getAntecentesOcupacionaisAcidentesTrabalho().size() > 0 || fichaBD.toAntecedentes_ocupacionais_id() != null))
                        {
                            FcFichaAntecedentesOcupacionaisData fd = null;
                            // The parent comes from fichaBD, which already includes any section
                            // set just above. If there is none, a bare parent without creator
                            // fields is created and linked so the new children have a row to point
                            // at.
                            if (fichaBD.toAntecedentes_ocupacionais_id() != null) 
                                fd = fichaBD.toAntecedentes_ocupacionais_id();
                            else
                            {
                                fd = new FcFichaAntecedentesOcupacionaisData();
                                fichaBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                            List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData> aoatBDlist = fd.fromFcFichaAntecedentesOcupacionaisAcidentesTrabalho_antecedentes_ocupacionais_id();
                            Map<Integer, FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData> naBD = new HashMap<>();
                            // Mark every existing child deleted first, then revive the ones the
                            // client sent back. Trace: stored ids 5 and 7, client sends id 7 and
                            // one item without id. Row 5 stays deleted, row 7 is revived and
                            // updated, and one new row is created; thingsToSave then holds 5, 7
                            // and the new row.
                            for (FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData elem : aoatBDlist)
                            {
                                elem.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
                                elem.setDeleted_user_id(user.getId());
                                elem.setDeleted_user_name(user.getName());
                                naBD.put(elem.getId(), elem);
                                thingsToSave.add(elem);
                            }
                            for (FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData item : fichaBean.getAntecentesOcupacionaisAcidentesTrabalho())
                            {
                                FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData aoatBD = null;
                                // Matching is only against rows already linked to this parent. An
                                // item whose id is null, or not among those rows, goes to the
                                // new-row branch.
                                if (item.getId() != null && naBD.containsKey(item.getId()))
                                {
                                    aoatBD = naBD.get(item.getId());
                                    // Clearing all three deleted_ fields undoes the marking above,
                                    // so a revived row looks as it did before this save.
                                    aoatBD.setDeleted_stamp(null);
                                    aoatBD.setDeleted_user_id(null);
                                    aoatBD.setDeleted_user_name(null);
                                }
                                else
                                {
                                    aoatBD = new FcFichaAntecedentesOcupacionaisAcidentesTrabalhoData();
                                    aoatBD.setCreated_user_name(user.getName());
                                    aoatBD.setCreated_user_id(user.getId());
                                    // Revived rows were already added during the marking loop.
                                    // Only brand-new rows need adding here.
                                    thingsToSave.add(aoatBD);
                                }
                                aoatBD.setHashData(filtra(item.getMapData(), FcFichaAntecedentesOcupacionaisAcidentesTrabalho_D_to_B));
                                // The link is set on every pass so new rows point at the parent,
                                // and revived rows keep pointing at the same parent.
                                aoatBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                        }
                        // Same soft-delete-then-revive sync as the work-accident list, applied to
                        // previous activities, under the same send-and-parent condition.
                        if (fichaBean.getAntecentesOcupacionaisActividadesAnteriores() != null && (fichaBean.getAntecentesOcupacionaisActividadesAnteriores().size() > 0 || fichaBD.toAntecedentes_ocupacionais_id() != null))
                        {
                            FcFichaAntecedentesOcupacionaisData fd = null;
                            if (fichaBD.toAntecedentes_ocupacionais_id() != null) 
                                fd = fichaBD.toAntecedentes_ocupacionais_id();
                            else
                            {
                                fd = new FcFichaAntecedentesOcupacionaisData();
                                fichaBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                            // Existing previous-activity rows are read through the parent's
                            // reverse link, so only this parent's children can be matched or
                            // deleted.
                            List<FcFichaAntecedentesOcupacionaisActividadesAnterioresData> aoaaBDlist = fd.fromFcFichaAntecedentesOcupacionaisActividadesAnteriores_antecedentes_ocupacionais_id();
                            Map<Integer, FcFichaAntecedentesOcupacionaisActividadesAnterioresData> naBD = new HashMap<>();
                            for (FcFichaAntecedentesOcupacionaisActividadesAnterioresData elem : aoaaBDlist)
                            {
                                elem.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
                                elem.setDeleted_user_id(user.getId());
                                elem.setDeleted_user_name(user.getName());
                                naBD.put(elem.getId(), elem);
                                thingsToSave.add(elem);
                            }
                            for (FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData item : fichaBean.getAntecentesOcupacionaisActividadesAnteriores())
                            {
                                FcFichaAntecedentesOcupacionaisActividadesAnterioresData aoaaBD = null;
                                if (item.getId() != null && naBD.containsKey(item.getId()))
                                {
                                    aoaaBD = naBD.get(item.getId());
                                    aoaaBD.setDeleted_stamp(null);
                                    aoaaBD.setDeleted_user_id(null);
                                    aoaaBD.setDeleted_user_name(null);
                                }
                                else
                                {
                                    aoaaBD = new FcFichaAntecedentesOcupacionaisActividadesAnterioresData();
                                    aoaaBD.setCreated_user_name(user.getName());
                                    aoaaBD.setCreated_user_id(user.getId());
                                    thingsToSave.add(aoaaBD);
                                }
                                aoaaBD.setHashData(filtra(item.getMapData(), FcFichaAntecedentesOcupacionaisActividadesAnteriores_D_to_B));
                                aoaaBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                        }
                        // The same sync a third time, for occupational diseases. Any change to the
                        // list rules has to be repeated in all three blocks.
                        if (fichaBean.getAntecentesOcupacionaisDoencasProfissionais() != null && (fichaBean.getAntecentesOcupacionaisDoencasProfissionais().size() > 0 || fichaBD.toAntecedentes_ocupacionais_id() != null))
                        {
                            FcFichaAntecedentesOcupacionaisData fd = null;
                            if (fichaBD.toAntecedentes_ocupacionais_id() != null) 
                                fd = fichaBD.toAntecedentes_ocupacionais_id();
                            else
                            {
                                fd = new FcFichaAntecedentesOcupacionaisData();
                                fichaBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                            List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisData> aodpBDlist = fd.fromFcFichaAntecedentesOcupacionaisDoencasProfissionais_antecedentes_ocupacionais_id();
                            Map<Integer, FcFichaAntecedentesOcupacionaisDoencasProfissionaisData> naBD = new HashMap<>();
                            for (FcFichaAntecedentesOcupacionaisDoencasProfissionaisData elem : aodpBDlist)
                            {
                                // Every existing disease row gets the same timestamp and session
                                // user before matching. Rows the client omits keep these values
                                // when stored.
                                elem.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
                                elem.setDeleted_user_id(user.getId());
                                elem.setDeleted_user_name(user.getName());
                                naBD.put(elem.getId(), elem);
                                thingsToSave.add(elem);
                            }
                            for (FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData item : fichaBean.getAntecentesOcupacionaisDoencasProfissionais())
                            {
                                FcFichaAntecedentesOcupacionaisDoencasProfissionaisData aodpBD = null;
                                if (item.getId() != null && naBD.containsKey(item.getId()))
                                {
                                    aodpBD = naBD.get(item.getId());
                                    aodpBD.setDeleted_stamp(null);
                                    aodpBD.setDeleted_user_id(null);
                                    aodpBD.setDeleted_user_name(null);
                                }
                                else
                                {
                                    aodpBD = new FcFichaAntecedentesOcupacionaisDoencasProfissionaisData();
                                    aodpBD.setCreated_user_name(user.getName());
                                    aodpBD.setCreated_user_id(user.getId());
                                    thingsToSave.add(aodpBD);
                                }
                                aodpBD.setHashData(filtra(item.getMapData(), FcFichaAntecedentesOcupacionaisDoencasProfissionais_D_to_B));
                                aodpBD.setToAntecedentes_ocupacionais_id(fd);
                            }
                        }
                        // Absenteeism follows the single-section pattern: the linked row is reused
                        // only when the bean id is set, otherwise a new row is created.
                        if (fichaBean.getAbsentismo() != null)
                        {
                            FcFichaAbsentismoData fd = null;
                            if (fichaBean.getAbsentismo().getId() != null)
                                fd = fichaBD.toAbsentismo_id();
                            if (fd == null)
                            {
                                fd = new FcFichaAbsentismoData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getAbsentismo().getMapData(), FcFichaAbsentismo_D_to_B));
                            fichaBD.setToAbsentismo_id(fd);
                        }
                        if (fichaBean.getActividade() != null)
                        {
                            FcFichaActividadeData fd = null;
                            if (fichaBean.getActividade().getId() != null)
                                fd = fichaBD.toActividade_id();
                            if (fd == null)
                            {
                                fd = new FcFichaActividadeData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getActividade().getMapData(), FcFichaActividade_D_to_B));
                            fichaBD.setToActividade_id(fd);
                        }
                        if (fichaBean.getAntecedentesFamiliares() != null)
                        {
                            FcFichaAntecedentesFamiliaresData fd = null;
                            if (fichaBean.getAntecedentesFamiliares().getId() != null)
                                fd = fichaBD.toAntecedentes_familiares_id();
                            if (fd == null)
                            {
                                fd = new FcFichaAntecedentesFamiliaresData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getAntecedentesFamiliares().getMapData(), FcFichaAntecedentesFamiliares_D_to_B));
                            fichaBD.setToAntecedentes_familiares_id(fd);
                        }
                        // Personal antecedents use FcFichaDoencasData and the P whitelist. Active
                        // diseases below use the same type with the A whitelist and a different
                        // link.
                        if (fichaBean.getAntecedentesPessoais() != null)
                        {
                            FcFichaDoencasData fd = null;
                            if (fichaBean.getAntecedentesPessoais().getId() != null)
                                fd = fichaBD.toAntecedentes_pessoais_id();
                            if (fd == null)
                            {
                                fd = new FcFichaDoencasData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getAntecedentesPessoais().getMapData(), FcFichaDoencasP_D_to_B));
                            fichaBD.setToAntecedentes_pessoais_id(fd);
                        }
                        if (fichaBean.getClassificacaoIndividualSaude() != null)
                        {
                            FcFichaClassificacaoIndividualSaudeData fd = null;
                            if (fichaBean.getClassificacaoIndividualSaude().getId() != null)
                                fd = fichaBD.toClassificacao_individual_saude_id();
                            if (fd == null)
                            {
                                fd = new FcFichaClassificacaoIndividualSaudeData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getClassificacaoIndividualSaude().getMapData(), FcFichaClassificacaoIndividualSaude_D_to_B));
                            fichaBD.setToClassificacao_individual_saude_id(fd);
                        }
                        // The client's conclusoesResumo bean maps to the ficha's conclusoes link.
                        // The bean name and the entity link name differ.
                        if (fichaBean.getConclusoesResumo() != null)
                        {
                            FcFichaConclusoesData fd = null;
                            if (fichaBean.getConclusoesResumo().getId() != null)
                                fd = fichaBD.toConclusoes_id();
                            if (fd == null)
                            {
                                fd = new FcFichaConclusoesData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getConclusoesResumo().getMapData(), FcFichaConclusoes_D_to_B));
                            fichaBD.setToConclusoes_id(fd);
                        }
                        if (fichaBean.getDoencasActivas() != null)
                        {
                            FcFichaDoencasData fd = null;
                            if (fichaBean.getDoencasActivas().getId() != null)
                                fd = fichaBD.toDoencas_activas_id();
                            if (fd == null)
                            {
                                fd = new FcFichaDoencasData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getDoencasActivas().getMapData(), FcFichaDoencasA_D_to_B));
                            fichaBD.setToDoencas_activas_id(fd);
                        }
                        if (fichaBean.getEsquemaVacinal() != null)
                        {
                            FcFichaEsquemaVacinalData fd = null;
                            if (fichaBean.getEsquemaVacinal().getId() != null)
                                fd = fichaBD.toEsquema_vacinal_id();
                            if (fd == null)
                            {
                                fd = new FcFichaEsquemaVacinalData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getEsquemaVacinal().getMapData(), FcFichaEsquemaVacinal_D_to_B));
                            fichaBD.setToEsquema_vacinal_id(fd);
                        }
                        if (fichaBean.getExameObjectivo() != null)
                        {
                            FcFichaExameObjectivoData fd = null;
                            if (fichaBean.getExameObjectivo().getId() != null)
                                fd = fichaBD.toExame_objectivo_id();
                            if (fd == null)
                            {
                                fd = new FcFichaExameObjectivoData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getExameObjectivo().getMapData(), FcFichaExameObjectivo_D_to_B));
                            fichaBD.setToExame_objectivo_id(fd);
                        }
                        if (fichaBean.getHabitos() != null)
                        {
                            FcFichaHabitosData fd = null;
                            if (fichaBean.getHabitos().getId() != null)
                                fd = fichaBD.toHabitos_id();
                            if (fd == null)
                            {
                                fd = new FcFichaHabitosData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getHabitos().getMapData(), FcFichaHabitos_D_to_B));
                            fichaBD.setToHabitos_id(fd);
                        }
                        if (fichaBean.getProblemasSolucoes() != null)
                        {
                            FcFichaProblemasSolucoesData fd = null;
                            if (fichaBean.getProblemasSolucoes().getId() != null)
                                fd = fichaBD.toProblemas_solucoes_id();
                            if (fd == null)
                            {
                                fd = new FcFichaProblemasSolucoesData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getProblemasSolucoes().getMapData(), FcFichaProblemasSolucoes_D_to_B));
                            fichaBD.setToProblemas_solucoes_id(fd);
                        }
                        // Last section handled. Any new section needs a branch here, a read block
                        // in getFicha and a whitelist in the static block.
                        if (fichaBean.getInformacaoPeriodica() != null)
                        {
                            FcFichaInformacaoPeriodicaData fd = null;
                            if (fichaBean.getInformacaoPeriodica().getId() != null)
                                fd = fichaBD.toInformacao_periodica_id();
                            if (fd == null)
                            {
                                fd = new FcFichaInformacaoPeriodicaData();
                                fd.setCreated_user_name(user.getName());
                                fd.setCreated_user_id(user.getId());
                            }
                            fd.setHashData(filtra(fichaBean.getInformacaoPeriodica().getMapData(), FcFichaInformacaoPeriodica_D_to_B));
                            fichaBD.setToInformacao_periodica_id(fd);
                        }

                        // Every change reaches storage only through this call. Everything above
                        // only modifies objects in memory, so an exception before this point
                        // stores nothing.
                        fichasProvider.atomSave(fichaBD, thingsToSave);
                        
                        // The reply is replaced by a fresh getFicha result, so the client receives
                        // stored ids and the server conclusion date. Success comes from getFicha,
                        // and the INFO message is added on top whatever that result is.
                        result = getFicha(user, fichaBD.getId());
                        
                        EvoMessageBean msg = new EvoMessageBean();
                        msg.setType(EvoMessageTypeBean.INFO);
                        msg.setMessageData(operacao + " da ficha com sucesso!");
                        result.addMessage(msg);
                    }
                    else
                    {
                        result.setSuccess(false);
                        EvoMessageBean msg = new EvoMessageBean();
                        msg.setType(EvoMessageTypeBean.SECURITYEXCEPTION);
                        msg.setMessageData("Erro, sem permissão para guardar a ficha!");
                        result.addMessage(msg);
                    }
                }
                else
                {
                    result.setSuccess(false);
                    EvoMessageBean msg = new EvoMessageBean();
                    msg.setType(EvoMessageTypeBean.ERROR);
                    msg.setMessageData("Ficha Inválida!");
                    result.addMessage(msg);
                }
            }
            catch (Exception ex)
            {
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Type codes are compared case-insensitively with FcTipoFichaData's codigo to choose which
     * lookup tables getDadosFichaFromBD returns.
     */
    private static final String ADM_COD = "ADMISSAO";
    private static final String PER_INI_COD = "PERIODICA_INICIAL";
    private static final String OCA_COD = "OCASIONAL";
    /**
     * Prefix passed to getMotivos for the OCASIONAL type.
     */
    private static final String OCA_PREFIX = "OC_";
    private static final String ENF_COD = "ENFERMAGEM";
    private static final String MDC_COD = "MEDICINA_CURATIVA";
    /**
     * Prefix shared by the ENFERMAGEM and MEDICINA_CURATIVA types when listing motives.
     */
    private static final String MDC_ENF_PREFIX = "MC_ENF_";
    /**
     * Returns the lookup lists a given ficha type needs. An unknown code, or a type id the
     * provider cannot find, still returns success with an empty FichaBDDataBean, so callers must
     * allow empty lists.
     */
    public EvoResponseBean<FichaBDDataBean> getDadosFichaFromBD(EvoUsrUserData user, Integer tipoFichaID)
    {
        EvoResponseBean<FichaBDDataBean> result = new EvoResponseBean<>();
        if (user != null)
        {
            try
            {
                FcTipoFichaData tipo_ficha = fichasProvider.getTipoFichaByID(tipoFichaID);
                FichaBDDataBean resData = new FichaBDDataBean();
                if (tipo_ficha != null)
                {
                    // Admission and initial periodic fichas share the education-level and
                    // marital-status lists.
                    if (ADM_COD.equalsIgnoreCase(tipo_ficha.getCodigo()) || PER_INI_COD.equalsIgnoreCase(tipo_ficha.getCodigo()))
                    {
                        List<TrbHabilitacoesData> habilitacoes = fichasProvider.getHabilitacoes();
                        List<TrbHabilitacoesBeanData> habilitacoesBeans = new LinkedList<>();
                        for (TrbHabilitacoesData in : habilitacoes)
                        {
                            TrbHabilitacoesBeanData out = new TrbHabilitacoesBeanData();
                            // The column list is inline rather than a static array. Adding a field
                            // to this lookup means editing this literal.
                            out.setMapData(in.getPropertiesValues(new String[]{"id", "codigo", "descricao", "tem_info_extra"}));
                            habilitacoesBeans.add(out);
                        }
                        resData.setHabilitacoes(habilitacoesBeans);
                        List<TrbEstadoCivilData> estadosCivis = fichasProvider.getEstadosCivis();
                        List<TrbEstadoCivilBeanData> estadosCivisBeans = new LinkedList<>();
                        for (TrbEstadoCivilData in : estadosCivis)
                        {
                            TrbEstadoCivilBeanData out = new TrbEstadoCivilBeanData();
                            out.setMapData(in.getPropertiesValues(new String[]{"id", "codigo", "descricao"}));
                            estadosCivisBeans.add(out);
                        }
                        resData.setEstadosCivis(estadosCivisBeans);
                    }
                    else if (OCA_COD.equalsIgnoreCase(tipo_ficha.getCodigo()) || ENF_COD.equalsIgnoreCase(tipo_ficha.getCodigo()) || MDC_COD.equalsIgnoreCase(tipo_ficha.getCodigo()))
                    {
                        List<FcMotivosData> motivos;
                        // OCASIONAL uses the OC_ prefix, and the other two codes in this branch
                        // share MC_ENF_. For example, codigo "enfermagem" matches ENF_COD ignoring
                        // case and gets the MC_ENF_ motives.
                        if (OCA_COD.equalsIgnoreCase(tipo_ficha.getCodigo()))
                            motivos = fichasProvider.getMotivos(OCA_PREFIX);
                        else
                            motivos = fichasProvider.getMotivos(MDC_ENF_PREFIX);
                        List<FcMotivosBeanData> motivosBeans = new LinkedList<>();
                        for (FcMotivosData in : motivos)
                        {
                            FcMotivosBeanData out = new FcMotivosBeanData();
                            // precisa_detalhe is copied to the client together with each motive's
                            // id, codigo and descricao.
                            out.setMapData(in.getPropertiesValues(new String[]{"id", "codigo", "descricao", "precisa_detalhe"}));
                            motivosBeans.add(out);
                        }
                        resData.setMotivos(motivosBeans);
                    }
                }
                // Reached even when tipo_ficha is null, so a bad type id is reported as success
                // with no lists.
                result.setSuccess(true);
                result.setData(resData);
            }
            catch (Exception ex)
            {
                result.setSuccess(false);
                EvoMessageBean msg = new EvoMessageBean();
                msg.setType(EvoMessageTypeBean.ERROR);
                msg.setMessageData("Erro ao comunicar com a Base de dados!");
                result.addMessage(msg);
                ErrorLogger.logException(ex, Level.SEVERE);
            }
        }
        else
        {
            result.setSuccess(false);
            EvoMessageBean msg = new EvoMessageBean();
            msg.setType(EvoMessageTypeBean.SESSIONTIMEOUT);
            msg.setMessageData("Utilizador asssociado à sessão inválido/inexistente!");
            result.addMessage(msg);
        }
        return result;
    }

    /**
     * Returns true for every user and ficha and ignores both ids, so getFicha's permission branch
     * always proceeds to load.
     */
    private Boolean checkCanRead(Integer id, Integer fichaID) {
        return true;
    }

    /**
     * Returns true for every input and ignores both ids. It is called with a null fichaID for new
     * fichas in saveFicha, and once per row in loadTrabalhadorResume.
     */
    private Boolean checkCanWrite(Integer userID, Integer fichaID) {
        return true;
    }
}
