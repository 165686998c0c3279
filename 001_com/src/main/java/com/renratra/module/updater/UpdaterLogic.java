package com.renratra.module.updater;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that applies updates and reads or writes module versions.
 */
public class UpdaterLogic {
	private static UpdaterLogic instance;
	private UpdaterLogic(){
		super();
	}
	public static synchronized UpdaterLogic getInstance(){
		if(instance == null) instance = new UpdaterLogic();
		return instance;
	}
	
	
	/**
	 * Executa o update (Dados, CODE - pre-commit, CODE - post-commit)
	 * @throws Exception
	 */
	protected void executeUpdate(int number, int total, AbstractUpdate update) throws Exception {
		this.executeUpdate(true, number, total, update);
	}
	
	/**
	 * Executa o update sem mostrar a janela de actualizacao
	 * 
	 * @param number numero da actualizacao actual (para ser comparado depois com o <total>
	 * @param total total de actualizacoes
	 * @param update objecto com informacao sobre a actualizacao (propriedades, classe, descricao)
	 * @throws Exception em qualquer erro ocorrido na actualizacao
	 */
	protected void executeWebUpdate(int number, int total, AbstractUpdate update) throws Exception {
		// Same steps as executeUpdate, but without the dialog.
		Executer executer = update.getExecuter();
		try {
			// While access is inhibited, getVersion returns the cached value instead of querying
			// during the update's transaction.
			UpdaterProvider.getInstance().inhibitDbAccess(true);
			if(executer != null) executer.executeQuery(new Begin());
			
			update.doUpdate();
			
			if(executer != null) executer.executeQuery(Commit.COMMIT);
			update.commit();
			
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			// The version is recorded only after both the database commit and the update's own
			// commit succeed.
			this.setVersion(update);
		} catch (Exception e) {
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			update.rollback();
			ErrorLogger.logException(e);
			throw e;
		}
	}
	
	/**
	 * Executa o update (Dados, CODE - pre-commit, CODE - post-commit)
	 * @param showWindow true: mostrar a janela de actualizacao, false: nao mostrar a janela de actualizacao
	 * @throws Exception
	 */
	protected void executeUpdate(boolean showWindow, int number, int total, AbstractUpdate update) throws Exception {
		// Order: show progress, inhibit version reads, begin, doUpdate, commit the database, then
		// call update.commit(). Any exception rolls back the update, reports it in the dialog when
		// shown, logs it and rethrows.
		Executer executer = update.getExecuter();
		try {
			if(showWindow) UpdaterDialog.getInstance().setCurrentUpdate(number, total, update);
			UpdaterProvider.getInstance().inhibitDbAccess(true);
			if(executer != null) executer.executeQuery(new Begin());
			
			update.doUpdate();
			
			if(executer != null) executer.executeQuery(Commit.COMMIT);
			update.commit();
			
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			this.setVersion(update);
		} catch (Exception e) {
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			update.rollback();
			if(showWindow) UpdaterDialog.getInstance().setError(number, total, update, e);
			ErrorLogger.logException(e);
			throw e;
		}
	}
	
	/**
	 * Keeps updates whose start version is at least the module's stored version. For example, with
	 * 2.0 stored, 1.5->2.0 is dropped while 2.0->2.1 and 2.5->2.6 are kept. Each module is queried
	 * once. An invalid update stops the scan; the error is logged, and the updates found before it
	 * are still returned.
	 */
	public List<AbstractUpdate> getNewUpdatesFrom(AbstractUpdate[] updates){
		List<AbstractUpdate> result = new LinkedList<AbstractUpdate>();
		if(updates != null){
			try {
				Map<String, Double> MODULE_VERSIONS = new HashMap<String, Double>();
				for (AbstractUpdate update : updates) {
					this.validateUpdate(update);
					Double module_version = MODULE_VERSIONS.get(update.getModule());
					if(module_version == null){
						module_version = getModuleVersion(update);
						MODULE_VERSIONS.put(update.getModule(), module_version);
					}

					if(update.getStartVersion() >= module_version) result.add(update);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}
	
	/**
	 * Start must be below end. Only an UpdateModuleVersionChecker may have start equal to end.
	 */
	private void validateUpdate(AbstractUpdate update) throws Exception {
		if(update == null) throw new Exception("Invalid update: null");
		if(update.getStartVersion() >= update.getEndVersion()) {
			if(
				!(update instanceof UpdateModuleVersionChecker) || 
				(update.getStartVersion() != update.getEndVersion())
			){
				throw new Exception("Invalid update: start version >= end version for update "+update.getClass().getName()+": "+update.toString()+" ["+update.getDescription(", ")+"]");
			}
		}
	}
	
	public void updatesCompleted(int howMany, List<AbstractUpdate> updates) throws DBException{
		double finalVersion = getModuleVersion(UpdaterProvider.APPLICATION_MODULE_NAME);
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}
	
	public void updatesCompleted(int howMany, double finalVersion, List<AbstractUpdate> updates){
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}
	
	/** Retorna a versão do modulo da actualização. Caso não exista retorna um valor negativo */
	public double getModuleVersion(AbstractUpdate update) throws DBException
	{
		return getModuleVersion(update.getModule());
	}
	
	/** Retorna a versão do modulo requisitado. Caso não exista retorna um valor negativo */
	public double getModuleVersion(String module) throws DBException
	{
		return UpdaterProvider.getInstance().selectVersion(module);
	}
	
	/**
	 * Define a versão do modulo associado com a actualização passada. Se a actualização
	 * for uma instancia de UpdateModuleVersionChecker a versão gravada será a versão alvo independentemente
	 * da versão final do update.
	 */
	public void setVersion(AbstractUpdate update) throws Exception
	{
		double targetVersion = update.getEndVersion();
		if(update instanceof UpdateModuleVersionChecker) targetVersion = ((UpdateModuleVersionChecker)update).getTargetVersion();
		UpdaterProvider.getInstance().setVersion(targetVersion, update.getModule());
	}
	
	/** Retorna a versão do modulo Default. Caso não exista retorna <NO_MODULE_VERSION> */
	public double getVersion() throws DBException {
		return UpdaterProvider.getInstance().getVersion();
	}
	
	/** Obtém a versão do modulo Default via <retriever> */
	public void getVersion(Retriever retriever) throws DBException {
		UpdaterProvider.getInstance().getVersion(retriever);
	}
	
	/**
	 * Case-sensitive substring match on the configured URL; a null URL gives false.
	 */
	public boolean isPostgreSQL(){
		boolean result = false;
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		result = dbUrl != null && dbUrl.indexOf("postgresql") > -1;
		return result;
	}
	
	public boolean isSQLServer(){
		boolean result = false;
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		result = dbUrl != null && dbUrl.indexOf("sqlserver") > -1;
		return result;
	}
	
}
