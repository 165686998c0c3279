/*
 * Lists requests in a table and drives their life cycle: creating, editing, submitting, archiving
 * and deleting them, and moving them through approval, technical validation, execution and
 * acceptance states. The constructor builds the table actions, binds buttons to them, lays out a
 * grid, attaches listeners and then queues the first load on the Swing event queue. Most actions
 * enable themselves only when exactly one row is selected and that row's RequestObject allows the
 * step, and each grouped menu button follows the enabled state of its child actions. Each
 * state-changing handler checks the permission again, asks for confirmation, calls the
 * RequestObject and then calls reload, which fetches rows again for the filter chosen in the combo
 * and for the current user.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.icons.EvoRequestIcon;
import com.renratra.module.pedidos.logic.EvoRequestListener;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.EvoRequestRow;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.pedidos.provider.UserDataProviderInterface;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.EvoSwingTools;
import com.renratra.swing.action.EvoAction;
import com.renratra.swing.button.EvoMenuButton;
import com.renratra.swing.button.MenuButton;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.combobox.EvoComboAdapter;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.table.EvoIconCellRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAction;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.table.EvoTableTooltipRetriever;
import com.renratra.swing.table.ProgressCellRenderer;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Holds the actions, the buttons bound to them, the table and the submission listeners; all of it
 * is built once in the constructor and reused for the life of the panel.
 */
