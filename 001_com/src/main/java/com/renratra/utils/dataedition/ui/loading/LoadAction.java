/*
 * Has a single method, so a lambda fits; an Exception it throws is rethrown by doLoading().
 */
package com.renratra.utils.dataedition.ui.loading;

/**
 * Work run by a LoadingDialog.
 */
public interface LoadAction {

	public void run() throws Exception;
}
