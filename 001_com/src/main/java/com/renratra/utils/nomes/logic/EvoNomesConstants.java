/*
 * The names are kept in an interface, so an implementing class can use IGNORED_NAMES without
 * qualifying it.
 */
package com.renratra.utils.nomes.logic;

/**
 * First words of a full name that tell nothing of the person's sex: titles and names given to
 * both sexes. In lower case, as the first name is compared.
 */
public interface EvoNomesConstants {
	public static final String[] IGNORED_NAMES = {"dra", "sra", "eng", "exmo", "exma", "jesus"};
}
