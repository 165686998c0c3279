/*
 * Service interface for getting the SOAP 1.2 port; it throws ServiceException when the port cannot
 * be made.
 */
package com.renratra.sms.optimus;

import javax.xml.rpc.ServiceException;

/**
 * The Optimus "SMS Pro" SOAP service, as its Axis 1 client sees it.
 */
public interface WebServices extends javax.xml.rpc.Service {
	public WebServicesSoap getWebServicesSoap12() throws ServiceException;
}
