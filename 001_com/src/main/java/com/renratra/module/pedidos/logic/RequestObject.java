/*
 * Wraps one joined row (an EvoJoinObject holding the request with its state, priority, type and
 * technical-validation parts) and presents it to the UI as icons, strings, HTML tooltips and
 * permission checks. Every getter pulls its part with join.getObject(Class) and yields null when
 * that part is absent; the tooltips show placeholder text instead. Permission methods combine the
 * state code with ownership (current user equals creator) or with the current user's USER_TYPE.
 * Most state actions go through EvoRequestLogic.changeState with a fixed code, while technical
 * validation and priority are written straight onto the pedido.
 */
package com.renratra.module.pedidos.logic;

import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoValidacaoTecnicaData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface.USER_TYPE;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.pedidos.provider.UserDataProviderInterface;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.date.EvoDate;
import com.renratra.utils.error.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class RequestObject {
	/**
	 * Never null: a missing join is replaced by an empty one built from the provider's join rules,
	 * so the getters never need a null check on join itself.
	 */
	private final EvoJoinObject join;
	/**
	 * Files queued for saving, held only in memory; getFilesToSave returns this same list, so
	 * changes made through it affect this object.
	 */
	private final List<EvoPedidosFicheirosData> filesToSave = new LinkedList<>();

	public RequestObject() throws Exception {
		this(null);
	}

	/**
	 * The no-argument constructor passes null here, which gives an object with an empty join.
	 */
	public RequestObject(EvoJoinObject join) throws Exception {
		this.join = join != null ? join : new EvoJoinObject(PedidosDataProvider.getProvider().getPedidoJoinRules());	
	}
	
	public EvoIcon getStateIcon() {
		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		return estado == null ? null : estado.getIcon();
	}

	public EvoIcon getPriorityIcon() {
		EvoPedidosPrioridadeData prioridade = join.getObject(EvoPedidosPrioridadeData.class);
		return prioridade == null?null:prioridade.getIcon();
	}

	public Object getTecnicalValidationIcon() {
		EvoPedidosEstadoValidacaoTecnicaData estado = join.getObject(EvoPedidosEstadoValidacaoTecnicaData.class);
		return estado == null?null:estado.getIcon();
	}
	

	public String getType() {
		EvoPedidosTipoData tipo = join.getObject(EvoPedidosTipoData.class);
		return (tipo == null)?null:tipo.getDescricao();
	}

	/**
	 * Formats the creation timestamp as a date only, through EvoDate.FORMAT.DATE.
	 */
	public EvoDate getDate() {
		EvoPedidosData pedido = getPedido();
		return pedido == null?null:new EvoDate(pedido.getData_criacao(), EvoDate.FORMAT.DATE);
	}

	public String getTitle() {
		EvoPedidosData pedido = getPedido();
		return pedido == null ? null : pedido.getTitulo();
	}

	/**
	 * Resolves the creator id stored on the pedido by asking the user provider on every call.
	 * Returns null when the pedido or the provider is missing.
	 */
	public EvoRequestUserInterface getUser() throws Exception {
		EvoRequestUserInterface result = null;

		EvoPedidosData pedido = getPedido();
		if (pedido != null) {
			UserDataProviderInterface userProvider = PedidosDataProvider.getProvider().getUserDataProvider();
			if (userProvider != null) {
				result = userProvider.getUserByID(pedido.getCriado_user_id());
			}
		}

		return result;
	}
	
	public String getUserName() throws Exception {
		EvoRequestUserInterface user = getUser();
		return user == null?null:user.getUserName();
	}

	/**
	 * Progress is the percentage stored on the state record, not a computed value.
	 */
	public Integer getProgress() {
		EvoPedidosEstadoData state = getState();
		return state == null?null:state.getCompletude_percentual();
	}
	

	public String getStateString() {
		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		return estado == null ? null : estado.getDescricao();
	}

	public EvoPedidosEstadoData getState() {
		return join.getObject(EvoPedidosEstadoData.class);
	}

	public EvoPedidosData getPedido() {
		return join.getObject(EvoPedidosData.class);
	}

	public EvoPedidosEstadoValidacaoTecnicaData getTecnicalValidationState() {
		return join.getObject(EvoPedidosEstadoValidacaoTecnicaData.class);
	}

	public String getPriorityString() {
		EvoPedidosPrioridadeData prioridade = join.getObject(EvoPedidosPrioridadeData.class);
		return prioridade == null?null:prioridade.getDescricao();
	}
	
	public EvoPedidosPrioridadeData getPriority() {
		return join.getObject(EvoPedidosPrioridadeData.class);
 	}
	
	/**
	 * Each tooltip is an HTML string made of a bold label, a line break and the value, or a
	 * placeholder such as (data desconhecida) when the value is null.
	 */
	public String getDateTooltip() {
		EvoDate date = getDate();
		return "<html><b>Pedido a:</b><br/>" + (date==null?"(data desconhecida)":date.toString()) + "</html>";
	}
	
	public String getStateTooltip() {
		String result = getStateString();
		return "<html><b>Estado do Pedido:</b><br/>" + (result==null?"(desconhecido)":result) + "</html>";
	}

	public String getTecnicalValidationTooltip() {
		EvoPedidosEstadoValidacaoTecnicaData estado = getTecnicalValidationState();
		return "<html><b>Validação Técnica:</b><br/>" + (estado == null ? "(desconhecida)" : estado.getDescricao()) + "</html>";
	}

	public String getPriorityTooltip() {
		String result = getPriorityString();
		return "<html><b>Prioridade do Pedido:</b><br/>" + (result==null?"(não especificada)":result) + "</html>";
	}

	public String getTypeTooltip() {
		String result = getType();
		return "<html><b>Tipo de Pedido:</b><br/>" + (result==null?"(não especificado)":result) + "</html>";
	}

	public String getUserTooltip() throws Exception {
		String name = getUserName();
		return "<html><b>Pedido Criado Por:</b><br/>" + (name == null ? "(desconhecido)" : name) + "</html>";
	}

	public EvoJoinObject getJoinObject() {
		return join;
	}

	public void addFileToSave(EvoPedidosFicheirosData file) {
		filesToSave.add(file);
	}

	public void removeAllFilesToSave() {
		filesToSave.clear();
	}

	public List<EvoPedidosFicheirosData> getFilesToSave() {
		return filesToSave;
	}

	/**
	 * Does nothing, and raises no error, for a non-owner or when no pedido is loaded; arquivar
	 * behaves the same way.
	 */
	public void delete() throws Exception {
		EvoPedidosData pedido = getPedido();
		if (pedido != null && isOwner()) {
			pedido.delete();
		}
	}

	public void arquivar() throws Exception {
		EvoPedidosData pedido = getPedido();
		if (pedido != null && isOwner()) {
			pedido.archive();
		}
	}

	/**
	 * Only the owner may delete, and only while the state code is ELABORACAO.
	 */
	public boolean canApagar() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		if (estado != null && isOwner()) {
			result = "ELABORACAO".equals(estado.getCodigo());
		}

		return result;
	}

	/**
	 * The owner may edit while the request is unarchived and its state is not final. For example,
	 * an owner's request in EXECUCAO is editable, but the same request becomes uneditable once
	 * archiving sets its arquivado_stamp.
	 */
	public boolean canAlterar() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		EvoPedidosData pedido = getPedido();
		if (pedido != null && pedido.getArquivado_stamp() == null && estado != null && isOwner()) {
			result = !estado.isFinal();
		}

		return result;
	}

	/**
	 * Moves the request to AVALIACAO and returns changeState's result, which is false when no
	 * pedido is loaded.
	 */
	public boolean submeter() throws Exception {
		return EvoRequestLogic.getInstance().changeState(this, "AVALIACAO");
	}

	/**
	 * Checks no user: any unarchived request whose state is not final and not ELABORACAO
	 * qualifies, although arquivar itself still acts only for the owner.
	 */
	public boolean canArquivar() {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		EvoPedidosData pedido = getPedido();
		if (pedido != null && pedido.getArquivado_stamp() == null && estado != null) {
			result = !estado.isFinal() && !"ELABORACAO".equals(estado.getCodigo());
		}

		return result;
	}

	/**
	 * Same rule as canApagar, except that it also returns false when no user provider exists.
	 */
	public boolean canSubmeter() throws Exception {
		boolean result = false;

		UserDataProviderInterface userProvider = PedidosDataProvider.getProvider().getUserDataProvider();
		if (userProvider != null) {
			EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
			if (estado != null && isOwner()) {
				result = "ELABORACAO".equals(estado.getCodigo());
			}
		}

		return result;
	}

	/**
	 * Sets the edit-requested flag and saves it; nothing in this class clears the flag.
	 */
	public void requererAlteracao() throws Exception {
		EvoPedidosData pedido = getPedido();
		if (pedido != null) {
			pedido.setPedido_edicao(true);
			pedido.save();
		}
	}

	public boolean hasEdicaoRequerida() {
		boolean result = false;
		
		EvoPedidosData pedido = getPedido();
		if (pedido != null) {
			result = pedido.getPedido_edicao();
		}
		
		return result;
	}

	/**
	 * Relies on EvoRequestUserInterface.equals to match the current user against the creator from
	 * getUser. Returns false when there is no provider or no current user.
	 */
	public boolean isOwner() throws Exception {
		boolean result = false;
		
		UserDataProviderInterface userProvider = PedidosDataProvider.getProvider().getUserDataProvider();
		if (userProvider != null) {
			EvoRequestUserInterface current = userProvider.getCurrentUser();
			result = current != null && current.equals(this.getUser());
		}
		
		return result;
	}

	/**
	 * The approval, acceptance and execution actions ignore changeState's boolean and make no
	 * permission check of their own; the matching can-methods are separate.
	 */
	public void approvalOK() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "APROVADO");
	}

	public void approvalReject() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "REJEITADO");
	}

	/**
	 * Bypasses changeState, so no transition row is written and no mail is sent; only the pedido's
	 * technical validation state changes.
	 */
	public void validationOK() throws Exception {
		EvoPedidosData pedido = getPedido();
		if (pedido != null) {
			pedido.setToValidacao_tecnica_id(PedidosDataProvider.getProvider().getTecnicalValidationStatesByCode("VALIDADO"));
			pedido.save();
		}
	}

	public void validationReject() throws Exception {
		EvoPedidosData pedido = getPedido();
		if (pedido != null) {
			pedido.setToValidacao_tecnica_id(PedidosDataProvider.getProvider().getTecnicalValidationStatesByCode("INVALIDADO"));
			pedido.save();
		}
	}

	public void acceptanceOK() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "CONCLUIDO");
	}

	public void acceptanceReject() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "NAO ACEITE");
	}
	
	public boolean canAccept() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		if (estado != null && isOwner()) {
			result = "EXECUTADO".equals(estado.getCodigo());
		}

		return result;
	}

	/**
	 * Technicians may execute from APROVADO, EXECUCAO, ELABORACAO or AVALIACAO. For example, a
	 * technician viewing a REJEITADO request gets false.
	 */
	public boolean canExecutar() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		if (estado != null && isCurrentUserA(USER_TYPE.TECHNICIAN)) {
			if ("APROVADO".equals(estado.getCodigo()) || 
					"EXECUCAO".equals(estado.getCodigo()) ||
					"ELABORACAO".equals(estado.getCodigo()) ||
					"AVALIACAO".equals(estado.getCodigo())) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Any technician may validate whenever a state is loaded, whatever its code.
	 */
	public boolean canValidate() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);

		if (estado != null && isCurrentUserA(USER_TYPE.TECHNICIAN)) {
			result = true;
		}

		return result;
	}

	/**
	 * Managers and technicians may approve, but only while the state code is AVALIACAO.
	 */
	public boolean canApprove() throws Exception {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		if (estado != null && (isCurrentUserA(USER_TYPE.MANAGER) || isCurrentUserA(USER_TYPE.TECHNICIAN))) {
			result = "AVALIACAO".equals(estado.getCodigo());
		}

		return result;
	}

	/**
	 * Exceptions from the provider are logged and shown through ErrorLogger and the check answers
	 * false. That is why canArquivar and canChangePriority can declare no checked exception.
	 */
	private boolean isCurrentUserA(USER_TYPE type) {
		boolean result = false;
		try {
			if (type != null) {
				UserDataProviderInterface provider = PedidosDataProvider.getProvider().getUserDataProvider();
				if (provider != null) {
					EvoRequestUserInterface user = provider.getCurrentUser();
					if (user != null) {
						result = type.equals(user.getUserType());
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}

		return result;
	}

	/**
	 * Sets the state back to APROVADO, the same code that approvalOK uses.
	 */
	public void execucaoPendente() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "APROVADO");
	}

	public void execucaoEmCurso() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "EXECUCAO");
	}
	
	public void executado() throws Exception {
		EvoRequestLogic.getInstance().changeState(this, "EXECUTADO");
	}

	/**
	 * Saves at once, with no permission check here; canChangePriority is a separate method.
	 */
	public void setPriority(EvoPedidosPrioridadeData p) throws Exception {
		this.getPedido().setToPrioridade_id(p);
		this.getPedido().save();
	}

	/**
	 * True for technicians or managers whenever a state is loaded; each isCurrentUserA call asks
	 * the provider for the current user again.
	 */
	public boolean canChangePriority() {
		boolean result = false;

		EvoPedidosEstadoData estado = join.getObject(EvoPedidosEstadoData.class);
		if (estado != null) {
			if (isCurrentUserA(USER_TYPE.TECHNICIAN) || isCurrentUserA(USER_TYPE.MANAGER)) {
				result = true;
			}
		}

		return result;
	}
}
