/*
 * Panel for creating and editing one request, on three tabs. fill loads a request's fields, its
 * own files, its comments and its history, and enables the Comments and History tabs only for a
 * stored request. save writes the fields back into a RequestObject. New files are queued on the
 * RequestObject for a new request, or saved at once for a stored one. The comment button posts the
 * text and files through EvoRequestLogic, then reloads the table, whose rows keep each comment
 * object for the file panel beside it.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.adt.file.EvoFileObjectInterface;
import com.renratra.module.pedidos.data.EvoPedidosComentarioData;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestLogic;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.component.EvoFileAppenderPanel;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.date.EvoDate;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObjectArray;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Editor of a request: its type, priority, title, description and files. A stored request also
 * shows its comments, where anyone who sees it may comment with files, and the history of its
 * states. Disabling the editor leaves the comments open.
 */
public class EvoRequestEditorPanel extends EvoControllablePanel<RequestObject> {
	private static final long serialVersionUID = 1L;

	final EvoCombo<EvoPedidosTipoData> fieldTipo = new EvoCombo<EvoPedidosTipoData>();
	final EvoCombo<EvoPedidosPrioridadeData> fieldPrioridade = new EvoCombo<EvoPedidosPrioridadeData>();
	final JTextField fieldTitulo = new JTextField(40);
	final JTextArea fieldDescricao = new JTextArea(8, 40);
	final EvoFileAppenderPanel fieldFicheiros = new EvoFileAppenderPanel();
	/**
	 * Three visible columns. Each row also carries the comment object as a fourth value, which the
	 * selection listener reads.
	 */
	final EvoTable<ColumnizedObjectArray> tableComentarios = new EvoTable<ColumnizedObjectArray>("Data", "Por", "Comentário");
	/**
	 * Shows the files of the selected comment, and is disabled so they cannot be edited.
	 */
	final EvoFileAppenderPanel ficheirosComentario = new EvoFileAppenderPanel();
	final JTextArea fieldComentario = new JTextArea(3, 40);
	/**
	 * Files waiting to go out with the next comment.
	 */
	final EvoFileAppenderPanel ficheirosNovoComentario = new EvoFileAppenderPanel();
	final JButton buttonComentar = new JButton("Comentar");
	final JTextArea fieldHistorico = new JTextArea(10, 40);
	final JTabbedPane tabs = new JTabbedPane();
	/**
	 * Null for a new request; fill sets it, and both clear and fill reset it.
	 */
	private RequestObject request = null;

	public EvoRequestEditorPanel() throws Exception {
		super(new BorderLayout());
		// Types and priorities are loaded once here; rows added later don't appear until a new
		// panel is built.
		fieldTipo.setValues(PedidosDataProvider.getProvider().getAll(EvoPedidosTipoData.class));
		List<EvoPedidosPrioridadeData> prioridades = new ArrayList<EvoPedidosPrioridadeData>();
		// getAllPriorities returns an Iterable, so it is copied into a list for the combo.
		for(EvoPedidosPrioridadeData prioridade : PedidosDataProvider.getProvider().getAllPriorities()) prioridades.add(prioridade);
		fieldPrioridade.setValues(prioridades);
		fieldDescricao.setLineWrap(true);
		fieldComentario.setLineWrap(true);
		fieldHistorico.setEditable(false);
		ficheirosComentario.setLabel("Ficheiros do comentário");
		ficheirosComentario.setEnabled(false);
		ficheirosNovoComentario.setLabel("Ficheiros do novo comentário");
		tableComentarios.setSingleSelection(true);
		tableComentarios.fixColumnWidth(0, 110);
		tableComentarios.fixColumnWidth(1, 130);

		JPanel pedido = new JPanel();
		// The label and field columns. Row 3, the description, takes the spare height, and row 4
		// holds the files.
		TableLayoutUtils.getInstance().setupLayout(pedido, new double[] {TableLayout.PREFERRED, TableLayout.FILL}, new double[] {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED});
		String[] labels = {"Tipo", "Prioridade", "Título", "Descrição"};
		Container[] fields = {fieldTipo, fieldPrioridade, fieldTitulo, new JScrollPane(fieldDescricao)};
		// Labels and fields are paired by index, one row each.
		for(int row = 0; row < labels.length; row++) {
			TableLayoutUtils.getInstance().add(pedido, new JLabel(labels[row]), 0, row);
			TableLayoutUtils.getInstance().add(pedido, fields[row], 1, row);
		}
		TableLayoutUtils.getInstance().add(pedido, fieldFicheiros, 0, 4, 1, 4);
		TableLayoutUtils.getInstance().addMargins(pedido);

		JPanel comentarios = new JPanel();
		// The comment table and the selected comment's files share the filling top row; the new
		// comment and its files sit on row 2.
		TableLayoutUtils.getInstance().setupLayout(comentarios, new double[] {TableLayout.FILL, TableLayout.FILL}, new double[] {TableLayout.FILL, TableLayout.MINIMUM, TableLayout.PREFERRED, TableLayout.MINIMUM});
		TableLayoutUtils.getInstance().add(comentarios, tableComentarios, 0, 0);
		TableLayoutUtils.getInstance().add(comentarios, ficheirosComentario, 1, 0);
		TableLayoutUtils.getInstance().add(comentarios, new JLabel("Novo comentário"), 0, 1);
		TableLayoutUtils.getInstance().add(comentarios, new JScrollPane(fieldComentario), 0, 2);
		TableLayoutUtils.getInstance().add(comentarios, ficheirosNovoComentario, 1, 2);
		TableLayoutUtils.getInstance().add(comentarios, buttonComentar, 0, 3);
		TableLayoutUtils.getInstance().addMargins(comentarios);

		tabs.addTab("Pedido", pedido);
		tabs.addTab("Comentários", comentarios);
		tabs.addTab("Histórico", new JScrollPane(fieldHistorico));
		tabs.setPreferredSize(new Dimension(750, 520));
		add(tabs);

		tableComentarios.addEvoTableListener(new EvoTableAdapter<ColumnizedObjectArray>() {
			@Override
			public void singleSelectionChanged(ColumnizedObjectArray selected) {
				// Index 3 is the comment object put there by loadComentarios. No selection empties
				// the file panel.
				showFicheirosComentario(selected == null ? null : (EvoPedidosComentarioData) selected.getValue(3));
			}
		});
		buttonComentar.addActionListener(e -> comentar());
		// Starts empty, with request null and the Comments and History tabs disabled.
		clear();
	}

