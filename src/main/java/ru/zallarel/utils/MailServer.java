package ru.zallarel.utils;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends HTML mail over SMTP with TLS from the start, logging in with the account's user and
 * password. Other JavaMail settings (such as mail.smtp.ssl.trust) come from the system properties.
 */
public class MailServer {
    private final String user;
    private final String password;
    private final Session session;

    public MailServer(String user, String password, String host, Integer port) {
        this.user = user;
        this.password = password;
        Properties properties = new Properties(System.getProperties());
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port.toString());
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.ssl.enable", "true");
        session = Session.getInstance(properties);
    }

    /**
     * @param to one address or several, separated by commas
     */
    public void sendMail(String subject, String body, String from, String to) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setContent(body, "text/html; charset=utf-8");
        Transport.send(message, user, password);
    }
}