public class EvoRequestMainPanel extends EvoPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants both fill the filter combo and are compared in reload, so changing a label
	 * here changes both places together. FILTER_ALL is never compared; it is served by the final
	 * else in reload.
	 */
	private static final String FILTER_ALL = "Todos";
	private static final String FILTER_CURRENT = "Actuais";
	private static final String FILTER_ARCHIVED = "Arquivados";
	private static final String FILTER_COMPLETED = "Concluídos";
	private static final String FILTER_REJECTED = "Rejeitados";
	
	/**
	 * Each EvoTableAction wraps a Swing action; the button bound to it through setAction shares
	 * that action, so enabling the action also enables its button.
	 */
	private EvoTableAction<EvoRequestRow> actionNovo;
	private EvoTableAction<EvoRequestRow> actionArquivar;
	private EvoTableAction<EvoRequestRow> actionApagar;
	private EvoTableAction<EvoRequestRow> actionAlterar;
	private EvoTableAction<EvoRequestRow> actionVer;
	private EvoTableAction<EvoRequestRow> actionRefresh;
	private EvoTableAction<EvoRequestRow> actionSubmeter;
	private EvoTableAction<EvoRequestRow> actionApprovalOK;
	private EvoTableAction<EvoRequestRow> actionApprovalReject;
	private EvoTableAction<EvoRequestRow> actionValidationOK;
	private EvoTableAction<EvoRequestRow> actionValidationReject;
	private EvoTableAction<EvoRequestRow> actionAcceptanceOK;
	private EvoTableAction<EvoRequestRow> actionAcceptanceReject;
	private EvoTableAction<EvoRequestRow> actionExecutionPending;
	private EvoTableAction<EvoRequestRow> actionExecutionOngoing;
	private EvoTableAction<EvoRequestRow> actionExecuted;
	/**
	 * Parent of one child action per priority. Its enabled state is set by the table listener in
	 * setupListeners, not by a listener of its own.
	 */
	private EvoAction actionPriority;
	
	private EvoCombo<String> fieldFilter;
	private final JButton buttonNovo;
	private final JButton buttonArquivar;
	private final JButton buttonApagar;
	private final JButton buttonAlterar;
	private final JButton buttonVer;
	private final JButton buttonRefresh;
	private final JButton buttonSubmeter;
	/**
	 * Menu buttons that group child buttons. They start disabled in setupComponents and are
	 * enabled only by the selection listeners of their child actions.
	 */
	private final MenuButton buttonExecution;
	private final JButton buttonExecutionPending;
	private final JButton buttonExecutionOngoing;
	private final JButton buttonExecuted;
	private final MenuButton buttonApproval;
	private final JButton buttonApprovalOK;
	private final JButton buttonApprovalReject;
	private final MenuButton buttonValidation;
	private final JButton buttonValidationOK;
	private final JButton buttonValidationReject;
	
	private final MenuButton buttonAcceptance;
	private final JButton buttonAcceptanceOK;
	private final JButton buttonAcceptanceReject;
	
	private final EvoMenuButton buttonPriority;
	private final EvoTable<EvoRequestRow> table;
	private final EvoRequestLegendPanel panelLegenda;
	/**
	 * Told after each successful submission; it holds a list even when the constructor gets null.
	 */
	private final List<EvoRequestListener> listeners;
	
	/**
	 * Create the panel.
	 */
	public EvoRequestMainPanel(List<EvoRequestListener> listeners) throws Exception {
		this.fieldFilter = new EvoCombo<String>();
		this.buttonNovo = new JButton();
		this.buttonArquivar = new JButton();
		this.buttonApagar = new JButton();
		this.buttonAlterar = new JButton();
		this.buttonVer = new JButton();
		this.buttonRefresh = new JButton();
		this.buttonSubmeter = new JButton();
		this.buttonExecution = MenuButton.createButton("Execução", "Muda o Estado de Execução do Pedido", EvoRequestIcon.actionExecution);
		this.buttonExecutionPending = new JButton();
		this.buttonExecutionOngoing = new JButton();
		this.buttonExecuted = new JButton();
		this.buttonApproval = MenuButton.createButton("Aprovação", "Muda o Estado de Aprovação do Pedido", EvoRequestIcon.actionApproval);
		this.buttonApprovalOK = new JButton();
		this.buttonApprovalReject = new JButton();
		this.buttonValidation = MenuButton.createButton("Validação", "Muda o Estado de Validação Técnica do Pedido", EvoRequestIcon.actionValidation);
		this.buttonValidationOK = new JButton();
		this.buttonValidationReject = new JButton();
		this.buttonAcceptance = MenuButton.createButton("Aceitação", "Muda o Estado de Aceitação do Pedido", EvoRequestIcon.actionApproval);
		this.buttonAcceptanceOK = new JButton();
		this.buttonAcceptanceReject = new JButton();
		this.buttonPriority = new EvoMenuButton();
		// Eight columns; the renderers, fixed widths and tooltips in setupComponents refer to them
		// by index (0, 1 and 7 are icons, 6 is progress, 5 is the title).
		this.table = new EvoTable<EvoRequestRow>("", "", "Tipo", "Data", "Por", "Título", "Progresso", "");
		this.panelLegenda = new EvoRequestLegendPanel("Legenda");
		// A null argument is replaced by an empty list so fireRequestSubmited can loop without a
		// check; a non-null list is stored as given.
		this.listeners = listeners == null ? new LinkedList<EvoRequestListener>() : listeners;
		// The order matters: setupComponents binds buttons to actions that setupActions must
		// already have made, and the listeners are attached last, so the initial filter selection
		// in setupComponents does not trigger a reload.
		setupActions();
		setupComponents();
		setupLayout();
		setupListeners();
		// The first load is queued rather than run inline; since reload throws checked exceptions,
		// a failure here is logged and shown instead of escaping the constructor.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					reload();
				} catch (Exception e) {
					ErrorLogger.logExceptionAndShow(e);
				}
			}
		});
	}

	/**
	 * Creates every action with its handler. Most also get a selection listener that enables the
	 * action only for a single selected row that the row's RequestObject allows; for example,
	 * selecting two rows gives size 2, so the action and its menu button are disabled.
	 */
	private void setupActions() {
		actionNovo = new EvoTableAction<EvoRequestRow>("Novo", EvoRequestIcon.novo, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				novo();
			}});
		actionNovo.setToolTip("Novo Pedido");
		actionArquivar = new EvoTableAction<EvoRequestRow>("Arquivar", EvoRequestIcon.arquivar, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				arquivar();
			}});
		actionArquivar.setToolTip("Arquivar Pedido");
		actionArquivar.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
			// Zero or several selected rows disable the action; only a size of exactly one
			// consults canArquivar.
			actionArquivar.setEnabled(selected.size() == 1 ? canArquivar(selected.get(0)) : false); 
			}});
		actionApagar = new EvoTableAction<EvoRequestRow>("Apagar", EvoRequestIcon.apagar, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				apagar();
			}});
		actionApagar.setToolTip("Apagar Pedido");
		actionApagar.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionApagar.setEnabled(selected.size() == 1 ? canApagar(selected.get(0)) : false); 
			}});
		actionAlterar = new EvoTableAction<EvoRequestRow>("Alterar", EvoRequestIcon.alterar, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				alterar();
			}});
		actionAlterar.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionAlterar.setEnabled(selected.size() == 1 ? canAlterar(selected.get(0)) : false); 
			}});
		actionAlterar.setToolTip("Alterar Dados do Pedido");
		actionSubmeter = new EvoTableAction<EvoRequestRow>("Submeter", EvoRequestIcon.submeter, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				submeter();
			}});
		actionSubmeter.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionSubmeter.setEnabled(selected.size() == 1 ? canSubmeter(selected.get(0)) : false); 
			}});
		actionSubmeter.setToolTip("Submeter Pedido");
		actionExecutionPending = new EvoTableAction<EvoRequestRow>("Pendente", EvoRequestIcon.actionExecutionPending, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executionPending();
			}});
		actionExecutionPending.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionExecutionPending.setEnabled(selected.size() == 1 ? canExecute(selected.get(0)) : false);
				// The three execution actions all test canExecute on the same row, so whichever of
				// their listeners runs last sets buttonExecution to the same value.
				buttonExecution.setEnabled(actionExecutionPending.getAction().isEnabled());
			}});
		actionExecutionPending.setToolTip("Pedido Não Executado");
		actionExecutionOngoing = new EvoTableAction<EvoRequestRow>("A Decorrer", EvoRequestIcon.actionExecutionOngoing, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executionOngoing();
			}});
		actionExecutionOngoing.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionExecutionOngoing.setEnabled(selected.size() == 1 ? canExecute(selected.get(0)) : false);
				buttonExecution.setEnabled(actionExecutionOngoing.getAction().isEnabled());
			}});
		actionExecutionOngoing.setToolTip("Em Execução");
		actionExecuted = new EvoTableAction<EvoRequestRow>("Executado", EvoRequestIcon.actionExecuted, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				executed();
			}});
		actionExecuted.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionExecuted.setEnabled(selected.size() == 1 ? canExecute(selected.get(0)) : false);
				buttonExecution.setEnabled(actionExecuted.getAction().isEnabled());
			}});
		actionExecuted.setToolTip("Execução Concluída");
		actionVer = new EvoTableAction<EvoRequestRow>("Ver", EvoRequestIcon.ver, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ver();
			}});
		// Uses the table's built-in policy instead of a listener, so viewing is possible for any
		// single row whatever its state.
		actionVer.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
		actionVer.setToolTip("Ver Dados do Pedido");
		actionApprovalOK = new EvoTableAction<EvoRequestRow>("Aceitar Pedido", EvoRequestIcon.actionApprovalOK, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				approvalOK();
			}});
		actionApprovalOK.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionApprovalOK.setEnabled(selected.size() == 1 ? canApprove(selected.get(0)) : false);
				// Both approval actions test canApprove on the same row, so buttonApproval ends up
				// with the value they share; validation and acceptance below work the same way.
				buttonApproval.setEnabled(actionApprovalOK.getAction().isEnabled());
			}});
		actionApprovalReject = new EvoTableAction<EvoRequestRow>("Rejeitar Pedido", EvoRequestIcon.actionApprovalReject, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				approvalReject();
			}});
		actionApprovalReject.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionApprovalReject.setEnabled(selected.size() == 1 ? canApprove(selected.get(0)) : false);
				buttonApproval.setEnabled(actionApprovalReject.getAction().isEnabled());
			}});
		actionValidationOK = new EvoTableAction<EvoRequestRow>("Validar o Pedido Técnicamente", EvoRequestIcon.actionValidationOK, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validationOK();
			}});
		actionValidationOK.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionValidationOK.setEnabled(selected.size() == 1 ? canValidate(selected.get(0)) : false);
				buttonValidation.setEnabled(actionValidationOK.getAction().isEnabled());
			}});
		actionValidationReject = new EvoTableAction<EvoRequestRow>("Invalidar o Pedido Técnicamente", EvoRequestIcon.actionValidationReject, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validationReject();
			}});
		actionValidationReject.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionValidationReject.setEnabled(selected.size() == 1 ? canValidate(selected.get(0)) : false);
				buttonValidation.setEnabled(actionValidationReject.getAction().isEnabled());
			}});
		actionAcceptanceOK = new EvoTableAction<EvoRequestRow>("Aceitar Execução", EvoRequestIcon.actionAcceptanceOK, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				acceptanceOK();
			}});
		actionAcceptanceOK.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionAcceptanceOK.setEnabled(selected.size() == 1 ? canAccept(selected.get(0)) : false);
				buttonAcceptance.setEnabled(actionAcceptanceOK.getAction().isEnabled());
			}});
		actionAcceptanceReject = new EvoTableAction<EvoRequestRow>("Rejeitar Execução", EvoRequestIcon.actionAcceptanceReject, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				acceptanceReject();
			}});
		actionAcceptanceReject.setTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				actionAcceptanceReject.setEnabled(selected.size() == 1 ? canAccept(selected.get(0)) : false);
				buttonAcceptance.setEnabled(actionAcceptanceReject.getAction().isEnabled());
			}});
		actionRefresh = new EvoTableAction<EvoRequestRow>("Recarregar", EvoRequestIcon.refresh, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}});
		// Refresh is independent of the selection and stays available with no row selected.
		actionRefresh.setEnablePolicy(EvoTableAction.ENABLE_POLICY.ALWAYS);
		actionRefresh.setToolTip("Recarregar tabela de pedidos");
		// The parent carries no listener of its own; the child actions added below do the work.
		actionPriority = new EvoAction("Prioridade", "Muda a prioridade do pedido", EvoRequestIcon.actionPriority, EvoIcon.EvoIconSize.SMALL, null);
		try {
			// One child action per priority from the provider. If fetching fails, the exception is
			// only logged and the menu keeps the children added before the failure, possibly none.
			for(final EvoPedidosPrioridadeData p: PedidosDataProvider.getProvider().getAllPriorities()) {
				EvoAction a = new EvoAction(p.getDescricao(), null, p.getIcon(), EvoIcon.EvoIconSize.SMALL, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						try {
							// Unlike the other handlers, this applies the priority to every
							// selected row, while enabling depends only on the first selected row
							// (see setupListeners).
							List<EvoRequestRow> rows = table.getSelectedRows();
							if(rows != null && !rows.isEmpty()) {
								for(EvoRequestRow row: rows) {
									// p is the final loop variable captured by this listener, so
									// each child sets its own priority.
									row.getObject().setPriority(p);
								}
								refresh();
							}
						} catch (Exception ex) {
							// Errors while setting a priority are logged without a dialog.
							ErrorLogger.logException(ex);
						}
					}});
				// Children start disabled; the table selection listener in setupListeners enables
				// them together with the parent.
				a.setEnabled(false);
				actionPriority.addAction(a);
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Returns false when the row has no object or the check throws. Exceptions are shown and
	 * swallowed, so a failing check disables the action instead of propagating, and because these
	 * checks run from selection listeners, the dialog can appear on a selection change.
	 */
	private boolean canApprove(EvoRequestRow row) {
		boolean result = false;
		try {
			RequestObject request = row.getObject();
			if(request != null)
				result = request.canApprove();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	private boolean canValidate(EvoRequestRow row) {
		boolean result = false;
		try {
			RequestObject request = row.getObject();
			if(request != null)
				result = request.canValidate();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * Backs all three execution actions, so they are enabled and disabled together.
	 */
	private boolean canExecute(EvoRequestRow row) {
		boolean result = false;
		try {
			RequestObject request = row.getObject();
			if(request != null)
				result = request.canExecutar();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * Unlike canApprove and canValidate, this also tolerates a null row and returns false for it.
	 */
	private boolean canAccept(EvoRequestRow row) {
		boolean result = false;
		try {
			if(row != null) {
				RequestObject request = row.getObject();
				if(request != null)
					result = request.canAccept();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * The permission is checked again at click time, so the handler does not rely only on the
	 * action's enabled state. The change is made only when ask returns true, and reload then
	 * replaces the table rows.
	 */
	private void approvalOK() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canApprove(row) 
					&& ask("Tem a certeza que deseja aprovar o pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().approvalOK();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	/**
	 * Same pattern as approvalOK; only the call on the request and the confirmation text differ.
	 * The validation and acceptance handlers below follow it as well.
	 */
	private void approvalReject() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canApprove(row) 
					&& ask("Tem a certeza que deseja rejeitar o pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().approvalReject();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private void validationOK() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canValidate(row) 
					&& ask("Tem a certeza que deseja validar técnicamente o pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().validationOK();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private void validationReject() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canValidate(row) 
					&& ask("Tem a certeza que deseja invalidar técnicamente o pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().validationReject();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private void acceptanceOK() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canAccept(row) 
					&& ask("Tem a certeza que deseja aceitar a execução do pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().acceptanceOK();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private void acceptanceReject() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canAccept(row) 
					&& ask("Tem a certeza que deseja rejeitar a execução do pedido:\n'" + row.getObject().getTitle() + "'?")) {
				row.getObject().acceptanceReject();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * A null row gives false; any exception from the check is shown and the result stays false.
	 */
	private boolean canApagar(EvoRequestRow row) {
		boolean result = false;
		try {
			if(row != null) {
				result = row.getObject().canApagar();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	private boolean canAlterar(EvoRequestRow row) {
		boolean result = false;
		try {
			if(row != null) {
				result = row.getObject().canAlterar();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * Any exception from the check is shown and the result stays false, which disables archiving
	 * for that row.
	 */
	private boolean canArquivar(EvoRequestRow row) {
		boolean result = false;
		try {
				result = row.getObject().canArquivar();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}

	/**
	 * Called from setupListeners with the first selected row only; its answer enables or disables
	 * the whole priority menu.
	 */
	private boolean canChangePriority(EvoRequestRow row) {
		boolean result = false;
		try {
			result = row.getObject().canChangePriority();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * Used by the selection listener; the submeter handler calls canSubmeter on the object
	 * directly instead.
	 */
	private boolean canSubmeter(EvoRequestRow row) {
		boolean result = false;
		try {
			result = row.getObject().canSubmeter();
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}
	
	/**
	 * The time and user ID are taken before the dialog opens, so the stored creation time and
	 * every file's added time are the moment the dialog was opened, not when it was saved.
	 */
	private void novo() {
		try {
			Timestamp now = new Timestamp(System.currentTimeMillis());
			Integer userID = PedidosDataProvider.getProvider().getCurrentUserID();
			EvoRequestEditorPanel panel = new EvoRequestEditorPanel();
			EvoInputDialog<RequestObject> dialog = new EvoInputDialog<RequestObject>("Criar um Novo Pedido", panel, panel, 
					EvoSwingTools.getInstance().findParentFrame(this));
			// Clears the shared editor so a new request starts from empty fields.
			dialog.clear();
			dialog.setVisible(true);

			RequestObject pedido = dialog.save();
			// A null result from the dialog skips all saving, the submit offer and the reload.
			if(pedido != null) {
				EvoPedidosData pedidoObject = pedido.getJoinObject().getObject(EvoPedidosData.class);
				// A new request starts in state code ELABORACAO with its creation time and creator
				// set before it is saved; alterar checks the same code to allow direct editing.
				pedidoObject.setToEstado(PedidosDataProvider.getProvider().getStateByCode("ELABORACAO"));
				pedidoObject.setData_criacao(now);
				pedidoObject.setCriado_user_id(userID);
				// Add "PENDENTE" state for information validation
				pedidoObject.setToValidacao_tecnica_id(PedidosDataProvider.getProvider().getTecnicalValidationStatesByCode("PENDENTE"));
				// The request is saved before its files, and each file is stamped with the same
				// time and user as the request.
				pedido.getJoinObject().save();
				for(EvoPedidosFicheirosData file: pedido.getFilesToSave()) {
					file.setData_adicionado(now);
					file.setAdicionado_user_id(userID);
					file.save();
				}
				// askAndSubmit reloads by itself after a successful submit; the reload here runs
				// in every case, so the new request appears even when it is kept in elaboration,
				// and a successful submit causes two reloads.
				askAndSubmit(pedido);
				reload();
			}
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	/**
	 * Archives only after the permission check and the confirmation both pass, then reloads.
	 */
	private void arquivar() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canArquivar(row) 
					&& ask("Tem a certeza que deseja arquivar este pedido?\n'" + row.getObject().getTitle() + "'")) {
				row.getObject().arquivar();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * Same pattern as arquivar, but calls delete on the request.
	 */
	private void apagar() {
		try {
			EvoRequestRow row = table.getSelectedRow();
			if(row != null && canApagar(row) 
					&& ask("Tem a certeza que deseja apagar este pedido?\n'" + row.getObject().getTitle() + "'")) {
				row.getObject().delete();
				reload();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
    /**
     * Picks one of three paths from the request's state. In ELABORACAO it opens the editor
     * directly. If an edit request is already pending, it only informs the user. Otherwise it asks
     * whether to request permission and calls requererAlteracao. A request with no state does
     * nothing, and no selection shows an error message.
     */
    private void alterar() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		RequestObject request = row == null ? null : row.getObject(); 
    		if(request != null) {
    			EvoPedidosEstadoData estado = request.getState(); 
    			if(estado != null) {
    				if("ELABORACAO".equals(estado.getCodigo())) {
						EvoRequestEditorPanel panel = new EvoRequestEditorPanel();
						EvoInputDialog<RequestObject> dialog = new EvoInputDialog<RequestObject>("Ver/Editar Pedido Existente", panel, panel, 
								EvoSwingTools.getInstance().findParentFrame(this));
						// Fills the editor with the existing request; the object returned by save
						// replaces the local reference and is what gets saved and offered for
						// submission.
						dialog.fill(request);
						dialog.packAndCenterLater();
						dialog.setVisible(true);
						request = dialog.save();
						if(request != null) {
							request.getJoinObject().save();
							askAndSubmit(request);
						}
	    				// Runs whether the dialog was saved or cancelled.
	    				reload();
    				} else if(request.hasEdicaoRequerida()) {
    					say("Alteração de pedido", "A permissão para alteração do pedido:\n'" + request.getTitle() + "'\nJ" + 'á' + " foi requerida anteriormente e encontra-se pendente.");
    				} else if(ask("Aviso", "Alterar um pedido já submetido requer novo processo de avaliação/validação.\nA alteração só poderá, contudo, ser feita após aprovação.\nRequerer permissão de alteração?")) {
    					request.requererAlteracao();
    					say("Alteração de pedido", "A permissão para alteração do pedido:\n'" + request.getTitle() + "'\nFoi requerida com sucesso.");
    				}
    			}
    		} else
    			say("Erro", "Nenhum pedido seleccionado.");
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    	
    }

    /**
     * Offers to submit right after a request is created or edited. The first option returns
     * YES_OPTION. The second option, or closing the dialog, keeps the request in
     * elaboration. Submission errors are shown here and not passed back, so the caller goes on to
     * its own reload.
     */
    private void askAndSubmit(RequestObject request) {
    	if(request != null) {
    		String[] options = new String[]{"Concluído: Submeter", "Manter em elaboração"};
    		if(JOptionPane.showOptionDialog(this, "Deseja submeter este pedido (elaboração concluída)?", "Confirmação", JOptionPane.YES_NO_OPTION,
    				JOptionPane.QUESTION_MESSAGE, null, options, null) == JOptionPane.YES_OPTION) {
    			try {
    				// Listeners are told and the table reloaded only when submeter returns true; a
    				// false result leaves the request in place without any message.
    				if(request.submeter()) {
    					fireRequestSubmited(request);
    					reload();
    				}
    			} catch(Exception e) {
    				ErrorLogger.logExceptionAndShow(e);
    			}
    		}
    	}
    }
    
    /**
     * Listeners run in list order on the calling thread; an exception from one skips the rest and
     * reaches the caller's catch, which shows it.
     */
    private void fireRequestSubmited(RequestObject request) {
    	for(EvoRequestListener l: listeners)
    		l.requestSubmited(request);
    }
    
    /**
     * The condition short-circuits: submeter is called only after confirmation, and listeners are
     * told only when it returns true. The confirmation text is built piece by piece with
     * StringBuilder.
     */
    private void submeter() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		if(row != null && row.getObject().canSubmeter() && ask(new StringBuilder("Tem a certeza que deseja submeter o pedido:\n'").append(row.getObject().getTitle())
    				.append("'?\n").append("Ap").append('ó').append("s submiss").append('ã').append("o, n").append('ã').append("o poder").append('á')
    				.append(" alterar os dados do pedido.").append("\nSubmeter?").toString())
    					&& row.getObject().submeter()) {
    			fireRequestSubmited(row.getObject());
    			reload();
    		}
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    }
    
    /**
     * The three execution handlers share the canExecutar check and confirmation pattern; they
     * differ only in the state change they call.
     */
    private void executionPending() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		if(row != null && row.getObject().canExecutar() && ask(new StringBuilder("Tem a certeza que deseja parar a execução do pedido:\n'").append(row.getObject().getTitle()).append("'?\n").toString())) {
    			row.getObject().execucaoPendente();
    			reload();
    		}
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    }
    
    private void executionOngoing() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		if(row != null && row.getObject().canExecutar() && ask(new StringBuilder("Tem a certeza que deseja iniciar a execução do pedido:\n'").append(row.getObject().getTitle()).append("'?\n").toString())) {
    			row.getObject().execucaoEmCurso();
    			reload();
    		}
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    }
    
    private void executed() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		if(row != null && row.getObject().canExecutar() && ask(new StringBuilder("Tem a certeza que deseja marcar o pedido:\n'").append(row.getObject().getTitle()).append("'?\n").append("como executado?").toString())) {
    			row.getObject().executado();
    			reload();
    		}
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    }
    
    /**
     * Wraps reload for action handlers, which cannot throw checked exceptions, and shows any
     * failure.
     */
    private void refresh() {
    	try{
    		reload();
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    }

    /**
     * Opens a read-only view: the dialog is disabled so it takes no input and non-modal so the
     * table stays usable, and no save is attempted.
     */
    private void ver() {
    	try {
    		EvoRequestRow row = table.getSelectedRow();
    		RequestObject request = row == null ? null : row.getObject(); 
    		if(request != null) {
				EvoRequestEditorPanel panel = new EvoRequestEditorPanel();
				EvoInputDialog<RequestObject> dialog = new EvoInputDialog<RequestObject>("Ver/Editar Pedido Existente", panel, panel, 
						EvoSwingTools.getInstance().findParentFrame(this));
				dialog.fill(request);
				dialog.packAndCenterLater();
				dialog.setEnabled(false);
				dialog.setModal(false);
				dialog.setVisible(true);
    		} else
    			say("Erro", "Nenhum pedido seleccionado.");
    	} catch(Exception e) {
    		ErrorLogger.logExceptionAndShow(e);
    	}
    	
    }

	private void setupComponents() {
		this.fieldFilter.setNull(null);
		this.fieldFilter.setLabel("Mostrar");
		this.fieldFilter.addRows(new String[]{FILTER_ALL, FILTER_CURRENT, FILTER_COMPLETED, FILTER_ARCHIVED, FILTER_REJECTED});
		// Selected before setupListeners attaches the combo listener, so this does not trigger a
		// reload; the first load comes from the queued call in the constructor.
		this.fieldFilter.setSelectedRow(FILTER_CURRENT);
		// Menu buttons start disabled because no row is selected yet; only the child action
		// listeners enable them.
		this.buttonApproval.setEnabled(false);
		this.buttonAcceptance.setEnabled(false);
		this.buttonValidation.setEnabled(false);
		this.buttonExecution.setEnabled(false);
		// Binding through setAction makes each button share its action's text, icon and enabled
		// state.
		this.buttonSubmeter.setAction(this.actionSubmeter.getAction());
		this.buttonNovo.setAction(this.actionNovo.getAction());
		this.buttonAlterar.setAction(this.actionAlterar.getAction());
		this.buttonApagar.setAction(this.actionApagar.getAction());
		this.buttonArquivar.setAction(this.actionArquivar.getAction());
		this.buttonVer.setAction(this.actionVer.getAction());
		this.buttonRefresh.setAction(this.actionRefresh.getAction());
		this.buttonValidationOK.setAction(actionValidationOK.getAction());
		this.buttonValidationReject.setAction(actionValidationReject.getAction());
		this.buttonApprovalOK.setAction(actionApprovalOK.getAction());
		this.buttonApprovalReject.setAction(actionApprovalReject.getAction());
		this.buttonAcceptanceOK.setAction(actionAcceptanceOK.getAction());
		this.buttonAcceptanceReject.setAction(actionAcceptanceReject.getAction());
		this.buttonExecuted.setAction(actionExecuted.getAction());
		this.buttonExecutionOngoing.setAction(actionExecutionOngoing.getAction());
		this.buttonExecutionPending.setAction(actionExecutionPending.getAction());
		this.buttonExecution.addMenuItem(buttonExecutionPending);
		this.buttonExecution.addMenuItem(buttonExecutionOngoing);
		this.buttonExecution.addMenuItem(buttonExecuted);
		this.buttonApproval.addMenuItem(this.buttonApprovalOK);
		this.buttonApproval.addMenuItem(this.buttonApprovalReject);
		this.buttonAcceptance.addMenuItem(this.buttonAcceptanceOK);
		this.buttonAcceptance.addMenuItem(this.buttonAcceptanceReject);
		this.buttonValidation.addMenuItem(this.buttonValidationOK);
		this.buttonValidation.addMenuItem(this.buttonValidationReject);
		this.buttonPriority.setAction(actionPriority);
		// The priority menu starts disabled until a selection that allows a priority change.
		actionPriority.setEnabled(false);
		this.table.setPreferredSize(new Dimension(800, 600));
		// Registers the actions with the table. actionPriority is not among them; its enabled
		// state comes from the table listener in setupListeners.
		this.table.addAction(this.actionSubmeter);
		this.table.addAction(this.actionExecuted);
		this.table.addAction(this.actionExecutionOngoing);
		this.table.addAction(this.actionExecutionPending);
		this.table.addAction(this.actionNovo);
		this.table.addAction(this.actionAlterar);
		this.table.addAction(this.actionArquivar);
		this.table.addAction(this.actionApagar);
		this.table.addAction(this.actionVer);
		this.table.addAction(this.actionRefresh);
		this.table.addAction(this.actionAcceptanceOK);
		this.table.addAction(this.actionAcceptanceReject);
		this.table.addAction(this.actionValidationOK);
		this.table.addAction(this.actionValidationReject);
		this.table.addAction(this.actionApprovalOK);
		this.table.addAction(this.actionApprovalReject);
		this.table.setShowContextMenu(true);
		// The indices follow the header order in the constructor; column 5, the title, is the only
		// column left without a fixed width.
		this.table.setColumnRenderer(0, new EvoIconCellRenderer());
		this.table.setColumnRenderer(1, new EvoIconCellRenderer());
		this.table.setColumnRenderer(6, new ProgressCellRenderer(0, 100));
		this.table.setColumnRenderer(7, new EvoIconCellRenderer());
		this.table.fixColumnWidth(0, 19);
		this.table.fixColumnWidth(1, 19);
		this.table.fixColumnWidth(2, 150);
		this.table.fixColumnWidth(3, 80);
		this.table.fixColumnWidth(4, 150);
		this.table.fixColumnWidth(6, 80);
		this.table.fixColumnWidth(7, 19);
		// Tooltips come from the row's request for most columns. A null cell value gives no
		// tooltip, column 6 never has one, and column 5 falls to the default case, so hovering a
		// title shows the cell text itself. Errors are only logged.
		this.table.setTooltipRetriever(new EvoTableTooltipRetriever<EvoRequestRow>() {
			@Override
			public String getTooltipFor(EvoRequestRow row, Object value, int col) {
				String result = null;
				try {
					if(value != null) {
						switch(col) {
						case 3:
							result = row.getObject().getDateTooltip();
							break;
						case 0:
							result = row.getObject().getStateTooltip();
							break;
						case 1:
							result = row.getObject().getPriorityTooltip();
							break;
						case 2:
							result = row.getObject().getTypeTooltip();
							break;
						case 4:
							result = row.getObject().getUserTooltip();
							break;
						case 6:
							result = null;
							break;
						case 7:
							result = row.getObject().getTecnicalValidationTooltip();
							break;
						default:
							result = value.toString(); 
						}
					}
				} catch(Exception e) {
					ErrorLogger.logException(e);
				}
				return result;
			}});
	}

	/**
	 * Builds a grid of eight columns by four rows. Row 0 holds the edit buttons in columns 0 to 5
	 * and refresh in column 7; row 1 holds submit, the four menu buttons and the filter in column
	 * 7. The table and the legend each span columns 0 to 7, in rows 2 and 3; column 6 stays empty
	 * in the first two rows.
	 */
	private void setupLayout() {
		this.fieldFilter.showLabel(true);
		TableLayoutUtils.getInstance().setupLayout(this, 
				new double[]{ 
					-3, -3, -3, -3, -3, -3, -1, -3 },
					new double[] {
						-3, -3, -1, -3 
				});
		
		TableLayoutUtils.getInstance().add(this, this.buttonNovo, 0, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonArquivar, 1, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonApagar, 2, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonAlterar, 3, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonVer, 4, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonPriority, 5, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonRefresh, 7, 0);
		TableLayoutUtils.getInstance().add(this, this.buttonSubmeter, 0, 1);
		TableLayoutUtils.getInstance().add(this, this.buttonExecution, 1, 1);
		TableLayoutUtils.getInstance().add(this, this.buttonApproval, 2, 1);
		TableLayoutUtils.getInstance().add(this, this.buttonValidation, 3, 1);
		TableLayoutUtils.getInstance().add(this, this.buttonAcceptance, 4, 1);
		TableLayoutUtils.getInstance().add(this, this.fieldFilter, 7, 1);
		TableLayoutUtils.getInstance().add(this, this.table, 0, 2, 7, 2);
		TableLayoutUtils.getInstance().add(this, this.panelLegenda, 0, 3, 7, 3);

		TableLayoutUtils.getInstance().addMargins(this);
	}

	/**
	 * A filter change reloads the table, with errors only logged. A table selection change sets
	 * the priority menu, and a double-click opens the read-only view.
	 */
	private void setupListeners() {
		this.fieldFilter.addEvoComboListener(new EvoComboAdapter<String>(){
			@Override
			public void selectionChanged(String row) {
				try {
					reload();
				} catch(Exception e) {
					ErrorLogger.logException(e);
				}
			}});
		this.table.addEvoTableListener(new EvoTableAdapter<EvoRequestRow>() {
			@Override
			public void selectionChanged(List<EvoRequestRow> selected) {
				// An empty or null selection disables the menu; with three rows selected, only the
				// first decides, yet the chosen priority is applied to all three.
				boolean enabled = selected == null || selected.isEmpty() ? false : canChangePriority(selected.get(0)) ;
				actionPriority.setEnabled(enabled);
				for(EvoAction a: actionPriority.getChildren())
					a.setEnabled(enabled);
			}

			@Override
			public void doubleClicked(EvoRequestRow selected) {
				ver();
			}});
	}

	/**
	 * Without a USER_PROVIDER, rows are requested as a STANDARD user with a null ID; otherwise the
	 * current user's type and ID are used. The filter picks the query, and FILTER_ALL or a null
	 * selection falls through to getRequestRows with a null first argument.
	 */
	private void reload() throws Exception {
		String filter = this.fieldFilter.getSelectedRow();
		UserDataProviderInterface userProvider = PedidosDataProvider.USER_PROVIDER;
		EvoRequestUserInterface.USER_TYPE type = EvoRequestUserInterface.USER_TYPE.STANDARD;
		Integer userID = null;
		if(userProvider != null) {
			EvoRequestUserInterface user = userProvider.getCurrentUser();
			type = user.getUserType();
			userID = user.getUserId();
		}
		if(FILTER_CURRENT.equals(filter))
			this.table.setValues(EvoRequestLogic.getInstance().getRequestCurrentRows(type, userID));
		else if(FILTER_ARCHIVED.equals(filter))
			this.table.setValues(EvoRequestLogic.getInstance().getRequestArchivedRows(type, userID));
		else if(FILTER_COMPLETED.equals(filter))
			this.table.setValues(EvoRequestLogic.getInstance().getRequestCompletedRows(type, userID));
		else if(FILTER_REJECTED.equals(filter))
			this.table.setValues(EvoRequestLogic.getInstance().getRequestRejectedRows(type, userID));
		else
			this.table.setValues(EvoRequestLogic.getInstance().getRequestRows(null, type, userID));
	}

	/**
	 * Runs the panel on its own: it stores a user ID singleton, initializes the database
	 * connection and shows the panel in a tester with no submission listeners.
	 */
	public static void main(String[] args) throws Exception {
		Singleton.setInstance("USER_ID", 257);
		new DefaultDatabaseInitializer("storage", "5432", "apdp_db", "userexp", "PASSWORD").doInit();
		EvoComponentTester.test(new EvoRequestMainPanel(null));
	}
	
}
