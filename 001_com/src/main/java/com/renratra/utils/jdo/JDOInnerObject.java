package com.renratra.utils.jdo;

/**
 * Interface que deve ser implementada pelas "classes internas" dos objetos-datamodel
 * que estao ancorados no jdo. É a classe que implementa esta interface que sera persistida.
 * A forma como o framework persiste esta "classe interna" eh de acordo com a implementacao
 * jdo que esta sendo utilizada.
 */
public interface JDOInnerObject {

	/**
	 * Metodo utilizados para gravar o campo fieldName da classeinterna
	 * @param fieldName a estring identificando o campo que deve ter seu
	 * data modificado
	 * @param value o valor do campo
	 */
	public void setField(String fieldName, Object value);

	/**
	 * Metodo utilizados para obter o valor do campo fieldName da classe
	 * interna. Deve retornar null se nao existir o campo
	 * @param fieldName a string identificando o campo
	 * @return o valor do campo
	 */
	public Object getField(String fieldName);

	/**
	 * Metodo utilizados para obter a JDOObject que esta fazendo a persistencia
	 * do objeto. É uma classe que extende JDOObject.
	 * @return a classe externa
	 */
	public Class getOuterClass();

	/**
	 * Meotod utilizado para obter uma instancia da JDOObject a partir da classe
	 * interna
	 * @return um jdoObject
	 */
	public JDOObject getOuterClassInstance();

}
