package com.renratra.utils.paises;

/**
 * Carregador da lista de países: o seu class loader lê a página guardada (Filter.FILE) que
 * Filter percorre.
 */
public class PaisesLoader {
}
