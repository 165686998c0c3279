package com.renratra.statemachine;

/**
 * Ligação (transição) entre estados, com o acto que é executado ao segui-la.
 */
public interface EvoStateLinkInterface {

	/**
	 * Executa o acto da ligação.
	 * 
	 * @param from O estado de onde se parte.
	 * @return O estado de chegada.
	 */
	public EvoStateInterface jump( EvoStateInterface from ) throws Exception;
}
