/*
 * Data access for the requests' module, as a lazy singleton. Every query goes through the entity
 * provider fetched from Singleton on each call. Requests are loaded as join objects with their
 * state, type, priority and validation, and a standard user is limited to his own. Comments, files
 * and events are listed per request or comment. The replaceable USER_PROVIDER turns user ids into
 * EvoRequestUserInterface objects.
 */
package com.renratra.module.pedidos.provider;

import com.renratra.adt.file.EvoFileObjectInterface;
import com.renratra.entity.ForeignKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.module.pedidos.data.EvoPedidosComentarioData;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoValidacaoTecnicaData;
import com.renratra.module.pedidos.data.EvoPedidosFicheirosData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface.USER_TYPE;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.utils.Singleton;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Reads and writes the requests and what goes with them (states, priorities, types, comments, files
 * and events) through the program's entity provider (Singleton DEFAULT_OBJECT_PROVIDER).
 */
public class PedidosDataProvider {
	/**
	 * The users of the requests: by default the application's users (table evo_usr_user), the
	 * current one being Singleton USER_ID.
	 */
	public static UserDataProviderInterface USER_PROVIDER = new UserDataProviderInterface() {
		@Override
		public EvoRequestUserInterface getUserByID(Integer userID) throws Exception {
			// A null id returns null without a query.
			EvoUsrUserData user = userID == null ? null : getProvider().entities().load(EvoUsrUserData.class, userID);
			return user == null ? null : new RequestUser(user);
		}

		@Override
		public EvoRequestUserInterface getCurrentUser() throws Exception {
			// Looks up the id held in Singleton USER_ID; null there gives null.
			return getUserByID(getProvider().getCurrentUserID());
		}
	};

	/**
	 * Built on the first getProvider call.
	 */
	private static PedidosDataProvider provider = null;

	private PedidosDataProvider() {
	}

	/**
	 * Synchronized so two threads cannot build two instances.
	 */
	public static synchronized PedidosDataProvider getProvider() throws Exception {
		if(provider == null) provider = new PedidosDataProvider();
		return provider;
	}