	@Override
	public void fill(RequestObject value) {
		// clear runs first because it sets request to null. Running it before the assignment also
		// drops the previous request's comments and history.
		clear();
		request = value;
		// A null value, or one without a stored row, leaves the editor empty like a new request.
		EvoPedidosData pedido = value == null ? null : value.getPedido();
		if(pedido != null) {
			try {
				// The type comes from the join object, and the priority from the request's own
				// accessor.
				fieldTipo.setSelectedRow(value.getJoinObject().getObject(EvoPedidosTipoData.class));
				fieldPrioridade.setSelectedRow(value.getPriority());
				fieldTitulo.setText(pedido.getTitulo());
				fieldDescricao.setText(pedido.getDescricao());
				// Only the request's own files; comment files stay out.
				fieldFicheiros.fill(files(new ArrayList<EvoFileObjectInterface>(pedido.getFicheiros())));
				tabs.setEnabledAt(1, true);
				tabs.setEnabledAt(2, true);
				// Reads request, which has just been assigned above.
				loadComentarios();
				StringBuilder historico = new StringBuilder();
				for(EvoPedidosTransicaoData evento : EvoRequestLogic.getInstance().getEventsForRequest(pedido)) {
					// Each event becomes one line: date and time, a dash, the user name, a colon
					// and the description.
					historico.append(new EvoDate(evento.getInserted_stamp(), EvoDate.FORMAT.DATE_TIME)).append(" - ").append(userName(evento.getUser_id()))
						.append(": ").append(evento.getDescricao()).append('\n');
				}
				fieldHistorico.setText(historico.toString());
			} catch(Exception e) {
				// Fields filled before the failure stay on screen.
				ErrorLogger.logExceptionAndShow(e);
			}
		}
	}

	/**
	 * The request edited, or a new one: the files added wait in it to be saved with a new request,
	 * while those of a stored request are saved here, and the files taken from it are deleted.
	 */
	@Override
	public RequestObject save() {
		RequestObject result = null;
		try {
			// Without a filled request, a new RequestObject is made.
			result = request == null ? new RequestObject() : request;
			EvoPedidosData pedido = result.getPedido();
			if(pedido == null) {
				pedido = new EvoPedidosData();
				// A new row joins the request's join object, so later saves find it there.
				result.getJoinObject().add(pedido);
			}
			// The title is trimmed; the description keeps its text as typed.
			pedido.setTitulo(fieldTitulo.getText().trim());
			pedido.setDescricao(fieldDescricao.getText());
			pedido.setToTipo_id(fieldTipo.getSelectedRow());
			pedido.setToPrioridade_id(fieldPrioridade.getSelectedRow());
			// Emptied first, so saving twice does not queue the same file twice.
			result.removeAllFilesToSave();
			for(EvoColumnizableFile file : fieldFicheiros.save()) {
				// A newly added file is queued. A removed stored file is deleted from the database
				// immediately, even before the request is saved.
				if(file.getFileToSave() != null) {
					EvoPedidosFicheirosData ficheiro = new EvoPedidosFicheirosData(file.getFileToSave());
					ficheiro.setToPedido_id(pedido);
					result.addFileToSave(ficheiro);
				} else if(file.isDeleted()) {
					((EvoPedidosFicheirosData) file.getFileObject()).delete();
				}
			}
			// A stored request has an id, so its queued files are stamped with the time and
			// current user, saved now and then dropped from the queue.
			if(pedido.getId() != null) {
				Timestamp now = new Timestamp(System.currentTimeMillis());
				for(EvoPedidosFicheirosData ficheiro : result.getFilesToSave()) {
					ficheiro.setData_adicionado(now);
					ficheiro.setAdicionado_user_id(PedidosDataProvider.getProvider().getCurrentUserID());
					ficheiro.save();
				}
				result.removeAllFilesToSave();
			}
		} catch(Exception e) {
			// The error is shown, and result is returned as far as it was updated.
			ErrorLogger.logExceptionAndShow(e);
		}
		return result;
	}

