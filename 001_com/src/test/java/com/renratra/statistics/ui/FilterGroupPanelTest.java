/*
 * Builds a filter group from two team filters and a name filter, then checks the SQL listing query
 * it produces before and after the filters get values. Each nested filter class supplies its
 * condition through getExpression and its joins through getTableRelations. The group combines both
 * with the TableField constants passed to getQuery, which give the selected columns and their
 * labels. The anonymous subclass counts filterChanged calls in a one-element array, since a
 * captured local must stay effectively final.
 */
package com.renratra.statistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.statistics.provider.ListingQuery;
import com.renratra.statistics.provider.TableField;
import com.renratra.statistics.provider.TableRelation;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

public class FilterGroupPanelTest {

	/** Filters the members by their team, chosen by name. */
	public static class EquipaFilter extends FilterStringOptionField {
		private static final long serialVersionUID = 1L;

		public EquipaFilter() {
			super("Equipa");
			setOptions(Arrays.asList(new MappableObject(1, "Azul"), new MappableObject(2, "Verde")));
		}

		public Expression getExpression() {
			// getSelectedID is null when no option is chosen, so the filter adds no condition;
			// once "Verde" is chosen, ID 2 becomes "lst_equipa.id = 2".
			Integer id = getSelectedID();
			return id == null ? null : new Field("id", "lst_equipa").isEqual(id);
		}

		/**
		 * Both EquipaFilter instances return this same join, yet the expected SQL holds it only
		 * once, so the group must drop the repeated relation.
		 */
		public TableRelation[] getTableRelations() {
			return new TableRelation[] { new TableRelation("lst_membro", "lst_equipa", "lst_membro.equipa_id", "lst_equipa.id") };
		}
	}

	/** Filters the members by the start of their name, as typed. */
	public static class NomeFilter extends FilterStringOptionField {
		private static final long serialVersionUID = 1L;

		public NomeFilter() {
			super("Nome");
		}

		public Expression getExpression() {
			// Empty or null text adds no condition; typed "Ri" becomes LIKE 'Ri%', a prefix match.
			String text = save();
			return text == null || text.isEmpty() ? null : new Field("nome", "lst_membro").isLike(text + "%");
		}
	}

	public static final TableField EQUIPA = new TableField("lst_equipa", "lst_equipa.nome", "Equipa", false, null);
	/**
	 * A counted column: the expected SQL leaves count(*) out of GROUP BY, where only the plain
	 * EQUIPA column appears.
	 */
	public static final TableField MEMBROS = new TableField("lst_membro", "count(*)", "Membros", true, value -> value + " membro(s)");

	/**
	 * Depth-first search for the first JComboBox anywhere inside the container; returns null when
	 * there is none.
	 */
	static JComboBox<?> combo(Container c) {
		for (Component child : c.getComponents()) {
			Object found = child instanceof JComboBox ? child : child instanceof Container ? combo((Container) child) : null;
			if (found != null) return (JComboBox<?>) found;
		}
		return null;
	}

	@Test
	public void theQueryJoinsTheFiltersRelationsAndAndsTheirConditions() {
		final int[] changes = { 0 };
		EquipaFilter equipa = new EquipaFilter();
		EquipaFilter again = new EquipaFilter();
		NomeFilter nome = new NomeFilter();
		FilterGroupPanel group = new FilterGroupPanel("Filtros", equipa, again, nome) {
			private static final long serialVersionUID = 1L;

			public void filterChanged() {
				changes[0]++;
			}
		};
		// With no filter set, the query has no WHERE, and ORDER BY numbers every requested column
		// in order.
		ListingQuery none = group.getQuery(EQUIPA, MEMBROS);
		assertEquals("SELECT lst_equipa.nome, count(*) FROM lst_membro INNER JOIN lst_equipa ON lst_membro.equipa_id = lst_equipa.id GROUP BY lst_equipa.nome ORDER BY 1, 2", none.query.toString());

		combo(equipa).setSelectedItem("Verde");
		// One selection change fires filterChanged exactly once.
		assertEquals(1, changes[0]);
		// The name filter's combo is editable: text is put into its editor component, and
		// NomeFilter reads it back through save.
		JComboBox<?> typed = combo(nome);
		((javax.swing.text.JTextComponent) typed.getEditor().getEditorComponent()).setText("Ri");
		ListingQuery lq = group.getQuery(EQUIPA);
		assertEquals("SELECT lst_equipa.nome FROM lst_membro INNER JOIN lst_equipa ON lst_membro.equipa_id = lst_equipa.id WHERE lst_equipa.id = 2 AND lst_membro.nome LIKE 'Ri%' GROUP BY lst_equipa.nome ORDER BY 1", lq.query.toString());
		// fields holds the TableField objects in the order they were passed to getQuery.
		assertEquals(EQUIPA, lq.fields[0]);

		// A name that is not among the options leaves no selected ID.
		combo(equipa).setSelectedItem("Roxo");
		assertNull(equipa.getSelectedID());
	}
}
