/*
 * Holds one shared icon per action of the requests' screens. All icons are built together when the
 * class is first used, from images in this package.
 */
package com.renratra.module.pedidos.icons;

import com.renratra.ui.icon.EvoIcon;

/**
 * The icons of the requests' actions (images beside this class).
 */
public class EvoRequestIcon {
	/**
	 * The path has no leading slash; each name is appended to it.
	 */
	private static final String PATH = "com/renratra/module/pedidos/icons/";

	/**
	 * General list and edit actions.
	 */
	public static final EvoIcon novo = new EvoIcon(PATH + "novo.png");
	public static final EvoIcon arquivar = new EvoIcon(PATH + "arquivar.png");
	public static final EvoIcon apagar = new EvoIcon(PATH + "apagar.png");
	public static final EvoIcon alterar = new EvoIcon(PATH + "alterar.png");
	public static final EvoIcon ver = new EvoIcon(PATH + "ver.png");
	public static final EvoIcon refresh = new EvoIcon(PATH + "refresh.png");
	public static final EvoIcon submeter = new EvoIcon(PATH + "submeter.png");
	/**
	 * Execution: start, pending, ongoing and done.
	 */
	public static final EvoIcon actionExecution = new EvoIcon(PATH + "execucao.png");
	public static final EvoIcon actionExecutionPending = new EvoIcon(PATH + "execucao_pendente.png");
	public static final EvoIcon actionExecutionOngoing = new EvoIcon(PATH + "execucao_decorrer.png");
	public static final EvoIcon actionExecuted = new EvoIcon(PATH + "executado.png");
	/**
	 * Approval and its outcomes.
	 */
	public static final EvoIcon actionApproval = new EvoIcon(PATH + "aprovacao.png");
	public static final EvoIcon actionApprovalOK = new EvoIcon(PATH + "aprovacao_ok.png");
	public static final EvoIcon actionApprovalReject = new EvoIcon(PATH + "aprovacao_rejeitar.png");
	/**
	 * Technical validation and its outcomes.
	 */
	public static final EvoIcon actionValidation = new EvoIcon(PATH + "validacao.png");
	public static final EvoIcon actionValidationOK = new EvoIcon(PATH + "validacao_ok.png");
	public static final EvoIcon actionValidationReject = new EvoIcon(PATH + "validacao_rejeitar.png");
	/**
	 * Acceptance outcomes, then changing the priority.
	 */
	public static final EvoIcon actionAcceptanceOK = new EvoIcon(PATH + "aceitacao_ok.png");
	public static final EvoIcon actionAcceptanceReject = new EvoIcon(PATH + "aceitacao_rejeitar.png");
	public static final EvoIcon actionPriority = new EvoIcon(PATH + "prioridade.png");
}
