/*
 * Callback for submitted requests.
 */
package com.renratra.module.pedidos.logic;

/**
 * Hears the requests submitted in the requests' screen.
 */
public interface EvoRequestListener {
	public void requestSubmited(RequestObject request);
}
