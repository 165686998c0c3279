/*
 * Contract for a state machine that moves between states as events are fired at it.
 */
package com.renratra.statemachine;

/**
 * Máquina de estados que muda de estado ao receber eventos.
 */
public interface EvoStateMachineInterface {

	public void fireEvent( EvoStateEventInterface event ) throws Exception;

	public EvoStateInterface getCurrentState();
}
