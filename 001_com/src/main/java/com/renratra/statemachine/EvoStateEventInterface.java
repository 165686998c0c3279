package com.renratra.statemachine;

/**
 * Evento que pode ser disparado numa máquina de estados.
 */
public interface EvoStateEventInterface {
}
