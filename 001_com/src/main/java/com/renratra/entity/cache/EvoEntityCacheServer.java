/*
 * Stores values in a tree of EvoCacheNode objects addressed by a path of keys, where each key but
 * the last selects a nested node. put creates missing nodes on the way down, while get and clear
 * return null or false when a node along the path is absent.
 */
package com.renratra.entity.cache;

public class EvoEntityCacheServer {
	private final EvoCacheNode root = new EvoCacheNode();
	
	/**
	 * Wraps the failing key in !!, so path a, x, c failing at index 1 reads Root > a > !!x!! > c.
	 */
	private void throwNoSuchNodeException(int at, Object... path){
		String result = "Invalid cache path \n";
		if (path==null){
			result += "null";
		} else {
			if (path.length == 0){
				result += "(empty path)";
			} else {
				result += "Root > ";
				for (int i=0; i<path.length; i++){
					result += ((i==at) ? "!!" : "") + (path[i]==null ? "NULL" : path[i]) + ((i==at) ? "!!" : "");
					if (path.length>i+1){
						result += " > ";
					}
				}
			}
		}
		throw new NoSuchNodeException(result);
	}
	
	/**
	 * With allTheWay false, the walk stops before the last key and returns its parent, so a
	 * single-key path returns the root.
	 */
	private EvoCacheNode getTargetNode(boolean silentError, boolean allTheWay, Object... path){
		EvoCacheNode result = null;
		if (path!=null && path.length>0) {
			result = root;
			for (int i=0; i<path.length-(allTheWay?0:1) && result!=null; i++){
				result = result.getNode(path[i]);
				if (result==null && !silentError){
					throwNoSuchNodeException(i, path);
				}
			}
		}
		return result;
	}
	
	public boolean clear(Object... path){
		boolean result = false;
		EvoCacheNode targetNode = getTargetNode(true, false, path);
		if (targetNode!=null){
			result = targetNode.deleteNodeOrLeaf(path[path.length-1])!= null;
		}
		return result;
	}
	
	public <RESULT_CLASS> RESULT_CLASS  get(Object... path){
		RESULT_CLASS  result = null;
		EvoCacheNode targetNode = getTargetNode(true, false, path);
		if (targetNode!=null) {
			// The cast is unchecked, so a wrong RESULT_CLASS shows up as ClassCastException where
			// the caller uses the result.
			result = (RESULT_CLASS) targetNode.getLeaf(path[path.length-1]);
		} 
		return result;
	}
	
	public void put(Object value, Object... path){
		// Creates any missing node along the path but its last key, which names the leaf. A null
		// value or an empty path is ignored.
		if (value!=null && path!=null && path.length>0){
			EvoCacheNode current = root;
			for (int i=0; i<path.length-1; i++){
				if (current.getNode(path[i])==null){
					current.setNode(path[i], new EvoCacheNode());
				}
				current = current.getNode(path[i]);
			}
			current.setLeaf(path[path.length-1], value);
		} else {
			// Reached for a null value, a null path or an empty path.
			throw new RuntimeException("Invalid arguments, cache insertions should specify at least two arguments (value and key)");
		}

	}
}
