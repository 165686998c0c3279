/*
 * Serves as the single entry point for request (pedido) operations that span more than one record.
 * It lists requests through PedidosDataProvider, filtered by an SQL Expression and by the caller's
 * user type. It changes a request's state, records a transition and mails the request's creator.
 * It also reads comments and events, and posts comments with attached files. The listing methods
 * differ only in the Expression they pass to getRequestRows, which wraps each joined row in a
 * RequestObject and then in an EvoRequestRow. User lookups go through the provider's user data
 * provider, which may be absent, so the user-returning methods can yield null.
 */
package com.renratra.module.pedidos.logic;

import com.renratra.adt.file.EvoFileObjectInterface;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.module.pedidos.data.EvoPedidosComentarioData;
import com.renratra.module.pedidos.data.EvoPedidosData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosTransicaoData;
import com.renratra.module.pedidos.logic.EvoRequestUserInterface.USER_TYPE;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.pedidos.provider.UserDataProviderInterface;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.utils.mail.SendMail;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.io.File;
import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

public class EvoRequestLogic {
	/**
	 * Created lazily on the first getInstance call; the private constructor keeps this the only
	 * instance.
	 */
	private static EvoRequestLogic instance;

	private EvoRequestLogic() {}
	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	public static synchronized EvoRequestLogic getInstance() {
		if (instance == null) {
			instance = new EvoRequestLogic();
		}
		return instance;
	}

	/**
	 * Builds a new list on each call in the provider's order; an empty query result gives an empty
	 * list, not null.
	 */
	public List<EvoRequestRow> getRequestRows(Expression where, USER_TYPE type, Integer userID) throws Exception {
		List<EvoRequestRow> result = new LinkedList<>();
		for (EvoJoinObject o:PedidosDataProvider.getProvider().getAllRequests(where, type, userID)) {
			result.add(new EvoRequestRow(new RequestObject(o)));
		}
		return result;
	}
	
	/**
	 * Current means not archived and with a state code other than CONCLUIDO or REJEITADO; the
	 * three conditions are combined with AND.
	 */
	public List<EvoRequestRow> getRequestCurrentRows(USER_TYPE type, Integer userID) throws Exception {
		return getRequestRows(
				new Field("evo_pedidos.arquivado_stamp").isEqual(null).
				and(new Field("evo_pedidos_estado.codigo").isDifferent("CONCLUIDO")).
				and(new Field("evo_pedidos_estado.codigo").isDifferent("REJEITADO")), type, userID);
	}
	
	/**
	 * Archived means any row with a non-null arquivado_stamp, whatever its state. An archived
	 * CONCLUIDO request therefore also appears in getRequestCompletedRows, which does not look at
	 * the stamp.
	 */
	public List<EvoRequestRow> getRequestArchivedRows(USER_TYPE type, Integer userID) throws Exception {
		return getRequestRows(
				new Field("evo_pedidos.arquivado_stamp").isDifferent(null), type, userID);
	}

	public List<EvoRequestRow> getRequestCompletedRows(USER_TYPE type, Integer userID) throws Exception {
		return getRequestRows(
				new Field("evo_pedidos_estado.codigo").isEqual("CONCLUIDO"), type, userID);
	}

	public List<EvoRequestRow> getRequestRejectedRows(USER_TYPE type, Integer userID) throws Exception {
		return getRequestRows(
				new Field("evo_pedidos_estado.codigo").isEqual("REJEITADO"), type, userID);
	}

