/*
 * Hands out the history and filled-questionnaire interfaces, both as whatever
 * QuestionarioProvider.getProvider() returns, so callers can depend on the interfaces alone.
 */
package com.renratra.module.questionario;

import com.renratra.module.questionario.historial.HistoryDataProviderInterface;
import com.renratra.questionarios.QuestionarioProvider;

/**
 * Gives the providers behind a questionnaire history; these are the questionnaires' tables
 * (QuestionarioProvider).
 */
public class QuestionarioProviderFactory {
	public HistoryDataProviderInterface getHistoryDataProv() throws Exception {
		return QuestionarioProvider.getProvider();
	}

	public QuestionarioFornProviderInterface getQuestFornProv() throws Exception {
		return QuestionarioProvider.getProvider();
	}
}
