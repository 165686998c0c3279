/*
 * Form of a role: a name field and two check tables side by side, one for permissions with grant
 * and deny columns and one for users with a member column. Show rebuilds both tables from the
 * providers each time a role is shown, and the getters read the ticks back for the role's editor
 * to save.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.ui.EvoUsrChecksTable;
import com.renratra.module.utilizadores.ui.EvoUsrPanel;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Form of a role (group of users): its name, the permissions it grants or denies, and its users.
 */
public class RolesManagementPanel extends EvoUsrPanel<EvoUsrRoleData> {
	private static final long serialVersionUID = 1L;
	final JTextField name = new JTextField(30);
	final EvoUsrChecksTable permissions = new EvoUsrChecksTable("Permissão", "Conceder", "Negar");
	final EvoUsrChecksTable users = new EvoUsrChecksTable("Utilizador", "Membro");

	public RolesManagementPanel() {
		add(form(new String[] {"Nome do Grupo:"}, name), BorderLayout.NORTH);
		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(new JScrollPane(permissions));
		lists.add(new JScrollPane(users));
		add(lists, BorderLayout.CENTER);
		// The tables are enabled and disabled with the form, so they start disabled.
		editable(permissions, users);
	}

	/**
	 * The role shown, as last saved.
	 */
	public EvoUsrRoleData getSavedRole() {
		return getValue();
	}

	public Integer[] getGranted() {
		// Index 1 is the first check column, not the name column; getDenied reads index 2.
		return permissions.getTicked(1);
	}

	public Integer[] getDenied() {
		return permissions.getTicked(2);
	}

	public Integer[] getMembers() {
		return users.getTicked(1);
	}

	@Override
	public String validateInput() {
		return name.getText().isBlank() ? "Indique o nome do grupo." : null;
	}

	@Override
	protected EvoUsrRoleData create() {
		return new EvoUsrRoleData();
	}

	/**
	 * Every permission and every user, ticked as the role has them.
	 */
	@Override
	protected void show(EvoUsrRoleData value) {
		name.setText(value == null ? "" : value.getName());
		try {
			// A new or clear form has no id, so both tables list every item with nothing ticked.
			Integer role = value == null ? null : value.getId();
			PermissionsDataProvider provider = PermissionsDataProvider.getProvider();
			Virtual2DArray found = provider.search("");
			Map<Integer, String> items = new LinkedHashMap<Integer, String>();
			// Column 0 of each found row is taken as the permission id and column 1 as its name;
			// LinkedHashMap keeps the provider's order as the row order.
			for (int row = 0; row < found.rowCount(); row++) items.put(found.get(row, 0), found.get(row, 1));
			// The two lists fill the two check columns in order: permissions with remove false go
			// to Conceder, those with remove true go to Negar.
			permissions.setItems(items, ids(role == null ? null : provider.getPermissionsIdByRoleIDAndRemove(role, false)),
					ids(role == null ? null : provider.getPermissionsIdByRoleIDAndRemove(role, true)));
			items = new LinkedHashMap<Integer, String>();
			List<Integer> members = new ArrayList<Integer>();
			for (EvoUsrUserData user : UsersDataProvider.getProvider().getUsers()) {
				items.put(user.getId(), user.getName() + " (" + user.getUsername() + ")");
				if (role != null && RolesDataProvider.getProvider().userHasRole(user.getId(), role)) members.add(user.getId());
			}
			users.setItems(items, members);
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

	private static List<Integer> ids(Integer[] ids) {
		// null, as for a new role, becomes an empty list, so contains answers false for every
		// item.
		return ids == null ? List.of() : Arrays.asList(ids);
	}

	@Override
	protected void store(EvoUsrRoleData value) {
		value.setName(name.getText().trim());
	}
}
