/*
 * Tests EvoStateMachine with a door enum whose states return a link for each event; a link's jump
 * returns the next state or throws. The test opens the door. It then shows that a throwing link
 * and an event with no link both raise exceptions and leave the state where it was.
 */
package com.renratra.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EvoStateMachineTest {

	private enum Event implements EvoStateEventInterface { ABRIR, FECHAR }

	// a door: ABRIR goes from FECHADA to ABERTA; FECHAR from ABERTA fails
	private enum Door implements EvoStateInterface {
		FECHADA, ABERTA;

		public EvoStateLinkInterface getLink(EvoStateEventInterface event) {
			if (this == FECHADA && event == Event.ABRIR) {
				return new EvoStateLinkInterface() {
					public EvoStateInterface jump(EvoStateInterface from) {
						return ABERTA;
					}
				};
			}
			if (this == ABERTA && event == Event.FECHAR) {
				return new EvoStateLinkInterface() {
					public EvoStateInterface jump(EvoStateInterface from) throws Exception {
						throw new Exception("encravada");
					}
				};
			}
			// Every other state and event pair has no link, which the machine reports as having no
			// transitions.
			return null;
		}
	}

	@Test
	public void eventsMoveThroughLinksAndFailuresKeepTheState() throws Exception {
		EvoStateMachine machine = new EvoStateMachine(Door.FECHADA);
		machine.fireEvent(Event.ABRIR);
		assertSame(Door.ABERTA, machine.getCurrentState());
		try {
			machine.fireEvent(Event.FECHAR);
			fail();
		} catch (Exception e) {
			// The machine wraps the link's exception, so the link's message is found on the cause.
			assertEquals("encravada", e.getCause().getMessage());
		}
		try {
			machine.fireEvent(Event.ABRIR);
			fail();
		} catch (Exception e) {
			assertEquals("State <ABERTA> has no transitions for event <ABRIR>", e.getMessage());
		}
		assertSame(Door.ABERTA, machine.getCurrentState());
	}
}
