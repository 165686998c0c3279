/*
 * Sends plain-text mail through JavaMail, with a fresh session built from the system properties
 * for each message and one shared instance for all callers.
 */
package com.renratra.utils.error.email;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * Mails the loggers' own failures. The SMTP server is that of the JavaMail system properties:
 * mail.smtp.host (by default localhost) and mail.smtp.port (by default 25); the sender is mail.from,
 * or the user at this host.
 */
public class EvoLoggerEmailLogic {

	/**
	 * Created eagerly; the class holds no state, so sharing it across threads needs no locking.
	 */
	private static final EvoLoggerEmailLogic INSTANCE = new EvoLoggerEmailLogic();

	private EvoLoggerEmailLogic() {
	}

	public static EvoLoggerEmailLogic getInstance() {
		return INSTANCE;
	}

	/**
	 * A mail that cannot be sent is printed and dropped: the callers are already reporting a
	 * failure. A null body sends an empty mail.
	 */
	public void sendMail(String to, String subject, String body) {
		try {
			// A new session per mail picks up system property changes made since the last one.
			MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
			message.setFrom();
			// The string is parsed as an address list, so several comma-separated recipients work;
			// a malformed one throws and the mail is dropped.
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(subject, "UTF-8");
			// Subject and body are both encoded as UTF-8.
			message.setText(body == null ? "" : body, "UTF-8");
			Transport.send(message);
		} catch (MessagingException e) {
			e.printStackTrace(System.out);
		}
	}
}
