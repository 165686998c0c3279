/*
 * Builds the SMS web service client by hand on Axis 1. Two static operation descriptions give each
 * parameter's name, direction and XML type, and getWebServicesSoap12 returns a new stub bound to
 * the endpoint read from the system property at that moment. Each stub method makes a fresh Call
 * from its description, sends the inputs in order and turns the returned value into an int code.
 * getClientStatus also copies every output parameter into the caller's holders, matching them by
 * name.
 */
package com.renratra.sms.optimus;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis 1 client of the SMS Pro service (document/literal, SOAP 1.2). The endpoint is the system
 * property "sms.optimus.endpoint", by default the service on this machine
 * (http://localhost:8095/optimus/WebServices.asmx).
 */
public class WebServicesLocator extends Service implements WebServices {
	private static final long serialVersionUID = 1L;
	public static final String ENDPOINT_PROPERTY = "sms.optimus.endpoint";
	public static final String DEFAULT_ENDPOINT = "http://localhost:8095/optimus/WebServices.asmx";
	public static final String NAMESPACE = "urn:optimus-sms-pro";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Names of getClientStatus's outputs, in the same order as its holder arguments; the two are
	 * paired by index, so they must change together.
	 */
	private static final String[] STATUS_OUT = {"strAccountNumber", "intMSISDN", "strSubscriptionDate", "strPlanName",
			"bolOnNet", "bolPeriod", "strCurrentDate", "intUsedSms", "intPlannedSms", "intContractedSms", "intFreeSms",
			"intRollOverSms", "intAvailableSms", "strNextDate", "intNextPlanned", "intNextContracted", "intNextFree",
			"intNextAvailable"};
	/**
	 * Built once when the class loads; both operations return an int result element named after
	 * the operation followed by Result.
	 */
	private static final OperationDesc GET_CLIENT_STATUS = operation("getClientStatus", new String[]{"strUser", "strPassword"}, STATUS_OUT);
	/**
	 * sendSMS has no output parameters, only the int result.
	 */
	private static final OperationDesc SEND_SMS = operation("sendSMS", new String[]{"strUser", "strPassword", "strNumber", "strMessage"}, new String[0]);

	@Override
	public WebServicesSoap getWebServicesSoap12() throws ServiceException {
		try {
			// The property is read on every call, so changing it affects only stubs made
			// afterwards.
			return new Soap12Stub(new URL(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT)), this);
		} catch(MalformedURLException | AxisFault e) {
			// Both a bad URL and an Axis fault are wrapped, so callers handle a single exception
			// type.
			throw new ServiceException(e);
		}
	}

	/**
	 * Parameter types follow the names: "str" a string, "int" an int, "bol" a boolean.
	 */
	private static OperationDesc operation(String name, String[] in, String[] out) {
		OperationDesc oper = new OperationDesc();
		oper.setName(name);
		// Inputs are added before outputs; invoke's argument array is matched to the IN parameters
		// in this order.
		for(String p : in) {
			oper.addParameter(parameter(p, ParameterDesc.IN));
		}
		for(String p : out) {
			oper.addParameter(parameter(p, ParameterDesc.OUT));
		}
		// Every operation here returns an xsd:int.
		oper.setReturnType(new QName(XSD, "int"));
		oper.setReturnClass(int.class);
		// For example, sendSMS reads its result from the element sendSMSResult in NAMESPACE.
		oper.setReturnQName(new QName(NAMESPACE, name + "Result"));
		// Wrapped document/literal: the operation's element wraps its parameters.
		oper.setStyle(Style.WRAPPED);
		oper.setUse(Use.LITERAL);
		return oper;
	}

	private static ParameterDesc parameter(String name, byte mode) {
		// Any prefix other than str or int is typed boolean, as bolOnNet and bolPeriod are.
		boolean text = name.startsWith("str");
		boolean number = name.startsWith("int");
		// The two final flags say the parameter is carried in neither the request header nor the
		// response header.
		return new ParameterDesc(new QName(NAMESPACE, name), mode, new QName(XSD, text ? "string" : number ? "int" : "boolean"),
				text ? String.class : number ? int.class : boolean.class, false, false);
	}

	private static class Soap12Stub extends Stub implements WebServicesSoap {
		private static final long serialVersionUID = 1L;

		/**
		 * Sets Stub's protected fields directly; every Call made from this stub targets the URL
		 * given here.
		 */
		Soap12Stub(URL endpoint, javax.xml.rpc.Service service) throws AxisFault {
			super.service = service;
			super.cachedEndpoint = endpoint;
		}

		private Call call(OperationDesc operation) throws RemoteException {
			Call call;
			try {
				// Stub's Call factory; its ServiceException is rethrown as an AxisFault, which is
				// a RemoteException, so that it fits the method's signature.
				call = _createCall();
			} catch(ServiceException e) {
				throw new AxisFault("Não foi possível criar a chamada SOAP", e);
			}
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperation(operation);
			call.setUseSOAPAction(true);
			// The SOAPAction is NAMESPACE, a slash and the operation name; for sendSMS it ends in
			// "/sendSMS".
			call.setSOAPActionURI(NAMESPACE + "/" + operation.getName());
			// No SOAP encoding style, as literal use requires.
			call.setEncodingStyle(null);
			// Elements are sent without xsi:type attributes.
			call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
			// Sends a SOAP 1.2 envelope, matching the port's name.
			call.setSOAPVersion(SOAPConstants.SOAP12_CONSTANTS);
			call.setOperationName(new QName(NAMESPACE, operation.getName()));
			return call;
		}

		private static int result(Object response) throws RemoteException {
			// A RemoteException that comes back as the response is thrown, not converted.
			if(response instanceof RemoteException) {
				throw (RemoteException) response;
			}
			// Converts the response to int; the boxed result is unboxed on return.
			return (Integer) JavaUtils.convert(response, int.class);
		}

		@Override
		public int getClientStatus(String strUser, String strPassword, StringHolder strAccountNumber, IntHolder intMSISDN,
				StringHolder strSubscriptionDate, StringHolder strPlanName, BooleanHolder bolOnNet, BooleanHolder bolPeriod,
				StringHolder strCurrentDate, IntHolder intUsedSms, IntHolder intPlannedSms, IntHolder intContractedSms,
				IntHolder intFreeSms, IntHolder intRollOverSms, IntHolder intAvailableSms, StringHolder strNextDate,
				IntHolder intNextPlanned, IntHolder intNextContracted, IntHolder intNextFree, IntHolder intNextAvailable)
				throws RemoteException {
			Call call = call(GET_CLIENT_STATUS);
			// The code is read first; the output parameters can be taken from the Call only after
			// invoke returns.
			int code = result(call.invoke(new Object[]{strUser, strPassword}));
			Map<?, ?> output = call.getOutputParams();
			Object[] holders = {strAccountNumber, intMSISDN, strSubscriptionDate, strPlanName, bolOnNet, bolPeriod,
					strCurrentDate, intUsedSms, intPlannedSms, intContractedSms, intFreeSms, intRollOverSms, intAvailableSms,
					strNextDate, intNextPlanned, intNextContracted, intNextFree, intNextAvailable};
			for(int n = 0; n < holders.length; n++) {
				Object value = output.get(new QName(NAMESPACE, STATUS_OUT[n]));
				// A missing output leaves that holder as the caller set it.
				if(value == null) {
					continue;
				}
				// The holder's type chooses the conversion; anything that is neither a
				// StringHolder nor an IntHolder is treated as a BooleanHolder.
				if(holders[n] instanceof StringHolder) {
					((StringHolder) holders[n]).value = (String) JavaUtils.convert(value, String.class);
				} else if(holders[n] instanceof IntHolder) {
					((IntHolder) holders[n]).value = (Integer) JavaUtils.convert(value, int.class);
				} else {
					((BooleanHolder) holders[n]).value = (Boolean) JavaUtils.convert(value, boolean.class);
				}
			}
			return code;
		}

		@Override
		public int sendSMS(String strUser, String strPassword, String strNumber, String strMessage) throws RemoteException {
			// A fresh Call for each send; the four strings go in the order of SEND_SMS's inputs.
			return result(call(SEND_SMS).invoke(new Object[]{strUser, strPassword, strNumber, strMessage}));
		}
	}
}
