package com.renratra.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.internet.MimeMessage;

/**
 * Stand-in for the mail server mail.example:587 to which the requests' module sends, as
 * requests@mail.example with the password SMTP_PASSWORD (EvoRequestLogic's default account): a GreenMail SMTP server
 * that takes the mails and prints the recipients and subject of each. Start: java
 * com.renratra.stubs.MailServerStub [port], port 587 by default (root only).
 */
public class MailServerStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 587;
		GreenMail mail = new GreenMail(new ServerSetup(port, null, "smtp"));
		mail.setUser("requests@mail.example", "requests@mail.example", "SMTP_PASSWORD");
		mail.start();
		System.out.println("Servidor de correio (substituto) na porta " + port);
		// The received mails come mailbox by mailbox, not in order of arrival: each is printed once.
		Set<MimeMessage> shown = new HashSet<MimeMessage>();
		for(;;) {
			mail.waitForIncomingEmail(60000, shown.size() + 1);
			for(MimeMessage message : mail.getReceivedMessages()) {
				if(shown.add(message)) {
					System.out.println(Arrays.toString(message.getAllRecipients()) + " " + message.getSubject());
				}
			}
		}
	}
}
