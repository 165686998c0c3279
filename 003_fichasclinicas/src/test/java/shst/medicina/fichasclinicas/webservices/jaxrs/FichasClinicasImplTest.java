/*
 * Runs the webapp inside an embedded Jetty server against two freshly built PostgreSQL databases
 * and checks the REST endpoints through real HTTP calls. start recreates both databases, loads the
 * schema scripts and inline rows, publishes the database URLs as system properties, then starts
 * the server on a free port. Each test has its own HttpClient and cookie store, so a login session
 * lasts only within that test. Database state is shared by all tests of the class.
 */
package shst.medicina.fichasclinicas.webservices.jaxrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the web service in Jetty, as deployed from src/main/webapp, over two test databases.
 */
public class FichasClinicasImplTest {
	private static final String DB = "jdbc:postgresql://localhost:5432/";
	private static final ObjectMapper JSON = new ObjectMapper();
	private static Server server;
	private static String base;
	/**
	 * An instance field, and JUnit builds a new instance per test method, so each test starts with
	 * no cookies and no session.
	 */
	private HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	private static void sql(String database, String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(DB + database, "postgres", "postgres")) {
			// The concatenated scripts go through one execute call, so the whole text is sent as a
			// single multi-statement string.
			c.createStatement().execute(sql);
		}
	}

	private static String resource(String name) throws Exception {
		return new String(FichasClinicasImplTest.class.getResourceAsStream(name).readAllBytes(), StandardCharsets.UTF_8);
	}

	@BeforeClass
	public static void start() throws Exception {
		for (String db : new String[] {"fichas_test", "siprp_test"}) {
			// Drop and create run while connected to the postgres database, so neither test
			// database is in use, and every run starts blank.
			sql("postgres", "DROP DATABASE IF EXISTS " + db);
			sql("postgres", "CREATE DATABASE " + db);
		}
		sql("fichas_test", resource("/sql/schema.sql") + resource("/sql/fichasclinicas.sql"));
		// The rows include an inactive company, a company with a cancellation date, an inactive
		// establishment, a worker with a dismissal date and an inactive worker; the listing test
		// expects each of them to be left out.
		sql("siprp_test", resource("/sql/siprp.sql")
				+ "INSERT INTO empresas (id, designacao_social, actividade, inactivo, data_cancelamento) VALUES"
				+ " (1, 'Metalúrgica Alfa', 'Metalurgia', 'n', NULL), (2, 'Beta Construções', 'Construção', 'n', NULL),"
				+ " (3, 'Gama', NULL, 'y', NULL), (4, 'Delta', NULL, 'n', '2020-01-01');"
				+ "INSERT INTO estabelecimentos (id, nome, localidade, empresa_id, inactivo) VALUES"
				+ " (1, 'Sede', 'Lisboa', 1, 'n'), (2, 'Fábrica', 'Porto', 1, 'n'), (3, 'Armazém', 'Braga', 1, 'y');"
				+ "INSERT INTO trabalhadores (id, nome, sexo, data_nascimento, data_admissao, funcao_proposta, local_trabalho, estabelecimento_id, inactivo, data_demissao) VALUES"
				+ " (1, 'João Silva', 'm', '1980-05-01', '2010-02-01', 'Soldador', 'Oficina', 1, 'n', NULL),"
				+ " (2, 'Maria Santos', 'f', NULL, NULL, NULL, NULL, 1, 'n', NULL),"
				+ " (3, 'Rui Costa', 'm', NULL, NULL, NULL, NULL, 1, 'n', '2015-01-01'), (4, 'Ana Reis', 'f', NULL, NULL, NULL, NULL, 1, 'y', NULL)");
		// Set before server.start(), so they are already present when the webapp starts.
		System.setProperty("fichas.db.url", DB + "fichas_test");
		System.setProperty("siprp.db.url", DB + "siprp_test");
		// Port 0 lets the system pick a free port; the actual port is read back from the first
		// connector after start.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the webapp use the classes already on the test classpath.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/rest/fichasclinicas/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private String text(String path, String post) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (post != null) {
			request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(post));
		}
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		// Every call must answer 200, even a refused login or an expired session; failures are
		// reported inside the JSON, under messages.
		assertEquals(200, response.statusCode());
		return response.body();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> call(String path, Object post) throws Exception {
		return JSON.readValue(text(path, post == null ? null : JSON.writeValueAsString(post)), Map.class);
	}

	private Map<String, Object> login() throws Exception {
		return call("doLogin", Map.of("user", "admin", "pass", "admin"));
	}

	private List<?> list(String path) throws Exception {
		return get(call(path, null), "data");
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object json, Object... path) {
		for (Object key : path) {
			json = key instanceof Integer ? ((List<Object>) json).get((Integer) key) : ((Map<String, Object>) json).get(key);
		}
		return (T) json;
	}

	/**
	 * The values of one property of the listed rows.
	 */
	private static List<Object> names(List<?> rows, String name) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows) {
			names.add(get(row, name));
		}
		return names;
	}

	/**
	 * The first column of the first row that the query gives in the fichas database.
	 */
	private static Object value(String query, Object parameter) throws Exception {
		try (Connection c = DriverManager.getConnection(DB + "fichas_test", "postgres", "postgres")) {
			PreparedStatement statement = c.prepareStatement(query);
			statement.setObject(1, parameter);
			ResultSet rs = statement.executeQuery();
			// Null when the query gives no row.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static Object tipo(String codigo) throws Exception {
		// Looks the id up by codigo, so the tests do not depend on the serial value the scripts
		// gave each kind.
		return value("SELECT id FROM fc_tipo_ficha WHERE codigo = ?", codigo);
	}

	@Test
	public void logsInOnlyWithGoodCredentials() throws Exception {
		Map<String, Object> refused = call("doLogin", Map.of("user", "admin", "pass", "errada"));
		// A wrong password still answers 200, with a SECURITYEXCEPTION message and data false.
		assertEquals("SECURITYEXCEPTION", get(refused, "messages", 0, "type"));
		assertEquals(false, refused.get("data"));
		Map<String, Object> logged = login();
		assertEquals(true, logged.get("success"));
		assertEquals("Administrador", get(logged, "data", "username"));
		assertEquals("Consulta de enfermagem", get(logged, "data", "tipoFichas", 0, "descricao"));
		assertEquals(5, ((List<?>) get(logged, "data", "tipoFichas")).size());
	}

	@Test
	public void checkLoginAndLogoutFollowTheSession() throws Exception {
		// With an empty cookie store there is no session yet, so checkLogin is refused.
		assertEquals("SECURITYEXCEPTION", get(call("checkLogin", null), "messages", 0, "type"));
		login();
		Map<String, Object> active = call("checkLogin", null);
		assertEquals(true, active.get("success"));
		assertEquals("Administrador", get(active, "data", "username"));
		assertEquals(true, call("doLogout", Map.of()).get("success"));
		assertEquals(false, call("checkLogin", null).get("success"));
		// After logout, a data call reports SESSIONTIMEOUT rather than a security error.
		Map<String, Object> timeout = call("getEmpresas", null);
		assertEquals(false, timeout.get("success"));
		assertEquals("SESSIONTIMEOUT", get(timeout, "messages", 0, "type"));
	}

	@Test
	public void listsActiveCompaniesEstablishmentsAndWorkers() throws Exception {
		login();
		// The expected lists are sorted by name and leave out the inactive and cancelled rows
		// inserted in start.
		assertEquals(List.of("Beta Construções", "Metalúrgica Alfa"), names(list("getEmpresas"), "designacao_social"));
		assertEquals(List.of("Metalúrgica Alfa"), names(list("getEmpresas?filter=alfa"), "designacao_social"));
		assertEquals(List.of("Fábrica", "Sede"), names(list("getEstabelecimentos?empresaID=1"), "nome"));
		assertEquals(List.of("Sede"), names(list("getEstabelecimentos?empresaID=1&filter=sed"), "nome"));
		assertEquals(List.of("João Silva", "Maria Santos"), names(list("getTrabalhadores?estabelecimentoID=1"), "nome"));
		// The filter text has no accent while the matching name has one, so the search is expected
		// to ignore accents and case.
		assertEquals(List.of(1), names(list("getTrabalhadores?estabelecimentoID=1&filter=joao"), "id"));
	}

	@Test
	public void givesTheListsOfEachKindOfFicha() throws Exception {
		login();
		for (String codigo : new String[] {"ADMISSAO", "PERIODICA_INICIAL"}) {
			Map<String, Object> data = get(call("getDadosFichaFromBD?tipoFichaID=" + tipo(codigo), null), "data");
			assertEquals("Ensino básico", get(data, "habilitacoes", 0, "descricao"));
			assertEquals(4, ((List<?>) data.get("estadosCivis")).size());
			assertNull(data.get("motivos"));
		}
		Map<String, Object> ocasional = call("getDadosFichaFromBD?tipoFichaID=" + tipo("OCASIONAL"), null);
		// Only the third occasional reason asks for a detail text.
		assertEquals(List.of(false, false, true, false), names(get(ocasional, "data", "motivos"), "precisa_detalhe"));
		for (String codigo : new String[] {"ENFERMAGEM", "MEDICINA_CURATIVA"}) {
			Map<String, Object> data = get(call("getDadosFichaFromBD?tipoFichaID=" + tipo(codigo), null), "data");
			assertEquals(List.of("MC_ENF_ACIDENTE", "MC_ENF_DOENCA", "MC_ENF_OUTRO"), names(get(data, "motivos"), "codigo"));
			assertNull(data.get("habilitacoes"));
		}
	}

	@Test
	public void savesAFichaAndSoftDeletesARemovedRow() throws Exception {
		login();
		Map<String, Object> resumo = get(call("getResumoTrabalhador?trabalhadorID=1", null), "data");
		Map<String, Object> ficha = get(resumo, "dadosTrabalhador");
		// The summary prefills the ficha from the worker, establishment and company rows; the
		// stored lower-case sex comes back in upper case.
		assertEquals("M", ficha.get("trabalhador_sexo"));
		assertEquals("Metalurgia", ficha.get("empresa_ramo_actividade"));
		ficha.put("tipo_ficha_id", tipo("ADMISSAO"));
		Map<String, Object> created = call("sendFicha", Map.of("ficha", ficha, "habitos", Map.of("tabaco", true),
				"antecentesOcupacionaisAcidentesTrabalho", List.of(Map.of("descricao", "Queda", "dias_baixa", 3), Map.of("descricao", "Corte"))));
		assertEquals("Criação da ficha com sucesso!", get(created, "messages", 0, "messageData"));
		Map<String, Object> saved = get(created, "data");
		assertEquals("1980-05-01", get(saved, "ficha", "trabalhador_data_nascimento"));
		assertEquals(true, get(saved, "habitos", "tabaco"));
		List<Map<String, Object>> acidentes = get(saved, "antecentesOcupacionaisAcidentesTrabalho");
		assertEquals(2, acidentes.size());

		Map<String, Object> concluida = get(saved, "ficha");
		// Sending 0 for data_conclusao is expected to conclude the ficha, so the reply must carry
		// a non-null conclusion value.
		concluida.put("data_conclusao", 0);
		// Resending only the second accident removes the first, which must stay in its table with
		// deleted_user_name filled in.
		saved.put("antecentesOcupacionaisAcidentesTrabalho", List.of(acidentes.get(1)));
		Map<String, Object> updated = call("sendFicha", saved);
		assertEquals("Actualização da ficha com sucesso!", get(updated, "messages", 0, "messageData"));
		assertEquals(1, ((List<?>) get(updated, "data", "antecentesOcupacionaisAcidentesTrabalho")).size());
		assertNotNull(get(updated, "data", "ficha", "data_conclusao"));
		assertEquals("Administrador", value("SELECT deleted_user_name FROM fc_ficha_antecedentes_ocupacionais_acidentes_trabalho WHERE id = ?", get(acidentes, 0, "id")));

		Integer id = get(saved, "ficha", "id");
		assertEquals(id, get(call("getFicha?fichaID=" + id, null), "data", "ficha", "id"));
		// An unknown id answers with the invalid-ficha message instead of an HTTP error.
		assertEquals("Ficha Inválida!", get(call("getFicha?fichaID=999", null), "messages", 0, "messageData"));
		// Element 0 is the ficha made here, because the other saving test uses worker 2.
		Map<String, Object> fichas = get(call("getResumoTrabalhador?trabalhadorID=1", null), "data", "fichas", 0);
		assertEquals("Exame de admissão", fichas.get("tipo"));
		assertEquals(true, fichas.get("concluido"));
	}

	@Test
	public void anEmptyListSoftDeletesTheRowsLeft() throws Exception {
		login();
		Map<String, Object> ficha = get(call("getResumoTrabalhador?trabalhadorID=2", null), "data", "dadosTrabalhador");
		ficha.put("tipo_ficha_id", tipo("ADMISSAO"));
		Map<String, Object> saved = get(call("sendFicha", Map.of("ficha", ficha,
				"antecentesOcupacionaisAcidentesTrabalho", List.of(Map.of("descricao", "Queda")))), "data");
		Object acidente = get(saved, "antecentesOcupacionaisAcidentesTrabalho", 0, "id");
		// An empty list makes every accident row saved before it soft-deleted.
		saved.put("antecentesOcupacionaisAcidentesTrabalho", List.of());
		assertEquals("Actualização da ficha com sucesso!", get(call("sendFicha", saved), "messages", 0, "messageData"));
		assertEquals("Administrador", value("SELECT deleted_user_name FROM fc_ficha_antecedentes_ocupacionais_acidentes_trabalho WHERE id = ?", acidente));
	}

	@Test
	public void servesTheViews() throws Exception {
		// Called without login, and read as raw text because the views come back as HTML, not
		// JSON.
		String views = text("getViews", null);
		assertTrue(views.contains("<section id=\"view-login\">"));
		assertTrue(views.contains("<section id=\"view-ficha\">"));
	}
}
