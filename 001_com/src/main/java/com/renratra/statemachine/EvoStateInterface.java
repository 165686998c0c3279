package com.renratra.statemachine;

/**
 * Estado de uma máquina de estados: conhece as ligações que saem dele.
 */
public interface EvoStateInterface {

	/**
	 * @param event O evento disparado.
	 * @return A ligação que este estado segue para o evento, ou null se não há nenhuma.
	 */
	public EvoStateLinkInterface getLink( EvoStateEventInterface event );
}
