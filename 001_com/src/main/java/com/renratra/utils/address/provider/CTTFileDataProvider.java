/*
 * Parses semicolon-separated address text files, read from the classpath as ISO-8859-1, into
 * arrays of address beans. getProvider returns one lazily created instance, and each get method
 * opens the named resource, reads lines until end of file or the first blank line, splits each on
 * ';', trims the columns it needs and closes the reader. CTTImporter passes one postal-code file
 * to getLocalidades, getArterias and getCodigosPostais, whose columns 0 to 2 hold the distrito,
 * concelho and localidade codes.
 */
package com.renratra.utils.address.provider;

import com.renratra.utils.address.beans.CTTArteria;
import com.renratra.utils.address.beans.CTTCodigoPostal;
import com.renratra.utils.address.beans.CTTConcelho;
import com.renratra.utils.address.beans.CTTDistrito;
import com.renratra.utils.address.beans.CTTFreguesia;
import com.renratra.utils.address.beans.CTTLocalidade;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class CTTFileDataProvider {
	// *****************************************************************************
	// Variables
	// *****************************************************************************

	  private static CTTFileDataProvider instance = null;
	  private static final Object LOCK = new Object();
	  private static final String CHARSET_NAME = "ISO-8859-1";


	  // *****************************************************************************
	  // Main Methods
	  // *****************************************************************************

	  public static CTTFileDataProvider getProvider() throws Exception {
	    // Creation is guarded by LOCK, so concurrent first calls build only one instance.
	    synchronized (LOCK) {
	      if(instance == null) {
	        instance = new CTTFileDataProvider();
	      }
	    }
	    return instance;
	  }

	  private CTTFileDataProvider() {
	  }

	public CTTDistrito[] getDistritos(String fileName) throws Exception {
		// If the resource is missing, getResourceAsStream returns null and the InputStreamReader
		// constructor throws NullPointerException.
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTDistrito> distritos = new ArrayList<>();
		String line, split[];
		// Reading stops at the first empty or whitespace-only line, so any lines after it are
		// ignored.
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			// split drops trailing empty strings, so a line such as "11;" has one element and
			// split[1] throws ArrayIndexOutOfBoundsException.
			split = line.split(";");
			distritos.add(new CTTDistrito(split[0].trim(), split[1].trim()));
		}
		reader.close();
		return distritos.toArray(new CTTDistrito[distritos.size()]);
	}
	public CTTConcelho[] getConcelhos(String fileName) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTConcelho> concelhos = new ArrayList<>();
		String line, split[];
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			split = line.split(";");
			// Column 0 holds the distrito code and is passed last, after the code and description
			// from columns 1 and 2.
			concelhos.add(new CTTConcelho(split[1].trim(), split[2].trim(), split[0].trim()));
		}
		reader.close();
		return concelhos.toArray(new CTTConcelho[concelhos.size()]);
	}
	public CTTLocalidade[] getLocalidades(String fileName) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTLocalidade> localidades = new ArrayList<>();
		String line, split[];
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			split = line.split(";");
			// Columns 0 to 3 are distrito code, concelho code, localidade code and name, passed in
			// the order code, name, concelho, distrito.
			localidades.add(new CTTLocalidade(split[2].trim(), split[3].trim(), split[1].trim(), split[0].trim()));
		}
		reader.close();
		return localidades.toArray(new CTTLocalidade[localidades.size()]);
	}
	public CTTFreguesia[] getFreguesias(String fileName) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTFreguesia> freguesias = new ArrayList<>();
		String line, split[];
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			split = line.split(";");
			freguesias.add(new CTTFreguesia(split[2].trim(), split[3].trim(), split[1].trim(), split[0].trim()));
		}
		reader.close();
		return freguesias.toArray(new CTTFreguesia[freguesias.size()]);
	}
	public CTTArteria[] getArterias(String fileName) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTArteria> arterias = new ArrayList<>();
		String line, split[], codigo, descricao, tipoArteria, primeiraPreposicao, titulo, segundaPreposicao, designacao, local, troco, codigoLocalidade, codigoConcelho, codigoDistrito;
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			split = line.split(";");
			// Columns 4 to 11 hold the artéria code and its name parts; columns 3, 12 and 13 are
			// not read here.
			codigo = split[4].trim();
			tipoArteria = split[5].trim();
			primeiraPreposicao = split[6].trim();
			titulo = split[7].trim();
			segundaPreposicao = split[8].trim();
			designacao = split[9].trim();
			local = split[10].trim();
			troco = split[11].trim();
			codigoLocalidade = split[2].trim();
			codigoConcelho = split[1].trim();
			codigoDistrito = split[0].trim();
			// Each non-empty part is followed by a space and local is prefixed with "- ", so tipo
			// "Rua", first preposição "de", designação "Alfa" and local "Beta" give "Rua de Alfa -
			// Beta"; with local empty, the trailing space is removed by the trim below.
			descricao = (tipoArteria.length() > 0 ? tipoArteria + " " : "")
					+ (primeiraPreposicao.length() > 0 ? primeiraPreposicao + " " : "")
					+ (titulo.length() > 0 ? titulo + " " : "")
					+ (segundaPreposicao.length() > 0 ? segundaPreposicao + " " : "")
					+ (designacao.length() > 0 ? designacao + " " : "")
					+ (local.length() > 0 ? "- " + local : "");
			arterias.add(new CTTArteria(
					codigo,
					descricao.trim(),
					tipoArteria,
					primeiraPreposicao,
					titulo,
					segundaPreposicao,
					designacao,
					local,
					troco,
					codigoLocalidade,
					codigoConcelho,
					codigoDistrito
			));
		}
		reader.close();
		return arterias.toArray(new CTTArteria[arterias.size()]);
	}
	public CTTCodigoPostal[] getCodigosPostais(String fileName) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(fileName),Charset.forName(CHARSET_NAME)));
		ArrayList<CTTCodigoPostal> codigos = new ArrayList<>();
		String line, split[], codigoPostal4, codigoPostal3, codigoPostalLocalidade, codigoDistrito, codigoConcelho, codigoLocalidade, codigoArteria;
		while( (line = reader.readLine()) != null && line.trim().length() > 0) {
			split = line.split(";");
			// Columns 14 to 16 hold the cp4 and cp3 parts and the postal locality name; column 4,
			// the artéria code, may be empty.
			codigoPostal4 = split[14].trim();
			codigoPostal3 = split[15].trim();
			codigoPostalLocalidade = split[16].trim();
			codigoArteria = split[4].trim();
			codigoLocalidade = split[2].trim();
			codigoConcelho = split[1].trim();
			codigoDistrito = split[0].trim();
			codigos.add(new CTTCodigoPostal(
					codigoPostal4,
					codigoPostal3,
					codigoPostalLocalidade,
					codigoArteria,
					codigoLocalidade,
					codigoConcelho,
					codigoDistrito
			));
		}
		reader.close();
		return codigos.toArray(new CTTCodigoPostal[codigos.size()]);
	}
}
