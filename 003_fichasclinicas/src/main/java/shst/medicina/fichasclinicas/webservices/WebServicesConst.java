/*
 * Holds the session attribute key under which the logged-in user is stored.
 */
package shst.medicina.fichasclinicas.webservices;

public interface WebServicesConst {
	
	public static final String USER_SESSION_STORE_VAR = "user";
	
}