	@Override
	public void clear() {
		request = null;
		fieldTipo.clear();
		fieldPrioridade.clear();
		fieldTitulo.setText("");
		fieldDescricao.setText("");
		fieldFicheiros.clear();
		tableComentarios.clearTable();
		ficheirosComentario.clear();
		fieldComentario.setText("");
		ficheirosNovoComentario.clear();
		fieldHistorico.setText("");
		// Switching back to the first tab keeps a disabled tab from staying selected.
		tabs.setSelectedIndex(0);
		tabs.setEnabledAt(1, false);
		tabs.setEnabledAt(2, false);
	}

	/**
	 * Only the request's own data; the comments stay open.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// The comment table, the comment text and its button are untouched, so a read-only request
		// can still take comments.
		super.setEnabled(enabled);
		fieldTipo.setEnabled(enabled);
		fieldPrioridade.setEnabled(enabled);
		// The title and description become read-only rather than disabled.
		fieldTitulo.setEditable(enabled);
		fieldDescricao.setEditable(enabled);
		fieldFicheiros.setEnabled(enabled);
	}

	private void loadComentarios() throws Exception {
		List<ColumnizedObjectArray> rows = new ArrayList<ColumnizedObjectArray>();
		// Needs request to be set with its row. The Comments tab stays disabled otherwise, so the
		// button is reachable only after fill.
		for(EvoPedidosComentarioData comentario : EvoRequestLogic.getInstance().getCommentsForRequest(request.getPedido())) {
			// The trailing comment object is not one of the three columns; the selection listener
			// reads it back.
			rows.add(new ColumnizedObjectArray(new Object[] {new EvoDate(comentario.getInserted_stamp(), EvoDate.FORMAT.DATE_TIME),
					userName(comentario.getUser_id()), comentario.getComentario(), comentario}, false));
		}
		tableComentarios.setValues(rows);
		// The old selection is gone, so its files are cleared too.
		ficheirosComentario.clear();
	}

	private void showFicheirosComentario(EvoPedidosComentarioData comentario) {
		try {
			// Fills an empty list when no comment is selected.
			ficheirosComentario.fill(comentario == null ? new ArrayList<EvoColumnizableFile>()
					: files(EvoRequestLogic.getInstance().getFicheirosForComentario(comentario)));
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	private void comentar() {
		try {
			String text = fieldComentario.getText().trim();
			// Blank text posts nothing, and any chosen files stay waiting.
			if(!text.isEmpty()) {
				List<File> files = new ArrayList<File>();
				for(EvoColumnizableFile file : ficheirosNovoComentario.save()) {
					// Only newly added files go with the comment.
					if(file.getFileToSave() != null) files.add(file.getFileToSave());
				}
				EvoRequestLogic.getInstance().postComment(request.getPedido(), text, files);
				// Cleared only after a successful post; on failure the text and files stay for
				// another try.
				fieldComentario.setText("");
				ficheirosNovoComentario.clear();
				// Reloads so the new comment appears in its stamp order.
				loadComentarios();
			}
		} catch(Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	private static List<EvoColumnizableFile> files(List<EvoFileObjectInterface> stored) {
		List<EvoColumnizableFile> result = new ArrayList<EvoColumnizableFile>();
		// Wraps each stored file for the file panels.
		for(EvoFileObjectInterface file : stored) result.add(new EvoColumnizableFile(file));
		return result;
	}

	private static String userName(Integer userID) throws Exception {
		EvoRequestUserInterface user = EvoRequestLogic.getInstance().getUser(userID);
		// An unknown user gives null instead of a name.
		return user == null ? null : user.getUserName();
	}
}
