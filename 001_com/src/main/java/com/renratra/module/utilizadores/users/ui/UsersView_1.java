/*
 * Builds the users' screen from a read-only table on the left and a form with a role checklist on
 * the right. refresh reloads every user into the list users and into the table model, so row n of
 * the table and element n of the list are always the same user; getSelectedUser depends on this.
 * show fills the form from a user, or blanks it for a new one, and reloads all roles with that
 * user's roles ticked. store copies the form back but leaves the password and roles to the caller,
 * through getPassword and getRoles.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.ui.EvoUsrChecksTable;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The users in a table on the left; on the right, the chosen user's data and roles.
 */
public class UsersView_1 extends UsersAbstractView {
	private static final long serialVersionUID = 1L;
	/**
	 * The index in this array is the stored user_level: 0 Root, 1 Administrador, 2 Utilizador. The
	 * combo box uses the same order, so its selected index is written back as the level.
	 */
	private static final String[] LEVELS = {"Root", "Administrador", "Utilizador"};
	/**
	 * No cell can be edited; all editing happens in the form.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new String[] {"Utilizador", "Nome", "Email", "Nível", "Activo"}, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable table = new JTable(model);
	/**
	 * Kept in the table's row order; refresh rebuilds both from the same data.
	 */
	private List<EvoUsrUserData> users = new ArrayList<EvoUsrUserData>();
	final JTextField username = new JTextField(20);
	final JTextField name = new JTextField(30);
	final JTextField email = new JTextField(30);
	final JPasswordField password = new JPasswordField(20);
	final JComboBox<String> level = new JComboBox<String>(LEVELS);
	final JCheckBox active = new JCheckBox();
	final EvoUsrChecksTable roles = new EvoUsrChecksTable("Grupo", "Membro");

	public UsersView_1() {
		// Single selection, so the one row index read by getSelectedUser describes the whole
		// selection.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel user = new JPanel(new BorderLayout(5, 5));
		user.add(form(new String[] {"Utilizador:", "Nome:", "Email:", "Palavra-passe:", "Nível:", "Activo:"}, username, name, email, password, level, active), BorderLayout.NORTH);
		user.add(new JScrollPane(roles), BorderLayout.CENTER);
		editable(roles);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), user), BorderLayout.CENTER);
		// refresh fills the table first; show(null) then starts the form empty, with the defaults
		// for a new user.
		refresh();
		show(null);
	}

	@Override
	public void refresh() {
		try {
			// On failure the error dialog is shown and the previous list stays, so the table is
			// rebuilt from the last data that loaded.
			users = UsersDataProvider.getProvider().getUsers();
		} catch (Exception e) {
			DialogException.showException(e);
		}
		model.setRowCount(0);
		for (EvoUsrUserData u : users) {
			// An active value that is null or false shows "Não".
			model.addRow(new Object[] {u.getUsername(), u.getName(), u.getEmail(), LEVELS[level(u)], Boolean.TRUE.equals(u.getActive()) ? "Sim" : "Não"});
		}
		// indexOf compares with the user's equals; if the user being edited is not among those
		// loaded, no row is selected.
		int row = getValue() == null ? -1 : users.indexOf(getValue());
		if (row >= 0) table.setRowSelectionInterval(row, row);
	}

	/**
	 * The index of the user's level in LEVELS: levels past the last are plain users.
	 */
	private static int level(EvoUsrUserData user) {
		// For example, level 5 gives min(5, 2) = 2, which is Utilizador.
		return Math.min(user.getUser_level(), LEVELS.length - 1);
	}

	@Override
	public EvoUsrUserData getSelectedUser() {
		int row = table.getSelectedRow();
		// The row index maps straight into users, because no sorter is set on the table and it is
		// filled only from that list.
		return row < 0 ? null : users.get(row);
	}

	@Override
	public void addSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
	}

	@Override
	public void setListEnabled(boolean enabled) {
		table.setEnabled(enabled);
	}

	@Override
	public Integer[] getRoles() {
		return roles.getTicked(1);
	}

	@Override
	public String getPassword() {
		// The field returns a char array, which is copied into a String here.
		return new String(password.getPassword());
	}

	@Override
	public String validateInput() {
		String missing = null;
		// isBlank treats input made only of spaces as missing, which matches the trimming done in
		// store.
		if (username.getText().isBlank() || name.getText().isBlank()) {
			missing = "Indique o utilizador e o nome.";
		} else if (getValue() == null && getPassword().isEmpty()) {
			missing = "Indique a palavra-passe do novo utilizador.";
		}
		return missing;
	}

	@Override
	protected EvoUsrUserData create() {
		return new EvoUsrUserData();
	}

	@Override
	protected void show(EvoUsrUserData value) {
		username.setText(value == null ? "" : value.getUsername());
		name.setText(value == null ? "" : value.getName());
		email.setText(value == null ? "" : value.getEmail());
		// The password box always starts empty, so a blank field on save means the current
		// password is kept.
		password.setText("");
		// A new user defaults to the last level, Utilizador.
		level.setSelectedIndex(value == null ? LEVELS.length - 1 : level(value));
		// A new user starts active; an existing user is ticked only when its active value is TRUE.
		active.setSelected(value == null || Boolean.TRUE.equals(value.getActive()));
		try {
			// LinkedHashMap keeps the roles in the order the provider returns them.
			Map<Integer, String> items = new LinkedHashMap<Integer, String>();
			for (EvoUsrRoleData role : RolesDataProvider.getProvider().getRoles()) items.put(role.getId(), role.getName());
			// A new user has no roles, so nothing is ticked; otherwise the user's role ids decide
			// which boxes are ticked.
			roles.setItems(items, value == null ? List.of() : Arrays.asList(RolesDataProvider.getProvider().getRolesIDsForUser(value.getId())));
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

	@Override
	protected void store(EvoUsrUserData value) {
		// Trimmed, so surrounding spaces never reach the stored values.
		value.setUsername(username.getText().trim());
		value.setName(name.getText().trim());
		value.setEmail(email.getText().trim());
		// The combo index is taken directly as the level, following the order of LEVELS.
		value.setUser_level(level.getSelectedIndex());
		value.setActive(active.isSelected());
	}
}
