/*
 * Row class for a file attachment. It belongs to a request through toPedido_id, or to a comment
 * through toComentario_id, and it exposes its name, MIME type and bytes through
 * EvoFileObjectInterface. The File constructor reads the whole content into the row; the saver
 * then sets the link, the date and the user before save.
 */
package com.renratra.module.pedidos.data;

import com.renratra.adt.file.EvoFileObjectInterface;
import com.renratra.utils.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

/**
 * A file given with a request, or with one of its comments (table evo_pedidos_ficheiros): its name,
 * type and content, when and by whom it was added.
 */
public class EvoPedidosFicheirosData extends EvoPedidosDataObject implements EvoFileObjectInterface {
	static {
		// Two references give the fields toPedido_id and toComentario_id. Which one is set decides
		// whether the file counts as the request's own or a comment's.
		define(EvoPedidosFicheirosData.class, "evo_pedidos_ficheiros", new String[] {"pedido_id", "comentario_id", "nome", "mime_type", "ficheiro",
				"data_adicionado", "adicionado_user_id"}, "pedido_id", EvoPedidosData.class, "comentario_id", EvoPedidosComentarioData.class);
	}

	/**
	 * Empty row: all columns unset until they are set or loaded.
	 */
	public EvoPedidosFicheirosData() {
		super();
	}

	/**
	 * Holds the name, type and content of the file.
	 */
	public EvoPedidosFicheirosData(File file) throws IOException {
		set("nome", file.getName());
		set("mime_type", FileUtils.getMimeType(file));
		set("ficheiro", FileUtils.getBytesFromFile(file));
	}

	public void setToPedido_id(EvoPedidosData pedido) {
		set("toPedido_id", pedido);
	}

	public void setToComentario_id(EvoPedidosComentarioData comentario) {
		set("toComentario_id", comentario);
	}

	public void setData_adicionado(Timestamp data) {
		set("data_adicionado", data);
	}

	public void setAdicionado_user_id(Integer userID) {
		set("adicionado_user_id", userID);
	}

	/**
	 * The three getters below read back what the File constructor set, or what was loaded.
	 */
	@Override
	public String getFileName() {
		return (String) get("nome");
	}

	@Override
	public String getMimeType() {
		return (String) get("mime_type");
	}

	@Override
	public byte[] getBytes() {
		return (byte[]) get("ficheiro");
	}
}
