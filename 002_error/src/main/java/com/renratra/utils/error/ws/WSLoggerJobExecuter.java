/*
 * Sends one queued log job to the remote logging web service. The constructor sets up the base
 * client with the static host, port and credentials. execute first checks that the license server
 * is reachable. It then builds a LoggerBean from the job, the local machine and the WSLogger
 * properties, and encodes it as an XML document. buildConnection has to run after that encoding
 * because it reads loggerBeanXml to build the message. callService sends the message, captures the
 * reply as text and loads it as XML.
 */
package com.renratra.utils.error.ws;

import com.renratra.module.licensing.ws.services.CheckServices;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.error.beans.LoggerBean;
import com.renratra.utils.error.utils.GetDatabaseVersion;
import com.renratra.utils.network.proxy.EvoProxyObject;
import com.renratra.utils.ws.AbstractEvoWebServiceClient;
import com.renratra.utils.ws.senders.EvoCommonsHttpMessageSender;
import com.renratra.utils.xml.EvoXmlFileUtils;

import de.schlichtherle.util.ObfuscatedString;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.springframework.ws.client.WebServiceTransportException;

public class WSLoggerJobExecuter extends AbstractEvoWebServiceClient {

	/**
	 * Host and port are read once, when the class loads. If the registry's port text is not a
	 * number, parseInt throws and class initialization fails.
	 */
	private static final String AUTH_HOST = WsLoggerRegistry.getAuthHostLink();

	private static final Integer AUTH_PORT = Integer.parseInt(WsLoggerRegistry.getAuthPortLink());

	public static final String USERNAME = new ObfuscatedString(
			new long[] { -5871063307373763698L, 5097316874911808472L, -6449836727324180421L }).toString();

	public static final String PASSWORD = new ObfuscatedString(
			new long[] { -1300342163446627217L, -2041893442315406221L, -8935267459608405543L }).toString();

	/**
	 * Stays null until execute encodes the bean. buildConnection dereferences it, so calling that
	 * earlier throws a NullPointerException.
	 */
	private Document loggerBeanXml = null;

	private final WSLoggerJobBean job;

	private final WSLogger logger;

	private final GetDatabaseVersion dbVersion = new GetDatabaseVersion();

	public WSLoggerJobExecuter(final WSLoggerJobBean job, final WSLogger logger) throws Exception {
		super(new EvoCommonsHttpMessageSender(null), EvoProxyObject.getProxy(), AUTH_HOST, AUTH_PORT, "",
				USERNAME, PASSWORD);

		if (logger.debug) {
			System.out.println(this.getClass() + "-> starting " + job.getThrowable());
		}
		this.job = job;
		this.logger = logger;
	}

	protected void buildConnection() {
		setServerUrl(WsLoggerRegistry.getServerLink());
		setServiceUrl(WsLoggerRegistry.getServiceLink());
		setMessage(LoggerWsConstants.buildMessage(loggerBeanXml.getRootElement().asXML()));
	}

	protected boolean callService() throws UnknownHostException, UnsupportedEncodingException, DocumentException,
			FileNotFoundException, Exception {
		byte barray[] = null;
		InputStream input = null;

		StringWriter sw = new StringWriter();

		setSource(new StreamSource(new StringReader(getMessage())));
		setResult(new StreamResult(sw));

		sendAndReceive();

		// The reply text is turned into UTF-8 bytes and loaded as XML, and the loaded document is
		// not kept. Any exception from sendAndReceive or load propagates out of execute to the
		// sender thread.
		barray = sw.toString().getBytes("UTF-8");
		input = new ByteArrayInputStream(barray);

		EvoXmlFileUtils.load(input, null);

		return true;
	}

	public void execute() throws WebServiceTransportException, ConnectException, Exception {

		// When the license server is down, the job is dropped without an exception. The sender
		// thread therefore sees a normal return and does not re-queue it.
		if (CheckServices.isLicenseServerAlive()) {

			if (logger.debug) {
				System.out.println(this.getClass() + "-> sending " + job.getThrowable());
			}

			LoggerBean bean = getLoggerBean(job.getMsg(), job.getLevel(), job.getThrowable());

			loggerBeanXml = EvoXmlFileUtils.encodeObjectToDocument(bean, null);

			buildConnection();
			// The true returned by callService is ignored; a failed send is signalled only by an
			// exception.
			callService();
		} else {
			if (logger.debug) {
				System.out.println(this.getClass() + "-> license server down");
			}
		}

	}

	private LoggerBean getLoggerBean(String msg, Level level, Throwable throwable) {
		LoggerBean bean = new LoggerBean();

		// computer stays empty if the host-name lookup throws, and that triggers the fallback
		// below. The second lookup can throw as well, which leaves the bean's computer unset.
		String computer = "";
		try {
			computer = InetAddress.getLocalHost().getHostName();
			bean.setComputer(computer);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		// fall back to the full local address when no host name was found
		if ("".equals(computer)) {
			try {
				bean.setComputer(InetAddress.getLocalHost().toString());
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
		}

		String osVersion = System.getProperty("os.name");

		// Appends the OS version, then the patch level, each only when present and not "unknown".
		// For example, "Linux" plus version "5.15" gives "Linux 5.15". If os.name is null,
		// osVersion stays null.
		if (osVersion != null && System.getProperty("os.version") != null
				&& !"unknown".equals(System.getProperty("os.version"))) {
			osVersion += " " + System.getProperty("os.version");
			if (System.getProperty("sun.os.patch.level") != null
					&& !"unknown".equals(System.getProperty("sun.os.patch.level"))) {
				osVersion += " " + System.getProperty("sun.os.patch.level");
			}
		}

		// Caps the value at 64 characters; for example, a 70-character string keeps only its first
		// 64.
		if (osVersion != null && osVersion.length() > 64) {
			osVersion = osVersion.substring(0, 64);
		}

		StringWriter sw = null;
		PrintWriter pw = null;

		// The throwable's full stack trace is captured as text. With no throwable, sw stays null
		// and the bean gets an empty string.
		if (throwable != null) {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
		}

		Double databaseVersion = null;
		try {
			// Each report blocks here for about one second. If the query has not answered by then,
			// the result is null and is reported as "<unversioned>".
			databaseVersion = dbVersion.getVersion();
		} catch (Exception ex) {
			System.out.println("Ignoring: ");
			ex.printStackTrace(System.out);
		}

		bean.setLog(msg);
		bean.setJavaVersion(System.getProperty("java.version"));
		bean.setUserID((Integer) Singleton.getInstance("USER_ID"));
		bean.setUserName((String) Singleton.getInstance("USERNAME"));
		bean.setSoftwareName(logger.getProperty(LoggerProperties.SOFTWARE_NAME));
		bean.setSoftwareVersion(logger.getProperty(LoggerProperties.SOFTWARE_VERSION));
		bean.setProject(logger.getProperty(LoggerProperties.PROJECT));
		bean.setFreeMemory(Runtime.getRuntime().freeMemory());
		bean.setTotalMemory(Runtime.getRuntime().totalMemory());
		bean.setOsVersion(osVersion);
		// A null level, as from the two-argument log path, is reported as INFO.
		bean.setLevel(level == null ? Level.INFO.toString() : level.toString());
		bean.setProjectName(logger.getProperty(LoggerProperties.PROJECT_NAME));
		bean.setProjectVersion(logger.getProperty(LoggerProperties.PROJECT_VERSION));
		bean.setThrowable(sw == null ? "" : sw.toString());
		bean.setDbVersion(databaseVersion == null ? "<unversioned>" : databaseVersion.toString());

		return bean;
	}

	public static void main(String[] args) {
	}
}
