/*
 * Validates a transport request and mails it to the dispatch addresses as an HTML table.
 * checkRequest only inspects the fields and reports the outcome. sendRequest builds the body
 * through getMailBody, which escapes each field and fills getMessageBodyTemplate with
 * String.format, then hands the body to MailServer. sendRequest does not validate the request
 * itself, so a caller that wants validation calls checkRequest first.
 */
package ru.zallarel.TransitRequest.controllers;

import ru.zallarel.TransitRequest.entity.OperationResult;
import ru.zallarel.TransitRequest.entity.Request;
import ru.zallarel.utils.MailServer;

public class RequestController {
    private static final String FROM_EMAIL = "requests@mailbox.example";
    private static final String MAIL_SUBJECT = "Заявка на перевозку";
    private static final String SMTP_HOST = "smtp.yandex.ru";
    /**
     * Both recipient addresses are passed as one comma-separated string in the to-address
     * argument.
     */
    private static final String TO_EMAIL = "dispatcher@office.example,operator@office.example";
    private static final String USER_NAME = "requests@mailbox.example";
    private static final String USER_PASSWORD = "SMTP_PASSWORD_PLACEHOLDER";
    private static final Integer SMTP_PORT = 465;

    public void sendRequest(Request request) {
        // A new MailServer is made for each request. Any failure is passed on, so the caller can
        // tell whether the mail went out.
        try {
            // Host and port come from the smtp.host and smtp.port system properties when they are
            // set. Integer.getInteger falls back to 465 when smtp.port is missing or is not a
            // valid integer.
            MailServer sender = new MailServer(USER_NAME, USER_PASSWORD, System.getProperty("smtp.host", SMTP_HOST), Integer.getInteger("smtp.port", SMTP_PORT));
            sender.sendMail(
                    MAIL_SUBJECT,
                    getMailBody(request),
                    FROM_EMAIL,
                    TO_EMAIL
            );
        } catch (Exception exception) {
            // Checked exceptions from the mail code are wrapped, so callers see an unchecked
            // RuntimeException with the original exception as its cause.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Every getter checked here must return a non-null string, since calling length() or
     * contains() on null throws NullPointerException. E-mail, cargo type and comment are not
     * inspected, and the shipping date passes as long as it contains a dot.
     */
    public OperationResult checkRequest(Request request) {
        if ((request.getUserName().length() != 0) &&
                (request.getUserPhoneNumber().length() != 0) &&
                (request.getLoadingPoint().length() != 0) &&
                (request.getDestinationPoint().length() != 0) &&
                (request.getCargoVolume().length() != 0) &&
                (request.getCargoWeight().length() != 0) &&
                (request.getShippingDate().contains("."))
        ) {
            return new OperationResult(true);
        } else {
            // The same message is returned whichever field failed, so the user is not told which
            // field is empty.
            return new OperationResult(false,
                    "Все поля кроме E-mail и комментария обязательны для заполнения!"
            );
        }
    }


    /**
     * Arguments follow the order of the ten %s slots in the template: date, name, phone, e-mail,
     * cargo type, weight, volume, loading point, destination and comment. A null field reaches
     * String.format as null and is printed as the text "null".
     */
    private String getMailBody(Request request) {
        return String.format(getMessageBodyTemplate(),
                escapeHtml(request.getShippingDate()),
                escapeHtml(request.getUserName()),
                escapeHtml(request.getUserPhoneNumber()),
                escapeHtml(request.getUserEmail()),
                escapeHtml(request.getCargoType()),
                escapeHtml(request.getCargoWeight()),
                escapeHtml(request.getCargoVolume()),
                escapeHtml(request.getLoadingPoint()),
                escapeHtml(request.getDestinationPoint()),
                escapeHtml(request.getUserComment()));
    }

    // User input goes into an HTML body, so markup characters are escaped
    private String escapeHtml(String text) {
        // Null is returned unchanged rather than escaped, leaving String.format to print it.
        if (text == null) {
            return null;
        }
        // Ampersands are replaced first, because a later pass would turn the & of an already
        // produced &lt; into &amp;lt;. For example, a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The result is used as a format string, so a literal percent sign added here must be written
     * as %%. Any new %s slot needs a matching argument at the same position in getMailBody. Blank
     * rows with a single br cell separate the date, contact, cargo and comment groups.
     */
    private String getMessageBodyTemplate() {
        return "<html>\n" +
                "\t<head>\n" +
                "\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "\t</head>\n" +
                "\t<body>\n" +
                "\t\t<p><b>Содержание заявки</b></p>\n" +
                "\t\t<table>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Дата перевозки</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th><br></th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Имя</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Телефон</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">E-mail</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th><br></th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Тип транспорта</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Вес</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Объём</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Пункт погрузки</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Пункт выгрузки</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th><br></th>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t\t<th style=\"text-align: right;font-weight: normal;color: gray;\">Комментарии</th>\n" +
                "\t\t\t<th style=\"text-align: left;font-weight: normal;\">%s</th>\n" +
                "\t\t</tr>\n" +
                "\t\t</table>\n" +
                "\t\t<br>\n" +
                "\t</body>\n" +
                "\t<footer>\n" +
                "\t\t<p style=\"color: lightgray;font-size: 13;\"> Заявка отправлена с помощью Android приложения.</p>\n" +
                "\t</footer>\n" +
                "</html>";
    }

}
