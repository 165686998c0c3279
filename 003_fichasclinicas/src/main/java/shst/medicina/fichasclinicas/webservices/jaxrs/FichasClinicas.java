/*
 * Declares an interface with no members for the fichasclinicas services.
 */
package shst.medicina.fichasclinicas.webservices.jaxrs;

public interface FichasClinicas {
}
