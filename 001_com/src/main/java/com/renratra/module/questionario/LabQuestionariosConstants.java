package com.renratra.module.questionario;

/**
 * The questionnaires that the code knows, by their id in table qst_questionario.
 */
public class LabQuestionariosConstants {
	/**
	 * The survey of the prescribing doctors.
	 */
	public static final Integer QUESTIONARIO_INQUERITO_MEDICOS_PRESCRITORES = 1;
}
