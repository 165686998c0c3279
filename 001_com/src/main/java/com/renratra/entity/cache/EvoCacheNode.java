/*
 * Tree node of a cache. Child nodes and leaf values live in separate maps, so one key may name
 * both a child and a leaf at the same node.
 */
package com.renratra.entity.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Nó da árvore da cache: guarda nós filhos e folhas (valores), ambos indexados por chave.
 */
public class EvoCacheNode {
	private final Map<Object, EvoCacheNode> nodes = new HashMap<Object, EvoCacheNode>();
	private final Map<Object, Object> leaves = new HashMap<Object, Object>();

	public EvoCacheNode getNode(Object key){
		return nodes.get(key);
	}

	public void setNode(Object key, EvoCacheNode node){
		nodes.put(key, node);
	}

	public Object getLeaf(Object key){
		return leaves.get(key);
	}

	public void setLeaf(Object key, Object value){
		leaves.put(key, value);
	}

	/**
	 * Remove o nó (com tudo o que está abaixo dele) e a folha com esta chave. Devolve o que foi
	 * removido (o nó, se existia), ou null se não havia nada.
	 */
	public Object deleteNodeOrLeaf(Object key){
		// The key is removed from both maps. When both held something, the node is returned and
		// the leaf is dropped without being returned.
		EvoCacheNode node = nodes.remove(key);
		Object leaf = leaves.remove(key);
		return node != null ? node : leaf;
	}
}
