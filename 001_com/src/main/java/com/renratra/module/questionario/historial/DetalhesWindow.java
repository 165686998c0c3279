/*
 * Builds a read-only table of one filled questionnaire's answers. For every group of the
 * questionnaire and every question in that group, it loads the answer definition and then fetches
 * the stored text, number or chosen element for the filled questionnaire's id. Each question gives
 * exactly one row even when it has no answer, with empty answer and value cells. The model is
 * filled once, after both loops.
 */
package com.renratra.module.questionario.historial;

import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstGrupoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.module.questionario.data.outer.QstRespostaData;
import com.renratra.module.questionario.data.outer.QstRespostaRadioData;
import com.renratra.module.questionario.data.outer.QstRespostaTextData;
import com.renratra.questionarios.QuestionarioProvider;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The answers of a filled questionnaire, question by question within each group, with the value
 * that a choice scores.
 */
public class DetalhesWindow extends EvoFrame {
	private static final long serialVersionUID = 1L;

	final VectorTableModel<ColumnizedObjectArray> model = new VectorTableModel<ColumnizedObjectArray>(new String[] {"Grupo", "Questão", "Resposta", "Valor"});

	/**
	 * @param desc What the window is about, shown above the answers.
	 * @param tipo The questionnaire's id.
	 * @param id The filled questionnaire's id.
	 */
	public DetalhesWindow(String desc, Integer tipo, Integer id) throws Exception {
		super("Detalhes do questionário");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		QuestionarioProvider provider = QuestionarioProvider.getProvider();
		List<ColumnizedObjectArray> rows = new ArrayList<ColumnizedObjectArray>();
		for(QstGrupoData grupo : provider.getGrupos(tipo)) {
			for(QstQuestaoData questao : provider.getQuestoes(grupo.getId())) {
				// Every question needs an answer definition, since its tipo is read with no null
				// check.
				QstRespostaData resposta = provider.getResposta(questao.getId());
				Object texto = null;
				Object valor = null;
				if("CHAR".equals(resposta.getTipo()) || "INT".equals(resposta.getTipo())) {
					QstRespostaTextData text = provider.loadRespostaText(resposta.getId(), id);
					// For CHAR the text column is shown and for INT the integer; the Valor cell
					// stays empty for both, since only choices score.
					if(text != null) texto = "CHAR".equals(resposta.getTipo()) ? text.getResposta_texto() : text.getValor_int();
				} else if("SET".equals(resposta.getTipo())) {
					QstRespostaRadioData radio = provider.loadRespostaRadio(resposta.getId(), id);
					// Skips the element lookup when there is no choice row or the row holds no
					// element id, which leaves the answer blank.
					QstElementoData elemento = radio == null || radio.getResposta_radio() == null ? null : provider.loadElemento(radio.getResposta_radio());
					if(elemento != null) {
						texto = elemento.getTexto();
						valor = elemento.getValor();
					}
				}
				// An unknown tipo still gives a row, with both answer cells null.
				rows.add(new ColumnizedObjectArray(new Object[] {grupo.getNome(), questao.getTexto(), texto, valor}, false));
			}
		}
		model.setValues(rows);
		getContentPane().add(new JLabel(desc), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new BaseTable(model)));
		setSize(800, 500);
		setLocationRelativeTo(null);
	}
}