	/**
	 * Returns false and changes nothing when request or its pedido is null. Otherwise it returns
	 * true once the state and the transition are saved, whether or not a mail goes out.
	 */
	public boolean changeState(RequestObject request, String newStateCode) throws Exception {
		boolean result = false;
		
		EvoPedidosData pedido = request == null ? null : request.getPedido();
		if (pedido != null) {
			// The new state is set and saved on the pedido before the transition is built, so
			// pedido.getEstado() below already gives the new state's id.
			EvoPedidosEstadoData newState = PedidosDataProvider.getProvider().getStateByCode(newStateCode);
			pedido.setToEstado(newState);
			pedido.save();
			//atualiza o estado no pedido
			
			//insere na tabela de transicoes
			EvoPedidosTransicaoData transicao = new EvoPedidosTransicaoData();
			// The transition records when the change happened, who made it (the current user, not
			// the creator) and which state it moved to.
			transicao.setInserted_stamp(new Timestamp(System.currentTimeMillis()));
			transicao.setEstado_id(pedido.getEstado());
			transicao.setPedido_id(pedido.getId());
			transicao.setUser_id(getCurrentUser().getUserId());
			transicao.setDescricao("Alteração do estado do pedido para '" + newState.getDescricao() + "'.");
			transicao.save();
			
			result = true;
			
			// The creator is found by scanning the full user list for a matching id. If none
			// matches, or the email is null or empty, no mail is sent, but the saved state change
			// still stands.
			Integer userId = pedido.getCriado_user_id();
			List<EvoUsrUserData> usersList = UsersDataProvider.getProvider().getUsers();
			EvoUsrUserData creator = null;
			for (EvoUsrUserData user:usersList) {
				if (user.getId().equals(userId)){
					creator = user;
					break;
				}
			}
			if (creator!=null && creator.getEmail()!=null && !creator.getEmail().isEmpty()) {
				SendMail mail = new SendMail(creator.getEmail(), "Pedido '"+request.getPedido().getTitulo() + "' submetido por " + request.getUserName(), 
						"Descricçã:" + request.getPedido().getDescricao() + ". Estado:" + "Pedido submetido '"+
						request.getPedido().getTitulo() + "' por " +request.getUserName() + " passou para " + newStateCode);
				mail.setSMTP_USER(System.getProperty("evo.mail.user", "requests@mail.example"));
				mail.setSMTP_PASS(System.getProperty("evo.mail.pass", "SMTP_PASSWORD"));
				mail.setSMTP_HOST("mail.example");
				mail.setSMTP_PORT(587);
				
				// Reached only after both saves have completed, so the state change stays saved
				// whatever happens with the mail.
				mail.sendMailAsync();
			}

		}
		return result;
	}

	/**
	 * A null userID or a missing user provider gives null without any lookup.
	 */
	public EvoRequestUserInterface getUser(Integer userID) throws Exception {
		EvoRequestUserInterface result = null;
		if (userID != null) {
			UserDataProviderInterface userProvider = PedidosDataProvider.getProvider().getUserDataProvider();
			if (userProvider != null) {
				result = userProvider.getUserByID(userID);
			}
		}
		return result;
	}

	/**
	 * Returns null when the provider has no user data provider; postComment checks for that case.
	 */
	public EvoRequestUserInterface getCurrentUser() throws Exception {
		EvoRequestUserInterface result = null;
		UserDataProviderInterface userProvider = PedidosDataProvider.getProvider().getUserDataProvider();
		if (userProvider != null) {
			result = userProvider.getCurrentUser();
		}
		return result;
	}

	public List<EvoPedidosComentarioData> getCommentsForRequest(EvoPedidosData pedido) throws Exception {
		return PedidosDataProvider.getProvider().getCommentsForRequest(pedido);
	}

	/**
	 * Does nothing when text or pedido is null, or when there is no current user. Files are saved
	 * only after the comment itself, and only when the list is non-empty.
	 */
	public void postComment(EvoPedidosData pedido, String text, List<File> ficheiros) throws Exception {
		if (text!=null && pedido != null) {
			EvoPedidosComentarioData comment = new EvoPedidosComentarioData();
			EvoRequestUserInterface user = getCurrentUser();
			if (user != null) {
				comment.setComentario(text);
				comment.setUser_id(user.getUserId());
				comment.setToPedido_id(pedido);
				comment.save();
				
				if (ficheiros !=null && !ficheiros.isEmpty()) {
					PedidosDataProvider.getProvider().saveFicheirosForComentario(comment, ficheiros);
				}
			}
		}
	}

	public List<EvoPedidosTransicaoData> getEventsForRequest(EvoPedidosData pedido) throws Exception {
		return PedidosDataProvider.getProvider().getEventsForRequest(pedido);
	}


	public List<EvoFileObjectInterface> getFicheirosForComentario(EvoPedidosComentarioData comentario) throws Exception {
		return PedidosDataProvider.getProvider().getFicheirosForComentario(comentario);
	}
}
