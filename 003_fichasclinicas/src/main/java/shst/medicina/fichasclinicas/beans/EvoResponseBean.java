package shst.medicina.fichasclinicas.beans;

import java.util.LinkedList;
import java.util.List;

/**
 * Generic result wrapper. success stays false until setSuccess is called.
 */
public class EvoResponseBean<T> {

	private boolean success;
	private T data;
	/**
	 * Starts empty so addMessage works on a fresh instance. After setMessages(null), later
	 * addMessage calls throw NullPointerException.
	 */
	private List<EvoMessageBean> messages = new LinkedList<>();
	
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}
	/**
	 * @param sucess the success to set
	 */
	public void setSuccess(boolean sucess) {
		this.success = sucess;
	}
	/**
	 * @return the data
	 */
	public T getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(T data) {
		this.data = data;
	}
	/**
	 * @return the messages
	 */
	public List<EvoMessageBean> getMessages() {
		return messages;
	}
	/**
	 * @param messages the messages to set
	 */
	public void setMessages(List<EvoMessageBean> messages) {
		this.messages = messages;
	}
	public void addMessage(EvoMessageBean message) {
		this.messages.add(message);
	}
}
