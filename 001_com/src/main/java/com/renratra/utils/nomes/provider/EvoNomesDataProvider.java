/*
 * A lazily created singleton that keeps the default entity provider found at construction and
 * loads NomesData rows keyed by the nome column.
 */
package com.renratra.utils.nomes.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.nomes.data.NomesData;

/**
 * Reads the first names of table nomes through the default object provider (Singleton
 * "DEFAULT_OBJECT_PROVIDER"), which must be set before the first getProvider.
 */
public class EvoNomesDataProvider {
	private static EvoNomesDataProvider instance = null;

	private final ProviderInterface<Persistent<?>, Exception> entityProvider;

	@SuppressWarnings("unchecked")
	private EvoNomesDataProvider() throws Exception {
		entityProvider = (ProviderInterface<Persistent<?>, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
		// When the constructor throws here, instance stays null, so the next getProvider tries
		// again.
		if(entityProvider == null) {
			throw new Exception("Sem ligação à base de dados dos nomes.");
		}
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized EvoNomesDataProvider getProvider() throws Exception {
		if(instance == null) {
			instance = new EvoNomesDataProvider();
		}
		return instance;
	}

	/**
	 * Null when the name was never recorded.
	 */
	public NomesData loadNomeByNome(String nome) throws Exception {
		// Looks the row up by its nome column; the name is passed unchanged, with no normalisation
		// here.
		return entityProvider.load(NomesData.class, nome, "nome");
	}
}
