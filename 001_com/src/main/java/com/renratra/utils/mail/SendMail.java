/*
 * Holds the recipients, subject and text of one message, plus optional SMTP settings given through
 * setters. sendMail builds a fresh JavaMail session from those settings on every call, so the
 * setters must run before sending. sendMailAsync runs the same send on a separate thread.
 */
package com.renratra.utils.mail;

import com.renratra.utils.error.ErrorLogger;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * One text mail, sent with JavaMail through an SMTP server (port 25 unless set). When an SMTP user
 * is set, he is the sender and logs in with his password; TLS is used where the server offers it.
 */
public class SendMail {
	private final String to;
	private final String subject;
	private final String text;
	private String smtpUser = null;
	private String smtpPass = null;
	private String smtpHost = null;
	private int smtpPort = 25;

	/**
	 * @param to The addresses, separated by commas.
	 */
	public SendMail(String to, String subject, String text) {
		this.to = to;
		this.subject = subject;
		this.text = text;
	}

	public void setSMTP_USER(String user) {
		smtpUser = user;
	}

	public void setSMTP_PASS(String password) {
		smtpPass = password;
	}

	public void setSMTP_HOST(String host) {
		smtpHost = host;
	}

	public void setSMTP_PORT(int port) {
		smtpPort = port;
	}

	public void sendMail() throws MessagingException {
		Properties properties = new Properties();
		// Properties rejects null values, so smtpHost must be set before sendMail is called.
		properties.put("mail.smtp.host", smtpHost);
		properties.put("mail.smtp.port", String.valueOf(smtpPort));
		// Authentication is requested only when a user is set; for example, a set user gives
		// "true".
		properties.put("mail.smtp.auth", String.valueOf(smtpUser != null));
		// STARTTLS is enabled but not required, so the connection upgrades only when the server
		// offers it.
		properties.put("mail.smtp.starttls.enable", "true");
		MimeMessage message = new MimeMessage(Session.getInstance(properties));
		// Without a user, no From address is set here.
		if(smtpUser != null) message.setFrom(new InternetAddress(smtpUser));
		// Parses the comma-separated list, and a malformed address throws AddressException before
		// anything is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		// Subject and body are both encoded as UTF-8.
		message.setSubject(subject, "UTF-8");
		message.setText(text, "UTF-8");
		// The credentials are passed with each send, so the session needs no Authenticator.
		if(smtpUser != null) Transport.send(message, smtpUser, smtpPass);
		else Transport.send(message);
	}

	/**
	 * Sends on a thread of its own and returns at once; a failure is logged.
	 */
	public void sendMailAsync() {
		new Thread(() -> {
			try {
				sendMail();
			} catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}, "SendMail").start();
	}
}
