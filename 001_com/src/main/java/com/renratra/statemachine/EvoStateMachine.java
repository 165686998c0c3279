package com.renratra.statemachine;

/**
 * Classe simples que permite a implementação da fábrica de estados pois permite o disparo de eventos (evitando assim
 * que o objecto esteja acoplado a uma interface tal como a especificada pelo EvoStateMachineInterface).
 * 
 * Esta classe é indicada para substituir o uso de switch/case para o controle de acções.
 */
public class EvoStateMachine implements EvoStateMachineInterface {

	/**
	 * Estado actual.
	 */
	private EvoStateInterface currentState = null;
	
	/**
	 * Implementa o construtor da máquina de estados fornecendo um estado inicial.
	 * 
	 * @param initialState O estado inicial.
	 */
	public EvoStateMachine( EvoStateInterface initialState ) {
		super();
		// Rejecting null here keeps currentState non-null, so fireEvent can always call getLink.
		if ( initialState == null ) {
			throw new IllegalArgumentException( "Initial state cannot be null" );
		}
		this.currentState = initialState;
	}

	/**
	 * Dispara o evento na máquina de estados e faz com que ela actualize o seu estado consoante as ligações
	 * definidas e os actos definidos em cada ligação.
	 * 
	 * @param event A ser disparado.
	 */
	@Override
	public void fireEvent( EvoStateEventInterface event ) throws Exception {
		EvoStateLinkInterface link = this.currentState.getLink( event );
		if ( link != null ) {
			try {
				// The state changes only after jump succeeds. The error message therefore names
				// the state the jump left from.
				EvoStateInterface state = link.jump( this.currentState );
				// A null result from jump leaves the machine in its current state.
				if ( state != null ) {
					this.currentState = state;
				}
			}
			catch( Exception e ) {
				throw new Exception( "Error jumping from state <" + this.currentState + "> triggered by event <" + event + ">", e );
			}
		}
		else {
			// An event with no link is an error, not a silent no-op.
			throw new Exception( "State <" + this.currentState + "> has no transitions for event <" + event + ">" );
		}
	}

	/**
	 * Permite saber o estado em que a máquina de estados se encontra de momento.
	 * 
	 * @return O estado em que a máquina de estados se encontra.
	 */
	@Override
	public EvoStateInterface getCurrentState() {
		return this.currentState;
	}

}