	@SuppressWarnings("unchecked")
	private ProviderInterface<EvoDataObject<?>, EvoDataException> entities() {
		// Read from Singleton on every call, so it reflects whatever provider is registered there
		// at that time.
		return (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
	}

	/**
	 * A request with its state, and its type, priority and technical validation where it has them.
	 */
	public List<ForeignKey> getPedidoJoinRules() {
		ForeignKey tipo = new ForeignKey(EvoPedidosData.class, "evo_pedidos.tipo_id", EvoPedidosTipoData.class);
		ForeignKey prioridade = new ForeignKey(EvoPedidosData.class, "evo_pedidos.prioridade_id", EvoPedidosPrioridadeData.class);
		ForeignKey validacao = new ForeignKey(EvoPedidosData.class, "evo_pedidos.validacao_tecnica_id", EvoPedidosEstadoValidacaoTecnicaData.class);
		// These three are outer joins, so a request missing its type, priority or validation is
		// still listed.
		for(ForeignKey key : new ForeignKey[] {tipo, prioridade, validacao}) key.setJoin(ForeignKey.JOIN.OUTER);
		// The state's key keeps ForeignKey's own join setting.
		return Arrays.asList(new ForeignKey(EvoPedidosData.class, "evo_pedidos.estado", EvoPedidosEstadoData.class), tipo, prioridade, validacao);
	}

	/**
	 * The requests that match, newest first: a standard user gets only those he made.
	 */
	public List<EvoJoinObject> getAllRequests(Expression where, USER_TYPE type, Integer userID) throws Exception {
		if(type == USER_TYPE.STANDARD) {
			// Example: a standard user 7 with filter X gets X and criado_user_id = 7; with no
			// filter, just the second condition. Technicians and managers get the filter
			// unchanged.
			Expression own = new Field("evo_pedidos.criado_user_id").isEqual(userID);
			where = where == null ? own : where.and(own);
		}
		// Requests created at the same time are ordered by id, newest first.
		return entities().listLoad(getPedidoJoinRules(), where, "evo_pedidos.data_criacao DESC", "evo_pedidos.id DESC");
	}

	public EvoPedidosEstadoData getStateByCode(String code) throws Exception {
		// Looks the state up by its codigo column, not by id.
		return entities().load(EvoPedidosEstadoData.class, code, "codigo");
	}

	public EvoPedidosEstadoValidacaoTecnicaData getTecnicalValidationStatesByCode(String code) throws Exception {
		return entities().load(EvoPedidosEstadoValidacaoTecnicaData.class, code, "codigo");
	}

	public Iterable<EvoPedidosPrioridadeData> getAllPriorities() throws Exception {
		return getAll(EvoPedidosPrioridadeData.class);
	}

	/**
	 * Every row of the table (states, types...), in the order of their ids.
	 */
	public <T extends EvoDataObject<?>> List<T> getAll(Class<T> clazz) throws Exception {
		// Ordered by id, so combos list rows in insertion order.
		return entities().listLoad(clazz, "id");
	}

	public UserDataProviderInterface getUserDataProvider() {
		return USER_PROVIDER;
	}

	/**
	 * The user logged in (Singleton USER_ID).
	 */
	public Integer getCurrentUserID() {
		return (Integer) Singleton.getInstance("USER_ID");
	}

	public List<EvoPedidosComentarioData> getCommentsForRequest(EvoPedidosData pedido) throws Exception {
		// Comments are ordered oldest first, with ties broken by id.
		return entities().listLoad(EvoPedidosComentarioData.class, new Object[] {pedido.getId()}, new String[] {"pedido_id"}, new String[] {"inserted_stamp", "id"});
	}

	/**
	 * Stores the files with the comment, as added now by the current user.
	 */
	public void saveFicheirosForComentario(EvoPedidosComentarioData comentario, List<File> ficheiros) throws Exception {
		// One stamp is shared by all files of the comment.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for(File file : ficheiros) {
			// Reads each file whole. A read failure stops the loop, but files already saved stay
			// saved.
			EvoPedidosFicheirosData ficheiro = new EvoPedidosFicheirosData(file);
			// Only the comment link is set; a file with a comentario_id is left out of
			// EvoPedidosData.getFicheiros.
			ficheiro.setToComentario_id(comentario);
			ficheiro.setData_adicionado(now);
			ficheiro.setAdicionado_user_id(getCurrentUserID());
			ficheiro.save();
		}
	}

	public List<EvoFileObjectInterface> getFicheirosForComentario(EvoPedidosComentarioData comentario) throws Exception {
		// Copied into a new list to widen the element type to the interface.
		return new ArrayList<EvoFileObjectInterface>(entities().listLoad(EvoPedidosFicheirosData.class, new Object[] {comentario.getId()},
				new String[] {"comentario_id"}, new String[] {"id"}));
	}

	public List<EvoPedidosTransicaoData> getEventsForRequest(EvoPedidosData pedido) throws Exception {
		// Events use the same order as comments: oldest first, then by id.
		return entities().listLoad(EvoPedidosTransicaoData.class, new Object[] {pedido.getId()}, new String[] {"pedido_id"}, new String[] {"inserted_stamp", "id"});
	}

	/**
	 * One of the application's users: user level 0 (root) is a technician, 1 (administrator) a
	 * manager, any other a standard user.
	 */
	private static class RequestUser implements EvoRequestUserInterface {
		private final EvoUsrUserData user;

		RequestUser(EvoUsrUserData user) {
			this.user = user;
		}

		@Override
		public Integer getUserId() {
			return user.getId();
		}

		@Override
		public String getUserName() {
			return user.getName();
		}

		@Override
		public USER_TYPE getUserType() {
			// Example: level 0 gives TECHNICIAN, 1 gives MANAGER, and 2 or null gives STANDARD.
			Integer level = user.getUser_level();
			return level == null ? USER_TYPE.STANDARD : level == 0 ? USER_TYPE.TECHNICIAN : level == 1 ? USER_TYPE.MANAGER : USER_TYPE.STANDARD;
		}

		@Override
		public boolean equals(Object other) {
			// Equality depends only on the id, so two loads of the same user match. Other
			// implementations of the interface never count as equal.
			return other instanceof RequestUser && Objects.equals(getUserId(), ((RequestUser) other).getUserId());
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(getUserId());
		}
	}
}
