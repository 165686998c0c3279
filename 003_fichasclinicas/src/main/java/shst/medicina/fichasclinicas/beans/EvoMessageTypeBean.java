/*
 * Lists the four kinds a client message can have.
 */
package shst.medicina.fichasclinicas.beans;

/**
 * Kind of a message sent to the client: information, error, refused access, or no user in the
 * session (the client must log in again).
 */
public enum EvoMessageTypeBean {
	INFO, ERROR, SECURITYEXCEPTION, SESSIONTIMEOUT
}
