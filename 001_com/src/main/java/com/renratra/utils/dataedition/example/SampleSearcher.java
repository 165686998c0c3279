/*
 * Holds three samples built once in the constructor: Ana, Bruno and Carla, numbered 1 to 3.
 * Searches go through them in that order. Each result row has three cells while getColumnNames
 * lists two, because cell 0 carries the sample object itself.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the names of three example objects kept in memory. Each row holds the object itself
 * first, then its name and number.
 */
public class SampleSearcher implements SearchExecuter {
	private final List<SamplePersistent> samples = new ArrayList<SamplePersistent>();

	public SampleSearcher() {
		String[] names = { "Ana", "Bruno", "Carla" };
		for (int i = 0; i < names.length; i++) {
			SamplePersistent sample = new SamplePersistent();
			sample.set(SamplePersistent.NOME, names[i]);
			sample.set(SamplePersistent.NUMERO, i + 1);
			samples.add(sample);
		}
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { "Nome", "Número" };
	}

	@Override
	public String getSearchTitle() {
		return "Procurar exemplo";
	}

	@Override
	public boolean hasDetails() {
		return false;
	}

	/**
	 * The names that hold the pattern, whatever the case.
	 */
	@Override
	public Virtual2DArray search(String pattern) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (SamplePersistent sample : samples) {
			String nome = (String) sample.get(SamplePersistent.NOME);
			// Both sides are lower-cased. The pattern "AR" matches only Carla, and an empty
			// pattern matches all three.
			if (nome.toLowerCase().contains(pattern.toLowerCase())) {
				rows.add(new Object[] { sample, nome, sample.get(SamplePersistent.NUMERO) });
			}
		}
		// No match gives an Object2DArray built from a zero-length array, not null.
		return new Object2DArray(rows.toArray(new Object[rows.size()][]));
	}

	@Override
	public void showDetails(SearchDialog dialog, Object id) throws Exception {
	}

	@Override
	public Integer[] getColumnWidths() {
		return null;
	}
}
